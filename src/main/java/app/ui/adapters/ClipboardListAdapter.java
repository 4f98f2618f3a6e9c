/*
 * Shows each ClipboardModel from a caller-supplied list with a 1-based row number and copy and
 * share buttons for its text. The list is kept by reference, so getItemCount and each bind follow
 * the caller's later changes. Rows refresh only after the caller sends RecyclerView notify calls.
 * bindItem hands each model to its holder, which sets the text and wires the buttons.
 */
package app.ui.adapters;

import checks.NullChecks;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.binding.ClipboardItemBinding;

import app.stylish.ClipboardHelper;

import models.ClipboardModel;

public final class ClipboardListAdapter extends RecyclerView.Adapter {

    private final List clips;

    private final Activity activity;

    public ClipboardListAdapter(List list, Activity context) {

        NullChecks.checkNotNullParameter(list, "list");
        NullChecks.checkNotNullParameter(context, "context");

        this.clips = list;
        this.activity = context;
    }

    public void bindItem(final ClipboardViewHolder holder, int position) {

        NullChecks.checkNotNullParameter(holder, "holder");
        // Each list element must be a ClipboardModel, or the cast throws.
        holder.bindModel((ClipboardModel) clips.get(position));
    }

    @Override
    public ClipboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        NullChecks.checkNotNullParameter(parent, "parent");
        ClipboardItemBinding binding = ClipboardItemBinding.inflate(LayoutInflater.from(activity), parent, false);
        NullChecks.checkNotNullExpressionValue(binding, "inflate(...)");
        return new ClipboardViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return clips.size();
    }

    public final class ClipboardViewHolder extends RecyclerView.ViewHolder {

        private final ClipboardItemBinding binding;

        public ClipboardViewHolder(ClipboardItemBinding binding) {

            super(binding.getRoot());
            NullChecks.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        private final void onCopyClick(ClipboardHelper clipboardHelper, String str, View view) {
            clipboardHelper.copy(str);
        }

        private final void onShareClick(ClipboardHelper clipboardHelper, String str, View view) {
            clipboardHelper.share(str);
        }

        public final void bindModel(ClipboardModel listModel) {

            NullChecks.checkNotNullParameter(listModel, "listModel");
            binding.clipText.setText(listModel.getText());
            // Shows getAdapterPosition() plus one, so a value of 0 is displayed as "1".
            binding.indexText.setText(String.valueOf(getAdapterPosition() + 1));

            // A new helper is made on each bind, tied to the activity.
            ClipboardHelper clipboardHelper = new ClipboardHelper(activity);

            // Read back from the TextView after setText, so the buttons act on exactly the
            // displayed text as a String.
            String str = binding.clipText.getText().toString();

            // The listeners are replaced on every bind and capture this bind's text, so a reused
            // holder copies its current row.
            binding.copyButton.setOnClickListener(view -> onCopyClick(clipboardHelper, str, view));

            binding.shareButton.setOnClickListener(view -> onShareClick(clipboardHelper, str, view));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ClipboardViewHolder) holder, position);
    }
}
