package de.torsatec.android.util.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import de.torsatec.android.util.Styleable;

/**
 * Per-child layout information associated with FlowLayout.
 */
public class FlowLayout$LayoutParams extends ViewGroup.LayoutParams {
    /**
     * A sentinel for "not set". An explicit margin of -1 px cannot be told apart from an unset
     * one.
     */
    private static int UNSET = -1;

    /**
     * The horizontal margin to show to the right of the child.
     */
    int horizontalMargin = UNSET;

    /**
     * The vertical margin to show below the child.
     */
    int verticalMargin = UNSET;
    
    /**
     * Whether a new line starts with this child.
     */
    boolean lineBreak = false;

    /**
     * The absolute left position of the child in pixels.
     */
    int posX;

    /**
     * The absolute top position of the child in pixels.
     */
    int posY;

    /**
     * Creates a new set of layout parameters with the specified width
     * and height.
     * 
     * @param width the width, either {@link #MATCH_PARENT},
     *        {@link #WRAP_CONTENT} or a fixed size in pixels
     * @param height the height, either {@link #MATCH_PARENT},
     *        {@link #WRAP_CONTENT} or a fixed size in pixels
     */
    public FlowLayout$LayoutParams(final int width, final int height) {
        super(width, height);
    }

    /**
     * Creates a new set of layout parameters with the specified
     * attributes.
     * 
     * @param c the application environment
     * @param attrs the set of attributes from the XML tag that sets
     *        the layout parameters
     */
    public FlowLayout$LayoutParams(final Context c, final AttributeSet attrs) {
        super(c, attrs);

        // Flow-specific attributes are read after the base width and height.
        this.readAttributes(c, attrs);
    }

    /**
     * Creates a new set of layout parameters copied from the given ones.
     * 
     * @param layoutParams the layout parameters to copy
     */
    public FlowLayout$LayoutParams(final ViewGroup.LayoutParams layoutParams) {
        // Copying keeps only width and height. Margins revert to UNSET and lineBreak reverts to
        // false.
        super(layoutParams);
    }

    /**
     * Defines whether the view has a horizontal margin set.
     */
    public boolean hasHorizontalMargin() {
        // When this is false, the layout-wide horizontal spacing applies.
        return this.horizontalMargin != UNSET;
    }

    /**
     * Defines whether the view has a vertical margin set.
     */
    public boolean hasVerticalMargin() {
        return this.verticalMargin != UNSET;
    }

    /**
     * Sets the position of the (absolute) upper left corner of the view.
     * 
     * @param x upper left corner's x position
     * @param y upper left corner's y position
     */
    public void setPosition(final int x, final int y) {
        // Written by FlowLayout.onMeasure and read by onLayout, which places the child there.
        this.posX = x;
        this.posY = y;
    }

    private void readAttributes(final Context context, final AttributeSet attributeSet) {
        TypedArray array = context.obtainStyledAttributes(attributeSet,
                Styleable.FlowLayout_LayoutParams);

        try {
            // Index 0 is lineBreak, 1 is the horizontal margin and 2 is the vertical margin. A
            // missing margin stays UNSET.
            this.horizontalMargin = array
                    .getDimensionPixelSize(1, UNSET);
            this.verticalMargin = array
                    .getDimensionPixelSize(2, UNSET);
            this.lineBreak = array
                    .getBoolean(0, false);
        }
        finally {
            array.recycle();
        }
    }
}
