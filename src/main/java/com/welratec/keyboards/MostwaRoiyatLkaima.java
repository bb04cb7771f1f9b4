package com.welratec.keyboards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontal list view: one row of the adapter's views. Touches come through gestureDetector,
 * which scrolls the row and taps the cell under the finger.
 */
public class MostwaRoiyatLkaima extends HorizontalScrollView {
	public LinearLayout row;

	public MostwaRoiyatLkaima(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		addView(row);
	}

	public void setAdapter(ListAdapter adapter) {
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			row.addView(adapter.getView(i, null, row));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The cells get no touches of their own: gestureDetector taps them.
		return true;
	}

	public GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			scrollBy((int) distanceX, 0);
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			int x = (int) e.getX() + getScrollX();
			for (int i = 0; i < row.getChildCount(); i++) {
				View cell = row.getChildAt(i);
				if (x >= cell.getLeft() && x < cell.getRight()) {
					return cell.performClick();
				}
			}
			return false;
		}
	});
}
