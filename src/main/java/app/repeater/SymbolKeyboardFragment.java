/*
 * Shows a text input above a list of styled renderings built by CharacterAdapter, plus a button
 * that deletes the last character on tap and clears the input on long press. onCreateView inflates
 * the binding. onViewCreated then caches its views, builds the adapter and wires the listeners.
 * The adapter and the digit string are static, so every instance shares them, and Companion
 * exposes them.
 */
package app.repeater;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.binding.SearchResultsBinding;
import app.stylish.DigitStyles;
import app.stylish.InputWatcher;
import app.ui.adapters.CharacterAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class SymbolKeyboardFragment extends Fragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Replaced each time a view is created, so it refers to the latest instance's adapter and
     * stays set after that view is destroyed.
     */
    private static CharacterAdapter adapter;
    /**
     * Passed to the adapter when one is built in onViewCreated; setDigits swaps the static value
     * for later reads.
     */
    private static String digits = "0123456789";
    private SearchResultsBinding binding;
    /**
     * The image view that serves as both backspace and clear button.
     */
    private ImageView close;
    private EditText inputText;
    private RecyclerView recyclerView;

    public static final String getDigits() {
        return digits;
    }

    public static final CharacterAdapter getAdapter() {
        return adapter;
    }

    public static final void setDigits(String str) {
        digits = str;
    }

    private final SearchResultsBinding getBinding() {
        SearchResultsBinding searchResultsBinding = this.binding;
        Intrinsics.checkNotNull(searchResultsBinding);
        return searchResultsBinding;
    }

    private static final void onBackspaceClick(SymbolKeyboardFragment fragment, View view) {
        EditText editText = fragment.inputText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("inputText");
            editText = null;
        }
        // For example, text "abc" has length 3, so delete(2, 3) removes just the "c"; empty text
        // is left alone.
        int length = editText.getText().length();
        if (length > 0) {
            EditText editText2 = fragment.inputText;
            if (editText2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("inputText");
                editText2 = null;
            }
            editText2.getText().delete(length - 1, length);
        }
    }

    private static final boolean onClearLongClick(SymbolKeyboardFragment fragment, View view) {
        EditText editText = fragment.inputText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("inputText");
            editText = null;
        }
        editText.getText().clear();
        // Returning false leaves the long press unconsumed, so the click handler may also run; on
        // the now-empty text it deletes nothing.
        return false;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        this.binding = SearchResultsBinding.inflate(inflater, container, false);
        LinearLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Only the binding is cleared; the cached inputText, recyclerView and close fields keep
        // the old views until the next onViewCreated.
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Caches the three views so the static click handlers can reach them through the fragment.
        this.inputText = getBinding().editText;
        this.recyclerView = getBinding().recyclerView;
        this.close = getBinding().imageView1;
        RecyclerView recyclerView = this.recyclerView;
        ImageView closeView = null;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recycler_view");
            recyclerView = null;
        }
        Context context = getContext();
        // The default LinearLayoutManager lays the list out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        // Built from the DigitStyles labels and symbol tables and the current static digits, then
        // stored in the static field before being attached.
        adapter = new CharacterAdapter(requireContext, DigitStyles.INSTANCE.getDigitLabels(), DigitStyles.INSTANCE.getSymbolTables(), digits, 1);
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recycler_view");
            recyclerView2 = null;
        }
        recyclerView2.setAdapter(adapter);
        EditText editText2 = this.inputText;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("inputText");
            editText2 = null;
        }
        // Typed text goes through InputWatcher; this class does not itself push input to the
        // adapter.
        editText2.addTextChangedListener(new InputWatcher());
        ImageView imageView = this.close;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("close");
            imageView = null;
        }
        // Tap and long press share the close view: a tap deletes one character and a long press
        // clears everything.
        imageView.setOnClickListener(clicked -> onBackspaceClick(this, clicked));
        ImageView imageView2 = this.close;
        if (imageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("close");
        } else {
            closeView = imageView2;
        }
        closeView.setOnLongClickListener(clicked -> onClearLongClick(this, clicked));
    }

    public static final class Companion {
        /**
         * Public constructor whose marker argument is ignored; it delegates to the private one and
         * is used only by the static Companion field.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getDigits() {
            return SymbolKeyboardFragment.getDigits();
        }

        public final CharacterAdapter getAdapter() {
            return SymbolKeyboardFragment.getAdapter();
        }

        /**
         * Null is rejected here before delegating to the static setter.
         */
        public final void setDigits(String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            SymbolKeyboardFragment.setDigits(str);
        }

        private Companion() {
        }
    }
}
