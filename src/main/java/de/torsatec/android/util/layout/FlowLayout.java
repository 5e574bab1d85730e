/*
 * Arranges child views in rows that wrap: along the main axis (horizontal by default, vertical for
 * any other orientation value) children follow one another, and a child that would pass the
 * available size, or is marked as a line break, starts a new row further along the cross axis.
 * onMeasure does all the placement work and stores each child's absolute position in its
 * FlowLayout$LayoutParams, while onLayout only copies those stored positions, so a measure pass
 * must precede every layout pass. A child's own margin replaces the layout-wide spacing when set.
 * With debug drawing on, drawChild overlays colored spacing and line-break markers on each child.
 */
package de.torsatec.android.util.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import de.torsatec.android.util.Styleable;

/**
 * A Layout that arranges its children to fit horizontally (vertically).
 *
 */
public class FlowLayout extends ViewGroup 
{
    /**
     * Layout-wide gaps to the right of and below each child, used only for children whose own
     * margin is unset; this field and the next three are overwritten by readAttributes during
     * construction.
     */
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    /**
     * Compared only against LinearLayout.HORIZONTAL; every other value lays children out
     * vertically.
     */
    private int orientation = 0;
    /**
     * Enables the markers painted by drawDebugMarkers after each child.
     */
    private boolean debugDraw = false;

    /**
     * With a null attribute set, any attribute the theme does not supply takes the defaults in
     * readAttributes: no spacing, horizontal orientation, no debug markers.
     */
    public FlowLayout(final Context context) {
        super(context);

        this.readAttributes(context, null);
    }

