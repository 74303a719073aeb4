/*
 * Replacement for PhotoView 2.x's attacher (not served): the members the app calls, handed on to
 * the served io.getstream:photoview, which does the zooming.
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public class PhotoViewAttacher {
    private final io.getstream.photoview.PhotoViewAttacher mAttacher;

    public PhotoViewAttacher(ImageView imageView) {
        mAttacher = new io.getstream.photoview.PhotoViewAttacher(imageView);
    }

    public void update() {
        mAttacher.update();
    }
}
