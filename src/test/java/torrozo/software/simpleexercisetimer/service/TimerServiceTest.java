/*
 * Checks the phase order of TimerService by calling handleCommand and advanceState directly on a
 * service built by Robolectric, with no bound client. It compares the phases and repetitions seen
 * against expected lists.
 */
package torrozo.software.simpleexercisetimer.service;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import torrozo.software.simpleexercisetimer.message.CommandMessage;
import torrozo.software.simpleexercisetimer.message.TimerCommand;
import torrozo.software.simpleexercisetimer.model.ExerciseConfig;
import torrozo.software.simpleexercisetimer.model.Phase;

@RunWith(RobolectricTestRunner.class)
public class TimerServiceTest {

    /** Starts the workout, pauses the ticking, then lists each phase with its repetition. */
    private static List<String> phases(int sets, float prep, float work, float rest, float cool) {
        TimerService service = Robolectric.setupService(TimerService.class);
        // Builds the START message the way CommandMessage.obtain does, but with a workout
        // attached.
        CommandMessage start = new CommandMessage(TimerCommand.START);
        start.timerConfig = new ExerciseConfig();
        start.timerConfig.sets = sets;
        start.timerConfig.prepTime = prep;
        start.timerConfig.workTime = work;
        start.timerConfig.restTime = rest;
        start.timerConfig.coolTime = cool;
        Bundle data = new Bundle();
        data.putSerializable("MESSAGE_DATA_KEY", start);
        Message message = Message.obtain(null, 2);
        message.setData(data);
        service.handleCommand(message);
        // If the run is still going, the toggle pauses it and cancels the tick task, so only the
        // advanceState calls below move the phase.
        service.handleCommand(CommandMessage.obtain(null, TimerCommand.PAUSE_RESUME_TOGGLE));
        List<String> seen = new ArrayList<>();
        // START itself already skips a prepare phase with no time, so the first entry may already
        // be past PREPARING.
        seen.add(service.getWorkoutState() + " " + service.repetition);
        while (service.getWorkoutState() != Phase.COMPLETE) {
            service.advanceState();
            seen.add(service.getWorkoutState() + " " + service.repetition);
        }
        return seen;
    }

    @Test
    public void phasesWithoutTimeAreSkippedAndRepetitionsAreNumbered() {
        assertEquals(Arrays.asList("PREPARING 0", "WORKING 1", "RESTING 1", "WORKING 2", "RESTING 2",
                "COOLDOWN 3", "COMPLETE 3"), phases(2, 1, 1, 1, 1));
        // Prepare and rest of 0 are skipped: START goes straight to WORKING 1, and after the last
        // set the zero rest leads to COOLDOWN at sets + 1 = 3.
        assertEquals(Arrays.asList("WORKING 1", "WORKING 2", "COOLDOWN 3", "COMPLETE 3"), phases(2, 0, 1, 0, 1));
        // With every time at 0, START runs through WORKING 1 and COOLDOWN 2 to COMPLETE 2, so the
        // loop never runs.
        assertEquals(Arrays.asList("COMPLETE 2"), phases(1, 0, 0, 0, 0));
    }
}
