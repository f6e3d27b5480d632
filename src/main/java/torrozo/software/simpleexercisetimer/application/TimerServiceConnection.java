/*
 * ServiceConnection for MainActivity's binding to TimerService. On connect it wraps the binder in
 * a Messenger, marks the activity bound and notifies any registered ServiceBoundListener. On
 * disconnect it clears the flag and calls bindTimerService again at once.
 */
package torrozo.software.simpleexercisetimer.application;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

class TimerServiceConnection implements ServiceConnection {
    final MainActivity activity;

    TimerServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The messenger is stored before the flag and the callback, so onBound already finds a
        // usable serviceMessenger.
        activity.serviceMessenger = new Messenger(service);
        activity.serviceBound = true;
        if (activity.exerciseCallback != null)
            activity.exerciseCallback.onBound();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d(getClass().getName(), "Service disconnected!");
        activity.serviceBound = false;
        activity.bindTimerService();
    }
}
