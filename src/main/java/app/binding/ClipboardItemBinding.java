/*
 * Binds the item_clipboard layout to an index label, the clip text and Copy and Share buttons.
 * inflate builds the tree unattached and optionally adds it to the parent, then calls bind. bind
 * resolves the four children in order and throws on the first missing one, so a returned binding
 * always has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.pelvavex.statusdownloader.videodownloader.R;

public final class ClipboardItemBinding {

	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView indexText;

	@NonNull
	public final TextView clipText;

	@NonNull
	public final Button copyButton;

	@NonNull
	public final Button shareButton;

	private ClipboardItemBinding(
			@NonNull final LinearLayout rootView,
			@NonNull final TextView indexText,
			@NonNull final TextView clipText,
			@NonNull final Button copyButton,
			@NonNull final Button shareButton
	) {
		this.rootView = rootView;
		this.indexText = indexText;
		this.clipText = clipText;
		this.copyButton = copyButton;
		this.shareButton = shareButton;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ClipboardItemBinding inflate(
			@NonNull final LayoutInflater inflater,
			@Nullable final ViewGroup parent,
			final boolean attachToParent) {
		// The layout is inflated with the parent for layout params but never attached by the
		// inflater; attaching happens only below.
		final var root = inflater.inflate(
				R.layout.item_clipboard,
				parent,
				false
		);

		// When attachToParent is true, parent must be non-null, because addView is called on it.
		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

	@NonNull
	public static ClipboardItemBinding bind(@NonNull final View view) {
		// id of the view being looked up; a missing view leaves the block with it
		int id;
		// The lookups run in the order clipIndex, clipText, clipCopy, clipShare, and only the
		// first missing one is reported.
		missingId:
		{
			id = R.id.clipIndex;
			final TextView indexText = ViewBindings.findChildViewById(view, id);
			if (indexText == null) {
				break missingId;
			}

			id = R.id.clipText;
			final TextView clipText = ViewBindings.findChildViewById(view, id);
			if (clipText == null) {
				break missingId;
			}

			id = R.id.clipCopy;
			final Button copyButton = ViewBindings.findChildViewById(view, id);
			if (copyButton == null) {
				break missingId;
			}

			id = R.id.clipShare;
			final Button shareButton = ViewBindings.findChildViewById(view, id);
			if (shareButton == null) {
				break missingId;
			}

			// The root must be a LinearLayout for this cast to succeed.
			return new ClipboardItemBinding(
					(LinearLayout) view,
					indexText,
					clipText,
					copyButton,
					shareButton
			);
		}

		// throw an exception naming the view that is not available
		final var resourceName = view.getResources().getResourceName(id);
		// The resource name, not the raw int, goes into the message, so the failing id can be read
		// directly.
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
