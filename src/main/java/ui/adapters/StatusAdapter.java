/*
 * Feeds a staggered grid from a list of VideoStatus entries and adds one full-width loading row
 * after the last entry while showLoadingRow is set. The adapter keeps the caller's list and
 * changes it in place. A scroll listener added in the constructor watches for the last adapter
 * position to come into view. If no load is running, it sets loading and asks the
 * OnLoadMoreListener for a page number. New pages arrive through insertData or insertDataWithAds,
 * and both clear the loading state first, so only one page request is outstanding at a time.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.SharedPref;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.VideoStatus;
import com.pelvavex.statusdownloader.videodownloader.R;

import java.util.List;

/**
 * The video feed's grid: one card per video, an empty row where ads are mixed in, a loading row
 * while the next page loads. Scrolling to the last row asks the listener for the next page.
 */
public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the view type codes from getItemViewType; only VIEW_ITEM inflates the video card
     * layout, and the other two get a bare FrameLayout.
     */
    private static final int VIEW_ITEM = 0;
    private static final int VIEW_AD = 1;
    private static final int VIEW_LOADING = 2;

    private final Context context;
    private final String tag;
    private final SharedPref prefs;
    /**
     * This is the list passed to the constructor, kept by reference, so insertData,
     * insertDataWithAds and resetListData change the caller's list as well.
     */
    private List<VideoStatus> items;
    /**
     * Set when a page is requested and cleared by setLoaded or resetListData; while it is set, no
     * further onLoadMore call is made.
     */
    private boolean loading;
    /**
     * Marks whether the extra row at index items.size() exists; getItemCount adds one for it.
     */
    private boolean showLoadingRow;
    private OnItemClickListener onItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;

    public interface OnItemClickListener {
        void onItemClick(View view, VideoStatus obj, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int currentPage);
    }

    public StatusAdapter(Context context, String tag, RecyclerView recyclerView, List<VideoStatus> items) {
        this.context = context;
        this.tag = tag;
        this.items = items;
        this.prefs = new SharedPref(context);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Only a staggered grid is handled; with any other layout manager no page is ever
                // requested.
                if (!(view.getLayoutManager() instanceof StaggeredGridLayoutManager)) return;
                int last = -1;
                // A staggered grid reports one last-visible position per span, so the largest of
                // them is the last row on screen.
                for (int position : ((StaggeredGridLayoutManager) view.getLayoutManager()).findLastVisibleItemPositions(null)) {
                    last = Math.max(last, position);
                }
                // Fires when the final adapter position is visible, which includes the loading row
                // while it is shown.
                if (!loading && onLoadMoreListener != null && getItemCount() > 0 && last == getItemCount() - 1) {
                    loading = true;
                    // The page number is the row count divided by the page size, which is 24 with
                    // three columns and 20 otherwise. For example, 48 rows in three columns gives
                    // page 2, and 45 rows in two columns also gives 2 by integer division. Ad rows
                    // and a visible loading row are part of that count.
                    onLoadMoreListener.onLoadMore(getItemCount() / (prefs.getVideoColumns() == 3 ? 24 : 20));
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The slot just past the data can only be the loading row, because getItemCount reaches it
        // only while showLoadingRow is set.
        if (position == items.size()) return VIEW_LOADING;
        // Any entry with a null image_name is treated as an ad placeholder rather than a video.
        return items.get(position).image_name == null ? VIEW_AD : VIEW_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_status, parent, false);
        } else {
            FrameLayout frame = new FrameLayout(parent.getContext());
            if (viewType == VIEW_LOADING) frame.addView(new ProgressBar(parent.getContext()));
            view = frame;
        }
        // Ad and loading rows span every column of the grid instead of sitting in one.
        if (viewType != VIEW_ITEM) {
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            view.setLayoutParams(params);
        }
        // An anonymous ViewHolder is enough because the bind step looks views up by id each time.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad and loading rows have nothing to bind.
        if (getItemViewType(position) != VIEW_ITEM) return;
        VideoStatus video = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.video_name)).setText(video.image_name);
        Glide.with(context)
                .load(prefs.getBaseUrl() + "/upload/thumbs/" + video.image_thumb)
                .placeholder(R.drawable.ic_thumbnail)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) holder.itemView.findViewById(R.id.video_thumbnail));
        // The position is read at click time, not captured at bind time, because later inserts
        // shift rows.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, video, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size() + (showLoadingRow ? 1 : 0);
    }

    public void insertData(List<VideoStatus> data) {
        // The loading row is removed first, so its removal is notified at the old items.size()
        // before new rows take that index.
        setLoaded();
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /** Adds the page and one ad row after it. */
    public void insertDataWithAds(List<VideoStatus> data) {
        setLoaded();
        int start = items.size();
        items.addAll(data);
        // An empty page adds no ad row and inserts nothing. With 20 videos starting at index 40,
        // the notified range covers indexes 40 to 60, which is 21 rows.
        if (!data.isEmpty()) items.add(new VideoStatus());
        notifyItemRangeInserted(start, items.size() - start);
    }

    public void setItems(List<VideoStatus> data) {
        // Swaps in a new list reference; the loading and loading-row flags keep their current
        // values.
        items = data;
        notifyDataSetChanged();
    }

    public void resetListData() {
        // Clears the list in place, so the list the caller handed in is emptied too.
        items.clear();
        showLoadingRow = false;
        loading = false;
        notifyDataSetChanged();
    }

    /** Shows the loading row while the next page loads. */
    public void setLoading() {
        loading = true;
        // The guard stops a repeated call from notifying a second insertion for a row that already
        // exists.
        if (!showLoadingRow) {
            showLoadingRow = true;
            notifyItemInserted(items.size());
        }
    }

    public void setLoaded() {
        loading = false;
        // The flag drops before the notify call, so getItemCount already leaves out the removed
        // row.
        if (showLoadingRow) {
            showLoadingRow = false;
            notifyItemRemoved(items.size());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }
}
