/*
 * Base of the nine setup field watchers. On each change it checks the watched field's text as
 * readConfig parses it (a float unless parse is overridden) and marks a field that does not parse
 * with the same "Invalid Format" error. It writes nothing else, so populateFields may fire it.
 */
package torrozo.software.simpleexercisetimer.application;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

//##################################################################################################
abstract class FieldWatcher implements TextWatcher
//##################################################################################################
{
    final SetupFragment owner;

    FieldWatcher(SetupFragment owner) {
        this.owner = owner;
    }

    abstract EditText field();

    void parse(String text) {
        Float.parseFloat(text);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            parse(s.toString());
        } catch (NumberFormatException e) {
            field().setError("Invalid Format");
        }
    }
}
