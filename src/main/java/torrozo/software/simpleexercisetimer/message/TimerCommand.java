/*
 * The commands the screens send to the timer service inside a CommandMessage.
 */
package torrozo.software.simpleexercisetimer.message;

public enum TimerCommand {
    START,
    STOP,
    PAUSE_RESUME_TOGGLE
}
