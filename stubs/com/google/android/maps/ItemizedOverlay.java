// Stand-in for the outside maps add-on: an overlay of marked items. It draws no map projection: each item's
// marker is drawn at the centre of the view when the item stands at the map's centre.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    public static Drawable boundCenterBottom(Drawable marker) {
        int w = marker.getIntrinsicWidth();
        int h = marker.getIntrinsicHeight();
        marker.setBounds(-w / 2, -h, w - w / 2, 0);
        return marker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow || defaultMarker == null) {
            return;
        }
        for (Item item : items) {
            GeoPoint point = item.getPoint();
            GeoPoint center = mapView.getMapCenter();
            if (center != null && point.getLatitudeE6() == center.getLatitudeE6()
                    && point.getLongitudeE6() == center.getLongitudeE6()) {
                canvas.save();
                canvas.translate(mapView.getWidth() / 2f, mapView.getHeight() / 2f);
                defaultMarker.draw(canvas);
                canvas.restore();
            }
        }
    }
}
