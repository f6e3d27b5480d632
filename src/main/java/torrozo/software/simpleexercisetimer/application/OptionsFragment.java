/*
 * Settings screen for the countdown option and for deleting saved configurations. onViewCreated
 * selects the spinner position stored in AppState.instance.options.countdownTime and attaches
 * CountdownSelectListener, which writes the position back. onPause() saves AppState and sends the
 * options to the timer service once it is connected. The delete button lists the keys of AppState.instance.savedConfigs
 * in a single-choice dialog handled by DeleteConfigListener.
 */
package torrozo.software.simpleexercisetimer.application;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import torrozo.software.simpleexercisetimer.R;
import torrozo.software.simpleexercisetimer.model.AppState;
import torrozo.software.simpleexercisetimer.message.SettingsMessage;

public class OptionsFragment extends Fragment implements View.OnClickListener {
    private Button doneButton, deleteButton;
    private Spinner countdownSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_options, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        doneButton = (Button) view.findViewById(R.id.bDone);
        doneButton.setOnClickListener(this);
        deleteButton = (Button) view.findViewById(R.id.bDeleteConfiguration);
        deleteButton.setOnClickListener(this);
        countdownSpinner = (Spinner) view.findViewById(R.id.sCountdown);
        // The stored countdown value is the spinner position itself, written back unchanged by
        // CountdownSelectListener.
        countdownSpinner.setSelection(AppState.instance.options.countdownTime);
        countdownSpinner.setOnItemSelectedListener(new CountdownSelectListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        AppState.save(getActivity());
        // Unlike in ToggleOptionsFragment, this settings message carries no replyTo.
        Message updateMessage = SettingsMessage.obtain(null, AppState.instance.options);
        try {
            if (((MainActivity) getActivity()).serviceMessenger != null)
                ((MainActivity) getActivity()).serviceMessenger.send(updateMessage);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v == doneButton)
            getActivity().getSupportFragmentManager().popBackStack();
        // Each button is matched by identity in a separate check.
        if (v == deleteButton) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Delete Configuration");
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_singlechoice);
            // The keys are copied into the adapter when the dialog opens, so the list shows
            // savedConfigs as it was at that moment.
            adapter.addAll(AppState.instance.savedConfigs.keySet());
            builder.setNegativeButton("cancel", new DismissListener(this));

            builder.setAdapter(adapter, new DeleteConfigListener(this, adapter));
            builder.show();
        }
    }
}
