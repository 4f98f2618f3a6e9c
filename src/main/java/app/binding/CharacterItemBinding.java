/*
 * Binds the item_text_actions layout to typed fields: an index label, the mapped text, and Copy,
 * Share and rowMore buttons. inflate builds the view tree unattached and hands it to bind. bind
 * looks up each child by id in a fixed order and throws on the first one it cannot find. Callers
 * then reach the views through the final fields instead of repeated findViewById calls.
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

public final class CharacterItemBinding {

	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView indexText;

	@NonNull
	public final TextView mappedText;

	@NonNull
	public final Button copyButton;

	@NonNull
	public final Button shareButton;

	@NonNull
	public final Button searchButton;

	private CharacterItemBinding(
			@NonNull final LinearLayout rootView,
			@NonNull final TextView indexText,
			@NonNull final TextView mappedText,
			@NonNull final Button copyButton,
			@NonNull final Button shareButton,
			@NonNull final Button searchButton
	) {
		this.rootView = rootView;
		this.indexText = indexText;
		this.mappedText = mappedText;
		this.copyButton = copyButton;
		this.shareButton = shareButton;
		this.searchButton = searchButton;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static CharacterItemBinding inflate(
			@NonNull final LayoutInflater inflater,
			@Nullable final ViewGroup parent,
			final boolean attachToParent) {
		// The layout is inflated against the parent so its layout params resolve, while attaching
		// is left to the flag below.
		final var root = inflater.inflate(
				R.layout.item_text_actions,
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
	public static CharacterItemBinding bind(@NonNull final View view) {
		// id of the view being looked up; a missing view leaves the block with it
		int id;
		// The lookups run in the order rowIndex, rowText, rowCopy, rowShare, rowMore, and only the
		// first missing id is reported.
		missingId:
		{
			id = R.id.rowIndex;
			final TextView indexText = ViewBindings.findChildViewById(view, id);
			if (indexText == null) {
				break missingId;
			}

			id = R.id.rowText;
			final TextView mappedText = ViewBindings.findChildViewById(view, id);
			if (mappedText == null) {
				break missingId;
			}

			id = R.id.rowCopy;
			final Button copyButton = ViewBindings.findChildViewById(view, id);
			if (copyButton == null) {
				break missingId;
			}

			id = R.id.rowShare;
			final Button shareButton = ViewBindings.findChildViewById(view, id);
			if (shareButton == null) {
				break missingId;
			}

			// The rowMore view is stored in the field searchButton, so the field name and the id
			// differ.
			id = R.id.rowMore;
			final Button searchButton = ViewBindings.findChildViewById(view, id);
			if (searchButton == null) {
				break missingId;
			}

			// The root itself must be a LinearLayout, or this cast throws ClassCastException.
			return new CharacterItemBinding(
					(LinearLayout) view,
					indexText,
					mappedText,
					copyButton,
					shareButton,
					searchButton
			);
		}

		// throw an exception naming the view that is not available
		final var resourceName = view.getResources().getResourceName(id);
		// getResourceName turns the int id into its package:type/name form, so the message names
		// the view instead of printing a bare number.
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
