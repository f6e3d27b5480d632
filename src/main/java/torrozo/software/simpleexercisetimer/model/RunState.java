/*
 * Lists the run states of the timer: stopped, paused, running, or with a stop pending.
 */
package torrozo.software.simpleexercisetimer.model;

public enum RunState {
    STOPPED,
    PAUSED,
    RUNNING,
    STOP_PENDING
}
