/*
 * Fetches member info in the background with the first parameter list passed to execute, or null
 * if there is none. It stores the parsed response and returns its status. No onPostExecute is
 * defined, so neither the status nor the response is read by this class.
 */
package net.teldemex.tg;

import android.os.AsyncTask;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.service.parser.ResultResponse2;

import org.apache.http.NameValuePair;

class MemberInfoTask extends AsyncTask<List<NameValuePair>, Void, String> {

 final MyActivity activity;
 private ResultResponse2 response;

 MemberInfoTask(MyActivity activity) {
  this.activity = activity;
 }

 protected String fetchMemberInfo(List<NameValuePair>... params) {
  List<NameValuePair> nameValuePairs = (params.length > 0) ? params[0]
    : null;

  response = ApiClient.from(activity).memberInfo(nameValuePairs);
  return response.status;
 }

 @Override
 protected String doInBackground(List<NameValuePair>... params) {
  return fetchMemberInfo(params);
 }
}
