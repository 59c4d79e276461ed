// Stand-in for the poster slider library (com.asura.library), which no registry reachable here serves.
package com.asura.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.asura.library.events.OnPosterClickListener;
import com.asura.library.posters.Poster;

import java.util.List;

/** A horizontal strip of images, one per poster; a tap on one reports its position. */
public class PosterSlider extends HorizontalScrollView {
    private final LinearLayout strip;
    private OnPosterClickListener onPosterClickListener;

    public PosterSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setPosters(List<Poster> posters) {
        strip.removeAllViews();
        for (int i = 0; i < posters.size(); i++) {
            final int position = i;
            ImageView image = new ImageView(getContext());
            image.setAdjustViewBounds(true);
            posters.get(i).show(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPosterClickListener != null)
                        onPosterClickListener.onClick(position);
                }
            });
            strip.addView(image, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnPosterClickListener(OnPosterClickListener listener) {
        onPosterClickListener = listener;
    }
}
