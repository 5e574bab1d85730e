// Stand-in for the outside animation library: view property animator over View.animate().
// a(View) animates a view, b(float) alpha, a(long) duration, a(b) listener, a() start, b() cancel.
package com.a.c;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class c extends com.a.a.a {
    private final ViewPropertyAnimator animator;

    private c(View view) {
        animator = view.animate();
    }

    public static c a(View view) {
        return new c(view);
    }

    public c b(float alpha) {
        animator.alpha(alpha);
        return this;
    }

    public c a(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public c a(final com.a.a.b listener) {
        animator.setListener(listener == null ? null : new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.a(c.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.b(c.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.c(c.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.d(c.this);
            }
        });
        return this;
    }

    public void a() {
        animator.start();
    }

    public void b() {
        animator.cancel();
    }
}
