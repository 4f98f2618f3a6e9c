/*
 * Turns a list of files into rows grouped by day. The constructor walks the input once, copies
 * each File into items, and puts a text header before each run of files from a different day,
 * labelled with that run's age in days. getItemViewType tells headers from files by entry type.
 * onBindViewHolder fills either a header label or a file card with a thumbnail and a play icon or
 * duration badge. Taps and long presses go to the listener with the index in items, which counts
 * header slots too.
 */
package app.statusviewer;

import app.listeners.OnItemClickListener;
import app.util.FileTypes;

import app.util.StatusFileUtils;

import android.net.Uri;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.pelvavex.statusdownloader.videodownloader.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.time.DateUtils;

public class SevenDayOldListAdapter extends RecyclerView.Adapter {

    public static final String TAG = "D";
    private final AppCompatActivity activity;
    private final OnItemClickListener listener;
    /**
     * Mixed list of String headers and File entries in display order; its indices are what the
     * listener and selectedItems use.
     */
    public List items;
    /**
     * Holds Integer positions in items; contains(position) boxes the int, so stored values must be
     * Integer to match.
     */
    public List selectedItems;

    /**
     * Header rows use 4 and file rows use 0, so RecyclerView keeps separate view pools for the two
     * layouts.
     */
    private final int headerViewType = 4;

    public SevenDayOldListAdapter(AppCompatActivity activity, List list, OnItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        items = new ArrayList();
        selectedItems = new ArrayList();
        // startTime begins at now, so the first file gets a header unless it was modified today.
        long startTime = System.currentTimeMillis();
        // Entries that are not File are dropped.
        for (Object item : list) {
            if (item instanceof File) {
                File file = (File) item;
                // Each file is compared only with the previous file, so files of one day share a
                // header only if they are adjacent in the input; an unsorted list gives repeated
                // headers for the same day.
                if (!DateUtils.isSameDay(new Date(startTime), new Date(file.lastModified()))) {
                    // a header with the age in days goes before the first file of each new day
                    try {
                        // Formatting to MM/dd/yyyy and parsing back cuts both times to midnight,
                        // so the gap counts calendar days. For example, a file from 23:00 three
                        // days ago seen at 08:00 today gives midnights 72 hours apart, and the
                        // label starts with 3. Math.abs keeps the count positive for a file dated
                        // in the future.
                        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                        Date startDate = dateFormat.parse(dateFormat.format(new Date(file.lastModified())));
                        Date endDate = dateFormat.parse(dateFormat.format(new Date(System.currentTimeMillis())));
                        Objects.requireNonNull(endDate);
                        Objects.requireNonNull(startDate);
                        long difference = Math.abs(endDate.getTime() - startDate.getTime());
                        long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
                        // The number is put in front of the string resource with no separator.
                        items.add(days + activity.getString(R.string.downloadOlderThan7days));
                    } catch (Exception e) {
                        // A parse failure only skips the header; the file is still added below.
                        Log.e(TAG, "SevenDayOldListAdapter: ", e);
                    }
                }

                items.add(file);
                // Later files are compared with this file's time, not with today.
                startTime = file.lastModified();
            }
        }
    }

    private void onItemClick(int position, View view) {
        // The view is disabled even when no listener was given.
        StatusFileUtils.disableViewTemporarily(view);
        if (listener != null) {
            listener.onItemClick(view, position);
        }
    }

