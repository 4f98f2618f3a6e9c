/*
 * An intro page made through newInstance with an optional ad view; it only names its two string
 * resources and keeps the default button state.
 */
package intro;

import android.view.View;

import com.pelvavex.statusdownloader.videodownloader.R;

/** Intro page: where saved statuses go. */
public class StorageIntroFragment extends IntroPageFragment {
    public static StorageIntroFragment newInstance(View nativeAdView) {
        return withAd(new StorageIntroFragment(), nativeAdView);
    }

    @Override
    int titleRes() {
        return R.string.intro_storage_title;
    }

    @Override
    int textRes() {
        return R.string.intro_storage_text;
    }
}
