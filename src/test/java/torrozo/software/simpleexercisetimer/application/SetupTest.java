/*
 * Robolectric tests of the setup screen, driven through MainActivity. They cover the defaults
 * shown on first start, saving and loading named workouts, and state kept across closing and reset
 * after the stored file is damaged. They also cover the banner after a run, the field watchers
 * with readConfig, and the unique save name.
 */
package torrozo.software.simpleexercisetimer.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torrozo.software.simpleexercisetimer.Host.*;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

import torrozo.software.naming.UniqueNameGenerator;
import torrozo.software.simpleexercisetimer.R;
import torrozo.software.simpleexercisetimer.model.AppState;
import torrozo.software.simpleexercisetimer.model.ExerciseConfig;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {
    /**
     * Fields shown on a fresh start, in FIELDS order: 8 sets, prepare 0:10, work 0:20, rest 0:10,
     * cool-down 0:00.
     */
    private static final String[] FIRST_RUN = {"8", "0", "10", "0", "20", "0", "10", "0", "0"};

    private static boolean checked(MainActivity activity, int id) {
        return ((ToggleButton) activity.findViewById(id)).isChecked();
    }

    /**
     * Clicks an options-menu item, lets it run, and returns the dialog it opened, which
     * Robolectric records as the latest.
     */
    private static AlertDialog menu(MainActivity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Finds a row by its exact text, or returns -1, so the tests do not depend on the order of the
     * saved workouts.
     */
    private static int position(AlertDialog dialog, String name) {
        ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++)
            if (name.equals(items.getItem(i)))
                return i;
        return -1;
    }

    private static SetupFragment setup(MainActivity activity) {
        return (SetupFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_main);
    }

    @Test
    public void opensSetupScreenWithCurrentWorkout() {
        MainActivity activity = open().get();
        assertArrayEquals(FIRST_RUN, shownWorkout(activity));
        assertTrue(checked(activity, R.id.tbSound));
        assertFalse(checked(activity, R.id.tbVibrate));
        assertFalse(checked(activity, R.id.tbLock));
        // Binding finished inside Host.open, so the activity already holds the service's
        // messenger.
        assertTrue(activity.serviceBound);
        assertNotNull(activity.serviceMessenger);
    }

    @Test
    public void saveStoresTheFieldsUnderTheTypedName() {
        ActivityController<MainActivity> controller = open();
        MainActivity activity = controller.get();
        // 3 sets, prepare 0:05, work 1:00, rest 0:15, no cool-down.
        typeWorkout(activity, "3", "0", "5", "1", "0", "0", "15", "0", "0");
        AlertDialog dialog = menu(activity, R.id.miSave);
        EditText name = (EditText) shadowOf(dialog).getView();
        // The dialog suggests the first free Workout number, here 1.
        assertEquals("Workout 1", name.getText().toString());
        name.setText("Mine");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ExerciseConfig saved = (ExerciseConfig) AppState.instance.savedConfigs.get("Mine");
        assertEquals(3, saved.sets);
        // Work of 1 min and 0 s is stored as 60 s.
        assertEquals(60f, saved.workTime, 0);

        // An int field holding letters makes the workout unreadable, so the next save must fail.
        field(activity, R.id.etSets).setText("three");
        dialog = menu(activity, R.id.miSave);
        // The name field now offers the name saved last.
        assertEquals("Mine", ((EditText) shadowOf(dialog).getView()).getText().toString());
        ((EditText) shadowOf(dialog).getView()).setText("Broken");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // A failed save shows this toast and stores nothing under the new name.
        assertEquals("Problems with current configuration.", ShadowToast.getTextOfLatestToast());
        assertFalse(AppState.instance.savedConfigs.containsKey("Broken"));

        // The saved workout must still be there after the activity is destroyed and a new one
        // opened.
        controller.pause().stop().destroy();
        open();
        assertEquals(3, ((ExerciseConfig) AppState.instance.savedConfigs.get("Mine")).sets);
    }

    @Test
    public void loadFillsTheFieldsWithThePickedWorkout() {
        MainActivity activity = open().get();
        AlertDialog dialog = menu(activity, R.id.miLoad);
        // A fresh start holds two saved workouts, Tabata and the Stretches picked below.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertTrue(position(dialog, "Tabata") >= 0);
        // Cancelling the list leaves the fields as they were.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertArrayEquals(FIRST_RUN, shownWorkout(activity));

        dialog = menu(activity, R.id.miLoad);
        // Picking a row fills the fields at once: 10 sets, prepare 0:10, work 0:20, rest 0:05,
        // cool-down 0:30.
        shadowOf(dialog).clickOnItem(position(dialog, "Stretches"));
        assertArrayEquals(new String[]{"10", "0", "10", "0", "20", "0", "5", "0", "30"}, shownWorkout(activity));
    }

    @Test
    public void stateSurvivesClosingAndADamagedFileBringsTheDefaultsBack() throws Exception {
        ActivityController<MainActivity> controller = open();
        MainActivity activity = controller.get();
        // Vibration starts off, so finding it on after reopening proves the option was kept.
        click(activity, R.id.tbVibrate);
        typeWorkout(activity, "4", "0", "5", "0", "40", "0", "20", "1", "0");
        controller.pause().stop().destroy();

        controller = open();
        activity = controller.get();
        assertTrue(checked(activity, R.id.tbVibrate));
        assertArrayEquals(new String[]{"4", "0", "5", "0", "40", "0", "20", "1", "0"}, shownWorkout(activity));
        controller.pause().stop().destroy();

        // Flips the lowest bit of the byte at offset 20 of the stored state. Loading must then
        // reject the file, report it in a toast and fall back to every default.
        try (RandomAccessFile file = new RandomAccessFile(new File(activity.getFilesDir(), "APP_STATE"), "rw")) {
            file.seek(20);
            int b = file.read();
            file.seek(20);
            file.write(b ^ 1);
        }
        activity = open().get();
        assertEquals("Failed to validate file APP_STATE .", ShadowToast.getTextOfLatestToast());
        assertFalse(checked(activity, R.id.tbVibrate));
        assertArrayEquals(FIRST_RUN, shownWorkout(activity));
    }

    @Test
    public void bannerShowsAndLoadsOnceTheSetupScreenWasStopped() {
        MainActivity activity = open().get();
        // The banner stays hidden while the setup screen is first shown.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.adView).getVisibility());
        // Starting a run and going back stops the setup screen and then shows it again. After that
        // the banner must be visible and loaded.
        click(activity, R.id.bStart);
        activity.onBackPressed();
        idle();
        AdView banner = (AdView) activity.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ad", banner.getText().toString());
    }

    @Test
    public void readConfigAndPopulateFieldsMirrorEachOther() {
        SetupFragment setup = setup(open().get());
        // 90 s of prepare time splits into 1 min and 30 s on screen, and readConfig adds them back
        // to 90.
        AppState.instance.config.prepTime = 90;
        setup.populateFields();
        assertEquals("1", setup.prepMinEdit.getText().toString());
        assertEquals("30", setup.prepSecEdit.getText().toString());
        assertEquals(90f, setup.readConfig().prepTime, 0);
    }

    @Test
    public void watchersMarkBadFieldsAndReadConfigMarksTheFirstOnly() {
        SetupFragment setup = setup(open().get());
        // SetsWatcher parses with Integer.parseInt, so 1.5 is rejected even though it is a valid
        // float.
        setup.setsEdit.setText("1.5");
        assertEquals("Invalid Format", setup.setsEdit.getError());
        setup.setsEdit.setText("2");
        setup.workSecEdit.setText("x");
        // An empty field fails Float.parseFloat, so it is marked too.
        setup.coolMinEdit.setText("");
        assertEquals("Invalid Format", setup.workSecEdit.getError());
        assertEquals("Invalid Format", setup.coolMinEdit.getError());

        setup.workSecEdit.setError(null);
        setup.coolMinEdit.setError(null);
        // readConfig returns null at the first field it cannot read and marks only that one. Work
        // seconds come before cool-down minutes, so cool-down stays unmarked.
        assertNull(setup.readConfig());
        assertEquals("Invalid Format", setup.workSecEdit.getError());
        assertNull(setup.coolMinEdit.getError());
    }

    @Test
    public void uniqueNamesSkipTakenOnes() {
        // Workout 1 and Workout 2 are taken, given out of order, so the next free number is 3.
        assertEquals("Workout 3", UniqueNameGenerator.uniqueName("Workout", Arrays.asList("Workout 2", "Workout 1")));
    }
}
