package com.syvilix.mirrorLab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.syvilix.mirrorLab.ui.POIcontent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers: the app's state rebuilt, its screens reached as a user reaches them. */
class Screens {

    /** Drops the app's state: the next use rebuilds it from the data and the preferences, as a restart does. */
    static void restart() throws Exception {
        Field instance = managerSingleton.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app started, then switched by its bottom navigation to item. */
    static MainActivity start(int item) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(item);
        idle();
        return main;
    }

    static int destination(Activity main) {
        return Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    /** The root view of the screen that the navigation shows. */
    static ViewGroup screen(Activity main) {
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.nav_host_fragment)).getChildAt(0);
    }

    /** The place the map was moved to, as its stand-in shows it: "lat, lon". */
    static String mapPosition(Activity main) {
        return ((TextView) screen(main).getChildAt(0)).getText().toString();
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            names.add(list.getItemAtPosition(i).toString());
        return names;
    }

    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** The address of the last started activity, a view intent. */
    static String viewed() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** The activity that was started last, built from its intent; it must be of class c. */
    static <T extends Activity> T open(Class<T> c) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The content screen of a POI, reached from the list, its dialog and Contenuti. */
    static POIcontent content(String name) {
        ListView list = start(R.id.navigation_dashboard).findViewById(R.id.searchResultsListView);
        tap(list, names(list).indexOf(name));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonContenuti).performClick();
        return open(POIcontent.class);
    }
}
