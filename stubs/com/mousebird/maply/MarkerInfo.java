// Plain stand-in for the Maply map renderer (com.mousebird.maply), which no registry reachable here serves: it renders and downloads nothing.
package com.mousebird.maply;

/** How markers are drawn: the defaults. */
public class MarkerInfo {
}
