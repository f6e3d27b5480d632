/*
 * Serializable timer preferences with their defaults. They are stored inside AppState and sent to
 * the timer service as a SettingsMessage when start is pressed.
 */
package torrozo.software.simpleexercisetimer.model;

import java.io.Serializable;

public class Options implements Serializable {
    public boolean soundEnabled = true;
    public boolean vibrationEnabled = false;
    public boolean keepScreenOn = false;
    public int countdownTime = 3;
}
