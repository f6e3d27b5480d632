/*
 * Cancel-button handler for the delete dialog. It only dismisses the dialog; the stored fragment
 * is never used.
 */
package torrozo.software.simpleexercisetimer.application;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final OptionsFragment options;

    DismissListener(OptionsFragment options) {
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
