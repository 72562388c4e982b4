/*
 * Streams a file through a MessageDigest and returns the digest as hex text for comparison with a
 * published hash.
 */
package base.file;

import com.daltaren.prettymagazine.util.MagazineUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Digests of installed APK files.
 */
public class HashUtil {
    /** The file's digest in lower-case hex, or "" when it cannot be read. */
    public static String fileHash(String path, String algorithm) {
        try {
            // An unknown algorithm name throws here and, like a missing file, ends in the empty
            // result.
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            InputStream in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int read;
            // Reads 8 KB at a time so a large APK never has to fit in memory; the loop ends when
            // read returns -1 at end of file.
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            in.close();
            return MagazineUtils.toHexString(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
