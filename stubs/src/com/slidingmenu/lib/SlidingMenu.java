// Stand-in for the SlidingMenu library (not served): the activity's content slides aside to show
// a menu behind it, opened and closed by a horizontal swipe or by the calls below.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenListener {
		void onOpen();
	}

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private final int mTouchSlop;
	private int mMode = LEFT;
	private int mTouchModeAbove = -1;
	private int mBehindOffset;
	private boolean mMenuShowing;
	private OnOpenListener mOnOpenListener;
	private float mDownX, mDownY;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mBehind.setVisibility(INVISIBLE);
		mAbove = new FrameLayout(context);
		addView(mBehind);
		addView(mAbove);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	/** The width of content that stays in view while the menu is open. */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		mBehind.setPadding(0, 0, mBehindOffset, 0);
	}

	/** Moves the activity's content into this view and puts this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored and the content's children are always moved, which is only the
		// library's SLIDING_CONTENT behavior.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			mAbove.addView(child);
		}
		content.addView(this);
	}

	public void setMenu(int layoutResId) {
		mBehind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, mBehind, true);
	}

	public void setOnOpenListener(OnOpenListener listener) {
		mOnOpenListener = listener;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		mMenuShowing = true;
		mBehind.setVisibility(VISIBLE);
		int shift = getWidth() - mBehindOffset;
		// The content jumps straight to its open place, where the library scrolls it there
		// smoothly.
		mAbove.setTranslationX(mMode == LEFT ? shift : -shift);
		if (mOnOpenListener != null)
			mOnOpenListener.onOpen();
	}

	public void showContent() {
		mMenuShowing = false;
		mAbove.setTranslationX(0);
		mBehind.setVisibility(INVISIBLE);
	}

	public void toggle() {
		if (mMenuShowing)
			showContent();
		else
			showMenu();
	}

	/** In full-screen touch mode a horizontal swipe anywhere on the content is taken as ours. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mTouchModeAbove != TOUCHMODE_FULLSCREEN)
			return false;
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
			mDownY = event.getY();
			return false;
		}
		float dx = Math.abs(event.getX() - mDownX);
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && dx > mTouchSlop
				&& dx > Math.abs(event.getY() - mDownY);
	}

	/** A swipe towards the menu's far side opens it, one back closes it. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - mDownX;
			if (Math.abs(dx) > mTouchSlop) {
				// Only the release decides here, whereas the library drags the content along with
				// the finger.
				if ((dx > 0) == (mMode == LEFT))
					showMenu();
				else
					showContent();
			}
		}
		return mTouchModeAbove == TOUCHMODE_FULLSCREEN;
	}
}
