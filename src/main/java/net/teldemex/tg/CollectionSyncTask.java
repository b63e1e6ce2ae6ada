package net.teldemex.tg;

import android.os.AsyncTask;

import java.util.List;

import net.teldemex.tg.api.ApiClient;

import org.apache.http.NameValuePair;

/**
 * Adds a favourite kept on the device before the login (pid) to the user's favourites.
 */
class CollectionSyncTask extends AsyncTask<List<NameValuePair>, Void, String> {
	final MyActivity activity;

	CollectionSyncTask(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		return ApiClient.getInstance(activity).addCollection(params[0]).status;
	}
}
