package com.syvilix.mirrorLab;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start of the app here: Robolectric, its host, starts MainActivity on the shipped data and
 * this prints what each screen of the bottom navigation shows. It asserts nothing and is no test
 * (the test run leaves it out): run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navView = activity.findViewById(R.id.nav_view);
        for (int item : new int[]{R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_map}) {
            navView.setSelectedItemId(item);
            Screens.idle();
            System.out.println("== " + Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getLabel());
            print(activity.findViewById(R.id.nav_host_fragment), "");
        }
    }

    /** Each shown view, indented by depth: its class, its id and its text. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
