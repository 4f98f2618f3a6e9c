/*
 * Keeps the activity, an inflating context and the target; show builds and places a fresh popup on
 * every call.
 */
package tooltip;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelvavex.statusdownloader.videodownloader.R;

/**
 * Points at one view with a short hint in a popup under it. A tap anywhere dismisses the hint.
 */
public class TapTargetHelper {
    private final Activity activity;
    private final Context context;
    private final View target;

    public TapTargetHelper(Activity activity, Context context, View target) {
        this.activity = activity;
        this.context = context;
        this.target = target;
    }

    /** Does nothing when the target is missing or the screen is already closing. */
    public void show() {
        // A null window token means the target is not yet attached, and a popup anchored to it
        // would fail.
        if (target == null || activity.isFinishing() || target.getWindowToken() == null) {
            return;
        }
        View hint = LayoutInflater.from(context).inflate(R.layout.tap_target_hint, null, false);
        PopupWindow popup = new PopupWindow(hint, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup is focusable, so a touch outside it closes it; tapping the hint closes it too.
        popup.setOutsideTouchable(true);
        hint.setOnClickListener(v -> popup.dismiss());
        // Measured first so its height can place it: with a 56px target and a 40px hint, the y
        // offset is -96, which puts the hint's bottom at the target's top.
        hint.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Above the target, as the target sits in the bottom navigation.
        popup.showAsDropDown(target, 0, -(target.getHeight() + hint.getMeasuredHeight()));
    }
}
