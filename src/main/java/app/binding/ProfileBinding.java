/*
 * Binds the fourteen child views of R.layout.fragment_text_tool, under a LinearLayout root, to
 * final fields whose names do not follow the ids they come from. inflate builds the tree and hands
 * its root to bind, and bind may also wrap a tree inflated elsewhere. bind looks up each id in a
 * fixed order and returns a binding only when all fourteen are found. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.pelvavex.statusdownloader.videodownloader.R;

public final class ProfileBinding {

	@NonNull
	private final LinearLayout rootView;

	/**
	 * imageView1 to imageView3 are bound from R.id.toolCopy1 to R.id.toolCopy3, in that order.
	 */
	@NonNull
	public final ImageView imageView1;

	@NonNull
	public final ImageView imageView2;

	@NonNull
	public final ImageView imageView3;

	/**
	 * imageView4 to imageView6 come from R.id.toolShare1 to R.id.toolShare3, and imageView7 from
	 * R.id.close.
	 */
	@NonNull
	public final ImageView imageView4;

	@NonNull
	public final ImageView imageView5;

	@NonNull
	public final ImageView imageView6;

	@NonNull
	public final ImageView imageView7;

	/**
	 * editText, divider and linearLayout come from R.id.toolInput, R.id.toolDivider and
	 * R.id.toolOutputs.
	 */
	@NonNull
	public final EditText editText;

	@NonNull
	public final View divider;

	@NonNull
	public final LinearLayout linearLayout;

	/**
	 * textView1 comes from R.id.reversedText, imageView8 from R.id.headerIcon, and textView2 and
	 * textView3 from R.id.mirroredText and R.id.mappedText.
	 */
	@NonNull
	public final TextView textView1;

	@NonNull
	public final ImageView imageView8;

	@NonNull
	public final TextView textView2;

	@NonNull
	public final TextView textView3;

	/**
	 * The ImageView parameters share one type, so bind must keep this order: swapping imageView1
	 * and imageView4 would compile yet bind the view from R.id.toolShare1 to imageView1.
	 */
	private ProfileBinding(
			@NonNull final LinearLayout rootView,
			@NonNull final ImageView imageView1,
			@NonNull final ImageView imageView2,
			@NonNull final ImageView imageView3,
			@NonNull final ImageView imageView4,
			@NonNull final ImageView imageView5,
			@NonNull final ImageView imageView6,
			@NonNull final ImageView imageView7,
			@NonNull final EditText editText,
			@NonNull final View divider,
			@NonNull final LinearLayout linearLayout,
			@NonNull final TextView textView1,
			@NonNull final ImageView imageView8,
			@NonNull final TextView textView2,
			@NonNull final TextView textView3
	) {
		this.rootView = rootView;
		this.imageView1 = imageView1;
		this.imageView2 = imageView2;
		this.imageView3 = imageView3;
		this.imageView4 = imageView4;
		this.imageView5 = imageView5;
		this.imageView6 = imageView6;
		this.imageView7 = imageView7;
		this.editText = editText;
		this.divider = divider;
		this.linearLayout = linearLayout;
		this.textView1 = textView1;
		this.imageView8 = imageView8;
		this.textView2 = textView2;
		this.textView3 = textView3;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ProfileBinding inflate(
			@NonNull final LayoutInflater inflater,
			@Nullable final ViewGroup parent,
			final boolean attachToParent) {
		// attachToRoot false makes inflate return the layout's root, which bind needs, instead of
		// parent.
		final var root = inflater.inflate(
				R.layout.fragment_text_tool,
				parent,
				false
		);

		// parent must be non-null when attachToParent is true, since addView is called on it.
		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

	@NonNull
	public static ProfileBinding bind(@NonNull final View view) {
		// id of the view being looked up; a missing view leaves the block with it
		int id;
		missingId:
		{
			// Lookup order differs from field numbering: headerIcon, bound to imageView8, is
			// checked after reversedText, so with both missing the message names reversedText.
			id = R.id.toolCopy1;
			final ImageView imageView1 = ViewBindings.findChildViewById(view, id);
			if (imageView1 == null) {
				break missingId;
			}

			id = R.id.toolCopy2;
			final ImageView imageView2 = ViewBindings.findChildViewById(view, id);
			if (imageView2 == null) {
				break missingId;
			}

			id = R.id.toolCopy3;
			final ImageView imageView3 = ViewBindings.findChildViewById(view, id);
			if (imageView3 == null) {
				break missingId;
			}

			id = R.id.toolShare1;
			final ImageView imageView4 = ViewBindings.findChildViewById(view, id);
			if (imageView4 == null) {
				break missingId;
			}

			id = R.id.toolShare2;
			final ImageView imageView5 = ViewBindings.findChildViewById(view, id);
			if (imageView5 == null) {
				break missingId;
			}

			id = R.id.toolShare3;
			final ImageView imageView6 = ViewBindings.findChildViewById(view, id);
			if (imageView6 == null) {
				break missingId;
			}

			id = R.id.close;
			final ImageView imageView7 = ViewBindings.findChildViewById(view, id);
			if (imageView7 == null) {
				break missingId;
			}

			id = R.id.toolInput;
			final EditText editText = ViewBindings.findChildViewById(view, id);
			if (editText == null) {
				break missingId;
			}

			id = R.id.toolDivider;
			final View divider = ViewBindings.findChildViewById(view, id);
			if (divider == null) {
				break missingId;
			}

			id = R.id.toolOutputs;
			final LinearLayout linearLayout = ViewBindings.findChildViewById(view, id);
			if (linearLayout == null) {
				break missingId;
			}

			id = R.id.reversedText;
			final TextView textView1 = ViewBindings.findChildViewById(view, id);
			if (textView1 == null) {
				break missingId;
			}

			id = R.id.headerIcon;
			final ImageView imageView8 = ViewBindings.findChildViewById(view, id);
			if (imageView8 == null) {
				break missingId;
			}

			id = R.id.mirroredText;
			final TextView textView2 = ViewBindings.findChildViewById(view, id);
			if (textView2 == null) {
				break missingId;
			}

			id = R.id.mappedText;
			final TextView textView3 = ViewBindings.findChildViewById(view, id);
			if (textView3 == null) {
				break missingId;
			}

			// The LinearLayout cast runs only after all fourteen lookups succeed, so a missing
			// child is reported ahead of a wrong root type.
			return new ProfileBinding(
					(LinearLayout) view,
					imageView1,
					imageView2,
					imageView3,
					imageView4,
					imageView5,
					imageView6,
					imageView7,
					editText,
					divider,
					linearLayout,
					textView1,
					imageView8,
					textView2,
					textView3
			);
		}

		// throw an exception naming the view that is not available
		final var resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
