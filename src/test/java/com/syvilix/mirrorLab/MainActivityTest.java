/*
 * Robolectric checks of MainActivity's three destinations, the home WebView, the osmdroid map
 * screen and the marker info window. Screens.start opens MainActivity on a chosen
 * bottom-navigation item. No page is really loaded, so the home WebView's page-finished and error
 * behaviour is driven by calling its WebViewClient callbacks through ShadowWebView. The map
 * screen's child views are found by position: two leading children, then a marker and its label
 * for each POI.
 */
package com.syvilix.mirrorLab;

import static com.syvilix.mirrorLab.Screens.destination;
import static com.syvilix.mirrorLab.Screens.mapPosition;
import static com.syvilix.mirrorLab.Screens.open;
import static com.syvilix.mirrorLab.Screens.screen;
import static com.syvilix.mirrorLab.Screens.start;
import static com.syvilix.mirrorLab.Screens.viewed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.syvilix.mirrorLab.ui.myMarkerInfoWindow;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.MapTileProviderArray;
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The same base as managerSingleton.HOME_URL; the home screen is expected to load exactly this
     * address.
     */
    private static final String HOME = "https://www.app-home.example/mirror-lab/";

    @Before
    public void restart() throws Exception {
        Screens.restart();
    }

    @Test
    public void startsOnHomeAndTheBottomNavigationReachesTheListAndTheMap() {
        MainActivity main = start(R.id.navigation_home);
        assertEquals(R.id.navigation_home, destination(main));
        // text_home is a WebView, whatever the id suggests.
        assertTrue(main.findViewById(R.id.text_home) instanceof WebView);

        main = start(R.id.navigation_dashboard);
        assertEquals(R.id.navigation_dashboard, destination(main));
        // The list holds the four top-level POIs only.
        assertEquals(4, ((ListView) main.findViewById(R.id.searchResultsListView)).getCount());

        main = start(R.id.navigation_map);
        assertEquals(R.id.navigation_map, destination(main));
    }

    @Test
    public void homeShowsThePageOnceItHasLoaded() {
        MainActivity main = start(R.id.navigation_home);
        WebView page = main.findViewById(R.id.text_home);
        ShadowWebView web = shadowOf(page);
        assertEquals(HOME, web.getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        // The page stays hidden until onPageFinished runs.
        assertEquals(View.INVISIBLE, page.getVisibility());

        // Robolectric loads no real pages, so the client callback is invoked by hand.
        web.getWebViewClient().onPageFinished(page, HOME);
        // Finishing the page triggers a javascript: load, shows the page and hides the loading
        // logo.
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:"));
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.logo_image_view_loading).getVisibility());
    }

    @Test
    public void homeReplacesThePageWithTheWarningWhenTheMainPageFails() {
        MainActivity main = start(R.id.navigation_home);
        WebView page = main.findViewById(R.id.text_home);
        // a failed request, for the main page or not: isForMainFrame() answers mainFrame[0]
        boolean[] mainFrame = {false};
        // The proxy answers getUrl with HOME and every other call with mainFrame[0], which is what
        // isForMainFrame returns.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(HOME) : mainFrame[0]);
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };

        // A failed sub-resource leaves the page alone: nothing is loaded with a base URL.
        shadowOf(page).getWebViewClient().onReceivedError(page, request, error);
        assertEquals(null, shadowOf(page).getLastLoadDataWithBaseURL());

        mainFrame[0] = true;
        // A failed main page shows a toast and replaces the content with the warning HTML.
        shadowOf(page).getWebViewClient().onReceivedError(page, request, error);
        assertEquals("ATTENZIONE - ERRORE DI RETE", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("ERRORE DI RETE"));
    }

    @Test
    public void mapShowsTilesAMarkerAndLabelPerPOIAndAMarkerOpensTheMapDialog() {
        MainActivity main = start(R.id.navigation_map);
        ViewGroup map = screen(main);
        // With no POI chosen, the map starts at 0, 0.
        assertEquals("0.0000, 0.0000", mapPosition(main));
        // Child 1 shows the tile source's base address.
        assertEquals("https://a.tile.openstreetmap.org/", ((TextView) map.getChildAt(1)).getText().toString());
        // then a marker and its label for each of the 6 POIs; the fifth is Torre Civica
        assertEquals(2 + 2 * 6, map.getChildCount());
        // Marker i sits at child 2 + 2i, and its label follows it.
        assertEquals("Torre Civica", ((TextView) map.getChildAt(2 + 2 * 4 + 1)).getText().toString());

        // Clicking Torre Civica's marker opens the map's POI dialog.
        map.getChildAt(2 + 2 * 4).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialogButtonNaviga).performClick();
        // Here the coordinates are printed as plain doubles, so 45.4640 appears as 45.464.
        assertEquals("geo:0,0?q=45.464,9.188", viewed());

        // On the map dialog, Contenuti opens the AR page, not POIcontent.
        dialog.findViewById(R.id.dialogButtonContenuti).performClick();
        open(ArSingle.class);
        dialog.findViewById(R.id.dialogButtonEsci).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void markerInfoWindowShowsItsTitle() {
        // A tile provider with no module providers, so building the MapView fetches nothing.
        MapView mapView = new MapView(RuntimeEnvironment.getApplication(),
                new MapTileProviderArray(TileSourceFactory.DEFAULT_TILE_SOURCE, null, new MapTileModuleProviderBase[0]));
        myMarkerInfoWindow window = new myMarkerInfoWindow(R.layout.marker_info_window, mapView, "Fontana del Lago");

        // No marker is passed; GeoPoint takes latitude, then longitude.
        window.open(null, new GeoPoint(45.4654, 9.1859), 0, 0);
        assertTrue(window.isOpen());
        assertEquals("Fontana del Lago", ((TextView) window.getView().findViewById(R.id.infoMarkerTitle)).getText().toString());
    }
}
