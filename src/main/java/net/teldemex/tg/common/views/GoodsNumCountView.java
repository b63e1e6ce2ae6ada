/*
 * Quantity stepper with minus and plus buttons around a number field, reporting the price for the
 * chosen count. setup must run once before use: it sets the bounds, inflates the controls, starts
 * the count and reports the first price through the listener, so setListener has to be called
 * first. Button clicks move nowNum one step within the bounds and write it into the field.
 * updateButtons then disables any button whose step would leave the bounds.
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.gou00.www.R;

import net.teldemex.tg.common.convert.ToastUtil;

public class GoodsNumCountView extends RelativeLayout implements View.OnClickListener {
	/**
	 * A value below 1 means no upper limit, both in isInRange and in updateButtons.
	 */
	int maxNum;
    private int minNum;
    int nowNum;
    private ImageView decreaseButton;
    private ImageView increaseButton;
    public EditText numInput;
    Context context;
    PriceChangeListener listener;
    /**
     * Only the (Context, double) constructor sets this; the other constructors leave it at 0.0.
     */
    private double price;
    
    public GoodsNumCountView(Context context, double price) {
        super(context);
        this.context = context;
        this.price = price;
    }

    public GoodsNumCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public GoodsNumCountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    final void updateButtons() {
        if (maxNum > 0 && nowNum + 1 > maxNum) { // 限购
            increaseButton.setEnabled(false);
        } else {
            increaseButton.setEnabled(true);
        }
        if (nowNum - 1 < minNum) {
            decreaseButton.setEnabled(false);
        } else {
            decreaseButton.setEnabled(true);
        }
    }

    private boolean isInRange(int num) {
        return (num >= minNum) && ((maxNum < 1) || (num <= maxNum));
    }

    /**
     * The maximum is the smaller of residue and purchaseLimit; a 0 sets no bound, so the other one
     * is the maximum, and when both are 0 it becomes 999. For example, residue 5 and limit 3 give
     * 3, residue 50 and limit 0 give 50.
     */
    public final void setup(int residue, int purchaseLimit, int localMin) {
    	maxNum = purchaseLimit == 0 || residue != 0 && residue < purchaseLimit ? residue : purchaseLimit;
        if(purchaseLimit==0 && residue ==0)
        	maxNum = 999;
        minNum = localMin;
        nowNum = 0;
        View view = LayoutInflater.from(this.context).inflate(R.layout.goods_num_count, this, true);
        decreaseButton = (ImageView) view.findViewById(R.id.decrease_goods_num);
        decreaseButton.setOnClickListener(this);
        increaseButton = (ImageView) view.findViewById(R.id.increase_goods_num);
        increaseButton.setOnClickListener(this);
        numInput = (EditText) view.findViewById(R.id.goods_num);
        	
        // The count starts at the minimum, or at 1 when the minimum is 0 or less. If that start
        // lies outside the bounds, for example minimum 4 with maximum 3, the field is left without
        // text.
        if (minNum > 0) {
        	nowNum = minNum;
        } else {
        	nowNum = 1;
        }
        if (isInRange(nowNum)) {
        	numInput.setText(String.valueOf(nowNum));
        }
        // Returning false lets the EditText handle the touch as usual. The listener only adds that
        // the first released tap enables touch focus and opens the keyboard.
        numInput.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction() == MotionEvent.ACTION_UP && !numInput.isFocusableInTouchMode()) {
					numInput.setFocusableInTouchMode(true);
					InputMethodManager imm = (InputMethodManager) numInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(numInput, 0);
					imm = null;
				}
				return false;
			}
		});
        numInput.addTextChangedListener(new GoodsNumTextWatcher(this));
        
        // The field starts out unable to take focus by touch, so the keyboard stays closed until
        // that first tap.
        numInput.setFocusableInTouchMode(false);
        updateButtons();
        // The price is count times unit price, for example 2 × 9.5 = 19.0, formatted by
        // ToastUtil.formatPrice with 元 appended.
        listener.onPriceChanged(ToastUtil.formatPrice("" + nowNum * price) + "元");
    }

    public void setListener(PriceChangeListener listener) {
        this.listener = listener;
    }

    public int getNowNum() {
        return nowNum;
    }

    @Override
    public void onClick(View view) {
        if (view == increaseButton) {
        	if (isInRange(nowNum + 1)) {
        		nowNum++;
        		numInput.setText(String.valueOf(nowNum));
        	}
        } else if (view == decreaseButton) {
        	if (isInRange(nowNum - 1)) {
        		nowNum--;
        		numInput.setText(String.valueOf(nowNum));
        	}
        }
        updateButtons();
    }
}
