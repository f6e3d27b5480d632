/*
 * Carries the options to the timer service under SETTINGS_MESSAGE in a what-0 Message, which
 * ServiceHandler hands to applySettings.
 */
package torrozo.software.simpleexercisetimer.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import torrozo.software.simpleexercisetimer.model.Options;

public class SettingsMessage {

    public static Message obtain(Handler handler, Options options) {
        Bundle b = new Bundle();
        b.putSerializable("SETTINGS_MESSAGE", options);
        Message message = Message.obtain(handler, 0);
        message.setData(b);
        return message;
    }
}
