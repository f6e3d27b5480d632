/*
 * Closes the load dialog when its cancel button is pressed, leaving the fields and AppState
 * unchanged.
 */
package torrozo.software.simpleexercisetimer.application;

import android.content.DialogInterface;

//##################################################################################################
class CancelClickListener implements DialogInterface.OnClickListener
//##################################################################################################
{
    final SetupFragment owner;

    CancelClickListener(SetupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
