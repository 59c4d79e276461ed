package com.syvilix.mirrorLab.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;

import com.syvilix.mirrorLab.POIlistAdapter;
import com.syvilix.mirrorLab.R;
import com.syvilix.mirrorLab.managerSingleton;

import java.util.ArrayList;

/**
 * Screen that lists all parent POIs, narrows them by the search text on each change, and opens an
 * ElementDialog for a tapped entry. A broadcast can close it and ask the app to go to the map.
 */
public class advancedSearch extends AppCompatActivity {

    private String selected_poi;
    private BroadcastReceiver receiver_goto_map_from_adv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_search);
        // Hide actionbar
        getSupportActionBar().hide();

        final SearchView search_view = findViewById(R.id.search_view_input);

        // Close activity
        Button close = findViewById(R.id.close_adv_search);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("***", "onClick close");
                advancedSearch.this.finish();
            }
        });

        // Make the search view clickable in all area
        search_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands the view so a tap anywhere on it opens the text input, not only on the
                // icon.
                search_view.setIconified(false);
            }
        });

        // BroadcastReceiver that closes Advanced Search and requests going to the map
        IntentFilter filter_goto_map_from_adv = new IntentFilter("com.syvilix.mirrorLab.closeAdvSearchAndSendGotoMap");
        // Handles one request only: the receiver unregisters itself on the first broadcast, before
        // finishing the activity.
        receiver_goto_map_from_adv = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("***", "-> goto map");

                // Unregister this receiver
                unregisterReceiver(this);
                receiver_goto_map_from_adv = null;

                // Send the "gotomap" broadcast after a short delay
                Handler handler_refresh_mapview = new Handler();
                // finish() runs right away, so the gotomap broadcast goes out 1500 ms after this
                // activity has started closing. The Handler is bound to this thread's looper, so
                // it still fires after finish.
                handler_refresh_mapview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i2 = new Intent("com.syvilix.mirrorLab.gotomap");
                        sendBroadcast(i2);
                    }
                }, 1500);

                // close this activity too
                advancedSearch.this.finish();
            }
        };
        registerReceiver(receiver_goto_map_from_adv, filter_goto_map_from_adv);

        // At creation display all the POIs
        ArrayList<String> list_parent_pois = managerSingleton.getInstance(getBaseContext()).getAllParentPOIS();
        final ListView searchResultsLV = findViewById(R.id.adv_search_results);
        final POIlistAdapter adapter = new POIlistAdapter(getBaseContext(), R.layout.list_item_001, list_parent_pois);
        searchResultsLV.setAdapter(adapter);

        // Define the on-click listener for the list items
        searchResultsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // get the text of the selected POI
                selected_poi = adapter.getItem(position);
                // The tapped name goes both to the constructor and to the dialog's field. Opening
                // it from here is marked with caller "advSearch".
                ElementDialog diag = new ElementDialog(advancedSearch.this, selected_poi);
                diag.selected_poi = selected_poi;
                diag.caller_class = "advSearch";
                diag.show();
            }
        });

        final Button search = findViewById(R.id.adv_search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("***", "onClick search");

                // get the POIs matching the query; the category list is left empty
                ArrayList<String> active_categories = new ArrayList<>();

                // The query text is passed as typed, including an empty string once the field is
                // cleared.
                ArrayList<String> filtered_pois = managerSingleton.getInstance(getBaseContext()).getPOIsFromAdvSearch(active_categories, search_view.getQuery().toString());

                // Update the list view
                final POIlistAdapter categories_filtered_adapter = new POIlistAdapter(getBaseContext(), R.layout.list_item_001, filtered_pois);
                // The item listener is replaced as well, so a tapped position is looked up in the
                // filtered adapter rather than the initial full list.
                searchResultsLV.setAdapter(categories_filtered_adapter);

                // Define the on-click listener for the list items
                searchResultsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // get the text of the selected POI
                        selected_poi = categories_filtered_adapter.getItem(position);
                        ElementDialog diag = new ElementDialog(advancedSearch.this, selected_poi);
                        diag.selected_poi = selected_poi;
                        diag.caller_class = "advSearch";
                        diag.show();
                    }
                });
            }
        });

        // Set on text change listener, when the user change the text in search view
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // call the same callback when the query change
            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke reruns the whole search through the button's click handler.
                search.callOnClick();
                return true;
            }

            // when submit query
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Results are already current from text changes. Returning true keeps SearchView
                // from running its own submit action.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still registered when the screen closes before any goto-map request
        if (receiver_goto_map_from_adv != null)
            unregisterReceiver(receiver_goto_map_from_adv);
    }
}
