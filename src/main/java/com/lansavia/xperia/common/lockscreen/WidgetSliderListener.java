/*
 * Connects the widget slider, the backplate, animators and music playback. The blinds are hidden
 * while a swipe, scroll or tracked animation runs and shown again when it ends. Changes of the
 * active widget switch the backplate, icons and overlay between an opened state and a locked
 * state. When playback starts or stops, the slider moves to the widget that fits the current
 * direction. Throughout, direction 1 maps the primary widget to index 0, and any other direction
 * maps it to index 1.
 */
package com.lansavia.xperia.common.lockscreen;

import android.animation.Animator;
import android.view.View;

import com.lansavia.xperia.common.BlindsManager;
import com.lansavia.xperia.common.generic.MusicControls;
import com.lansavia.xperia.common.topslider.Backplate;
import com.lansavia.xperia.common.topslider.BackplateListener;
import com.lansavia.xperia.common.topslider.HorizontalWidgetSlider;
import com.lansavia.xperia.common.topslider.HorizontalWidgetSliderListener;
import com.lansavia.xperia.common.topslider.SliderControl;
import com.lansavia.xperia.common.topslider.TopSliderIcon;
import com.lansavia.xperia.common.util.DelayedRunner;

import java.util.HashSet;

public class WidgetSliderListener implements
        Animator.AnimatorListener,
        MusicControls.PlaybackListener,
        BackplateListener, HorizontalWidgetSliderListener {
    private final DelayedRunner handler;
    private final ScreenOffTimeSource screenOffSource;

    private final Backplate backplate;
    private final TopSliderIcon leftIcon;
    private final TopSliderIcon rightIcon;

    private final View overlay;
    private BlindsManager blindsManager;
    private final SliderControl sliderControl;
    /**
     * Holds the animators that have started and not yet ended. Blinds are hidden only when the set
     * goes from empty to non-empty, and shown only when it becomes empty again.
     */
    private final HashSet<Animator> runningAnimators;


    public WidgetSliderListener(Backplate backplate,
                                TopSliderIcon leftIcon, TopSliderIcon rightIcon,
                                SliderControl sliderControl,
                                View overlay, BlindsManager blindsManager,
                                ScreenOffTimeSource screenOffSource, DelayedRunner handler) {
        this.backplate = backplate;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.sliderControl = sliderControl;
        this.overlay = overlay;
        this.blindsManager = blindsManager;

        this.screenOffSource = screenOffSource;
        this.handler = handler;

        runningAnimators = new HashSet<Animator>();
    }

    @Override
    public void onUserAction() {

    }

    @Override
    public void onActiveWidgetChanged(int activeWidget) {
        // For example, direction 1 makes widget 0 primary, and direction -1 makes widget 1
        // primary.
        int primaryWidget = sliderControl.getCurrentDirection() == 1 ? 0 : 1;

        // The primary widget gives the opened state: arrows cleared, slider touch on, and icons
        // and overlay hidden. Any other widget gives the same locked state as resetToLocked.
        if (activeWidget == primaryWidget) {
            backplate.setOpened(true);
            backplate.resetArrows();
            sliderControl.setTouchEnabled(true);

            leftIcon.setVisibility(View.INVISIBLE);
            rightIcon.setVisibility(View.INVISIBLE);

            overlay.setVisibility(View.INVISIBLE);
        } else {
            backplate.setOpened(false);
            sliderControl.setTouchEnabled(false);

            leftIcon.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.VISIBLE);

            overlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSwipeEnded(HorizontalWidgetSlider view) {
        blindsManager.show();
    }

    @Override
    public void onBackplateClosed(Backplate backplate) {

    }

    @Override
    public void onPlaybackChanged(boolean playing) {
        if (playing) {
            long timeSinceScreenOff = screenOffSource.getTimeSinceScreenOffInMs();

            //Если экран выключался больше секунды назад - переключаем с анимацией после паузы, иначе сразу
            if (timeSinceScreenOff > 1000) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The target is computed when the runnable runs, 400 ms later, so a
                        // direction change during the delay is respected; the slide then takes 450
                        // ms.
                        int targetWidget = sliderControl.getCurrentDirection() == 1 ? 0 : 1;
                        sliderControl.slideToWidget(targetWidget, 450);
                    }
                }, 400);
            } else {
                // Opens the backplate fully and jumps to the primary widget with no animation.
                backplate.setOpenedFactor(1.0f);
                int targetWidget = sliderControl.getCurrentDirection() == 1 ? 0 : 1;
                sliderControl.setActiveWidget(targetWidget);
            }
        } else {
            // Stopping playback picks the non-primary widget: direction 1 gives 1, and any other
            // direction gives 0.
            int targetWidget = sliderControl.getCurrentDirection() == 1 ? 1 : 0;
            sliderControl.setActiveWidget(targetWidget);
        }
    }

    /**
     * Applies the same locked state as the non-primary branch of onActiveWidgetChanged, without
     * looking at which widget is active.
     */
    public void resetToLocked() {
        backplate.setOpened(false);
        sliderControl.setTouchEnabled(false);

        leftIcon.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.VISIBLE);

        overlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSwipeStarted(HorizontalWidgetSlider view) {
        blindsManager.hide();
    }

    @Override
    public void onBackplateOpened(Backplate backplate) {
        // The overlay comes back only through the locked state, either from onActiveWidgetChanged
        // or resetToLocked.
        overlay.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onScrollFinished(HorizontalWidgetSlider view) {
        blindsManager.show();
    }

    @Override
    public void onScrollStarted(HorizontalWidgetSlider view) {
        blindsManager.hide();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animators that never went through onAnimationStart are ignored, so a stray end cannot
        // show the blinds while tracked ones still run. Android also calls onAnimationEnd after a
        // cancel, so cancelled animators are removed here as well.
        if (runningAnimators.contains(animation)) {
            runningAnimators.remove(animation);
            if (runningAnimators.size() == 0) {
                blindsManager.show();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Duplicate starts are skipped. For example: A starts and hides the blinds, B starts with
        // no call, A ends with one left so nothing happens, and B ends and shows the blinds.
        if (!runningAnimators.contains(animation)) {
            if (runningAnimators.size() == 0) {
                blindsManager.hide();
            }
            runningAnimators.add(animation);
        }
    }
}
