/*
 * Yes-button handler for the stop dialog. It reuses StopReceiver.onReceive with a null intent to
 * send STOP, then calls getFragmentManager().popBackStack() on the fragment.
 */
package torrozo.software.simpleexercisetimer.application;

import android.content.DialogInterface;

class StopConfirmListener implements DialogInterface.OnClickListener {
    final ExerciseFragment exercise;

    StopConfirmListener(ExerciseFragment exercise) {
        this.exercise = exercise;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        exercise.stopReceiver.onReceive(exercise.getActivity(), null);
        exercise.getFragmentManager().popBackStack();
    }
}
