/*
 * Removes from AppState.instance.savedConfigs the key shown at the clicked position; positions
 * match the key list copied when the dialog opened. The removal stays in memory until AppState is
 * saved, as OptionsFragment's onPause() does.
 */
package torrozo.software.simpleexercisetimer.application;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import torrozo.software.simpleexercisetimer.model.AppState;

class DeleteConfigListener implements DialogInterface.OnClickListener {
    final OptionsFragment options;
    private final ArrayAdapter<String> adapter;

    DeleteConfigListener(OptionsFragment options, ArrayAdapter<String> adapter) {
        this.options = options;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String key = adapter.getItem(which);
        AppState.instance.savedConfigs.remove(key);
    }
}
