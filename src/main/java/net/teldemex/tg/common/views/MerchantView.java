/*
 * Frame layout that fills itself with the merchant_view layout when it is built from XML.
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.gou00.www.R;

public class MerchantView extends FrameLayout{
		
		private LinearLayout contentLayout;
		private Context context;
		
		
		public MerchantView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			
			this.context = context;
			initView();
		}

		public MerchantView(Context context, AttributeSet attrs) {
			super(context, attrs);
			
			this.context = context;
			initView();
		}

		private void initView() {
			// Inflating through the application context resolves theme attributes against the
			// application theme, not the hosting activity's. The content is then sized to fill
			// this frame.
			this.contentLayout = ((LinearLayout) LayoutInflater.from(this.getContext().getApplicationContext()).inflate(R.layout.merchant_view, null, false));
			contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			
			this.addView(this.contentLayout);
		}
}
