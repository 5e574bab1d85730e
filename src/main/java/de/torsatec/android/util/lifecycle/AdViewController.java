/*
 * Sits in front of another ConnectivityListener. On each connectivity change, when the network is
 * available, it requests a fresh ad for a view found by ID, then forwards the event to the wrapped
 * listener. All access to the ad view goes through reflection. pause, resume and destroy forward
 * to same-named no-argument methods on that view, and resume also requests a new ad. Failures are
 * caught and logged instead of propagating, except from the public static loadAd.
 */
package de.torsatec.android.util.lifecycle;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import de.torsatec.android.util.inet.ConnectivityListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AdViewController implements ConnectivityListener {

	private final ConnectivityListener listener;
	private final Activity activity;
	/**
	 * A null ID turns off all ad handling, while events are still forwarded to the listener.
	 */
	private final Integer adsViewId;

	public AdViewController(final ConnectivityListener listener,
			final Activity activity, final Integer adsViewId) {
		this.listener = listener;
		this.activity = activity;
		this.adsViewId = adsViewId;
	}

	@Override
	public void onConnectivityChanged(final boolean available,
			final String type) {
		if (this.adsViewId != null) {
			try {
				final View ads = this.activity.findViewById(this.adsViewId);
				if (ads != null) {
					if (available) {
						loadAd(ads);
					} else {
						if (Log.isLoggable("IAICC", Log.VERBOSE)) {
							Log.v("IAICC",
									"internetConnectionStatusChanged - REMOVED com.google.android.gms.ads.AdRequest");
						}
					}
				}
			} catch (final Exception e) {
				if (Log.isLoggable("IAICC", Log.ERROR)) {
					Log.e("IAICC",
							"internetConnectionStatusChanged - ERROR com.google.android.gms.ads.AdRequest -",
							e);
				}
			}
		}
		// Reached even after a caught ad failure, because the try sits inside the ID check.
		if (this.listener != null) {
			this.listener.onConnectivityChanged(available, type);
		}
	}

	private View getAdsView() {
		return (this.adsViewId != null ? this.activity.findViewById(this.adsViewId .intValue())	: null);
	}

	// The ads library is accessed via reflection so it stays an optional dependency.
	public static void loadAd(final View ads) throws ClassNotFoundException,
			IllegalAccessException, InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		// Builds the request via the builder's no-argument constructor and build(). It then looks
		// up loadAd on the view's runtime class, taking that exact request type. getDeclaredMethod
		// ignores inherited methods, so loadAd must be declared on that class itself.
		if (ads == null) {
			return;
		}
		@SuppressWarnings("rawtypes")
		final Class adRequestBuilderClass = Class
				.forName("com.google.android.gms.ads.AdRequest$Builder");
		final Object adRequestObject = adRequestBuilderClass.newInstance();

		@SuppressWarnings("unchecked")
		final Method adBuildMethod = adRequestObject.getClass()
				.getDeclaredMethod("build");

		final Object adRequest = adBuildMethod.invoke(adRequestObject);

		@SuppressWarnings("rawtypes")
		final Method adLoadMethod = ads.getClass().getDeclaredMethod(
				"loadAd", adRequest.getClass());
		adLoadMethod.invoke(ads, adRequest);
		// The view is made visible only after loadAd has returned without throwing.
		ads.setVisibility(View.VISIBLE);
		if (Log.isLoggable("IAICC", Log.VERBOSE)) {
			Log.v("IAICC",
					"loadAd - NEW com.google.android.gms.ads.AdRequest");
		}
	}

	public void loadAdsView() {
		try {
			final View ads = getAdsView();
			if (ads != null) {
				loadAd(ads);
			}
		} catch (final Exception e) {
			if (Log.isLoggable("IAICC", Log.VERBOSE)) {
				Log.v("IAICC",
						"loadAd - LOAD com.google.android.gms.ads.AdRequest");
			}
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void invokeAdsMethod(final String methodName) {
		try {
			final View ads = getAdsView();
			if (ads != null) {
				final Method method = ads.getClass().getDeclaredMethod(
						methodName);
				method.invoke(ads);
			}
		} catch (final Exception e) {
			if (Log.isLoggable("IAICC", Log.ERROR)) {
				Log.e("IAICC", "Error on Method '" + methodName + "' in AdsView!",
						e);
			}
		}
	}
	
	public void pause() {
		invokeAdsMethod("pause");
	}

	/**
	 * The view resumes before a new ad is requested.
	 */
	public void resume() {
		invokeAdsMethod("resume");
		loadAdsView();
	}

	public void destroy() {
		invokeAdsMethod("destroy");
	}

}
