package torrozo.software.simpleexercisetimer.progress;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProgressHolderTest {

    @Test
    public void labelShowsTenthsEvenInTheFirstHundredthsOfASecond() {
        WorkProgress work = new WorkProgress(new LinearLayout(RuntimeEnvironment.getApplication()), 20);
        work.setProgress(0.3985f);
        assertEquals("WORK 12.0", work.label.getText().toString());
    }
}
