/*
 * Marks the rest seconds field when its text is not a number, as readConfig reads it.
 */
package torrozo.software.simpleexercisetimer.application;

import android.widget.EditText;

//##################################################################################################
class RestSecWatcher extends FieldWatcher
//##################################################################################################
{
    RestSecWatcher(SetupFragment owner) {
        super(owner);
    }

    @Override
    EditText field() {
        return owner.restSecEdit;
    }
}
