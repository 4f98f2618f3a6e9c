/*
 * Binds fragment_symbol_pad to an input EditText, a close image, tabs, a RecyclerView grid and a
 * floating copy button. inflate creates the tree unattached, optionally adds it to the parent,
 * then calls bind. bind resolves the five children in order and throws on the first missing one,
 * naming its id. A returned binding therefore always has every view set.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.pelvavex.statusdownloader.videodownloader.R;

public final class SymbolPadBinding {

	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final EditText editText;

	@NonNull
	public final ImageView closeView;

	@NonNull
	public final TabLayout tabs;

	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final FloatingActionButton copyButton;

	private SymbolPadBinding(
			@NonNull final LinearLayout rootView,
			@NonNull final EditText editText,
			@NonNull final ImageView closeView,
			@NonNull final TabLayout tabs,
			@NonNull final RecyclerView recyclerView,
			@NonNull final FloatingActionButton copyButton
	) {
		this.rootView = rootView;
		this.editText = editText;
		this.closeView = closeView;
		this.tabs = tabs;
		this.recyclerView = recyclerView;
		this.copyButton = copyButton;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static SymbolPadBinding inflate(
			@NonNull final LayoutInflater inflater,
			@Nullable final ViewGroup parent,
			final boolean attachToParent) {
		// The layout is inflated against the parent for layout params; the inflater never attaches
		// it here.
		final var root = inflater.inflate(
				R.layout.fragment_symbol_pad,
				parent,
				false
		);

		// With attachToParent true, parent must be non-null since addView is called on it.
		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

	@NonNull
	public static SymbolPadBinding bind(@NonNull final View view) {
		// id of the view being looked up; a missing view leaves the block with it
		int id;
		// The lookups run in the order padInput, padClose, padTabs, padGrid, padCopy, and only the
		// first missing id is reported.
		missingId:
		{
			id = R.id.padInput;
			final EditText editText = ViewBindings.findChildViewById(view, id);
			if (editText == null) {
				break missingId;
			}

			id = R.id.padClose;
			final ImageView closeView = ViewBindings.findChildViewById(view, id);
			if (closeView == null) {
				break missingId;
			}

			id = R.id.padTabs;
			final TabLayout tabs = ViewBindings.findChildViewById(view, id);
			if (tabs == null) {
				break missingId;
			}

			// The padGrid id fills the field recyclerView, and padInput fills editText.
			id = R.id.padGrid;
			final RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
			if (recyclerView == null) {
				break missingId;
			}

			id = R.id.padCopy;
			final FloatingActionButton copyButton = ViewBindings.findChildViewById(view, id);
			if (copyButton == null) {
				break missingId;
			}

			// The root must be a LinearLayout or this cast throws ClassCastException.
			return new SymbolPadBinding(
					(LinearLayout) view,
					editText,
					closeView,
					tabs,
					recyclerView,
					copyButton
			);
		}

		// throw an exception naming the view that is not available
		final var resourceName = view.getResources().getResourceName(id);
		// getResourceName turns the int id into a readable package:type/name string for the
		// message.
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
