/*
 * Feeds a RecyclerView with one full-size page per VideoStatus. getItemViewType marks each
 * position as a player or an empty page, onCreateViewHolder builds a JzvdStd or a blank
 * FrameLayout to match, and onBindViewHolder sets up players only. Stream and thumbnail URLs are
 * built from the base URL in the SharedPref created with the adapter. The list is held by
 * reference, so its size and order decide the pages.
 */
package adapters;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.SharedPref;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.VideoStatus;
import com.pelvavex.statusdownloader.videodownloader.R;

import java.util.List;

/**
 * The swipe player's pages: a player per video, an empty page where a placeholder item stands.
 */
public class VideoPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view-type codes are returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int VIEW_VIDEO = 0;
    private static final int VIEW_EMPTY = 1;

    private final Activity activity;
    private final List<VideoStatus> items;
    private final SharedPref prefs;

    public VideoPagerAdapter(Activity activity, List<VideoStatus> items) {
        this.activity = activity;
        this.items = items;
        this.prefs = new SharedPref(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // A null image_name marks a placeholder item, which gets an empty page instead of a
        // player.
        return items.get(position).image_name == null ? VIEW_EMPTY : VIEW_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout empty = new FrameLayout(activity);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both kinds of page use MATCH_PARENT in both directions, so each fills a whole pager
        // page.
        if (viewType == VIEW_VIDEO) {
            JzvdStd player = new JzvdStd(activity);
            player.setLayoutParams(params);
            return new RecyclerView.ViewHolder(player) { };
        }
        empty.setLayoutParams(params);
        return new RecyclerView.ViewHolder(empty) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty pages have nothing to bind, so the check tests the actual view class rather than
        // the view type.
        if (!(holder.itemView instanceof JzvdStd)) return;
        VideoStatus video = items.get(position);
        JzvdStd player = (JzvdStd) holder.itemView;
        // Items whose type is "url" play image_url unchanged. Any other type, or a null type,
        // plays the uploaded file; for example, base B and image_upload "a.mp4" give B +
        // "/upload/a.mp4".
        String url = "url".equals(video.type) ? video.image_url : prefs.getBaseUrl() + "/upload/" + video.image_upload;
        player.setUp(url, "", Jzvd.SCREEN_NORMAL, JZMediaSystem.class);
        // The poster always comes from the upload thumbs path, even for url-type items.
        // ic_thumbnail is shown until Glide has loaded it.
        Glide.with(activity).load(prefs.getBaseUrl() + "/upload/thumbs/" + video.image_thumb)
                .placeholder(R.drawable.ic_thumbnail).into(player.posterImageView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
