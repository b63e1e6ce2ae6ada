// Stand-in for the Baidu location SDK's client, a device: it reports the position set in the
// system property gou00.location ("latitude,longitude") to its listeners on start and on request.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;

public class LocationClient {

	private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	/** 0 when a position was reported, 1 when the client is not started, 6 when there is no position. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		String[] position = System.getProperty("gou00.location", "").split(",");
		if (position.length != 2) {
			return 6;
		}
		// Listeners run here on the calling thread, whereas the Baidu SDK calls back later.
		BDLocation location = new BDLocation(Double.parseDouble(position[0]), Double.parseDouble(position[1]));
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
		return 0;
	}
}
