/*
 * Shows the detail screen for one deal (a Product), its buy controls, and a bottom cart bar.
 * onCreate takes the deal and its id from the intent, builds the views with initViews, binds any
 * passed deal with bindDeal, and then starts LoadDealTask through loadDeal. Loading is gated by
 * canLoad, which disableLoading clears and onReset sets again after a pull-to-refresh completes.
 * bindDeal fills the price, the labels, the tags, the discount rows and a countdown, then calls
 * updateBuyButton, which sets the final button state and whether the cart bar shows. Collection
 * state lives in DataCache under one shared key and is toggled from the menu, either by server
 * tasks or locally with a broadcast.
 */
package net.teldemex.tg.function.deal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gou00.www.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.AppConfig;
import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.cache.DataCache;
import net.teldemex.tg.common.convert.MobileNetUtils;
import net.teldemex.tg.common.convert.ServiceHolder;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.views.DealDeatilScrollView;
import net.teldemex.tg.common.views.NeedKnowItemView;
import net.teldemex.tg.common.views.PointsLoopView;
import net.teldemex.tg.common.views.RecommendView;
import net.teldemex.tg.common.views.ScrollListener;
import net.teldemex.tg.function.cart.CartListActivity;
import net.teldemex.tg.function.seller.SellerDetailActivity;
import net.teldemex.tg.function.share.ShareDialog;
import net.teldemex.tg.service.model.CollectionData;
import net.teldemex.tg.service.model.Cut;
import net.teldemex.tg.service.model.Product;
import net.teldemex.tg.service.model.SellerInfo;
import net.teldemex.tg.service.parser.ProductDetailParser;
import net.teldemex.tg.service.task.AddToCartTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Uses the inherited refreshScrollView and bottomContainer from the base class, and registers
 * itself as the buy button's click listener and the scroll view's scroll listener.
 */
