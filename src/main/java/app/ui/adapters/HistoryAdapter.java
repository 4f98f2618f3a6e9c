/*
 * Shows a list of history strings, each with a 1-based number and copy, share and text-action
 * buttons. The adapter owns its list: setItems copies the caller's entries in and rebinds
 * everything. Later changes to the caller's list are not seen until setItems runs again. The list
 * starts empty, so no rows appear before the first setItems.
 */
package app.ui.adapters;

import checks.NullChecks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.binding.HistoryItemBinding;

import app.stylish.ClipboardHelper;

import app.stylish.SymbolSheet;

public final class HistoryAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final ArrayList items;

    public HistoryAdapter(Context activity) {

        NullChecks.checkNotNullParameter(activity, "activity");

        this.context = activity;
        this.items = new ArrayList();
    }

    private final void onCopyClick(ClipboardHelper clipboardHelper, String str, View view) {
        clipboardHelper.copy(str);
    }

    private final void onShareClick(ClipboardHelper clipboardHelper, String str, View view) {
        clipboardHelper.share(str);
    }

    private final void onTextActionsClick(HistoryAdapter historyAdapter, String str, View view) {
        new SymbolSheet(context).showTextActions(str);
    }

    public void bindItem(HistoryViewHolder holder, int position) {

        NullChecks.checkNotNullParameter(holder, "holder");

        // Entries must be Strings or the cast fails, and a null entry makes the check below throw.
        Object obj = items.get(position);
        NullChecks.checkNotNullExpressionValue(obj, "get(...)");

        String str = (String) obj;
        holder.getBinding().textView.setText(str);
        // The selected state lets a marquee-ellipsized TextView scroll long text.
        holder.getBinding().textView.setSelected(true);

        holder.getBinding().indexText.setText(String.valueOf(position + 1));

        ClipboardHelper clipboardHelper = new ClipboardHelper(context);
        // The listeners capture this bind's string and are replaced on rebind, so a reused holder
        // acts on its current row.
        holder.getBinding().copyButton.setOnClickListener(view -> onCopyClick(clipboardHelper, str, view));
        holder.getBinding().shareButton.setOnClickListener(view -> onShareClick(clipboardHelper, str, view));
        holder.getBinding().searchButton.setOnClickListener(view -> onTextActionsClick(this, str, view));
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        NullChecks.checkNotNullParameter(parent, "parent");
        HistoryItemBinding binding = HistoryItemBinding.inflate(LayoutInflater.from(context), parent, false);
        NullChecks.checkNotNullExpressionValue(binding, "inflate(...)");
        return new HistoryViewHolder(binding);
    }

    public final void setItems(ArrayList list) {

        NullChecks.checkNotNullParameter(list, "list");
        // Cleared first so the new contents replace the old ones rather than extend them; an empty
        // list empties the view.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class HistoryViewHolder extends RecyclerView.ViewHolder {
        private final HistoryItemBinding binding;

        public HistoryViewHolder(HistoryItemBinding binding) {

            super(binding.getRoot());

            NullChecks.checkNotNullParameter(binding, "binding");

            this.binding = binding;
        }

        public final HistoryItemBinding getBinding() {
            return this.binding;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((HistoryViewHolder) holder, position);
    }
}
