/*
 * Shows the shops of the user's city as markers on a Baidu map. A location request is made, and
 * the application's current coordinates, when present, are sent to the server and used as the map
 * center. Each shop with coordinates gets a marker that carries the shop in its extra info, and
 * tapping the marker opens that shop's detail screen. The MapView's lifecycle follows the
 * activity's.
 */
package net.teldemex.tg.function.map;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import cn.gou00.www.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.BaseActivity;
import net.teldemex.tg.TeldeMexApplication;
import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.function.seller.SellerDetailActivity;
import net.teldemex.tg.service.model.SellerInfo;
import net.teldemex.tg.service.parser.ShopListParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The shops of the city on a map around the user's position, nearest first; a shop's marker opens
 * the shop.
 */
public class MyMapActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener {

	MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.my_map);
		setTitleText(R.string.nearby_map);
		mapView = (MapView) findViewById(R.id.map_view);
		mapView.getMap().setOnMarkerClickListener(this);
		final TeldeMexApplication app = (TeldeMexApplication) getApplication();
		// Asks for a position update; the coordinates read on the next line are whatever the
		// application holds at this moment.
		app.requestLocation();
		// A null latitude means no position is known, and me stays null.
		final LatLng me = app.getLatitude() == null ? null : new LatLng(app.getLatitude(), app.getLongitude());
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("city", ValueConverter.getInstance(this).getCityId()));
		if (me != null) {
			// The position is sent as "latitude,longitude"; without it only the city is sent.
			params.add(new BasicNameValuePair("location", me.latitude + "," + me.longitude));
		}
		new AsyncTask<Void, Void, ShopListParser>() {
			@Override
			protected ShopListParser doInBackground(Void... unused) {
				return ApiClient.getInstance(MyMapActivity.this).fetchSellers(params);
			}

			@Override
			protected void onPostExecute(ShopListParser result) {
				// "server.netover" has its own message; any other status other than "ok" shows the
				// message for the response's error code.
				if (result.status.equals("ok")) {
					showShops(result.shopList.shops, me);
				} else if (result.status.equals("server.netover")) {
					ToastUtil.showToast(MyMapActivity.this, R.string.error_netover, Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(MyMapActivity.this, new ErrorMessages().getMessage(result.errorCode), Toast.LENGTH_SHORT);
				}
			}
		}.execute();
	}

	private void showShops(List<SellerInfo> shops, LatLng me) {
		// The map centers on the user, or without a position on the first shop that has
		// coordinates.
		LatLng center = me;
		for (SellerInfo shop : shops) {
			// Shops missing either coordinate get no marker and cannot become the center.
			if (shop.latitude == null || shop.longitude == null) {
				continue;
			}
			LatLng at = new LatLng(Double.parseDouble(shop.latitude), Double.parseDouble(shop.longitude));
			center = center == null ? at : center;
			Bundle extra = new Bundle();
			// onMarkerClick reads the shop back from the marker under this key.
			extra.putSerializable("seller", shop);
			mapView.getMap().addOverlay(new MarkerOptions().position(at).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker))
					.title(me == null ? shop.sellerName : shop.sellerName + " " + ToastUtil.formatDistance(shop.gdistance)).extraInfo(extra));
		}
		// With no position and no located shop, the map keeps its current view.
		if (center != null) {
			mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(center));
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		startActivity(new Intent(this, SellerDetailActivity.class).putExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER",
				marker.getExtraInfo().getSerializable("seller")));
		// Returning true marks the tap as handled.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView must receive the activity's resume, pause and destroy calls, so each one is
		// forwarded.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}
}
