/*
 * Clears the image loader's disk cache off the main thread while the settings screen shows
 * progress. onPreExecute shows the progress, doInBackground runs clearImageCache, and
 * onPostExecute hides the progress through onCacheCleared. The Boolean result is always true and
 * is not read.
 */
package net.teldemex.tg;

import android.content.Context;
import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;

class CacheClearTask extends AsyncTask<Void, Void, Boolean> {
 final MoreActivity activity;
 public Context context;

 public CacheClearTask(MoreActivity activity, Context context) {
  this.activity = activity;
  this.context = context;
 }

 protected Boolean clearImageCache(Void... params) {
  ImageLoader.getInstance().clearDiskCache();
  return true;
 }

 protected void onCacheCleared(Boolean cleared) {
  activity.hideProgress();
 }

 @Override
 protected Boolean doInBackground(Void... params) {
  return clearImageCache(params);
 }

 @Override
 protected void onPostExecute(Boolean cleared) {
  onCacheCleared(cleared);
 }

 @Override
 protected void onPreExecute() {
  activity.showProgress();
 }

}
