// Stand-in for the outside maps add-on: moves the centre and zoom that its map view reports.
package com.google.android.maps;

public class MapController {
    private final MapView view;

    MapController(MapView view) {
        this.view = view;
    }

    public void animateTo(GeoPoint point) {
        view.center = point;
        view.invalidate();
    }

    public int setZoom(int zoomLevel) {
        view.zoom = zoomLevel;
        view.invalidate();
        return zoomLevel;
    }
}
