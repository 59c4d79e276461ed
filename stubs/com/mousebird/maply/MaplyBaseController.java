// Plain stand-in for the Maply map renderer (com.mousebird.maply), which no registry reachable here serves: it renders and downloads nothing.
package com.mousebird.maply;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/** Holds the map's content view. */
public class MaplyBaseController {
    public enum ThreadMode {ThreadCurrent, ThreadAny}

    final LinearLayout contentView;

    MaplyBaseController(Context context) {
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
    }

    public View getContentView() {
        return contentView;
    }
}
