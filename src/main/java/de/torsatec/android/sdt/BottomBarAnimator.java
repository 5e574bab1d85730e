/*
 * Animates the start screen's hint views and clipboard bar when the bottom bar, which calls it
 * through BottomBarCallback, is shown or hidden. Hint views are gathered fresh from the owning
 * StartScreenController on each call and passed to animateItems. animateItems splits one time
 * budget across a group and runs an AnimateViewRunnable on the calling thread. The clipboard bar
 * is looked up once and cached with its margin params. It moves only while the tutorial reports
 * clipboard content, using view animations before Honeycomb and translationY property animations
 * from Honeycomb on.
 */
package de.torsatec.android.sdt;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.nineoldandroids.view.ViewPropertyAnimator;

import de.torsatec.android.util.transition.PushCardAnimations;
import de.torsatec.android.util.view.fav.BottomBarCallback;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;

class BottomBarAnimator implements BottomBarCallback {
	final StartScreenController owner;

	/**
	 * Null until the first animateClipboardBar call looks it up; it and clipboardLayoutParams are
	 * then reused.
	 */
	View clipboardBar;

	ViewGroup.MarginLayoutParams clipboardLayoutParams;

	BottomBarAnimator(StartScreenController aOwner) {
		this.owner = aOwner;
		this.clipboardBar = null;
		this.clipboardLayoutParams = null;
	}

	/**
	 * Showing uses 300 ms and hiding 100 ms, divided evenly over the lead hint plus the extra
	 * hints: showing with two extra hints gives 300 / 3 = 100 ms each. An empty or null extra list
	 * keeps the full duration. The runnable runs right away rather than being posted.
	 */
	final void animateItems(boolean visible, View hint, List additionalHints) {
		long duration = visible ? 300 : 100;
		int count = additionalHints != null ? additionalHints.size() + 1 : 1;

		long time = additionalHints != null && !additionalHints.isEmpty() ? duration / count
				: duration;
		float alpha = visible ? 1 : 0;
		// Stops any view animation still running on the hint before the new one starts.
		hint.clearAnimation();
		AnimateViewRunnable r = new AnimateViewRunnable(this, hint, time, alpha, additionalHints,
				visible);
		r.run();
	}

	private void hideItems(View hint, List additionalHints) {
		animateItems(false, hint, additionalHints);
	}

	private void showItems(View hint, List additionalHints) {
		animateItems(true, hint, additionalHints);
	}

	@Override
	public void setHintsShown(boolean shown) {
		// Only hiding is handled here; setHintsShown(true) leaves every hint as it is. Each hint
		// is hidden alone with the full 100 ms.
		if (!shown) {
			for (View hint : getHiddenHintViews()) {
				hideItems(hint, null);
			}
			for (View hint : getVisibleHintViews()) {
				hideItems(hint, null);
			}
		}
	}

	@Override
	public void animateBottomBar(boolean visible) {

		if (visible) {
			// Both lists are new copies, so removing the lead view does not touch the owner's
			// fields. With the strip and the visible hint list, the strip leads and the hint list
			// is the rest: 300 / 2 = 150 ms each.
			List<View> hiddenHintViews = getHiddenHintViews();
			List<View> visibleHintViews = getVisibleHintViews();
			if (!hiddenHintViews.isEmpty()) {
				View hint = hiddenHintViews.get(0);
				hiddenHintViews.remove(hint);
				showItems(hint, hiddenHintViews);
			}
			if (!visibleHintViews.isEmpty()) {
				View hint = visibleHintViews.get(0);
				visibleHintViews.remove(hint);
				showItems(hint, visibleHintViews);
			}
		}

		// Runs for both showing and hiding, after any hint animations have started.
		animateClipboardBar(visible);
	}

	private void animateClipboardBar(boolean visible) {
		if (clipboardBar == null) {
			clipboardBar = owner.activity.findViewById(R.id.bottom_bar_clipboard_bar);
			// make the bar take part in layout while reading its layout params
			int visibilty = clipboardBar.getVisibility();
			if (visibilty != View.VISIBLE) {
				clipboardBar.setVisibility(View.INVISIBLE);
			}
			clipboardLayoutParams = (ViewGroup.MarginLayoutParams) clipboardBar.getLayoutParams();
			if (visibilty != clipboardBar.getVisibility()) {
				clipboardBar.setVisibility(visibilty);
			}
		}
		View view = clipboardBar;
		// The bar is animated only when this is true; otherwise it is left untouched.
		boolean isHidden = owner.model.tutorial.hasClipboardContent();
		if (isHidden) {
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {

				// Skips the animation when the bar is already in the requested state, so repeated
				// calls do not replay it.
				if (visible ? view.getVisibility() != View.VISIBLE
						: view.getVisibility() == View.VISIBLE) {
					Animation anim = null;
					PushCardAnimations animations = new PushCardAnimations(owner.activity);

					if (visible) {
						anim = animations.pushUpIn;
					} else {
						anim = animations.pushDownOut;
					}
					switch (owner.bottomBarPosition) {
						case TOP:
							if (visible) {
								anim = animations.pushDownIn;
							} else {
								anim = animations.pushUpOut;
							}
							break;
						case BOTTOM:
						default:
							if (visible) {
								anim = animations.pushUpIn;
							} else {
								anim = animations.pushDownOut;
							}
							break;
					}
					// Fill-after keeps the final position once the animation ends; the listener
					// receives the target visibility and the view.
					anim.setDuration(300);
					anim.setFillAfter(true);
					anim.setAnimationListener(new VisibilityAnimationListener(this, visible, view));
					view.startAnimation(anim);
				}
			} else {
				ViewGroup.MarginLayoutParams mlp = clipboardLayoutParams;

				// getHeight is 0 until the bar has been laid out, in which case hiding moves it
				// only by the margin or not at all.
				final int height = view.getHeight();
				int y = 0;
				switch (owner.bottomBarPosition) {
					case TOP:
						// At the top, showing moves the bar to 0 and hiding moves it up by its own
						// height.
						y = visible ? 0 : -height;

						break;
					case BOTTOM:
					default:
						// At the bottom, hiding pushes the bar down by its height plus bottom
						// margin: a 48 px bar with an 8 px margin moves down 56 px.
						y = visible ? 0 : height + mlp.bottomMargin;
						break;
				}
				long duration = 300;
				ViewPropertyAnimator.animate(view).setDuration(duration).translationY(y);
			}
		}
	}

	/**
	 * Next and previous buttons stay null until the pager layout is inflated, so this list may be
	 * empty.
	 */
	private List<View> getVisibleHintViews() {
		List<View> visibleHintViews = new ArrayList<View>();
		if (owner.previousButton != null) {
			visibleHintViews.add(owner.previousButton);
		}
		if (owner.nextButton != null) {
			visibleHintViews.add(owner.nextButton);
		}
		return visibleHintViews;
	}

	private List<View> getHiddenHintViews() {
		List<View> hiddenHintViews = new ArrayList<View>();
		if (owner.stepStrip != null) {
			hiddenHintViews.add(owner.stepStrip);
		}
		// The hint list is included only while it is visible, so an already hidden list is not
		// animated again.
		if (owner.isHintsVisible()) {
			hiddenHintViews.add(owner.hintsList);
		}
		return hiddenHintViews;
	}

}
