/*
 * Wraps R.layout.fragment_stylish_list, whose root is itself a RecyclerView, so bind only casts
 * the root and does no id lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvavex.statusdownloader.videodownloader.R;

public final class RecyclerListBinding {

	@NonNull
	private final RecyclerView rootView;

	/**
	 * Same object as rootView; bind passes the one RecyclerView for both.
	 */
	@NonNull
	public final RecyclerView recyclerView;

	private RecyclerListBinding(
			@NonNull final RecyclerView rootView,
			@NonNull final RecyclerView recyclerView
	) {
		this.rootView = rootView;
		this.recyclerView = recyclerView;
	}

	@NonNull
	public RecyclerView getRoot() {
		return rootView;
	}

	@NonNull
	public static RecyclerListBinding inflate(
			@NonNull final LayoutInflater inflater,
			@Nullable final ViewGroup parent,
			final boolean attachToParent) {
		final var root = inflater.inflate(
				R.layout.fragment_stylish_list,
				parent,
				false
		);

		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

	@NonNull
	public static RecyclerListBinding bind(@NonNull final View view) {
		// Checks null despite the annotation, so a null view throws with the message rootView
		// instead of producing a binding whose fields are null.
		if (view == null) {
			throw new NullPointerException("rootView");
		}

		// cast the view to the root object
		final var recyclerView = (RecyclerView) view;

		// A root of another type fails with ClassCastException at the cast above.
		return new RecyclerListBinding(
				recyclerView,
				recyclerView
		);
	}
}
