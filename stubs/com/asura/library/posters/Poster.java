// Stand-in for the poster slider library (com.asura.library), which no registry reachable here serves.
package com.asura.library.posters;

import android.widget.ImageView;

/** One image of a PosterSlider. */
public abstract class Poster {
    /** Shows this poster's image in view. */
    public abstract void show(ImageView view);
}
