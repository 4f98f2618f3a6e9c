/*
 * Shows a list of StepItem entries in a RecyclerView, one row per list element, with the texts set
 * directly and the icon loaded asynchronously through Glide. onCreateViewHolder always builds an
 * ItemViewHolder, which is what lets onBindViewHolder cast the generic holder before handing it to
 * bindItem.
 */
package app.statusviewer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvavex.statusdownloader.videodownloader.R;

import model.StepItem;

import java.util.ArrayList;

/**
 * Adapter over StepItem entries. Every row inflates prefs_item and shows a title, a subtitle and
 * an icon.
 */
public class ItemListAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference from the constructor, so getItemCount reads the caller's list live and any
     * change to it needs an adapter notify call to show.
     */
    private final ArrayList items;
    private final Activity activity;

    public ItemListAdapter(Activity activity, ArrayList arrayList) {
        this.activity = activity;
        this.items = arrayList;
    }

    public void bindItem(ItemViewHolder viewHolder, int position) {
        // Entries must be StepItem, or the cast throws ClassCastException.
        StepItem item = (StepItem) this.items.get(position);
        viewHolder.title.setText(item.getTitle());
        viewHolder.subtitle.setText(item.getSubtitle());
        // The load is bound to the activity's lifecycle, so Glide drops the request once that
        // activity is destroyed.
        Glide.with(this.activity)
                .load(item.getIcon())
                .into(viewHolder.thumbnail);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ItemViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.prefs_item, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title, subtitle;

        ItemViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.icon);
            this.title = view.findViewById(R.id.title);
            this.subtitle = view.findViewById(R.id.subtitle);
        }
    }
}
