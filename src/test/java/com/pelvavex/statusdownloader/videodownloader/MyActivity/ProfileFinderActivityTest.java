/*
 * Checks that the profile finder shows exactly one of its two buttons, chosen by which messaging
 * package is installed. Packages are added between fresh launches with
 * DirectChatActivityTest.installMessenger.
 */
package com.pelvavex.statusdownloader.videodownloader.MyActivity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.pelvavex.statusdownloader.videodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileFinderActivityTest {
    private static void assertButtons(int whatsApp, int business) {
        ProfileFinderActivity activity = Robolectric.buildActivity(ProfileFinderActivity.class).setup().get();
        assertEquals(whatsApp, activity.findViewById(R.id.whatsApp).getVisibility());
        assertEquals(business, activity.findViewById(R.id.whatsAppBuisness).getVisibility());
    }

    @Test
    public void showsOnlyTheInstalledAppsButton() {
        // With nothing installed the first button still shows. With only the business package
        // present, only the second shows. Once both are present, the first wins again.
        assertButtons(View.VISIBLE, View.GONE);
        DirectChatActivityTest.installMessenger("com.whatsapp.w4b");
        assertButtons(View.GONE, View.VISIBLE);
        DirectChatActivityTest.installMessenger("com.whatsapp");
        assertButtons(View.VISIBLE, View.GONE);
    }
}
