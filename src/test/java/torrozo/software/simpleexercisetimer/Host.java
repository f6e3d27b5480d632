/*
 * Test helpers shared by the screen and service tests. open builds a real TimerService and routes
 * MainActivity's bind to it. idle and waitFor run the work queued on the main looper, which
 * Robolectric holds back until asked. The field helpers write and read the nine workout fields in
 * FIELDS order.
 */
package torrozo.software.simpleexercisetimer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

import torrozo.software.simpleexercisetimer.application.MainActivity;
import torrozo.software.simpleexercisetimer.service.TimerService;

/** The phone's part: binds MainActivity's bindService to a real TimerService, and drives the looper. */
public final class Host {
    /**
     * Replaced on each open call; tests read its state, such as settings, after driving the
     * screens.
     */
    public static TimerService service;

    public static ActivityController<MainActivity> open() {
        // Gives every media file a 100 ms length and no preparation delay, so the
        // MediaPlayer.create calls in the service's onCreate succeed under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, TimerService.class);
        // setupService also runs onCreate, so the timer, executor and notification exist before
        // any bind.
        service = Robolectric.setupService(TimerService.class);
        // Keeps unbindService from calling onServiceDisconnected, so tearing an activity down does
        // not look like a lost service.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Any bindService with this intent is answered with the service's Messenger binder under
        // that component name.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, TimerService.class), service.onBind(intent));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Delivers the queued connection callback, so the activity holds the service's messenger
        // before the test goes on.
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the timer's threads run until the condition holds, for at most 15 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms. The timer threads run freely while the main looper is idled each
        // round, so work they post to the main thread is handled between checks.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    public static EditText field(Activity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    /** Sets, then minutes and seconds of prepare, work, rest and cool-down. */
    public static final int[] FIELDS = {R.id.etSets, R.id.etPrepTimeMin, R.id.etPrepTimeSec,
            R.id.etWorkTimeMin, R.id.etWorkTimeSec, R.id.etRestTimeMin, R.id.etRestTimeSec,
            R.id.etCoolTimeMin, R.id.etCoolTimeSec};

    public static void typeWorkout(Activity activity, String... values) {
        // values needs at least nine entries, one for each FIELDS slot; any further entries are
        // ignored.
        for (int i = 0; i < FIELDS.length; i++)
            field(activity, FIELDS[i]).setText(values[i]);
    }

    public static String[] shownWorkout(Activity activity) {
        String[] values = new String[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++)
            values[i] = field(activity, FIELDS[i]).getText().toString();
        return values;
    }

    public static void click(Activity activity, int id) {
        // Idling after the click runs whatever the click posted to the main looper before the test
        // checks the screen.
        activity.findViewById(id).performClick();
        idle();
    }
}
