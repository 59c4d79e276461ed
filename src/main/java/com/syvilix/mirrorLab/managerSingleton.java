/*
 * Holds the app's shared data in one lazily built instance. The constructor reads the POI array
 * from the pois.json asset and derives the category list and a filter array that runs parallel to
 * it. It then reads favourites from shared preferences and initialises the Facebook SDK. The
 * lookups scan pois in file order, matching on "Nome_POI". A POI with no "Parent" is top-level,
 * and a POI whose "Parent" names another POI is one of that POI's beacons. The public fields let
 * one screen leave a selection for the next screen to read.
 */
package com.syvilix.mirrorLab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookSdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's state and data, one instance: the POIs read from assets/pois.json, their categories
 * and filter, the favourites, and the selections that the screens hand on to each other.
 */
public class managerSingleton {

    /**
     * Set by the first getInstance call and kept for the rest of the process.
     */
    private static managerSingleton instance;
    /**
     * getPoiUrl appends the URI-encoded POI name to this base, so a space becomes %20.
     */
    public static final String HOME_URL = "https://www.app-home.example/mirror-lab/";

    /**
     * The application context, not the caller's, so the long-lived instance holds no reference to
     * an activity.
     */
    private final Context context;
    /**
     * JSON objects in file order; the index-based getters index into this list.
     */
    public ArrayList<JSONObject> pois = new ArrayList<>();
    /** Entry 0 is the spinner's title; then each POI category once, in the order of pois. */
    public ArrayList<String> categories = new ArrayList<>();
    /**
     * Same length and order as categories, title entry included: entry i says whether
     * categories.get(i) is shown.
     */
    public boolean[] categories_map_filter;
    /**
     * Rebuilt only by calcActiveCategories, so it is stale after a change to categories_map_filter
     * until that method runs.
     */
    public ArrayList<String> active_categories = new ArrayList<>();
    public ArrayList<String> favourites = new ArrayList<>();
    /**
     * Hand-off values, null until a screen sets them; webResourceActivity shows
     * selectedWebResourceUrl under the title selectedWebResource.
     */
    public String selectedBEACON, POItoGo, selectedWebResource, selectedWebResourceUrl;
    public boolean gotoPOI, open_notification;

    private managerSingleton(Context context) {
        this.context = context.getApplicationContext();
        categories.add("Categorie");
        // The delimiter \A matches only at the start of input, so next() returns the whole stream
        // as one token.
        try (Scanner scanner = new Scanner(context.getAssets().open("pois.json"), "UTF-8")) {
            JSONArray data = new JSONArray(scanner.useDelimiter("\\A").next());
            for (int i = 0; i < data.length(); i++) {
                JSONObject poi = data.getJSONObject(i);
                pois.add(poi);
                // optString yields "" for a missing "Categoria", so such POIs share one "" entry.
                // The contains check keeps first-seen order, e.g. Categorie, Monumenti, Musei,
                // Servizi.
                if (!categories.contains(poi.optString("Categoria")))
                    categories.add(poi.optString("Categoria"));
            }
        } catch (IOException | JSONException e) {
            // A read or parse failure is only logged; pois keeps whatever was added before it, and
            // the filter below is still sized.
            Log.e("***", e.toString());
        }
        // Sized after loading so it matches categories; every entry starts true, so all categories
        // start shown.
        categories_map_filter = new boolean[categories.size()];
        Arrays.fill(categories_map_filter, true);

        // favourites are the preference keys whose value is "++"
        for (Map.Entry<String, ?> entry : context.getSharedPreferences(context.getString(R.string.prefs), Context.MODE_PRIVATE).getAll().entrySet()) {
            // Preference values are Objects, so "++".equals works for non-string values too; keys
            // with any other value are ignored.
            if ("++".equals(entry.getValue()))
                favourites.add(entry.getKey());
        }
        FacebookSdk.sdkInitialize(this.context);
    }

    /**
     * Synchronized so concurrent first calls build a single instance; the context only matters on
     * that first call.
     */
    public static synchronized managerSingleton getInstance(Context context) {
        if (instance == null)
            instance = new managerSingleton(context);
        return instance;
    }

