/*
 * Drives the order-submission screen. It takes a product from the launching intent, builds the
 * quantity counter, attribute spinners and discount choices, and keeps the subtotal text current
 * through onNumChanged. Submitting depends on the logged-in user: with no user it signs in with a
 * phone number and a dynamic code. With a user it first requires a bound phone, then queries
 * coupons for a prize or posts the purchase for any other deal. The chosen discount (dealDiscount,
 * discountCuts), the chosen attributes (selectedAttrs) and quantity are shared state, written by
 * the click and spinner handlers and read by both the subtotal and the request builder. A
 * three-message timer loop runs the resend countdown on the code button.
 */
package net.teldemex.tg.function.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.gou00.www.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.teldemex.tg.BaseActivity;
import net.teldemex.tg.GeneralWebView;
import net.teldemex.tg.Login2Activity;
import net.teldemex.tg.LoginActivity;
import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.convert.ServiceHolder;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.views.GoodsNumCountView;
import net.teldemex.tg.common.views.OnNumChangeListener;
import net.teldemex.tg.service.model.CartItem;
import net.teldemex.tg.service.model.CartOrderItem;
import net.teldemex.tg.service.model.Cut;
import net.teldemex.tg.service.model.Product;
import net.teldemex.tg.service.model.UserInfo;
import net.teldemex.tg.telbind.TimerCallback;
import net.teldemex.tg.telbind.TimerHandler;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("InlinedApi")
public class SubmitOrderActivity extends BaseActivity implements OnNumChangeListener, TimerCallback {
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	GoodsNumCountView numCountView;	
	/**
	 * Chosen option for each attribute. The keys are the deal's own attribute objects, so
	 * onNumChanged can look them up with deal.attrs.get(i); an empty map means no attrs parameter
	 * is sent.
	 */
	HashMap<CartItem, CartOrderItem> selectedAttrs;   
	/**
	 * Price labels keyed by attribute id; onNumChanged rewrites the label of each per-unit option
	 * to its price times the quantity.
	 */
	HashMap<String, TextView> attrPriceViews;	
	Dialog bindPhoneDialog;
	Button submitButton;
	ImageView seccodeImage;
	/* 快捷登录 */
	private LinearLayout quickLoginView;
	Button getCodeButton;
	EditText verifyCodeEdit;
	AlertDialog alertDialog;
	TextView quickPhoneText, editCodeText;
	/**
	 * codeSent gates the submit button and the login check; codeRequestable is true while the
	 * phone field is non-blank; countdownFinished is false during the resend wait. The code button
	 * is enabled only when codeRequestable and countdownFinished are both true.
	 */
	boolean codeSent = false, codeRequestable = false, countdownFinished = true;
	/**
	 * Seconds left in the resend wait, read through peekCountdown and decrementCountdown.
	 */
	private int countdown = 0;
	TimerHandler timerHandler = new TimerHandler();
	
	/* 优惠篮子 */
	private View promotionsContainer;
	/**
	 * Radios of every shown discount row, so a tap can clear the others and leave at most one
	 * checked; showDealInfo creates this list before the rows are built.
	 */
	List<RadioButton> discountRadios;
	private LinearLayout promotionsSubContainer;
	
	/* 编辑订单 */
	private LinearLayout stuffTypeLayout;
	
	/* 控件 */
	private LinearLayout buyLayout, changePhoneLayout;
	private ScrollView rootScrollView;
	private TextView orderLabel, subtotalText, dealPriceText, phoneLabel, phoneText, bindPhoneText, promotionsText, agreementText, loginText;
	
	/* 数据 */
	Product deal;
	/**
	 * Per-unit cut of the selected discount, 0 when none is chosen; the subtotal subtracts it once
	 * for each unit.
	 */
	double dealDiscount = 0;   // 优惠折扣
	/**
	 * Flag of the selected discount, sent as the cuts parameter; empty when no discount is chosen.
	 */
	String discountCuts = "";  // 优惠标识
	/**
	 * Last quantity passed to onNumChanged, kept as a BigDecimal for the saved-amount text.
	 */
	BigDecimal quantity = new BigDecimal("1");  // 购买数量
	boolean unusedFlagP = false, unusedFlagQ = false, unusedFlagR = false;
	
