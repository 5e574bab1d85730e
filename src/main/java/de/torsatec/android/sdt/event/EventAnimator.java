/*
 * Runs a scaling sequence over the parts of one event row, one after another, and lets callers
 * pause, resume or end it. Each startAnimation call builds a fresh ScaleSequenceAnimator and hands
 * it whatever callback is in animationListener at that moment. Pause, resume and cancel act on the
 * latest animator and do nothing before the first start.
 */
package de.torsatec.android.sdt.event;

import de.torsatec.android.util.animation.ScaleSequenceAnimator;
import de.torsatec.android.util.animation.SequenceCallback;
import de.torsatec.android.util.animation.SequentialAnimator;

import java.util.List;

public class EventAnimator {
    
    public SequentialAnimator animation;
    public SequenceCallback animationListener;
    
    public void startAnimation(
            ViewHolder holder,
            int index) {
        // The views are passed in this order, from the start date through the user-action bars,
        // and filterVisible picks which of them take part.
        List animations = SequentialAnimator.filterVisible(
                holder.startView,
                holder.dates.shortEndTime,
                holder.endView,
                holder.label,
                holder.saveEventText,
                holder.removeEventText,
                holder.editStatusBar,
                holder.alarmStatusBar,
                holder.locationStatusBar,
                holder.sendToStatusBar,
                holder.userActionStopStatusBar,
                holder.userActionStartStatusBar
        );
        
        animation = new ScaleSequenceAnimator(animations);
        animation.callback = animationListener;
        animation.showPressed = true;
        animation.startOffset = 350;
        
        animation.start();
    }
    
    public void pauseAnimation() {
        if (animation != null) {
            animation.defer();
        }
    }
    
    public void resumeAnimation() {
        if (animation != null) {
            animation.advance();
        }
    }
    
    public void cancelAnimation() {
        if (animation != null) {
            animation.finish();
        }
    }
}
