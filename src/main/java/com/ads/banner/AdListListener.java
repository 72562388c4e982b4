package com.ads.banner;

import java.util.ArrayList;

/**
 * onListLoaded gets the cached list first. onListUpdated follows only for newer server data. Both
 * are called on the fetch thread, not the UI thread.
 */
public interface AdListListener {
	/**
	 * Handles ad list changes
	 */
    public void onListUpdated(ArrayList adList);
    
    /**
	 * Loading Ad list
	 */
    public void onListLoaded(ArrayList adList);
}
