package com.syvilix.mirrorLab;

/**
 * Shows the AR content of a POI or beacon: the asset page named by the extra "ar_file". With no
 * extra it opens empty.
 */
public class ArSingle extends webResourceActivity {

    @Override
    protected String pageUrl() {
        String ar_file = getIntent().getStringExtra("ar_file");
        return ar_file == null ? null : "file:///android_asset/" + ar_file;
    }
}
