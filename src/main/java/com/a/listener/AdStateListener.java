/*
 * Callback that receives each raw ad-state broadcast intent.
 */
package com.a.listener;

import android.content.Intent;

/**
 * Told by StateChangeReceiver of each ad state broadcast.
 */
public interface AdStateListener {
    void onStateChanged(Intent intent);
}
