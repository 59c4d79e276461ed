package com.syvilix.mirrorLab;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * A list of POI names, one TextView row each.
 */
public class POIlistAdapter extends ArrayAdapter<String> {

    public POIlistAdapter(Context context, int resource, ArrayList<String> names) {
        super(context, resource, names);
    }
}
