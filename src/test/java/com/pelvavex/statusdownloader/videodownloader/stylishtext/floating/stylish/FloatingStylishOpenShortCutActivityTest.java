/*
 * Tests the floating stylish bubble. The shortcut activity asks for the draw-over-apps permission
 * when it is missing. When the result comes back with permission granted, it starts
 * FloatingStylishService and finishes. The service, created directly, attaches its own window
 * holding an input field and a live list of styled variants, and that window is detached on
 * destroy.
 */
package com.pelvavex.statusdownloader.videodownloader.stylishtext.floating.stylish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvavex.statusdownloader.videodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class FloatingStylishOpenShortCutActivityTest {
    @Test
    public void withoutPermissionItAsksAndStartsTheBubbleOnceGranted() {
        // Permission is off before the activity starts, so setup must request it for a result and
        // keep the screen open.
        ShadowSettings.setCanDrawOverlays(false);
        Activity activity = Robolectric.buildActivity(FloatingStylishOpenShortCutActivity.class).setup().get();
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        // The request targets this app's own package through a package: URI.
        assertEquals("package:" + activity.getPackageName(), ask.getDataString());
        assertFalse(activity.isFinishing());

        // Permission is granted before the result is delivered. On return the activity starts the
        // service and finishes.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(FloatingStylishService.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBubbleShowsTheLiveStyledListOverOtherApps() {
        // Only create() runs. inputField and resultList are read as fields of the service, which
        // works because the test sits in the service's package.
        ServiceController<FloatingStylishService> controller = Robolectric.buildService(FloatingStylishService.class).create();
        FloatingStylishService service = controller.get();
        service.inputField.setText("ok");
        RecyclerView list = service.resultList;
        assertTrue(list.isAttachedToWindow());
        // The flags come from the root view's window params. FLAG_NOT_TOUCH_MODAL must be set so
        // touches outside the bubble reach other apps. FLAG_NOT_FOCUSABLE must be clear so the
        // input field can take the keyboard.
        int flags = ((WindowManager.LayoutParams) list.getRootView().getLayoutParams()).flags;
        assertEquals(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Laying the list out at 480 by 600 pixels gives row 0 a holder, which shows the first
        // styled form of "ok".
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 600);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("\uD835\uDC28\uD835\uDC24", ((TextView) first.findViewById(R.id.rowText)).getText().toString());

        // Destroying the service must remove the bubble's window, which leaves the list detached.
        controller.destroy();
        assertFalse(list.isAttachedToWindow());
    }
}
