/*
 * Draws an evenly spaced vertical strip of letters and turns touches on it into letter selections
 * for a SideBarCallback. Touch handling maps the finger's y position to a letter index in
 * proportion to the view height, and it shows a rounded background while the finger is down. The
 * letters come from setAlphas and are empty until it is called. Because setAlphas does not redraw,
 * the new letters appear at the next invalidate.
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import net.teldemex.tg.service.callback.SideBarCallback;

public class QuickAlphabeticBar extends View {
	private char[] alphabets; // alphabet chars
	private boolean bgShowable = false;// show background
	private boolean touchable = true; // make view touchable or not.
	private float textSize = 0;
	private float letterHeight = 0;
	private Paint textPaint;
	private Paint bgPaint = null;
	private Path bgPath = null;
	private PathEffect pathEffect = null;
	private SideBarCallback alphabeticListener; // listen what was whipped.

	public QuickAlphabeticBar(Context context) {
		super(context);
		alphabets = new char[] {};
		initPaints();
	}
	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		alphabets = new char[] {};
		initPaints();
	}
	public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		alphabets = new char[] {};
		initPaints();
	}

	private void initPaints(){
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setAntiAlias(true);

		bgPaint = new Paint();
		bgPaint.setAntiAlias(true);
		bgPaint.setColor(Color.parseColor(""));
		pathEffect = new CornerPathEffect(10);
	}

	public void setAlphabeticListener(SideBarCallback alphabeticListener) {
		this.alphabeticListener = alphabeticListener;
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		if(null == alphabets)	return true;
		final int action = event.getAction();
		final float y = event.getY();
		final SideBarCallback listener = alphabeticListener;
		// Scales y to the letter count. For example, with a height of 520, 26 letters and y = 100,
		// the index is (int)(100 / 520 * 26) = 5.
		final int index = (int) (y / getHeight() * alphabets.length);

		switch (action) {
		// Both down and move report the letter under the finger, so a drag can fire the callback
		// many times, including repeats of the same letter.
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			bgShowable = true;
			if ((null != listener) && touchable) {
				// A drag above or below the view gives an index outside the array, and that index
				// is ignored.
				if (index >= 0 && index < alphabets.length) {
					listener.onLetterSelected(alphabets[index]);
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			bgShowable = false;
			if ((null != listener) && touchable) {
				listener.onTouchUp();
			}
			invalidate();
			break;
		// Any other action only redraws and leaves bgShowable as it was.
		default:
			invalidate();
			break;
		}
		// Always returns true, so this view keeps the whole gesture.
		return true;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(null == alphabets || alphabets.length == 0)	return;

		final int height = getHeight();
		final int width = getWidth();
		// Each letter gets an equal slice of the height. For example, 520px for 26 letters gives
		// 20px per letter.
		letterHeight = (float) height / alphabets.length;

		if (bgShowable) {
			// The path is built once and cached, sized from the view's dimensions at the first
			// draw where the background shows.
			if (null == bgPath) {
				final int bgWidth = getWidth();
				final int bGHeight = getHeight();
				final Path p = new Path();
				p.moveTo(0, 0);
				p.lineTo(bgWidth, 0);
				p.lineTo(bgWidth, bGHeight);
				p.lineTo(0, bGHeight);
				p.lineTo(0, 0);
				// Repeating the top edge makes the start point a joint between segments, so the
				// CornerPathEffect can round that corner too.
				p.lineTo(bgWidth, 0);

				bgPath = p;
			}

			bgPaint.setPathEffect(pathEffect);
			canvas.drawPath(bgPath, bgPaint);
		}

		// The text size is set once, to 80% of the first computed letter height. For example, 20px
		// gives 16px.
		if (textSize <= 0) textSize = letterHeight * 0.8f;
		textPaint.setTextSize(textSize);
		for (int i = 0, l = alphabets.length; i<l; i++) {
			// Centers each letter horizontally by subtracting half its measured width from the
			// middle.
			final float x = width/2 - textPaint.measureText(String.valueOf(alphabets[i]))/2;
			final float y = letterHeight*i + letterHeight;
			// The baseline sits at the bottom of the letter's slice, lifted by 10% of the slice
			// height.
			canvas.drawText(String.valueOf(alphabets[i]), x, y - (letterHeight*0.1f), textPaint);
		}
	}

	public void setAlphas(char[] alphas) {
		this.alphabets = alphas;
	}
	public void setBgShowable(boolean showable) {
		this.bgShowable = showable;
		invalidate();
	}

	public void setTouchable(boolean isTouchable) {
		touchable = isTouchable;
	}
}
