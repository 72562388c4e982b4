/*
 * Thin wrappers over Log, Toast and a Toast that carries a custom view, used for the SDK's
 * messages.
 */
package base.common;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * The SDK's log lines, toasts, and views shown for a while like a toast.
 */
public class MessageUtil {
    public static void log(Class cls, String msg) {
        // The tag is the class's simple name, so a null cls throws here.
        Log.i(cls.getSimpleName(), msg);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showView(Context context, View view) {
        // A toast built around a view instead of text, centred and shown for the long duration;
        // like any Toast it needs a thread with a Looper.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
