/*
 * Supplies the pages of a ViewPager2 intro flow. At construction it builds a list of page type
 * codes from 0 to 4, leaving out codes 1 and 3 when the activity's shouldShowNativeAds returns
 * false. createFragment maps each pager position through that list to a fragment, handing it the
 * stored view that matches the code. getItemCount returns the list length, so the pager shows five
 * pages or three.
 */
package app.statusviewer;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import intro.FinishIntroFragment;
import intro.StorageIntroFragment;
import intro.PermissionIntroFragment;
import intro.ReviewIntroFragment;
import intro.WelcomeIntroFragment;

import com.pelvavex.statusdownloader.videodownloader.MyActivity.IntroActivity;

import java.util.ArrayList;
import java.util.List;

public class IntroPagerAdapter extends FragmentStateAdapter {
    private final View firstPageView, secondPageView, thirdPageView;
    private final View fourthPageView;
    private final View fifthPageView;
    IntroActivity activity;
    private final List pageTypes;

    public IntroPagerAdapter(IntroActivity activity,
                             View firstPageView,
                             View secondPageView,
                             View thirdPageView,
                             View fourthPageView,
                             View fifthPageView) {
        super(activity);
        this.activity = activity;
        this.firstPageView = firstPageView;
        this.secondPageView = secondPageView;
        this.thirdPageView = thirdPageView;
        this.fourthPageView = fourthPageView;
        this.fifthPageView = fifthPageView;
        this.pageTypes = buildPageTypes(activity);
    }

    /**
     * With ads shown the list is [0, 1, 2, 3, 4]; without them it is [0, 2, 4], so position 1 then
     * maps to code 2. shouldShowNativeAds is asked twice, so the two optional pages appear
     * together only if both calls agree.
     */
    private List buildPageTypes(Context context) {
        List types = new ArrayList<>();
        types.add(0);

        // Pages 1 and 3 are optional
        if (activity.shouldShowNativeAds()) {
            types.add(1);
        }

        types.add(2);

        if (activity.shouldShowNativeAds()) {
            types.add(3);
        }

        types.add(4);
        return types;
    }

    @Override
    public Fragment createFragment(int position) {
        // The position indexes the type list rather than standing for a code itself: with three
        // pages, position 2 reads code 4 and yields the finish fragment.
        int type = (int) pageTypes.get(position);
        switch (type) {
            case 0:
                return WelcomeIntroFragment.newInstance(firstPageView);
            case 1:
                return PermissionIntroFragment.newInstance(secondPageView);
            case 2:
                return ReviewIntroFragment.newInstance(thirdPageView);
            case 3:
                return StorageIntroFragment.newInstance(fourthPageView);
            case 4:
                return FinishIntroFragment.newInstance(fifthPageView);
            // Any code outside 0 to 4 falls back to the welcome page.
            default:
                return WelcomeIntroFragment.newInstance(firstPageView);
        }
    }

    @Override
    public int getItemCount() {
        return pageTypes.size();
    }
}
