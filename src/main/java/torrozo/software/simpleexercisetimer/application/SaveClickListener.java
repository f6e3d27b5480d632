/*
 * Handles the Ok button of the save dialog. It reads the current fields through the owner's
 * readConfig and names the result with the dialog's text. It then stores the result both as the
 * current config and in the saved map, and writes AppState to storage.
 */
package torrozo.software.simpleexercisetimer.application;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import torrozo.software.simpleexercisetimer.model.AppState;
import torrozo.software.simpleexercisetimer.model.ExerciseConfig;

//##################################################################################################
class SaveClickListener implements DialogInterface.OnClickListener
//##################################################################################################
{
    final SetupFragment owner;
    private final EditText nameInput;

    SaveClickListener(SetupFragment owner, EditText nameInput) {
        this.owner = owner;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An existing entry with the same name is replaced, since put overwrites the key.
        // Afterward the map and AppState.instance.config hold the same object.
        String saveName = nameInput.getText().toString();
        // On a parse failure nothing is stored and only a toast is shown.
        ExerciseConfig config = owner.readConfig();
        if (config != null) {
            AppState.instance.config = config;
            AppState.instance.config.name = saveName;
            AppState.instance.savedConfigs.put(saveName, AppState.instance.config);
            AppState.save(owner.getActivity());
        } else Toast.makeText(owner.getActivity(), "Problems with current configuration.", Toast.LENGTH_SHORT).show();
    }
}
