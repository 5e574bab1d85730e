/*
 * Runs when the fade-out animation ends: it sets the bar GONE and clears the controller's message
 * and undo token, matching what an immediate hide does at once.
 */
package de.torsatec.android.util.view.undo;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class HideAnimatorListener extends AnimatorListenerAdapter {

    final UndoController controller;

    HideAnimatorListener(UndoController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        controller.bar.setVisibility(View.GONE);
        controller.message = null;
        controller.undoToken = null;
    }
}
