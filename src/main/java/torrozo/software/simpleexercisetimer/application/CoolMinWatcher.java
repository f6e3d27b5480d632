/*
 * Marks the cool-down minutes field when its text is not a number, as readConfig reads it.
 */
package torrozo.software.simpleexercisetimer.application;

import android.widget.EditText;

//##################################################################################################
class CoolMinWatcher extends FieldWatcher
//##################################################################################################
{
    CoolMinWatcher(SetupFragment owner) {
        super(owner);
    }

    @Override
    EditText field() {
        return owner.coolMinEdit;
    }
}
