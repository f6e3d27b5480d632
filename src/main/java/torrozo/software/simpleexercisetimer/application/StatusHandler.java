/*
 * Handles status replies from the timer service on the Looper of the thread that created it, since
 * it uses the no-argument Handler constructor. Only what code 1 is handled: it carries a
 * TimerStatus serialized under TIMER_STATUS_MESSAGE and updates ExerciseFragment's run state,
 * pause icon and progress holders. Every other code goes to the base Handler.
 */
package torrozo.software.simpleexercisetimer.application;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import torrozo.software.simpleexercisetimer.model.Phase;
import torrozo.software.simpleexercisetimer.model.RunState;
import torrozo.software.simpleexercisetimer.message.TimerStatus;
import torrozo.software.simpleexercisetimer.progress.ProgressHolder;

class StatusHandler extends Handler {
    final ExerciseFragment exercise;

    StatusHandler(ExerciseFragment exercise) {
        this.exercise = exercise;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Bundle b = msg.getData();
                TimerStatus status = (TimerStatus) b.getSerializable("TIMER_STATUS_MESSAGE");
                exercise.timerState = status.serviceState;
                exercise.paused = status.serviceState == RunState.PAUSED;
                exercise.pauseResumeButton.setImageResource(exercise.paused ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause);
                // A new phase or set finishes and collapses the previous holder and flags the new
                // one to be expanded.
                if (status.workoutState != exercise.currentPhase
                        || status.repetition != exercise.currentSet) {
                    if (exercise.progressView != null) {
                        exercise.progressView.setProgress(1.0f);
                        exercise.progressView.collapse();
                    }
                    exercise.refreshProgress = true;
                }
                // On the first status after binding or resuming, past work is filled to 1.0. For
                // repetition 2, sets 0 and 1 are filled for every phase from PREPARING through
                // COOLDOWN. Set 2 is then filled from PREPARING up to, but not including, the
                // current phase. Phases without a holder return null and are skipped.
                if (!exercise.progressInitialized) {
                    exercise.refreshProgress = true;
                    for (int i = 0; i < status.repetition; i++)
                        for (int j = Phase.PREPARING.ordinal(); j <= Phase.COOLDOWN.ordinal(); j++) {
                            ProgressHolder ph = exercise.progressAdapter.itemAt(i, Phase.values()[j]);
                            if (ph != null) {
                                ph.setProgress(1.0f);
                            }
                        }
                    for (int i = Phase.PREPARING.ordinal(); i < status.workoutState.ordinal(); i++) {
                        ProgressHolder ph = exercise.progressAdapter.itemAt(status.repetition, Phase.values()[i]);
                        if (ph != null) {
                            ph.setProgress(1.0f);
                        }
                    }
                    exercise.progressInitialized = true;
                }

                // COMPLETE or STOPPED only logs; the holders keep their last progress.
                if (status.workoutState == Phase.COMPLETE
                        || status.serviceState == RunState.STOPPED) {
                    Log.d("Exercise Fragment", "Received workout complete message.");
                } else {
                    // currentSet and currentPhase advance only when a holder exists, so a phase
                    // without one counts as a change again on every status.
                    ProgressHolder ph = exercise.progressAdapter.itemAt(status.repetition, status.workoutState);
                    if (ph != null) {
                        ph.setProgress(status.elapsed);
                        if (exercise.refreshProgress) {
                            // expand gets the adapter's item count, and the flag is cleared so
                            // later statuses only update progress.
                            ph.expand(exercise.progressAdapter.getCount());
                            exercise.refreshProgress = false;
                        }
                        exercise.progressView = ph;
                        exercise.currentSet = status.repetition;
                        exercise.currentPhase = status.workoutState;
                    }
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
