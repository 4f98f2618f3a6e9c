/*
 * Starts the floating stylish-text service, and first asks for the draw-over-other-apps permission
 * if it is missing. onCreate either launches the service at once or opens the system overlay
 * settings screen for this package. onActivityResult then checks the permission again and either
 * starts the service or closes. The activity shows no layout of its own and ends by finishing with
 * a fade.
 */
package com.pelvavex.statusdownloader.videodownloader.stylishtext.floating.stylish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

public class FloatingStylishOpenShortCutActivity extends Activity {

    /**
     * Tags the settings request so onActivityResult can tell its result apart from any other.
     */
    private static final int OVERLAY_REQUEST_CODE = 10001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!Settings.canDrawOverlays(this)) {
            Uri uri = Uri.parse("package:" + getPackageName());

            Intent intent = new Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    uri
            );

            startActivityForResult(intent, OVERLAY_REQUEST_CODE);
        } else {
            startFloatingServiceAndFinish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {

        if (requestCode == OVERLAY_REQUEST_CODE) {
            // resultCode is ignored and the permission is read again, because only the grant
            // decides the outcome, not how the settings screen was left.
            if (Settings.canDrawOverlays(this)) {
                startFloatingServiceAndFinish();
            } else {
                cancelAndFinish();
            }
        }
    }

    private void startFloatingServiceAndFinish() {
        Intent intent = new Intent(this, FloatingStylishService.class);
        startService(intent);
        finish();
    }

    private void cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void finish() {
        // Applying the fade after super.finish() gives both exit paths, service start and cancel,
        // the same transition.
        super.finish();
        overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
        );
    }
}
