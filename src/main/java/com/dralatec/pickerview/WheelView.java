/*
 * Draws the adapter's strings in rows centred on currentItem, shifted by scrollingOffset. The
 * middle row uses the value paint, and other rows fade with distance. Drags go through the
 * GestureDetector straight to doScroll, while flings start the Scroller and computeScroll feeds
 * its progress to doScroll each frame. doScroll keeps the offset within one item by moving
 * currentItem each time a whole item height passes. When a drag ends without a fling, or a fling
 * stops, justify animates the remaining offset to zero or to the next item, and finishScrolling
 * then clears the animation flags.
 */
package com.dralatec.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Vertical wheel picker: shows the adapter's items around the current one, scrolls and flings
 * with the finger and always settles on a whole item.
 */
public class WheelView extends View {

	/** Number of items visible at once (odd, so one sits in the middle) */
	private static final int VISIBLE_ITEMS = 5;

	/** Item height in multiples of the text size */
	private static final float ITEM_HEIGHT_FACTOR = 2f;

	/** Gap between the value and its label, in dp */
	private static final int LABEL_OFFSET_DP = 8;

	/** Horizontal padding, in dp */
	private static final int PADDING_DP = 10;

	private static final int VALUE_TEXT_COLOR = 0xFF333333;

	private static final int ITEMS_TEXT_COLOR = 0xFF999999;

	private static final int MIN_ITEMS_ALPHA = 0x40;

	private static final int JUSTIFY_DURATION = 300;

	/** Text size in pixels; may be set directly, it is read on each measure and draw */
	public int TEXT_SIZE;

	private WheelAdapter adapter;

	private int currentItem = 0;

	private boolean isCyclic = false;

	private String label;

	private final Paint itemsPaint;

	private final Paint valuePaint;

	private final Drawable backgroundDrawable;

	private final Drawable centerDrawable;

	/** Offset of the items from their rest position, in pixels; positive moves them down */
	private int scrollingOffset;

	/**
	 * Set once a drag, fling or settle has moved the items; finishScrolling resets the offset only
	 * when this is set.
	 */
	private boolean isScrollingPerformed;

	/**
	 * Separates the settling animation from a fling, so computeScroll ends scrolling instead of
	 * justifying again when the settle finishes.
	 */
	private boolean isJustifying;

	/** True while the scroller drives the items (fling or justify) */
	private boolean isAnimating;

	/**
	 * Scroller position at the previous frame; computeScroll passes only the difference to
	 * doScroll.
	 */
	private int lastScrollY;

	private final Scroller scroller;

	private final GestureDetector gestureDetector;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TEXT_SIZE = DensityUtil.dip2px(context, 18);

		itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemsPaint.setTextAlign(Paint.Align.CENTER);
		itemsPaint.setColor(ITEMS_TEXT_COLOR);

		valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setColor(VALUE_TEXT_COLOR);

