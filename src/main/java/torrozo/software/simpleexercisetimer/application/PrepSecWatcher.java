/*
 * Marks the prepare seconds field when its text is not a number, as readConfig reads it.
 */
package torrozo.software.simpleexercisetimer.application;

import android.widget.EditText;

//##################################################################################################
class PrepSecWatcher extends FieldWatcher
//##################################################################################################
{
    PrepSecWatcher(SetupFragment owner) {
        super(owner);
    }

    @Override
    EditText field() {
        return owner.prepSecEdit;
    }
}
