/*
 * Binds the fragment_shortcut layout, whose LinearLayout root holds one required button. inflate
 * creates the tree unattached, optionally adds it to the parent, then calls bind. bind finds
 * shortcutButton by id and throws with the id's resource name if it is absent. Otherwise it wraps
 * the root and the button.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.pelvavex.statusdownloader.videodownloader.R;

public final class ShortcutBinding {

	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final Button shortcutButton;

	private ShortcutBinding(
			@NonNull final LinearLayout rootView,
			@NonNull final Button shortcutButton
	) {
		this.rootView = rootView;
		this.shortcutButton = shortcutButton;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ShortcutBinding inflate(
			@NonNull final LayoutInflater inflater,
			@Nullable final ViewGroup parent,
			final boolean attachToParent) {
		// The inflater gets the parent only for layout params; attachToParent is applied
		// separately below.
		final var root = inflater.inflate(
				R.layout.fragment_shortcut,
				parent,
				false
		);

		// With attachToParent true, parent must be non-null because addView is called on it.
		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

	@NonNull
	public static ShortcutBinding bind(@NonNull final View view) {
		// id of the view being looked up; a missing view leaves the block with it
		int id;
		// There is only one id to check, but the same break-out pattern still leaves id set for
		// the error message.
		missingId:
		{
			id = R.id.shortcutButton;
			final Button shortcutButton = ViewBindings.findChildViewById(view, id);
			if (shortcutButton == null) {
				break missingId;
			}

			// The root must be a LinearLayout or this cast throws ClassCastException.
			return new ShortcutBinding(
					(LinearLayout) view,
					shortcutButton
			);
		}

		// throw an exception naming the view that is not available
		final var resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
