/*
 * An osmdroid info window that keeps the title passed to its constructor and writes it into the
 * infoMarkerTitle text view each time the window opens; closing it does nothing.
 */
package com.syvilix.mirrorLab.ui;

import android.widget.TextView;

import com.syvilix.mirrorLab.R;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

public class myMarkerInfoWindow extends InfoWindow {

    public String title_ = "";

    public myMarkerInfoWindow(int layoutResId, MapView mapView, String title) {
        super(layoutResId, mapView);
        title_ = title;
    }

    @Override
    public void onClose() {}

    @Override
    public void onOpen(Object arg0) {
        TextView name = mView.findViewById(R.id.infoMarkerTitle);
        name.setText(title_);
    }
}
