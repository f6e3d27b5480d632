/*
 * Timer task that only sets the fragment's refreshProgress flag, so StatusHandler expands the
 * current progress holder again on its next status, and cancels its timer so the thread ends.
 */
package torrozo.software.simpleexercisetimer.application;

import java.util.Timer;
import java.util.TimerTask;

class ConfigChangeTask extends TimerTask {
    final ExerciseFragment exercise;
    final Timer timer;

    ConfigChangeTask(ExerciseFragment exercise, Timer timer) {
        this.exercise = exercise;
        this.timer = timer;
    }

    @Override
    public void run() {
        exercise.refreshProgress = true;
        timer.cancel();
    }
}