    public FlowLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.readAttributes(context, attrs);
    }

    public FlowLayout(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);

        this.readAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
            final int heightMeasureSpec) {
        // Available length along each axis, net of padding; under UNSPECIFIED mode this number is
        // no limit and is never used for wrapping.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
                - this.getPaddingRight() - this.getPaddingLeft();
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec)
                - this.getPaddingTop() - this.getPaddingBottom();

        int modeWidth  = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int size;
        int mode;

        // Only the main axis limits a row, so only its size and mode are kept for the wrap test.
        if (this.orientation == android.widget.LinearLayout.HORIZONTAL) {
        	size = sizeWidth;
        	mode = modeWidth;
        }
        else {
        	size = sizeHeight;
        	mode = modeHeight;
        }

        int widthSize = 0;
        int heightSize = 0;

        // Row state: rowThicknessSize is the current row's thickness plus its cross-axis spacing,
        // rowThickness the same without spacing, rowMinorOffset the cross-axis start of the
        // current row, rowLengthSize the longest row end so far, and thicknessSize the cross-axis
        // extent up to the far edge of the current row.
        int rowThicknessSize = 0;
        int rowThickness = 0;
        int rowMinorOffset = 0;
        int rowLengthSize = 0;
        int thicknessSize = 0;

        // Main-axis offset where the next child starts within its row, already including the
        // spacing after the previous child.
        int currentPosition = 0;

        int count = this.getChildCount();
        for (int childIndex = 0; childIndex < count; childIndex++) {
            View child = this.getChildAt(childIndex);
            // GONE children take no space and get no new position.
            if (child.getVisibility() != GONE) {
                FlowLayout$LayoutParams params = (FlowLayout$LayoutParams) child.getLayoutParams();

                // Each child is measured against this layout's own specs less its padding, so a
                // MATCH_PARENT child can take the full inner size.
                child.measure(
                        this.getChildMeasureSpec(
                                widthMeasureSpec,
                                this.getPaddingLeft() + this.getPaddingRight(),
                                params.width),
                                this.getChildMeasureSpec(
                                        heightMeasureSpec,
                                        this.getPaddingTop() + this.getPaddingBottom(),
                                        params.height));

                // A child's own margin replaces the layout-wide spacing whenever it is set, even
                // to 0.
                int currentHorizontalSpacing = this.getHorizontalSpacing(params);
                int currentVerticalSpacing = this.getVerticalSpacing(params);

                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                int childLength;
                int childThickness;

                int minorSpacing;
                int majorSpacing;

                // Maps width and height onto main-axis length and cross-axis thickness so the rest
                // of the loop serves both orientations.
                if (this.orientation == android.widget.LinearLayout.HORIZONTAL) {
                    childLength = childWidth;
                    childThickness = childHeight;

                    minorSpacing = currentVerticalSpacing;
                    majorSpacing = currentHorizontalSpacing;
                }
                else {
                    childLength = childHeight;
                    childThickness = childWidth;

                    minorSpacing = currentHorizontalSpacing;
                    majorSpacing = currentVerticalSpacing;
                }

                // Start a new row on an explicit line break or when the
                // child would exceed the available size.
                if (params.lineBreak
                        || (mode != MeasureSpec.UNSPECIFIED
                                && currentPosition + childLength > size)) {
                    // The finished row's thickness including spacing moves the offset; for the
                    // first child rowThicknessSize is still 0, so a wrap there leaves the offset
                    // at 0. The fit test ignores the spacing after the child: with size 100 and
                    // spacing 10, two 40-wide children end at 90 and fit, and a third (100 + 40 >
                    // 100) wraps.
                    rowMinorOffset += rowThicknessSize;
                    rowThicknessSize = childThickness + minorSpacing;
                    rowThickness = childThickness;
                    currentPosition = 0;
                }

                // The row takes the thickness of its thickest child so far.
                rowThicknessSize = Math.max(rowThicknessSize, childThickness
                        + minorSpacing);
                rowThickness = Math.max(rowThickness, childThickness);
                currentPosition += childLength + majorSpacing;

                int x;
                int y;
                if (this.orientation == android.widget.LinearLayout.HORIZONTAL) {
                	// currentPosition already includes this child and its trailing spacing, so
                	// both are subtracted to get its start: the second 40-wide child with spacing
                	// 10 has currentPosition 100 and gets x = paddingLeft + 50.
                	x = this.getPaddingLeft() + currentPosition - childLength
                			- majorSpacing;
                	y = this.getPaddingTop() + rowMinorOffset;
                }
                else {
                	x = this.getPaddingLeft() + rowMinorOffset;
                	// In this orientation childHeight is the main-axis length, the same value as
                	// childLength.
                	y = this.getPaddingTop() + currentPosition - childHeight
                			- majorSpacing;
                }

                // Stored for onLayout, which places the child here without recomputing anything.
                params.setPosition(x, y);

                // Row end without the trailing spacing: 90 in the example above, not 100.
                rowLengthSize = Math.max(rowLengthSize, currentPosition
                        - majorSpacing);
                // Cross-axis extent also leaves out the last row's spacing: with 20-high rows and
                // vertical spacing 5, two rows give 25 + 20 = 45.
                thicknessSize = rowMinorOffset + rowThickness;
            }
        }

        // Converts the main and cross extents back to width and height and adds the padding.
        if (this.orientation == android.widget.LinearLayout.HORIZONTAL) {
        	widthSize = rowLengthSize + this.getPaddingLeft()
        			+ this.getPaddingRight();
        	heightSize = thicknessSize + this.getPaddingBottom()
        			+ this.getPaddingTop();
        }
        else {
        	widthSize = thicknessSize + this.getPaddingLeft()
        			+ this.getPaddingRight();
        	heightSize = rowLengthSize + this.getPaddingBottom()
        			+ this.getPaddingTop();
        }

        // resolveSize caps each wanted size at the spec's size under AT_MOST, takes the spec's
        // size under EXACTLY and keeps the wanted size under UNSPECIFIED.
        if (this.orientation == android.widget.LinearLayout.HORIZONTAL) {
        	this.setMeasuredDimension(this
        			.resolveSize(widthSize, widthMeasureSpec), this
        			.resolveSize(heightSize, heightMeasureSpec));
        }
        else {
        	this.setMeasuredDimension(this
        			.resolveSize(widthSize, widthMeasureSpec), this
        			.resolveSize(heightSize, heightMeasureSpec));
        }
    }

    /**
     * Picks the child's own vertical margin when set, else the layout-wide vertical spacing;
     * getHorizontalSpacing does the same for the horizontal axis.
     */
    private int getVerticalSpacing(final FlowLayout$LayoutParams layoutParams) {
        return layoutParams.hasVerticalMargin()
                ? layoutParams.verticalMargin : this.verticalSpacing;
    }

    private int getHorizontalSpacing(final FlowLayout$LayoutParams layoutParams) {
        return layoutParams.hasHorizontalMargin()
                ? layoutParams.horizontalMargin : this.horizontalSpacing;
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top,
            final int right, final int bottom) {
        // Positions are absolute within this view and come from the last onMeasure; the left, top,
        // right and bottom arguments are not used, and each child gets its measured size.
        int count = this.getChildCount();

        for (int childIndex = 0; childIndex < count; childIndex++) {
            View child = this.getChildAt(childIndex);
            FlowLayout$LayoutParams params = (FlowLayout$LayoutParams) child.getLayoutParams();

            child.layout(params.posX, params.posY, params.posX
                    + child.getMeasuredWidth(), params.posY
                    + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(final Canvas canvas, final View child,
            final long drawingTime) {
        // Markers are drawn after the child so they appear on top of it.
        boolean result = super.drawChild(canvas, child, drawingTime);

        this.drawDebugMarkers(canvas, child);

        return result;
    }

    @Override
    protected boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
        // Keeps the casts in onMeasure, onLayout and drawDebugMarkers valid, since ViewGroup
        // replaces other params through generateLayoutParams(LayoutParams) when a child is added.
        return p instanceof FlowLayout$LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return this.createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(final AttributeSet attrs) {
        return this.createLayoutParams(attrs);
    }

    /**
     * WRAP_CONTENT in both directions with unset margins, so the layout-wide spacing applies.
     */
    protected FlowLayout$LayoutParams createDefaultLayoutParams() {
        return new FlowLayout$LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Reads width, height, margins and the line-break flag from the child's XML attributes.
     */
    public FlowLayout$LayoutParams createLayoutParams(final AttributeSet attrs) {
        return new FlowLayout$LayoutParams(this.getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(
            final ViewGroup.LayoutParams p) {
        return this.copyLayoutParams(p);
    }

    /**
     * The copy constructor takes only width and height, so margins and the line-break flag of the
     * source are not carried over, even from another FlowLayout$LayoutParams.
     */
    protected FlowLayout$LayoutParams copyLayoutParams(final ViewGroup.LayoutParams p) {
        return new FlowLayout$LayoutParams(p);
    }

    private void readAttributes(final Context context,
            final AttributeSet attributeSet) {
        // Indices 0 to 3 of the FlowLayout styleable are read as horizontal spacing, vertical
        // spacing, orientation and debug flag; recycling in finally returns the array even when a
        // read throws.
        TypedArray array = context.obtainStyledAttributes(attributeSet,
                Styleable.FlowLayout);

        try {
            this.horizontalSpacing = array
                    .getDimensionPixelSize(0, 0);
            this.verticalSpacing = array
                    .getDimensionPixelSize(1, 0);
            this.orientation = array
                    .getInteger(2,
                            android.widget.LinearLayout.HORIZONTAL);
            this.debugDraw = array
                    .getBoolean(3, false);
        }
        finally {
            array.recycle();
        }
    }

    /**
     * Yellow arrows show a child's own margin and green ones the layout-wide spacing used instead;
     * in both orientations arrows point right from the right edge and down from the bottom edge,
     * each with two 4-pixel head strokes. A red 12-pixel tick marks a line break at the child's
     * leading edge. Paints are created anew on every call.
     */
    private void drawDebugMarkers(final Canvas canvas, final View child) {
        if (this.debugDraw) {
            Paint hspaintPaint = this.createPaint(Color.YELLOW);
            Paint vspaintPaint = this.createPaint(Color.GREEN);
            Paint linebreakPaint = this.createPaint(Color.RED);

            FlowLayout$LayoutParams params = (FlowLayout$LayoutParams) child.getLayoutParams();

            // Only positive margins are drawn; an unset margin is -1 and falls through to the
            // layout-wide spacing.
            if (params.horizontalMargin > 0) {
                float lx = child.getRight();
                float ly = child.getTop() + child.getHeight() / 2F;

                canvas.drawLine(lx, ly, lx + params.horizontalMargin, ly,
                        hspaintPaint);
                canvas.drawLine(lx + params.horizontalMargin - 4, ly - 4, lx
                        + params.horizontalMargin, ly, hspaintPaint);
                canvas.drawLine(lx + params.horizontalMargin - 4, ly + 4, lx
                        + params.horizontalMargin, ly, hspaintPaint);
            }
            else if (this.horizontalSpacing > 0) {
                float lx = child.getRight();
                float ly = child.getTop() + child.getHeight() / 2F;

                canvas.drawLine(lx, ly, lx + this.horizontalSpacing, ly,
                        vspaintPaint);
                canvas.drawLine(lx + this.horizontalSpacing - 4, ly - 4,
                        lx + this.horizontalSpacing, ly, vspaintPaint);
                canvas.drawLine(lx + this.horizontalSpacing - 4, ly + 4,
                        lx + this.horizontalSpacing, ly, vspaintPaint);
            }

            if (params.verticalMargin > 0) {
                float lx = child.getLeft() + child.getWidth() / 2F;
                float ly = child.getBottom();

                canvas.drawLine(lx, ly, lx, ly + params.verticalMargin,
                        hspaintPaint);
                canvas.drawLine(lx - 4, ly + params.verticalMargin - 4, lx,
                        ly + params.verticalMargin, hspaintPaint);
                canvas.drawLine(lx + 4, ly + params.verticalMargin - 4, lx,
                        ly + params.verticalMargin, hspaintPaint);
            }
            else if (this.verticalSpacing > 0) {
                float lx = child.getLeft() + child.getWidth() / 2F;
                float ly = child.getBottom();

                canvas.drawLine(lx, ly, lx, ly + this.verticalSpacing,
                        vspaintPaint);
                canvas.drawLine(lx - 4, ly + this.verticalSpacing - 4, lx,
                        ly + this.verticalSpacing, vspaintPaint);
                canvas.drawLine(lx + 4, ly + this.verticalSpacing - 4, lx,
                        ly + this.verticalSpacing, vspaintPaint);
            }

            // The tick crosses the main axis: vertical at the left edge for horizontal rows,
            // horizontal at the top edge otherwise.
            if (params.lineBreak) {
            	if (this.orientation == android.widget.LinearLayout.HORIZONTAL) {
                    float lx = child.getLeft();
                    float ly = child.getTop() + child.getHeight() / 2F;

                    canvas.drawLine(lx, ly - 6, lx, ly + 6, linebreakPaint);
                }
                else {
                    float lx = child.getLeft() + child.getWidth() / 2F;
                    float ly = child.getTop();

                    canvas.drawLine(lx - 6, ly, lx + 6, ly, linebreakPaint);
                }
            }
        }
    }

    /**
     * Anti-aliased strokes 2 pixels wide in the given color, shared shape for every marker.
     */
    private Paint createPaint(final int color) {
        Paint result = new Paint();
        result.setAntiAlias(true);
        result.setColor(color);
        result.setStrokeWidth(2);
        return result;
    }
}
