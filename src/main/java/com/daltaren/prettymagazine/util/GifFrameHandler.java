/*
 * Advances the GIF drawable one frame per handler message; returning false lets the Handler's own
 * handleMessage run as well.
 */
package com.daltaren.prettymagazine.util;

import android.os.Handler;
import android.os.Message;

class GifFrameHandler implements Handler.Callback {
	final GifDrawable drawable;
	
	GifFrameHandler(GifDrawable drawable){
		this.drawable = drawable;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		drawable.nextFrame();
		return false;
	}
}
