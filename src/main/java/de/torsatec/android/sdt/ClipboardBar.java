/*
 * Controls the bottom clipboard bar. showClipboard posts a start task carrying a SpeechCallback,
 * whose results can later lead to showItems filling the list, and hide or dismiss collapse it
 * again. animateSwap cross-fades the open and close buttons, and isOutsideTouch lets a touch-down
 * collapse an open list.
 */
package de.torsatec.android.sdt;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import de.torsatec.android.sdt.widget2.ClipboardHandler;
import de.torsatec.android.util.pausing.ViewTouchHelper;
import de.torsatec.android.util.transition.ViewSwitcher;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClipboardBar {

    /**
     * A Handler built this way uses the looper of the constructing thread, so posted tasks run on
     * that thread.
     */
    private final Handler handler = new Handler();
    final Activity activity;

    /**
     * Every view is looked up under the bar view, so the activity's layout must already contain
     * the bar when this constructor runs.
     */
    public ClipboardBar(Activity activity, MainPresenter host) {
        this.activity = activity;
        this.host = host;
        barView = activity.findViewById(R.id.bottom_bar_clipboard_bar);
        bottomView = barView.findViewById(R.id.bottom_bar_clipboard_bottom_view);
        openButton = barView.findViewById(R.id.bottom_bar_clipboard_bar_button_open);
        closeButton = barView.findViewById(R.id.bottom_bar_clipboard_bar_button_close);
        listView = (ListView) barView.findViewById(R.id.bottom_bar_clipboard_list);
    }

    final MainPresenter host;
    final View barView;
    final View bottomView;
    final View openButton;
    final View closeButton;
    final ListView listView;
    ClipboardHandler speechHelper;

    void showClipboard() {
        SpeechCallback callback = new SpeechCallback(this);
        Runnable task = new StartTaskRunnable(this, callback);
        handler.post(task);
    }

    Runnable createSpeechCallback(final String[] results) {
        return new ResultsRunnable(this, results);
    }

    boolean hide(final Runnable postRunnable) {
        // The result reflects visibility before hiding, so true means an open list or bottom view
        // was actually collapsed; the post runnable is passed on regardless.
        boolean ret = bottomView.getVisibility() == View.VISIBLE || listView.getVisibility() == View.VISIBLE;
        openButton.bringToFront();
        animateSwap(closeButton, openButton, postRunnable);
        bottomView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        return ret;
    }

    /**
     * Collapses the bar and hands a HistoryRunnable to the button swap as its follow-up.
     */
    final boolean dismiss() {
        return hide(new HistoryRunnable(this));
    }

    final void showItems(final String[] items) {
        closeButton.bringToFront();
        // Each call installs fresh button and list listeners and builds a new adapter over a copy
        // of items, so later changes to the list leave the caller's array alone.
        openButton.setOnClickListener(new RunOnClickListener(this));
        FinishRunnable finish = new FinishRunnable(this);
        View.OnClickListener cancel = new ResetClickListener(this);
        closeButton.setOnClickListener(cancel);
        // listener
        AdapterView.OnItemClickListener listener = new ItemSelectListener(this, finish);
        // adapter
        final List list = new ArrayList();
        list.addAll(Arrays.asList(items));
        ArrayAdapter adapter = new ClipboardAdapter(
            this,
            activity,
            R.layout.clipboard_item_view_layout,
            android.R.id.text1,
            list,
            listener,
            list
        );
        // view ändern
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        animateSwap(openButton, closeButton, null);
        bottomView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Überblendet 2 Views.
     *
     * @param hideView View 1 (ausblenden)
     * @param showView View 2 (einblenden)
     */
    private void animateSwap(View hideView, View showView, final Runnable next) {
        // Below Honeycomb the views are swapped instantly and next runs synchronously. Otherwise
        // next is delayed by half the transition duration, roughly the middle of the fade.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            hideView.setVisibility(View.INVISIBLE);
            showView.setVisibility(View.VISIBLE);
            if (next != null) {
                next.run();
            }
        } else {
            ViewSwitcher.crossFade(hideView, showView, 1f, ViewSwitcher.transitionDuration);
            if (next != null) {
                showView.postDelayed(next, ViewSwitcher.transitionDuration / 2);
            }
        }
    }

    /**
     * Blendet die Liste bei einem passenden Touch-Down auf der Leiste aus.
     *
     * @param event
     * @return
     */
    boolean isOutsideTouch(final MotionEvent event) {
        // The checks short-circuit, so hide runs only for a touch-down while the bar and close
        // button are visible and the touch helper accepts the event against the bar; the return
        // value is then hide's result.
        return event.getAction() == MotionEvent.ACTION_DOWN
            && barView.getVisibility() == View.VISIBLE
            && closeButton.getVisibility() == View.VISIBLE
            && ViewTouchHelper.checkTouch(event, this.barView, false)
            && hide(null);
    }

}
