/*
 * Holds typed references to the views of R.layout.item_emoji_card, whose root is a CardView, so
 * callers reach seven child views without repeated id lookups. inflate builds the tree, optionally
 * adds it to a parent and hands it to bind, and bind can also wrap a tree inflated elsewhere. bind
 * looks each child up by id in a fixed order. It either returns an instance with every field set
 * or throws at the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.pelvavex.statusdownloader.videodownloader.R;

public final class CardActionBinding {

	/**
	 * Same object as cardView: bind passes the root view for both parameters.
	 */
	@NonNull
	private final CardView rootView;

	@NonNull
	public final ImageButton imageButton1;

	@NonNull
	public final CardView cardView;

	@NonNull
	public final ImageButton imageButton2;

	@NonNull
	public final TextView textView1;

	@NonNull
	public final ImageButton imageButton3;

	@NonNull
	public final View divider;

	@NonNull
	public final LinearLayout linearLayout;

	@NonNull
	public final TextView textView2;

	/**
	 * Private, so instances come only from bind, after every lookup has succeeded; the fields are
	 * final and set once.
	 */
	private CardActionBinding(
			@NonNull final CardView rootView,
			@NonNull final ImageButton imageButton1,
			@NonNull final CardView cardView,
			@NonNull final ImageButton imageButton2,
			@NonNull final TextView textView1,
			@NonNull final ImageButton imageButton3,
			@NonNull final View divider,
			@NonNull final LinearLayout linearLayout,
			@NonNull final TextView textView2
	) {
		this.rootView = rootView;
		this.imageButton1 = imageButton1;
		this.cardView = cardView;
		this.imageButton2 = imageButton2;
		this.textView1 = textView1;
		this.imageButton3 = imageButton3;
		this.divider = divider;
		this.linearLayout = linearLayout;
		this.textView2 = textView2;
	}

	@NonNull
	public CardView getRoot() {
		return rootView;
	}

	@NonNull
	public static CardActionBinding inflate(
			@NonNull final LayoutInflater inflater,
			@Nullable final ViewGroup parent,
			final boolean attachToParent) {
		// attachToRoot is false so inflate returns the layout's own root, not parent, which is
		// what bind must receive; a non-null parent still lends its layout params.
		final var root = inflater.inflate(
				R.layout.item_emoji_card,
				parent,
				false
		);

		// When attachToParent is true, parent must not be null, because addView is called on it.
		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

	@NonNull
	public static CardActionBinding bind(@NonNull final View view) {
		// id of the view being looked up; a missing view leaves the block with it
		int id;
		missingId:
		{
			// The order here sets which id is reported when several are missing: if copy and
			// emojiText are both absent, the block breaks with id equal to R.id.copy.
			id = R.id.cardShare;
			final ImageButton imageButton1 = ViewBindings.findChildViewById(view, id);
			if (imageButton1 == null) {
				// The cast to CardView below runs only after cardShare is found, so a root of
				// another type has to pass this lookup before it fails with ClassCastException.
				break missingId;
			}

			// the root view is the card itself
			final var cardView = (CardView) view;

			id = R.id.copy;
			final ImageButton imageButton2 = ViewBindings.findChildViewById(view, id);
			if (imageButton2 == null) {
				break missingId;
			}

			id = R.id.emojiText;
			final TextView textView1 = ViewBindings.findChildViewById(view, id);
			if (textView1 == null) {
				break missingId;
			}

			id = R.id.favButton;
			final ImageButton imageButton3 = ViewBindings.findChildViewById(view, id);
			if (imageButton3 == null) {
				break missingId;
			}

			id = R.id.cardDivider;
			final View divider = ViewBindings.findChildViewById(view, id);
			if (divider == null) {
				break missingId;
			}

			id = R.id.cardButtons;
			final LinearLayout linearLayout = ViewBindings.findChildViewById(view, id);
			if (linearLayout == null) {
				break missingId;
			}

			id = R.id.emojiIndex;
			final TextView textView2 = ViewBindings.findChildViewById(view, id);
			if (textView2 == null) {
				break missingId;
			}

			return new CardActionBinding(
					cardView,
					imageButton1,
					cardView,
					imageButton2,
					textView1,
					imageButton3,
					divider,
					linearLayout,
					textView2
			);
		}

		// throw an exception naming the view that is not available
		final var resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
