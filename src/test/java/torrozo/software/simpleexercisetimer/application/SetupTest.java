package torrozo.software.simpleexercisetimer.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static torrozo.software.simpleexercisetimer.Host.*;

import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import torrozo.software.simpleexercisetimer.R;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    @Test
    public void opensSetupScreenWithCurrentWorkout() {
        MainActivity activity = open().get();
        assertArrayEquals(new String[]{"8", "0", "10", "0", "20", "0", "10", "0", "0"}, shownWorkout(activity));
        assertTrue(((ToggleButton) activity.findViewById(R.id.tbSound)).isChecked());
        assertFalse(((ToggleButton) activity.findViewById(R.id.tbVibrate)).isChecked());
        assertFalse(((ToggleButton) activity.findViewById(R.id.tbLock)).isChecked());
        assertTrue(activity.serviceBound);
        assertNotNull(activity.serviceMessenger);
    }
}
