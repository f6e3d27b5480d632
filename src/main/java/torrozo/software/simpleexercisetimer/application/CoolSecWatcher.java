/*
 * Marks the cool-down seconds field when its text is not a number, as readConfig reads it.
 */
package torrozo.software.simpleexercisetimer.application;

import android.widget.EditText;

//##################################################################################################
class CoolSecWatcher extends FieldWatcher
//##################################################################################################
{
    CoolSecWatcher(SetupFragment owner) {
        super(owner);
    }

    @Override
    EditText field() {
        return owner.coolSecEdit;
    }
}
