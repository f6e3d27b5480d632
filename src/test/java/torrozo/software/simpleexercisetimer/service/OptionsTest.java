/*
 * Tests the options screen end to end. A changed countdown must reach the running service and the
 * stored state, and deleting a saved workout must remove only that one. The screen must show the
 * stored choice when it is opened again.
 */
package torrozo.software.simpleexercisetimer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torrozo.software.simpleexercisetimer.Host.*;

import android.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import torrozo.software.simpleexercisetimer.R;
import torrozo.software.simpleexercisetimer.application.MainActivity;
import torrozo.software.simpleexercisetimer.model.AppState;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    @Test
    public void optionsScreenSetsTheCountdownAndDeletesSavedWorkouts() {
        MainActivity activity = open().get();
        shadowOf(activity).clickMenuItem(R.id.miSettings);
        idle();
        Spinner countdown = (Spinner) activity.findViewById(R.id.sCountdown);
        // The countdown starts at 3, and position 5 of the spinner holds 5.
        assertEquals("3", countdown.getSelectedItem());
        countdown.setSelection(5);
        idle();

        click(activity, R.id.bDeleteConfiguration);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter names = dialog.getListView().getAdapter();
        // Tabata is one of the first two rows, in either order.
        int tabata = "Tabata".equals(names.getItem(0)) ? 0 : 1;
        shadowOf(dialog).clickOnItem(tabata);
        idle();

        click(activity, R.id.bDone);
        // Done returns to the setup screen and hands the new options to the service.
        assertNotNull(activity.findViewById(R.id.bStart));
        assertEquals(5, service.settings.countdownTime);
        // Reloading from storage proves the change and the deletion were written, not only held in
        // memory.
        AppState.load(activity);
        assertEquals(5, AppState.instance.options.countdownTime);
        assertFalse(AppState.instance.savedConfigs.containsKey("Tabata"));
        assertTrue(AppState.instance.savedConfigs.containsKey("Stretches"));

        // Opening the options again after a run has started must still show the stored 5.
        click(activity, R.id.bStart);
        shadowOf(activity).clickMenuItem(R.id.miSettings);
        idle();
        assertEquals("5", ((Spinner) activity.findViewById(R.id.sCountdown)).getSelectedItem());
    }
}
