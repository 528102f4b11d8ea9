package com.wanglu.passenger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Child 0 is the "热" entry and children 1 to 26 are A to Z. Listeners get the label, not the
 * index.
 */
public class AlphaIndicator extends LinearLayout {

	public AlphaIndicator(Context context) {
		super(context);
		initLetterViews(context, null);
	}

	private OnLetterSelectedListener listener;

	public void setOnSelectedListener(OnLetterSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnLetterSelectedListener {
		void onLetterSelected(String letter);
	}

	public AlphaIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLetterViews(context, attrs);
	}

	/**
	 * -1 means no child is selected, so the first hit of a gesture always reports.
	 */
	private int selectedIndex = -1; // 选中后的避免重复判断

	/**
	 * 初始化字母列表
	 * 
	 * @param context
	 * @param attrs
	 */
	private void initLetterViews(Context context, AttributeSet attrs) {
		// Add text views for each letter

		TextView hot = new TextView(context);
		hot.setText("热");
		hot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		hot.setGravity(Gravity.CENTER);
		addView(hot);

		for (int i = 0; i < 26; i++) {
			TextView tv = new TextView(context);
			// 65 + i yields the letters 'A' to 'Z'. For example, i = 0 gives "A" and i = 25 gives
			// "Z".
			tv.setText(Character.toString((char) (65 + i)));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			tv.setGravity(Gravity.CENTER);
			addView(tv);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Clearing the index on each new touch lets a tap on the same letter as last time fire
			// again.
			selectedIndex = -1;
			selectLetterAt(event);
			break;
		case MotionEvent.ACTION_MOVE:
			selectLetterAt(event);
			break;
		default:
			break;
		}

		// Returning true keeps the MOVE events of this gesture coming to this view.
		return true;
	}

	private void selectLetterAt(MotionEvent event) {
		float touchX = event.getX();
		float touchY = event.getY();
		int childCount = this.getChildCount(); // 字母总个数
		for (int c = 0; c < childCount; c++) {
			View childView = this.getChildAt(c);
			int left = childView.getLeft();
			int right = childView.getRight();
			int top = childView.getTop();
			int bottom = childView.getBottom();

			if (touchX >= left && touchX <= right && touchY >= top
					&& touchY <= bottom) {
				// During a drag, the listener fires only when the finger crosses into a different
				// child.
				if (selectedIndex != c) {
					Log.d("Alpha", "选中了" + Character.toString((char) (c + 65)));
					if(c == 0 ){
						if (listener != null) {
							listener.onLetterSelected("热");
						}
					}else{
						
						if (listener != null) {
							// The index is shifted by one for the "热" entry: c = 1 gives "A" and c
							// = 26 gives "Z".
							listener.onLetterSelected(Character
									.toString((char) (c + 65 -1)));
						}
					}
					selectedIndex = c;
				}
				// Only the first child containing the point counts. A point outside every child
				// leaves the selection unchanged.
				break;
			}
		}
	}
}