	@Override
	protected void handleKey(final int keyCode) {
		// The back key closes the screen without submitting.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
	}

	/**
	 * Prize deals get a fixed quantity of one and no counter. Other deals get a GoodsNumCountView
	 * bounded by stock, the per-order maximum and the per-order minimum, plus attribute spinners
	 * only when the deal has attributes.
	 */
	final void setupDealDisplay() {
		if (deal.type.equals("prize")) {
			findViewById(R.id.deal_num_prize).setVisibility(View.VISIBLE);
            phoneLabel.setText(getString(R.string.prize_bind_phone_lab));
            // Computes the subtotal for a single unit, since no counter exists to report changes.
            onNumChanged(1);
		} else {
			numCountView = new GoodsNumCountView(this, deal.price);
	        numCountView.setListener(this);
	        numCountView.setup(deal.surplus, deal.onceMax, deal.onceMin);
	        
	        // Places the counter under the price separator, to the right of the quantity label,
	        // inside buyLayout.
	        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	        params.addRule(RelativeLayout.BELOW, R.id.deal_price_sep);
	        params.addRule(RelativeLayout.RIGHT_OF, R.id.deal_num_lab);
	        params.addRule(RelativeLayout.ALIGN_RIGHT, RelativeLayout.TRUE);
	        numCountView.setLayoutParams(params);
	        buyLayout.addView(numCountView);
	        
	        if (deal.attrs != null && deal.attrs.size() > 0) {
	        	stuffTypeLayout.setVisibility(View.VISIBLE);
	        	buildStuffTypeSpinners();
	        }
		}
	}
	
	/**
	 * Does nothing when no user is logged in, and does not hide the loading indicator in that case
	 * either.
	 */
	final void updatePhoneDisplay() {
        final UserInfo user = ServiceHolder.getService(this);
        if (user != null) {
        	rootScrollView.setVisibility(View.VISIBLE);
        	if (deal != null) {
        		// A prize uses the lottery phone; once that phone is bound, the phone row is
        		// disabled so it cannot be changed. Ordinary deals keep the row enabled and, when
        		// a phone exists, relabel the link to binding a new phone.
        		if (deal.type.equals("prize")) {            
		            if (user.lotteryPhone != null) {
		                bindPhoneText.setVisibility(View.GONE);
		                changePhoneLayout.setEnabled(false);
		                phoneText.setText(ToastUtil.formatPhone(user.lotteryPhone));
		            } else {
		            	changePhoneLayout.setEnabled(true);
		                bindPhoneText.setVisibility(View.VISIBLE);
		            }
		        } else {
		            if (user.phone != null) {
		            	changePhoneLayout.setEnabled(true);
		                bindPhoneText.setText(getString(R.string.buy_bind_new_phone_lab));
		                bindPhoneText.setVisibility(View.VISIBLE);
		                phoneText.setText(ToastUtil.formatPhone(user.phone));
		            } else {
		            	changePhoneLayout.setEnabled(true);
		                bindPhoneText.setVisibility(View.VISIBLE);
		            }
		        }
        	}
            
            hideLoading();
        }
    }
	
	/** 提交 */
	final void submit() {
		// 判断用户登录、绑定状态
        final UserInfo user = ServiceHolder.getService(this);
        // Anonymous user: the quick-login form is checked, then a precheck task signs in with the
        // phone and dynamic code instead of ordering directly.
        if (user == null) {  // 用户未登录
        	if (validateLoginForm()) { // 验证登陆信息
        		showLoading();
        		
        		SubmitPrecheckTask signInTask = new SubmitPrecheckTask(this);
            	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            	pairs.add(new BasicNameValuePair("signInPhone", quickPhoneText.getText().toString()));
            	pairs.add(new BasicNameValuePair("signInDynamicCode", editCodeText.getText().toString()));
            	pairs.add(new BasicNameValuePair("signInType", "dynamicCode"));
            	signInTask.execute(pairs);
        	}
        } else {
        	// Logged-in user: if the needed kind of phone is missing, the bind-phone dialog opens.
        	// Otherwise prizes go through the coupon query with the deal id, and other deals go
        	// through submitPurchase.
        	if (deal.type.equals("prize")) {
                if (user.lotteryPhone == null) {
                    bindPhoneDialog.show();
                } else {
                    final CouponQueryTask task = new CouponQueryTask(this, this);
                    task.execute(deal.id);
                }
            } else {
                if (user.phone == null) {
                    bindPhoneDialog.show();
                } else {
                	submitPurchase();
                }
            }
        }
	}

