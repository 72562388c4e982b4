/*
 * Locates the external storage root and tells whether it is mounted before anything is written
 * there.
 */
package base.file;

import android.os.Environment;

/**
 * The external storage, where the SDK keeps its wall cache and downloaded APKs.
 */
public class SdCard {
    /** The storage root, ending in "/". */
    public static String path = Environment.getExternalStorageDirectory().getPath() + "/";

    public static boolean isMounted() {
        // Only the read-write mounted state counts; read-only media gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
