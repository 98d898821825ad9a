/*
 * A vertical A to Z index strip: a touch's y position picks a letter, the listener is told the
 * letter, a small dialog shows it, and onDraw draws that letter in bold. dispatchTouchEvent and
 * onDraw share selectedIndex, and each change is followed by invalidate() so the strip redraws.
 * Lifting the finger or a cancelled gesture clears the selection and hides the dialog.
 */
package com.app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.common.common.CommonUtils;
import com.common.common.UserAppHelper;
import com.common.common.utils.AdViewUtils;

import resource.ResourceLookup;

public class LetterIndexView extends View {

	/**
	 * Called only when the touched letter changes; while null, touches still move the highlight
	 * and the popup.
	 */
	private OnLetterChangedListener letterListener;  
	 
	/**
	 * -1 means no letter is highlighted; onDraw bolds the letter at this index.
	 */
	private int selectedIndex = -1;  
	  
	/**
	 * Paint for the letters that are not selected; its size, color and typeface are set again on
	 * every onDraw.
	 */
	private Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
	
	/**
	 * Paint for the selected letter; it matches letterPaint except for fake bold.
	 */
	private Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG); 

	/**
	 * Assigned in each constructor before initPopupHint, which needs it to build the dialog.
	 */
	private Context context;
	
	/**
	 * The array order sets both the drawn rows and the touch mapping, and its length divides the
	 * view's height into rows.
	 */
	private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };  
	 
	// Landscape uses a slightly smaller text size.
	private int scaleForOrientation(int xrate) {
		// onDraw passes 10, so letters are 10 dp in portrait and 8 dp in landscape before the dp
		// to pixel conversion.
		if (CommonUtils.isPortrait(context)) {
			return xrate;
		} else {
			return xrate-2;
		}
	}
	/**
	 * Built by every constructor; the null checks around it only matter if construction did not
	 * finish.
	 */
	private PopupHint popupHint;

	/**
	 * A dialog with one centered TextView, built once and reused: showText fills and shows it,
	 * hide dismisses it.
	 */
	public class PopupHint {

		private Dialog dialog;
		private RelativeLayout layout;
		private TextView textView;

		public PopupHint(Context context) {
			// Style and drawable ids come from ResourceLookup by resource type and name rather
			// than from generated R constants.
			final int style = ResourceLookup.getIdByName("style", "dialog");
			dialog = new Dialog(context, style);
			layout = new RelativeLayout(context);
			textView = new TextView(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(textView, params);
				final int drawable = ResourceLookup.getIdByName("drawable", "login_shape_round_bg_gray");
			layout.setBackgroundResource(drawable);
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

			dialog.getWindow().setGravity(Gravity.BOTTOM);
			// A transparent window background lets only the layout's rounded drawable show.
			dialog.getWindow()
			.setBackgroundDrawableResource(android.R.color.transparent);
			final Window window = dialog.getWindow();
			// Clearing the decor padding lets the layout fill the 60 by 60 dp window.
			window.getDecorView().setPadding(0, 0, 0, 0);
			final WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = AdViewUtils.dpToPx(contextOf(LetterIndexView.this), 60);
			lp.height = AdViewUtils.dpToPx(contextOf(LetterIndexView.this), 60);
			// Both gravity calls write the same window attributes, and this one is applied last,
			// so the popup ends up centered.
			lp.gravity = Gravity.CENTER;
			window.setAttributes(lp);
			dialog.setContentView(layout);
		}
 
		/**
		 * The text changes on every call but the dialog is shown only once, so dragging across
		 * letters just swaps the text.
		 */
		public void showText(String text) {
			if (textView != null) {
				textView.setText(text);
			}
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		}

		/**
		 * Dismisses only a showing dialog, so repeated UP or CANCEL events do nothing extra.
		 */
		public void hide() {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}

	}

	/**
	 * Must run after this.context is set, or PopupHint would get a null context.
	 */
	private void initPopupHint(@Nullable final AttributeSet attrs) {
		popupHint = new PopupHint(LetterIndexView.this.context);
	}

	/**
	 * Lets the inner PopupHint reach the view's context for dp conversion.
	 */
	public static Context contextOf(final LetterIndexView view) {
		return view.context;
	}


	public LetterIndexView(final Context context) {
		super(context);
		this.context = context;
		initPopupHint(null);

	}

	public LetterIndexView(final Context context,
			@Nullable final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPopupHint(attrs);
	}

	public LetterIndexView(final Context context, @Nullable final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initPopupHint(attrs);
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent event) {

		final int action = event.getAction();
		final float y = event.getY();// 点击y坐标
		final int oldSelectedIndex = selectedIndex;
		final OnLetterChangedListener listener = letterListener;
		// Example: height 520, y 130 gives 130 / 520 * 26 = 6.5, cast to 6, which is "G"; y at or
		// past the height gives 26 or more.
		final int msIndex = (int) (y / getHeight() * letters.length);// 点击y坐标所占总高度的比例乘以字母数量就等于选中的字母的位置
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing the finger, or a cancelled gesture, clears the highlight and hides the
			// popup. The next touch then counts as a change even on the same letter.
			selectedIndex = -1;
			invalidate();
			if (popupHint != null) {
				popupHint.hide();
			}
			break;

		// Every action except UP and CANCEL lands here, including DOWN and MOVE.
		default:
			// Moving inside the same row does not call the listener again or redraw.
			if (oldSelectedIndex != msIndex) {
				// A finger dragged above or below the strip gives an index out of range; the old
				// highlight and popup text stay.
				if (msIndex >= 0 && msIndex < letters.length) {
					if (listener != null) {
						listener.onLetterChanged(letters[msIndex]);
					}
					if (popupHint != null) {
						popupHint.showText(letters[msIndex]);
					}
					// Stored before invalidate() so the coming onDraw bolds this letter.
					selectedIndex = msIndex;
					invalidate();
				}
			}
			break;
		}
		// Consuming every event, DOWN included, keeps the MOVE and UP events of the gesture coming
		// to this view.
		return true;

	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final int height = getHeight();// 获取对应高度
		final int width = getWidth(); // 获取对应宽度
		// Integer division: 520 / 26 = 20 px per row; with 530 it is still 20, leaving 10 px empty
		// at the bottom.
		final int singleHeight = height / letters.length;// 获取每一个字母的高度

		final Paint lpaint = letterPaint;
		lpaint.setColor(Color.BLACK);
		// Set on each draw, so a rotation takes effect at the next redraw.
		lpaint.setTextSize(AdViewUtils.dpToPx(context, scaleForOrientation(10)));
		lpaint.setTypeface(Typeface.DEFAULT);

		final Paint spaint = selectedPaint;
		spaint.setColor(Color.BLACK);
		spaint.setTextSize(AdViewUtils.dpToPx(context, scaleForOrientation(10)));
		spaint.setTypeface(Typeface.DEFAULT);
		spaint.setFakeBoldText(true);

		for (int i = 0; i < letters.length; i++) {
			final String ch = letters[i];
			if (i == selectedIndex) {
				// Centers the glyph by its measured width, which differs between the bold and
				// plain paint.
				final float xPos = width / 2.0F - spaint.measureText(ch) / 2.0F;
				// The baseline sits at the bottom of row i: row 0 at 20 px and row 25 at 520 px
				// when rows are 20 px.
				final float yPos = singleHeight * i + singleHeight;
				canvas.drawText(ch, xPos, yPos, spaint);

			} else {
				final float xPos = width / 2.0F - lpaint.measureText(ch) / 2.0F;
				final float yPos = singleHeight * i + singleHeight;
				canvas.drawText(ch, xPos, yPos, lpaint);
			}
		}
	}

	/**
	 * Uses View's default measuring unchanged.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Replaces any earlier listener; passing null stops the callbacks.
	 */
	public void setOnTouchingLetterChangedListener(
			final OnLetterChangedListener onLetterChangedListener) {
		this.letterListener = onLetterChangedListener;
	}

	/**
	 * Receives the letter string, for example "G", from the letters array.
	 */
	public interface OnLetterChangedListener {
		public void onLetterChanged(String letter);
	}

}
