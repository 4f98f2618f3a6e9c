/*
 * Binds sheet_text_actions to a text view and dismiss, copy and share buttons. The one-argument
 * inflate forwards with no parent and no attaching. The three-argument form builds the tree
 * unattached, adds it on request, then calls bind. bind finds the four children in order and
 * throws naming the first missing id, so a returned binding is always complete.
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

public final class TextActionSheetBinding {

	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView textView;

	@NonNull
	public final Button dismissButton;

	@NonNull
	public final Button copyButton;

	@NonNull
	public final Button shareButton;

	private TextActionSheetBinding(
			@NonNull final LinearLayout rootView,
			@NonNull final TextView textView,
			@NonNull final Button dismissButton,
			@NonNull final Button copyButton,
			@NonNull final Button shareButton
	) {
		this.rootView = rootView;
		this.textView = textView;
		this.dismissButton = dismissButton;
		this.copyButton = copyButton;
		this.shareButton = shareButton;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static TextActionSheetBinding inflate(@NonNull final LayoutInflater inflater) {
		// Forwards with a null parent and attachToParent false, so no parent is ever touched.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static TextActionSheetBinding inflate(
			@NonNull final LayoutInflater inflater,
			@Nullable final ViewGroup parent,
			final boolean attachToParent) {
		final var root = inflater.inflate(
				R.layout.sheet_text_actions,
				parent,
				false
		);

		// When this overload is called with attachToParent true, parent must be non-null because
		// addView is called on it.
		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

	@NonNull
	public static TextActionSheetBinding bind(@NonNull final View view) {
		// id of the view being looked up; a missing view leaves the block with it
		int id;
		// The lookups run in the order sheetText, sheetDismiss, sheetCopy, sheetShare, and the
		// first absent id ends the search.
		missingId:
		{
			id = R.id.sheetText;
			final TextView textView = ViewBindings.findChildViewById(view, id);
			if (textView == null) {
				break missingId;
			}

			id = R.id.sheetDismiss;
			final Button dismissButton = ViewBindings.findChildViewById(view, id);
			if (dismissButton == null) {
				break missingId;
			}

			id = R.id.sheetCopy;
			final Button copyButton = ViewBindings.findChildViewById(view, id);
			if (copyButton == null) {
				break missingId;
			}

			id = R.id.sheetShare;
			final Button shareButton = ViewBindings.findChildViewById(view, id);
			if (shareButton == null) {
				break missingId;
			}

			// The root must be a LinearLayout or this cast throws ClassCastException.
			return new TextActionSheetBinding(
					(LinearLayout) view,
					textView,
					dismissButton,
					copyButton,
					shareButton
			);
		}

		// throw an exception naming the view that is not available
		final var resourceName = view.getResources().getResourceName(id);
		// getResourceName gives the id's package:type/name form, so the failure names the view.
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
