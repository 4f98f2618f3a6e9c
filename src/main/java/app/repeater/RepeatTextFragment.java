/*
 * Repeats the user's text a chosen number of times and shows the result, either joined directly or
 * with each copy ending in a newline. The result can then be copied or shared. buildRepeatedText
 * recomputes the result from the input field, the count field and the switch, and both the Repeat
 * button and toggling the switch call it. repeatedText is the state shared between calls: it keeps
 * the last built result, and both buildRepeatedText and the Repeat button write it to the output
 * view. The listeners use the fields that bindViews sets, so onCreateView must run before any of
 * them fire.
 */
package app.repeater;

import com.pelvavex.statusdownloader.videodownloader.R;
import kotlin.text.StringsKt;
import app.binding.SettingsFormBinding;
import app.stylish.ClipboardHelper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

public final class RepeatTextFragment extends Fragment {

    // region -- members --

    private String repeatedText = "";

    private Activity activity;
    private SettingsFormBinding binding;
    //ui
    private EditText input, number;
    private TextView output;
    private SwitchCompat switchCompat;
    private ImageView close;

    // endregion


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must be an Activity; it is used for the clipboard helper and the
        // toasts.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = SettingsFormBinding.inflate(inflater, container, false);
        LinearLayout view = binding.getRoot();
        // Views are looked up by id on the binding's root rather than through binding fields.
        bindViews(view);
        return view;
    }


    // region -- bind views and set listeners --

    private void bindViews(View view) {
        input = view.findViewById(R.id.input);
        number = view.findViewById(R.id.number);
        output = view.findViewById(R.id.outputt);
        switchCompat = view.findViewById(R.id.switchh);
        close = view.findViewById(R.id.close);
        ClipboardHelper clipboardHelper = new ClipboardHelper(activity);
        Button btnRepeat = view.findViewById(R.id.buttonRepeat);
        ImageButton btnCopy = view.findViewById(R.id.copy);
        ImageButton btnShare = view.findViewById(R.id.share);
        btnRepeat.setOnClickListener(v -> {
            buildRepeatedText();
            // This sets the output even when buildRepeatedText returned early for a too-large
            // count, in which case the previous result is shown again.
            output.setText(repeatedText);
        });
        // Copy and share both read the text currently displayed in the output view, not
        // repeatedText.
        btnCopy.setOnClickListener(v -> clipboardHelper.copyText(output.getText().toString()));
        btnShare.setOnClickListener(v -> clipboardHelper.shareText(output.getText().toString()));
        // Toggling the switch rebuilds the result with the new separator, so "ab" with a count of
        // 2 changes from "abab" to "ab\nab\n".
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> buildRepeatedText());
        // tap removes the last character, long press clears the input
        close.setOnClickListener(v -> {
            int length = input.getText().length();
            if (length > 0) {
                input.getText().delete(length - 1, length);
            }
        });
        close.setOnLongClickListener(v -> {
            input.getText().clear();
            // Returning false leaves the long press unconsumed, so a tap may also fire on release;
            // by then the field is empty and the tap does nothing.
            return false;
        });
    }

    // endregion


    private void buildRepeatedText() {
        String text = input.getText().toString();
        String numberStr = number.getText().toString();
        // Input counts as empty if it has no characters or trimming leaves none; then the
        // output is left unchanged.
        if (StringsKt.trim((CharSequence) input.getText().toString()).toString().length() == 0 || text.length() == 0) {
            Toast.makeText(activity, R.string.empty_input_message, Toast.LENGTH_LONG)
                    .show();
        } else {
            // If the count field is empty, no result is built and the output shows the previous
            // repeatedText.
            if (numberStr.length() > 0) {
                int times;
                try {
                    times = Integer.parseInt(numberStr);
                } catch (NumberFormatException e) {
                    // a count that doesn't fit an int counts as too large
                    times = Integer.MAX_VALUE;
                }
                // Same limit as the text repeater's Repeat screen, so the result stays a size the
                // screen can hold; a larger count leaves the output unchanged.
                if (times > 9999) {
                    Toast.makeText(activity, R.string.repeat_too_large, Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder();
                // A zero or negative count runs the loop no times and gives "". For example, "ab"
                // with a count of 3 gives "ab\nab\nab\n" with the switch on and "ababab" with it
                // off.
                for (int i = 0; i < times; i++) {
                    // The switch is read on every pass of the loop, but it stays the same for the
                    // whole loop, so every copy gets the same separator.
                    if (switchCompat.isChecked()) {
                        stringBuilder.append(text + "\n");
                    } else {
                        stringBuilder.append(text);
                    }
                }
                repeatedText = stringBuilder.toString();
            }
            output.setText(repeatedText);
        }
    }

}
