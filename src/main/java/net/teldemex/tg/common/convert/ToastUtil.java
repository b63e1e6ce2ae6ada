package net.teldemex.tg.common.convert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import net.teldemex.tg.LoginActivity;
import net.teldemex.tg.LotteryResult;
import net.teldemex.tg.MyAccountActivity;
import net.teldemex.tg.PayResultActivity;
import net.teldemex.tg.TeldeMexApplication;
import net.teldemex.tg.collection.CollectionListActivity;
import net.teldemex.tg.function.cart.CartListActivity;
import net.teldemex.tg.function.category.AllCategoryActivity;
import net.teldemex.tg.function.deal.DealDetailActivity;
import net.teldemex.tg.function.order.SubmitOrderActivity;
import net.teldemex.tg.function.adress.ConsigneeList;
import net.teldemex.tg.function.adress.ExpresesActivirty;
import net.teldemex.tg.function.map.MyMapActivity;
import net.teldemex.tg.qrcode.QrToProduct;
import net.teldemex.tg.common.views.PaymentSelectListener;
import net.teldemex.tg.service.model.Address;
import net.teldemex.tg.service.model.Category;
import net.teldemex.tg.service.model.ExpressFee;
import net.teldemex.tg.service.model.Order;
import net.teldemex.tg.service.model.Product;

import cn.gou00.www.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Shared helpers of the screens: toasts, navigation and formatting, and the JSON reading of the
 * server's answers.
 */
public class ToastUtil {

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void showToast(Context context, int resId, int duration) {
		showToast(context, context.getString(resId), duration);
	}

	public static void showToast(Context context, String text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, String text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, String text, int duration) {
		showToast(context, text, duration);
	}

	public static void show(Context context, int resId, int duration) {
		showToast(context, resId, duration);
	}

	/** A dialog with the title, the message and one button that closes it. */
	public static void show(Context context, String title, String message, String buttonText, int icon) {
		// The icon is not set. With a null listener the button still closes the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(buttonText, null).show();
	}

	public static void showMessage(Context context, String text, int duration) {
		showToast(context, text, duration);
	}

	/** The signed-out visitor is sent to log in first. */
	public static void askToLogIn(Activity activity) {
		// The toast comes before the login screen opens over the caller.
		showToast(activity, R.string.login_first, Toast.LENGTH_SHORT);
		startLogin(activity);
	}

	public static void showWithDuration(Context context, String text, int duration) {
		showToast(context, text, duration);
	}

	public static void showResource(Context context, int resId, int duration) {
		showToast(context, resId, duration);
	}

	public static void launch(Context context, Class<?> screen) {
		context.startActivity(new Intent(context, screen));
	}

	/** Opens the deal's page. */
	public static void openDeal(Context context, Product deal, String dealId) {
		// The deal travels as an extra, so Product must be Parcelable or Serializable.
		context.startActivity(new Intent(context, DealDetailActivity.class).putExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL", deal)
				.putExtra("net.teldemex.tg.intent.extra.DEALID", dealId));
	}

	public static void openProduct(Context context, Product deal, String dealId) {
		openDeal(context, deal, dealId);
	}

	/** All categories, each with its sub-categories. */
	public static void openCategory(Context context) {
		launch(context, AllCategoryActivity.class);
	}

	/** The map of the shops near the user. */
	public static void openNearby(Context context) {
		launch(context, MyMapActivity.class);
	}

	/** Scans a deal's QR code and opens the deal. */
	public static void openQrScanner(Context context) {
		launch(context, QrToProduct.class);
	}

	/** The account's details; it answers 5 on back and RESULT_OK after a logout. */
	public static void openAccount(Activity activity) {
		// The answer comes back to the caller's onActivityResult with request code 0.
		activity.startActivityForResult(new Intent(activity, MyAccountActivity.class), 0);
	}

	/** Back on a main tab leaves the app. */
	public static void onBackKey(Activity activity) {
		// The main screen is finished first. The clean-up that follows uses only the application
		// context.
		exitApp(activity);
		cleanUpOnExit(activity);
	}

