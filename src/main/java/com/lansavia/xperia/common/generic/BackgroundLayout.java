/*
 * Base lockscreen screen layout that takes focus, including in touch mode, and on destroy marks
 * itself recycled, then detaches and recycles the bitmap in its background image view. The resume,
 * pause and reset hooks do nothing here.
 */
package com.lansavia.xperia.common.generic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lansavia.xperia.common.KeyguardScreen;
import com.lansavia.xperia.common.ResourceIds;

/**
 * A {@link BackgroundLayout} releases its background bitmap when it is destroyed.
 *
 */
public abstract class BackgroundLayout extends LinearLayout
    implements KeyguardScreen {

  private boolean recycled = false;

  public BackgroundLayout(Context context) {
    super(context);
    setFocusable(true);
    setFocusableInTouchMode(true);
  }

  @Override
  public void onResume() {

  }

  @Override
  public void onPause() {

  }

  @Override
  public void onDestroy() {
    // Set first, so isRecycled reports true even when any of the early returns below finds nothing
    // to release.
    recycled = true;

    ImageView imageView = (ImageView) findViewById(ResourceIds.IdResources.background_image);
    if (imageView == null) {
      return;
    }

    // The background view must hold a BitmapDrawable; any other drawable type makes this cast
    // throw.
    BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
    if (drawable == null) {
      return;
    }

    Bitmap bitmap = drawable.getBitmap();
    if (bitmap == null) {
      return;
    }

    // The view drops its reference before recycle, so it cannot later draw a recycled bitmap.
    imageView.setImageBitmap(null);
    bitmap.recycle();
  }

  public boolean isRecycled() {
    return recycled;
  }

  protected void onReset() {}
}
