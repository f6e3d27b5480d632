/*
 * Marks the sets field when its text is not an int, as readConfig reads it.
 */
package torrozo.software.simpleexercisetimer.application;

import android.widget.EditText;

//##################################################################################################
class SetsWatcher extends FieldWatcher
//##################################################################################################
{
    SetsWatcher(SetupFragment owner) {
        super(owner);
    }

    @Override
    EditText field() {
        return owner.setsEdit;
    }

    @Override
    void parse(String text) {
        Integer.parseInt(text);
    }
}
