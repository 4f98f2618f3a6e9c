/*
 * Binds nine child views of R.layout.fragment_repeat_text, under a LinearLayout root, to final
 * fields: a button, a switch, two EditTexts, a TextView, two ImageButtons and two ImageViews.
 * inflate creates the tree and passes its root to bind, and bind may also wrap an existing tree.
 * bind finds each id in a fixed order and returns a binding only when all nine are present.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import com.pelvavex.statusdownloader.videodownloader.R;

public final class SettingsFormBinding {

	@NonNull
	private final LinearLayout rootView;

	/**
	 * button comes from R.id.buttonRepeat, imageView1 from R.id.close and imageButton1 from
	 * R.id.copy.
	 */
	@NonNull
	public final AppCompatButton button;

	@NonNull
	public final ImageView imageView1;

	@NonNull
	public final ImageButton imageButton1;

	/**
	 * editText1 comes from R.id.input, switchCompat from R.id.switchh and editText2 from
	 * R.id.number.
	 */
	@NonNull
	public final EditText editText1;

	@NonNull
	public final SwitchCompat switchCompat;

	@NonNull
	public final EditText editText2;

	/**
	 * textView1 comes from R.id.outputt, imageButton2 from R.id.share and imageView2 from
	 * R.id.headerIcon.
	 */
	@NonNull
	public final TextView textView1;

	@NonNull
	public final ImageButton imageButton2;

	@NonNull
	public final ImageView imageView2;

	/**
	 * The EditText, ImageButton and ImageView parameters each come in pairs of one type, so bind
	 * must keep this order; swapping editText1 and editText2 would compile but cross the two
	 * fields.
	 */
	private SettingsFormBinding(
			@NonNull final LinearLayout rootView,
			@NonNull final AppCompatButton button,
			@NonNull final ImageView imageView1,
			@NonNull final ImageButton imageButton1,
			@NonNull final EditText editText1,
			@NonNull final SwitchCompat switchCompat,
			@NonNull final EditText editText2,
			@NonNull final TextView textView1,
			@NonNull final ImageButton imageButton2,
			@NonNull final ImageView imageView2
	) {
		this.rootView = rootView;
		this.button = button;
		this.imageView1 = imageView1;
		this.imageButton1 = imageButton1;
		this.editText1 = editText1;
		this.switchCompat = switchCompat;
		this.editText2 = editText2;
		this.textView1 = textView1;
		this.imageButton2 = imageButton2;
		this.imageView2 = imageView2;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static SettingsFormBinding inflate(
			@NonNull final LayoutInflater inflater,
			@Nullable final ViewGroup parent,
			final boolean attachToParent) {
		// attachToRoot false returns the layout's own root, the view bind needs, not parent.
		final var root = inflater.inflate(
				R.layout.fragment_repeat_text,
				parent,
				false
		);

		// parent must not be null when attachToParent is true.
		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

	@NonNull
	public static SettingsFormBinding bind(@NonNull final View view) {
		// id of the view being looked up; a missing view leaves the block with it
		int id;
		missingId:
		{
			// Lookups follow this order, not field order; if input and number are both missing,
			// the break happens with id equal to R.id.input.
			id = R.id.buttonRepeat;
			final AppCompatButton button = ViewBindings.findChildViewById(view, id);
			if (button == null) {
				break missingId;
			}

			id = R.id.close;
			final ImageView imageView1 = ViewBindings.findChildViewById(view, id);
			if (imageView1 == null) {
				break missingId;
			}

			id = R.id.copy;
			final ImageButton imageButton1 = ViewBindings.findChildViewById(view, id);
			if (imageButton1 == null) {
				break missingId;
			}

			id = R.id.input;
			final EditText editText1 = ViewBindings.findChildViewById(view, id);
			if (editText1 == null) {
				break missingId;
			}

			id = R.id.switchh;
			final SwitchCompat switchCompat = ViewBindings.findChildViewById(view, id);
			if (switchCompat == null) {
				break missingId;
			}

			id = R.id.number;
			final EditText editText2 = ViewBindings.findChildViewById(view, id);
			if (editText2 == null) {
				break missingId;
			}

			id = R.id.outputt;
			final TextView textView1 = ViewBindings.findChildViewById(view, id);
			if (textView1 == null) {
				break missingId;
			}

			id = R.id.share;
			final ImageButton imageButton2 = ViewBindings.findChildViewById(view, id);
			if (imageButton2 == null) {
				break missingId;
			}

			id = R.id.headerIcon;
			final ImageView imageView2 = ViewBindings.findChildViewById(view, id);
			if (imageView2 == null) {
				break missingId;
			}

			// The LinearLayout cast comes only after all nine lookups pass, so missing children
			// are reported before a wrong root type.
			return new SettingsFormBinding(
					(LinearLayout) view,
					button,
					imageView1,
					imageButton1,
					editText1,
					switchCompat,
					editText2,
					textView1,
					imageButton2,
					imageView2
			);
		}

		// throw an exception naming the view that is not available
		final var resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
