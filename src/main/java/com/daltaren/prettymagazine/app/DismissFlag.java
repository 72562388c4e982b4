package com.daltaren.prettymagazine.app;

/**
 * Static and not persisted, so the flag resets with the process.
 */
public class DismissFlag {

    /**
     * Set once the user chose not to be asked again; the dialog is then no longer shown.
     */
	public static boolean suppressed = false;
}
