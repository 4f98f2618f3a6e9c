/*
 * Builds a list of distinct search suggestions from the tags stored with videos in seven local
 * database tables and shows each one as a one-line row. The list stays empty until refreshItems is
 * called. Tapping a row passes its text and current position to the registered listener.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.VideoStatus;

import database.DatabaseHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Search suggestions: the tags of the videos cached by the feed, each once.
 */
public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String[] FEED_TABLES = {"tbl_recent", "tbl_popular", "tbl_download", "tbl_featured",
            "tbl_random", "tbl_oldest", "tbl_gif"};

    private final DatabaseHelper database;
    private final List<String> items = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, String obj, int position);
    }

    public SuggestionAdapter(Context context) {
        database = new DatabaseHelper(context);
    }

    public void refreshItems() {
        // LinkedHashSet drops duplicates but keeps first-seen order, so tables earlier in
        // FEED_TABLES decide the order of suggestions.
        Set<String> tags = new LinkedHashSet<>();
        for (String table : FEED_TABLES) {
            for (VideoStatus video : database.getVideos(table)) {
                if (video.tags == null) continue;
                // Tags are comma separated; each piece is trimmed, blank pieces are skipped, and
                // Locale.ROOT lowercasing merges case variants. For example, "Love, love ,Sad"
                // yields love and sad.
                for (String tag : video.tags.split(",")) {
                    if (!tag.trim().isEmpty()) tags.add(tag.trim().toLowerCase(Locale.ROOT));
                }
            }
        }
        // The whole list is replaced and redrawn rather than diffed against the old one.
        items.clear();
        items.addAll(tags);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String item = items.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(item);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the row is tapped, so it matches the row's current place.
            if (listener != null) listener.onItemClick(v, item, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
