/*
 * Single-method callback through which an Intent is handed to a listener.
 */
package com.lansavia.xperia.common.generic;

import android.content.Intent;

public interface IntentListener {

  void onIntent(Intent intent);
}
