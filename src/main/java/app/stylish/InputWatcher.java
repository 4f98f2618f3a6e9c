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

    /**
     * Runs after onTextChanged on every edit, so it replaces the digits set there with
     * "0123456789" before refreshing the list.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        V7.l_2.e(editable, "editable");

        SymbolKeyboardFragment.Companion companion = SymbolKeyboardFragment.Companion;
        companion.setDigits("0123456789");

        RecyclerView.h_2 adapter = companion.getAdapter();
        if (adapter != null) {
            adapter.l();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        V7.l_2.e(charSequence, "charSequence");
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        V7.l_2.e(charSequence, "charSequence");

        // Empty input is stored as a single space rather than an empty string, and the list is
        // refreshed at once.
        if (charSequence.length() == 0) {
            SymbolKeyboardFragment.Companion companion = SymbolKeyboardFragment.Companion;
            companion.setDigits(" ");

            CharacterAdapter characterAdapter = companion.getAdapter();
            if (characterAdapter != null) {
                characterAdapter.updateQuery(companion.getDigits(), 1);
            }

            RecyclerView.h_2 adapter = companion.getAdapter();
            if (adapter != null) {
                adapter.l();
            }
        } else if (charSequence.length() > 0) {
            SymbolKeyboardFragment.Companion companion = SymbolKeyboardFragment.Companion;
            // The typed text becomes the query. The list refresh for this case happens in
            // afterTextChanged.
            companion.setDigits(charSequence.toString());

            CharacterAdapter characterAdapter = companion.getAdapter();
            if (characterAdapter != null) {
                characterAdapter.updateQuery(companion.getDigits(), 1);
            }
        }
    }
}
