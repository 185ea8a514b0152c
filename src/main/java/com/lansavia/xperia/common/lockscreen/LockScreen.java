/*
 * Builds and runs a lock screen view that shows a clock, music controls, an unlock hint and two
 * shortcut sliders, and asks the keyguard to authenticate when the user slides to unlock or picks
 * a shortcut. The constructor calls setupView, which inflates the layout and wires the parts; each
 * shortcut icon gets a drawable and a touch handler chosen from its LockSettings shortcut type. A
 * plain unlock goes through onSlide with this object as the security callback. A shortcut intent
 * goes through onIntent with a ShortcutOnSecurityResult, which starts the activity on success or
 * restores the slider on failure. onResume, onPause and onDestroy each take the write side of one
 * read-write lock, and the clockActive and destroyed flags keep clock registration and
 * unregistration paired.
 */
package com.lansavia.xperia.common.lockscreen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavia.xperia.common.BlindsManager;
import com.lansavia.xperia.common.EffectLayout;
import com.lansavia.xperia.common.LockscreenDimensions;
import com.lansavia.xperia.common.ResourceIds.BoolResources;
import com.lansavia.xperia.common.ResourceIds.DrawableResources;
import com.lansavia.xperia.common.ResourceIds.IdResources;
import com.lansavia.xperia.common.ResourceIds.IntegerResources;
import com.lansavia.xperia.common.ResourceIds.LayoutResources;
import com.lansavia.xperia.common.SliderListener;
import com.lansavia.xperia.common.TouchRootView;
import com.lansavia.xperia.common.generic.BackgroundLayout;
import com.lansavia.xperia.common.generic.ClockWidget;
import com.lansavia.xperia.common.generic.IntentListener;
import com.lansavia.xperia.common.generic.MusicControls;
import com.lansavia.xperia.common.generic.SliderDimensions;
import com.lansavia.xperia.common.settings.LockSettings;
import com.lansavia.xperia.common.topslider.CameraIcons;
import com.lansavia.xperia.common.topslider.HorizontalWidgetSlider;
import com.lansavia.xperia.common.topslider.IconTouchStrategy;
import com.lansavia.xperia.common.topslider.SliderMetrics;
import com.lansavia.xperia.common.topslider.TopSlider;
import com.lansavia.xperia.common.util.DelayedRunner;
import com.lansavia.xperia.common.util.DensityUtils;
import com.lansavia.xperia.common.util.LockscreenStatePrefs;
import com.lansavia.xperia.common.util.RealtimeClock;
import com.velvavex.core.sdk.KeyguardSecurityCallback;
import com.velvavex.core.sdk.Lockscreen;

