/*
 * One shared Random serves every pick.
 */
package lib.util;

import java.util.Random;

/**
 * Random numbers for picking an ad or an animation.
 */
public class RandomUtil {
    private static final Random random = new Random();

    /** A number from lo up to, but not including, hi. */
    public static int between(int lo, int hi) {
        // hi must exceed lo, or nextInt throws; between(0, 4) yields 0 to 3.
        return lo + random.nextInt(hi - lo);
    }
}
