// Plain stand-in for the Maply map renderer (com.mousebird.maply), which no registry reachable here serves: it renders and downloads nothing.
package com.mousebird.maply;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * A flat map. Instead of drawing, its content view lists what the map holds: the position it
 * was moved to (in degrees), each tile layer's address, an image for each marker and a text for
 * each label. A tap on a selectable marker's image is handed to the gesture delegate.
 */
public class MapController extends MaplyBaseController {

    public interface GestureDelegate {
        void userDidSelect(MapController mapControl, SelectedObject[] selObjs, Point2d loc, Point2d screenLoc);
    }

    public GestureDelegate gestureDelegate;
    private final TextView position;

    MapController(Context context) {
        super(context);
        position = new TextView(context);
        contentView.addView(position);
    }

    public void addLayer(QuadImageTileLayer layer) {
        TextView tiles = new TextView(contentView.getContext());
        tiles.setText(layer.tileSource.tileInfo.baseURL);
        contentView.addView(tiles);
    }

    /** x, y: longitude and latitude in radians; z: the height. */
    public void animatePositionGeo(double x, double y, double z, double howLong) {
        position.setText(String.format(Locale.ROOT, "%.4f, %.4f", Math.toDegrees(y), Math.toDegrees(x)));
    }

    public void setAllowRotateGesture(boolean allowRotate) {
    }

    public void addScreenMarker(final ScreenMarker marker, MarkerInfo info, ThreadMode mode) {
        ImageView image = new ImageView(contentView.getContext());
        image.setImageBitmap(marker.image);
        if (marker.selectable) {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gestureDelegate != null)
                        gestureDelegate.userDidSelect(MapController.this, new SelectedObject[]{new SelectedObject(marker)}, marker.loc, new Point2d(v.getX(), v.getY()));
                }
            });
        }
        contentView.addView(image, new LinearLayout.LayoutParams((int) marker.size.x, (int) marker.size.y));
    }

    public void addScreenLabel(ScreenLabel label, LabelInfo info, ThreadMode mode) {
        TextView text = new TextView(contentView.getContext());
        text.setText(label.text);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, info.fontSize);
        text.setTextColor(info.textColor);
        text.setTypeface(info.typeface);
        contentView.addView(text);
    }
}
