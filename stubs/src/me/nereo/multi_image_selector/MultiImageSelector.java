/*
 * Stand-in for the MultiImageSelector library, which no registry here serves: written from this
 * app's callers, with only the members they use.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the picker screen for one image; its path comes back in the extra "select_result".
 */
public class MultiImageSelector {

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector single() {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MultiImageSelectorActivity.class), requestCode);
    }
}
