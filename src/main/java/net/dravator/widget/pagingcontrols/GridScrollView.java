/*
 * Places children side by side, one container width apart, and scrolls between them by dragging
 * and by Scroller animation, settling on a whole page on each release. onInterceptTouchEvent takes
 * over from the children once a horizontal move passes touchSlop. onTouchEvent then drags,
 * measures the release velocity and calls snapToPage, which clamps, animates and reports the page,
 * while computeScroll drives the frames. curPage is the only page state and also sets the scroll
 * after layout.
 */
package net.dravator.widget.pagingcontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向翻页容器：每个子View（GridView）占一页，滑动或快速拖动后停到整页并回调page()
 */
public class GridScrollView extends ViewGroup {
	/** 快速拖动翻页的速度（像素/秒） */
	private static final int SNAP_VELOCITY = 600;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private float lastMotionX;
	private boolean dragging = false;
	/** 从共享的当前页开始，与PageControlsView的圆点和点击换算一致 */
	private int curPage = PageControViewCfg.getCurPage();
	private PageListener pageListener;

	public GridScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		// 每页宽度与容器相同，高度取最高的一页
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child gets exactly the container width but the parent's height spec, so it
			// picks its own height.
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans x from i times width: with width 480, page 2 covers 960 to 1440.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// Re-aligning only when bounds change keeps the current page in view after a resize,
		// without resetting a running scroll on ordinary relayouts.
		if (changed) {
			scrollTo(curPage * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			// A touch while the Scroller is still running is taken at once, so the user can catch
			// a moving page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// 横向移动超过touchSlop才接管，单击仍交给GridView
			if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
				dragging = true;
				lastMotionX = ev.getX();
			}
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left makes the delta positive and scrolls toward later pages.
			scrollBy((int) (lastMotionX - event.getX()), 0);
			lastMotionX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			// Nearest page by rounding: width 480 and scrollX 700 give (700 + 240) / 480 = 1.
			int page = (getScrollX() + getWidth() / 2) / getWidth();
			// A fling overrides the position and steps from curPage: positive velocity means the
			// finger moved right, so the view goes one page back.
			if (velocityX > SNAP_VELOCITY) {
				page = curPage - 1;
			} else if (velocityX < -SNAP_VELOCITY) {
				page = curPage + 1;
			}
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			snapToPage(page);
			break;
		}
		return true;
	}

	/**
	 * 滚动到指定页并回调
	 */
	private void snapToPage(int page) {
		// Flings past either end stay on the first or last page; with no children the upper bound
		// is -1 and max lifts it to 0.
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		int delta = page * getWidth() - getScrollX();
		// The duration is twice the distance in ms, so a 300 px move takes 600 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		// curPage and the listener change when the animation starts, not when it ends.
		curPage = page;
		invalidate();
		if (pageListener != null) {
			pageListener.page(page);
		}
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's next offset and asks for another frame until the
		// Scroller reports it is done.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	public interface PageListener {
		void page(int page);
	}
}
