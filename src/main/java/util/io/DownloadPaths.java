/*
 * Names the file after the hex of the address's hashCode plus .apk, so the same address always
 * maps to the same file.
 */
package util.io;

import base.file.SdCard;

import java.io.File;

/**
 * Where a downloaded APK is kept: one file per address, under the storage's "Download" folder.
 */
public class DownloadPaths {
    public static File fileOf(String url) {
        return new File(SdCard.path + "Download/", Integer.toHexString(url.hashCode()) + ".apk");
    }
}
