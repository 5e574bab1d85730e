package de.torsatec.android.util.view.fav;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each change of its scroll position to one listener.
 */
public class NotifyingScrollView extends ScrollView {

    /**
     * Receives the new and the previous vertical scroll position.
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(NotifyingScrollView view, int top, int oldTop);
    }

    private OnScrollChangedListener onScrollChangedListener;

    public NotifyingScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(final OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, t, oldt);
        }
    }
}
