/*
 * Marks the work minutes field when its text is not a number, as readConfig reads it.
 */
package torrozo.software.simpleexercisetimer.application;

import android.widget.EditText;

//##################################################################################################
class WorkMinWatcher extends FieldWatcher
//##################################################################################################
{
    WorkMinWatcher(SetupFragment owner) {
        super(owner);
    }

    @Override
    EditText field() {
        return owner.workMinEdit;
    }
}
