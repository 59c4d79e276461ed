// Plain stand-in for the Maply map renderer (com.mousebird.maply), which no registry reachable here serves: it renders and downloads nothing.
package com.mousebird.maply;

/** A text at a place. */
public class ScreenLabel {
    public Point2d loc;
    public String text;
}
