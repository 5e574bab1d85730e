/*
 * Drives one undo bar. show stores the message and token, shows the bar and schedules an automatic
 * hide after a delay taken from an integer resource; hide cancels that schedule and removes the
 * bar. Below Honeycomb both paths only post visibility tasks to the handler, while newer levels
 * fade alpha through a lazily created property animator. The constructor ends with an immediate
 * hide, so a new bar starts invisible.
 */
package de.torsatec.android.util.view.undo;

import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import de.torsatec.android.util.IdResources;
import de.torsatec.android.util.IntegerResources;

public class UndoController {

    /**
     * Bound to the looper of the thread that creates the controller; it runs the auto-hide timer
     * and the visibility tasks used below Honeycomb.
     */
    private Handler handler = new Handler();
    private Runnable hideRunnable = new HideBarRunnable(this);

    View bar;

    private ViewPropertyAnimator animator;

    private TextView messageView;

    Parcelable undoToken;
    CharSequence message;
    UndoListener listener;

    /**
     * The bar must already contain the message text view and the undo button, since both are
     * looked up by id here.
     */
    public UndoController(View bar, UndoListener listener) {

        this.bar = bar;
        if (!isLegacyApi()) {
            animator = ViewPropertyAnimator.animate(this.bar);
        }
        animator = null;
        this.listener = listener;

        messageView = (TextView) this.bar
                .findViewById(IdResources.undobar_message);

        this.bar.findViewById(IdResources.undobar_button)
                .setOnClickListener(new UndoClickListener(this));

        hide(true);
    }

    private boolean isLegacyApi() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }

    private ViewPropertyAnimator getAnimator() {
        if (animator == null) {
            animator = ViewPropertyAnimator.animate(bar);
        }
        return animator;
    }

    public void show(boolean immediate, CharSequence message,
            Parcelable undoToken) {
        this.undoToken = undoToken;
        this.message = message;
        messageView.setText(this.message);

        // Removing the pending hide first restarts the timer, so a second show inside the delay
        // keeps the bar up for the full delay again.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable,
                bar.getResources().getInteger(IntegerResources.undobar_hide_delay));

        if (isLegacyApi()) {
            handler.post(new ShowViewRunnable(this));
        } else {
            ViewPropertyAnimator animator = getAnimator();
            bar.setVisibility(View.VISIBLE);
            if (immediate) {
                ViewHelper.setAlpha(bar, 1.0F);
            } else {
                animator.cancel();
                animator.alpha(1.0F)
                        .setDuration(
                                bar.getResources()
                                        .getInteger(
                                                android.R.integer.config_longAnimTime))
                        .setListener(null);
            }
        }
    }

    public void hide(boolean immediate) {
        handler.removeCallbacks(hideRunnable);

        if (isLegacyApi()) {
            handler.post(new HideViewRunnable(this));
        } else {
            ViewPropertyAnimator animator = getAnimator();
            // An immediate hide clears message and token at once; the animated path leaves them
            // set until HideAnimatorListener runs at the end of the fade.
            if (immediate) {
                bar.setVisibility(View.GONE);
                ViewHelper.setAlpha(bar, 0.0F);
                message = null;
                this.undoToken = null;
            } else {
                animator.cancel();
                animator.alpha(0.0F)
                        .setDuration(
                                bar.getResources()
                                        .getInteger(
                                                android.R.integer.config_longAnimTime))
                        .setListener(new HideAnimatorListener(this));
            }
        }
    }
}
