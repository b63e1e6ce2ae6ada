/*
 * Validates the change-password form when its button is clicked and starts UserModifyPasswordTask
 * with the three entered values only if every check passes. The checks run in a fixed order: the
 * current, new and confirm fields must be non-empty, then the new password's length is checked,
 * then new must equal confirm. The first failure shows its own long toast and stops, so the user
 * sees one message per click.
 */
package net.teldemex.tg.function.account;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.convert.ToastUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class PasswordModifyClickListener implements OnClickListener
{
    final UserModifyPassword activity;

    PasswordModifyClickListener(UserModifyPassword activity)
    {
        this.activity = activity;
    }
    
      @Override
      public void onClick(View v)
      {
          // Null is tested before toString so an EditText with no text can't throw, and an empty
          // string counts the same as null.
          if((activity.currentPasswordField.getText()==null)||(activity.currentPasswordField.getText().toString().equals("")))
          {
              //当前密码为空
              ToastUtil.showToast(activity, activity.getString(R.string.user_password_current_is_empty),
                      Toast.LENGTH_LONG);
          }else if((activity.newPasswordField.getText()==null)||(activity.newPasswordField.getText().toString().equals("")))
          {
              //新密码为空
              ToastUtil.showToast(activity, activity.getString(R.string.user_password_new_is_empty),
                      Toast.LENGTH_LONG);
          }else if((activity.confirmPasswordField.getText()==null)||(activity.confirmPasswordField.getText().toString().equals("")))
          {
              //请重复新密码
              ToastUtil.showToast(activity, activity.getString(R.string.user_password_new_again_is_empty),
                      Toast.LENGTH_LONG);
          }else
          {
              //检测密码长度
              if(activity.newPasswordField.getText().toString().length()<6)
              {
                  // Only the new password's length is checked. Five characters such as "abc12" are
                  // rejected and six pass; the confirm copy is covered by the equality test that
                  // follows.
                  ToastUtil.showToast(activity, activity.getString(R.string.user_password_new_format_error),
                          Toast.LENGTH_LONG);
              }else
              {
                  //检测密码一致性
                  if(activity.newPasswordField.getText().toString()
                          .equals(activity.confirmPasswordField.getText().toString()))
                  {
                      // The server receives the old password, the new one and the repeated new one
                      // under the keys scrap_password, fresh_password and confi_password, in that
                      // order.
                      List<NameValuePair> params=new ArrayList<NameValuePair>();
                      params.add(new BasicNameValuePair("scrap_password", activity.currentPasswordField.getText().toString()));
                      params.add(new BasicNameValuePair("fresh_password", activity.newPasswordField.getText().toString()));
                      params.add(new BasicNameValuePair("confi_password", activity.confirmPasswordField.getText().toString()));

                      //向服务器请求修改密码
                      new UserModifyPasswordTask(activity,activity)
                              .execute(params);
                  }else
                  {
                      //密码不一致
                      ToastUtil.showToast(activity, activity.getString(R.string.user_password_new_not_equal),
                              Toast.LENGTH_LONG);
                  }
              }
          }
      }
  }
