/*
 * Binds the four child views of R.layout.fragment_digit_styles, under a LinearLayout root, to
 * final fields: two ImageViews, an EditText and a RecyclerView. inflate builds the tree and hands
 * its root to bind. bind looks each id up in order and returns a binding only when all four exist,
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.pelvavex.statusdownloader.videodownloader.R;

public final class SearchResultsBinding {

	@NonNull
	private final LinearLayout rootView;

	/**
	 * imageView1 comes from R.id.closeDigits and imageView2 from R.id.headerIcon; editText and
	 * recyclerView come from R.id.digitInput and R.id.digitList.
	 */
	@NonNull
	public final ImageView imageView1;

	@NonNull
	public final EditText editText;

	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final ImageView imageView2;

	private SearchResultsBinding(
			@NonNull final LinearLayout rootView,
			@NonNull final ImageView imageView1,
			@NonNull final EditText editText,
			@NonNull final RecyclerView recyclerView,
			@NonNull final ImageView imageView2
	) {
		this.rootView = rootView;
		this.imageView1 = imageView1;
		this.editText = editText;
		this.recyclerView = recyclerView;
		this.imageView2 = imageView2;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static SearchResultsBinding inflate(
			@NonNull final LayoutInflater inflater,
			@Nullable final ViewGroup parent,
			final boolean attachToParent) {
		// attachToRoot false returns the layout's root rather than parent, so bind receives the
		// right view.
		final var root = inflater.inflate(
				R.layout.fragment_digit_styles,
				parent,
				false
		);

		// Needs a non-null parent when attachToParent is true.
		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

	@NonNull
	public static SearchResultsBinding bind(@NonNull final View view) {
		// id of the view being looked up; a missing view leaves the block with it
		int id;
		missingId:
		{
			id = R.id.closeDigits;
			final ImageView imageView1 = ViewBindings.findChildViewById(view, id);
			if (imageView1 == null) {
				break missingId;
			}

			id = R.id.digitInput;
			final EditText editText = ViewBindings.findChildViewById(view, id);
			if (editText == null) {
				break missingId;
			}

			id = R.id.digitList;
			final RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
			if (recyclerView == null) {
				break missingId;
			}

			id = R.id.headerIcon;
			final ImageView imageView2 = ViewBindings.findChildViewById(view, id);
			if (imageView2 == null) {
				break missingId;
			}

			// The cast to LinearLayout happens only after all four lookups succeed; e.g. with
			// digitList absent the message names digitList, whatever the root's type.
			return new SearchResultsBinding(
					(LinearLayout) view,
					imageView1,
					editText,
					recyclerView,
					imageView2
			);
		}

		// throw an exception naming the view that is not available
		final var resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
