/*
 * Fetches one deal's detail in the background and fills the DealDetailActivity with it.
 * onPreExecute disables the activity's loading, and doInBackground builds the request pairs and
 * stores the parsed response in dealData. onPostExecute hands the response's status to
 * onDealLoaded, which copies the product into activity.deal, fills the seller, notes, pack and
 * rating views, starts a countdown and caches the response. Both a finished load and a cancelled
 * one end in activity.onReset.
 */
package net.teldemex.tg.function.deal;

import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.TeldeMexApplication;
import net.teldemex.tg.api.ApiClient;
import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.views.DealPackItemView;
import net.teldemex.tg.service.parser.ProductDetailParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class LoadDealTask extends AsyncTask<String, Integer, String> {

	private Context context;
	private ProductDetailParser dealData;
	private boolean forceRefresh;
	final DealDetailActivity activity;
	
	public LoadDealTask(DealDetailActivity activity, Context context, boolean forceRefresh) {
		this.activity = activity;
		this.context = context;
		this.forceRefresh = forceRefresh;
	}

	@Override
	protected String doInBackground(String... params) {
		return loadDealInBackground(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onDealLoaded(result);
	}

	@Override
	protected void onPreExecute() {
		activity.disableLoading();
	}

	@Override
	protected void onCancelled() {
		activity.onReset();
	}

	protected String loadDealInBackground(String... params) {
		// A request is only made when no product has been parsed yet; otherwise the status already
		// held is returned.
		if (dealData == null || dealData.product == null) {
			List<NameValuePair> pms = new ArrayList<NameValuePair>();
			pms.add(new BasicNameValuePair("rps-join", "(/comment/summary)map(id>product~>summary)in[average,count]"));

			pms.add(new BasicNameValuePair(
					"rps-fields",
					"id,category,city,city_place_region,yungou,cuts,sub_sellercount,seller_comment,seller_score,product_count,seller_img,limit_level,rebate_money,city_place_street,oncemin,oncemax,name,flag,price,nowprice,img,imgs,intro,cue,tags,begintime,overtime,time_remain,type,discount,sells_count,postcomment,succ_buyers,surplus,gdistance,favorite,time_remain,is_countdown,sellername,sellerphone,sellerid,selleraddress,postcomment,weight,weightunit,entity,needknow,tc,presell"));
			// The id pair is added only when a deal id is passed as the first parameter.
			if (params.length > 0)
				pms.add(new BasicNameValuePair("id", params[0]));
			
			// Location is sent as latitude,longitude from the application, so 31.2 and 121.5
			// become 31.2,121.5.
			pms.add(new BasicNameValuePair("location", ((TeldeMexApplication) activity.getApplication()).getLatitude()
					+ "," + ((TeldeMexApplication) activity.getApplication()).getLongitude()));
			dealData = ApiClient.getInstance(context).getProductDetail(pms);
		}
		return dealData.status;
	}

	protected void onDealLoaded(String resultStatus) {
		// A new product replaces activity.deal, but the local state, favorite flag and local extra
		// are carried over from the previous deal.
		if (resultStatus.equals("ok") && dealData.product != null) {
			if (activity.deal != null) {
				dealData.product.localState = activity.deal.localState;
				dealData.product.favorite = activity.deal.favorite;
				dealData.product.localExtra = activity.deal.localExtra;
			}
			activity.deal = dealData.product;
			activity.ready = true;
		}

		// An ok status with no parsed product leaves the previous activity.deal in place, and the
		// views are still filled from it.
		if (resultStatus.equals("ok")) {
			activity.updateBuyButton();
			activity.showContent();			
			activity.salesText.setText("已售" + activity.deal.sellsCount);
			if (activity.countDownTimer != null) { // 无论有没有时间都设个计时
				// Cancelling first keeps an older timer from writing to the same text view.
				activity.countDownTimer.cancel();
			}
			// timeRemain is in seconds, so 90 becomes 90000 ms ticking each second. Each tick
			// shows the whole seconds left, about 89 after one second, and onFinish passes -1 to
			// the formatter.
			activity.countDownTimer = new CountDownTimer(activity.deal.timeRemain * 1000L, 1000L) {
				@Override
				public void onFinish() {
					activity.remainingTimeText.setText(ToastUtil.formatRemainingTime(-1L));
				}

				@Override
				public void onTick(long millisUntilFinished) {
					activity.remainingTimeText.setText(ToastUtil.formatRemainingTime(millisUntilFinished / 1000L));
				}
			};
			activity.countDownTimer.start();
			
			activity.branchText.setText(activity.deal.sellerName);
			activity.imageLoader.displayImage(ApiUrls.getInstance(context).getSmallImageUrl(activity.deal.sellerImg),
					activity.sellerImage, activity.imageOptions);
			activity.sellerDealCountText.setText(activity.deal.productCount);
			activity.sellerCommentCountText.setText(activity.deal.sellerComment);
			activity.sellerScoreText.setText(ToastUtil.formatScore("" + activity.deal.sellerScore) + "分");
			// Throws if sellerScore is not a number; the two lines below show the counts with labels.
			activity.sellerRatingBar.setRating(Float.parseFloat(activity.deal.sellerScore));
			activity.sellerDealCountText.setText("全部商品 " + activity.deal.productCount);
			activity.sellerCommentCountText.setText("全部评论 " + activity.deal.sellerComment);
			
			// Without need-to-know text, both the notes container and its label are hidden.
			if (activity.deal.needKnow != null) { // 需知
				activity.showNeedKnowItem();
			} else {
				activity.purchaseNotesContainer.setVisibility(View.GONE);
				activity.needKnowLabel.setVisibility(View.GONE);
			}
			
			if (activity.deal.packs != null && activity.deal.packs.size() > 0) { // 加入套装
				// 初始化套装
				activity.packageLayout.setVisibility(View.VISIBLE);
				// The container is emptied before the new pack view is added, so a reload does not
				// stack a second view.
				DealPackItemView packItem = new DealPackItemView(activity, activity.deal.packs);
				activity.packageContainer.removeAllViews();
				activity.packageContainer.addView(packItem);
			} else {
				activity.packageLayout.setVisibility(View.GONE);
			}
			
			// 客服评分
			activity.ratingBar.setRating(activity.deal.summaryAverage.floatValue());	
			// With no reviews the rating row is not clickable, shows no score or arrow, and its
			// count text becomes the none string. Otherwise it shows the average with the 分 suffix
			// and the formatted count.
			if (!activity.deal.summaryCount.equals(0)) {
				activity.ratingView.setClickable(true);
				activity.ratingText.setText(activity.deal.summaryAverage + "分");
				activity.ratingCountText.setText(String.format(activity.getString(R.string.deal_csr_number), activity.deal.summaryCount));
				activity.ratingCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_global_arrow_right, 0);
			} else {
				activity.ratingView.setClickable(false);
				activity.ratingText.setText("");
				activity.ratingCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				activity.ratingCountText.setText(activity.getString(R.string.deal_csr_none));
			}
			
			activity.loadTipsView.setVisibility(View.GONE);
			activity.bindDeal();
			// Views are bound, and the whole response is cached under the deal id, only after a
			// successful load.
			activity.cacheDeal(true, dealData, activity.deal.id);
		} else if (resultStatus.equals("server.netover")) {
			ToastUtil.showToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			ErrorMessages em = new ErrorMessages();
			ToastUtil.showToast(activity, em.getMessage(dealData.errorCode), Toast.LENGTH_SHORT);
		}

		// Called after every outcome, success or error.
		activity.onReset();
	}
}
