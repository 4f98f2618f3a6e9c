/*
 * Shows keyword strings as lowercase tags in a RecyclerView and passes each tap, together with the
 * lowercased keyword and its position, to an optional listener.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvavex.statusdownloader.videodownloader.R;
import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

    Context context;
    /**
     * Raw list whose elements must be Strings; any other type fails the cast in bindTag.
     */
    List keywords;
    private TagClickListener listener;

    public TagAdapter(Context context, List keywords) {
        this.context = context;
        this.keywords = keywords;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout for a tag item
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vidinn_tag, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        bindTag(holder, position);
    }

    // Bind Tag to ViewHolder
    public void bindTag(TagViewHolder holder, int position) {
        // Lowercases with the default locale, so "Love" is both shown and reported as "love".
        final String keyword = ((String) keywords.get(position)).toLowerCase();
        holder.tagName.setText(keyword);
        // The tap target is the text view itself, not the whole row.
        holder.tagName.setOnClickListener(view -> onTagClicked(keyword, position, view));
    }

    /**
     * Does nothing when no listener is set.
     */
    private void onTagClicked(String keyword, int position, View view) {
        if (listener != null) {
            listener.onTagClick(view, keyword, position);
        }
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    public interface TagClickListener {
        /**
         * keyword is the lowercased text, not the original list entry.
         */
        void onTagClick(View view, String keyword, int position);
    }

    /**
     * Holds the single text view found at inflation.
     */
    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView tagName;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagName = itemView.findViewById(R.id.tag_name);
        }
    }

    /**
     * Passing null stops taps from being forwarded.
     */
    public void setTagClickListener(TagClickListener listener) {
        this.listener = listener;
    }
}
