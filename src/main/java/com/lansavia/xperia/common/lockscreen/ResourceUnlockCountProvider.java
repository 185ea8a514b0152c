/*
 * Reads the unlock count limit from an integer resource on every call instead of caching it.
 */
package com.lansavia.xperia.common.lockscreen;

import android.content.res.Resources;

import com.lansavia.xperia.common.ResourceIds;

public class ResourceUnlockCountProvider implements UnlockCountProvider {

    private final Resources resources;

    public ResourceUnlockCountProvider(Resources resources) {
        this.resources = resources;
    }

    @Override
    public int getUnlockCountBeforeHint() {
        return resources.getInteger(ResourceIds.IntegerResources.unlocks_before_hint_removal);
    }
}
