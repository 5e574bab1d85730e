/*
 * A view that draws one rectangle per wizard page in a row, coloured by where each page stands
 * relative to the current page. Tabs that are touched are reported to an OnPageSelectedListener.
 * Colours come from the current theme through two theme-to-colour maps, with fixed fallbacks in
 * edit mode or for themes not in the maps. onDraw and pageIndexAt compute the same horizontal
 * layout from gravity, padding and tab sizes, so a change to one must be mirrored in the other.
 * setPageCount and setCurrentPage only store a value and redraw.
 */
package de.torsatec.wizardpager.wizard.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import de.torsatec.android.sdt.calendar.ThemeUtils;
import de.torsatec.sdt.ad.R;

public class StepPagerStrip extends View {
	/**
	 * The constructor reads only index 0 of this array, which is android:gravity.
	 */
	private static final int[] gravityAttrs = new int[] { android.R.attr.gravity };

	/**
	 * This default applies when the layout gives no gravity: tabs then start at the top-left
	 * padding edge.
	 */
	private int gravity = (Gravity.TOP | Gravity.LEFT);

	private final float tabWidth;
	private final float tabHeight;
	private final float tabSpacing;

	private final Paint previousTabPaint;
	private final Paint selectedTabPaint;
	private final Paint selectedLastTabPaint;
	private final Paint nextTabPaint;

	/**
	 * Maps a theme style id to the colour used for both previous and next tabs. Themes missing
	 * from the map fall back to separate previous and next colours.
	 */
	final static SparseIntArray normalTabColors = new SparseIntArray();
	static {
		normalTabColors.put(R.style.ThemeStandardNew, R.color.step_pager_tab_color_s);
		normalTabColors.put(R.style.ThemeLightNew, R.color.step_pager_tab_color_l);
		normalTabColors.put(R.style.ThemeDarkNew, R.color.step_pager_tab_color_d);

	}

	/**
	 * Maps a theme style id to the colour of the selected tab, which is also used when the
	 * selected tab is the last one.
	 */
	final static SparseIntArray selectedTabColors = new SparseIntArray();
	static {
		selectedTabColors.put(R.style.ThemeStandardNew, R.color.step_pager_selected_tab_color_s);
		selectedTabColors.put(R.style.ThemeLightNew, R.color.step_pager_selected_tab_color_l);
		selectedTabColors.put(R.style.ThemeDarkNew, R.color.step_pager_selected_tab_color_d);

	}

	private int pageCount;
	private int currentPage;

	private final RectF tabRect = new RectF();

	private OnPageSelectedListener pageSelectedListener;

	public StepPagerStrip(Context context) {
		this(context, null, 0);
	}

	public StepPagerStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StepPagerStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// recycle hands the TypedArray back, so it must come after the gravity has been read.
		final TypedArray a = context.obtainStyledAttributes(attrs, gravityAttrs);
		this.gravity = a.getInteger(0, gravity);
		a.recycle();
		final Resources resources = this.getResources();
		// Dimension pixel sizes are whole pixels, kept as floats for the layout arithmetic in
		// onDraw and pageIndexAt.
		this.tabWidth = resources.getDimensionPixelSize(R.dimen.step_pager_tab_width);
		this.tabHeight = resources.getDimensionPixelSize(R.dimen.step_pager_tab_height);
		this.tabSpacing = resources.getDimensionPixelSize(R.dimen.step_pager_tab_spacing);

		final int selectedTabColor;
		final int nextTabColor;
		final int previousTabColor;
		final int selectedLastTabColor;

		if (!isInEditMode()) {
			final int themeResId = ThemeUtils.getThemeResId(context);
			// indexOfKey checks whether the theme is present, because SparseIntArray.get returns 0
			// for a missing key.
			if (normalTabColors.indexOfKey(themeResId) >= 0)
				previousTabColor = nextTabColor = normalTabColors.get(themeResId);
			else {
				previousTabColor = R.color.step_pager_previous_tab_color;
				nextTabColor = R.color.step_pager_next_tab_color;
			}
			if (selectedTabColors.indexOfKey(themeResId) >= 0) {
				selectedTabColor = selectedTabColors.get(themeResId);
				selectedLastTabColor = selectedTabColors.get(themeResId);
			} else {
				selectedTabColor = R.color.step_pager_selected_tab_color;
				selectedLastTabColor = R.color.step_pager_selected_last_tab_color;
			}
		}
		// no Theme available in edit mode
		else {
			previousTabColor = R.color.step_pager_previous_tab_color;
			nextTabColor = R.color.step_pager_next_tab_color;
			selectedTabColor = R.color.step_pager_selected_tab_color;
			selectedLastTabColor = R.color.step_pager_selected_last_tab_color;
		}

		// Each paint is resolved once, here, from a colour resource id, so a theme change after
		// construction does not reach it.
		previousTabPaint = new Paint();
		previousTabPaint.setColor(resources.getColor(previousTabColor));

		selectedTabPaint = new Paint();
		selectedTabPaint.setColor(resources.getColor(selectedTabColor));

		selectedLastTabPaint = new Paint();
		selectedLastTabPaint.setColor(resources.getColor(selectedLastTabColor));

