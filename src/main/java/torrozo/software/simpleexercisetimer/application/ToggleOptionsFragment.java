/*
 * Base fragment that mirrors three AppState.instance.options flags (sound, vibrate and screen
 * lock) in toggle buttons and sends every change to the connected timer service. onViewCreated only looks
 * the buttons up. onResume() reloads AppState, sets the checked states and only then attaches this class
 * as listener, while onPause() detaches the listeners again. The lock option adds or clears
 * FLAG_KEEP_SCREEN_ON on the window of getActivity().
 */
package torrozo.software.simpleexercisetimer.application;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import torrozo.software.simpleexercisetimer.R;
import torrozo.software.simpleexercisetimer.model.AppState;
import torrozo.software.simpleexercisetimer.message.SettingsMessage;

public class ToggleOptionsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    private ToggleButton toggleSound, toggleVibrate, toggleLock;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        toggleSound = (ToggleButton) view.findViewById(R.id.tbSound);
        toggleVibrate = (ToggleButton) view.findViewById(R.id.tbVibrate);
        toggleLock = (ToggleButton) view.findViewById(R.id.tbLock);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * forcePowerNormal overrides the option. With lock=true and force=false the keep-screen-on
     * flag is added; with lock=true and force=true, or lock=false, it is cleared.
     */
    protected void applyScreenLock(boolean forcePowerNormal) {
        if (AppState.instance.options.keepScreenOn && !forcePowerNormal) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Log.d(getClass().getName(), "Screen Lock ON");
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Log.d(getClass().getName(), "Screen Lock OFF");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppState.load(getActivity());
        toggleSound.setChecked(AppState.instance.options.soundEnabled);
        toggleVibrate.setChecked(AppState.instance.options.vibrationEnabled);
        toggleLock.setChecked(AppState.instance.options.keepScreenOn);
        // Listeners are attached after setChecked so restoring the saved values does not fire
        // onCheckedChanged and send a settings message.
        toggleSound.setOnCheckedChangeListener(this);
        toggleVibrate.setOnCheckedChangeListener(this);
        toggleLock.setOnCheckedChangeListener(this);
        applyScreenLock(false);
    }

    @Override
    public void onPause() {
        // Clears the keep-screen-on flag regardless of the lock option, before the listeners are
        // removed.
        applyScreenLock(true);
        super.onPause();
        toggleSound.setOnCheckedChangeListener(null);
        toggleVibrate.setOnCheckedChangeListener(null);
        toggleLock.setOnCheckedChangeListener(null);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Buttons are matched by identity. Whichever toggle changed, the whole options object is
        // sent, not just the changed flag.
        if (button == toggleSound)
            AppState.instance.options.soundEnabled = checked;
        if (button == toggleVibrate)
            AppState.instance.options.vibrationEnabled = checked;

        if (button == toggleLock) {
            AppState.instance.options.keepScreenOn = checked;
            applyScreenLock(false);
        }
        // The message is built from the shared options object after the field update above, so it
        // carries the new value.
        Message updateMessage = SettingsMessage.obtain(null, AppState.instance.options);
        updateMessage.replyTo = ((MainActivity) getActivity()).serviceMessenger;
        try {
            if (((MainActivity) getActivity()).serviceMessenger != null)
                ((MainActivity) getActivity()).serviceMessenger.send(updateMessage);
        } catch (RemoteException e) {
        }
    }
}
