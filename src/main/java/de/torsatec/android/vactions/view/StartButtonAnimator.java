/*
 * Maps each ButtonState to the start button's look. The constructor loads themed backgrounds and
 * two frame lists tinted with the accent color, then shows the idle look. setState swaps the
 * backgrounds, shows or hides speakingView, workingView and levelMeter, runs the rotating glow
 * only while speaking, and posts the matching task on a main-looper Handler. Each task reads state
 * on every run: it reposts itself while the state holds and stops once the state changes. setLevel
 * only stores the value that the listening task reads.
 */
package de.torsatec.android.vactions.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import de.torsatec.android.resources.AttrResources;
import de.torsatec.android.resources.DIALOG_LOADING;
import de.torsatec.android.util.pausing.DrawableHelper;
import de.torsatec.android.util.pausing.ThemeResolver;

// Sets the start button's backgrounds and animations for each ButtonState
public class StartButtonAnimator {
	/**
	 * Six working frames, scaled and tinted once. WorkingAnimationTask shuffles this list in
	 * place, so its order changes while the app runs.
	 */
	@SuppressWarnings("rawtypes")
	final List workingDrawables;
	/**
	 * Four speaking frames, scaled and tinted once. SpeakingAnimationTask shuffles this list in
	 * place.
	 */
	@SuppressWarnings("rawtypes")
	final List speakingDrawables;
	/**
	 * One handler per loop, all on the main looper, so removing one loop's callbacks leaves the
	 * other loops running.
	 */
	Handler workingHandler, speakingHandler, listeningHandler;
	/**
	 * Created once in the constructor. The tasks repost these same instances, which is what lets
	 * removeCallbacks find a pending run.
	 */
	Runnable workingRunnable, speakingRunnable, listeningRunnable;

	private Context context;
	private Resources resources;
	NStartButtonBaseView view;
	/**
	 * Every task reads this on each run to decide whether to keep reposting, so changing it is how
	 * a loop is stopped.
	 */
	ButtonState state;
	/**
	 * Boxed so it can stay null until the first setLevel call. The listening task compares it with
	 * the level from its previous run.
	 */
	Float level;
	/**
	 * Frame counters for the two image loops. Each task resets its own counter to 0 when its state
	 * ends.
	 */
	int workingFrame, speakingFrame;
	private int accentColor;
	/**
	 * Resource ids resolved from theme attributes. They are used directly when useDrawables is
	 * false and are otherwise loaded into the matching drawables.
	 */
	private int normalBackground, activeBackground, activeRecordingBackground, activeReadingBackground,
			activeWorkingBackground, normalShadowBackground, activeShadowBackground,
			activeRecordingShadowBackground, activeReadingShadowBackground, activeWorkingShadowBackground, rotatorRightBackground,
			rotatorLeftBackground;

	/**
	 * Opposite rotations for the two glow views: the right one turns from 360 to 0 degrees and the
	 * left one from 0 to 360, each around its own center.
	 */
	private RotateAnimation rotateRightAnimation, rotateLeftAnimation;
	/**
	 * Loaded once from the ids above. The two rotator drawables stay null when the theme's id is
	 * not above the default.
	 */
	private Drawable normalDrawable, activeDrawable, activeRecordingDrawable, activeReadingDrawable, activeWorkingDrawable,
			rotatorRightDrawable, rotatorLeftDrawable, normalShadowDrawable, activeShadowDrawable,
			activeRecordingShadowDrawable, activeReadingShadowDrawable, activeWorkingShadowDrawable;

	/**
	 * useDrawables chooses between the cached drawables and the raw ids; it starts true and this
	 * class never changes it. animating lets setState start or stop the glow only on a change.
	 */
	private boolean useDrawables = true, animating = false;

