/*
 * Shows a replaceable list of strings in history-item rows. updateItems swaps the whole list and
 * redraws every row. Each bind wires the row's copy button, share button and tap to that row's
 * text, hides the search button and shows position plus one as the index.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.binding.HistoryItemBinding;
import app.stylish.ClipboardHelper;
import listeners.OnTextSelectedListener;

/**
 * The styled variants of one text, each with copy and share. A tap on a row hands its text to the
 * listener, when one is set.
 */
public final class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.StyleViewHolder> {

    private final Context context;
    private final ArrayList<String> items = new ArrayList<>();
    private OnTextSelectedListener listener;

    public StyleAdapter(Context context) {
        this.context = context;
    }

    public final void setOnTextSelectedListener(OnTextSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The elements are added to the adapter's own list, so later changes to the caller's list
     * appear only after another updateItems call.
     */
    public final void updateItems(List list) {
        items.clear();
        items.addAll(list);
        // A full refresh with no per-item animation, since the old and new lists are never
        // compared.
        notifyDataSetChanged();
    }

    @Override
    public StyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StyleViewHolder(HistoryItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(StyleViewHolder holder, int position) {
        String text = items.get(position);
        // A new ClipboardHelper is made on each bind; it holds only the adapter's context.
        ClipboardHelper clipboardHelper = new ClipboardHelper(context);
        holder.binding.indexText.setText(String.valueOf(position + 1));
        holder.binding.textView.setText(text);
        holder.binding.searchButton.setVisibility(View.GONE);
        // These lambdas capture this row's text, so a recycled holder rebound to another position
        // gets new listeners carrying the new text.
        holder.binding.copyButton.setOnClickListener(view -> clipboardHelper.copy(text));
        holder.binding.shareButton.setOnClickListener(view -> clipboardHelper.share(text));
        holder.itemView.setOnClickListener(view -> {
            // The listener is read when the tap happens, not at bind time. Setting it after rows
            // are bound still takes effect, and a null listener makes taps do nothing.
            if (listener != null) {
                listener.onTextSubmitted(text);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class StyleViewHolder extends RecyclerView.ViewHolder {
        final HistoryItemBinding binding;

        StyleViewHolder(HistoryItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
