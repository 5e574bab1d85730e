/*
 * Map screen for picking a location. It starts with the text passed in locationExtra. When that
 * text is not blank, a SearchTask for it starts right away; address suggestions come through
 * AddressSuggestionAdapter, and picking one goes through SearchResultClickListener. Geocoding is
 * done by findAddresses with the platform Geocoder. showLocation moves a single pin on the overlay
 * and zooms to it. Each search task and geocode task is cancelled before a new one of the same
 * kind starts, and both are cancelled in onDestroy. finish returns the field's text, plus any
 * userAttribute passed in, as an OK result, or as cancelled when the field is empty.
 */
package de.torsatec.android.sdt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import de.torsatec.android.sdt.calendar.CalendarAppChooser;
import de.torsatec.android.util.activity.BaseActivityMapView;
import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.sdt.ad.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends BaseActivityMapView {

	/**
	 * The same keys are read from the incoming intent and written to the result, so a caller gets
	 * back its own attribute next to the chosen location.
	 */
	public static String locationExtra = "de.torsatec.sdt.mapviewactivity.LOCATION";
	public static String userAttributeExtra = "de.torsatec.sdt.mapviewactivity.USER_ATTRIBUTE";
	/**
	 * Default cap on geocoder matches used by the one-argument findAddresses.
	 */
	private static int maxResults = 5;

	private Drawable pinDrawable;

	AutoCompleteTextView locationField;

	GeoPoint geoPoint;

	Locale locale;

	private String userAttribute;

	private AddressSuggestionAdapter suggestionAdapter;

	private MapPinOverlay searchOverlay;

	private TextView offlineView;

	private MapView mapView;

	private MapController mapController;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The result of setupAppChooser decides between the full-version layout and the layout
		// with an ad area.
		if (CalendarAppChooser.setupAppChooser(this).secondary.isFullVersion()) {
			setContentView(R.layout.map_layout);
		} else {
			setContentView(R.layout.map_layout_ad);
		}
		userAttribute = getIntent().getStringExtra(userAttributeExtra);
		locale = this.getResources().getConfiguration().locale;

		mapView = (MapView) findViewById(R.id.map_view);

		pinDrawable = this.getResources().getDrawable(
		        R.drawable.ic_map_pin);
		final int w = pinDrawable.getIntrinsicWidth();
		final int h = pinDrawable.getIntrinsicHeight();

		pinDrawable.setBounds(0, h, w, 0);

		// The overlay list is cleared first, so the pin overlay is the only overlay on the map.
		final List<Overlay> overlays = mapView.getOverlays();
		searchOverlay = new MapPinOverlay(this, pinDrawable);

		overlays.clear();
		overlays.add(searchOverlay);

		mapController = mapView.getController();
		mapView.setBuiltInZoomControls(true);
		mapView.invalidate();
		locationField = (AutoCompleteTextView) findViewById(R.id.map_location);

		offlineView = (TextView) findViewById(R.id.mapview_offline);
		suggestionAdapter = new AddressSuggestionAdapter(this, this,
		        R.layout.map_autocomplete_layout);

		locationField.setAdapter(suggestionAdapter);
		locationField.setOnItemClickListener(new SearchResultClickListener(this));
		// Puts the locationExtra text into the field. Only if that text is non-blank does the
		// initial search start.
		getLifecycleHelper();
		if (locationField.getText() != null
		        && locationField.getText().toString().trim().length() > 0) {
			registerConnectivityReceiver();
		}
	}

	private void getLifecycleHelper() {
		final Intent extras = getIntent();
		final String location = extras.getStringExtra(locationExtra);

		setLocationText(location);
	}

	/**
	 * Replaces any earlier pin with a single one at the point, animates there at zoom level 17 and
	 * redraws.
	 */
	void showLocation(final GeoPoint point) {
		this.geoPoint = point;
		searchOverlay.items.clear();
		searchOverlay.addItem(point, "", "");
		mapController.animateTo(point);
		mapController.setZoom(17);

		mapView.invalidate();
	}

	/**
	 * Returns an empty list for null or blank input and when the geocoder throws IOException.
	 * Otherwise each match, up to maxResults, is wrapped as a SearchAddress. The geocoder follows
	 * the configured locale when there is one.
	 */
	List<SearchAddress> findAddresses(final String location,
	        final int maxResults) {
		final List<SearchAddress> addresses = new ArrayList<SearchAddress>();

		if (location != null && location.trim().length() > 0) {
			Geocoder geocoder = null;
			if (locale != null) {
				geocoder = new Geocoder(this, locale);
			} else {
				geocoder = new Geocoder(this);
			}
			try {
				List<Address> gcaddr = geocoder.getFromLocationName(location,
				        maxResults);
				if (gcaddr != null) {
					for (Address addr : gcaddr) {
						addresses.add(new SearchAddress(this, addr));
					}
				}
			} catch (IOException e) {
				if (Log.isLoggable("MVA", Log.DEBUG)) {
					Log.d("MVA",
					        "Der Geo-Dienst steht nicht zur Verfügung evtl. ist es abgeschmiert und des Gerät muss neu gestartet werden.", e);
				}
			}
		}

		return addresses;
	}

	List<SearchAddress> findAddresses(final String location) {
		return findAddresses(location, maxResults);
	}

	@Override
	protected Integer getLifecycleId() {
		return R.id.adViewTop;
	}

	@Override
	public void onClick(final View v) {

	}

	/**
	 * Cancels a running geocode task before starting a new one, so at most one geocode task is
	 * tracked at a time.
	 */
	final void getConnectivityReceiver() {
		unregisterConnectivityReceiver();
		geocodeTask = new GeocodeTask(this);
		geocodeTask.execute();
	}

	protected boolean isRouteDisplayed() {
		return false;
	}

	private GeocodeTask geocodeTask;

	private SearchTask searchTask;

	private void unregisterConnectivityReceiver() {
		if (geocodeTask != null) {
			geocodeTask.cancel(true);
			geocodeTask = null;
		}
	}

	/**
	 * Starts a search for the field's current text after cancelling any earlier search task.
	 */
	private void registerConnectivityReceiver() {
		getListener();
		String location = locationField.getText().toString();

		searchTask = new SearchTask(this);
		searchTask.execute(location);

	}

	private void getListener() {
		if (searchTask != null) {
			searchTask.cancel(true);
			searchTask = null;
		}
	}

	/**
	 * The adapter is removed while the text is set, so the programmatic change does not run the
	 * suggestion filter. It is then put back for the user's typing.
	 */
	final void setLocationText(final String locationtxt) {
		locationField.setAdapter((AddressSuggestionAdapter) null);
		locationField.setText(locationtxt);
		locationField.setAdapter(suggestionAdapter);
	}

	/**
	 * Joins all address lines, separated by spaces when isSingle is true and by newlines
	 * otherwise, then trims the trailing separator. Lines "A" and "B" give "A B" or "A\nB". A null
	 * address gives "".
	 */
	String formatAddress(final Address address, final boolean isSingle) {
		String formattedAddress = "";

		if (address != null) {
			for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
				if (isSingle) {
					formattedAddress += address.getAddressLine(i) + " ";
				} else {
					formattedAddress += address.getAddressLine(i) + "\n";
				}
			}
		}
		return formattedAddress.trim();
	}

	@Override
	protected void onPauseInternal() {
	}

	@Override
	protected void onResumeInternal() {
	}

	/**
	 * Both background tasks are cancelled here, so neither one touches the views after
	 * destruction.
	 */
	@Override
	protected void onDestroy() {
		ToastUtils.cancelToast();
		getListener();
		unregisterConnectivityReceiver();

		super.onDestroy();
	}

	/**
	 * Whatever the field shows at close is the result: non-empty text means RESULT_OK with
	 * locationExtra. userAttribute is added whenever it was supplied, even on cancel.
	 */
	@Override
	public void finish() {
		Intent resultIntent = new Intent();

		if (!TextUtils.isEmpty(userAttribute)) {
			resultIntent.putExtra(userAttributeExtra, userAttribute);
		}

		final Editable locationText = locationField.getText();

		if (!TextUtils.isEmpty(locationText)) {
			resultIntent.putExtra(locationExtra, String.valueOf(locationText));
			setResult(Activity.RESULT_OK, resultIntent);

		} else {
			setResult(Activity.RESULT_CANCELED, resultIntent);
		}
		super.finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Offline, the map stops taking input and the offline notice is shown. Online, the notice is
	 * hidden again.
	 */
	@Override
	public void onConnectivityChanged(final boolean enabled,
	        final String customData) {
		mapView.setEnabled(enabled);
		offlineView.setVisibility(enabled ? View.GONE : View.VISIBLE);
	}
}
