/*
 * Timer task that only sets the fragment's refreshProgress flag, so StatusHandler expands the
 * current progress holder again on its next status.
 */
package torrozo.software.simpleexercisetimer.application;

import java.util.TimerTask;

class ConfigChangeTask extends TimerTask {
    final ExerciseFragment exercise;

    ConfigChangeTask(ExerciseFragment exercise) {
        this.exercise = exercise;
    }

    @Override
    public void run() {
        exercise.refreshProgress = true;
    }
}
