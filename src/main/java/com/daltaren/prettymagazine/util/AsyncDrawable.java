/*
 * Loading-placeholder bitmap drawable that keeps a weak link to the task filling its view, so the
 * view's current task can be looked up.
 */
package com.daltaren.prettymagazine.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

public class AsyncDrawable extends BitmapDrawable {  
	final ImageLoader manager;
    private final WeakReference taskRef;  
    public AsyncDrawable(ImageLoader imageloader, Resources resources, Bitmap bitmap,  
            ImageLoadTask task) {  
    	super(resources, bitmap);
    	manager = imageloader;
        taskRef = new WeakReference(task);  
    }  
    /**
     * Returns null once the task has been garbage-collected.
     */
    public ImageLoadTask getTask() {  
        return (ImageLoadTask) taskRef.get();  
    }  
}
