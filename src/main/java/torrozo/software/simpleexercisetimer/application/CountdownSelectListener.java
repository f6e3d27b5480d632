/*
 * Spinner listener that stores the selected position as AppState.instance.options.countdownTime. The
 * value is saved and sent to the service only when OptionsFragment's onPause() runs, and clearing the
 * selection changes nothing.
 */
package torrozo.software.simpleexercisetimer.application;

import android.view.View;
import android.widget.AdapterView;

import torrozo.software.simpleexercisetimer.model.AppState;

class CountdownSelectListener implements AdapterView.OnItemSelectedListener {
    final OptionsFragment options;

    CountdownSelectListener(OptionsFragment options) {
        this.options = options;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        AppState.instance.options.countdownTime = position;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {}
}
