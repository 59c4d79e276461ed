// Plain stand-in for the Maply map renderer (com.mousebird.maply), which no registry reachable here serves: it renders and downloads nothing.
package com.mousebird.maply;

/** A layer of map tiles from a tile source; the setters tune a renderer, and there is none. */
public class QuadImageTileLayer {
    final RemoteTileSource tileSource;

    public QuadImageTileLayer(MaplyBaseController control, SphericalMercatorCoordSystem coordSystem, RemoteTileSource tileSource) {
        this.tileSource = tileSource;
    }

    public void setImageDepth(int imageDepth) {
    }

    public void setSingleLevelLoading(boolean singleLevelLoading) {
    }

    public void setUseTargetZoomLevel(boolean useTargetZoomLevel) {
    }

    public void setCoverPoles(boolean coverPoles) {
    }

    public void setHandleEdges(boolean handleEdges) {
    }
}
