/*
 * Shows an array of symbol strings, one per row, and reports taps to a SymbolListener with the
 * tapped row's position and symbol. The array is kept by reference, and its length sets the row
 * count.
 */
package app.ui.adapters;

import checks.NullChecks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.SymbolItemBinding;

import listeners.SymbolListener;

public final class SymbolAdapter extends RecyclerView.Adapter {

    private final String[] symbols;

    private final Context context;

    private final int columns;

    private final SymbolListener itemListener;

    public SymbolAdapter(Context context, int columns, String[] items, SymbolListener recyclerViewItem) {

        NullChecks.checkNotNullParameter(context, "context");
        NullChecks.checkNotNullParameter(items, "items");
        NullChecks.checkNotNullParameter(recyclerViewItem, "recyclerViewItem");

        this.context = context;
        this.columns = columns;
        this.symbols = items;
        this.itemListener = recyclerViewItem;
    }

    /**
     * Reports holder.getAdapterPosition(), read when the tap happens, together with the symbol captured when the
     * row was bound.
     */
    private final void onItemClick(SymbolViewHolder holder, String symbol, View view) {
        // getAdapterPosition gives RecyclerView.NO_POSITION (-1) when the holder has no current
        // adapter position, for example after its item was removed, and that value is passed on
        // unchanged.
        itemListener.onSymbolSelected(holder.getAdapterPosition(), symbol);
    }

    public void bindItem(SymbolViewHolder holder, int position) {

        NullChecks.checkNotNullParameter(holder, "holder");

        // Captured once per bind. The listener below replaces the previous one, so a reused holder
        // reports its current row's symbol.
        String symbol = symbols[position];
        holder.bindText(symbol);

        holder.itemView.setOnClickListener(view -> onItemClick(holder, symbol, view));
    }

    @Override
    public SymbolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        NullChecks.checkNotNullParameter(parent, "parent");

        // Inflated from the parent's context but not attached; RecyclerView attaches the root
        // itself.
        SymbolItemBinding binding = SymbolItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        NullChecks.checkNotNullExpressionValue(binding, "inflate(...)");

        return new SymbolViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return symbols.length;
    }

    public final class SymbolViewHolder extends RecyclerView.ViewHolder {
        private final SymbolItemBinding binding;

        public SymbolViewHolder(SymbolItemBinding binding) {

            super(binding.getRoot());
            NullChecks.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final void bindText(String symbol) {

            // The symbol must be non-null, so a null array entry throws here.
            NullChecks.checkNotNullParameter(symbol, "item");
            binding.textView.setText(symbol);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SymbolViewHolder) holder, position);
    }
}
