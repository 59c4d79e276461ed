// Plain stand-in for the Maply map renderer (com.mousebird.maply), which no registry reachable here serves: it renders and downloads nothing.
package com.mousebird.maply;

import android.graphics.Typeface;

/** How labels are drawn; placement and outline are left to a renderer. */
public class LabelInfo {
    public static final int LayoutRight = 1;
    float fontSize = 14;
    int textColor;
    Typeface typeface;

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setLayoutPlacement(int placement) {
    }

    public void setOutlineColor(int color) {
    }

    public void setOutlineSize(float size) {
    }
}
