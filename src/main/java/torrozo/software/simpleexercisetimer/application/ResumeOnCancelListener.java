/*
 * No-button handler for the stop dialog. If the timer was running before the stop button paused
 * it, pause/resume is toggled again to continue; a timer already paused by the user stays paused.
 */
package torrozo.software.simpleexercisetimer.application;

import android.content.DialogInterface;

class ResumeOnCancelListener implements DialogInterface.OnClickListener {
    private final boolean prevPaused;
    final ExerciseFragment exercise;

    ResumeOnCancelListener(ExerciseFragment exercise, boolean prevPaused) {
        this.exercise = exercise;
        this.prevPaused = prevPaused;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!prevPaused)
            exercise.onClick(exercise.pauseResumeButton);
    }
}