	/** 发送支付请求 */
	private void submitPurchase() {
		// Rejects a missing, blank or literal "0" quantity field; any other text is sent exactly
		// as typed in the amount parameter.
		if (numCountView.numInput != null && !numCountView.numInput.getText().toString().trim().equals("") && !numCountView.numInput.getText().toString().trim().equals("0")) {
			showLoading();
			
			final ConfirmOrderTask task = new ConfirmOrderTask(this);
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("product", deal.id));
			params.add(new BasicNameValuePair("cuts", discountCuts));
			params.add(new BasicNameValuePair("amount", numCountView.numInput.getText().toString()));
			if (selectedAttrs.size() > 0) {
				// Builds attrId:optionId pairs, each followed by a three-character separator. For
				// example, {A:1, B:2} gives "A:1%7CB:2%7C". HashMap iteration order decides the
				// order of the pairs.
				StringBuilder attrs = new StringBuilder();
				for (CartItem key: selectedAttrs.keySet()) {
					attrs.append(key.id + ":" + selectedAttrs.get(key).id + "%7C");
				}
				
				// Drops the trailing separator, so "A:1%7CB:2%7C" becomes "A:1%7CB:2". This runs
				// only for a non-empty map, so the builder always holds at least three characters.
				final String attrsStr = attrs.toString().substring(0, attrs.length() - 3);
				params.add(new BasicNameValuePair("attrs", attrsStr));
			}				
			task.execute(params);
		} else {
			ToastUtil.showToast(this, "请输入正确的购买数量", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Spinner adapter showing option names in list order, so spinner position n matches
	 * items.get(n).
	 */
	private ArrayAdapter<String> buildStuffAdapter(final List<CartOrderItem> items) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, extractStuffNames(items));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    private static List<String> extractStuffNames(final List<CartOrderItem> items) {
        final ArrayList<String> names = new ArrayList<String>();
        for (CartOrderItem item: items) {
            names.add(item.name);
        }
        return names;
    }
	
	/** 初始化配置 */
	private void initViews() {
		timerHandler.setCallback(this);
		
		// 获取ImageLoader实列，并初始显示图片的显示参数
		imageLoader = ImageLoader.getInstance();
		// Caching is turned off, so reloading the security-code URL below is never served from a
		// cached copy. RGB_565 and in-sample scaling keep the bitmap small.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.defalut_image_square)
	    .bitmapConfig(Bitmap.Config.RGB_565)
	    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.showImageForEmptyUri(R.drawable.list_thumbnail_none_m).showImageOnFail(R.drawable.list_thumbnail_none_m)
		.cacheInMemory(false).cacheOnDisk(false).considerExifParams(true)
		.build();
		
		selectedAttrs = new HashMap<CartItem,CartOrderItem>();
		attrPriceViews = new HashMap<String,TextView>();
		
		rootScrollView = (ScrollView) findViewById(R.id.buy_root);
		buyLayout = (LinearLayout) findViewById(R.id.rl_buy);
		
		changePhoneLayout = (LinearLayout) findViewById(R.id.change_phone);
		changePhoneLayout.setOnClickListener(new HelpClickListener(this));
		// Stays disabled until updatePhoneDisplay decides whether the phone may be changed.
		changePhoneLayout.setEnabled(false);
		
        orderLabel = (TextView) findViewById(R.id.order_label);
        
        verifyCodeEdit = (EditText) findViewById(R.id.verify_code);
        seccodeImage = (ImageView) findViewById(R.id.image);
        
        // 获取验证码
        quickPhoneText = (TextView) findViewById(R.id.quick_phone);
        // This watcher runs only on later edits, after getCodeButton below has been assigned. A
        // non-blank phone enables the code button only if no countdown is running.
        quickPhoneText.addTextChangedListener(new TextWatcher() {
        	@Override
        	public void onTextChanged(CharSequence s, int start, int before, int count) {}
        	@Override
        	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        	@Override
        	public void afterTextChanged(Editable s) {
        		if (!s.toString().trim().equals("")) {
        			codeRequestable = true;
        			getCodeButton.setEnabled(countdownFinished);
        		} else {
        			codeRequestable = false;
        			getCodeButton.setEnabled(false);
        		}
        	}
        });
        getCodeButton = (Button) findViewById(R.id.get_code);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Disabled at once, so repeated taps send no duplicate request while the verify
                // task runs with the phone field text.
                getCodeButton.setEnabled(false);
                new PhoneVerifyTask(SubmitOrderActivity.this, SubmitOrderActivity.this).execute(Collections.<NameValuePair>singletonList(new BasicNameValuePair("phone", quickPhoneText.getText().toString())));
            }
        });
        // The dialog cannot be cancelled, so the only way out is its button, whose listener does
        // nothing beyond the dialog's own dismissal.
        alertDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                       
                    }
                })
                .create();
        
        // 验证码
        editCodeText = (TextView) findViewById(R.id.edit_code);
        editCodeText.addTextChangedListener(new TextWatcher() {
        	@Override
        	public void onTextChanged(CharSequence s, int start, int before, int count) {}
        	@Override
        	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        	@Override
        	public void afterTextChanged(Editable s) {
        		// Submit is enabled only after a code was sent and at least two characters are
        		// typed, while validateLoginForm itself accepts one.
        		if (codeSent && s.length() > 1) {
        			submitButton.setEnabled(true);
        		} else {
        			submitButton.setEnabled(false);
        		}
        	}
        });
        
		verifyCodeEdit.addTextChangedListener(new TextWatcher() {
        	@Override
        	public void onTextChanged(CharSequence s, int start, int before, int count) {}
        	@Override
        	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        	@Override
        	public void afterTextChanged(Editable s) {}
        });
		
        // 优惠篮子
		promotionsContainer = findViewById(R.id.promotions_container);
        promotionsText = (TextView) findViewById(R.id.promotionsed);
        agreementText = (TextView) findViewById(R.id.user_agreement_text_link);
        loginText = (TextView) findViewById(R.id.login);
        // Opens the login screen with a quick sign-in hint; the result comes back through
        // onActivityResult, which reacts only to RESULT_OK.
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent loginIntent = new Intent(SubmitOrderActivity.this, Login2Activity.class);
                loginIntent.putExtra(LoginActivity.EXTRA_HELP_MESSAGE_TEXT, getString(R.string.quick_signin_hint));
                startActivityForResult(loginIntent, R.id.dialog_login);
            }
        });
        
        /** 点击图片刷新验证码 */
        imageLoader.displayImage(ApiUrls.getInstance(this).getSeccodeUrl(), seccodeImage, displayOptions);
        // Each tap reloads the security-code image from the same URL.
        seccodeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				imageLoader.displayImage(ApiUrls.getInstance(SubmitOrderActivity.this).getSeccodeUrl(), seccodeImage, displayOptions);
			}
        });
        
        /** 订单合计 */
        dealPriceText = (TextView) findViewById(R.id.deal_price);
        subtotalText = (TextView) findViewById(R.id.subtotal);
        
        /** 编辑订单 */
        stuffTypeLayout = (LinearLayout) findViewById(R.id.ll_stuff_type);
        
		promotionsSubContainer = (LinearLayout) findViewById(R.id.promotions_sub_container);
        phoneLabel = (TextView) findViewById(R.id.phone_lab);
        phoneText = (TextView) findViewById(R.id.phone);
        bindPhoneText = (TextView) findViewById(R.id.bind_phone);

        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(new SubmitClickListener(this));
        
        
        // Shown by submit when the user lacks the kind of phone the deal needs.
        bindPhoneDialog = new AlertDialog.Builder(this)
                .setMessage("请您先绑定手机号")
                .setPositiveButton("确定", new BindPhoneDialogListener(this))
                .create();
	}
	
	private void buildStuffTypeSpinners() {
        stuffTypeLayout.removeAllViews();
        for (int i = 0; i < deal.attrs.size(); i++) {
            // Optional attributes get a "不选择" option with id "-1" and price 0 at index 0. It is
            // inserted into the deal's own option list, so spinner positions still match option
            // indexes.
            if (!deal.attrs.get(i).required) {
                final CartOrderItem noneItem = new CartOrderItem("-1", "0", "不选择", 0d, false);
                deal.attrs.get(i).options.add(0, noneItem);
            }

            final View item = LayoutInflater.from(this).inflate(R.layout.stuff_type_item, null);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            item.setLayoutParams(params);
            
            ((TextView) item.findViewById(R.id.deal_type_sub_lab)).setText(deal.attrs.get(i).name);
            final Spinner spinner = (Spinner) item.findViewById(R.id.deal_type_sub_spi);
            spinner.setAdapter(buildStuffAdapter(deal.attrs.get(i).options));
            // The spinner carries its attribute index and, under type_lab_tag, the row's price
            // view, for SpecSelectedListener to read.
            spinner.setTag(i);
            spinner.setTag(R.id.type_lab_tag, item.findViewById(R.id.deal_type_sub_money));
            spinner.setOnItemSelectedListener(new SpecSelectedListener(this));
            stuffTypeLayout.addView(item);
        }
    }

	/** 获得产品信息 */
	final void showDealInfo() {
		if (deal != null) {
            orderLabel.setText(deal.name);
            dealPriceText.setText(ToastUtil.formatPrice("" + deal.price) + "元");
            // Prize deals never show discounts. Other deals show them only when the deal has cuts,
            // and the radio list is created before populateDiscounts fills it.
            if (!deal.type.equals("prize") && deal.cuts.size() > 0) {
                promotionsContainer.setVisibility(View.VISIBLE);
                discountRadios = new ArrayList<RadioButton>();
                populateDiscounts();
            }
        }
	}

	/** 优惠篮子 */
	private void populateDiscounts() {
		promotionsSubContainer.removeAllViews();
        // Only enabled cuts get a row; the first enabled cut is preselected and applied at once.
        boolean useBestDiscount = true;
        for (final Cut cut: deal.cuts) {
            if (cut.enable) { 
                final View discountView = LayoutInflater.from(this).inflate(R.layout.choice_discount, null);
                final TextView discountText = (TextView) discountView.findViewById(R.id.discount);
                discountText.setText(cut.desc);
                discountView.setTag(cut);
                discountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        final RadioButton radioButton = (RadioButton) v.findViewById(R.id.checked);
                        // Tapping an unchecked row clears every radio and checks this one. Tapping
                        // the checked row clears the discount, so zero or one discount stays
                        // selected.
                        if (!radioButton.isChecked()) {
                            for (RadioButton radio: discountRadios) {
                                radio.setChecked(false);
                            }
                            radioButton.setChecked(true);
                            promotionsText.setVisibility(View.VISIBLE);
                            final Cut tag = (Cut) v.getTag();
                            dealDiscount = tag.cut;
                            if (!tag.flag.equals("10")) {
                            	promotionsText.setText("(已优惠" + ToastUtil.formatPrice(new BigDecimal(String.valueOf(dealDiscount)).multiply(quantity).toString()) + "元)");
                            } else {
                            	promotionsText.setText("(已优惠" + ToastUtil.formatPrice(new BigDecimal(String.valueOf(dealDiscount)).toString()) + "元)");
                            }
                            discountCuts = tag.flag;
                        } else {
                            promotionsText.setVisibility(View.GONE);
                            radioButton.setChecked(false);
                            dealDiscount = 0;
                            discountCuts ="";
                        }
                        
                        // 改变订单合计
                        onNumChanged(numCountView.getNowNum());
                    }
                });
                // Applies the first enabled cut and refreshes the subtotal. For example, a cut of
                // 2 at quantity 3 passes 6 to formatPrice for the saved-amount text.
                if (useBestDiscount) {
                	dealDiscount = cut.cut;
                    discountCuts = cut.flag;
                    promotionsText.setVisibility(View.VISIBLE);
                    
                    promotionsText.setText("(已优惠" + ToastUtil.formatPrice(new BigDecimal(String.valueOf(dealDiscount)).multiply(quantity).toString()) + "元)");
                    ((RadioButton) discountView.findViewById(R.id.checked)).setChecked(true);
                    
                 // 改变订单合计
                    onNumChanged(numCountView.getNowNum());
                    useBestDiscount = false;
                }
                discountRadios.add((RadioButton) discountView.findViewById(R.id.checked));
                promotionsSubContainer.addView(discountView);
            }
        }
	}

	/**
	 * Anonymous mode: the phone rows give way to the quick-login form, and the submit button stays
	 * disabled until the code watcher enables it.
	 */
	final void showQuickLoginView() {
		phoneLabel.setVisibility(View.GONE);
		changePhoneLayout.setVisibility(View.GONE);
		
		findViewById(R.id.quick_login_submit).setVisibility(View.VISIBLE);
		findViewById(R.id.quick_login_container).setVisibility(View.VISIBLE);
		submitButton.setText("快捷下单");
		submitButton.setEnabled(false);
		
		final String hint = getString(R.string.quick_login_tip);
        final SpannableStringBuilder ssb = new SpannableStringBuilder(hint);
        // The span runs from the 《用户协议》 marker to the end of the tip, and tapping it opens the
        // user agreement in GeneralWebView.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent(SubmitOrderActivity.this, GeneralWebView.class);
                intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", getResources().getString(R.string.mt_user_agreement));
                intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", "http://www.store.example/index.php?mod=wap&code=register&op=agreement");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(final TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.green));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, hint.indexOf("《用户协议》"), hint.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        agreementText.setText(ssb);
        // A transparent highlight hides the tap background, and LinkMovementMethod is what lets
        // the ClickableSpan receive taps.
        agreementText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        
        
        String toLoginText = getString(R.string.quick_to_login);
        final SpannableStringBuilder loginSsb = new SpannableStringBuilder(toLoginText);
        // Only the part from "登陆" to the end is coloured green; the whole text view already opens
        // login through its click listener.
        loginSsb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), toLoginText.indexOf("登陆"), toLoginText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        loginText.setText(loginSsb);
	}
	
	/**
	 * Reverses showQuickLoginView and re-enables submitting.
	 */
	final void hideQuickLoginView() {
		phoneLabel.setVisibility(View.VISIBLE);
		changePhoneLayout.setVisibility(View.VISIBLE);
		
		findViewById(R.id.quick_login_submit).setVisibility(View.GONE);
		findViewById(R.id.quick_login_container).setVisibility(View.GONE);
		submitButton.setText("提交订单");
		submitButton.setEnabled(true);
	}
	
	/**
	 * A blank or missing phone fails with a toast. Otherwise a code must have been sent and at
	 * least one character entered; if not, a toast asks for the code first.
	 */
	private Boolean validateLoginForm() {
		if (quickPhoneText.getText() == null || quickPhoneText.getText().toString().trim().equals("")) {
			ToastUtil.showToast(this, "手机号不能为空！", Toast.LENGTH_SHORT);
			return false;
		} else if (codeSent && editCodeText.getText().toString().length() >= 1) {
			return true;
		} else {
			ToastUtil.showToast(this, R.string.signup_send_first, Toast.LENGTH_LONG);
			return false;
		}
	}
	
	/**
	 * Returns the value before decrementing, so the button shows the current second and the count
	 * then drops by one.
	 */
	public int decrementCountdown() {
		return countdown--;
	}

	@Override
	public void setSubtotalText(String text) {
		subtotalText.setText(text);
	}

	@Override
	public void onNumChanged(int nowNum) {
		BigDecimal nowPrice = new BigDecimal(Double.toString(deal.price));
		quantity = new BigDecimal(Integer.toString(nowNum));
		BigDecimal discount = new BigDecimal(Double.toString(dealDiscount));
		BigDecimal subtotal;
		// Only "stuff" deals with attributes add attribute prices, and attributes with no
		// selection add nothing.
		if (deal.type.equals("stuff")) {
			if (deal.attrs.size() > 0) {
				BigDecimal attrsPrice = new BigDecimal("0");
				for (int i = 0; i < deal.attrs.size(); i++) {
					if (selectedAttrs.containsKey(deal.attrs.get(i))) {
						// Per-unit options are multiplied by quantity, and their label is updated
						// when the price is non-zero. Any other option adds its price once,
						// whatever the quantity.
						if (selectedAttrs.get(deal.attrs.get(i)).perNumber) {
							BigDecimal priceNounit = new BigDecimal(Double.toString(selectedAttrs.get(deal.attrs.get(i)).price));
							if (selectedAttrs.get(deal.attrs.get(i)).price != 0) {
								attrPriceViews.get(deal.attrs.get(i).id).setText(ToastUtil.formatPrice(priceNounit.multiply(quantity).doubleValue()+"") +"元");
							}
							attrsPrice = attrsPrice.add(priceNounit.multiply(quantity));
						} else {
							final BigDecimal price = new BigDecimal(Double.toString(selectedAttrs.get(deal.attrs.get(i)).price));
							attrsPrice = attrsPrice.add(price);
						}
					}
				}
				subtotal = nowPrice.multiply(quantity).add(attrsPrice).subtract(discount.multiply(quantity));
				subtotalText.setText(ToastUtil.formatPrice(subtotal.doubleValue()+"")+"元");
			} else {
				subtotal = nowPrice.multiply(quantity).subtract(discount.multiply(quantity));
				subtotalText.setText(ToastUtil.formatPrice(subtotal.doubleValue()+"")+"元");
			}
		} else {
			subtotal = nowPrice.multiply(quantity).subtract(discount.multiply(quantity));
			subtotalText.setText(ToastUtil.formatPrice(subtotal.doubleValue()+"")+"元");
		}
		// Refreshes the saved-amount text as the per-unit discount times quantity; for example, 2
		// × 3 gives 6.
		promotionsText.setText("(已优惠" + ToastUtil.formatPrice(new BigDecimal(String.valueOf(dealDiscount)).multiply(quantity).toString()) + "元)");
	}

	public void setCountdown(int countdown) {
		this.countdown = countdown;
	}

	@Override
	public void onTimerMessage(int msgWhat) {
		// Message 0 starts a 60-second wait. Message 1 schedules message 2 one second later.
		// Message 2 shows the count and loops through 1 until peekCountdown reaches 0. Starting
		// from 60, the button shows 60 down to 2, then is re-enabled only if the phone field is
		// non-blank.
		switch(msgWhat) {
		case 0:   // 开始计时器
            setCountdown(60);
            countdownFinished = false;
            timerHandler.sendEmptyMessage(2);
            getCodeButton.setEnabled(false);
            break;
        case 1:   // 延迟运行计算
            timerHandler.sendEmptyMessageDelayed(2, 1000l);
            break;
        case 2:   // 设置按钮显示效果
            if (peekCountdown() > 0) {
                final String text = "(" + String.valueOf(decrementCountdown()) + ")重新获取";
                getCodeButton.setText(text);
                timerHandler.sendEmptyMessage(1);
            } else {
                countdownFinished = true;
                getCodeButton.setText("重新获取");
                getCodeButton.setEnabled(countdownFinished && codeRequestable);
            }
            break;
		}
	}
	
	/**
	 * One less than the stored count, so the loop stops while countdown is still 1.
	 */
	public int peekCountdown() {
        return countdown - 1;
    }

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only the result code is checked, so any RESULT_OK, such as one from the login screen,
		// restores normal mode and reloads the deal.
		switch (resultCode) {
			case Activity.RESULT_OK:
				hideQuickLoginView();
				new DealInfoLoadTask(this, this).execute(deal.id);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setContentLayout(R.layout.buy);
		setTitleText(R.string.submit_order);
		
		// The deal arrives as a serializable extra; without that extra, deal stays null.
		if (getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL") != null) {
			deal = (Product) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL");
		} 
		
		
		// 初始化控件
		initViews();
		
        // initViews has already bound every view field the display methods use by the time this
        // load starts.
        new DealInfoLoadTask(this, this).execute(deal.id);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics session for this screen, matching the onResume call.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
	final void showHelpDialog() {
        // The help shown depends on the deal type, and nothing is shown before the deal is known.
        if (deal != null) {
            if (deal.type.equals("prize")) {
                ToastUtil.showPrizeHelp(this);
            } else {
                ToastUtil.showBuyHelp(this);
            }
        }
    }
}
