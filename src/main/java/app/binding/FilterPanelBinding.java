/*
 * Gives typed access to the views of an inflated layout whose root is a LinearLayout: two
 * ImageViews, an EditText, a RecyclerView and three AppCompatSpinners. inflate builds the tree
 * from a resource number given as a literal and passes it to bind, which finds each child by id in
 * a fixed order. The object is built only when all seven lookups succeed. Otherwise bind throws a
 * NullPointerException naming the first missing id.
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
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.pelvavex.statusdownloader.videodownloader.R;

/**
 * shares ids R.id.closeDigits and R.id.headerIcon with the search results layout; there is no clash because
 * each bind searches only the view it is given
 */
public final class FilterPanelBinding {

	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ImageView imageView1;

	@NonNull
	public final EditText editText;

	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final AppCompatSpinner spinner1;

	@NonNull
	public final AppCompatSpinner spinner2;

	@NonNull
	public final AppCompatSpinner spinner3;

	@NonNull
	public final ImageView imageView2;

	private FilterPanelBinding(
			@NonNull final LinearLayout rootView,
			@NonNull final ImageView imageView1,
			@NonNull final EditText editText,
			@NonNull final RecyclerView recyclerView,
			@NonNull final AppCompatSpinner spinner1,
			@NonNull final AppCompatSpinner spinner2,
			@NonNull final AppCompatSpinner spinner3,
			@NonNull final ImageView imageView2
	) {
		this.rootView = rootView;
		this.imageView1 = imageView1;
		this.editText = editText;
		this.recyclerView = recyclerView;
		this.spinner1 = spinner1;
		this.spinner2 = spinner2;
		this.spinner3 = spinner3;
		this.imageView2 = imageView2;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FilterPanelBinding inflate(
			@NonNull final LayoutInflater inflater,
			@Nullable final ViewGroup parent,
			final boolean attachToParent) {
		// The layout to inflate is a literal resource number; attachToRoot is false so the
		// layout's own root, not parent, is returned and bound.
		final var root = inflater.inflate(
				2131558529,
				parent,
				false
		);

		// attachToParent true needs a non-null parent, because addView is called on it.
		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

	@NonNull
	public static FilterPanelBinding bind(@NonNull final View view) {
		// id of the view being looked up; a missing view leaves the block with it
		int id;
		missingId:
		{
			id = R.id.closeDigits;
			final ImageView imageView1 = ViewBindings.findChildViewById(view, id);
			if (imageView1 == null) {
				break missingId;
			}

			// From here the ids are literal numbers; if one is missing, getResourceName in the
			// error path still turns it into the resource's name for the message.
			id = 2131362129;
			final EditText editText = ViewBindings.findChildViewById(view, id);
			if (editText == null) {
				break missingId;
			}

			id = 2131362681;
			final RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
			if (recyclerView == null) {
				break missingId;
			}

			// The three spinners are checked one after another, so a missing spinner1 is reported
			// before spinner2 or spinner3 is looked up.
			id = 2131362781;
			final AppCompatSpinner spinner1 = ViewBindings.findChildViewById(view, id);
			if (spinner1 == null) {
				break missingId;
			}

			id = 2131362782;
			final AppCompatSpinner spinner2 = ViewBindings.findChildViewById(view, id);
			if (spinner2 == null) {
				break missingId;
			}

			id = 2131362783;
			final AppCompatSpinner spinner3 = ViewBindings.findChildViewById(view, id);
			if (spinner3 == null) {
				break missingId;
			}

			id = R.id.headerIcon;
			final ImageView imageView2 = ViewBindings.findChildViewById(view, id);
			if (imageView2 == null) {
				break missingId;
			}

			// The root is cast to LinearLayout only after all seven lookups pass, so a missing
			// child is reported before a wrong root type.
			return new FilterPanelBinding(
					(LinearLayout) view,
					imageView1,
					editText,
					recyclerView,
					spinner1,
					spinner2,
					spinner3,
					imageView2
			);
		}

		// throw an exception naming the view that is not available
		final var resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
