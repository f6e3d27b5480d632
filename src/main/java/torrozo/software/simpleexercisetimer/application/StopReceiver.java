/*
 * Sends a STOP command to the timer service through the fragment's getActivityMessenger whenever
 * it receives a broadcast and the service is connected. ExerciseFragment registers it for the BackPressed action between onResume()
 * and onPause(). StopConfirmListener calls onReceive directly with a null intent, which works because
 * the intent is never read.
 */
package torrozo.software.simpleexercisetimer.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.RemoteException;

import torrozo.software.simpleexercisetimer.message.CommandMessage;
import torrozo.software.simpleexercisetimer.message.TimerCommand;

class StopReceiver extends BroadcastReceiver {
    final ExerciseFragment exercise;

    StopReceiver(ExerciseFragment exercise) {
        this.exercise = exercise;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Message m = CommandMessage.obtain(null, TimerCommand.STOP);
        try {
            if (exercise.getActivityMessenger() != null)
                exercise.getActivityMessenger().send(m);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
