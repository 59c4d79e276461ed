/*
 * Robolectric checks of the POI and beacon content screens and of managerSingleton.getResId. They
 * cover the sections built from a POI's data, the poster and video sliders, and the favourite
 * check box with its preferences. They also cover the AR and web-resource pages, sharing, and
 * beacons opened from a notification. Screens.content opens POIcontent for a POI name, and
 * Screens.open picks up the activity a click has started. The helpers below find views by child
 * position, so they depend on how the layouts nest.
 */
package com.syvilix.mirrorLab;

import static com.syvilix.mirrorLab.Screens.content;
import static com.syvilix.mirrorLab.Screens.idle;
import static com.syvilix.mirrorLab.Screens.names;
import static com.syvilix.mirrorLab.Screens.open;
import static com.syvilix.mirrorLab.Screens.tap;
import static com.syvilix.mirrorLab.Screens.viewed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.syvilix.mirrorLab.ui.BEACONcontent;
import com.syvilix.mirrorLab.ui.POIcontent;
import com.syvilix.mirrorLab.ui.fullScreenImage;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class POIcontentTest {

    @Before
    public void restart() throws Exception {
        Screens.restart();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The image of a slider's poster at position. */
    private static ImageView poster(Activity screen, int slider, int position) {
        // The slider's first child is the container whose children are the posters, in order.
        return (ImageView) ((ViewGroup) ((ViewGroup) screen.findViewById(slider)).getChildAt(0)).getChildAt(position);
    }

    /** The address that a web page screen loaded. */
    private static String loaded(Activity screen) {
        // webResourceActivity sets a bare WebView as its content view, so it is the first child of
        // the content frame.
        WebView page = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void contentShowsNameDescriptionAndImagesAndAPosterOpensFullScreen() throws Exception {
        POIcontent content = content("Fontana del Lago");
        assertEquals("Fontana del Lago", text(content, R.id.poi_name));
        assertTrue(text(content, R.id.poi_description).startsWith("La fontana fu costruita nel 1862"));
        // The first poster is drawn from R.drawable.fontana.
        assertEquals(R.drawable.fontana, shadowOf(poster(content, R.id.poster_slider, 0).getDrawable()).getCreatedFromResId());

        // The second poster opens the full-screen viewer on R.drawable.lago.
        poster(content, R.id.poster_slider, 1).performClick();
        fullScreenImage full = open(fullScreenImage.class);
        PhotoView photo = full.findViewById(R.id.photo_view);
        // Picasso loads on its own threads and hands the image over after a delay on the clock
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(R.drawable.lago, shadowOf(((BitmapDrawable) photo.getDrawable()).getBitmap()).getCreatedFromResId());
        full.findViewById(R.id.dialogButtonEsci).performClick();
        // Esci finishes the full-screen viewer.
        assertTrue(full.isFinishing());
    }

    @Test
    public void videoThumbnailOpensTheVideo() {
        ImageView thumbnail = poster(content("Fontana del Lago"), R.id.video_slider, 0);
        // The video thumbnail comes from the raw resource fontana.
        assertEquals(R.raw.fontana, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());

        thumbnail.performClick();
        webResourceActivity video = open(webResourceActivity.class);
        // The video opens in webResourceActivity under the title "video", pointing at the
        // fontana.mp4 asset.
        assertEquals("video", video.getTitle().toString());
        assertEquals("file:///android_asset/fontana.mp4", loaded(video));
    }

    @Test
    public void favouriteIsKeptAcrossARestart() throws Exception {
        // Favourites are stored under the POI name with the value "++", the form managerSingleton
        // reads back at construction.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mirrorLab_prefs", 0);
        CheckBox favourite = content("Fontana del Lago").findViewById(R.id.poi_preferito_check);
        assertFalse(favourite.isChecked());
        favourite.performClick();
        assertEquals("++", prefs.getString("Fontana del Lago", null));

        // The box is checked again after the restart only because favourites are rebuilt from the
        // stored preference.
        Screens.restart();
        favourite = content("Fontana del Lago").findViewById(R.id.poi_preferito_check);
        assertTrue(favourite.isChecked());
        favourite.performClick();
        // Unchecking removes the key rather than storing a different value.
        assertFalse(prefs.contains("Fontana del Lago"));
    }

    @Test
    public void arButtonOpensTheARPage() {
        content("Fontana del Lago").findViewById(R.id.ar_content_button).performClick();
        // ArSingle builds its address from the "ar_file" extra, here the fontana_ar.html asset.
        assertEquals("file:///android_asset/fontana_ar.html", loaded(open(ArSingle.class)));
    }

    @Test
    public void beaconListOpensTheBeaconWithItsOwnSections() {
        ListView beacons = content("Museo Civico").findViewById(R.id.beacon_list);
        // The list shows the POIs whose "Parent" is Museo Civico, in file order.
        assertEquals(Arrays.asList("Sala Affreschi", "Sala Reperti"), names(beacons));

        tap(beacons, 0);
        BEACONcontent beacon = open(BEACONcontent.class);
        assertEquals("Sala Affreschi", text(beacon, R.id.beacon_name));
        // The beacon's description goes to dialog_abstract, not to a description view.
        assertEquals("Ciclo di affreschi staccati dalla chiesa di San Rocco.", text(beacon, R.id.dialog_abstract));
        // A beacon has its own posters, web resources and AR button, taken from its own entry.
        assertEquals(R.drawable.affreschi, shadowOf(poster(beacon, R.id.beacon_poster_slider, 0).getDrawable()).getCreatedFromResId());
        assertEquals(Arrays.asList("Il restauro"), names(beacon.findViewById(R.id.web_resources_list)));
        assertEquals(View.VISIBLE, beacon.findViewById(R.id.ar_content_button).getVisibility());
    }

    @Test
    public void webResourceListOpensTheResourceUnderItsName() {
        ListView resources = content("Fontana del Lago").findViewById(R.id.web_resources_list);
        assertEquals(Arrays.asList("Storia della fontana"), names(resources));

        tap(resources, 0);
        webResourceActivity page = open(webResourceActivity.class);
        assertEquals("Storia della fontana", page.getTitle().toString());
        // The page's title is the resource's name, and it loads the storia.html asset.
        assertEquals("file:///android_asset/storia.html", loaded(page));
    }

    @Test
    public void shareSendsTheAddressToFacebookAndTheSummaryToTwitter() {
        content("Fontana del Lago").findViewById(R.id.share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.dialogButtonFB).performClick();
        // Worked encoding: getPoiUrl turns each space into %20; shareFB encodes the whole address
        // again, so : and / become %3A and %2F and %20 becomes %2520.
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=https%3A%2F%2Fwww.app-home.example%2Fmirror-lab%2FFontana%2520del%2520Lago", viewed());

        share.findViewById(R.id.dialogButtonTWT).performClick();
        // Twitter gets the POI's summary, encoded once.
        assertEquals("https://twitter.com/intent/tweet?text=Fontana%20ottocentesca%20in%20riva%20al%20lago.", viewed());
        share.findViewById(R.id.dialogButtonEsci).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void sectionsWithNoDataAreHidden() {
        // Torre Civica has no images, videos, AR page, beacons or web resources, so each section
        // and its separator is GONE.
        POIcontent content = content("Torre Civica");
        for (int id : new int[]{R.id.separatore_image_list, R.id.poster_slider, R.id.separatore_video_list, R.id.video_slider,
                R.id.ar_content_button, R.id.separatore_beacon_list, R.id.beacon_list, R.id.web_resources_title, R.id.web_resources_list})
            assertEquals(View.GONE, content.findViewById(id).getVisibility());

        // a POI with no description still shows its images and videos
        managerSingleton.getInstance(RuntimeEnvironment.getApplication()).getPOIinfo("Fontana del Lago").remove("Descrizione");
        // getPOIinfo returns the object held in pois, so removing the field changes what the next
        // screen reads.
        content = content("Fontana del Lago");
        // A missing description shows as empty text.
        assertEquals("", text(content, R.id.poi_description));
        assertEquals(View.VISIBLE, content.findViewById(R.id.poster_slider).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.video_slider).getVisibility());
    }

    @Test
    public void beaconFromANotificationIsShownAndChiudiClearsTheNotification() {
        managerSingleton manager = managerSingleton.getInstance(RuntimeEnvironment.getApplication());
        // Opening a beacon from a notification relies on this flag already being set.
        manager.open_notification = true;
        // The beacon is named by the "beacon_from_notification" extra rather than by a tap in a
        // list.
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), BEACONcontent.class).putExtra("beacon_from_notification", "Sala Reperti");
        BEACONcontent beacon = Robolectric.buildActivity(BEACONcontent.class, notification).setup().get();
        assertEquals("Sala Reperti", text(beacon, R.id.beacon_name));
        // Sala Reperti has no posters, so its slider is hidden.
        assertEquals(View.GONE, beacon.findViewById(R.id.beacon_poster_slider).getVisibility());

        beacon.findViewById(R.id.close_beacon_content).performClick();
        // Chiudi clears open_notification and finishes the screen.
        assertFalse(manager.open_notification);
        assertTrue(beacon.isFinishing());
    }

    @Test
    public void resIdIsMinusOneForAMissingName() {
        assertEquals(R.drawable.lago, managerSingleton.getResId("lago", R.drawable.class));
        // A name with no matching R.drawable field falls into getResId's catch and gives -1.
        assertEquals(-1, managerSingleton.getResId("missing", R.drawable.class));
    }
}
