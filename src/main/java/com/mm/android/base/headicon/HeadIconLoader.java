/*
 * Wraps the image loader's asynchronous loadImage so the caller gets a bitmap only on success.
 * Failure and cancel are silent, so in those cases the listener is never called and the caller
 * keeps whatever image it already shows.
 */
package com.mm.android.base.headicon;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads the user's head image from its URL and hands it to the listener.
 */
public class HeadIconLoader {
    public interface HeadIconListener {
        void setHeadBitmap(Bitmap bitmap);
    }

    public static void load(final HeadIconListener listener, String url) {
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // ImageLoader must already be initialised, which PhoneApplication.onCreate does.
                listener.setHeadBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }
}
