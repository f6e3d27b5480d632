/*
 * One snapshot of the timer, sent to every registered client under TIMER_STATUS_MESSAGE in a what-1
 * Message: the run state, the phase, its repetition (0 prepare, 1 to sets work and rest, sets + 1
 * cool-down) and how far through the phase it is, from 0 to 1.
 */
package torrozo.software.simpleexercisetimer.message;

import java.io.Serializable;

import torrozo.software.simpleexercisetimer.model.Phase;
import torrozo.software.simpleexercisetimer.model.RunState;

public class TimerStatus implements Serializable {
    public RunState serviceState;
    public Phase workoutState;
    public int repetition;
    public float elapsed;
}
