/*
 * One workout: the set count and the four phase times in seconds, as readConfig computes them. The
 * defaults equal the Tabata preset.
 */
package torrozo.software.simpleexercisetimer.model;

import java.io.Serializable;

public class ExerciseConfig implements Serializable {
    public int type = 1;
    public int sets = 8;
    public float prepTime = 10.0f;
    public float workTime = 20.0f;
    public float restTime = 10.0f;
    public float coolTime = 0.0f;
    public String name = "";
}