import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LockScreen extends BackgroundLayout implements DelayedRunner, IntentListener, SliderListener, ScreenOffTimeSource,
                                                            KeyguardSecurityCallback.OnSecurityResult {
  private ViewGroup clockAndDate;
  private ViewGroup musicControlsView;
  private Context context;
  private Lockscreen keyguard;
  private TextView ownerText;
  private TextView carrierText;
  private TextView screenLockMessage;

  private ClockWidget clockPresenter;
  private MusicControls musicControls;
  private LockscreenStatePrefs statePrefs;
  private Runnable hideRunnable;
  private UnlockHintController hintPresenter;
  private PackageManager packageManager;
  private PowerManager powerManager;
  /**
   * Only the write lock is taken in this class, so it serialises onResume, onPause and onDestroy
   * against each other.
   */
  private ReadWriteLock lock;
  private TelephonyManager telephonyManager;
  private PhoneStateListener phoneStateListener;

  public IconTouchStrategy leftIconStrategy;
  public IconTouchStrategy rightIconStrategy;
  /**
   * Read once in setupView from the configuration; onLayout compares it with the view's current
   * shape.
   */
  private boolean portrait = true;
  private boolean pendingFlag = false;
  private boolean landscapeSupported = false;
  private boolean destroyed;
  /**
   * True between clockPresenter.register and hideClock, so the clock is never registered or
   * unregistered twice.
   */
  private boolean clockActive;
  /**
   * Minimum accumulated drag in pixels, 100 dp converted at setup, for example 200 px at density
   * 2.
   */
  private long swipeThreshold;
  /**
   * Sum of |dx| + |dy| over successive move events since the last reset in onInterceptTouchEvent.
   */
  private long swipeDistance = 0;
  private float touchStartX;
  private float touchStartY;
  private long lastTouchTime;
  private final RealtimeClock timeSource = new RealtimeClock();
  /**
   * Starts at construction time on the same clock that getTimeSinceScreenOffInMs reads, so the two
   * values can be subtracted.
   */
  private long screenOffTime = timeSource.elapsedRealtime();
  private CameraIcons cameraIcons;
  private BlindsManager blindsManager;
  private WidgetSliderListener sliderListener;

  private TopSlider topSlider;
  private HorizontalWidgetSlider widgetSlider;
  private EffectLayout effectLayout;
  private TouchRootView touchRoot;

  /**
   * Defaults to this object in the constructor; onDestroy removes hideRunnable through it, so it
   * must be set before any destroy.
   */
  private volatile DelayedRunner delayedRunner;
  private final SliderMetrics sliderMetrics;

  public LockScreen(Context context, Lockscreen keyguard, TouchRootView touchRoot,
                    EffectLayout effectLayout, BlindsManager blindsManager) {
    super(context);
    this.keyguard = keyguard;
    this.touchRoot = touchRoot;
    this.effectLayout = effectLayout;
    this.blindsManager = blindsManager;
    this.context = context;
    // Built before setupView because createIconStrategy passes sliderMetrics to every swipe
    // handler it creates.
    this.sliderMetrics = new SliderDimensions(context.getResources().getDisplayMetrics());
    this.cameraIcons = new CameraIcons(context);
    setDelayedRunner(this);

    // Hides the clock only while the view is not recycled, so a late run cannot unregister a view
    // that is already gone.
    this.hideRunnable = new Runnable() {
      @Override
      public void run() {
        if (!isRecycled()) {
          hideClock();
        }
      }
    };
    setupView(context);
    setClipChildren(false);
    setClipToPadding(false);
  }

  /**
   * Returns null when the "package/class" string is empty, splits into fewer than two parts,
   * resolves to no activity, or resolves to an activity with no icon. Otherwise the activity icon
   * is drawn centred on a fresh bitmap the size of camera_icon, inside a box 1/2.2 of that size,
   * so app shortcuts match the built-in icons.
   */
  private Drawable loadAppIcon(String componentName, boolean focused) {
    if (packageManager == null) {
      packageManager = context.getPackageManager();
    }
    BitmapDrawable iconDrawable;
    if (TextUtils.isEmpty(componentName)) {
      iconDrawable = null;
    } else {
      String comp[] = componentName.split("/");
      if (comp.length < 2) {
        iconDrawable = null;
      } else {
        Intent i = new Intent();
        i.setComponent(new ComponentName(comp[0], comp[1]));

        List<ResolveInfo> list = packageManager.queryIntentActivities(i, 0);

        if (list.size() == 0) {
          iconDrawable = null;
        } else {
          Drawable icon = list.get(0).activityInfo.loadIcon(packageManager);
          if (icon != null) {
            Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(DrawableResources.camera_icon)).getBitmap();//same size for background bitmap and resized application icon
            int maxWidth = bitmap.getWidth();
            int maxHeight = bitmap.getHeight();
            // Example: a 110x110 camera icon gives a 50x50 box, since 110 / 2.2 = 50.
            int drawableWidth = (int) (bitmap.getWidth() / 2.2f);
            int drawableHeight = (int) (bitmap.getHeight() / 2.2f);

            if (icon instanceof BitmapDrawable) {
              Bitmap b = ((BitmapDrawable) icon).getBitmap();
              // Whichever side is relatively wider keeps the box size and the other side shrinks
              // to keep the icon's aspect ratio. Example: a 96x48 icon in a 50x50 box gives height
              // 48 * 50 / 96 = 25. An icon that is not a BitmapDrawable fills the whole box.
              if (((float) b.getWidth()) / b.getHeight() > ((float) drawableWidth) / drawableHeight) {
                drawableHeight = (int) (((float) (b.getHeight() * drawableWidth)) / b.getWidth());
              } else {
                drawableWidth = (int) (((float) (b.getWidth() * drawableHeight)) / b.getHeight());
              }
            }
            Bitmap result = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            // Centres the box. For 110x110 with a 50x25 box the bounds are (30, 42, 80, 67); the
            // integer division drops the half pixel.
            icon.setBounds((maxWidth - drawableWidth) / 2, (maxHeight - drawableHeight) / 2, (drawableWidth + maxWidth) / 2, (drawableHeight + maxHeight) / 2);
            icon.draw(canvas);

            iconDrawable = new BitmapDrawable(result);
          } else {
            iconDrawable = null;
          }
        }
      }
    }
    return iconDrawable;
  }

  /**
   * Shortcut types: 0 is music and 1 is camera, where focused picks the glow variant. Type 2 loads
   * the configured app's icon. Any other type gives null.
   */
  private Drawable getShortcutIcon(boolean isLeft, boolean focused) {
    switch (isLeft ? LockSettings.getLeftShortcutType(context) : LockSettings.getRightShortcutType(context)) {
      case 0:
        return getResources().getDrawable(focused ? DrawableResources.music_glow_icon : DrawableResources.music_icon);
      case 1:
        return getResources().getDrawable(focused ? DrawableResources.camera_glow_icon : DrawableResources.camera_icon);
      case 2: {
        return loadAppIcon(isLeft ? LockSettings.getLeftShortcutComponent(context) : LockSettings.getRightShortcutComponent(context), focused);
      }
    }
    return null;
  }

  /**
   * Uses the same type numbering as getShortcutIcon. Type 0 gets a WidgetSwipeHandler, types 1 and
   * 2 get an IntentSwipeHandler that reports back through onIntent, and unknown types get no
   * handler. It needs topSlider, widgetSlider and the clock and music views already found, so it
   * can only run late in setupView.
   */
  private BaseSwipeHandler createIconStrategy(boolean isLeft) {
    BaseSwipeHandler iconTouchController;
    Intent startIntent;
    switch (isLeft ? LockSettings.getLeftShortcutType(context) : LockSettings.getRightShortcutType(context)) {
      case 0:
        iconTouchController = new WidgetSwipeHandler(topSlider.getBackplate(), topSlider.getLeftIcon(),
                                                     topSlider.getRightIcon(), clockAndDate, musicControlsView,
                                                     sliderMetrics, widgetSlider, blindsManager);
        iconTouchController.setDirection(isLeft ? 1 : -1);
        break;
      case 1:
        // Opens the still-image camera as a new task that is left out of the recent apps list.
        startIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        iconTouchController = new IntentSwipeHandler(topSlider.getBackplate(), topSlider.getLeftIcon(), topSlider.getRightIcon(), clockAndDate, musicControlsView, sliderMetrics,
                                                     widgetSlider, blindsManager, this, startIntent);
        break;
      case 2: {
        String componentName = isLeft ? LockSettings.getLeftShortcutComponent(context) : LockSettings.getRightShortcutComponent(context);
        // An empty component, or one without "/", still gets a handler, with a null intent;
        // onIntent ignores a null intent, so that shortcut starts nothing.
        startIntent = null;
        if (!TextUtils.isEmpty(componentName)) {
          String[] comp = componentName.split("/");
          if (comp.length >= 2) {
            startIntent = new Intent(Intent.ACTION_MAIN);
            startIntent.setClassName(comp[0], comp[1]);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          }
        }

        iconTouchController = new IntentSwipeHandler(topSlider.getBackplate(), topSlider.getLeftIcon(), topSlider.getRightIcon(), clockAndDate, musicControlsView,
                                                     sliderMetrics, widgetSlider, blindsManager, this, startIntent);
        break;
      }
      default:
        iconTouchController = null;
        break;
    }
    if (iconTouchController != null) {
      // Left icons swipe in direction 1 and right icons in direction -1.
      iconTouchController.setDirection(isLeft ? 1 : -1);
    }
    return iconTouchController;
  }

  /**
   * setHintPresenter stores the same instance in the field again. updateHint makes the hint show
   * its state as soon as the view is built.
   */
  private void setupHintPresenter() {
    View hintIndication = findViewById(IdResources.hint);
    View container = findViewById(IdResources.background_image);
    hintPresenter = new UnlockHintController(context, new ResourceUnlockCountProvider(getResources()), hintIndication, container, statePrefs);
    setHintPresenter(hintPresenter);
    hintPresenter.updateHint();
  }

  /**
   * Clearing clockActive lets the next onResume register the clock again.
   */
  private void hideClock() {
    clockPresenter.unregister(getContext());
    clockActive = false;
  }

  private void setHintPresenter(UnlockHintController hintPresenter) {
    this.hintPresenter = hintPresenter;
  }

  private void setScreenLockedVisibility(int visibility) {
    // findViewById gives null when the layout has no such view, so visibility is only set when it
    // exists.
    if (screenLockMessage != null) {
      screenLockMessage.setVisibility(visibility);
    }
  }

  /**
   * The order matters. The layout must be inflated before any findViewById. The sliders and the
   * clock and music views must exist before createIconStrategy. The listener is built after the
   * handlers and shared by both sliders, and onReset runs last on the finished tree.
   */
  private void setupView(Context context) {
    swipeThreshold = (long) DensityUtils.dpToPx(context, 100.0f);
    statePrefs = new LockscreenStatePrefs(context);

    inflate(context, LayoutResources.main, this);

    powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
    lock = new ReentrantReadWriteLock();
    portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    landscapeSupported = getResources().getBoolean(BoolResources.config_landscapeSupport);
    ownerText = (TextView) findViewById(IdResources.owner);
    carrierText = (TextView) findViewById(IdResources.carrier);
    // The listener's callback does nothing, but it is registered for service state here and
    // unregistered in onDestroy.
    phoneStateListener = new PhoneStateListener() {
      @Override public void onServiceStateChanged(ServiceState serviceState) {
      }
    };
    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
    screenLockMessage = (TextView) findViewById(IdResources.screenLockMsg);

    clockAndDate = (ViewGroup) findViewById(IdResources.clock_and_date);
    musicControlsView = (ViewGroup) findViewById(IdResources.music_controls);

    clockPresenter = new ClockWidget(clockAndDate);
    // The shadow is set before the fonts are applied to the clock, time and date views.
    com.velvavex.support.font.FontStyler.setShadow(getResources().getInteger(IntegerResources.clock_text_shadow_radius),
            getResources().getInteger(IntegerResources.clock_text_shadow_dx),
            getResources().getInteger(IntegerResources.clock_text_shadow_dy));
    LockscreenDimensions dimensions = new LockscreenDimensions();
    com.velvavex.support.font.FontStyler.applyFont(clockAndDate, IdResources.timeDisplay, 2, dimensions);
    com.velvavex.support.font.FontStyler.applyFont(clockAndDate, IdResources.am_pm, 3, dimensions);
    com.velvavex.support.font.FontStyler.applyFont(clockAndDate, IdResources.date, 100, dimensions);
    widgetSlider = (HorizontalWidgetSlider) findViewById(IdResources.horizontal_widget_slider);

    widgetSlider.setVisibility(LockSettings.isShortcutEnabled(context) ? View.VISIBLE : View.GONE);
    widgetSlider.setTouchEnabled(false);
    widgetSlider.setWidgetContainer((LinearLayout) findViewById(IdResources.horizontal_widget_slider_layout));

    // When only the right shortcut is music, the music controls are raised and widget 0 becomes
    // active, facing direction -1 to match the right icon. Every other combination makes widget 1
    // active.
    if ((LockSettings.getLeftShortcutType(context) != 0
            && LockSettings.getRightShortcutType(context) == 0)) {
      musicControlsView.bringToFront();
      widgetSlider.setActiveWidget(0);
      widgetSlider.setCurrentDirection(-1);
    } else {
      widgetSlider.setActiveWidget(1);
    }

    effectLayout.attachSlider(this, widgetSlider);
    topSlider = (TopSlider) findViewById(IdResources.top_slider);
    topSlider.setVisibility(LockSettings.isShortcutEnabled(context) ? View.VISIBLE : View.GONE);
    topSlider.setTopSliderSettings(sliderMetrics);
    topSlider.getLeftIcon().setIcons(getShortcutIcon(true, false), getShortcutIcon(true, true));
    topSlider.getRightIcon().setIcons(getShortcutIcon(false, false), getShortcutIcon(false, true));
    leftIconStrategy = createIconStrategy(true);
    topSlider.getLeftIcon().setIconTouchStrategy(leftIconStrategy);
    rightIconStrategy = createIconStrategy(false);
    topSlider.getRightIcon().setIconTouchStrategy(rightIconStrategy);
    // One listener serves as the widget slider's active-widget and animator listener and as the
    // backplate's animator and backplate listener. This object is passed twice, as listener and
    // delayed runner.
    sliderListener = new WidgetSliderListener(topSlider.getBackplate(), topSlider.getLeftIcon(),
                                              topSlider.getRightIcon(), widgetSlider, clockAndDate, blindsManager,
                                              this, this);
    widgetSlider.setActiveWidgetListener(sliderListener);
    topSlider.getBackplate().setAnimatorListener(sliderListener);
    topSlider.getBackplate().setBackplateListener(sliderListener);
    widgetSlider.setAnimatorListener(sliderListener);

    // The music controls report to the same slider listener, so media changes can move the
    // sliders.
    musicControls = new MusicControls(musicControlsView, sliderListener);
    setupHintPresenter();
    onReset();
  }

  /**
   * Nothing happens while the screen is off. destroyed stops a resume after onDestroy from
   * registering the clock again.
   */
  @Override public void onResume() {
    if (powerManager.isScreenOn()) {
      lock.writeLock().lock();
      try {
        super.onResume();
        if (!clockActive && !destroyed) {
          clockPresenter.register(getContext());
          clockActive = true;
        }
        effectLayout.reset();
        ownerText.setSelected(true);
      } finally {
        lock.writeLock().unlock();
      }
    }
  }

  /**
   * A null intent, from an unresolved type-2 shortcut, is ignored. Otherwise a progress view shows
   * and all touch is blocked until ShortcutOnSecurityResult finishes.
   */
  @Override public void onIntent(Intent intent) {
    if (intent != null) {
      findViewById(IdResources.camera_start_progress).setVisibility(View.VISIBLE);
      touchRoot.setTouchEnabled(false);
      keyguard.authenticate(true, new ShortcutOnSecurityResult(intent));
    }
  }

  /**
   * The clock is unregistered only if it is active and the view has not been destroyed; the effect
   * stops either way.
   */
  @Override public void onPause() {
    lock.writeLock().lock();
    try {
      super.onPause();
      if (clockActive && !destroyed) {
        hideClock();
      }
      effectLayout.stop();
    } finally {
      lock.writeLock().unlock();
    }
  }

  /**
   * The effect is released before the lock is taken. Any pending hideRunnable is cancelled,
   * destroyed is set so later resume or pause calls leave the clock alone, and the references are
   * dropped.
   */
  @Override public void onDestroy() {
    effectLayout.release();
    lock.writeLock().lock();
    delayedRunner.removeCallbacks(hideRunnable);
    try {
      if (clockActive) hideClock();
      super.onDestroy();
      destroyed = true;
      musicControls.release(getContext());
      telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
      musicControls = null;
      clockPresenter = null;
      telephonyManager = null;
      phoneStateListener = null;
    } finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void onStop() {
    musicControls.stop(getContext());
  }

  @Override
  public void onStart() {
    musicControls.start(getContext());
  }

  /**
   * The successful unlock is recorded for the hint before authentication, with this object as the
   * callback. On success nothing more happens here; on failure onFailed restarts the effect.
   */
  @Override public void onSlide() {
    hintPresenter.recordSuccessfulUnlock();
    keyguard.authenticate(true, this);
  }

  public void onSuccess() {
  }

  @Override
  public long getTimeSinceScreenOffInMs() {
    return timeSource.elapsedRealtime() - screenOffTime;
  }

  @Override
  public void onFailed() {
    effectLayout.start();
  }

  /**
   * Only measures the drag and never intercepts by itself; the event always goes on to the
   * superclass. Each move adds |dx| + |dy| since the previous event. If more than 1000 ms have
   * passed since lastTouchTime and the sum has reached swipeThreshold, the sum resets and the time
   * is stamped. Example: with a 200 px threshold, three moves of (30, 40) reach 210 and reset.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN: {
        touchStartX = event.getX();
        touchStartY = event.getY();
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        float touchDeltaX = Math.abs(event.getX() - touchStartX);
        float touchDeltaY = Math.abs(event.getY() - touchStartY);
        swipeDistance += touchDeltaX + touchDeltaY;
        touchStartX = event.getX();
        touchStartY = event.getY();
        long eventTime = System.currentTimeMillis();
        if ((eventTime - lastTouchTime) > 1000.0f) {
          if (swipeDistance >= swipeThreshold) {
            swipeDistance = 0;
            lastTouchTime = eventTime;
          }
        }
        break;
      }
    }
    return super.onInterceptTouchEvent(event);
  }

  // Only lays out when the current size matches the orientation read at setup.
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int globalWidth = getWidth();
    int globalHeight = getHeight();
    // Example: in portrait, 1080x1920 lays out, while 1920x1080 is skipped and the children keep
    // their previous positions. A square size passes either way.
    if (((portrait && globalWidth <= globalHeight) || (!portrait && globalWidth >= globalHeight))) {
      super.onLayout(changed, left, top, right, bottom);
    }
  }

  /**
   * The field is volatile, so a runner set on one thread is seen by onDestroy on another.
   */
  public void setDelayedRunner(DelayedRunner delayedRunner) {
    this.delayedRunner = delayedRunner;
  }

  /**
   * Keeps the intent from onIntent until the keyguard reports a result.
   */
  private class ShortcutOnSecurityResult implements KeyguardSecurityCallback.OnSecurityResult {
    private Intent intent;

    public ShortcutOnSecurityResult(Intent intent) {
      this.intent = intent;
    }

    /**
     * Undoes what onIntent set up: hides the progress view, turns touch back on and returns the
     * slider to its locked state.
     */
    @Override
    public void onFailed() {
      findViewById(IdResources.camera_start_progress).setVisibility(View.GONE);
      touchRoot.setTouchEnabled(true);
      sliderListener.resetToLocked();
    }

    /**
     * On success the progress view stays shown and touch stays disabled while the activity starts.
     */
    public void onSuccess() {
      try {
        getContext().startActivity(intent);
      } catch (Exception e) {
        // The activity cannot start: undone as a failed authentication is.
        onFailed();
      }
    }
  }
}
