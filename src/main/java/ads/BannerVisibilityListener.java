package ads;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Hides the container in g, which receives a load error, and shows it again in k. The controller
 * argument is not kept.
 */
class BannerVisibilityListener extends E2.d_2 {

    final FrameLayout layout;
    BannerVisibilityListener(AdsController controller, FrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void g(E2.n_2 loadAdError) {
        layout.setVisibility(View.GONE);
    }

    @Override
    public void k() {
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void H0() {}

    @Override
    public void e() {}

    @Override
    public void p() {}
}
