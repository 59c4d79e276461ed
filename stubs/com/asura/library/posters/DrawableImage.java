// Stand-in for the poster slider library (com.asura.library), which no registry reachable here serves.
package com.asura.library.posters;

import android.widget.ImageView;

/** A poster from a drawable (or raw image) resource. */
public class DrawableImage extends Poster {
    private final int resId;

    public DrawableImage(int resId) {
        this.resId = resId;
    }

    @Override
    public void show(ImageView view) {
        view.setImageResource(resId);
    }
}
