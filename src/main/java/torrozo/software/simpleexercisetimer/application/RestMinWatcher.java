/*
 * Marks the rest minutes field when its text is not a number, as readConfig reads it.
 */
package torrozo.software.simpleexercisetimer.application;

import android.widget.EditText;

//##################################################################################################
class RestMinWatcher extends FieldWatcher
//##################################################################################################
{
    RestMinWatcher(SetupFragment owner) {
        super(owner);
    }

    @Override
    EditText field() {
        return owner.restMinEdit;
    }
}
