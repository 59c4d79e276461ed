// Stand-in for the poster slider library (com.asura.library), which no registry reachable here serves.
package com.asura.library.posters;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/** A poster loaded from an address by Picasso. */
public class RemoteImage extends Poster {
    private final String url;

    public RemoteImage(String url) {
        this.url = url;
    }

    @Override
    public void show(ImageView view) {
        Picasso.with(view.getContext()).load(url).into(view);
    }
}
