package de.torsatec.android.util.transition;

import android.view.View;

import com.a.a.a;
import com.a.a.c;

/**
 * Listener hiding the first view when ended.
 * 
 */
class CrossFadeListener extends c {

    /**
     * Gives access to the outgoing view to hide at the end.
     */
    final CrossFadeRunnable r;

    CrossFadeListener(final CrossFadeRunnable r) {
        super();
        this.r = r;
    }

    /*
     * (non-Javadoc)
     * @see com.a.a.c#a(com.a.a.a)
     */
    @Override
    public void a(final a ani) {
        // Hides the outgoing view again in this callback, so it stays hidden even if something
        // made it visible during the fade.
        this.r.fadeOut.setVisibility(View.INVISIBLE);
    }

    /*
     * (non-Javadoc)
     * @see com.a.a.c#b(com.a.a.a)
     */
    @Override
    public void b(final a ani) {
        // not used
    }

    /*
     * (non-Javadoc)
     * @see com.a.a.c#c(com.a.a.a)
     */
    @Override
    public void c(final a ani) {
        // not used
    }
}
