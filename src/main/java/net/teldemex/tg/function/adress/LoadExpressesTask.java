/*
 * Runs fetchExpresses with the parameter list passed to execute, on a background thread. On "ok"
 * it marks the rule whose id equals initialExpress's id as chosen, appends the rules to the
 * activity's list and redraws. It then shows the empty view when no rule exists. Errors show a
 * toast and leave the list as it was.
 */
package net.teldemex.tg.function.adress;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.model.ExpressFee;
import net.teldemex.tg.service.parser.PriceRuleListParser;

import org.apache.http.NameValuePair;

/**
 * Loads the express options of the order; the option the screen was opened with is selected.
 */
class LoadExpressesTask extends AsyncTask<List<NameValuePair>, Void, PriceRuleListParser> {
  final ExpresesActivirty activity;
  private final Context context;

  LoadExpressesTask(ExpresesActivirty activity, Context context) {
    this.activity = activity;
    this.context = context;
  }

  @Override
  protected PriceRuleListParser doInBackground(List<NameValuePair>... params) {
    // execute must be given at least one list; only the first is used.
    return ApiClient.getInstance(context).fetchExpresses(params[0]);
  }

  @Override
  protected void onPostExecute(PriceRuleListParser result) {
    // Hidden on both success and error.
    activity.loadingLayout.setVisibility(View.GONE);
    if (!result.status.equals("ok")) {
      ToastUtil.showToast(context, new ErrorMessages().getMessage(result.errorCode), Toast.LENGTH_SHORT);
      return;
    }
    for (ExpressFee express : result.priceRulePage.rules) {
      // With no initialExpress, no rule is selected. Matching is by id, not by object identity.
      express.selected = activity.initialExpress != null && express.id.equals(activity.initialExpress.id);
      if (express.selected) {
        activity.chosenExpress = express;
      }
    }
    // Appended to the list the adapter already wraps, so notifyDataSetChanged alone is enough to
    // show the rules.
    activity.expressList.rules.addAll(result.priceRulePage.rules);
    activity.adapter.notifyDataSetChanged();
    activity.emptyView.setVisibility(activity.expressList.rules.isEmpty() ? View.VISIBLE : View.GONE);
  }
}
