/*
 * An intro page made by newInstance with an optional ad view; it only supplies its title and text
 * resources and keeps the default, non-final button state.
 */
package intro;

import android.view.View;

import com.pelvavex.statusdownloader.videodownloader.R;

/** Intro page: why the app asks for storage access. */
public class PermissionIntroFragment extends IntroPageFragment {
    public static PermissionIntroFragment newInstance(View nativeAdView) {
        return withAd(new PermissionIntroFragment(), nativeAdView);
    }

    @Override
    int titleRes() {
        return R.string.intro_permission_title;
    }

    @Override
    int textRes() {
        return R.string.intro_permission_text;
    }
}