	/**
	 * The order of steps matters here. The runnables and handlers exist before anything is posted.
	 * accentColor is resolved before the prepare methods tint with it. The ids are resolved before
	 * the drawables are loaded from them. The idle background comes last because it needs the
	 * drawables and the view's children.
	 */
	@SuppressWarnings("unchecked")
	public StartButtonAnimator(Context applicationContext, NStartButtonBaseView view) {
		super();

		this.workingFrame = 0;
		this.speakingFrame = 0;
		this.workingRunnable = new WorkingAnimationTask(this);
		this.speakingRunnable = new SpeakingAnimationTask(this);
		this.listeningRunnable = new ListeningAnimationTask(this);
		this.level = null;

		this.context = applicationContext;
		this.view = view;
		this.state = ButtonState.idle;

		// The handlers are bound to the main looper, so every animation task touches views on the
		// UI thread, whatever thread built the animator.
		this.workingHandler = new Handler(Looper.getMainLooper());
		this.speakingHandler = new Handler(Looper.getMainLooper());
		this.listeningHandler = new Handler(Looper.getMainLooper());

		this.resources = context.getResources();
		this.accentColor = ThemeResolver.resolveColor(context, AttrResources.accentColor);

		// The frame lists are built before setIdleBackground and before any task can run, because
		// the tasks index into them by size.
		this.workingDrawables = new ArrayList();
		workingDrawables.add(prepareWorkingDrawable(resources.getDrawable(DIALOG_LOADING.w1)));
		workingDrawables.add(prepareWorkingDrawable(resources.getDrawable(DIALOG_LOADING.w3)));
		workingDrawables.add(prepareWorkingDrawable(resources.getDrawable(DIALOG_LOADING.w5)));
		workingDrawables.add(prepareWorkingDrawable(resources.getDrawable(DIALOG_LOADING.w7)));
		workingDrawables.add(prepareWorkingDrawable(resources.getDrawable(DIALOG_LOADING.w9)));
		workingDrawables.add(prepareWorkingDrawable(resources.getDrawable(DIALOG_LOADING.w11)));

		this.speakingDrawables = new ArrayList();
		speakingDrawables.add(prepareSpeakingDrawable(resources.getDrawable(DIALOG_LOADING.l1)));
		speakingDrawables.add(prepareSpeakingDrawable(resources.getDrawable(DIALOG_LOADING.l3)));
		speakingDrawables.add(prepareSpeakingDrawable(resources.getDrawable(DIALOG_LOADING.l6)));
		speakingDrawables.add(prepareSpeakingDrawable(resources.getDrawable(DIALOG_LOADING.l9)));

		this.normalBackground = ThemeResolver.resolveResourceId(context,
				AttrResources.startButtonBackgroundDrawableNormal);
		this.activeBackground = ThemeResolver.resolveResourceId(context,
				AttrResources.startButtonBackgroundDrawableActive);
		this.activeRecordingBackground = ThemeResolver.resolveResourceId(context,
				AttrResources.startButtonBackgroundDrawableActiveRecording);
		this.activeReadingBackground = ThemeResolver
				.resolveResourceId(context, AttrResources.startButtonBackgroundDrawableActiveReading);
		this.activeWorkingBackground = ThemeResolver
				.resolveResourceId(context, AttrResources.startButtonBackgroundDrawableActiveWorking);
		this.normalShadowBackground = ThemeResolver.resolveResourceId(context,
				AttrResources.startButtonBackgroundDrawableNormalShadow);
		this.activeShadowBackground = ThemeResolver.resolveResourceId(context,
				AttrResources.startButtonBackgroundDrawableActiveShadow);
		this.activeRecordingShadowBackground = ThemeResolver.resolveResourceId(context,
				AttrResources.startButtonBackgroundDrawableActiveRecordingShadow);
		this.activeReadingShadowBackground = ThemeResolver.resolveResourceId(context,
				AttrResources.startButtonBackgroundDrawableActiveReadingShadow);
		this.activeWorkingShadowBackground = ThemeResolver.resolveResourceId(context,
				AttrResources.startButtonBackgroundDrawableActiveWorkingShadow);
		this.rotatorRightBackground = ThemeResolver.resolveResourceId(context,
				AttrResources.startButtonBackgroundDrawableRotatorRight);
		this.rotatorLeftBackground = ThemeResolver.resolveResourceId(context,
				AttrResources.startButtonBackgroundDrawableRotatorLeft);

		this.rotateRightAnimation = new RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		this.rotateLeftAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		this.normalDrawable = resources.getDrawable(normalBackground);
		this.activeDrawable = resources.getDrawable(activeBackground);
		this.activeRecordingDrawable = resources.getDrawable(activeRecordingBackground);
		this.activeReadingDrawable = resources.getDrawable(activeReadingBackground);
		this.activeWorkingDrawable = resources.getDrawable(activeWorkingBackground);
		this.normalShadowDrawable = resources.getDrawable(normalShadowBackground);
		this.activeShadowDrawable = resources.getDrawable(activeShadowBackground);
		this.activeRecordingShadowDrawable = resources.getDrawable(activeRecordingShadowBackground);
		this.activeReadingShadowDrawable = resources.getDrawable(activeReadingShadowBackground);
		this.activeWorkingShadowDrawable = resources.getDrawable(activeWorkingShadowBackground);
		// A rotator drawable is loaded only for a theme id above the default; otherwise the field
		// stays null.
		if (ThemeResolver.isAboveDefault(rotatorRightBackground)) {
			this.rotatorRightDrawable = resources.getDrawable(rotatorRightBackground);
		}
		if (ThemeResolver.isAboveDefault(rotatorLeftBackground)) {
			this.rotatorLeftDrawable = resources.getDrawable(rotatorLeftBackground);
		}
		setIdleBackground(); // triggers stopAnimations
	}

