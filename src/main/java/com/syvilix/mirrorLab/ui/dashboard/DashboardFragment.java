/*
 * Builds the dashboard screen from the POI and category data held by managerSingleton. The list
 * first shows the names of POIs whose category is active and that have no "Parent" value, and
 * tapping a name opens an ElementDialog for it. A spinner of category checkboxes is seeded from
 * categories_map_filter. Two broadcast receivers are registered in onCreateView and unregistered
 * in onDestroyView. One navigates to the map and sets gotoPOI. The other rebuilds the list from
 * the checked categories and writes the changed checkbox back to categories_map_filter. The header
 * image and the search menu item both start the advancedSearch activity.
 */
package com.syvilix.mirrorLab.ui.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.syvilix.mirrorLab.POIlistAdapter;
import com.syvilix.mirrorLab.R;
import com.syvilix.mirrorLab.managerSingleton;
import com.syvilix.mirrorLab.ui.CategoriesAdapter;
import com.syvilix.mirrorLab.ui.ElementDialog;
import com.syvilix.mirrorLab.ui.StateVO;
import com.syvilix.mirrorLab.ui.advancedSearch;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;

public class DashboardFragment extends Fragment {

    private DashboardViewModel dashboardViewModel;
    /**
     * Name of the POI last tapped in either the initial or the filtered list; each tap overwrites
     * it before the dialog is built.
     */
    private String selected_poi;
    // registered while the view lives, unregistered when it is destroyed
    private BroadcastReceiver receiver_goto_map_from_adv, receiver;
    public DashboardFragment() {

    }

