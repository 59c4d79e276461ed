/*
 * Shows one image full screen in a zoomable PhotoView, taking its location from the
 * "selected_image" intent extra. Picasso first loads the string as a URL; when it contains
 * "drawable", it is also resolved to a bundled drawable resource and loaded into the same view. A
 * close button finishes the activity.
 */
package com.syvilix.mirrorLab.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.PhotoView;
import com.syvilix.mirrorLab.R;
import com.syvilix.mirrorLab.managerSingleton;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class fullScreenImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);

        // Hide actionbar
        getSupportActionBar().hide();

        String image_url = getIntent().getStringExtra("selected_image");

        final PhotoView photoView = findViewById(R.id.photo_view);

        Callback imageLoadedCallback = new Callback() {
            @Override
            public void onSuccess() {
                // Once an image has loaded, sets the scale to the view's own current value, so the
                // zoom level stays the same.
                float scale = photoView.getScale();
                photoView.setScale(scale);
            }

            @Override
            public void onError() {}
        };
        Picasso.with(getApplicationContext()).load(image_url).into(photoView, imageLoadedCallback);

        // Expects "drawable/" followed by a name with a four-character extension:
        // "drawable/photo.png" gives "photo.png" and then "photo".
        if (image_url.contains("drawable")) {
            // strip the "drawable/" prefix
            String file_name = image_url.substring("drawable/".length());
            // strip the 4 characters of the file extension
            String res_name = file_name.substring(0, file_name.length() - 4);
            int resID = managerSingleton.getResId(res_name, R.drawable.class);
            // This later request into the same view replaces the earlier URL load in Picasso.
            Picasso.with(getApplicationContext()).load(resID).into(photoView, imageLoadedCallback);
        }

        Button close = findViewById(R.id.dialogButtonEsci);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreenImage.this.finish();
            }
        });
    }
}
