// Plain stand-in for the Maply map renderer (com.mousebird.maply), which no registry reachable here serves: it renders and downloads nothing.
package com.mousebird.maply;

import android.graphics.Bitmap;

/** An image at a place, of a size in pixels; a selectable one can be tapped. */
public class ScreenMarker {
    public Point2d loc;
    public Bitmap image;
    public Point2d size;
    public Object userObject;
    public boolean selectable;
}
