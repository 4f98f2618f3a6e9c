/*
 * Lets the user pick from a caller-owned ArrayList of symbol strings, showing one per row and
 * passing taps to a SymbolListener. The list is shared by reference, so getItemCount and each tap
 * read its current contents, and the caller must notify the adapter after changing it. Unlike
 * SymbolAdapter, the tapped string is looked up when the tap happens rather than captured at bind.
 */
package app.ui.adapters;

import checks.NullChecks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.binding.SymbolItemBinding;

import listeners.SymbolListener;

/**
 * Symbol list backed by an ArrayList held by reference. A tap reports holder.getAdapterPosition() and the entry at
 * the bound position.
 */
public final class SymbolPickerAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final ArrayList symbols;
    private final SymbolListener itemListener;

    public SymbolPickerAdapter(Context context, ArrayList symbols, SymbolListener recyclerViewItem) {

        NullChecks.checkNotNullParameter(context, "context");
        NullChecks.checkNotNullParameter(symbols, "symbols");
        NullChecks.checkNotNullParameter(recyclerViewItem, "recyclerViewItem");

        this.context = context;
        this.symbols = symbols;
        this.itemListener = recyclerViewItem;
    }

    private final void onItemClick(SymbolPickerViewHolder holder, int position, View view) {
        // The two positions come from different moments: adapterPosition is read now, while
        // position was fixed at bind. After a notified insert at index 0 that did not rebind this
        // row, adapterPosition is 3 but the string comes from index 2, which now holds a different
        // entry.
        int adapterPosition = holder.getAdapterPosition();
        String item = (String) this.symbols.get(position);
        // A null entry in the list throws here and never reaches the listener.
        NullChecks.checkNotNullExpressionValue(item, "get(...)");
        itemListener.onSymbolSelected(adapterPosition, item);
    }

    public void bindItem(SymbolPickerViewHolder holder, int position) {

        NullChecks.checkNotNullParameter(holder, "holder");
        holder.getBinding().textView.setText((CharSequence) symbols.get(position));

        holder.itemView.setOnClickListener(view -> onItemClick(holder, position, view));
    }

    @Override
    public SymbolPickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NullChecks.checkNotNullParameter(parent, "parent");
        SymbolItemBinding binding = SymbolItemBinding.inflate(LayoutInflater.from(context), parent, false);
        NullChecks.checkNotNullExpressionValue(binding, "inflate(...)");
        return new SymbolPickerViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return symbols.size();
    }

    /**
     * Static, so it holds no reference to the adapter; bindItem reaches the views through
     * getBinding.
     */
    public static final class SymbolPickerViewHolder extends RecyclerView.ViewHolder {

        private final SymbolItemBinding binding;

        public SymbolPickerViewHolder(SymbolItemBinding binding) {

            super(binding.getRoot());
            NullChecks.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final SymbolItemBinding getBinding() {
            return this.binding;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SymbolPickerViewHolder) holder, position);
    }
}
