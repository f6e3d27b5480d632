/*
 * Shows a short toast with a fixed message and context when run. Toaster hands it to an Activity's
 * UI thread.
 */
package torrozo.software.ui.toast;

import android.content.Context;
import android.widget.Toast;

class ToastRunnable implements Runnable {

    private final String message;
    private final Context context;


    ToastRunnable(Context context, String msg) {
        this.context = context;
        this.message = msg;
    }

    public void run() {
       Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