	/** The text with its part in the highlight colour. */
	public static void setHighlightText(Context context, TextView view, String text, String part) {
		SpannableString span = new SpannableString(text);
		// The last occurrence of part is coloured. Part must occur in text, or start is -1 and
		// setSpan throws.
		int start = text.lastIndexOf(part);
		span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green)), start, start + part.length(), 0);
		view.setText(span);
	}

	public static void setFormattedText(Context context, TextView view, String text, String part) {
		setHighlightText(context, view, text, part);
	}

	/** Closes the main screen, and with it the app. */
	public static void exitApp(Activity activity) {
		activity.finish();
	}

	/** What the app holds while it runs: the pictures in memory and the location updates. */
	public static void cleanUpOnExit(Context context) {
		// Only the memory cache is cleared; pictures on disk stay.
		ImageLoader.getInstance().clearMemoryCache();
		((TeldeMexApplication) context.getApplicationContext()).locationClient.stop();
	}

	public static int sizeOf(List<?> list) {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A network that is still connecting counts as unavailable.
		return network != null && network.isConnected();
	}

	public static void openFavorites(Context context) {
		launch(context, CollectionListActivity.class);
	}

	public static void openCart(Context context) {
		launch(context, CartListActivity.class);
	}

	public static void openOrder(Context context, String orderId, String orderInfo) {
		handleOrderClick(context, orderId, orderInfo);
	}

	/** The details of the deal: what it holds and how it is used. */
	public static void showCheckDetail(Context context, Product deal, String dealId) {
		show(context, deal.name, deal.content, context.getString(android.R.string.ok), 0);
	}

	/** Opens the buy form of the deal. */
	public static void startPurchase(Context context, Product deal) {
		context.startActivity(new Intent(context, SubmitOrderActivity.class).putExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL", deal));
	}

	/** True for an answer of a payment channel that says paid: Alipay 9000, LianLian 0000. */
	public static boolean isPaidAnswer(Object channelResult) {
		String result = String.valueOf(channelResult);
		// String.valueOf turns null into "null", which matches neither answer.
		return result.contains("resultStatus={9000}") || result.contains("\"ret_code\":\"0000\"");
	}

	/** True for a payment page or plug-in that returned pay_result "success". */
	public static boolean isPaid(Intent data) {
		// Case is ignored, so "SUCCESS" also counts. A missing extra is not paid.
		return data != null && "success".equalsIgnoreCase(data.getStringExtra("pay_result"));
	}

	/** Opens the result of the order's payment, which waits until the server has it paid. */
	public static void showPayResult(Activity activity, Order order, Product deal, int payKind, Object extra) {
		activity.startActivity(new Intent(activity, PayResultActivity.class).putExtra("net.teldemex.tg.intent.extra.ORDER", order)
				.putExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL", deal));
	}

	public static void handleOrderClick(Context context, String orderId, String orderInfo) {
		show(context, context.getString(R.string.order_number, orderId), orderInfo, context.getString(android.R.string.ok), 0);
	}

	public static void showPrizeHelp(Context context) {
		show(context, context.getString(R.string.help), context.getString(R.string.prize_help), context.getString(android.R.string.ok), 0);
	}

	public static void showBuyHelp(Context context) {
		show(context, context.getString(R.string.help), context.getString(R.string.buy_help), context.getString(android.R.string.ok), 0);
	}

	/** The time left, days and h:mm:ss; a negative time is over. */
	public static String formatTime(long seconds) {
		if (seconds < 0) {
			// Any negative time gives the ended text. Zero still formats as 00:00:00.
			return "已结束";
		}
		// The modulo 24 keeps whole days out of the hours, e.g. 90061 s gives 1 day and
		// "01:01:01".
		String time = String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
		return seconds >= 86400 ? seconds / 86400 + "天" + time : time;
	}

	public static String formatRemainingTime(long seconds) {
		return formatTime(seconds);
	}

	/** A score with one decimal. */
	public static String formatScore(String score) {
		// Text that is not a number throws NumberFormatException from toDecimal.
		return toDecimal(score).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** A distance in metres, as m below a kilometre and km above. */
	public static String formatDistance(String metres) {
		BigDecimal distance = toDecimal(metres);
		// The comparison is made before rounding, so 999.6 shows as "1000m" and 1234 as "1.2km".
		// Dividing by 1000 always terminates, so divide without a scale cannot throw.
		return distance.compareTo(new BigDecimal(1000)) < 0 ? distance.setScale(0, BigDecimal.ROUND_HALF_UP) + "m"
				: distance.divide(new BigDecimal(1000)).setScale(1, BigDecimal.ROUND_HALF_UP) + "km";
	}

	public static int dpToPx(Context context, float dp) {
		// The 0.5 rounds to nearest, e.g. 3 dp at density 1.5 gives 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The phone with its middle four digits hidden. */
	public static String formatPhone(String phone) {
		// For example, 13812345678 becomes 138****5678. Other lengths are returned unchanged, and
		// null throws.
		return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
	}

	/** Opens the prize lottery, which draws for the signed-in user. */
	public static void openLottery(Context context) {
		launch(context, LotteryResult.class);
	}

	/** Money with two decimals; no value counts as 0. */
	public static String formatAmount(String amount) {
		return toDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static String formatMoney(String amount) {
		return formatAmount(amount);
	}

	/** A price with at most two decimals, without trailing zeros; no value counts as 0. */
	public static String formatPrice(String price) {
		// For example, "12.50" gives "12.5" and "10.00" gives "10"; toPlainString avoids the
		// "1E+1" form.
		return toDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
	}

	public static String formatDate(long millis) {
		// A new formatter is made on each call, as SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}

	/** A count without trailing zeros; no value counts as 0. */
	public static String formatNumber(String number) {
		// "100" gives "100", not "1E+2", thanks to toPlainString.
		return toDecimal(number).stripTrailingZeros().toPlainString();
	}

	private static BigDecimal toDecimal(String value) {
		// Only null and "" become zero. Any other text that is not a number throws
		// NumberFormatException.
		return value == null || value.length() == 0 ? BigDecimal.ZERO : new BigDecimal(value);
	}

	/** Opens the login screen; it answers RESULT_OK once a user is signed in. */
	public static void startLogin(Activity activity) {
		activity.startActivityForResult(new Intent(activity, LoginActivity.class), 0);
	}

	/** Opens the address list: mode 0 chooses an address for the caller, mode 1 only manages them. */
	public static void openAddressPage(Activity activity, Address address, int mode) {
		Intent intent = new Intent(activity, ConsigneeList.class);
		intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE", address);
		intent.putExtra("net.teldemex.tg.intent.extra.TYPE", mode);
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * Offers the balance with its tips (none: not offered) beside the payment methods: a tap chooses
	 * "self" and lets the payment be submitted.
	 */
	public static void offerBalance(Activity activity, String tips, final PaymentSelectListener listener, final View submit) {
		// With no tips the balance view is left as it was.
		if (tips != null) {
			TextView balance = (TextView) activity.findViewById(R.id.balance);
			balance.setText(tips);
			balance.setVisibility(View.VISIBLE);
			balance.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The choice is reported before submit is enabled, so the payment is known
					// before it can be submitted.
					listener.onPaymentSelected(new Category("self"));
					submit.setEnabled(true);
				}
			});
		}
	}

	/** Opens the express options of the order for the caller to choose one; the current one is marked. */
	public static void openExpressPage(Activity activity, String orderId, ExpressFee express) {
		Intent intent = new Intent(activity, ExpresesActivirty.class);
		intent.putExtra("net.teldemex.tg.intent.extra.ORDER", orderId);
		intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_EXPRESS", express);
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * The body as nested HashMap/ArrayList, integral numbers as Integer (Long when too big), others
	 * as Double; null when the body is not a JSON object.
	 */
	public static HashMap<String, Object> parseJson(String body) {
		try {
			Object value = new JSONTokener(body).nextValue();
			// A top-level array or plain value also gives null.
			return value instanceof JSONObject ? toMap((JSONObject) value) : null;
		} catch (JSONException e) {
			return null;
		}
	}

	private static HashMap<String, Object> toMap(JSONObject object) throws JSONException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// The map is a HashMap, so the order of the keys is not kept.
			map.put(key, toValue(object.get(key)));
		}
		return map;
	}

	private static Object toValue(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toValue(array.get(i)));
			}
			return list;
		}
		// A Long that fits in an int becomes an Integer: 42 becomes Integer 42, while 3000000000
		// stays a Long.
		if (value instanceof Long && (Long) value == ((Long) value).intValue()) {
			return Integer.valueOf(((Long) value).intValue());
		}
		// JSONObject.NULL becomes null, so the key is present with a null value.
		return value == JSONObject.NULL ? null : value;
	}
}
