/*
 * Robolectric checks of the POI list screen, its category spinner, its POI dialog and the advanced
 * search, plus the manager methods behind them. Screens.start opens MainActivity on a
 * bottom-navigation destination. Each test then drives views directly with clicks, drop-down rows
 * and search queries. Where a broadcast or a navigation has to be delivered first, the main looper
 * is idled before the check. Dialogs are read back through ShadowDialog.getLatestDialog.
 */
package com.syvilix.mirrorLab;

import static com.syvilix.mirrorLab.Screens.destination;
import static com.syvilix.mirrorLab.Screens.idle;
import static com.syvilix.mirrorLab.Screens.mapPosition;
import static com.syvilix.mirrorLab.Screens.names;
import static com.syvilix.mirrorLab.Screens.open;
import static com.syvilix.mirrorLab.Screens.start;
import static com.syvilix.mirrorLab.Screens.tap;
import static com.syvilix.mirrorLab.Screens.viewed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.syvilix.mirrorLab.ui.POIcontent;
import com.syvilix.mirrorLab.ui.advancedSearch;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {

    /**
     * The POIs with no "Parent", in file order; beacons such as the Sala rooms never appear in
     * these lists.
     */
    private static final List<String> TOP_LEVEL = Arrays.asList("Fontana del Lago", "Museo Civico", "Torre Civica", "Bar Centrale");

    @Before
    public void restart() throws Exception {
        Screens.restart();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTopLevelPOIsOfTheCategoriesCheckedInTheSpinner() {
        MainActivity main = start(R.id.navigation_dashboard);
        ListView list = main.findViewById(R.id.searchResultsListView);
        TextView label = main.findViewById(R.id.text_categories);
        assertEquals(TOP_LEVEL, names(list));

        Spinner spinner = main.findViewById(R.id.spinner_categories);
        // Row 0 is the spinner's title and has no usable check box.
        assertEquals(View.INVISIBLE, spinner.getAdapter().getDropDownView(0, null, spinner).findViewById(R.id.checkbox).getVisibility());
        // Row 1 is Monumenti. A freshly built row is bound to the same StateVO, so clicking it
        // flips the shared state and sends the check-changed broadcast.
        View monumenti = spinner.getAdapter().getDropDownView(1, null, spinner).findViewById(R.id.checkbox);
        monumenti.performClick();
        // Idling lets the broadcast reach the list screen and the list refresh before the checks.
        idle();
        // Unchecking Monumenti drops Fontana del Lago and Torre Civica.
        assertEquals(Arrays.asList("Museo Civico", "Bar Centrale"), names(list));
        // The label lists the still-checked categories, each after a space, without the title.
        assertEquals(" Musei Servizi", label.getText().toString());

        // Checking Monumenti again restores file order rather than appending the two POIs at the
        // end.
        monumenti.performClick();
        idle();
        assertEquals(TOP_LEVEL, names(list));
        assertEquals(" Monumenti Musei Servizi", label.getText().toString());
    }

    @Test
    public void tappingAPOIOpensItsDialogWithItsSummaryOrContactLines() {
        ListView list = start(R.id.navigation_dashboard).findViewById(R.id.searchResultsListView);
        tap(list, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Fontana del Lago", text(dialog, R.id.dialog_name));
        assertEquals("Fontana ottocentesca in riva al lago.", text(dialog, R.id.dialog_abstract));

        // Position 3 is Bar Centrale, whose abstract holds address lines and contact links instead
        // of a summary.
        tap(list, 3);
        dialog = ShadowDialog.getLatestDialog();
        Spanned contacts = (Spanned) ((TextView) dialog.findViewById(R.id.dialog_abstract)).getText();
        assertTrue(contacts.toString().startsWith("Piazza del Duomo 1\n\nMilano"));
        List<String> links = new ArrayList<>();
        for (URLSpan link : contacts.getSpans(0, contacts.length(), URLSpan.class))
            links.add(link.getURL());
        // Links are expected in the order phone, mail, web.
        assertEquals(Arrays.asList("tel:+39 02 0000000", "mailto:info@bar-centrale.example", "https://bar-centrale.example"), links);
        assertFalse(dialog.findViewById(R.id.dialogButtonContenuti).isEnabled());
    }

    @Test
    public void dialogNavigatesOpensTheContentShowsThePOIOnTheMapAndCloses() {
        MainActivity main = start(R.id.navigation_dashboard);
        ListView list = main.findViewById(R.id.searchResultsListView);
        tap(list, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialogButtonNaviga).performClick();
        // The geo query puts latitude first, the reverse of getPOIcoords' order.
        assertEquals("geo:0,0?q=45.4654,9.1859 (piazza)", viewed());

        dialog.findViewById(R.id.dialogButtonContenuti).performClick();
        POIcontent content = open(POIcontent.class);
        assertEquals("Fontana del Lago", ((TextView) content.findViewById(R.id.poi_name)).getText().toString());
        // Starting the content screen leaves the dialog open; Esci is what dismisses it.
        dialog.findViewById(R.id.dialogButtonEsci).performClick();
        assertFalse(dialog.isShowing());

        tap(list, 1);
        // Position 1 is Museo Civico; this button switches the bottom navigation to the map.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonVisualizzaSuMappa).performClick();
        idle();
        assertEquals(R.id.navigation_map, destination(main));
        // The map reports its centre as latitude and longitude with four decimals.
        assertEquals("45.4670, 9.1900", mapPosition(main));
    }

    @Test
    public void searchNarrowsOnEachKeystrokeAndAHitGoesToTheMap() {
        MainActivity main = start(R.id.navigation_dashboard);
        main.findViewById(R.id.adv_search).performClick();
        advancedSearch search = open(advancedSearch.class);
        ListView results = search.findViewById(R.id.adv_search_results);
        SearchView input = search.findViewById(R.id.search_view_input);
        assertEquals(TOP_LEVEL, names(results));
        // Submitting false filters while typing, and case is ignored.
        input.setQuery("CIVIC", false);
        assertEquals(Arrays.asList("Museo Civico", "Torre Civica"), names(results));
        input.setQuery("", false);
        assertEquals(TOP_LEVEL, names(results));

        input.setQuery("torre", false);
        tap(results, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonVisualizzaSuMappa).performClick();
        idle();
        // Choosing the map from the search finishes the search screen first.
        assertTrue(search.isFinishing());
        // The map destination is only reached after the clock advances, so 1.5 s of looper time is
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(R.id.navigation_map, destination(main));
        assertEquals("45.4640, 9.1880", mapPosition(main));
    }

    @Test
    public void aListShownAgainListensOnceForCategoriesAndTheMap() {
        BottomNavigationView navigation = start(R.id.navigation_dashboard).findViewById(R.id.nav_view);
        // Leaving the list for the map and coming back creates the list screen again.
        for (int item : new int[]{R.id.navigation_map, R.id.navigation_dashboard}) {
            navigation.setSelectedItemId(item);
            idle();
        }
        for (String action : new String[]{"com.syvilix.mirrorLab.checkCahanged", "com.syvilix.mirrorLab.gotomap"})
            assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).size());
    }

    @Test
    public void activeCategoriesAndSearchKeepToTopLevelPOIs() {
        managerSingleton manager = managerSingleton.getInstance(RuntimeEnvironment.getApplication());
        // Index 2 is Musei.
        manager.categories_map_filter[2] = false;
        manager.calcActiveCategories();
        // The title stays in the list because its flag is still true.
        assertEquals(Arrays.asList("Categorie", "Monumenti", "Servizi"), manager.active_categories);
        // The title entry matches no POI, so only the real categories filter.
        assertEquals(Arrays.asList("Fontana del Lago", "Torre Civica", "Bar Centrale"), manager.getPOIsFromCategories(manager.active_categories));

        // The empty list means any category, but "sala" matches only beacons, which have a
        // "Parent", so nothing is returned.
        assertEquals(new ArrayList<String>(), manager.getPOIsFromAdvSearch(new ArrayList<String>(), "sala"));
        // Torre Civica also contains "civic" but is left out by the category.
        assertEquals(Arrays.asList("Museo Civico"), manager.getPOIsFromAdvSearch(new ArrayList<>(Arrays.asList("Musei")), "civic"));
    }
}
