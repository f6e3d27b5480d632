/*
 * Applies a saved workout picked in the load dialog. The tapped position is turned into a name
 * through the same adapter the dialog shows. The matching ExerciseConfig then becomes the current
 * config, and the owner's fields are refilled.
 */
package torrozo.software.simpleexercisetimer.application;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import torrozo.software.simpleexercisetimer.model.AppState;
import torrozo.software.simpleexercisetimer.model.ExerciseConfig;

//##################################################################################################
class LoadClickListener implements DialogInterface.OnClickListener
//##################################################################################################
{
    final SetupFragment owner;
    private final ArrayAdapter adapter;

    LoadClickListener(SetupFragment owner, ArrayAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String loadName = (String) adapter.getItem(which);
        // The config is not saved here; it reaches storage when start is pressed or when onPause() runs.
        AppState.instance.config = (ExerciseConfig) AppState.instance.savedConfigs.get(loadName);
        owner.populateFields();
    }
}
