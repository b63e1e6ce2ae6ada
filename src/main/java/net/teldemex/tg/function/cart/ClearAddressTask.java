/*
 * Runs updateAddress in the background with the first list given to execute, or null if none, and
 * keeps the parsed response for the main-thread step. There the returned status is compared with
 * the literal in the code; when it differs, the activity's address is set to null, the address
 * text is reset and the message for the response's error code is shown as a toast. The progress
 * indicator is hidden on either outcome.
 */
package net.teldemex.tg.function.cart;

import android.os.AsyncTask;

import cn.gou00.www.R;

import java.util.List;

import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.service.parser.EmptyParser;

import org.apache.http.NameValuePair;

  class ClearAddressTask extends AsyncTask
  {
    private EmptyParser response;
    final CartConfirmActivity activity;
  
    ClearAddressTask(CartConfirmActivity activity)
    {
      this.activity = activity;
    }
  
    protected String clearAddress(List<NameValuePair>... lists)
    {
      List list = null;
      if (lists.length > 0)
        list = lists[0];
      this.response = ApiClient.getInstance(this.activity.context).updateAddress(list);
      return this.response.status;
    }
  
    protected void handleClearAddress(String status)
    {
      if (!status.equals(""))
      {
        this.activity.address = null;
        this.activity.addressText.setText(this.activity.getString(R.string.buy_address_no_choose));
        ErrorMessages errorMessages = new ErrorMessages();
        ToastUtil.showToast(this.activity.context, errorMessages.getMessage(this.response.errorCode) + "", 0);
      }
      this.activity.hideProgress();
    }
  
    @Override
    protected Object doInBackground(Object[] params)
    {
      return clearAddress((List[])params);
    }
  
    @Override
    protected void onPostExecute(Object value)
    {
      handleClearAddress((String)value);
    }
  }
