/*
 * Binds the views of R.layout.fragment_stylish_home, whose root is a NestedScrollView, to 34 final
 * fields: eleven ImageViews, twelve CardViews and eleven TextViews, each found by the id of the
 * same name. inflate creates the tree and passes its root to bind, and bind may also be called on
 * a tree inflated elsewhere. bind runs the lookups one after another in a fixed order and builds
 * the object only when all of them succeed. Otherwise it throws a NullPointerException naming the
 * first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.pelvavex.statusdownloader.videodownloader.R;

public final class DetailScreenBinding {

	/**
	 * Root of the inflated tree; bind casts the passed view to NestedScrollView, so a root of any
	 * other type fails there.
	 */
	@NonNull
	private final NestedScrollView rootView;

	/**
	 * icon1 to icon11 are bound from R.id.icon1 to R.id.icon11 with matching numbers.
	 */
	@NonNull
	public final ImageView icon1;

	@NonNull
	public final ImageView icon2;

	@NonNull
	public final ImageView icon3;

	@NonNull
	public final ImageView icon4;

	@NonNull
	public final ImageView icon5;

	@NonNull
	public final ImageView icon6;

	@NonNull
	public final ImageView icon7;

	@NonNull
	public final ImageView icon8;

	@NonNull
	public final ImageView icon9;

	@NonNull
	public final ImageView icon10;

	@NonNull
	public final ImageView icon11;

	/**
	 * card1 to card12 come from R.id.card1 to R.id.card12; this binding has twelve cards but only
	 * eleven icons and eleven texts, so card12 has no numbered icon or text beside it here.
	 */
	@NonNull
	public final CardView card1;

	@NonNull
	public final CardView card2;

	@NonNull
	public final CardView card3;

	@NonNull
	public final CardView card4;

	@NonNull
	public final CardView card5;

	@NonNull
	public final CardView card6;

	@NonNull
	public final CardView card7;

	@NonNull
	public final CardView card8;

	@NonNull
	public final CardView card9;

	@NonNull
	public final CardView card10;

	@NonNull
	public final CardView card11;

	@NonNull
	public final CardView card12;

	/**
	 * text1 to text11 come from R.id.text1 to R.id.text11.
	 */
	@NonNull
	public final TextView text1;

	@NonNull
	public final TextView text2;

	@NonNull
	public final TextView text3;

	@NonNull
	public final TextView text4;

	@NonNull
	public final TextView text5;

	@NonNull
	public final TextView text6;

	@NonNull
	public final TextView text7;

	@NonNull
	public final TextView text8;

	@NonNull
	public final TextView text9;

	@NonNull
	public final TextView text10;

	@NonNull
	public final TextView text11;

	/**
	 * Parameters come in runs of one type, so bind must pass them in exactly this order: swapping,
	 * say, icon3 and icon4 would still compile but bind each field to the other's view.
	 */
	private DetailScreenBinding(
			@NonNull final NestedScrollView rootView,
			@NonNull final ImageView icon1,
			@NonNull final ImageView icon2,
			@NonNull final ImageView icon3,
			@NonNull final ImageView icon4,
			@NonNull final ImageView icon5,
			@NonNull final ImageView icon6,
			@NonNull final ImageView icon7,
			@NonNull final ImageView icon8,
			@NonNull final ImageView icon9,
			@NonNull final ImageView icon10,
			@NonNull final ImageView icon11,
			@NonNull final CardView card1,
			@NonNull final CardView card2,
			@NonNull final CardView card3,
			@NonNull final CardView card4,
			@NonNull final CardView card5,
			@NonNull final CardView card6,
			@NonNull final CardView card7,
			@NonNull final CardView card8,
			@NonNull final CardView card9,
			@NonNull final CardView card10,
			@NonNull final CardView card11,
			@NonNull final CardView card12,
			@NonNull final TextView text1,
			@NonNull final TextView text2,
			@NonNull final TextView text3,
			@NonNull final TextView text4,
			@NonNull final TextView text5,
			@NonNull final TextView text6,
			@NonNull final TextView text7,
			@NonNull final TextView text8,
			@NonNull final TextView text9,
			@NonNull final TextView text10,
			@NonNull final TextView text11
	) {
		// Each field is assigned once here and, being final, keeps that view for the life of the
		// binding.
		this.rootView = rootView;
		this.icon1 = icon1;
		this.icon2 = icon2;
		this.icon3 = icon3;
		this.icon4 = icon4;
		this.icon5 = icon5;
		this.icon6 = icon6;
		this.icon7 = icon7;
		this.icon8 = icon8;
		this.icon9 = icon9;
		this.icon10 = icon10;
		this.icon11 = icon11;
		this.card1 = card1;
		this.card2 = card2;
		this.card3 = card3;
		this.card4 = card4;
		this.card5 = card5;
		this.card6 = card6;
		this.card7 = card7;
		this.card8 = card8;
		this.card9 = card9;
		this.card10 = card10;
		this.card11 = card11;
		this.card12 = card12;
		this.text1 = text1;
		this.text2 = text2;
		this.text3 = text3;
		this.text4 = text4;
		this.text5 = text5;
		this.text6 = text6;
		this.text7 = text7;
		this.text8 = text8;
		this.text9 = text9;
		this.text10 = text10;
		this.text11 = text11;
	}

	@NonNull
	public NestedScrollView getRoot() {
		// Returns the same NestedScrollView that was passed to bind, not a copy.
		return rootView;
	}

	@NonNull
	public static DetailScreenBinding inflate(
			@NonNull final LayoutInflater inflater,
			@Nullable final ViewGroup parent,
			final boolean attachToParent) {
		// With attachToRoot false the inflater returns the layout's root instead of parent, which
		// is the view bind expects; a non-null parent is still used for layout params.
		final var root = inflater.inflate(
				R.layout.fragment_stylish_home,
				parent,
				false
		);

		// Requires a non-null parent when attachToParent is true, since addView is called on it
		// directly.
		if (attachToParent) {
			parent.addView(root);
		}

		// Any id missing from the inflated layout makes this call throw, so inflate either returns
		// a full binding or fails.
		return bind(root);
	}

	@NonNull
	public static DetailScreenBinding bind(@NonNull final View view) {
		// id of the view being looked up; a missing view leaves the block with it
		int id;
		missingId:
		{
			// Icons are looked up first, then cards, then texts; when several are missing, the one
			// earliest in this order is the one reported.
			id = R.id.icon1;
			// findChildViewById searches below view and returns null when nothing there has the
			// id, which the check below turns into a break.
			final ImageView icon1 = ViewBindings.findChildViewById(view, id);
			if (icon1 == null) {
				break missingId;
			}

			id = R.id.icon2;
			final ImageView icon2 = ViewBindings.findChildViewById(view, id);
			if (icon2 == null) {
				break missingId;
			}

			id = R.id.icon3;
			final ImageView icon3 = ViewBindings.findChildViewById(view, id);
			if (icon3 == null) {
				break missingId;
			}

			id = R.id.icon4;
			final ImageView icon4 = ViewBindings.findChildViewById(view, id);
			if (icon4 == null) {
				break missingId;
			}

			id = R.id.icon5;
			final ImageView icon5 = ViewBindings.findChildViewById(view, id);
			if (icon5 == null) {
				break missingId;
			}

			id = R.id.icon6;
			final ImageView icon6 = ViewBindings.findChildViewById(view, id);
			if (icon6 == null) {
				break missingId;
			}

			id = R.id.icon7;
			final ImageView icon7 = ViewBindings.findChildViewById(view, id);
			if (icon7 == null) {
				break missingId;
			}

			id = R.id.icon8;
			final ImageView icon8 = ViewBindings.findChildViewById(view, id);
			if (icon8 == null) {
				break missingId;
			}

			id = R.id.icon9;
			final ImageView icon9 = ViewBindings.findChildViewById(view, id);
			if (icon9 == null) {
				break missingId;
			}

			id = R.id.icon10;
			final ImageView icon10 = ViewBindings.findChildViewById(view, id);
			if (icon10 == null) {
				break missingId;
			}

			id = R.id.icon11;
			final ImageView icon11 = ViewBindings.findChildViewById(view, id);
			if (icon11 == null) {
				break missingId;
			}

			// Reaching this point means all eleven icons were found; a missing card now leaves id
			// set to that card's id, e.g. R.id.card5 if card1 to card4 exist and card5 does not.
			id = R.id.card1;
			final CardView card1 = ViewBindings.findChildViewById(view, id);
			if (card1 == null) {
				break missingId;
			}

			id = R.id.card2;
			final CardView card2 = ViewBindings.findChildViewById(view, id);
			if (card2 == null) {
				break missingId;
			}

			id = R.id.card3;
			final CardView card3 = ViewBindings.findChildViewById(view, id);
			if (card3 == null) {
				break missingId;
			}

			id = R.id.card4;
			final CardView card4 = ViewBindings.findChildViewById(view, id);
			if (card4 == null) {
				break missingId;
			}

			id = R.id.card5;
			final CardView card5 = ViewBindings.findChildViewById(view, id);
			if (card5 == null) {
				break missingId;
			}

			id = R.id.card6;
			final CardView card6 = ViewBindings.findChildViewById(view, id);
			if (card6 == null) {
				break missingId;
			}

			id = R.id.card7;
			final CardView card7 = ViewBindings.findChildViewById(view, id);
			if (card7 == null) {
				break missingId;
			}

			id = R.id.card8;
			final CardView card8 = ViewBindings.findChildViewById(view, id);
			if (card8 == null) {
				break missingId;
			}

			id = R.id.card9;
			final CardView card9 = ViewBindings.findChildViewById(view, id);
			if (card9 == null) {
				break missingId;
			}

			id = R.id.card10;
			final CardView card10 = ViewBindings.findChildViewById(view, id);
			if (card10 == null) {
				break missingId;
			}

			id = R.id.card11;
			final CardView card11 = ViewBindings.findChildViewById(view, id);
			if (card11 == null) {
				break missingId;
			}

			id = R.id.card12;
			final CardView card12 = ViewBindings.findChildViewById(view, id);
			if (card12 == null) {
				break missingId;
			}

			// Texts are checked last, after all 23 icons and cards; a missing text is reported
			// only if every earlier lookup passed.
			id = R.id.text1;
			final TextView text1 = ViewBindings.findChildViewById(view, id);
			if (text1 == null) {
				break missingId;
			}

			id = R.id.text2;
			final TextView text2 = ViewBindings.findChildViewById(view, id);
			if (text2 == null) {
				break missingId;
			}

			id = R.id.text3;
			final TextView text3 = ViewBindings.findChildViewById(view, id);
			if (text3 == null) {
				break missingId;
			}

			id = R.id.text4;
			final TextView text4 = ViewBindings.findChildViewById(view, id);
			if (text4 == null) {
				break missingId;
			}

			id = R.id.text5;
			final TextView text5 = ViewBindings.findChildViewById(view, id);
			if (text5 == null) {
				break missingId;
			}

			id = R.id.text6;
			final TextView text6 = ViewBindings.findChildViewById(view, id);
			if (text6 == null) {
				break missingId;
			}

			id = R.id.text7;
			final TextView text7 = ViewBindings.findChildViewById(view, id);
			if (text7 == null) {
				break missingId;
			}

			id = R.id.text8;
			final TextView text8 = ViewBindings.findChildViewById(view, id);
			if (text8 == null) {
				break missingId;
			}

			id = R.id.text9;
			final TextView text9 = ViewBindings.findChildViewById(view, id);
			if (text9 == null) {
				break missingId;
			}

			id = R.id.text10;
			final TextView text10 = ViewBindings.findChildViewById(view, id);
			if (text10 == null) {
				break missingId;
			}

			id = R.id.text11;
			final TextView text11 = ViewBindings.findChildViewById(view, id);
			if (text11 == null) {
				break missingId;
			}

			// Only now, after all 34 lookups, is the root cast to NestedScrollView, so a layout
			// missing a child reports that child even when its root has the wrong type.
			return new DetailScreenBinding(
					(NestedScrollView) view,
					icon1,
					icon2,
					icon3,
					icon4,
					icon5,
					icon6,
					icon7,
					icon8,
					icon9,
					icon10,
					icon11,
					card1,
					card2,
					card3,
					card4,
					card5,
					card6,
					card7,
					card8,
					card9,
					card10,
					card11,
					card12,
					text1,
					text2,
					text3,
					text4,
					text5,
					text6,
					text7,
					text8,
					text9,
					text10,
					text11
			);
		}

		// throw an exception naming the view that is not available
		final var resourceName = view.getResources().getResourceName(id);
		// getResourceName gives the full name in package:type/entry form, so for the case traced
		// above the message ends with id/card5.
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
