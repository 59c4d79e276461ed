/*
 * Shows the detail screen for one beacon point of interest, taking its name from the shared
 * managerSingleton (replaced by a notification extra when one is given) and then its description,
 * images, videos, AR file and web links from getPOIinfo. onCreate fills each section in order, and
 * a section whose JSON key is missing or unreadable is hidden instead of failing the screen. The
 * image and video sliders, the web list and the AR button open other activities, passing the
 * chosen entry either as an intent extra or through fields set on the singleton. The favourite
 * checkbox keeps the singleton's favourites and a SharedPreferences entry in step.
 */
package com.syvilix.mirrorLab.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

public class BEACONcontent extends AppCompatActivity {

    /**
     * Beacon name used as the key for every getPOIinfo, favourites, preferences and share lookup
     * below.
     */
    private String selected_beacon;
    private String selected_beacon_description;
    /**
     * Stays null when the JSON key is missing; the null checks further down use that to hide the
     * matching slider.
     */
    private String[] selected_beacon_immagini;
    private String[] selected_beacon_video;
    /**
     * Stays null unless the POI has an "AR" value; the AR button is shown only when it is set.
     */
    private String selected_beacon_ar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beaconcontent);


        //nasconde l'action bar
        getSupportActionBar().hide();

        try {

            // A name from a notification replaces the singleton's selection, so the read just
            // below and later screens use it; without the extra the earlier selection stays.
            String beacon_from_notification = getIntent().getStringExtra("beacon_from_notification");
            if (beacon_from_notification != null)
                managerSingleton.getInstance(getApplicationContext()).selectedBEACON = beacon_from_notification;
        } catch (Exception e) {}

        selected_beacon = managerSingleton.getInstance(getApplicationContext()).selectedBEACON;

        try {
            // optString gives an empty string when "Descrizione" is missing, but getJSONArray
            // throws, so a missing "Immagini" also leaves the video array unread and null.
            selected_beacon_description = managerSingleton.getInstance(getApplicationContext()).getPOIinfo(selected_beacon).optString("Descrizione");
            selected_beacon_immagini = managerSingleton.getStringArray(managerSingleton.getInstance(getApplicationContext()).getPOIinfo(selected_beacon).getJSONArray("Immagini"));
            selected_beacon_video = managerSingleton.getStringArray(managerSingleton.getInstance(getApplicationContext()).getPOIinfo(selected_beacon).getJSONArray("Video"));

        }
        catch (JSONException e) {
            e.printStackTrace();

        }



        TextView name_text = findViewById(R.id.beacon_name);
        TextView name_description = findViewById(R.id.dialog_abstract);

        name_text.setText(selected_beacon);
        name_description.setText(selected_beacon_description);

        Utilz.enableScroll(name_description);


        Button close = findViewById(R.id.close_beacon_content);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the singleton's open_notification flag before closing the screen.
                managerSingleton.getInstance(getBaseContext()).open_notification = false;
                finish();
            }
        });

        PosterSlider posterSlider = findViewById(R.id.beacon_poster_slider);

        try {
            // Immagini
            final List<Poster> posters = new ArrayList<>();

            // A null image array throws here and lands in the catch below, leaving the slider
            // empty; the null check after the click listener then hides it.
            for ( int i=0 ; i<selected_beacon_immagini.length ; i++ ) {

                if (selected_beacon_immagini[i].contains("drawable")) {

                    // Assumes the entry starts with "drawable/": "drawable/foo.png" becomes
                    // "foo.png", and dropping the four-character extension gives the resource name
                    // "foo".
                    String file_name = selected_beacon_immagini[i].substring("drawable/".length());
                    String res_name = file_name.substring(0, file_name.length() - 4);
                    int resID = managerSingleton.getResId(res_name, R.drawable.class);
                    DrawableImage image = new DrawableImage(resID);
                    posters.add(image);
                }
                else {
                    // Any entry without "drawable" in it is loaded as a remote image URL.
                    posters.add(new RemoteImage(selected_beacon_immagini[i]));
                }
            }

            posterSlider.setPosters(posters);
            posterSlider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getBaseContext(), "detect" , Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Registered outside the try, so it is attached even when building the posters failed.
        posterSlider.setOnPosterClickListener(new OnPosterClickListener() {
            @Override
            public void onClick(int position) {

                Intent intent_fullscreen = new Intent ( BEACONcontent.this, fullScreenImage.class);

                // Posters are added one per entry in order, so the slider position indexes the
                // same array; fullScreenImage receives the raw entry string, either the drawable
                // path or the URL.
                String immagine = selected_beacon_immagini[(position)];
                intent_fullscreen.putExtra("selected_image", immagine);

                BEACONcontent.this.startActivity(intent_fullscreen);


                Log.d("POSTER ***", "onclick");

            }
        });


        // NO IMAGES
        if ( ( selected_beacon_immagini == null ) ) {
            findViewById(R.id.separatore_image_list).setVisibility(View.GONE);
            findViewById(R.id.beacon_poster_slider).setVisibility(View.GONE);
        }

        PosterSlider videoSlider = findViewById(R.id.beacon_video_slider);

        try {
            // Video
            final List<Poster> videos = new ArrayList<>();

            for ( int i=0 ; i<selected_beacon_video.length ; i++ ) {

                // Thumbnails for local videos come from raw resources named after the video file.
                if ( selected_beacon_video [i].contains( "android_asset" )) {

                    String res_name = selected_beacon_video[i].replace(".mp4", ".jpg");
                    res_name = res_name.substring(22,selected_beacon_video[i].length()-4);
                    int resID = getResources().getIdentifier(res_name, "raw", getPackageName());

                    DrawableImage image = new DrawableImage(resID);
                    videos.add(image);
                }
                else {
                    // The remote thumbnail URL is the video URL with .mp4 swapped for .jpg, e.g.
                    // ".../tour.mp4" becomes ".../tour.jpg".
                    String video_thumb_url = selected_beacon_video[i].replace(".mp4", ".jpg");
                    videos.add ( new RemoteImage(video_thumb_url)) ;
                }
            }
            videoSlider.setPosters(videos);
            videoSlider.setOnPosterClickListener(new OnPosterClickListener() {
                @Override
                public void onClick(int position) {

                    // The chosen video is passed through singleton fields rather than intent
                    // extras, and the URL stored is the original .mp4 entry, not its thumbnail.
                    managerSingleton.getInstance(getApplicationContext()).selectedWebResource = "video";
                    managerSingleton.getInstance(getApplicationContext()).selectedWebResourceUrl = selected_beacon_video [position];

                    Intent intent = new Intent(getApplicationContext(), webResourceActivity.class);
                    // NEW_TASK is needed because the activity is started from the application
                    // context instead of from this activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                }
            });

        }
        catch (Exception e) {
            e.printStackTrace();
        }


        if ( ( selected_beacon_video == null) ) {
            findViewById(R.id.separatore_video_list).setVisibility(View.GONE);
            findViewById(R.id.beacon_video_slider).setVisibility(View.GONE);
        }

        //se è tra i preferiti
        CheckBox pref = findViewById(R.id.beacon_preferito_check);
        // The initial state is set before the listener is attached, so restoring a saved favourite
        // does not write preferences again.
        if (managerSingleton.getInstance(getApplicationContext()).favourites.contains(selected_beacon))
            pref.setChecked(true);


        // Checkbox preferiti
        pref.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                        // This local shadows the checkbox; favourites are stored as one key per
                        // beacon name with the value "++", and the key is removed when unchecked.
                        SharedPreferences pref = getApplicationContext().
                                getSharedPreferences(getString(R.string.prefs), MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();

                        if (isChecked) {
                            managerSingleton.getInstance(getApplicationContext()).favourites.add(selected_beacon);
                            editor.putString(selected_beacon, "++");
                        } else {
                            managerSingleton.getInstance(getApplicationContext()).favourites.remove(selected_beacon);
                            editor.remove(selected_beacon);
                        }

                        // commit writes synchronously, so the change is on disk before the
                        // callback returns.
                        editor.commit();

                    }
                });

        try {
            // getString throws when "AR" is missing, which leaves selected_beacon_ar null and
            // hides the button below.
            selected_beacon_ar = managerSingleton.getInstance(getApplicationContext()).getPOIinfo(selected_beacon).getString("AR");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (selected_beacon_ar == null) {
            findViewById(R.id.ar_content_button).setVisibility(View.GONE);
        }
        else {

            Button ar_button = findViewById(R.id.ar_content_button);
            ar_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent arsingle_intent = new Intent(BEACONcontent.this, ArSingle.class);
                    // ArSingle receives the AR file reference as the "ar_file" extra.
                    arsingle_intent.putExtra("ar_file", selected_beacon_ar);
                    startActivity(arsingle_intent);

                }
            });
        }

        ImageButton share_btn = findViewById(R.id.share);
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share URL is fetched from the singleton at click time, not when the screen
                // opens.
                String url = managerSingleton.getInstance(getApplicationContext()).getPoiUrl(selected_beacon);
                SFShareDialog sd = new SFShareDialog(BEACONcontent.this, BEACONcontent.this, selected_beacon, url);
                sd.show();
            }
        });


        try {
            final ArrayList<String> web_resources_list = new ArrayList<>();
            final ArrayList<String> web_resources_urls = new ArrayList<>();

            // "Web" holds an array of [name, url] pairs; names and URLs go into two parallel lists
            // so a list position also finds its URL.
            JSONArray webs = managerSingleton.getInstance(getApplicationContext()).getPOIinfo(selected_beacon).getJSONArray("Web");


            for ( int i=0 ; i<webs.length() ; i++ ) {

                JSONArray elemento = webs.getJSONArray(i);
                // Index 0 is the label shown in the list and index 1 the URL; toString turns
                // non-string JSON values into text.
                String nome_risorsa = elemento.get(0).toString();
                String url_risorsa = elemento.get(1).toString();
                web_resources_list.add(nome_risorsa);
                web_resources_urls.add(url_risorsa);
            }

            ListView listView = findViewById(R.id.web_resources_list);
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, web_resources_list);
            listView.setAdapter(arrayAdapter);

            AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                    String selected_resource = arrayAdapter.getItem(position);
                    Log.d("selected_resource:", selected_resource);

                    managerSingleton.getInstance(getApplicationContext()).selectedWebResource = selected_resource;
                    // The position maps straight into web_resources_urls because both lists were
                    // filled in the same loop.
                    managerSingleton.getInstance(getApplicationContext()).selectedWebResourceUrl = web_resources_urls.get(position);

                    Intent intent = new Intent(getApplicationContext(), webResourceActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                }
            };

            listView.setOnItemClickListener(clickListener);


        }
        catch (JSONException e) {
            e.printStackTrace();


            // A missing "Web" key or a malformed pair anywhere in it hides the whole web section,
            // since the adapter is never set.
            findViewById(R.id.web_resources_title).setVisibility(View.GONE);
            findViewById(R.id.web_resources_list).setVisibility(View.GONE);
        }

    }




}
