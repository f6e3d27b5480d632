/*
 * Shows a short toast on the UI thread when the context is an Activity. Other contexts show
 * nothing.
 */
package torrozo.software.ui.toast;

import android.app.Activity;
import android.content.Context;

public class Toaster {

    public static void showToast(Context context, String msg){
        if(context instanceof Activity)
            ((Activity)context).runOnUiThread(new ToastRunnable(context, msg));
    }

}
