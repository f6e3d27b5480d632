/*
 * One command for the timer service, carried under MESSAGE_DATA_KEY in a what-2 Message, which
 * ServiceHandler hands to handleCommand. START also carries the workout to run in timerConfig.
 */
package torrozo.software.simpleexercisetimer.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;

import torrozo.software.simpleexercisetimer.model.ExerciseConfig;

public class CommandMessage implements Serializable {
    public final TimerCommand command;
    public ExerciseConfig timerConfig;

    public CommandMessage(TimerCommand command) {
        this.command = command;
    }

    public static Message obtain(Handler handler, TimerCommand command) {
        Bundle b = new Bundle();
        b.putSerializable("MESSAGE_DATA_KEY", new CommandMessage(command));
        Message message = Message.obtain(handler, 2);
        message.setData(b);
        return message;
    }
}
