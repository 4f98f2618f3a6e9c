/*
 * Lists one row per entry of symbols. Each row shows the current query rewritten through the digit
 * style table at the row's position, plus share, copy and text-action buttons that act on the
 * rewritten text. mapChars keeps only the query's digits and replaces each with its styled form. A
 * query of exactly one space instead puts all ten styled digits into the row's index label as a
 * preview. updateQuery swaps the query and rebinds every row.
 */
package app.ui.adapters;

import checks.NullChecks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import app.binding.CharacterItemBinding;

import app.stylish.ClipboardHelper;
import app.stylish.DigitStyles;

import app.stylish.SymbolSheet;

public final class CharacterAdapter extends RecyclerView.Adapter {

    private Context context;
    private int position;
    private String query;
    private String[] symbols;
    private String[][] table;
    private int columns;

    public CharacterAdapter(
        Context context,
        String[] symbols,
        String[][] table,
        String query,
        int columns) {

        NullChecks.checkNotNullParameter(context, "context");
        NullChecks.checkNotNullParameter(symbols, "strArr");
        NullChecks.checkNotNullParameter(table, "strArr2");
        NullChecks.checkNotNullParameter(query, "str");

        this.context = context;
        this.query = query;
        this.table = table;
        this.symbols = symbols;
        this.columns = columns;
    }

    private final void onShareClick(ClipboardHelper clipboardHelper, String str, View view) {
            clipboardHelper.share(str);
        }

        private final void onCopyClick(ClipboardHelper clipboardHelper, String str, View view) {
            clipboardHelper.copy(str);
        }

        private final void onTextActionsClick(CharacterAdapter characterAdapter, String str, View view) {
            new SymbolSheet(context).showTextActions(str);
        }

    // Replaces each character by the style entry at its offset from '0'.
    private final String mapChars(char[] chars, String[] strArr) {
        StringBuilder builder = new StringBuilder();
        for (char ch : chars) {
            int index = ch - '0';
            // Keeps only '0' to '9': below '0' the index is negative, and above '9' the second
            // test fails. For "a1b2" the result is strArr[1] + strArr[2]; input with no digits
            // gives "".
            if (index >= 0 && ch <= '9') {
                builder.append(strArr[index]);
            }
        }
        String sb = builder.toString();
        NullChecks.checkNotNullExpressionValue(sb, "toString(...)");
        return sb;
    }

    /**
     * Row positions run up to symbols.length - 1 and each one indexes getSymbolTables(), so that
     * array must be at least as long as symbols. Each table needs an entry at every digit index
     * that occurs in the text.
     */
    public void bindItem(CharacterViewHolder holder, int position) {

        NullChecks.checkNotNullParameter(holder, "holder");
        holder.getBinding().indexText.setText(String.valueOf(position + 1));
        // Cleared here so a query that sets no mapped text leaves none from an earlier bind.
        holder.getBinding().mappedText.setText("");

        this.position = position;
        ClipboardHelper clipboardHelper = new ClipboardHelper(this.context);

        // The preview overwrites the row number set above, so in this mode the index label shows
        // styled digits instead.
        if (NullChecks.areEqual(query, " ")) {

            char[] charArray = "0123456789".toCharArray();
            NullChecks.checkNotNullExpressionValue(charArray, "toCharArray(...)");

            String[][] strArr2 = DigitStyles.INSTANCE.getSymbolTables();
            String str2 = mapChars(charArray, strArr2[position]);

            holder.getBinding().indexText.setText(str2);

        } else if (query.length() > 0) {

            // Any other non-empty query fills mappedText; an empty query leaves it at the "" set
            // above.
            char[] charArray2 = query.toLowerCase(Locale.ROOT)
                .toCharArray();
            NullChecks.checkNotNullExpressionValue(charArray2, "toCharArray(...)");

            String[][] strArr4 = DigitStyles.INSTANCE.getSymbolTables();
            String str3 = mapChars(charArray2, strArr4[position]);

            holder.getBinding().mappedText.setText(str3);
        }

        // Recomputed on every bind, whichever branch ran. A query without digits, including " ",
        // gives the buttons an empty string.
        char[] charArray3 = query.toLowerCase(Locale.ROOT)
            .toCharArray();
        NullChecks.checkNotNullExpressionValue(charArray3, "toCharArray(...)");

        String[][] strArr6 = DigitStyles.INSTANCE.getSymbolTables();

        String str4 = mapChars(charArray3, strArr6[position]);

        // The listeners capture this bind's str4 and clipboardHelper and are replaced on each
        // rebind, so a reused holder never acts on an earlier row's text.
        holder.getBinding().shareButton.setOnClickListener(view -> onShareClick(clipboardHelper, str4, view));
        holder.getBinding().copyButton.setOnClickListener(view -> onCopyClick(clipboardHelper, str4, view));
        holder.getBinding().searchButton.setOnClickListener(view -> onTextActionsClick(this, str4, view));
    }

    @Override
    public CharacterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NullChecks.checkNotNullParameter(parent, "parent");
        CharacterItemBinding binding = CharacterItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        NullChecks.checkNotNullExpressionValue(binding, "inflate(...)");
        return new CharacterViewHolder(binding);
    }

    public final void updateQuery(String query, int columns) {

        NullChecks.checkNotNullParameter(query, "str");

        // getItemCount depends only on symbols, so the row count stays the same and only the rows'
        // text changes.
        this.query = query;
        this.columns = columns;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return symbols.length;
    }

    public final class CharacterViewHolder extends RecyclerView.ViewHolder {
        private final CharacterItemBinding binding;

        public CharacterViewHolder(CharacterItemBinding binding) {

            super(binding.getRoot());

            NullChecks.checkNotNullParameter(binding, "binding");

            this.binding = binding;
        }

        public final CharacterItemBinding getBinding() {
            return this.binding;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CharacterViewHolder) holder, position);
    }
}