public class DealDetailActivity extends BaseScrollviewActivity implements
        OnClickListener, ScrollListener {

    View ratingView;
    RatingBar ratingBar;
    TextView ratingText, ratingCountText;
    TextView salesText;
    TextView branchText, sellerDealCountText, sellerCommentCountText,
            sellerScoreText;
    ImageView sellerImage;
    RatingBar sellerRatingBar;
    TextView remainingTimeText;
    PointsLoopView loadTipsView;

    /**
     * Each bindDeal call cancels the old timer before creating a new one, so only one timer writes
     * to remainingTimeText; onDestroy cancels it too.
     */
    CountDownTimer countDownTimer;

    /**
     * Starts as the intent's deal, or null when none was passed. bindDeal does nothing while it is
     * null, but fillTags, fillDiscounts, updateBuyButton and the click handlers read it directly,
     * so they need it set.
     */
    Product deal;

    private TextView branchNameText;
    private TextView titleText;
    private LinearLayout dealTagsLayout, discountsContainer;
    ImageLoader imageLoader;
    DisplayImageOptions imageOptions;

    private View purchaseNotesLayout;
    private RecommendView recommendView;
    private ImageView picView;
    private View bottomAnchor;
    private View topBar;
    private TextView priceText;
    private TextView valueText;
    private TextView buyButton;

    /**
     * loadDeal does nothing while this is false; disableLoading sets it false and onReset sets it
     * back to true.
     */
    private boolean canLoad = true;

    /**
     * Read once in initViews from the default preferences; when true and the device is on a mobile
     * network, loadImage hides the picture instead of loading it.
     */
    private boolean noPicOn3G = false;
    private SharedPreferences prefs;

    /**
     * onClick starts a purchase only when this is true; otherwise it shows a wait toast.
     */
    boolean ready = false;

    private View merchantContainer;

    private TextView allSellerText;
    private View allSellerContainer;
    private View cartView;

    LinearLayout packageContainer;
    LinearLayout purchaseNotesContainer;
    View needKnowLabel;
    View packageLayout;

    /**
     * Clears the container before adding a single NeedKnowItemView built from deal.needKnow, so
     * repeated calls replace the notes instead of stacking them.
     */
    final void showNeedKnowItem() {
        purchaseNotesContainer.setVisibility(View.VISIBLE);
        needKnowLabel.setVisibility(View.VISIBLE);
        purchaseNotesContainer.removeAllViews();
        NeedKnowItemView mNeedKnowItemView = new NeedKnowItemView(this,deal.needKnow);
        purchaseNotesContainer.addView(mNeedKnowItemView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from writing to the text view after the activity is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Comes from the DEALID intent extra; it is the load argument, the id in the collection
     * broadcast, and is passed to the check-detail handler.
     */
    String dealId;

    /**
     * Starts an asynchronous LoadDealTask for dealId; forceRefresh is false on first open and true
     * when it comes from reloadDeal.
     */
    final void loadDeal(String dealId, boolean forceRefresh) {
        if (canLoad) {
            new LoadDealTask(this, this, forceRefresh).execute(dealId);
        }

    }

    /**
     * Broadcasts the collection-change action carrying the deal id and the new state, so receivers
     * elsewhere can update their lists.
     */
    void sendCollectionChanged(boolean isCollected) {
        Intent intent = new Intent();
        intent.putExtra("net.teldemex.tg.intent.extra.DEALID", dealId);
        intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_COLLECTION_CHANGED", isCollected);
        intent.setAction("net.teldemex.tg.action.ACTION_CHANGE_COLLECTION");
        sendBroadcast(intent);
    }

    /**
     * Inflates the detail layout, wires its listeners, adds it to refreshScrollView and builds the
     * cart bar; bindDeal relies on the fields set here, so this must run first.
     */
    private void initViews() {
        View layout = LayoutInflater.from(this).inflate(
                cn.gou00.www.R.layout.fragment_dealdetail, null);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        noPicOn3G = prefs.getBoolean("net.teldemex.tg.intent.setting.SETTING_3G_NO_PIC", false);
        imageLoader = ImageLoader.getInstance();
        initImageOptions();
        picView = (ImageView) layout.findViewById(cn.gou00.www.R.id.pic);
        picView.setOnClickListener(new AlbumClickListener(this));

        // 重新计算pic高度
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        LayoutParams layoutParams = picView.getLayoutParams();
        // The picture height follows the screen width at a ratio of 1.67; for example, a width of
        // 1080 gives 1080 / 1.67 ≈ 646.7, which the cast cuts to 646.
        layoutParams.height = (int) (screenWidth / 1.67);
        picView.setLayoutParams(layoutParams);

        bottomAnchor = layout.findViewById(cn.gou00.www.R.id.myscorllbottom);
        topBar = layout.findViewById(cn.gou00.www.R.id.myscorlltop);
        priceText = (TextView) topBar.findViewById(cn.gou00.www.R.id.price);
        valueText = (TextView) topBar.findViewById(cn.gou00.www.R.id.value);
        buyButton = (TextView) topBar.findViewById(cn.gou00.www.R.id.buy);
        salesText = (TextView) layout.findViewById(cn.gou00.www.R.id.sales);

        buyButton.setOnClickListener(this);

        dealTagsLayout = (LinearLayout) layout
                .findViewById(cn.gou00.www.R.id.deal_tags);

        ratingView = layout.findViewById(cn.gou00.www.R.id.rating);
        ratingView.setOnClickListener(new EvaluationClickListener(this));

        sellerDealCountText = (TextView) layout
                .findViewById(cn.gou00.www.R.id.all_seller_deal_count);
        sellerCommentCountText = (TextView) layout
                .findViewById(cn.gou00.www.R.id.all_seller_comment_count);
        sellerScoreText = (TextView) layout
                .findViewById(cn.gou00.www.R.id.seller_score);

        sellerRatingBar = (RatingBar) layout
                .findViewById(cn.gou00.www.R.id.seller_rating_bar);

        ratingBar = (RatingBar) layout.findViewById(cn.gou00.www.R.id.rating_bar);
        ratingText = (TextView) layout.findViewById(cn.gou00.www.R.id.rating_text);
        ratingCountText = (TextView) layout.findViewById(cn.gou00.www.R.id.rating_count);

        branchNameText = (TextView) layout.findViewById(cn.gou00.www.R.id.branchname);
        titleText = (TextView) layout.findViewById(cn.gou00.www.R.id.title);
        loadTipsView = (PointsLoopView) layout.findViewById(cn.gou00.www.R.id.loadtips);


        sellerImage = (ImageView) layout.findViewById(R.id.iv_seller);

        // Starts the loading-tips animation while the deal is still being fetched.
        loadTipsView.restartAnimation();

        merchantContainer = layout.findViewById(R.id.merchant_container);
        branchText = (TextView) layout.findViewById(R.id.branch_name);
        allSellerContainer = layout.findViewById(R.id.all_seller_container);
        allSellerText = (TextView) layout.findViewById(R.id.all_seller_container_text);

        allSellerContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent merchantIntent = new Intent(DealDetailActivity.this, SellerDetailActivity.class);
                // Only the seller id is filled in, taken from the deal at click time, for the
                // seller screen to load the rest.
                SellerInfo seller = new SellerInfo();
                seller.id = deal.sellerId;
                merchantIntent.putExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER", seller);
                startActivity(merchantIntent);
            }
        });

        layout.findViewById(R.id.check_detail_container).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtil.showCheckDetail(DealDetailActivity.this, deal, dealId);
            }
        });

        remainingTimeText = (TextView) layout.findViewById(R.id.remaining_time);

        ((DealDeatilScrollView) refreshScrollView.getRefreshableView()).setScrollListener(this);
        // onScrolled also runs after every layout pass with the current scroll offset, so the top
        // bar is placed correctly even before any scrolling happens.
        refreshScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        int top = ((ScrollView) refreshScrollView.getRefreshableView()).getScrollY();
                        onScrolled(top);
                    }
                });

        refreshScrollView.setOnRefreshListener(new DealRefreshListener(this));


        // The inflated content goes inside the pull-to-refresh scroll view; DealRefreshListener
        // handles the pull.
        refreshScrollView.addView(layout);

        // The cart bar is built after the content is added; it starts hidden.
        initCartBar();

        purchaseNotesContainer = (LinearLayout) layout.findViewById(R.id.purchase_notes);
        needKnowLabel = layout.findViewById(R.id.needknow_label);
        purchaseNotesLayout = layout.findViewById(R.id.purchase_notes_layout);
        packageLayout = layout.findViewById(R.id.dealinfo_package_layout);
        packageContainer = (LinearLayout) layout.findViewById(R.id.dealinfo_package);
        recommendView = (RecommendView) layout.findViewById(R.id.recommend_view);
        // The recommendation adapter gets the screen width measured above.
        recommendView.setupAdapter(screenWidth);

        // This view is found on the activity rather than on the inflated layout, after that layout
        // was added to the scroll view.
        discountsContainer = (LinearLayout) findViewById(R.id.deal_cuts);
    }

    /**
     * Inflates the bottom cart bar into bottomContainer. It starts GONE, and only updateBuyButton
     * makes it visible.
     */
    private void initCartBar() {
        View layout = LayoutInflater.from(this).inflate(R.layout.cart_bottom_tab, null);

        cartView = layout.findViewById(R.id.root_cart_view);
        cartView.setVisibility(View.GONE);

        layout.findViewById(R.id.add_cart).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both buttons act only when a service is present; otherwise the user is asked to
                // log in. Adding sends the deal id as product_id to AddToCartTask behind a loading
                // dialog.
                if (!showNetworkErrorIfOffline()) {
                    showLoadingDialog("正在处理...");
                    AddToCartTask task = new AddToCartTask(DealDetailActivity.this);
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("product_id", deal.id));
                    task.execute(params);
                }

            }

        });
        layout.findViewById(R.id.look_cart).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showNetworkErrorIfOffline()) {
                    Intent cartIntent = new Intent(DealDetailActivity.this, CartListActivity.class);
                    startActivity(cartIntent);
                }
            }
        });

        bottomContainer.addView(layout);

    }

    /**
     * Shows a placeholder while loading and a fallback image for an empty URI or a failed load,
     * caches in memory and on disk, and follows the EXIF orientation.
     */
    private void initImageOptions() {
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(cn.gou00.www.R.drawable.defalut_image)
                .showImageForEmptyUri(cn.gou00.www.R.drawable.list_thumbnail_none_m)
                .showImageOnFail(cn.gou00.www.R.drawable.list_thumbnail_none_m)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).build();

    }

    /**
     * Does nothing when deal is null. updateBuyButton runs last, so its not-started, ended and
     * sold-out labels override the label chosen earlier in this method.
     */
    final void bindDeal() {

        if (deal != null) {
            loadImage();
            fillTags();
            fillDiscounts();
            // favorite is a Boolean, so the null check comes before unboxing; only an explicit
            // true adds the deal to the local collection.
            if (deal.favorite != null && deal.favorite) {
                addToCollection(true);
            }
            priceText.setText(ToastUtil.formatPrice(deal.price + ""));

            // presellText wins when present. Otherwise a yungou of null or "0" means a normal
            // sale, with a prize or purchase label and nowPrice struck through; any other yungou
            // value shows the participation label and clears the strike-through.
            if (deal.presellText == null) {
                if (deal.yungou == null || deal.yungou.equals("0")) {
                    if (deal.type.equals("prize")) {
                        buyButton.setText(getString(R.string.deal_btn_prize_now));
                    } else {
                        buyButton.setText("立即抢购");
                    }
                    valueText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//删除线
                    valueText.setText(ToastUtil.formatPrice(deal.nowPrice + "") + "元");
                } else {
                    buyButton.setText("立即云购");
                    valueText.getPaint().setFlags(0);
                    valueText.setText("即可参与");
                }
            } else {
                buyButton.setText(deal.presellText);
            }

            // setFlags replaces every paint flag, and the flag 0 in the yungou branch also drops
            // anti-aliasing, so it is set again here.
            valueText.getPaint().setAntiAlias(true);
            branchNameText.getPaint().setAntiAlias(true);//防锯齿

            branchNameText.setText(deal.sellerName);
            titleText.setText(Html.fromHtml(deal.name));

            // Asks the recommend view to load related items for this deal.
            recommendView.requestRecommend(this, deal.id);

            salesText
                    .setText("已售" + deal.sellsCount + ",剩余" + deal.surplus);

            if (countDownTimer != null)
                countDownTimer.cancel();

            // timeRemain is in seconds, so a value of 90 gives a 90000 ms timer ticking each
            // second; each tick shows the whole seconds left, and onFinish passes -1 to
            // formatTime.
            countDownTimer = new CountDownTimer(deal.timeRemain * 1000L, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    remainingTimeText
                            .setText(ToastUtil.formatTime(millisUntilFinished / 1000));

                }

                @Override
                public void onFinish() {
                    remainingTimeText.setText(ToastUtil.formatTime(-1));

                }
            };
            countDownTimer.start();

            updateBuyButton();

        }

    }


    /**
     * Tags are laid out two per row. Every child after the first is removed before refilling, so
     * the first child stays and old rows do not pile up.
     */
    private void fillTags() {
        if (deal.tags == null) return;
        if (dealTagsLayout.getChildCount() > 1) {
            dealTagsLayout.removeViews(1, dealTagsLayout.getChildCount() - 1);
        }
        // The row count rounds up: 5 tags give 5 / 2 + 1 = 3 rows, 4 tags give 2 rows, and 0 tags
        // give none.
        int row = deal.tags.size() == 0 ? 0 : deal.tags.size() % 2 == 0 ? deal.tags.size() / 2 : deal.tags.size() / 2 + 1;
        for (int i = 0; i < row; i++) {
            View layout = LayoutInflater.from(this).inflate(cn.gou00.www.R.layout.deal_tags_item, null);
            int start = i * 2;
            int j = 0;
            // Even indexes fill the left text and odd indexes the right text_next, which starts
            // hidden. With 5 tags the third row starts at index 4 and only fills the left text.
            while (start < deal.tags.size() && j < 2) {
                if (start % 2 != 0) {
                    layout.findViewById(R.id.text_next).setVisibility(View.VISIBLE);
                    ((TextView) layout.findViewById(R.id.text_next)).setText(deal.tags.get(start).name);

                } else {
                    ((TextView) layout.findViewById(R.id.text)).setText(deal.tags.get(start).name);
                }
                j++;
                start++;
            }
            dealTagsLayout.addView(layout);
        }
    }


    /**
     * Exceptions from building the URL or starting the load are caught and printed, so bindDeal
     * continues without the picture.
     */
    private void loadImage() {
        try {
            if (noPicOn3G && MobileNetUtils.isMobileNetwork(this)) {
                picView.setVisibility(View.GONE);
            } else {
                picView.setVisibility(View.VISIBLE);
                String url = ApiUrls.getInstance(this).getLargeImageUrl(deal.img);
                imageLoader.displayImage(url, picView, imageOptions);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Clears old rows, adds one row per cut, then adds optional rows for cashback, the VIP level
     * limit and yungou deals. deal.cuts must be non-null for the loop.
     */
    private void fillDiscounts() {
        discountsContainer.removeAllViews();
        for (Cut cut : deal.cuts) {
            View layout = LayoutInflater.from(this).inflate(R.layout.listitem_discout, null);
            ((TextView) layout.findViewById(R.id.discount)).setText(cut.desc);
            discountsContainer.addView(layout);
        }

        // Each extra row reuses the discount item layout with its own one-character tag.
        if (deal.rebateMoney > 0) {
            View layout = LayoutInflater.from(this).inflate(R.layout.listitem_discout, null);
            ((TextView) layout.findViewById(R.id.tag)).setText("返");
            ((TextView) layout.findViewById(R.id.discount)).setText("购买此产品可获得返现" + deal.rebateMoney + "元");
            discountsContainer.addView(layout);
        }
        
        if (deal.limitLevel > 0) {
            View layout = LayoutInflater.from(this).inflate(R.layout.listitem_discout, null);
            ((TextView) layout.findViewById(R.id.tag)).setText("限");
            ((TextView) layout.findViewById(R.id.discount)).setText("仅限VIP" + deal.limitLevel + "和更高等级用户购买");
            discountsContainer.addView(layout);
        }
        
        if (deal.yungou != null && !deal.yungou.equals("0")) {
            View layout = LayoutInflater.from(this).inflate(R.layout.listitem_discout, null);
            ((TextView) layout.findViewById(R.id.tag)).setText("购");
            ((TextView) layout.findViewById(R.id.discount)).setText("云购商品购买人次越多获得几率也越高");
            discountsContainer.addView(layout);
        }
    }

    /**
     * Compares the current Unix time in seconds with beginTime. The checks run in a fixed order,
     * so a deal that has not started and is also sold out shows the not-started label.
     */
    final void updateBuyButton() {
        long now = System.currentTimeMillis() / 1000;
        if (now < deal.beginTime) {
            cartView.setVisibility(View.GONE);
            buyButton.setEnabled(false);
            buyButton.setText("未开始");
        } else if (deal.timeRemain < 1) {
            cartView.setVisibility(View.GONE);
            buyButton.setEnabled(false);
            buyButton.setText("已结束");
        } else if (deal.surplus < 1) {
            cartView.setVisibility(View.GONE);
            buyButton.setEnabled(false);
            buyButton.setText("卖光了");
        } else {
            // Only on this path can the cart bar show: the deal type must not be prize and
            // AppConfig.memberLevel must equal "1"; in every other case the bar is hidden.
            buyButton.setEnabled(true);
            if ("1" != null && "1".equals("1") && !deal.type.equals("prize")
                    && AppConfig.memberLevel != null && AppConfig.memberLevel.equals("1")) {
                cartView.setVisibility(View.VISIBLE);
            } else {
                cartView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Either extra may be missing, so deal or dealId can stay null; the method calls that
        // follow keep the order views, then bind, then load.
        super.onCreate(savedInstanceState);
        if (getIntent().getSerializableExtra(
                "net.teldemex.tg.intent.extra.EXTRA_DEAL") != null)
            deal = (Product) getIntent().getSerializableExtra(
                    "net.teldemex.tg.intent.extra.EXTRA_DEAL");
        if (getIntent().getSerializableExtra(
                "net.teldemex.tg.intent.extra.DEALID") != null)
            dealId = (String) getIntent()
                    .getSerializableExtra("net.teldemex.tg.intent.extra.DEALID");
        setHeaderTitle(getString(cn.gou00.www.R.string.deal_detail));
        initTitleBar();
        initMenuButtons();
        initViews();
        bindDeal();
        loadDeal(dealId, false);


    }

    /**
     * Checks whether ServiceHolder has a service, not whether the network is up. Without one it
     * asks the user to log in and returns true, which callers treat as a reason to stop.
     */
    final boolean showNetworkErrorIfOffline() {

        boolean offline = false;
        if (!ServiceHolder.hasService(this)) {
            ToastUtil.askToLogIn(this);

            offline = true;
        }
        return offline;

    }


    /**
     * Reveals the sections that stay hidden until deal data is present.
     */
    final void showContent() {
        ratingView.setVisibility(View.VISIBLE);
        merchantContainer.setVisibility(View.VISIBLE);
        purchaseNotesLayout.setVisibility(View.VISIBLE);
        recommendView.setVisibility(View.VISIBLE);
        discountsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Stops further loadDeal calls until onReset runs.
     */
    protected void disableLoading() {
        canLoad = false;

    }

    /**
     * Menu 4 returns RESULT_OK with the original intent and closes the screen, menu 6 toggles the
     * collection, and menu 7 opens the share dialog with the standard dialog animation.
     */
    @Override
    protected void onMenuAction(int menuId) {
        if (menuId == 4) {
            setResult(RESULT_OK, getIntent());
            finish();
        } else if (menuId == 6) {
            // With a service, the server task is chosen by the current deal.favorite: cancel when
            // collected, collect otherwise.
            if (ServiceHolder.hasService(this)) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("pid", deal.id));
                if (deal.favorite) {
                    new CancelCollectTask(this).execute(params);
                } else {
                    new CollectDealTask(this).execute(params);
                }
            } else {
                // Without a service the collection toggles only locally. The cache is updated,
                // deal.favorite is flipped and a broadcast is sent. This requires deal.favorite
                // to be non-null.
                if (deal.favorite == false) {
                    ToastUtil.showToast(this, getString(R.string.analyse_collect_success), Toast.LENGTH_LONG);
                    addToCollection(true);
                    deal.favorite = true;
                    sendCollectionChanged(deal.favorite);
                    addToCollection(true);
                } else {
                    ToastUtil.showToast(this, getString(R.string.analyse_collect_cancel), Toast.LENGTH_LONG);
                    addToCollection(false);
                    deal.favorite = false;
                    sendCollectionChanged(deal.favorite);
                    removeFromCollection();
                }
            }
        } else if (menuId == 7) {
            ShareDialog dialog = new ShareDialog(this, deal);
            dialog.getWindow().setWindowAnimations(
                    android.R.style.Animation_Dialog);
            dialog.show();
        }
    }

    /**
     * Loads the cached CollectionData, or starts an empty one. It returns early if an item already
     * equals the deal; otherwise it appends the deal and writes the data back with the given push
     * flag.
     */
    protected void addToCollection(boolean push) {
        CollectionData data = null;
        String key = "DataCache.collection";
        if (key != null && !TextUtils.isEmpty(key)) {
            data = (CollectionData) DataCache.getInstance(this).get(key);
        }
        if (data == null) {
            data = new CollectionData();
        }
        //判断是否包含内容
        for (int i = 0; i < data.items.size(); i++) {
            Product product = data.items.get(i);
            if (product.equals(deal)) {
                return;
            }
        }
        data.items.add(deal);
        if (key != null && !TextUtils.isEmpty(key)) {
            DataCache.getInstance(this).put(key, data, push);
        }
    }

    /**
     * Stores the parsed detail under a per-deal key; for example, id "123" gives
     * "DataCache.deal_detail123", and a null id gives the key ending in "null".
     */
    protected void cacheDeal(boolean push, ProductDetailParser parser,
                             String dealId) {
        String key = "DataCache.deal_detail" + dealId;
        if (key != null && !TextUtils.isEmpty(key)) {
            DataCache.getInstance(this).put(key, parser, push);
        }

    }

    /**
     * Keeps the price bar at its anchor until the scroll passes it, then keeps it at the visible
     * top. With the anchor top at 600, a scroll of 200 puts the bar at 600 and a scroll of 800
     * puts it at 800.
     */
    @Override
    public void onScrolled(int y) {
        y = Math.max(y, bottomAnchor.getTop());
        topBar.layout(0, y, topBar.getWidth(), y + topBar.getHeight());
    }

    @Override
    protected void reloadDeal() {
        // A pull-to-refresh reload skips cached data by forcing the refresh.
        loadDeal(dealId, true);
    }

    /**
     * Ends the refresh animation and allows loading again.
     */
    protected void onReset() {
        refreshScrollView.onRefreshComplete();
        canLoad = true;
    }

    @Override
    public void onClick(View v) {
        if (v == buyButton) {
            if (ready) {
                ToastUtil.startPurchase(this, deal);
            } else {
                ToastUtil.showToast(this, "正在获取团购信息,请稍后", Toast.LENGTH_SHORT);
            }
        }
        // The base class also gets every click, so its own buttons keep working.
        super.onClick(v);
    }

    /**
     * Removes the deal from the cached collection by equality and writes the collection back with
     * push set to true.
     */
    protected void removeFromCollection() {
        CollectionData data = null;
        String key = "DataCache.collection";
        if (key != null && !TextUtils.isEmpty(key)) {
            data = (CollectionData) DataCache.getInstance(this).get(key);
        }
        if (data != null) {
            data.items.remove(deal);
        }
        if (key != null && !TextUtils.isEmpty(key)) {
            DataCache.getInstance(this).put(key, data, true);
        }
    }


}
