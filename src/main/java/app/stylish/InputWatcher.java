/*
 * Feeds the text typed in a field into the shared state on SymbolKeyboardFragment.Companion and
 * refreshes that state's list adapter. Android calls onTextChanged before afterTextChanged for
 * each edit. onTextChanged stores the text as digits and passes it to updateQuery, then
 * afterTextChanged sets digits to "0123456789" and notifies the adapter. After every edit, digits
 * therefore holds the ten digits, whatever query was just sent.
 */
package app.stylish;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.recyclerview.widget.RecyclerView;

import app.repeater.SymbolKeyboardFragment;
import app.ui.adapters.CharacterAdapter;

/**
 * A TextWatcher implementation that passes the typed text to the symbol list
 * and refreshes its adapter.
 */
public final class InputWatcher implements TextWatcher {

    @Override
    public void afterTextChanged(Editable editable) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(editable, "editable");

        SymbolKeyboardFragment.Companion companion = SymbolKeyboardFragment.Companion;
        companion.setDigits("0123456789");

        // The adapter may not be set yet, and the refresh is skipped in that case.
        RecyclerView.Adapter adapter = companion.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "charSequence");
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "charSequence");

        // Empty text is stored as a single space, so updateQuery never receives an empty string.
        // This branch also refreshes the list itself.
        if (charSequence.length() == 0) {
            SymbolKeyboardFragment.Companion companion = SymbolKeyboardFragment.Companion;
            companion.setDigits(" ");

            CharacterAdapter characterAdapter = companion.getAdapter();
            if (characterAdapter != null) {
                characterAdapter.updateQuery(companion.getDigits(), 1);
            }

            RecyclerView.Adapter adapter = companion.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (charSequence.length() > 0) {
            SymbolKeyboardFragment.Companion companion = SymbolKeyboardFragment.Companion;
            companion.setDigits(charSequence.toString());

            CharacterAdapter characterAdapter = companion.getAdapter();
            if (characterAdapter != null) {
                characterAdapter.updateQuery(companion.getDigits(), 1);
            }
        }
    }
}
