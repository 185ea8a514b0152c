/*
 * Counts successful unlocks in an integer store, capped by the provider's limit. updateHint sets
 * the lock icon's visibility and the hint view's content description together, so the two always
 * change as a pair.
 */
package com.lansavia.xperia.common.lockscreen;

import android.content.Context;
import android.view.View;

import com.lansavia.xperia.common.ResourceIds;

public class UnlockHintController {

    private final Context context;
    private final UnlockCountProvider countProvider;

    private final View lockIcon;
    private final View hintView;

    private final UnlockHintStore hintStore;

    public UnlockHintController(Context context, UnlockCountProvider countProvider, View lockIcon, View hintView, UnlockHintStore hintStore) {
        this.context = context;

        this.countProvider = countProvider;

        this.lockIcon = lockIcon;
        this.hintView = hintView;

        this.hintStore = hintStore;
    }

    private boolean shouldShowHint() {
        return false;
    }

    public void recordSuccessfulUnlock() {
        // The counter lives under the key "succ_unlocks_with_hint" and starts at 0 when absent.
        // With a limit of 3 it goes 0, 1, 2, 3 and then stays at 3. A limit of 0 or less means
        // nothing is ever written.
        int succUnlocks = hintStore.getInt("succ_unlocks_with_hint", 0);

        if (succUnlocks < countProvider.getUnlockCountBeforeHint()) {
            hintStore.putInt("succ_unlocks_with_hint", succUnlocks + 1);
        }
    }

    public void updateHint() {
        if (shouldShowHint()) {
            lockIcon.setVisibility(View.VISIBLE);
            hintView.setContentDescription(null);
        } else {
            lockIcon.setVisibility(View.GONE);
            // When the lock icon is gone, the hint text is set as the content description, so
            // accessibility services can still announce it.
            hintView.setContentDescription(context.getResources().getString(ResourceIds.StringResources.lockscreen_unlock_hint));
        }
    }
}
