/*
 * Hosts the app's screens and owns the binding to TimerService. onResume binds when not already
 * bound, and TimerServiceConnection fills in serviceMessenger and serviceBound. A fragment
 * registered through setExerciseCallback gets onBound once the binder is available, whether it
 * registers before or after the connection. AppState is loaded in onCreate and onResume and saved
 * in onPause, where audio focus is also given up. onDestroy sends a STOP command and unbinds, and
 * the volume keys always adjust the music stream.
 */
package torrozo.software.simpleexercisetimer.application;

import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.widget.Toast;

import torrozo.software.simpleexercisetimer.R;
import torrozo.software.simpleexercisetimer.model.AppState;
import torrozo.software.simpleexercisetimer.message.CommandMessage;
import torrozo.software.simpleexercisetimer.message.TimerCommand;
import torrozo.software.simpleexercisetimer.service.TimerService;

public class MainActivity extends FragmentActivity implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Set by TimerServiceConnection when the service connects; fragments read it to send commands,
     * so it is null until the first connection.
     */
    public Messenger serviceMessenger = null;
    ServiceBoundListener exerciseCallback;
    /**
     * Written by the connection callbacks and checked before sending, unbinding or binding again,
     * so only a connected service is messaged or unbound here.
     */
    volatile boolean serviceBound = false;
    private ServiceConnection serviceConnection = new TimerServiceConnection(this);
    private AudioManager audioManager;

    /**
     * Covers both orders of events: if already bound the listener is notified at once, otherwise
     * TimerServiceConnection notifies it on connect. Passing null detaches the current listener.
     */
    public void setExerciseCallback(ServiceBoundListener exerciseCallback) {
        this.exerciseCallback = exerciseCallback;
        if (exerciseCallback != null && serviceBound)
            exerciseCallback.onBound();
    }

    public boolean bindTimerService() {
        // When bindService returns false the only handling is a long toast, and the caller gets
        // false back.
        boolean bound = bindService(new Intent(this, TimerService.class), serviceConnection, BIND_AUTO_CREATE);
        if (!bound)
            Toast.makeText(this, "ERROR: Failed to create service.", Toast.LENGTH_LONG).show();
        return bound;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    @Override
    public void onBackPressed() {
        // The BackPressed action matches the filter ExerciseFragment registers its StopReceiver
        // with.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("BackPressed"));
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.load(this);
        setContentView(R.layout.activity_main);
        // A restored activity gets its fragments back from the saved state.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.activity_main, new SetupFragment()).commit();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    }

    @Override
    protected void onDestroy() {
        // STOP is sent before unbindService so it goes out while the connection is still open;
        // nothing is sent if the service never connected.
        Message message = CommandMessage.obtain(null, TimerCommand.STOP);
        try {
            if (serviceBound) {
                serviceMessenger.send(message);
                unbindService(serviceConnection);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and both volume keys are consumed and return true; every other key returns false.
        // The volume keys change STREAM_MUSIC with the system volume UI shown.
        boolean consumed = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                break;
            default:
                consumed = false;
        }
        return consumed;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppState.save(this);
        audioManager.abandonAudioFocus(this);
    }

    @Override
    protected void onResume() {
        AppState.load(this);
        super.onResume();
        // Binding only when not bound avoids a second bindService on every resume;
        // onServiceDisconnected clears the flag and rebinds by itself.
        if (!serviceBound)
            bindTimerService();
        // Requests transient, duckable focus on the music stream, given up again in onPause;
        // onAudioFocusChange ignores every focus change.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
    }
}
