/*
 * Loads the shop's cities from the server off the main thread, sorts them by shorthand and shows
 * their names in a plain list. The distinct uppercase initials feed both the letter bar and this
 * activity's SectionIndexer. CitySideBarListener drives the jump through the public getters: the
 * handler, the hide runnable, the indexing flag, the list and the overlay. While indexing is on,
 * list taps are ignored. A tapped city is stored in the default preferences and in the
 * application, with its areas cleared, before the broadcast and finish.
 */
package net.teldemex.tg.citylist;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.teldemex.tg.BaseActivity;
import net.teldemex.tg.TeldeMexApplication;
import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.views.QuickAlphabeticBar;
import net.teldemex.tg.service.listener.CitySideBarListener;
import net.teldemex.tg.service.model.City;
import net.teldemex.tg.service.parser.CityListParser;

/**
 * The shop's cities by their initials, with a letter bar that jumps to a letter. A city chosen is
 * kept as myCityId/myCityName and announced with tg_cityswich_ok.
 */
public class CityListActivity extends BaseActivity implements SectionIndexer, AdapterView.OnItemClickListener {

	private final Handler handler = new Handler();
	/**
	 * Kept in the adapter's order, so a clicked position indexes straight into this list.
	 */
	private final List<City> cities = new ArrayList<City>();
	/**
	 * Distinct initials in the order they first appear in the sorted cities, so they come out
	 * ascending. Example: shorthands "sh", "bj", "BD" sort to "BD", "bj", "sh" and give B, S.
	 */
	private final List<Character> letters = new ArrayList<Character>();
	private ListView listView;
	private TextView overlayText;
	private QuickAlphabeticBar alphabeticBar;
	private boolean indexing;
	/**
	 * Hides the letter overlay and ends indexing; the side-bar listener posts it through
	 * getHandler.
	 */
	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			overlayText.setVisibility(View.GONE);
			indexing = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.city_list);
		setTitleText(R.string.choose_city);
		listView = (ListView) findViewById(R.id.city_list);
		listView.setOnItemClickListener(this);
		overlayText = (TextView) findViewById(R.id.city_overlay);
		alphabeticBar = (QuickAlphabeticBar) findViewById(R.id.alphabet_bar);
		alphabeticBar.setAlphabeticListener(new CitySideBarListener(this));
		new AsyncTask<Void, Void, CityListParser>() {
			@Override
			protected CityListParser doInBackground(Void... params) {
				return ApiClient.getInstance(CityListActivity.this).fetchCities();
			}

			@Override
			protected void onPostExecute(CityListParser result) {
				if (result.status.equals("ok")) {
					showCities(result.cities);
				} else {
					ToastUtil.showToast(CityListActivity.this, new ErrorMessages().getMessage(result.errorCode), Toast.LENGTH_SHORT);
				}
			}
		}.execute(new Void[0]);
	}

	private void showCities(List<City> loaded) {
		// Appends to the field list, so the adapter and the letters rest on everything loaded so
		// far.
		cities.addAll(loaded);
		Collections.sort(cities, new Comparator<City>() {
			@Override
			public int compare(City a, City b) {
				// Ignoring case keeps "bj" and "BJ" in one run, which matches the uppercased
				// letter() grouping.
				return a.shorthand.compareToIgnoreCase(b.shorthand);
			}
		});
		List<String> names = new ArrayList<String>();
		StringBuilder alphas = new StringBuilder();
		for (City city : cities) {
			names.add(city.name);
			if (!letters.contains(letter(city))) {
				letters.add(letter(city));
				alphas.append(letter(city));
			}
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		alphabeticBar.setAlphas(alphas.toString().toCharArray());
		alphabeticBar.invalidate();
	}

	private static char letter(City city) {
		// Shorthand must be non-empty; the uppercase first character is the city's section letter.
		return Character.toUpperCase(city.shorthand.charAt(0));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// a touch of the letter bar is not a choice
		if (indexing) {
			return;
		}
		City city = cities.get(position);
		// commit writes synchronously, so the new city is stored before the broadcast goes out.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("myCityId", city.id).putString("myCityName", city.name).commit();
		TeldeMexApplication app = (TeldeMexApplication) getApplication();
		app.setCityId(city.id);
		app.setCityName(city.name);
		// Drops the previous city's areas so none of them carry over to the new city.
		app.setAreas(null);
		sendBroadcast(new Intent("tg_cityswich_ok"));
		finish();
	}

	public Handler getHandler() {
		return handler;
	}

	public Runnable getHideRunnable() {
		return hideRunnable;
	}

	public void setIndexing(boolean indexing) {
		this.indexing = indexing;
	}

	public ListView getListView() {
		return listView;
	}

	public SectionIndexer getSectionIndexer() {
		return this;
	}

	public TextView getOverlayText() {
		return overlayText;
	}

	@Override
	public Object[] getSections() {
		return letters.toArray();
	}

	/** The first city at or after the letter. */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < cities.size(); i++) {
			// The section is compared as a character code, not as an index into getSections.
			// Example: with initials B, B, S, section 'C' returns 2, the first S city.
			if (letter(cities.get(i)) >= section) {
				return i;
			}
		}
		// Past the last letter this gives the last city; with no cities it gives -1.
		return cities.size() - 1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Gives the position of the city's initial within letters, the same array getSections
		// returns.
		return letters.indexOf(letter(cities.get(position)));
	}
}
