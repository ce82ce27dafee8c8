// Stand-in for the SVProgressHUD library, which no package registry serves: it shows a spinner
// over the activity's content until dismissed, with only the members the app calls.
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SVProgressHUD {

    private static final String TAG = SVProgressHUD.class.getName();

    public enum SVProgressHUDMaskType {
        None
    }

    /**
     * The mask type is ignored and the layer is always clear and touch-blocking, while the library
     * shades or clears the background by type.
     */
    public static void showWithMaskType(Context context, SVProgressHUDMaskType maskType) {
        ViewGroup content = content(context);
        if (content == null || content.findViewWithTag(TAG) != null) {
            return;
        }
        FrameLayout hud = new FrameLayout(context);
        hud.setTag(TAG);
        hud.setClickable(true);
        hud.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        content.addView(hud, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static boolean isShowing(Context context) {
        ViewGroup content = content(context);
        return content != null && content.findViewWithTag(TAG) != null;
    }

    public static void dismiss(Context context) {
        ViewGroup content = content(context);
        View hud = content == null ? null : content.findViewWithTag(TAG);
        if (hud != null) {
            content.removeView(hud);
        }
    }

    private static ViewGroup content(Context context) {
        return context instanceof Activity ? (ViewGroup) ((Activity) context).findViewById(android.R.id.content) : null;
    }
}
