/*
 * Binds activity_stylish_text_main in three nested levels: the root DrawerLayout with its
 * navigation view, an included content block, and a banner block inside that. bind resolves
 * contentLayout and navigationView first, then ContentBinding.bind resolves the toolbar, bottom
 * bar and banner container, and BannerBinding.bind resolves the ad frame. A missing view at any
 * level throws a NullPointerException naming its id. Construction therefore either yields a
 * complete tree of bindings or fails.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.pelvavex.statusdownloader.videodownloader.R;

/**
 * The stylish hub: a drawer around the content (toolbar, fragment container, banner, bottom bar)
 * and the navigation view.
 */
public final class StylishTextMainBinding {

	@NonNull
	private final DrawerLayout rootView;

	@NonNull
	public final DrawerLayout drawerLayout;

	@NonNull
	public final ContentBinding contentLayout;

	@NonNull
	public final NavigationView navigationView;

	private StylishTextMainBinding(
			@NonNull final DrawerLayout rootView,
			@NonNull final ContentBinding contentLayout,
			@NonNull final NavigationView navigationView
	) {
		this.rootView = rootView;
		// drawerLayout and rootView hold the same object, so getRoot and the public field are
		// interchangeable.
		this.drawerLayout = rootView;
		this.contentLayout = contentLayout;
		this.navigationView = navigationView;
	}

	@NonNull
	public DrawerLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static StylishTextMainBinding inflate(@NonNull final LayoutInflater inflater) {
		// With no parent, the root's layout_ attributes are not turned into LayoutParams, and this
		// overload offers no attach option.
		return bind(inflater.inflate(R.layout.activity_stylish_text_main, null, false));
	}

	@NonNull
	public static StylishTextMainBinding bind(@NonNull final View view) {
		// This holds the id currently being looked up, so the throw after the block names the
		// first missing view.
		int id;
		missingId:
		{
			id = R.id.contentLayout;
			final View contentLayout = ViewBindings.findChildViewById(view, id);
			if (contentLayout == null) {
				break missingId;
			}

			id = R.id.navigationView;
			final NavigationView navigationView = ViewBindings.findChildViewById(view, id);
			if (navigationView == null) {
				break missingId;
			}

			// The nested bindings are built only after both top-level views are found.
			// ContentBinding.bind may still throw for a missing inner view.
			return new StylishTextMainBinding(
					(DrawerLayout) view,
					ContentBinding.bind(contentLayout),
					navigationView
			);
		}

		// throw an exception naming the view that is not available
		final var resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	/** The included content: toolbar, bottom bar and banner. */
	public static final class ContentBinding {

		@NonNull
		public final MaterialToolbar toolbar;

		@NonNull
		public final BottomNavigationView bottomNavigationView;

		@NonNull
		public final BannerBinding bannerContainer;

		private ContentBinding(
				@NonNull final MaterialToolbar toolbar,
				@NonNull final BottomNavigationView bottomNavigationView,
				@NonNull final BannerBinding bannerContainer
		) {
			this.toolbar = toolbar;
			this.bottomNavigationView = bottomNavigationView;
			this.bannerContainer = bannerContainer;
		}

		@NonNull
		public static ContentBinding bind(@NonNull final View view) {
			// The same pattern repeats one level down, with ids searched inside the content view
			// rather than the whole drawer.
			int id;
			missingId:
			{
				id = R.id.toolbar;
				final MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
				if (toolbar == null) {
					break missingId;
				}

				id = R.id.bottomNavigationView;
				final BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(view, id);
				if (bottomNavigationView == null) {
					break missingId;
				}

				id = R.id.bannerContainer;
				final View bannerContainer = ViewBindings.findChildViewById(view, id);
				if (bannerContainer == null) {
					break missingId;
				}

				// The banner container is bound in turn, and a missing ad frame throws from
				// BannerBinding.bind.
				return new ContentBinding(toolbar, bottomNavigationView, BannerBinding.bind(bannerContainer));
			}

			final var resourceName = view.getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
	}

	/** The banner slot under the content. */
	public static final class BannerBinding {

		@NonNull
		public final LinearLayout rootView;

		@NonNull
		public final FrameLayout bannerAdView;

		private BannerBinding(@NonNull final LinearLayout rootView, @NonNull final FrameLayout bannerAdView) {
			this.rootView = rootView;
			this.bannerAdView = bannerAdView;
		}

		@NonNull
		public static BannerBinding bind(@NonNull final View view) {
			// With only one view to find, a direct null check replaces the label-and-break
			// pattern.
			final FrameLayout bannerAdView = ViewBindings.findChildViewById(view, R.id.bannerAdView);
			if (bannerAdView == null) {
				throw new NullPointerException("Missing required view with ID: "
						.concat(view.getResources().getResourceName(R.id.bannerAdView)));
			}
			// The container must be a LinearLayout. Unlike the outer class, its rootView is a
			// public field with no getter.
			return new BannerBinding((LinearLayout) view, bannerAdView);
		}
	}
}
