/*
 * Opens plain URL streams and reads whole replies as text, turning every failure into null for the
 * caller.
 */
package base.http;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Blocking GETs of the ad server, made on a worker thread. Failures give null.
 */
public class HttpUtil {
    public static InputStream openStream(String url) {
        try {
            return new URL(url).openStream();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The whole reply as UTF-8 text. */
    public static String getString(String url) {
        InputStream in = openStream(url);
        if (in == null) {
            return null;
        }
        try {
            // The \\A delimiter matches only the start of input, so next() returns the whole
            // stream as one token.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            // An empty body has no token at all, hence the explicit empty string instead of
            // letting next() throw.
            String text = scanner.hasNext() ? scanner.next() : "";
            in.close();
            return text;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
