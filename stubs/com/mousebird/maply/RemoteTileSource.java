// Plain stand-in for the Maply map renderer (com.mousebird.maply), which no registry reachable here serves: it renders and downloads nothing.
package com.mousebird.maply;

import java.io.File;

/** A source of tiles at an address; nothing is downloaded, so nothing is cached. */
public class RemoteTileSource {
    final RemoteTileInfo tileInfo;

    public RemoteTileSource(RemoteTileInfo tileInfo) {
        this.tileInfo = tileInfo;
    }

    public void setCacheDir(File cacheDir) {
    }
}
