/*
 * Robolectric tests of two progress views: the label format of a work row and the view types of
 * the timer list.
 */
package torrozo.software.simpleexercisetimer.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torrozo.software.simpleexercisetimer.model.ExerciseConfig;

@RunWith(RobolectricTestRunner.class)
public class ProgressHolderTest {

    @Test
    public void labelShowsTenthsEvenInTheFirstHundredthsOfASecond() {
        WorkProgress work = new WorkProgress(new LinearLayout(RuntimeEnvironment.getApplication()), 20);
        // Progress 0.3985 of 20 leaves 12.03, and the label must keep its tenths digit: 12.0, not
        // 12.
        work.setProgress(0.3985f);
        assertEquals("WORK 12.0", work.label.getText().toString());
    }

    @Test
    public void everyRowsViewTypeLiesWithinTheDeclaredCount() {
        ExerciseConfig config = new ExerciseConfig();
        config.coolTime = 5;
        TimerAdapter adapter = new TimerAdapter(RuntimeEnvironment.getApplication(), config);
        // ListView requires every getItemViewType result to lie below getViewTypeCount. A config
        // with cool-down time set is checked row by row.
        for (int i = 0; i < adapter.getCount(); i++)
            assertTrue(adapter.getItemViewType(i) < adapter.getViewTypeCount());
    }
}
