// Plain stand-in for the Maply map renderer (com.mousebird.maply), which no registry reachable here serves: it renders and downloads nothing.
package com.mousebird.maply;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** A fragment holding a map; controlHasStarted() runs once its view is shown. */
public abstract class GlobeMapFragment extends Fragment implements MapController.GestureDelegate {
    public enum MapDisplayType {Globe, Map}

    protected MapController mapControl;
    protected MaplyBaseController baseControl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle inState) {
        mapControl = new MapController(getActivity());
        baseControl = mapControl;
        baseControl.getContentView().post(new Runnable() {
            @Override
            public void run() {
                controlHasStarted();
            }
        });
        return baseControl.getContentView();
    }

    protected void controlHasStarted() {
    }
}
