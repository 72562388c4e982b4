/*
 * Stores each download state as an int in the "install_state" preferences file; a key that was
 * never written reads as 0.
 */
package lib.app.install;

import android.content.Context;

import lib.util.Prefs;

/**
 * The download state of each advertised APK, by its key (AdItem.statKey): 0 none, 1 running,
 * 2 paused, 3 complete. AdClickHandler writes it.
 */
public class InstallStateChecker {
    private final Prefs prefs;

    public InstallStateChecker(Context context) {
        prefs = new Prefs(context, "install_state");
    }

    public int getState(String key) {
        return prefs.get(key, 0);
    }

    /**
     * Each call writes at once through Prefs.put.
     */
    public void setState(String key, int state) {
        prefs.put(key, state);
    }
}
