/*
 * Shows the signed-in user's name, bound phone and balance, and links to password change, phone
 * change, recharge, consignee addresses and logout. onCreate builds the views and listeners first
 * and then fills them from the UserInfo held by ServiceHolder. onResume starts a CouponLoadTask
 * each time the screen comes back. Leaving by the back key sets result code 5, and MyActivity's
 * onActivityResult answers that code by reloading the user data.
 */
package net.teldemex.tg;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.gou00.www.R;

import com.umeng.analytics.MobclickAgent;

import net.teldemex.tg.common.convert.ServiceHolder;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.model.UserInfo;

public class MyAccountActivity extends BaseActivity{
	AlertDialog operationDialog;
	ProgressDialog progressDialog;
	
	private TextView userNameView;
	private TextView hasBindedPhoneView;
	private TextView bindingPhoneView;
	TextView accountMoneyView;
	private Button logoutButton;
	
	private void initViews(){
		userNameView = (TextView)findViewById(R.id.user_name);
		findViewById(R.id.modify_password_container).setOnClickListener(new ModifyPasswordClickListener(this));
		// The listener reads operationDialog only when tapped, so it is enough that the dialog is
		// created a few lines further down in this same method.
		findViewById(R.id.account_remian_container).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				operationDialog.show();
			}
		});
		// The dialog has two items, and the position of the tapped item goes to
		// RechargeChoiceListener.
		operationDialog=new AlertDialog.Builder(this).setTitle(R.string.choose_operation)
				.setItems(new String[]{"充值卡充值","其他支付方式充值"}, new RechargeChoiceListener(this)).create();
		
		findViewById(R.id.modify_phone).setOnClickListener(new ModifyPhoneClickListener(this));
		hasBindedPhoneView = (TextView)findViewById(R.id.has_binded_phone);
		bindingPhoneView = (TextView)findViewById(R.id.binding_phone);
		
		accountMoneyView = (TextView) findViewById(R.id.account_remain_money);
		
		findViewById(R.id.manage_consignee_address_container).setOnClickListener(new AccountClickListener(this));
		logoutButton = (Button)findViewById(R.id.logout);
		logoutButton.setOnClickListener(new LogoutClickListener(this));
		// Not cancelable, so while it is shown the back key or an outside touch cannot dismiss it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
	}
	
	private void loadAccountInfo(){
		// A null UserInfo skips every update, leaving the views as the layout defines them.
		UserInfo info = ServiceHolder.getService(this);
		if(info!=null){
			userNameView.setText(info.name);
			String bindedPhone = info.phone;
			// Only one of the two phone views is written here: with no phone, the "not bound" text
			// goes to hasBindedPhoneView; otherwise the formatted number goes to bindingPhoneView.
			if(info.phone==null){
				hasBindedPhoneView.setText(getString(R.string.user_admin_not_binded_phone));
			}else if(info.phone!=null){
				bindingPhoneView.setText(ToastUtil.formatPhone(bindedPhone));
				
			}
			TextView moneyView=(TextView)findViewById(R.id.account_remain_money);
			// The amount is formatted by ToastUtil and then given the unit 元 as a suffix.
			moneyView.setText(ToastUtil.formatAmount(info.money) + "元");
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.user_admin_layout_new);
        setTitleWithBack(R.string.user_admin_label);
        initViews();
        loadAccountInfo();
    }
	
	@Override
	protected void onBackPressedResult(int requestCode) {
		// Acts only when the request code equals the back key code, and then leaves with the same
		// result 5 as onKeyDown.
		if(requestCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(this, MyActivity.class);
			this.setResult(5, intent);
			this.finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down action counts, so a single press finishes the activity once; every other
		// key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent(this, MyActivity.class);
			this.setResult(5, intent);
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK, for example from the phone-change flow, re-reads the phone and switches the
		// label to "bound". Any other result code is ignored.
		switch (resultCode) {
		case RESULT_OK:
			UserInfo info = ServiceHolder.getService(this);
			if(info.phone !=null){
				hasBindedPhoneView.setText(getString(R.string.user_admin_binded_phone));
				bindingPhoneView.setText(ToastUtil.formatPhone(info.phone));
			}
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		new CouponLoadTask(this).execute();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