    /**
     * Returns true even without a listener, so the long press is consumed and no click follows.
     */
    private boolean onItemLongClick(int position, View view) {
        if (listener != null) {
            listener.onItemLongClick(view, position);
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions get the file type instead of failing.
        if (position >= items.size() || position < 0) {
            return 0;
        }

        // Any entry that is not a File, a Uri included, is treated as a header.
        if (items.get(position) instanceof File) {
            return 0;
        } else {
            return headerViewType;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch follows the holder's view type, which RecyclerView set from getItemViewType
        // when it created the holder. Header slots that hold something other than a String keep
        // their previous text.
        if (holder.getItemViewType() == headerViewType) {
            Object item = items.get(position);
            if (item instanceof String) {
                ((HeaderViewHolder) holder).labelText.setText((String) item);
            }
        } else {
            if (position >= items.size()) {
                return;
            }

            Object item = items.get(position);
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            // The listeners capture the bind-time position, so they follow list changes only after
            // the row is rebound.
            viewHolder.clickArea.setOnClickListener(view -> onItemClick(position, view));
            viewHolder.clickArea.setOnLongClickListener(view -> onItemLongClick(position, view));

            viewHolder.thumbCard.setVisibility(View.VISIBLE);
            if (item instanceof File) {
                File file = (File) item;
                // Loaded at up to 200x200 in RGB_565; unlike the downloads grid, disk caching is
                // not turned off here.
                Glide.with(activity)
                        .load(file).override(200, 200).format(DecodeFormat.PREFER_RGB_565).into(viewHolder.thumbnail);

                // Videos get the play icon, and images get no overlay. Anything else gets a
                // duration badge with item padding and the thumb_radius corners.
                if (FileTypes.isVideoFile(file)) {
                    viewHolder.durationBadge.setVisibility(View.GONE);
                    viewHolder.fileIcon.setVisibility(View.VISIBLE);
                    viewHolder.fileIcon.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.play_icon, null));
                    viewHolder.durationText.setVisibility(View.GONE);
                    viewHolder.thumbCard.setContentPadding(0, 0, 0, 0);
                    viewHolder.thumbCard.setRadius((int) activity.getResources().getDimension(R.dimen.audio_card_radius));

                } else if (FileTypes.isImageFile(file) || FileTypes.isVideoFile(file)) {
                    viewHolder.fileIcon.setVisibility(View.GONE);
                    viewHolder.durationBadge.setVisibility(View.GONE);
                    viewHolder.durationText.setVisibility(View.GONE);
                    viewHolder.thumbCard.setContentPadding(0, 0, 0, 0);
                    viewHolder.thumbCard.setRadius((int) activity.getResources().getDimension(R.dimen.audio_card_radius));

                } else {
                    // The duration from getVideoDuration is cast to int, and the two parts are
                    // joined with a colon.
                    Pair<String, String> duration = StatusFileUtils.formatMinutesSeconds((int) StatusFileUtils.getVideoDuration(file.getAbsolutePath()));
                    viewHolder.durationText.setText(duration.first + ":" + duration.second);
                    viewHolder.durationBadge.setVisibility(View.VISIBLE);
                    viewHolder.fileIcon.setVisibility(View.GONE);
                    viewHolder.durationText.setVisibility(View.VISIBLE);
                    viewHolder.thumbCard.setContentPadding((int) activity.getResources().getDimension(R.dimen.item_padding), (int) activity.getResources().getDimension(R.dimen.item_padding),
                            (int) activity.getResources().getDimension(R.dimen.item_padding), (int) activity.getResources().getDimension(R.dimen.item_padding));
                    viewHolder.thumbCard.setRadius((int) activity.getResources().getDimension(R.dimen.thumb_radius));
                }
            } else if (item instanceof Uri) {
                // Uri entries follow the same three cases, tested on the URI's path.
                Uri uri = (Uri) items.get(position);
                Glide.with(activity)
                        .load(uri).override(200, 200).format(DecodeFormat.PREFER_RGB_565).into(viewHolder.thumbnail);

                // requireNonNull throws when the URI has no path, which ends the bind there.
                if (FileTypes.isVideoPath(Objects.requireNonNull(uri.getPath()))) {
                    viewHolder.durationBadge.setVisibility(View.GONE);
                    viewHolder.fileIcon.setVisibility(View.VISIBLE);
                    viewHolder.fileIcon.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.play_icon, null));
                    viewHolder.durationText.setVisibility(View.GONE);
                    viewHolder.thumbCard.setContentPadding(0, 0, 0, 0);
                    viewHolder.thumbCard.setRadius((int) activity.getResources().getDimension(R.dimen.audio_card_radius));
                } else if (FileTypes.isImagePath(uri.getPath()) || FileTypes.isVideoPath(uri.getPath())) {
                    viewHolder.fileIcon.setVisibility(View.GONE);
                    viewHolder.durationBadge.setVisibility(View.GONE);
                    viewHolder.durationText.setVisibility(View.GONE);
                    viewHolder.thumbCard.setContentPadding(0, 0, 0, 0);
                    viewHolder.thumbCard.setRadius((int) activity.getResources().getDimension(R.dimen.audio_card_radius));
                } else {
                    // A failed duration lookup is logged and clears the text, and the badge is still
                    // shown.
                    try {
                        // The duration is looked up from the URI through getMediaDuration, with
                        // the activity as context.
                        Pair<String, String> duration = StatusFileUtils.formatMinutesSeconds(StatusFileUtils.getMediaDuration(activity, uri));
                        viewHolder.durationText.setText(duration.first + ":" + duration.second);
                    } catch (Exception e) {
                        Log.e(TAG, "onBindViewHolder: ", e);
                        viewHolder.durationText.setText("");
                    }
                    viewHolder.durationBadge.setVisibility(View.VISIBLE);
                    viewHolder.fileIcon.setVisibility(View.GONE);
                    viewHolder.durationText.setVisibility(View.VISIBLE);
                    viewHolder.thumbCard.setContentPadding((int) activity.getResources().getDimension(R.dimen.item_padding), (int) activity.getResources().getDimension(R.dimen.item_padding),
                            (int) activity.getResources().getDimension(R.dimen.item_padding), (int) activity.getResources().getDimension(R.dimen.item_padding));
                    viewHolder.thumbCard.setRadius((int) activity.getResources().getDimension(R.dimen.thumb_radius));
                }
            }

            // Read on every bind, so a change to selectedItems shows only after the row is
            // rebound.
            if (selectedItems.contains(position)) {
                viewHolder.selectedOverlay.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectedOverlay.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Headers are inflated with the parent's context, and file rows with the activity.
        if (i == headerViewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_header_video_status, viewGroup, false);
            return new HeaderViewHolder(view);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.item_status_file, viewGroup, false);
        return new PhotoViewHolder(view);
    }

    /**
     * Holds the TextView that shows a day label.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView labelText;

        HeaderViewHolder(View view) {
            super(view);
            rootView = view;
            labelText = rootView.findViewById(R.id.title);
        }
    }

    /**
     * Caches a file row's child views when the row is inflated.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        LinearLayout clickArea;
        CardView selectionCard;
        CardView thumbCard;
        ImageView thumbnail;
        ImageView durationBadge;
        CardView selectedOverlay;
        TextView durationText;
        ImageView fileIcon;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            clickArea = itemView.findViewById(R.id.click_area);
            selectionCard = itemView.findViewById(R.id.selection_card);
            thumbCard = itemView.findViewById(R.id.root_card);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            durationBadge = itemView.findViewById(R.id.duration_badge);
            selectedOverlay = itemView.findViewById(R.id.selected_card);
            fileIcon = itemView.findViewById(R.id.file_icis);
            durationText = itemView.findViewById(R.id.duration_text);
        }
    }
}
