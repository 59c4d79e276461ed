package com.syvilix.mirrorLab.ui;

import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

public class Utilz {

    /** Lets a long text scroll inside its view. */
    public static void enableScroll(TextView textView) {
        textView.setMovementMethod(new ScrollingMovementMethod());
    }
}
