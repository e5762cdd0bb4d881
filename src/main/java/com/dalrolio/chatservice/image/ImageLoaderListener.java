/*
 * Callback of AsyncImageLoader.loadBitmapFromStore, always run on the main thread.
 */
package com.dalrolio.chatservice.image;

import android.graphics.Bitmap;

/**
 * Told when a picture has been read (null when it could not be).
 */
public interface ImageLoaderListener {
	void onImageLoaded(Bitmap bitmap);
}
