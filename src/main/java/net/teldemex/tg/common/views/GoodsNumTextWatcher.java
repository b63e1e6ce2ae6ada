package net.teldemex.tg.common.views;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A number typed into the counter: above the limit it becomes the limit; a number below one is
 * left for the form to refuse.
 */
class GoodsNumTextWatcher implements TextWatcher {

	private final GoodsNumCountView view;

	GoodsNumTextWatcher(GoodsNumCountView view) {
		this.view = view;
	}

	@Override
	public void afterTextChanged(Editable s) {
		int num;
		try {
			num = Integer.parseInt(s.toString().trim());
		} catch (NumberFormatException e) {
			// Empty or non-numeric text is ignored, and nowNum keeps its last value.
			return;
		}
		// A maxNum of 0 or less means there is no limit.
		if (view.maxNum > 0 && num > view.maxNum) {
			// setText runs this watcher again with maxNum, and that second pass updates nowNum and
			// the listener.
			view.numInput.setText(String.valueOf(view.maxNum));
			return;
		}
		// Zero and negative numbers leave nowNum and the listener untouched.
		if (num >= 1) {
			view.nowNum = num;
			view.updateButtons();
			view.listener.onNumChanged(num);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
