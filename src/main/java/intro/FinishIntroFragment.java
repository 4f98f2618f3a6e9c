/*
 * The final intro page; it differs from the others only in returning true from isLastPage, which
 * makes IntroPageFragment show the finish button.
 */
package intro;

import android.view.View;

import com.pelvavex.statusdownloader.videodownloader.R;

/** Intro page: the last page, whose button ends the intro. */
public class FinishIntroFragment extends IntroPageFragment {
    /**
     * nativeAdView may be null, and the page then shows no ad.
     */
    public static FinishIntroFragment newInstance(View nativeAdView) {
        return withAd(new FinishIntroFragment(), nativeAdView);
    }

    @Override
    int titleRes() {
        return R.string.intro_finish_title;
    }

    @Override
    int textRes() {
        return R.string.intro_finish_text;
    }

    @Override
    boolean isLastPage() {
        return true;
    }
}
