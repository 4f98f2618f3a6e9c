/*
 * Shows a list of ItemModel rows and tracks one selected row in the static field selectedPosition,
 * where -1 means no selection. A tap animates the row, reports it to the listener, reveals the
 * row's container and, when the tapped row is not the current selection, refreshes the old row and
 * moves the selection. bind then re-applies container visibility from selectedPosition each time a
 * row is rebound. Because the field is static, the selection is shared by every instance of the
 * adapter and outlives any one of them.
 */
package app.statusviewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvavex.statusdownloader.videodownloader.R;

import java.util.List;

import app.model.ItemModel;
import app.listeners.OnItemClickListener;
import app.util.StatusFileUtils;

public class SelectionAdapter extends RecyclerView.Adapter {
    /**
     * Adapter position of the selected row, or -1 for none; shared by all instances because it is
     * static.
     */
    public static int selectedPosition = -1;

    private final int layoutResId;
    private final OnItemClickListener listener;
    private final Context context;
    private List items;

    public SelectionAdapter(Context context, List items, OnItemClickListener listener,
                            int layoutResId) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.layoutResId = layoutResId;
    }

    public void bindItem(SelectionHolder holder, int position) {
        ItemModel item = (ItemModel) items.get(position);
        holder.bind(item);
    }

    @Override
    public SelectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutResId, parent, false);
        return new SelectionHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SelectionHolder) holder, position);
    }

    public class SelectionHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView subtitleView;
        private final RelativeLayout container;

        public SelectionHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.textTitle);
            subtitleView = view.findViewById(R.id.textSubTitle);
            container = view.findViewById(R.id.relativeLayoutContainer);
        }

        private void onItemClick(View view) {

            StatusFileUtils.playFadeInAnimation(context,view);
            SelectionAdapter.this.listener.onItemClick(view, getAdapterPosition());

            // The tapped row's container is shown at once instead of waiting for a rebind, since
            // this row is not refreshed here.
            container.setVisibility(View.VISIBLE);
            if (SelectionAdapter.selectedPosition != getAdapterPosition()) {

                // Refresh the previously selected row before moving the selection
                SelectionAdapter.this.notifyItemChanged(SelectionAdapter.selectedPosition);
                // Assigned only after the refresh is requested; the index of the old row is lost
                // once this line runs, so the old row could no longer be refreshed to hide its
                // container.
                selectedPosition = getAdapterPosition();
            }
        }

        public void bind(ItemModel item) {
            // With no selection every container is hidden; otherwise only the row whose position
            // equals selectedPosition shows it.
            if (selectedPosition == -1)
                container.setVisibility(View.GONE);
            else if (SelectionAdapter.selectedPosition == getAdapterPosition()) {
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
            titleView.setText(item.getName());
            // Title and subtitle both show the item's name.
            subtitleView.setText(item.getName());
            // The click handler is set again on every bind because holders are recycled between
            // rows.
            itemView.setOnClickListener(this::onItemClick);
        }
    }
}
