/*
 * Marks the prepare minutes field when its text is not a number, as readConfig reads it.
 */
package torrozo.software.simpleexercisetimer.application;

import android.widget.EditText;

//##################################################################################################
class PrepMinWatcher extends FieldWatcher
//##################################################################################################
{
    PrepMinWatcher(SetupFragment owner) {
        super(owner);
    }

    @Override
    EditText field() {
        return owner.prepMinEdit;
    }
}
