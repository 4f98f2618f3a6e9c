/*
 * Binds item_symbol, whose root is itself the only view, a single TextView. inflate creates it
 * unattached, adds it to the parent on request and calls bind. bind wraps the root without any
 * child lookup, so rootView and textView always refer to the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.pelvavex.statusdownloader.videodownloader.R;

public final class SymbolItemBinding {

	@NonNull
	private final TextView rootView;

	@NonNull
	public final TextView textView;

	private SymbolItemBinding(
			@NonNull final TextView rootView,
			@NonNull final TextView textView
	) {
		this.rootView = rootView;
		this.textView = textView;
	}

	@NonNull
	public TextView getRoot() {
		return rootView;
	}

	@NonNull
	public static SymbolItemBinding inflate(
			@NonNull final LayoutInflater inflater,
			@Nullable final ViewGroup parent,
			final boolean attachToParent) {
		final var root = inflater.inflate(
				R.layout.item_symbol,
				parent,
				false
		);

		// When attachToParent is true, parent must be non-null because addView is called on it.
		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

	@NonNull
	public static SymbolItemBinding bind(@NonNull final View view) {
		// A null view is rejected with the message rootView before any cast is attempted.
		if (view == null) {
			throw new NullPointerException("rootView");
		}

		// The root cast to TextView fills both fields, and a root of any other class throws
		// ClassCastException.
		return new SymbolItemBinding(
				(TextView) view,
				(TextView) view
		);
	}
}