    /**
     * Example: flags true, true, false, true over Categorie, Monumenti, Musei, Servizi give
     * Categorie, Monumenti, Servizi.
     */
    public void calcActiveCategories() {
        active_categories.clear();
        for (int i = 0; i < categories.size(); i++) {
            if (categories_map_filter[i])
                active_categories.add(categories.get(i));
        }
    }

    /**
     * Exact, case-sensitive match; with duplicates the first in file order wins. Unknown names
     * give null, which getPOIcoords and checkPoiEconomico dereference.
     */
    public JSONObject getPOIinfo(String name) {
        for (JSONObject poi : pois) {
            if (poi.optString("Nome_POI").equals(name))
                return poi;
        }
        return null;
    }

    public String getNomePoiByIndex(int i) {
        return pois.get(i).optString("Nome_POI");
    }

    public String getCategoriaPoiByIndex(int i) {
        return pois.get(i).optString("Categoria");
    }

    /**
     * An empty query matches every name, because contains("") is true.
     */
    public ArrayList<String> getAllParentPOIS() {
        return getParentPOIs(null, "");
    }

    public ArrayList<String> getPOIsFromCategories(ArrayList<String> categories) {
        return getParentPOIs(categories, "");
    }

    /** An empty category list means any category. */
    public ArrayList<String> getPOIsFromAdvSearch(ArrayList<String> categories, String query) {
        // Unlike getPOIsFromCategories, an empty list here means no category restriction rather
        // than no results.
        return getParentPOIs(categories.isEmpty() ? null : categories, query);
    }

    /** Names of the POIs with no "Parent", of the given categories (any when null), whose name contains query, case ignored. */
    private ArrayList<String> getParentPOIs(List<String> categories, String query) {
        ArrayList<String> names = new ArrayList<>();
        for (JSONObject poi : pois) {
            String name = poi.optString("Nome_POI");
            // Both sides are lowercased, so "CIVIC" matches "Museo Civico" and "Torre Civica";
            // POIs with a "Parent" are never returned.
            if (!poi.has("Parent") && (categories == null || categories.contains(poi.optString("Categoria")))
                    && name.toLowerCase().contains(query.toLowerCase()))
                names.add(name);
        }
        return names;
    }

    /** The POIs whose "Parent" is name. */
    public Object[] getPOIbeacons(String name) {
        ArrayList<JSONObject> beacons = new ArrayList<>();
        for (JSONObject poi : pois) {
            // optString gives "" for a missing "Parent", so asking with "" returns the top-level
            // POIs.
            if (poi.optString("Parent").equals(name))
                beacons.add(poi);
        }
        return beacons.toArray();
    }

    /** {longitude, latitude} */
    public double[] getPOIcoords(String name) {
        JSONObject poi = getPOIinfo(name);
        // Longitude comes first; optDouble yields NaN for a missing or non-numeric field.
        return new double[]{poi.optDouble("Lon"), poi.optDouble("Lat")};
    }

    public boolean checkPoiEconomico(String name) {
        // optBoolean is false when the field is missing or not a boolean.
        return getPOIinfo(name).optBoolean("Economico");
    }

    public String getPoiUrl(String name) {
        return HOME_URL + Uri.encode(name);
    }

    public void shareFB(String url, Activity activity) {
        // The address is encoded again, so a %20 from getPoiUrl reaches the sharer as %2520.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(url))));
    }

    public void shareTwitter(String text, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(text))));
    }

    public void message(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static String[] getStringArray(JSONArray array) {
        String[] strings = new String[array.length()];
        for (int i = 0; i < array.length(); i++)
            strings[i] = array.optString(i);
        return strings;
    }

    /** The int field called name in c (such as R.drawable), or -1 when there is none. */
    public static int getResId(String name, Class<?> c) {
        try {
            // getInt(null) reads a static field; any failure (no such public field, a non-int or
            // instance field) gives -1.
            return c.getField(name).getInt(null);
        } catch (Exception e) {
            return -1;
        }
    }
}
