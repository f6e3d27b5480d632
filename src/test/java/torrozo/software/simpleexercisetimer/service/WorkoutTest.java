/*
 * Drives the timer app end to end under Robolectric. Each test opens MainActivity and types a
 * workout as nine values. In the order seen here, those are rounds, then minutes and seconds for
 * prepare, work, rest and cooldown. The test then presses Start and checks the screen, the
 * service's phase and times, its notification, beeps and vibration. The helpers read views and the
 * notification back as plain values. The countdown runs in real time, so tests poll with waitFor,
 * and they reach the running timer through Host's shared service reference.
 */
package torrozo.software.simpleexercisetimer.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torrozo.software.simpleexercisetimer.Host.*;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.TimeZone;

import torrozo.software.simpleexercisetimer.R;
import torrozo.software.simpleexercisetimer.application.ExerciseFragment;
import torrozo.software.simpleexercisetimer.application.MainActivity;
import torrozo.software.simpleexercisetimer.model.Phase;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    /**
     * Opens a fresh activity, types the given values in field order and presses Start, returning
     * the activity with its workout already running; tests needing the controller do these steps
     * themselves.
     */
    private MainActivity start(String... workout) {
        MainActivity activity = open().get();
        typeWorkout(activity, workout);
        click(activity, R.id.bStart);
        return activity;
    }

    private static String notificationText() {
        // Notification id 1 is the one checked while a workout runs. When it is absent the helper
        // returns null, which later tests treat as the workout having been ended.
        Notification n = shadowOf(service.notificationManager).getNotification(1);
        if (n == null)
            return null;
        // Inflates the notification's custom content view against the application so its progress
        // label can be read like any other TextView.
        View view = n.contentView.apply(RuntimeEnvironment.getApplication(), null);
        return ((TextView) view.findViewById(R.id.tvProgress)).getText().toString();
    }

    private static float secondsLeft(TextView label) {
        // Drops every character but digits and dots before parsing, so "WORK 1.5" gives 1.5. A
        // label with a colon such as "1:10" would give 110, and one with no digits would throw, so
        // it suits single-number labels only.
        return Float.parseFloat(label.getText().toString().replaceAll("[^0-9.]", ""));
    }

    private static int pauseIcon(MainActivity activity) {
        ImageButton button = (ImageButton) activity.findViewById(R.id.ibPauseResume);
        // Yields the resource id the button's current drawable was made from, so tests compare it
        // against the framework's play and pause icons.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startRunsTheTypedWorkoutOnlyWhenEveryFieldParses() {
        MainActivity activity = open().get();
        // The fifth value "1o" holds a letter, so work seconds fails to parse: the field shows the
        // error, no progress rows appear and the phase stays INVALID.
        typeWorkout(activity, "2", "0", "5", "0", "1o", "0", "5", "0", "5");
        click(activity, R.id.bStart);
        assertEquals("Invalid Format", field(activity, R.id.etWorkTimeSec).getError());
        assertNull(activity.findViewById(R.id.llProgress));
        assertEquals(Phase.INVALID, service.getWorkoutState());

        field(activity, R.id.etWorkTimeSec).setText("10");
        click(activity, R.id.bStart);
        // Two rounds with every phase non-zero give six rows here.
        assertEquals(6, ((LinearLayout) activity.findViewById(R.id.llProgress)).getChildCount());
        assertEquals(Phase.PREPARING, service.getWorkoutState());
        // Prepare, work, rest and cooldown in seconds: 0:05, 0:10, 0:05, 0:05; the zero delta
        // demands exact floats.
        assertArrayEquals(new float[]{5, 10, 5, 5},
                new float[]{service.prepareTime, service.workTime, service.restTime, service.cooldownTime}, 0);
    }

    @Test
    public void workoutRunsToCompleteWithCountdownBeepsAndVibration() throws Exception {
        MainActivity activity = open().get();
        // Vibration is switched on before Start so the end-of-workout vibration can be measured.
        click(activity, R.id.tbVibrate);
        typeWorkout(activity, "1", "0", "2", "0", "2", "0", "0", "0", "1");
        click(activity, R.id.bStart);
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.llProgress);
        // One round with a zero rest gives three rows, so a zero-length phase gets no row.
        assertEquals(3, rows.getChildCount());
        TextView work = (TextView) rows.getChildAt(1).findViewById(R.id.tvProgress);
        // Waits until the work row's label is shown, then until its seconds figure drops, which
        // proves the countdown advances.
        waitFor(() -> work.getVisibility() == View.VISIBLE && work.getText().toString().startsWith("WORK "));
        float first = secondsLeft(work);
        waitFor(() -> secondsLeft(work) < first);

        // The notification reading DONE! marks the end of the workout.
        waitFor(() -> "DONE!".equals(notificationText()));
        idle();
        assertEquals(Phase.COMPLETE, service.getWorkoutState());
        // Every row's bar must be full at completion, prepare and cooldown included.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ProgressBar bar = (ProgressBar) rows.getChildAt(i).findViewById(R.id.pbProgress);
            assertEquals(bar.getMax(), bar.getProgress());
        }
        // A beep player that was set up but never played would still be PREPARED, so both must
        // have moved on from it.
        assertNotEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(service.shortLowBeep).getState());
        assertNotEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(service.shortHighBeep).getState());
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibrator shadow keeps the duration of the last vibration, expected to be 200 ms.
        assertEquals(200, shadowOf(vibrator).getMilliseconds());

        // Once complete, Stop skips the confirmation dialog and returns straight to the setup
        // screen.
        click(activity, R.id.ibStop);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(activity.findViewById(R.id.bStart));
    }

    @Test
    public void timesLeftReadTheSameInAHalfHourTimeZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Asia/Kolkata is UTC+5:30. A 75 s prepare (values 1 and 15) must still read 1:1x on
        // screen and in the notification; the prefix allows for ticks already counted.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            MainActivity activity = start("1", "1", "15", "0", "20", "0", "10", "0", "0");
            TextView prepare = (TextView) activity.findViewById(R.id.llProgress).findViewById(R.id.tvProgress);
            waitFor(() -> prepare.getVisibility() == View.VISIBLE && notificationText() != null);
            assertTrue(prepare.getText().toString(), prepare.getText().toString().startsWith("PREPARE 1:1"));
            assertTrue(notificationText(), notificationText().startsWith("PREP 1:1"));
            // Back ends the running workout; the finally block puts the default zone back even if
            // an assertion fails.
            activity.onBackPressed();
            idle();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void workoutScreenComesBackWhenTheActivityIsRecreatedEvenWithoutTheService() {
        ActivityController<MainActivity> controller = open();
        typeWorkout(controller.get(), "2", "0", "5", "0", "10", "0", "5", "0", "5");
        click(controller.get(), R.id.bStart);
        Application app = RuntimeEnvironment.getApplication();
        // With TimerService unbindable the recreated activity cannot reach the service. It must
        // rebuild the workout screen on its own, and serviceMessenger stays null.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, TimerService.class));
        controller.recreate();
        MainActivity activity = controller.get();
        assertNull(activity.findViewById(R.id.bStart));
        assertEquals(6, ((LinearLayout) activity.findViewById(R.id.llProgress)).getChildCount());
        assertNull(activity.serviceMessenger);
        // Pause, the vibrate toggle and the settings menu are used with no service to message and
        // must not throw.
        click(activity, R.id.ibPauseResume);
        click(activity, R.id.tbVibrate);
        shadowOf(activity).clickMenuItem(R.id.miSettings);
        idle();
        // Settings was opened, so two back presses are needed to return to the Start screen.
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        assertNotNull(activity.findViewById(R.id.bStart));
    }

    @Test
    public void pauseHoldsTheTimeAndResumeGoesOn() throws Exception {
        MainActivity activity = start("1", "0", "30", "0", "20", "0", "10", "0", "0");
        // Waits for some time to pass in the phase so the held value is non-zero.
        waitFor(() -> service.stateElapsed > 0.1f);
        click(activity, R.id.ibPauseResume);
        assertEquals(android.R.drawable.ic_media_play, pauseIcon(activity));
        // The first sleep lets a tick already under way land before the value is read; the next
        // 200 ms must leave it unchanged.
        Thread.sleep(50);
        float held = service.stateElapsed;
        Thread.sleep(200);
        idle();
        assertEquals(held, service.stateElapsed, 0);

        click(activity, R.id.ibPauseResume);
        assertEquals(android.R.drawable.ic_media_pause, pauseIcon(activity));
        // After resume the icon shows pause again and the elapsed time grows past the held value.
        waitFor(() -> service.stateElapsed > held);
    }

    @Test
    public void stopAsksFirstAndBackStopsAtOnce() throws Exception {
        MainActivity activity = start("1", "0", "30", "0", "20", "0", "10", "0", "0");
        waitFor(() -> notificationText() != null);
        // While the confirmation is up the workout is paused, shown by the play icon; Negative
        // resumes it.
        click(activity, R.id.ibStop);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to terminate the exercise?", shadowOf(dialog).getMessage());
        assertEquals(android.R.drawable.ic_media_play, pauseIcon(activity));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(android.R.drawable.ic_media_pause, pauseIcon(activity));

        // Positive ends the workout: Start returns and the notification is removed.
        click(activity, R.id.ibStop);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(activity.findViewById(R.id.bStart));
        waitFor(() -> notificationText() == null);

        click(activity, R.id.bStart);
        waitFor(() -> notificationText() != null);
        // The back key during a workout ends it at once, with no dialog.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertNotNull(activity.findViewById(R.id.bStart));
        waitFor(() -> notificationText() == null);
    }

    @Test
    public void togglesOnTheWorkoutScreenReachTheService() {
        MainActivity activity = start("1", "0", "30", "0", "20", "0", "10", "0", "0");
        // Vibration starts off and sound starts on, so each click flips the service setting; the
        // lock toggle also sets the window's keep-screen-on flag.
        click(activity, R.id.tbVibrate);
        assertTrue(service.settings.vibrationEnabled);
        click(activity, R.id.tbSound);
        assertEquals(false, service.settings.soundEnabled);
        click(activity, R.id.tbLock);
        assertTrue(service.settings.keepScreenOn);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void volumeKeysRotationAndClosingTheApp() throws Exception {
        ActivityController<MainActivity> controller = open();
        MainActivity activity = controller.get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // With music volume at 5, the activity must consume volume-down and lower that stream to
        // 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Dropping the first connection makes the activity bind again, so two connections are on
        // record.
        app.getBoundServiceConnections().get(0).onServiceDisconnected(null);
        assertEquals(2, app.getBoundServiceConnections().size());

        typeWorkout(activity, "1", "0", "30", "0", "20", "0", "10", "0", "0");
        click(activity, R.id.bStart);
        ExerciseFragment exercise = (ExerciseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_main);
        waitFor(() -> exercise.progressView != null && notificationText() != null);
        // The label is collapsed before rotation. Afterwards the same fragment object is found and
        // the label is still hidden, then it becomes visible again.
        exercise.progressView.collapse();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        idle();
        assertEquals(exercise, activity.getSupportFragmentManager().findFragmentById(R.id.activity_main));
        assertEquals(View.GONE, exercise.progressView.label.getVisibility());
        waitFor(() -> exercise.progressView.label.getVisibility() == View.VISIBLE);

        // Tearing the activity down ends the workout: the notification goes and exactly one unbind
        // is recorded.
        controller.pause().stop().destroy();
        idle();
        waitFor(() -> notificationText() == null);
        assertEquals(1, app.getUnboundServiceConnections().size());
    }
}
