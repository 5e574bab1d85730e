package de.torsatec.android.util.view.undo;

import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.a.c.a_2;
import com.a.c.c;

import de.torsatec.android.util.IdResources;
import de.torsatec.android.util.IntegerResources;

/**
 * Shows and hides an undo bar with a message and a token. Each show schedules an automatic hide
 * after the integer resource undobar_hide_delay. Below Honeycomb, visibility is changed through
 * posted runnables instead of animation.
 */
public class UndoController {

    private Handler handler = new Handler();
    private Runnable hideRunnable = new HideBarRunnable(this);

    View bar;

    private c animator;

    private TextView messageView;

    Parcelable undoToken;
    CharSequence message;
    UndoListener listener;

    public UndoController(View bar, UndoListener listener) {

        this.bar = bar;
        if (!isLegacyApi()) {
            animator = c.a(this.bar);
        }
        // This unconditionally clears the animator set just above. getAnimator recreates it lazily
        // on first use.
        animator = null;
        this.listener = listener;

        messageView = (TextView) this.bar
                .findViewById(IdResources.undobar_message);

        this.bar.findViewById(IdResources.undobar_button)
                .setOnClickListener(new UndoClickListener(this));

        // The bar starts hidden, with no message and no token.
        hide(true);
    }

    private boolean isLegacyApi() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }

    private c getAnimator() {
        if (animator == null) {
            animator = c.a(bar);
        }
        return animator;
    }

    /**
     * Replaces any pending token and message. Calling it again restarts the auto-hide countdown
     * instead of stacking hides.
     */
    public void show(boolean immediate, CharSequence message,
            Parcelable undoToken) {
        this.undoToken = undoToken;
        this.message = message;
        messageView.setText(this.message);

        // The previous hide is removed first so only one delayed hide is ever queued.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable,
                bar.getResources().getInteger(IntegerResources.undobar_hide_delay));

        if (isLegacyApi()) {
            handler.post(new ShowViewRunnable(this));
        } else {
            c animator = getAnimator();
            // The view must be visible before the alpha animation, otherwise a fade-in would
            // animate an invisible view.
            bar.setVisibility(View.VISIBLE);
            if (immediate) {
                a_2.a(bar, 1.0F);
            } else {
                // This cancels any running fade, for example a hide in progress, before starting
                // the fade-in. The null listener keeps a previous hide listener from running
                // afterwards and clearing the token.
                animator.b();
                animator.b(1.0F)
                        .a(
                                bar.getResources()
                                        .getInteger(
                                                android.R.integer.config_longAnimTime))
                        .a((com.a.a.b) null);
            }
        }
    }

    /**
     * An immediate hide clears the message and token at once. An animated hide clears them in
     * HideAnimatorListener when the fade ends. On legacy API levels neither path clears the token.
     */
    public void hide(boolean immediate) {
        handler.removeCallbacks(hideRunnable);

        if (isLegacyApi()) {
            handler.post(new HideViewRunnable(this));
        } else {
            c animator = getAnimator();
            if (immediate) {
                bar.setVisibility(View.GONE);
                a_2.a(bar, 0.0F);
                message = null;
                this.undoToken = null;
            } else {
                // The current fade is cancelled so it cannot conflict with the new fade to 0.
                animator.b();
                animator.b(0.0F)
                        .a(
                                bar.getResources()
                                        .getInteger(
                                                android.R.integer.config_longAnimTime))
                        .a(new HideAnimatorListener(this));
            }
        }
    }
}
