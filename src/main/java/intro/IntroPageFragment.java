/*
 * Subclasses supply two string resources and may mark themselves as the last page. onCreateView
 * inflates the shared layout, fills in the texts, moves in the ad view and wires the finish
 * button. Instances come from withAd, so the ad view is set before the view is created.
 */
package intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelvavex.statusdownloader.videodownloader.MyActivity.IntroActivity;
import com.pelvavex.statusdownloader.videodownloader.R;

/**
 * One intro page: a title, a text and, when IntroActivity built one, its native ad view. The last
 * page's button ends the intro through IntroActivity.finishIntro().
 */
abstract class IntroPageFragment extends Fragment {
    /**
     * Not kept in the arguments bundle, so a page the framework recreates from saved state starts
     * with null and shows no ad.
     */
    View nativeAdView;

    abstract int titleRes();

    abstract int textRes();

    boolean isLastPage() {
        return false;
    }

    /**
     * Returns the same fragment so each subclass's newInstance can return it directly; null leaves
     * the page without an ad.
     */
    static <T extends IntroPageFragment> T withAd(T fragment, View nativeAdView) {
        fragment.nativeAdView = nativeAdView;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_intro_page, container, false);
        ((TextView) view.findViewById(R.id.intro_title)).setText(titleRes());
        ((TextView) view.findViewById(R.id.intro_text)).setText(textRes());
        if (nativeAdView != null) {
            // A recreated page view takes the same ad view back from its old parent.
            if (nativeAdView.getParent() != null) {
                ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
            }
            FrameLayout adContainer = view.findViewById(R.id.intro_ad_container);
            adContainer.addView(nativeAdView);
            adContainer.setVisibility(View.VISIBLE);
        }
        Button finish = view.findViewById(R.id.intro_finish);
        if (isLastPage()) {
            finish.setVisibility(View.VISIBLE);
            // The host must be IntroActivity, or the click fails with a ClassCastException.
            finish.setOnClickListener(v -> ((IntroActivity) requireActivity()).finishIntro());
        }
        return view;
    }
}
