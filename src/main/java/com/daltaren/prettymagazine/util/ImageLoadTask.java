/*
 * Background task that loads one image for one ImageView and shows it only if the view still
 * belongs to this task. loadImage waits while the loader is paused, then skips decoding if the
 * task or loader is cancelled or the view has moved on. Otherwise it decodes through the loader
 * and stores the result in the shared cache unless the load method is 3. onPostExecute then
 * applies the image or the error bitmap and tells the listener. Cancellation wakes threads that
 * are waiting on the pause lock.
 */
package com.daltaren.prettymagazine.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.daltaren.prettymagazine.app.Notifier;

import java.lang.ref.WeakReference;

public class ImageLoadTask extends AsyncLoadTask {
	final ImageLoader manager; 
	/**
	 * Held weakly, so a pending load does not keep a discarded view alive.
	 */
	private final WeakReference targetRef; 
	String url;
	private LoadListener listener; 
	private Notifier queue; 
	private Object tag;
	private float[] decodeParams;
	
	public ImageLoadTask(ImageLoader manager, ImageView view) {
		super();
		this.manager = manager;
		targetRef = new WeakReference(view);
	}
	
	/**
	 * Returns the view only while its placeholder still points to this task. Once the view is
	 * rebound to another load, this gives null and the stale result is dropped.
	 */
	private ImageView getTargetView() {
		ImageView view = (ImageView) targetRef.get();  
	    ImageLoadTask loadTask = ImageLoader.getLoadTask(view);  
	    if (this == loadTask) {  
	        return view;  
	    }  
	    return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadImage(params);
	}

	protected void showDrawable(Drawable drawable)  {
		// A cancelled task or loader is treated like a failed load: the error bitmap is shown and
		// the listener receives null.
		if (isCancelled() || manager.cancelled) {  
            drawable = null;  
        } 
		ImageView targetView = getTargetView();
        if (targetView != null) {  
            if (drawable != null) {  
            	manager.applyDrawable(targetView, drawable);  
            } else {  
                targetView.setImageBitmap(manager.errorBitmap);
            } 
            if (listener != null) {
            	listener.onImageLoaded(tag, drawable);  
            }
        }
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showDrawable((Drawable) result);
	}

	protected void onCancelled(Drawable result) {
		super.onCancelled(result);
		// Wakes loads blocked in the pause wait so they can see the cancel and exit the loop.
		synchronized (manager.pauseLock) {  
	        manager.pauseLock.notifyAll();  
	    }  
	}
	
	@Override
	protected void onCancelled(Object result) {
		onCancelled((Drawable) result);
	}
	
	protected Drawable loadImage(Object... params) {
		// Arguments arrive in the fixed order that ImageLoader.display passes them: url, load
		// method, listener, notifier, tag, decode parameters.
		url = (String) params[0];
		int loadMethod = (Integer) params[1];
		listener = (LoadListener) params[2];
		queue = (Notifier) params[3];
		tag = params[4];
		decodeParams = (float[]) params[5];
		boolean abort = false;
		Drawable drawable = null;
		synchronized (manager.pauseLock) {  
            // The condition is rechecked after each wake, since notifyAll also fires on unpause
            // and cancel; an interrupt is ignored and waiting continues.
            while (manager.paused && !isCancelled()) {  
                try {  
                	manager.pauseLock.wait();  
                } catch (InterruptedException e) {}  
            }  
        }
		abort = abort || isCancelled();
        abort = abort || getTargetView() == null;
        abort = abort || manager.cancelled;
	    if (!abort) {  
	    	drawable = manager.decodeDrawable(url, loadMethod, queue, listener, tag, decodeParams);  
	    }
	    // images of load method 3 are not kept in the memory cache
	    if (drawable != null && manager.cache != null && loadMethod != 3) {
			manager.cache.put(url, drawable);
		}
		return drawable;
	}
}
