/*
 * Map overlay that keeps a single pin. A tap clears the list, adds a pin at the tapped point,
 * stores that point on the activity and calls the activity's connectivity hook.
 */
package de.torsatec.android.sdt;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Erstellt eine Merkmarkierung auf einer Karte.
 */
public class MapPinOverlay extends ItemizedOverlay	{
    final ArrayList items = new ArrayList();
	final MapViewActivity activity;
  	
    public MapPinOverlay(MapViewActivity activity, Drawable defaultMarker)	{
    	// boundCenterBottom anchors the marker's bottom center on the point, so the tip of the pin
    	// sits on the location.
    	super(ItemizedOverlay.boundCenterBottom(defaultMarker));
		this.activity = activity;
		// populate must run after the items list changes so the overlay rebuilds its items from
		// size and createItem; calling it here covers the empty starting state.
		populate();
    }
  	
    @Override
    public boolean onTap(final GeoPoint p, final MapView map)	{
		this.items.clear();
		addItem(p, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
		this.activity.geoPoint = p;		
		this.activity.getConnectivityReceiver();
		return true;
    }
  	
    public void addItem(final GeoPoint p, final String title, final String snippet)	{
    	final OverlayItem newItem = new OverlayItem(p, title, snippet);
    	this.items.add(newItem);
		populate();
    }
  	
    @Override 
    protected OverlayItem createItem(final int i) {
    	return (OverlayItem)this.items.get(i);
    }
  	
    @Override
    public int size() {
    	return this.items.size();
    }
  	
    @Override
    public void draw(final Canvas canvas, final MapView mapview, final boolean shadow) {
    	super.draw(canvas, mapview, shadow);		
	}
}
