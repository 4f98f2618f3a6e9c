/*
 * An intro page made by newInstance with an optional ad view; apart from its title and text
 * resources, IntroPageFragment does all the work.
 */
package intro;

import android.view.View;

import com.pelvavex.statusdownloader.videodownloader.R;

/** Intro page: what the app does. */
public class WelcomeIntroFragment extends IntroPageFragment {
    public static WelcomeIntroFragment newInstance(View nativeAdView) {
        return withAd(new WelcomeIntroFragment(), nativeAdView);
    }

    @Override
    int titleRes() {
        return R.string.intro_welcome_title;
    }

    @Override
    int textRes() {
        return R.string.intro_welcome_text;
    }
}