	/**
	 * Sets the rotator backgrounds on both glow views, then starts the infinite linear spins when
	 * the theme supplies rotatorRightBackground. At 1500 ms per full turn, each glow turns 240
	 * degrees per second.
	 */
	private void startAnimations() {
		this.animating = true;
		if (useDrawables) {
			DrawableHelper.setViewBackground(view.glowLeft, rotatorRightDrawable);
		} else {
			view.glowLeft.setBackgroundResource(rotatorRightBackground);
		}
		view.glowLeft.getBackground();
		if (ThemeResolver.isAboveDefault(rotatorRightBackground)) {
			rotateRightAnimation.setRepeatCount(Animation.INFINITE);
			rotateRightAnimation.setDuration(1500);
			rotateRightAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
			rotateRightAnimation.setInterpolator(new LinearInterpolator());
			view.glowLeft.startAnimation(rotateRightAnimation);
			view.glowLeft.setVisibility(View.VISIBLE);
		}
		if (useDrawables) {
			DrawableHelper.setViewBackground(view.glowRight, rotatorLeftDrawable);
		} else {
			view.glowRight.setBackgroundResource(rotatorLeftBackground);
		}
		view.glowRight.getBackground();
		if (ThemeResolver.isAboveDefault(rotatorRightBackground)) {
			rotateLeftAnimation.setRepeatCount(Animation.INFINITE);
			rotateLeftAnimation.setDuration(1500);
			rotateLeftAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
			rotateLeftAnimation.setInterpolator(new LinearInterpolator());
			view.glowRight.startAnimation(rotateLeftAnimation);
			view.glowRight.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Clears both rotations and removes the glow views from layout with GONE, so they take no
	 * space while not speaking.
	 */
	private void stopAnimations() {
		view.glowLeft.clearAnimation();
		view.glowRight.clearAnimation();
		view.glowLeft.setVisibility(View.GONE);
		view.glowRight.setVisibility(View.GONE);
		this.animating = false;
	}

	/**
	 * Scales a working frame to a quarter of its size, tints it with the accent color and makes it
	 * fully opaque (alpha 255).
	 */
	private Drawable prepareWorkingDrawable(Drawable drawable) {
		Drawable scaledDrawable = DrawableHelper.scale(context, drawable, 0.25f);
		Drawable tintedDrawable = DrawableHelper.tint(scaledDrawable, accentColor);
		tintedDrawable.setAlpha(255);
		return tintedDrawable;
	}

	/**
	 * Same steps as the working frames, but at a scale of 0.35, so the speaking frames are drawn
	 * larger.
	 */
	private Drawable prepareSpeakingDrawable(Drawable drawable) {
		Drawable scaledDrawable = DrawableHelper.scale(context, drawable, 0.35f);
		Drawable tintedDrawable = DrawableHelper.tint(scaledDrawable, accentColor);
		tintedDrawable.setAlpha(255);
		return tintedDrawable;
	}

	/**
	 * Stops the glow first, then applies the normal button background and its shadow on
	 * containerView. ListeningAnimationTask also calls this when its state has ended.
	 */
	final void setIdleBackground() {
		stopAnimations();
		if (useDrawables) {
			view.setButtonBackgroundDrawable(normalDrawable);
			DrawableHelper.setViewBackground(view.containerView, normalShadowDrawable);
		} else {
			view.setButtonBackgroundResource(normalBackground);
			view.containerView.setBackgroundResource(normalShadowBackground);
		}
	}

	/**
	 * Used when listening starts. ListeningAnimationTask keeps it until the level jumps by 7 or
	 * more over the previous reading.
	 */
	final void setActiveBackground() {
		if (useDrawables) {
			view.setButtonBackgroundDrawable(activeDrawable);
			DrawableHelper.setViewBackground(view.containerView, activeShadowDrawable);
		} else {
			view.setButtonBackgroundResource(activeBackground);
			view.containerView.setBackgroundResource(activeShadowBackground);
		}
	}

	/**
	 * Applied by ListeningAnimationTask once a level jump locks it into recording; it stays until
	 * listening ends.
	 */
	final void setActiveRecordingBackground() {
		if (useDrawables) {
			view.setButtonBackgroundDrawable(activeRecordingDrawable);
			DrawableHelper.setViewBackground(view.containerView, activeRecordingShadowDrawable);
		} else {
			view.setButtonBackgroundResource(activeRecordingBackground);
			view.containerView.setBackgroundResource(activeRecordingShadowBackground);
		}
	}

	private void setActiveReadingBackground() {
		if (useDrawables) {
			view.setButtonBackgroundDrawable(activeReadingDrawable);
			DrawableHelper.setViewBackground(view.containerView, activeReadingShadowDrawable);
		} else {
			view.setButtonBackgroundResource(activeReadingBackground);
			view.containerView.setBackgroundResource(activeReadingShadowBackground);
		}
	}

	private void setActiveWorkingBackground() {
		if (useDrawables) {
			view.setButtonBackgroundDrawable(activeWorkingDrawable);
			DrawableHelper.setViewBackground(view.containerView, activeWorkingShadowDrawable);
		} else {
			view.setButtonBackgroundResource(activeWorkingBackground);
			view.containerView.setBackgroundResource(activeWorkingShadowBackground);
		}
	}

	/**
	 * First sets the background and starts the loop for the new state, then updates the visibility
	 * of the three state views. Every call runs all three visibility checks, so repeating a state
	 * leaves the views as they are.
	 */
	void setState(ButtonState state) {
		this.state = state;
		if (this.state == ButtonState.working) {
			setActiveWorkingBackground();
			// A pending loop is removed first, so calling setState(working) twice does not run
			// two loops.
			workingHandler.removeCallbacks(workingRunnable);
			workingHandler.postDelayed(workingRunnable, 50);
		} else if (this.state == ButtonState.speaking) {
			setActiveReadingBackground();
			// Removes any pending run before posting, as for working, so only one speaking loop
			// runs.
			speakingHandler.removeCallbacks(speakingRunnable);
			speakingHandler.postDelayed(speakingRunnable, 50);
		} else if (this.state == ButtonState.listening) {
			// The listening task runs for the first time 50 ms after this and from then on every
			// 50 ms while the state stays listening.
			setActiveBackground();
			listeningHandler.postDelayed(listeningRunnable, 50);
		} else if (this.state == ButtonState.idle) {
			// setIdleBackground also stops the glow animations.
			setIdleBackground();
		}

		// Hiding speakingView also drops its image. A later speaking loop sets a fresh frame on
		// its first run.
		if (this.state != ButtonState.speaking) {
			if (view.speakingView.getVisibility() != View.INVISIBLE) {
				view.speakingView.setVisibility(View.INVISIBLE);
				((ImageView) view.speakingView).setImageDrawable(null);
			}
			// The animating flag keeps the glow from being restarted or cleared again by repeated
			// calls.
			if (this.animating) {
				stopAnimations();
			}
		} else {
			if (view.speakingView.getVisibility() != View.VISIBLE) {
				view.speakingView.setVisibility(View.VISIBLE);
			}
			if (!this.animating) {
				startAnimations();
			}
		}

		// Same pattern for workingView: it is hidden with its image dropped, or shown for working.
		if (this.state != ButtonState.working) {
			if (view.workingView.getVisibility() != View.INVISIBLE) {
				view.workingView.setVisibility(View.INVISIBLE);
				((ImageView) view.workingView).setImageDrawable(null);
			}
		} else {
			if (view.workingView.getVisibility() != View.VISIBLE) {
				view.workingView.setVisibility(View.VISIBLE);
			}
		}

		// Shows levelMeter on entering listening. ListeningAnimationTask then hides it on each run
		// until a level jump locks recording.
		if (this.state == ButtonState.listening) {
			if (view.levelMeter.getVisibility() != View.VISIBLE) {
				view.levelMeter.setVisibility(View.VISIBLE);
			}
		} else {
			if (view.levelMeter.getVisibility() != View.GONE) {
				view.levelMeter.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only stores the value; the listening task picks it up on its next 50 ms run.
	 */
	void setLevel(float level) {
		this.level = level;
	}
}
