/*
 * Marks the work seconds field when its text is not a number, as readConfig reads it.
 */
package torrozo.software.simpleexercisetimer.application;

import android.widget.EditText;

//##################################################################################################
class WorkSecWatcher extends FieldWatcher
//##################################################################################################
{
    WorkSecWatcher(SetupFragment owner) {
        super(owner);
    }

    @Override
    EditText field() {
        return owner.workSecEdit;
    }
}
