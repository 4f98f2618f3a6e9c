/*
 * Checks the screen that opens a chat from a typed phone number. Each test can fake the messaging
 * app's install in Robolectric's package manager. It then types a number into the phone field,
 * taps send, and reads what the activity did: the intent it started, the field's error or the
 * latest toast. setUp fixes the SIM country and makes starts of unresolvable activities fail, as a
 * device would. installMessenger must run before typeAndSend for the chat intent to resolve.
 */
package com.pelvavex.statusdownloader.videodownloader.MyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.pelvavex.statusdownloader.videodownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DirectChatActivityTest {
    private Application app;

    /** Installs the messaging app (or its business twin) with its chat screen, as a device would hold it. */
    static void installMessenger(String packageName) {
        // The class name set here is the component the chat intent must name; the first test
        // asserts both package and class of that component.
        ActivityInfo chat = new ActivityInfo();
        chat.packageName = packageName;
        chat.name = "com.whatsapp.Conversation";
        chat.exported = true;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Both ActivityInfo and PackageInfo point at one ApplicationInfo, so the package name
        // agrees wherever the package manager looks it up.
        chat.applicationInfo = info.applicationInfo;
        info.activities = new ActivityInfo[]{chat};
        // The package joins the shared application's package manager and stays for the rest of the
        // current test, which ProfileFinderActivityTest relies on when it installs two packages
        // one after the other.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Country "in" is what supplies the 91 prefix in the jid the first test expects.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("in");
        // a real device refuses to start a chat screen that no installed app holds
        shadowOf(app).checkActivities(true);
    }

    /**
     * Builds and fully starts a fresh activity, then drains the main looper so tasks posted during
     * setup have run before the field is filled. No idle follows the click, so callers read
     * whatever the click itself produced.
     */
    private DirectChatActivity typeAndSend(String number) {
        DirectChatActivity activity = Robolectric.buildActivity(DirectChatActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText(number);
        activity.findViewById(R.id.whatsapp_send).performClick();
        return activity;
    }

    @Test
    public void aValidNumberOpensTheChatWithTheSimCountrysCode() {
        installMessenger("com.whatsapp");
        // The space is stripped and the SIM country's code is put in front: "98765 43210" becomes
        // 9876543210, then 919876543210, and the fixed suffix follows.
        DirectChatActivity activity = typeAndSend("98765 43210");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", chat.getComponent().getPackageName());
        assertEquals("com.whatsapp.Conversation", chat.getComponent().getClassName());
        assertEquals("919876543210@s.whatsapp.net", chat.getStringExtra("jid"));
    }

    @Test
    public void aTooShortNumberShowsItsErrorAndOpensNothing() {
        installMessenger("com.whatsapp");
        // Five digits are rejected. The message goes onto the field as its error, and since
        // nothing was launched getNextStartedActivity returns null.
        DirectChatActivity activity = typeAndSend("12345");
        assertEquals(activity.getString(R.string.app_enter_valid_mobile_number),
                ((EditText) activity.findViewById(R.id.et_phone_number)).getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutTheMessagingAppItSaysSo() {
        // No package is installed, so the screen reports it with a toast; with checkActivities on,
        // a blind start would have thrown instead.
        DirectChatActivity activity = typeAndSend("9876543210");
        assertEquals(activity.getString(R.string.app_whatsapp_not_install), ShadowToast.getTextOfLatestToast());
    }
}
