// Plain stand-in for the Maply map renderer (com.mousebird.maply), which no registry reachable here serves: it renders and downloads nothing.
package com.mousebird.maply;

/** A point: x, y; for a place, longitude and latitude in radians. */
public class Point2d {
    public double x, y;

    public Point2d(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static Point2d FromDegrees(double lon, double lat) {
        return new Point2d(Math.toRadians(lon), Math.toRadians(lat));
    }
}