		backgroundDrawable = context.getResources().getDrawable(R.drawable.bg_line_picker);
		centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);

		scroller = new Scroller(context, new DecelerateInterpolator());
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setLabel(String newLabel) {
		label = newLabel;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects the item at index without animation. Out-of-range indexes wrap round on a cyclic
	 * wheel and are clamped otherwise.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (isCyclic) {
				// Example with 10 items: index -1 becomes ((-1 % 10) + 10) % 10 = 9, and index 12
				// becomes 2.
				index = ((index % count) + count) % count;
			} else {
				index = Math.max(0, Math.min(index, count - 1));
			}
		}
		// Drops any partial offset so the chosen item sits exactly in the middle.
		scrollingOffset = 0;
		currentItem = index;
		invalidate();
	}

	/**
	 * Item height: the view's height split into the visible items once laid out, else derived
	 * from the text size.
	 */
	private int getItemHeight() {
		if (getHeight() > 0) {
			// Example: a 300 px tall view gives 60 px per item with five items visible.
			return getHeight() / VISIBLE_ITEMS;
		}
		return (int) (TEXT_SIZE * ITEM_HEIGHT_FACTOR);
	}

	private String getItemText(int index) {
		if (adapter == null) {
			return null;
		}
		int count = adapter.getItemsCount();
		if (count == 0) {
			return null;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return null;
			}
			// Wraps the same way as setCurrentItem, so on a cyclic wheel the rows above the first
			// item show the last ones.
			index = ((index % count) + count) % count;
		}
		return adapter.getItem(index);
	}

	private void updateTextSize() {
		itemsPaint.setTextSize(TEXT_SIZE);
		valuePaint.setTextSize(TEXT_SIZE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		updateTextSize();
		int padding = DensityUtil.dip2px(getContext(), PADDING_DP);

		float maxText = 0;
		if (adapter != null) {
			for (int i = 0; i < adapter.getItemsCount(); i++) {
				String text = adapter.getItem(i);
				if (text != null) {
					maxText = Math.max(maxText, itemsPaint.measureText(text));
				}
			}
		}
		float labelWidth = 0;
		if (!TextUtils.isEmpty(label)) {
			labelWidth = valuePaint.measureText(label) + DensityUtil.dip2px(getContext(), LABEL_OFFSET_DP);
		}
		// Label space is reserved on both sides so the value can stay centred: a widest item of
		// 100 px, a label plus gap of 30 px and 15 px padding give 100 + 60 + 30 = 190 px.
		int desiredWidth = (int) Math.ceil(maxText + 2 * labelWidth) + 2 * padding;
		// Five rows of twice the text size: 18 dp text at density 2 is 36 px, giving 72 px rows
		// and 360 px in all.
		int desiredHeight = (int) (TEXT_SIZE * ITEM_HEIGHT_FACTOR) * VISIBLE_ITEMS;

		// resolveSize lets an exact or at-most spec override the wanted size, which is why
		// getItemHeight prefers the real height once laid out.
		setMeasuredDimension(resolveSize(Math.max(desiredWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(desiredHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		updateTextSize();
		int width = getWidth();
		int height = getHeight();
		int itemHeight = getItemHeight();
		int centerY = height / 2;

		backgroundDrawable.setBounds(0, 0, width, height);
		backgroundDrawable.draw(canvas);

		centerDrawable.setBounds(0, centerY - itemHeight / 2, width, centerY + itemHeight / 2);
		centerDrawable.draw(canvas);

		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}

		Paint.FontMetrics fm = itemsPaint.getFontMetrics();
		// Shift from the vertical centre of the text to its baseline, so each string is centred on
		// its row.
		float baselineShift = -(fm.ascent + fm.descent) / 2;
		float centerX = width / 2f;
		// With the extra one in the loop, four rows are drawn on each side of the middle, so
		// partly scrolled rows at the edges still appear.
		int half = VISIBLE_ITEMS / 2 + 1;

		canvas.save();
		// The clip keeps the extra rows from drawing outside the view.
		canvas.clipRect(0, 0, width, height);
		for (int i = currentItem - half - 1; i <= currentItem + half + 1; i++) {
			String text = getItemText(i);
			if (text == null) {
				continue;
			}
			float itemCenterY = centerY + (i - currentItem) * itemHeight + scrollingOffset;
			float distance = Math.abs(itemCenterY - centerY);
			// Only the row within half an item of the middle uses the value paint.
			if (distance < itemHeight / 2f) {
				valuePaint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(text, centerX, itemCenterY + baselineShift, valuePaint);
			} else {
				// Alpha falls linearly from 255 at the middle to MIN_ITEMS_ALPHA at half the view
				// height: at a quarter of the height the ratio is 0.5, so alpha is 255 - 191 ×
				// 0.5, truncated to 159.
				float ratio = Math.min(1f, distance / (height / 2f));
				int alpha = (int) (255 - (255 - MIN_ITEMS_ALPHA) * ratio);
				itemsPaint.setAlpha(alpha);
				canvas.drawText(text, centerX, itemCenterY + baselineShift, itemsPaint);
			}
		}
		canvas.restore();

		// The label stays fixed beside the middle row.
		if (!TextUtils.isEmpty(label)) {
			String value = getItemText(currentItem);
			float valueWidth = value == null ? 0 : valuePaint.measureText(value);
			valuePaint.setTextAlign(Paint.Align.LEFT);
			// The label starts after the current value's text plus the gap, so it moves with the
			// value's width.
			canvas.drawText(label, centerX + valueWidth / 2 + DensityUtil.dip2px(getContext(), LABEL_OFFSET_DP),
					centerY + baselineShift, valuePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are still consumed when there are no items, so none of them reach the parent.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Stops a scrolling parent from taking over the gesture once the wheel has received
			// the down event.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// A release or cancel that the detector did not handle settles the wheel on the nearest
		// item.
		if (!gestureDetector.onTouchEvent(event) && (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A touch during a fling or settle stops it at the current offset, so the finger takes
			// over from there.
			if (isAnimating) {
				scroller.forceFinished(true);
				isAnimating = false;
				isJustifying = false;
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is the previous position minus the current one, so it is negated: moving
			// the finger down gives a positive delta and moves the items down.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			isJustifying = false;
			lastScrollY = 0;
			scroller.forceFinished(true);
			// Flings from 0 with effectively unbounded limits; only each frame's change in Y is
			// used, and the end checks happen in computeScroll.
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
			isAnimating = true;
			invalidate();
			return true;
		}
	};

	private void startScrolling() {
		isScrollingPerformed = true;
	}

	private void finishScrolling() {
		isJustifying = false;
		isAnimating = false;
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			// The offset is cleared only after real movement has happened.
			scrollingOffset = 0;
		}
		invalidate();
	}

	/**
	 * Moves the items by delta pixels, changing the current item whenever a whole item has
	 * passed the middle.
	 */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		if (itemHeight <= 0) {
			return;
		}
		scrollingOffset += delta;
		// Counts the whole items passed, truncated toward zero: with 60 px items, an offset of 130
		// gives 2, so currentItem moves back two and 10 px of offset remain.
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int itemsCount = adapter.getItemsCount();
		if (isCyclic) {
			pos = ((pos % itemsCount) + itemsCount) % itemsCount;
		} else if (pos < 0) {
			// At the start only the available steps are taken: at item 1 with 60 px items, an
			// offset of 130 moves one step to item 0, leaving 70, which the clamp below cuts to
			// 30.
			count = currentItem;
			pos = 0;
		} else if (pos >= itemsCount) {
			// Mirror of the start case: count becomes the negative number of steps to the last
			// item, and the rest stays in the offset.
			count = currentItem - itemsCount + 1;
			pos = itemsCount - 1;
		}

		currentItem = pos;
		scrollingOffset -= count * itemHeight;

		if (!isCyclic) {
			// Past either end the items may be pulled by at most half an item.
			if (currentItem == 0 && scrollingOffset > itemHeight / 2) {
				scrollingOffset = itemHeight / 2;
			} else if (currentItem == itemsCount - 1 && scrollingOffset < -itemHeight / 2) {
				scrollingOffset = -itemHeight / 2;
			}
		}
		invalidate();
	}

	private boolean isPulledPastEnd() {
		int itemHeight = getItemHeight();
		// Uses >= and <= so that the half-item offset clamped by doScroll counts as past the end.
		return (currentItem == 0 && scrollingOffset >= itemHeight / 2)
				|| (currentItem == adapter.getItemsCount() - 1 && scrollingOffset <= -itemHeight / 2);
	}

	/**
	 * Scrolls to the nearest whole item.
	 */
	private void justify() {
		if (adapter == null) {
			return;
		}
		int itemHeight = getItemHeight();
		int offset = scrollingOffset;
		int distance = -offset;
		// At an end the only allowed move is back to zero, since there is no further item to step
		// to.
		boolean atStart = !isCyclic && currentItem == 0 && offset > 0;
		boolean atEnd = !isCyclic && currentItem == adapter.getItemsCount() - 1 && offset < 0;
		if (!atStart && !atEnd && Math.abs(offset) > itemHeight / 2) {
			// Beyond half an item the wheel completes the step: with 60 px items, an offset of 40
			// scrolls 20 more to reach 60, which doScroll turns into the previous item with zero
			// offset.
			distance = offset > 0 ? itemHeight - offset : -itemHeight - offset;
		}
		if (distance == 0) {
			finishScrolling();
			return;
		}
		// Marks movement so that finishScrolling clears the offset after the animation.
		isScrollingPerformed = true;
		isJustifying = true;
		lastScrollY = 0;
		scroller.forceFinished(true);
		scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
		isAnimating = true;
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (!isAnimating || adapter == null) {
			return;
		}
		// computeScrollOffset returns false once the scroller has finished, which falls through to
		// the end handling below.
		if (scroller.computeScrollOffset()) {
			int currY = scroller.getCurrY();
			int delta = currY - lastScrollY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			// Skipped while justifying, because a settle that moves toward an end must still run
			// to completion.
			if (!isCyclic && !isJustifying && isPulledPastEnd()) {
				// A fling that has hit either end stops there.
				scroller.forceFinished(true);
			}
			if (!scroller.isFinished()) {
				// Asks for another frame, in which computeScroll runs again.
				postInvalidate();
				return;
			}
		}
		isAnimating = false;
		// A finished fling is followed by a justify, and a finished justify ends scrolling.
		if (isJustifying) {
			finishScrolling();
		} else {
			justify();
		}
	}
}
