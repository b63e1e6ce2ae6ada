/*
 * Fetches client information at app start. On ok, a returned token is stored through ApiClient and
 * ValueConverter; if ApiClient then holds a client, the category, sort and city loads are started,
 * and without one a toast asks for a restart. Network-over and other errors show a toast.
 */
package net.teldemex.tg;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.gou00.www.R;

import net.teldemex.tg.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.parser.TokenResponse;
import net.teldemex.tg.service.task.CategoryLoadTask;
import net.teldemex.tg.service.task.CityInfoLoadTask;
import net.teldemex.tg.service.task.SortLoadTask;

public class StartupTask extends AsyncTask {
	private TokenResponse response;
	final StartActivity activity;
	private Context context;

	public StartupTask(StartActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	protected String fetchClientInfo(Void[] params) {
		response = ApiClient.getInstance(context).fetchClientInfo();
		return response.status;
	}

	protected void handleClientInfoResult(String result) {
		if (result.equals("ok")) {
			// An ok reply without a token leaves the stored token untouched.
			if (response.token != null) {
				ApiClient.getInstance(context).saveToken(response.token);
				ValueConverter.getInstance(context).setToken(response.token);
			}
			// The three loads are separate tasks, started one after another without waiting for
			// each other's results.
			if (null != ApiClient.getInstance(context).getClient()) {
				new CategoryLoadTask(context).execute();
				new SortLoadTask(context).execute();
				new CityInfoLoadTask(context).execute();
			} else {
				ToastUtil.showWithDuration(context, "获取客户端信息失败,请重新启动客户端", Toast.LENGTH_SHORT);
			}
		} else if (result.equals("server.netover")) {
			ToastUtil.showResource(context, R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			ErrorMessages errorMessages = new ErrorMessages();
			ToastUtil.showWithDuration(context, errorMessages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchClientInfo((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleClientInfoResult((String) result);
	}
}
