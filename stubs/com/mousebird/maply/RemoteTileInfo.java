// Plain stand-in for the Maply map renderer (com.mousebird.maply), which no registry reachable here serves: it renders and downloads nothing.
package com.mousebird.maply;

/** Where the tiles of a layer are: base address, image extension and zoom levels. */
public class RemoteTileInfo {
    final String baseURL;

    public RemoteTileInfo(String baseURL, String ext, int minZoom, int maxZoom) {
        this.baseURL = baseURL;
    }
}
