/*
 * Shows the details of the point of interest named by the manager singleton's POItoGo: name,
 * description, image and video sliders, a favourite checkbox saved to shared preferences, an
 * optional AR button, a share button, and lists of linked beacons and web resources. All setup
 * runs once in onCreate. Each section reads the POI's JSON record through getPOIinfo inside its
 * own try block, so a missing or malformed field only hides or skips that section. Taps pass the
 * chosen item on, either as an intent extra or by writing fields on the manager singleton before
 * the next activity starts.
 */
package com.syvilix.mirrorLab.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.asura.library.events.OnPosterClickListener;
import com.asura.library.posters.DrawableImage;
import com.asura.library.posters.Poster;
import com.asura.library.posters.RemoteImage;
import com.asura.library.views.PosterSlider;
import com.syvilix.mirrorLab.ArSingle;
import com.syvilix.mirrorLab.R;
import com.syvilix.mirrorLab.managerSingleton;
import com.syvilix.mirrorLab.webResourceActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POIcontent extends AppCompatActivity {

    /**
     * Name of the POI being shown; also the key for JSON lookups, favourites and shared
     * preferences.
     */
    private String selected_poi;
    private String selected_poi_description;

    /**
     * Image entries from the "Immagini" array; stays null when that array is missing, which hides
     * the image slider further down.
     */
    private String[] selected_poi_immagini;
    /**
     * Video URLs from the "Video" array; the same index picks both the thumbnail poster and the
     * URL opened on tap.
     */
    private String[] selected_poi_video;
    /**
     * File name read from the "AR" field; null means the AR button is hidden.
     */
    private String selected_poi_ar;
    private PosterSlider videoSlider;


    /**
     * Only logs the teardown; there is no state to release here.
     */
    protected void onDestroy() {
        super.onDestroy();
        Log.d("*** POIcontent ***", "onDestroy");

    }


    /**
     * Builds the whole screen in one pass. Each section below is independent, so one failing JSON
     * field does not stop the later sections from being set up.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poicontent);
        getSupportActionBar().hide();

        // get activity parameters
        selected_poi = managerSingleton.getInstance(getApplicationContext()).POItoGo;

        // get poi description and multimedia content
        try {
            // optString never throws, so only the getJSONArray call can jump to the catch and
            // leave the image array null.
            selected_poi_description = managerSingleton.getInstance(getApplicationContext()).getPOIinfo(selected_poi).optString("Descrizione");
            selected_poi_immagini = managerSingleton.getStringArray(managerSingleton.getInstance(getApplicationContext()).getPOIinfo(selected_poi).getJSONArray("Immagini"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Kept in its own try block, so a missing "Immagini" array does not stop the "Video" array
        // from being read.
        try {
            selected_poi_description = managerSingleton.getInstance(getApplicationContext()).getPOIinfo(selected_poi).optString("Descrizione");
            selected_poi_video = managerSingleton.getStringArray(managerSingleton.getInstance(getApplicationContext()).getPOIinfo(selected_poi).getJSONArray("Video"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final TextView name_text = findViewById(R.id.poi_name);
        final TextView name_description = findViewById(R.id.poi_description);

        name_text.setText(selected_poi);
        name_description.setText(selected_poi_description);

        Button close = findViewById(R.id.close_poi_content);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        Utilz.enableScroll(name_description);



        // set the contents for poster slider (POI images)
        PosterSlider posterSlider = findViewById(R.id.poster_slider);
        videoSlider = findViewById(R.id.video_slider);

        List<Poster> posters = new ArrayList<>();
        try {
            // If the image array is null, this loop throws, the catch below logs it, and the null
            // check further down hides the slider.
            for (int i = 0; i < selected_poi_immagini.length; i++) {

                // Entries naming a bundled drawable become DrawableImage posters; any other entry
                // is loaded as a remote image URL.
                if (selected_poi_immagini[i].contains("drawable")) {
                    // Cuts the "drawable/" prefix and then the last four characters. For example,
                    // "drawable/foo.png" becomes "foo.png" and then "foo", which is looked up as a
                    // drawable resource id.
                    String file_name = selected_poi_immagini[i].substring("drawable/".length());
                    file_name = file_name.substring(0, file_name.length() - 4);
                    int resID = managerSingleton.getResId(file_name, R.drawable.class);
                    DrawableImage image = new DrawableImage(resID);
                    posters.add(image);
                } else {
                    posters.add(new RemoteImage(selected_poi_immagini[i]));
                }
            }

            // Runs only if every entry was converted; one bad entry skips setting any posters.
            posterSlider.setPosters(posters);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Lister for clicks in poster view mode
        posterSlider.setOnPosterClickListener(new OnPosterClickListener() {
            @Override
            public void onClick(int position) {


                // make the poster fullscreen
                Intent intent_fullscreen = new Intent(POIcontent.this, fullScreenImage.class);

                // Posters were added in the same order as the image array, so the slider position
                // indexes that array directly.
                String immagine = selected_poi_immagini[position];

                intent_fullscreen.putExtra("selected_image", immagine);

                POIcontent.this.startActivity(intent_fullscreen);

                Log.d("POSTER ***", "onclick");
            }
        });

        // remove poster view if no content images are present
        if(selected_poi_immagini == null){
            findViewById(R.id.separatore_image_list).setVisibility(View.GONE);
            findViewById(R.id.poster_slider).setVisibility(View.GONE);
        }

        // set the contents for video slider (POI videos)
        try {

            List<Poster> videos = new ArrayList<>();
            for (int i = 0; i < selected_poi_video.length; i++) {

                // Asset videos use a bundled raw resource as their thumbnail. Replacing ".mp4"
                // with ".jpg" keeps the length unchanged, so the end index length minus four drops
                // the extension.
                if (selected_poi_video[i].contains("android_asset")) {
                    String res_name = selected_poi_video[i].replace(".mp4", ".jpg").substring(22, selected_poi_video[i].length() - 4);

                    int resID = getResources().getIdentifier(res_name, "raw", getPackageName());
                    DrawableImage image = new DrawableImage(resID);
                    videos.add(image);
                }
                else {
                    // Remote videos are expected to have a thumbnail at the same URL with ".jpg"
                    // in place of ".mp4".
                    String video_thumb_url = selected_poi_video[i].replace(".mp4", ".jpg");
                    videos.add(new RemoteImage(video_thumb_url));
                }
            }
            videoSlider.setPosters(videos);

            videoSlider.setOnPosterClickListener(new OnPosterClickListener() {
                @Override
                public void onClick(int position) {

                    // The web resource screen reads its type and URL from the manager singleton,
                    // so both fields must be set before it starts.
                    managerSingleton.getInstance(getApplicationContext()).selectedWebResource = "video";
                    managerSingleton.getInstance(getApplicationContext()).selectedWebResourceUrl = selected_poi_video[position];

                    Intent intent = new Intent(getApplicationContext(), webResourceActivity.class);
                    // Needed because the activity is started from the application context rather
                    // than from this activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // remove poster view if no content videos are present
        if(selected_poi_video == null){
            findViewById(R.id.separatore_video_list).setVisibility(View.GONE);
            findViewById(R.id.video_slider).setVisibility(View.GONE);
        }

        // manage poi favourites
        final CheckBox pref = findViewById(R.id.poi_preferito_check);
        // The initial state is set before the listener is attached below, so it does not write
        // back to preferences.
        if (managerSingleton.getInstance(getApplicationContext()).favourites.contains(selected_poi)) {
            pref.setChecked(true);
        }

        pref.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // A favourite is stored as a preference key equal to the POI name. Only the key's
                // presence matters; unchecking removes it, and the in-memory favourites set is
                // kept in step.
                SharedPreferences pref = getApplicationContext().getSharedPreferences(getString(R.string.prefs), MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();

                if (isChecked) {
                    managerSingleton.getInstance(getApplicationContext()).favourites.add(selected_poi);
                    editor.putString(selected_poi, "++");
                } else {
                    managerSingleton.getInstance(getApplicationContext()).favourites.remove(selected_poi);
                    editor.remove(selected_poi);
                }
                // commit writes synchronously, so the change is on disk before the callback
                // returns.
                editor.commit(); // Apply the edits!

            }
        });


        // if the poi has an ar content, display ar content button
        try {
            // getString throws when "AR" is absent; the field then stays null and the button is
            // hidden below.
            selected_poi_ar = managerSingleton.getInstance(getApplicationContext()).getPOIinfo(selected_poi).getString("AR");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(selected_poi_ar == null){
            findViewById(R.id.ar_content_button).setVisibility(View.GONE);
        }
        else {
            Button ar_button = findViewById(R.id.ar_content_button);
            ar_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(POIcontent.this, ArSingle.class);

                    intent.putExtra("ar_file",selected_poi_ar);

                    startActivity(intent);

                }
            });
        }

        // bind poi sharing to a button and open up the share dialog
        final ImageButton share_btn = findViewById(R.id.share);
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The share dialog gets the POI's public URL from the manager and offers the
                // sharing options.
                String url = managerSingleton.getInstance(getApplicationContext()).getPoiUrl(selected_poi);


                SFShareDialog sd = new SFShareDialog(POIcontent.this, POIcontent.this, selected_poi, url);
                sd.show();

            }
        });


        try{
            /* to manage beacon proximity other than the direct visualization in the ARview*/
            final ArrayList<String> beacons_names_list = new ArrayList<String>();

            Object[] beacons = managerSingleton.getInstance(getApplicationContext()).getPOIbeacons(selected_poi);
            // An empty array hides the beacon views and the loop adds nothing. A null array hides
            // them too, then the loop throws and the catch below skips the rest of this block.
            if(beacons == null || beacons.length == 0){
                findViewById(R.id.separatore_beacon_list).setVisibility(View.GONE);
                findViewById(R.id.beacon_list).setVisibility(View.GONE);
            }
            for (Object b :beacons) {
                // Each beacon entry is a JSON object whose "Nome_POI" field is shown in the list.
                JSONObject beacon = (JSONObject) b;
                Log.d("beacon",""+beacon.getString("Nome_POI"));
                beacons_names_list.add(beacon.getString("Nome_POI"));
            }

            ListView beacon_list = findViewById(R.id.beacon_list);

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, beacons_names_list);
            beacon_list.setAdapter(arrayAdapter);

            AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView parent, View v, int position, long id) {

                    // Do something in response to the click
                    String selected_beacon = arrayAdapter.getItem(position);

                    Log.d("BEACON:",selected_beacon);
                    // The beacon screen reads its selection from the manager singleton rather than
                    // from an intent extra.
                    managerSingleton.getInstance(getApplicationContext()).selectedBEACON = selected_beacon;

                    Intent intent = new Intent(getApplicationContext(), BEACONcontent.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);


                }
            };

            // listener per il click
            beacon_list.setOnItemClickListener(mMessageClickedHandler);


            //per forzare il layout automatico
            int totalHeight = 0;
            // Sizes the list to show every row, summing each row's natural height. For example,
            // three rows of 48 px with a 2 px divider give 144 + 2 × 2 = 148 px.
            for (int i = 0; i < arrayAdapter.getCount(); i++) {
                View listItem = arrayAdapter.getView(i, null, beacon_list);
                // UNSPECIFIED in both directions, so each row reports its natural height.
                listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = beacon_list.getLayoutParams();
            params.height = totalHeight + (beacon_list.getDividerHeight() * (arrayAdapter.getCount() - 1));
            beacon_list.setLayoutParams(params);
            beacon_list.requestLayout();

        }
        catch (Exception x){

            x.printStackTrace();
        }

        // bind web resources urls to list elements and behaviours
        try{

            final ArrayList<String> web_resources_list = new ArrayList<String>();
            final ArrayList<String> web_resources_urls = new ArrayList<String>();

            // Each "Web" element is a two-item array of [name, url]. The two lists are filled in
            // step, so a list position also indexes the matching URL. A missing "Web" array jumps
            // to the catch, which hides the section.
            JSONArray webs = managerSingleton.getInstance(getApplicationContext()).getPOIinfo(selected_poi).getJSONArray("Web");
            for(int i=0; i< webs.length(); i++){
                JSONArray elemento = webs.getJSONArray(i);

                String nome_risorsa = elemento.get(0).toString();
                String url_risorsa = elemento.get(1).toString();

                web_resources_list.add(nome_risorsa);
                web_resources_urls.add(url_risorsa);

            }

            ListView web_resources = findViewById(R.id.web_resources_list);
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, web_resources_list);
            web_resources.setAdapter(arrayAdapter);

            AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView parent, View v, int position, long id) {

                    // Do something in response to the click
                    String selected_resource = arrayAdapter.getItem(position);

                    Log.d("selected_resource:",selected_resource);
                    managerSingleton.getInstance(getApplicationContext()).selectedWebResource = selected_resource;
                    // The URL comes from the parallel list, because the adapter holds only the
                    // display names.
                    managerSingleton.getInstance(getApplicationContext()).selectedWebResourceUrl = web_resources_urls.get(position);


                    Intent intent = new Intent(getApplicationContext(), webResourceActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);

                }
            };

            // listener per il click
            web_resources.setOnItemClickListener(mMessageClickedHandler);

        }
        catch (JSONException e) {
            e.printStackTrace();

            // remove web resources class elements
            findViewById(R.id.web_resources_title).setVisibility(View.GONE);
            findViewById(R.id.web_resources_list).setVisibility(View.GONE);
        }

        managerSingleton.getInstance(getApplicationContext()).message("scorri per i contenuti");

        LinearLayout l = findViewById(R.id.linear_layout_container_poi);
        // Asks for a redraw of the container after the visibility and height changes above.
        l.invalidate();


    }

}
