/*
 * Keeps the latest latitude and longitude as strings and turns each fix into a city name.
 * refreshLocation applies the newest cached fix at once and asks every enabled provider for one
 * fresh fix, so onLocationChanged can run several times per refresh. Each run stores the
 * coordinates and geocodes them on a new thread; back on the main thread, it saves the city and
 * posts the bus message. The constructor installs itself as the shared instance, and getInstance
 * builds one without a Context when none exists.
 */
package com.braneza.gaibianjia.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.external.eventbus.EventBus;

import java.util.List;

/**
 * The device's position (read by plan requests) and the city it lies in: refreshLocation takes the
 * system's fix, saves the city's name as "city" in user_info and posts Message 25 on the bus.
 */
public class LocationManager implements LocationListener {

	private static LocationManager instance;
	private Context mContext;
	private String latitude;
	private String longitude;

	public LocationManager(Context context) {
		mContext = context == null ? null : context.getApplicationContext();
		instance = this;
	}

	public static LocationManager getInstance() {
		if (instance == null) {
			instance = new LocationManager(null);
		}
		return instance;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void refreshLocation() {
		android.location.LocationManager lm = (android.location.LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location last = null;
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				// The newest fix wins: a network fix timed at 100 loses to a GPS fix timed at 200.
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
				lm.requestSingleUpdate(provider, this, Looper.getMainLooper());
			}
			if (last != null) {
				onLocationChanged(last);
			}
		} catch (SecurityException e) {
			// no location permission: the position stays unknown
		}
	}

	@Override
	public void onLocationChanged(final Location location) {
		// Coordinates are saved before any geocoding, so they are set even when no Geocoder is
		// present or the lookup fails.
		latitude = String.valueOf(location.getLatitude());
		longitude = String.valueOf(location.getLongitude());
		if (!Geocoder.isPresent()) {
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					List<Address> addresses = new Geocoder(mContext).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					// With no address or no locality, neither the prefs nor the bus hear of this
					// fix.
					if (addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null) {
						return;
					}
					final String city = addresses.get(0).getLocality();
					// Returns to the main thread for the prefs write and the bus post.
					handler.post(new Runnable() {
						@Override
						public void run() {
							mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("city", city).commit();
							Message msg = new Message();
							msg.what = 25;
							EventBus.getDefault().post(msg);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
