// Stand-in for the Baidu map SDK's map of a MapView: nothing is drawn; it keeps its centre and its
// markers, and tap(marker) stands for a user's tap on a marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public final List<Marker> markers = new ArrayList<Marker>();
	public LatLng center;
	private OnMarkerClickListener listener;

	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.listener = listener;
	}

	public void setMapStatus(MapStatusUpdate update) {
		center = update.target;
	}

	public boolean tap(Marker marker) {
		return listener != null && listener.onMarkerClick(marker);
	}
}
