// Plain stand-in for the Maply map renderer (com.mousebird.maply), which no registry reachable here serves: it renders and downloads nothing.
package com.mousebird.maply;

/** The projection of the usual web map tiles. */
public class SphericalMercatorCoordSystem {
}
