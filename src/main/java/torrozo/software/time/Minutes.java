/*
 * Converts seconds to minutes: 90 seconds gives 1.5.
 */
package torrozo.software.time;

public class Minutes {

    public static double toMinutes(float seconds) {
       return seconds / 60.0f;
    }

}