    public static DashboardFragment newInstance() {
        DashboardFragment fragment = new DashboardFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // ViewModelProviders.of(this) scopes the model to this fragment, so the same
        // DashboardViewModel is returned across view recreations.
        dashboardViewModel = ViewModelProviders.of(this).get(DashboardViewModel.class);
        final View root = inflater.inflate(R.layout.fragment_dashboard, container, false);
        dashboardViewModel.getText().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
            }
        });



        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
        final ImageView adv;

        adv = root.findViewById(R.id.adv_search);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached only to adv, so this check always holds; it only
                // matters if the listener is reused for other views.
                if(v.equals(adv)){
                    Intent intent_search = new Intent(DashboardFragment.this.getActivity(), advancedSearch.class);

                    startActivity(intent_search);


                }

            }
        };


        adv.setOnClickListener(clickListener);



        final TextView text_categories = root.findViewById(R.id.text_categories);

        Log.d("** tutti i nomi dei poi", "");
        // Both arrays are sized from the pois count, and slot i of each matches pois.get(i); the
        // filtering loop below depends on that alignment.
        String[] poi_names = new String[managerSingleton.getInstance(this.getContext()).pois.size()];
        String[] poi_categories = new String[managerSingleton.getInstance(this.getContext()).pois.size()];
        for (int i = 0; i < managerSingleton.getInstance(this.getContext()).pois.size(); i++) {
            String nome_poi = managerSingleton.getInstance(getContext()).getNomePoiByIndex(i);
            String cat_poi = managerSingleton.getInstance(getContext()).getCategoriaPoiByIndex(i);
            poi_names[i] = nome_poi;
            poi_categories[i] = cat_poi;
        }

        final ArrayList<String> list_parent_pois = new ArrayList<String>();
        Log.d("** tutti i nomi dei poi", "for (int i = 0; i < managerSingleton.getInstance(getContext()).pois.size(); i++)");
        // Runs before the loop that reads active_categories, so that list is filled when each
        // POI's category is tested against it.
        managerSingleton.getInstance(getContext()).calcActiveCategories();
        managerSingleton.getInstance(getContext()).message("CARICAMENTO DATI");

        for (int i = 0; i < managerSingleton.getInstance(getContext()).pois.size(); i++) {
            // indexOf returns -1 for a category not in active_categories. For example, with
            // active_categories ["A"], a POI of category "A" passes and a POI of category "B" is
            // skipped.
            if (managerSingleton.getInstance(getContext()).active_categories.indexOf(poi_categories[i]) != -1) {
                boolean parented = false;
                // getString throws JSONException when "Parent" is absent, so reaching the next
                // line means the POI has a parent. Such child POIs are left out, and only
                // top-level names are listed.
                try {
                    managerSingleton.getInstance(getContext()).pois.get(i).getString("Parent");
                    parented = true;
                } catch (JSONException e) {
                }
                if (!parented) {
                    list_parent_pois.add(poi_names[i]);
                }
            }
        }

        Log.d("** tutti i nomi dei poi", "searchResultsLV.setOnItemClickListener");
        final ListView searchResultsLV = root.findViewById(R.id.searchResultsListView);
        final POIlistAdapter adapter = new POIlistAdapter(getContext(), R.layout.list_item_001, list_parent_pois);

        Log.d("poi size  ",""+list_parent_pois.size());


        searchResultsLV.setAdapter(adapter);
        searchResultsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, int position, long l) {
                managerSingleton.getInstance(getContext()).message("CARICAMENTO DATI");
                // The adapter holds the names, so selected_poi is the display name at the tapped
                // position and not an index into pois.
                selected_poi = adapter.getItem(position);//recuperare il poi selezionato

                final ElementDialog diag = new ElementDialog(getContext(), selected_poi);
                diag.setOwnerActivity(getActivity());
                diag.selected_poi = selected_poi;//anche qui nel costrutto va selected poi
                diag.show();

            }
        });


        Spinner dropdownCategories = root.findViewById(R.id.spinner_categories);

        // Arrays.copyOf with String[].class throws ArrayStoreException if any category is not a
        // String; the spinner order follows the iteration order of categories.
        Object[] all_categories = managerSingleton.getInstance(getContext()).categories.toArray();// tutte le categorie
        final String[] categorie = Arrays.copyOf(all_categories,
                all_categories.length, String[].class);
        //to create ArrayList that contains state objects
        final ArrayList<StateVO> listVOs = new ArrayList<>();
        for (int i = 0; i < categorie.length; i++) {
            StateVO stateVO = new StateVO();
            stateVO.setTitle(categorie[i]);
            // categories_map_filter is indexed in the same order as categories, so checkbox i
            // starts with the stored filter for category i. The array must be at least as long as
            // categories.
            boolean val_cat = managerSingleton.getInstance(getContext()).categories_map_filter[i];
            stateVO.setSelected(val_cat);
            listVOs.add(stateVO);
        }

        CategoriesAdapter myAdapter = new CategoriesAdapter(getContext(), 0, listVOs);
        // attaching data adapter to spinner
        dropdownCategories.setAdapter(myAdapter);


        // Without this call, onCreateOptionsMenu is never invoked for this fragment and the search
        // menu item does not appear.
        setHasOptionsMenu(true);

        IntentFilter filter_goto_map_from_adv = new IntentFilter("com.syvilix.mirrorLab.gotomap");
        receiver_goto_map_from_adv = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    Log.d("***", "-> goto map");
                    // gotoPOI is set only after navigation succeeds; if navigate throws, the flag
                    // stays unchanged.
                    Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.navigation_map);

                    managerSingleton.getInstance(getContext()).gotoPOI = true;
                    // The receiver removes itself after a successful navigation, and nulling the
                    // field makes onDestroyView skip a second unregister, which would throw
                    // IllegalArgumentException.
                    getContext().unregisterReceiver(this);
                    receiver_goto_map_from_adv = null;

                }
                catch (Exception x) {
                    Log.e("***", x.toString());
                }
            }
        };
        // A new receiver is registered on every onCreateView call, and dropped in onDestroyView.
        getContext().registerReceiver(receiver_goto_map_from_adv, filter_goto_map_from_adv);
        /**
         * Listener dei cambi di scelta nell'elenco delle categorie, serve a listare i pois delle categorie attive
         */
        IntentFilter filter = new IntentFilter("com.syvilix.mirrorLab.checkCahanged");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // A missing extras Bundle throws NullPointerException here, and the outer
                    // catch logs it; a missing "position" key yields 0.
                    int position = intent.getExtras().getInt("position");
                    boolean isChecked = intent.getExtras().getBoolean("isChecked");
                    Object[] all_categories = managerSingleton.getInstance(getContext()).categories.toArray();// tutte le categorie
                    final String[] categorie = Arrays.copyOf(all_categories, all_categories.length, String[].class);

                    final StringBuilder active_categoriesList = new StringBuilder();
                    final ArrayList<String> active_categories = new ArrayList<>();


                    // The active set is rebuilt from the checkbox states in listVOs, not from the
                    // broadcast extras, so listVOs must have an entry for every category index or
                    // the outer catch swallows the failure.
                    for (int i = 0; i < categorie.length; i++) {
                        boolean checked = listVOs.get(i).isSelected();
                        Log.d("element", i + " " + checked);
                        if (checked) {
                            active_categories.add(categorie[i]);
                            // Category 0 still counts as active for filtering but is left out of
                            // the header text. For example, with categories 0 and 2 checked, the
                            // text is " " plus the title of 2.
                            if (i != 0)
                                active_categoriesList.append(" " + listVOs.get(i).getTitle());//deve partire da 1
                        }
                    }


                    // The filtered names replace the whole list through a new adapter, so the
                    // original top-level list is not restored until the view is recreated.
                    final ArrayList<String> filtered_pois = managerSingleton.getInstance(getContext()).getPOIsFromCategories(active_categories);
                    final POIlistAdapter categories_filtered_adapter = new POIlistAdapter(getContext(), R.layout.list_item_001, filtered_pois);
                    searchResultsLV.setAdapter(categories_filtered_adapter);
                    // The listener is replaced so that taps resolve against the filtered adapter;
                    // the old listener would read positions from the initial adapter.
                    searchResultsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, final View view, int position, long l) {


                            selected_poi = categories_filtered_adapter.getItem(position);//recuperare il poi selezionato
                            String selected_poi_sunto;
                            try {
                                selected_poi_sunto = managerSingleton.getInstance(getContext()).getPOIinfo(selected_poi).getString("Sunto");
                            }
                            catch (Exception x) {
                                Log.e("***", x.toString());

                            }
                            final ElementDialog diag = new ElementDialog(getContext(), selected_poi);
                            diag.setOwnerActivity(getActivity());
                            diag.selected_poi = selected_poi;//anche qui nel costrutto va selected poi
                            diag.show();

                        }
                    });
                    text_categories.setText(active_categoriesList);
                    // Lets the header text shrink uniformly from 17dp down to 1dp in 1dp steps to
                    // fit the selected category names.
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(text_categories, 1, 17, 1, TypedValue.COMPLEX_UNIT_DIP);
                    // The shared filter array is updated only after the list is rebuilt, and only
                    // at the broadcast position. The map screen reads the same array.
                    managerSingleton.getInstance(getContext()).categories_map_filter[position] = isChecked;// cambi anche sul map
                }
                catch (Exception x) {
                    Log.e("***", x.toString());
                }
            }
        };
        getContext().registerReceiver(receiver, filter);


        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is null once the goto-map receiver has already unregistered itself.
        if (receiver_goto_map_from_adv != null)
            getContext().unregisterReceiver(receiver_goto_map_from_adv);
        // The category receiver is registered on every onCreateView and never removes itself, so
        // it is always unregistered here.
        getContext().unregisterReceiver(receiver);
    }

    public void replaceFragments(Class fragmentClass) {
        Fragment fragment = null;
        try {
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentManager fragmentManager = getFragmentManager();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu for this fragment

        inflater.inflate(R.menu.dashboard_fragment_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {
            // Opens the same advancedSearch activity as the header image, then falls through to
            // the default return.
            case R.id.search:

                Intent intent_search = new Intent(DashboardFragment.this.getActivity(), advancedSearch.class);

                startActivity(intent_search);
                // falls through
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
