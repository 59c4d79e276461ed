// Plain stand-in for the Maply map renderer (com.mousebird.maply), which no registry reachable here serves: it renders and downloads nothing.
package com.mousebird.maply;

/** What a tap selected: a ScreenMarker. */
public class SelectedObject {
    public Object selObj;

    SelectedObject(Object selObj) {
        this.selObj = selObj;
    }
}
