package com.syvilix.mirrorLab.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.syvilix.mirrorLab.ArSingle;
import com.syvilix.mirrorLab.R;
import com.syvilix.mirrorLab.managerSingleton;
import com.mousebird.maply.GlobeMapFragment;
import com.mousebird.maply.LabelInfo;
import com.mousebird.maply.MapController;
import com.mousebird.maply.MaplyBaseController;
import com.mousebird.maply.MarkerInfo;
import com.mousebird.maply.Point2d;
import com.mousebird.maply.QuadImageTileLayer;
import com.mousebird.maply.RemoteTileInfo;
import com.mousebird.maply.RemoteTileSource;
import com.mousebird.maply.ScreenLabel;
import com.mousebird.maply.ScreenMarker;
import com.mousebird.maply.SelectedObject;
import com.mousebird.maply.SphericalMercatorCoordSystem;

import java.io.File;

import org.json.JSONException;

/**
 * UI Elements during globe/map startup
 */
public class MaplyFragment extends GlobeMapFragment {

    private FusedLocationProviderClient fusedLocationClient;

    private double lat;
    private double lon;
    private String selected_poi;
    // true once the map has started at the user's position, not at a POI
    private boolean centerOnUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle inState) {

        super.onCreateView(inflater, container, inState);

        // get current user location
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this.getContext());
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this.getActivity(), new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (location != null) {
                            // Logic to handle location object
                            Log.i("******", "");
                            lat = location.getLatitude();
                            lon = location.getLongitude();
                            // The map may have started before the location came: move it there now
                            if (centerOnUser)
                                mapControl.animatePositionGeo(lon * Math.PI / 180, lat * Math.PI / 180, .0001, 3.0);
                        }
                    }
                });
        return baseControl.getContentView();
    }

    // We'll put up just an image map.  Give the user something to look at.
    protected MapDisplayType chooseDisplayType() {
        return MapDisplayType.Map;
    }

    /**
     * This delegate method is called when the globe/map has fully started.
     * <p>
     * You may ask what you like here, Also is the place to put any QuadImageTileLayer elements to be displayed.
     */
    @Override
    protected void controlHasStarted() {

        // Tiles are cached under the app cache directory; mkdir creates only this last folder and
        // returns false if it already exists.
        String cacheDirName = "stamen_watercolor";
        File cacheDir = new File(getActivity().getCacheDir(), cacheDirName);
        cacheDir.mkdir();

        // Tiles are fetched as png for zoom levels 0 through 18.
        RemoteTileSource remoteTileSource = new RemoteTileSource(new RemoteTileInfo("https://a.tile.openstreetmap.org/", "png", 0, 18));
        remoteTileSource.setCacheDir(cacheDir);

        // A quad layer that covers the whole earth and
        // fetches tiles remotely
        SphericalMercatorCoordSystem coordSystem = new SphericalMercatorCoordSystem();
        // Spherical Mercator matches the tile source's projection; a different coordinate system
        // would misplace the tiles.
        QuadImageTileLayer baseLayer = new QuadImageTileLayer(mapControl, coordSystem, remoteTileSource);
        baseLayer.setImageDepth(1);
        baseLayer.setSingleLevelLoading(false);
        baseLayer.setUseTargetZoomLevel(false);
        baseLayer.setCoverPoles(true);
        baseLayer.setHandleEdges(true);
        mapControl.addLayer(baseLayer);

        // Start the globe/map at the POI asked for, else at the user's position
        managerSingleton manager = managerSingleton.getInstance(getContext());
        if (manager.gotoPOI) {
            double[] coords = manager.getPOIcoords(manager.POItoGo);
            lon = coords[0];
            lat = coords[1];
            manager.gotoPOI = false;
        } else {
            centerOnUser = true;
        }
        mapControl.animatePositionGeo(lon * Math.PI / 180, lat * Math.PI / 180, .0001, 3.0);

        // Allow the user to rotate the map
        mapControl.setAllowRotateGesture(true);

        // make the globe/map react to user clicks
        mapControl.gestureDelegate = this;

        // Create markers for selected points of interest
        for (int i = 0; i < managerSingleton.getInstance(getContext()).pois.size(); i++) {
            try {
                String nome = managerSingleton.getInstance(getContext()).pois.get(i).getString("Nome_POI");
                double coords[] = {managerSingleton.getInstance(getContext()).pois.get(i).getDouble("Lon"), managerSingleton.getInstance(getContext()).pois.get(i).getDouble("Lat")};
                // Longitude comes first, matching insertMarker's parameter order.
                insertMarker(nome, coords[0], coords[1]);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    // drawable to bitmap conversion
    public static Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {

            // Returns the drawable's own bitmap rather than drawing into a new one.
            return ((BitmapDrawable) drawable).getBitmap();

        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // The drawable draws only inside its bounds, so they must cover the whole canvas before
        // draw().
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Put a marker on the globe/map representing the specified POI
     * <p>
     * Markers are .png icons displayed on the globe/map above the specified coordinates
     */
    private void insertMarker(String name, double lon, double lat) {
        // build the custom icon
        Drawable d = getResources().getDrawable(R.drawable.ic_mypos, null);

        MarkerInfo markerInfo = new MarkerInfo();

        Bitmap icon = drawableToBitmap(d);
        Point2d markerSize = new Point2d(72, 72);

        ScreenMarker poi_marker = new ScreenMarker();

        poi_marker.loc = Point2d.FromDegrees(lon, lat);
        poi_marker.image = icon;
        poi_marker.size = markerSize;
        // userDidSelect reads this string back, so it must stay the POI name.
        poi_marker.userObject = name;           //name used both for selecting the marker and adding labels
        poi_marker.selectable = true; // Make it selectable by the user

        // Add the screen marker to the globe/map (no special settings)
        mapControl.addScreenMarker(poi_marker, markerInfo, MaplyBaseController.ThreadMode.ThreadAny);


        LabelInfo labelInfo = new LabelInfo();
        labelInfo.setFontSize(30);
        labelInfo.setTextColor(Color.BLACK);
        labelInfo.setTypeface(Typeface.SERIF);
        // The label sits to the right of the point so it does not cover the icon.
        labelInfo.setLayoutPlacement(LabelInfo.LayoutRight);
        labelInfo.setOutlineColor(Color.WHITE);
        labelInfo.setOutlineSize(1);


        ScreenLabel etichetta = new ScreenLabel();

        etichetta.loc = Point2d.FromDegrees(lon, lat);
        etichetta.text = name;

        mapControl.addScreenLabel(etichetta, labelInfo, MaplyBaseController.ThreadMode.ThreadAny);
    }


    /**
     * When the user selects a mark on the globe/map this delegate method is called
     *
     * @param mapControl The map controller containing this component.
     * @param selObjs    Selected objects, synchronously queried from the rendering thread.
     *                   These are the selable objects that the user touched directly.
     * @param loc        The location the user used to select the object in display coordinates.
     * @param screenLoc  The location the user used for the selection point in geographic.
     */
    @Override
    public void userDidSelect(MapController mapControl, SelectedObject[] selObjs, Point2d loc, Point2d screenLoc) {
        Log.i("****", "select");

        for (SelectedObject obj : selObjs) {
            if (obj.selObj instanceof ScreenMarker) {
                final ScreenMarker screenMarker = (ScreenMarker) obj.selObj;
                Toast.makeText(getActivity(), screenMarker.userObject.toString(), Toast.LENGTH_LONG).show();

                selected_poi = screenMarker.userObject.toString();


            }
        }

        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.modal_dialog);
        dialog.setTitle("Azioni...");


        Button dialogButtonNaviga = dialog.findViewById(R.id.dialogButtonNaviga);
        Button dialogButtonEsci = dialog.findViewById(R.id.dialogButtonEsci);
        Button dialogButtonContenuti = dialog.findViewById(R.id.dialogButtonContenuti);


        dialogButtonNaviga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selected_poi holds the name from the most recent marker selection.
                Log.i("***", selected_poi);
                double[] coords = managerSingleton.getInstance(getContext()).getPOIcoords(selected_poi);
                // A geo: query takes latitude before longitude, so coords[1] comes before
                // coords[0].
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + coords[1] + "," + coords[0]));
                startActivity(intent);

            }
        });


        dialogButtonContenuti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), ArSingle.class);

                startActivity(intent);
            }
        });


        dialogButtonEsci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();


    }


}
