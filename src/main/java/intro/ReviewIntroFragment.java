/*
 * An intro page made by newInstance with an optional ad view; it supplies only its title and text
 * resources and is never the last page.
 */
package intro;

import android.view.View;

import com.pelvavex.statusdownloader.videodownloader.R;

/** Intro page: viewing and sharing a status. */
public class ReviewIntroFragment extends IntroPageFragment {
    public static ReviewIntroFragment newInstance(View nativeAdView) {
        return withAd(new ReviewIntroFragment(), nativeAdView);
    }

    @Override
    int titleRes() {
        return R.string.intro_review_title;
    }

    @Override
    int textRes() {
        return R.string.intro_review_text;
    }
}
