package com.zenbefen.android.factory.views.comp.slider;

/** Binds the picture of slider page pos. */
public interface LoadImageCallback {
    void loadImage(int pos, SliderImageViewItem item);
}
