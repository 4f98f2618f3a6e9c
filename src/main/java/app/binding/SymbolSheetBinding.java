/*
 * Binds sheet_symbols to a RadioGroup, a RecyclerView and delete and clear buttons. The
 * one-argument inflate forwards with no parent and no attaching. The three-argument inflate builds
 * the tree unattached, adds it on request and calls bind. bind resolves the four children in order
 * and throws a NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.pelvavex.statusdownloader.videodownloader.R;

public final class SymbolSheetBinding {

	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final RadioGroup radioGroupSym;

	@NonNull
	public final RecyclerView recyclerviewSheet;

	@NonNull
	public final Button deleteButton;

	@NonNull
	public final Button clearButton;

	private SymbolSheetBinding(
			@NonNull final LinearLayout rootView,
			@NonNull final RadioGroup radioGroupSym,
			@NonNull final RecyclerView recyclerviewSheet,
			@NonNull final Button deleteButton,
			@NonNull final Button clearButton
	) {
		this.rootView = rootView;
		this.radioGroupSym = radioGroupSym;
		this.recyclerviewSheet = recyclerviewSheet;
		this.deleteButton = deleteButton;
		this.clearButton = clearButton;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static SymbolSheetBinding inflate(@NonNull final LayoutInflater inflater) {
		// Forwards with a null parent and attachToParent false, so parent is never dereferenced
		// and the root's layout_ attributes get no parent params.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static SymbolSheetBinding inflate(
			@NonNull final LayoutInflater inflater,
			@Nullable final ViewGroup parent,
			final boolean attachToParent) {
		final var root = inflater.inflate(
				R.layout.sheet_symbols,
				parent,
				false
		);

		// When called directly with attachToParent true, parent must be non-null because addView
		// is called on it.
		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

	@NonNull
	public static SymbolSheetBinding bind(@NonNull final View view) {
		// id of the view being looked up; a missing view leaves the block with it
		int id;
		// The lookups run in the order radioGroupSym, recyclerviewSheet, sheetDelete, sheetClear,
		// so only the earliest missing id appears in the error.
		missingId:
		{
			id = R.id.radioGroupSym;
			final RadioGroup radioGroupSym = ViewBindings.findChildViewById(view, id);
			if (radioGroupSym == null) {
				break missingId;
			}

			id = R.id.recyclerviewSheet;
			final RecyclerView recyclerviewSheet = ViewBindings.findChildViewById(view, id);
			if (recyclerviewSheet == null) {
				break missingId;
			}

			// The sheetDelete and sheetClear ids fill deleteButton and clearButton.
			id = R.id.sheetDelete;
			final Button deleteButton = ViewBindings.findChildViewById(view, id);
			if (deleteButton == null) {
				break missingId;
			}

			id = R.id.sheetClear;
			final Button clearButton = ViewBindings.findChildViewById(view, id);
			if (clearButton == null) {
				break missingId;
			}

			// The root must be a LinearLayout or this cast throws ClassCastException.
			return new SymbolSheetBinding(
					(LinearLayout) view,
					radioGroupSym,
					recyclerviewSheet,
					deleteButton,
					clearButton
			);
		}

		// throw an exception naming the view that is not available
		final var resourceName = view.getResources().getResourceName(id);
		// The message carries the id's resource name rather than its int value.
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
