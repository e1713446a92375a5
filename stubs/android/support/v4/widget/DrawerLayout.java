// Stand-in for the support library's DrawerLayout (no registry serves it): a small working drawer.
package android.support.v4.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out its content child full size and its child with layout_gravity start
 * as a drawer panel at the left edge, shown when open and gone when closed.
 */
public class DrawerLayout extends ViewGroup {

	/**
	 * The support library's listener also has onDrawerSlide and onDrawerStateChanged. This stub's
	 * listener has only these two, and setOpen calls them at once.
	 */
	public interface DrawerListener {
		void onDrawerOpened(View drawerView);
		void onDrawerClosed(View drawerView);
	}

	private DrawerListener listener;
	private Drawable shadow;
	private boolean open = false;

	public DrawerLayout(Context context) {
		super(context);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDrawerShadow(int resId, int gravity) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	/**
	 * The gravity is ignored here and in openDrawer, closeDrawer and setDrawerShadow. With no
	 * start drawer, this stub returns false or does nothing, whereas the support library's
	 * openDrawer and closeDrawer throw IllegalArgumentException.
	 */
	public boolean isDrawerOpen(int gravity) {
		return open && findDrawer() != null;
	}

	public void openDrawer(int gravity) {
		setOpen(true);
	}

	public void closeDrawer(int gravity) {
		setOpen(false);
	}

	public void closeDrawer(View drawerView) {
		setOpen(false);
	}

	private void setOpen(boolean value) {
		View drawer = findDrawer();
		if (drawer == null || open == value) {
			return;
		}
		open = value;
		// The panel is shown or hidden at once, whereas the support library slides it and tells
		// the listener only when the slide settles.
		drawer.setVisibility(open ? VISIBLE : GONE);
		invalidate();
		if (listener != null) {
			if (open) {
				listener.onDrawerOpened(drawer);
			} else {
				listener.onDrawerClosed(drawer);
			}
		}
	}

	private View findDrawer() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if ((((LayoutParams) child.getLayoutParams()).gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
				return child;
			}
		}
		return null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View drawer = findDrawer();
		if (drawer != null) {
			drawer.setVisibility(open ? VISIBLE : GONE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		View drawer = findDrawer();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == drawer) {
				measureChildWithMargins(child, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0);
			} else {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(Math.max(0, height - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY));
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			child.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + child.getMeasuredWidth(), lp.topMargin + child.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View drawer = findDrawer();
		if (open && shadow != null && drawer != null) {
			shadow.setBounds(drawer.getRight(), drawer.getTop(), drawer.getRight() + Math.max(0, shadow.getIntrinsicWidth()), drawer.getBottom());
			shadow.draw(canvas);
		}
	}

	// a touch outside the open drawer closes it
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View drawer = findDrawer();
		return open && drawer != null && ev.getX() > drawer.getRight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			setOpen(false);
		}
		return open || ev.getAction() == MotionEvent.ACTION_UP;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		public int gravity = Gravity.NO_GRAVITY;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			TypedArray a = c.obtainStyledAttributes(attrs, new int[] { android.R.attr.layout_gravity });
			gravity = a.getInt(0, Gravity.NO_GRAVITY);
			a.recycle();
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
			if (source instanceof LayoutParams) {
				gravity = ((LayoutParams) source).gravity;
			}
		}
	}
}
