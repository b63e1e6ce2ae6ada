/*
 * Binds MyActivity's views and click handlers once its layout is set. onCreate installs this
 * instance's OnViewChangedNotifier, registers the activity as its listener, runs
 * MyActivity.onCreate and then restores the earlier notifier. Any setContentView overload then
 * notifies the listener, which runs onViewChanged. onViewChanged looks up each field by id,
 * attaches listeners that forward to myClick, onLoginClick, onFavoritesClick or onMoreClick, and
 * calls initViews last. None of this binding happens unless the activity is started as
 * MyActivity_.
 */
package net.teldemex.tg;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.gou00.www.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyActivity_ extends MyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier, so the listener registered during this activity's
     * onCreate is kept apart from other instances.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    private void registerListener(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is why onCreate swaps viewNotifier
        // in first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and put back after super.onCreate, so whatever notifier
        // was current around this call is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerListener(savedInstanceState);
        // Inside this call viewNotifier is current, so a setContentView overload run here ends up
        // in onViewChanged.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 the framework does not call onBackPressed itself, so a first back
        // press (repeat count 0) calls it here. The event still goes on to MyActivity.onKeyDown
        // afterwards, and that method consumes back.
        if (SdkVersionHelper.getSdkInt()<5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned by id, not by name; for example, scoreView comes from score_text and
        // couponCountText from tv_coupon_count. An id missing from the layout leaves its field
        // null.
        usernameView = ((TextView) hasViews.findViewById(R.id.username));
        lotteryContainer = ((LinearLayout) hasViews.findViewById(R.id.lottery));
        loggedInContainer = ((LinearLayout) hasViews.findViewById(R.id.logined_container));
        wapScanningContainer = ((LinearLayout) hasViews.findViewById(R.id.wap_scanning));
        notLoggedInContainer = ((LinearLayout) hasViews.findViewById(R.id.has_not_login_container));
        lotteryCountView = ((TextView) hasViews.findViewById(R.id.lottery_count));
        groupCartContainer = ((LinearLayout) hasViews.findViewById(R.id.group_cart_container));
        favoriteContainer = ((LinearLayout) hasViews.findViewById(R.id.favorite_container));
        sellerContainer = ((LinearLayout) hasViews.findViewById(R.id.group_my_seller));
        favoriteProgress = ((ProgressBar) hasViews.findViewById(R.id.favorite_progress));
        favoriteCountView = ((TextView) hasViews.findViewById(R.id.favorite_count));
        groupSignContainer = ((LinearLayout) hasViews.findViewById(R.id.group_sign_container));
        groupOrderContainer = ((LinearLayout) hasViews.findViewById(R.id.group_order_container));
        couponCountView = ((TextView) hasViews.findViewById(R.id.coupon_count));
        sellerFeaturesView = hasViews.findViewById(R.id.seller_features);
        couponCountFrame = ((FrameLayout) hasViews.findViewById(R.id.coupon_count_container));
        groupScoremallContainer = ((LinearLayout) hasViews.findViewById(R.id.group_scoremall_container));
        paidOrderCountView = ((TextView) hasViews.findViewById(R.id.paid_order_count));
        scoreView = ((TextView) hasViews.findViewById(R.id.score_text));
        sellerReceiptView = hasViews.findViewById(R.id.seller_receipt);
        couponCountText = ((TextView) hasViews.findViewById(R.id.tv_coupon_count));
        couponContainer = ((LinearLayout) hasViews.findViewById(R.id.coupon));
        couponProgress = ((ProgressBar) hasViews.findViewById(R.id.coupon_progress));
        balanceView = ((TextView) hasViews.findViewById(R.id.balance));
        qrScanningContainer = ((LinearLayout) hasViews.findViewById(R.id.qr_scanning));
        loginButton = ((Button) hasViews.findViewById(R.id.login));
        {
            // Views with no field (more, yungou_container and group_shank_container) are looked up
            // locally, only to attach their listeners.
            View view = hasViews.findViewById(R.id.more);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onMoreClick();
                    }

                }
                );
            }
        }
        // Each listener is attached only when its view exists, so a layout without that id simply
        // has no handler for it.
        if (loginButton!= null) {
            loginButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyActivity_.this.onLoginClick();
                }

            }
            );
        }
        if (couponContainer!= null) {
            couponContainer.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Each container listed in MyActivity's @Click forwards the clicked view here,
                    // and myClick branches on the view's id.
                    MyActivity_.this.myClick(view);
                }

            }
            );
        }
        if (groupOrderContainer!= null) {
            groupOrderContainer.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyActivity_.this.myClick(view);
                }

            }
            );
        }
        if (wapScanningContainer!= null) {
            wapScanningContainer.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyActivity_.this.myClick(view);
                }

            }
            );
        }
        if (lotteryContainer!= null) {
            lotteryContainer.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyActivity_.this.myClick(view);
                }

            }
            );
        }
        if (groupSignContainer!= null) {
            groupSignContainer.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyActivity_.this.myClick(view);
                }

            }
            );
        }
        if (groupScoremallContainer!= null) {
            groupScoremallContainer.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyActivity_.this.myClick(view);
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.yungou_container);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyActivity_.this.myClick(view);
                    }

                }
                );
            }
        }
        // The logged-in header also goes through myClick, where it opens the account screen.
        if (loggedInContainer!= null) {
            loggedInContainer.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyActivity_.this.myClick(view);
                }

            }
            );
        }
        if (qrScanningContainer!= null) {
            qrScanningContainer.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyActivity_.this.myClick(view);
                }

            }
            );
        }
        if (sellerReceiptView!= null) {
            sellerReceiptView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyActivity_.this.myClick(view);
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.group_shank_container);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyActivity_.this.myClick(view);
                    }

                }
                );
            }
        }
        if (groupCartContainer!= null) {
            groupCartContainer.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyActivity_.this.myClick(view);
                }

            }
            );
        }
        if (sellerFeaturesView!= null) {
            sellerFeaturesView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyActivity_.this.myClick(view);
                }

            }
            );
        }
        // Favorites go to onFavoritesClick instead of myClick, so they skip the login check.
        if (favoriteContainer!= null) {
            favoriteContainer.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyActivity_.this.onFavoritesClick();
                }

            }
            );
        }
        // Runs the @AfterViews method last, once every field and listener above is set.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super.setContentView, so the views exist when onViewChanged looks
        // them up. Because the activity stays registered with viewNotifier, a later call rebinds
        // every field and listener and runs initViews again.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        // Same notification and rebinding as the layout-id overload.
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Same notification and rebinding as the layout-id overload.
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

}