		nextTabPaint = new Paint();
		nextTabPaint.setColor(resources.getColor(nextTabColor));
	}

	public void setOnPageSelectedListener(OnPageSelectedListener listener) {
		this.pageSelectedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// With no pages nothing is drawn, and this also keeps the stretch division from dividing
		// by zero.
		if (pageCount == 0) {
			return;
		}

		float leftOffset;
		final boolean stretch;

		// The natural width is n tabs plus n-1 gaps. For example, 3 tabs of 20px with 5px spacing
		// give 3*25-5 = 70px.
		final float stripWidth = (pageCount * (tabWidth + tabSpacing)) - tabSpacing;

		switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
		case Gravity.CENTER_HORIZONTAL:
			// Centering uses the full view width and ignores padding; with a width of 200 and a
			// strip of 70, leftOffset is 65.
			leftOffset = (getWidth() - stripWidth) / 2;
			stretch = false;
			break;
		case Gravity.RIGHT:
			// The end of the strip lines up with the right padding edge.
			leftOffset = getWidth() - getPaddingRight() - stripWidth;
			stretch = false;
			break;
		// Tab widths stretch to fill the space between the paddings, while the spacing stays
		// fixed.
		case Gravity.FILL_HORIZONTAL:
			leftOffset = getPaddingLeft();
			stretch = true;
			break;
		case Gravity.LEFT:
		default:
			leftOffset = getPaddingLeft();
			stretch = false;
		}
		switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
		case Gravity.CENTER_VERTICAL:
			// Vertical centering also ignores padding. The cast truncates the height difference
			// before the integer halving; for example, height 15 and tab height 4 give 11/2 = 5.
			tabRect.top = (int) (getHeight() - tabHeight) / 2;
			break;
		case Gravity.BOTTOM:
			tabRect.top = getHeight() - getPaddingBottom() - tabHeight;
			break;
		case Gravity.TOP:
		default:
			tabRect.top = getPaddingTop();
		}
		tabRect.bottom = tabRect.top + tabHeight;

		float drawingTabWidth = tabWidth;
		// For example, width 200, paddings of 10 each, 4 pages and spacing 5 give (200-20-15)/4 =
		// 41.25px per tab.
		if (stretch)
			drawingTabWidth = (getWidth() - getPaddingRight() - getPaddingLeft() - ((pageCount - 1) * tabSpacing)) / pageCount;

		final int tabCount = pageCount;

		for (int i = 0; i < tabCount; i++) {
			final float dL = (i * (drawingTabWidth + tabSpacing));
			tabRect.left = leftOffset + dL;
			tabRect.right = tabRect.left + drawingTabWidth;
			final Paint paint;
			// Tabs before currentPage use the previous paint and tabs after it use the next paint.
			// The current tab takes the last-tab paint only when it is the final page.
			if (i < currentPage)
				paint = previousTabPaint;
			else if (i > currentPage)
				paint = nextTabPaint;
			else if (i == (pageCount - 1))
				paint = selectedLastTabPaint;
			else
				paint = selectedTabPaint;
			canvas.drawRect(tabRect, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The desired size is the natural strip plus padding; resolveSize then caps it at an
		// AT_MOST limit or replaces it with an EXACTLY size from the parent.
		int width = (int) ((pageCount * (tabWidth + tabSpacing)) - tabSpacing) + getPaddingLeft() + getPaddingRight();
		int height = (int) tabHeight + getPaddingTop() + getPaddingBottom();

		width = resolveSize(width, widthMeasureSpec);
		height = resolveSize(height, heightMeasureSpec);

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		updateLayout();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a listener, the strip handles touches like a plain View.
		if (pageSelectedListener == null) {
			return super.onTouchEvent(event);
		}

		// Down and move both report the page under the finger, so dragging across the strip
		// selects each tab in turn. The event is consumed even when the touch misses every tab, so
		// the later move events keep arriving.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			final int index = pageIndexAt(event.getX());
			if (index >= 0) {
				pageSelectedListener.onPageSelected(index);
			}
			return true;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Maps an x coordinate to a page index, or to -1 when it falls outside the strip, using the
	 * same offset and tab width as onDraw.
	 */
	private int pageIndexAt(float x) {
		if (pageCount == 0) {
			return -1;
		}

		final float stripWidth = (pageCount * (tabWidth + tabSpacing)) - tabSpacing;
		float leftOffset;
		final boolean stretch;

		switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
		case Gravity.CENTER_HORIZONTAL:
			leftOffset = (getWidth() - stripWidth) / 2;
			stretch = false;
			break;
		case Gravity.RIGHT:
			leftOffset = getWidth() - getPaddingRight() - stripWidth;
			stretch = false;
			break;
		case Gravity.FILL_HORIZONTAL:
			leftOffset = getPaddingLeft();
			stretch = true;
			break;
		case Gravity.LEFT:
		default:
			leftOffset = getPaddingLeft();
			stretch = false;
		}

		float drawingTabWidth = tabWidth;
		if (stretch) {
			drawingTabWidth = (getWidth() - getPaddingRight() - getPaddingLeft() - ((pageCount - 1) * tabSpacing)) / pageCount;
		}

		final float startEdge = leftOffset;
		// The end edge includes one trailing gap, so each page owns its tab plus the gap after it
		// and the strip splits into pageCount equal slots.
		final float endEdge = startEdge + (pageCount * (drawingTabWidth + tabSpacing));

		// The last check rejects a span that is not positive, as happens when a stretched tab
		// width plus the spacing is zero or less.
		if ((x < startEdge) || (x >= endEdge) || (endEdge <= startEdge)) {
			return -1;
		}

		// For example, with leftOffset 10, 4 pages and a slot width of 25, endEdge is 110. An x of
		// 62 gives 52/100*4 = 2.08, which is page 2.
		float v = (x - leftOffset) / (endEdge - startEdge);
		return (int) (v * pageCount);
	}

	/**
	 * Stores the page and redraws. Any int is accepted, and a value outside the page range makes
	 * every tab previous or next, so none is drawn as selected.
	 */
	public void setCurrentPage(int position) {
		currentPage = position;
		invalidate();
		updateLayout();
	}

	private void updateLayout() {
	}

	public void setPageCount(int count) {
		this.pageCount = count;
		// This only redraws; onMeasure reads the new count at the next layout pass.
		invalidate();
	}
}
