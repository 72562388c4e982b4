/*
 * Starts an ACTION_VIEW intent for the parsed address.
 */
package lib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a web address in the browser, also from a receiver.
 */
public class BrowserUtil {
    public static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an activity, such as a receiver's, start the
        // browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
