/*
 * Names the timer phases, one per time in ExerciseConfig, plus INVALID and COMPLETE.
 */
package torrozo.software.simpleexercisetimer.model;

public enum Phase {
    INVALID,
    PREPARING,
    WORKING,
    RESTING,
    COOLDOWN,
    COMPLETE
}
