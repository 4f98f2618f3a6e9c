/*
 * Shows a grid of files with one card per File, holding a Glide thumbnail, a selection overlay,
 * and a play icon or duration badge chosen by file type. Taps and long presses on the thumbnail go
 * through private handlers. In selection mode a tap goes to the ItemClickListener. Otherwise a tap
 * opens the file in the audio screen, the full-screen viewer or a system chooser. The public files
 * and selectedPositions lists are read on every bind, and setFiles swaps the list and rebinds
 * every row.
 */
package app.statusviewer;

import app.util.FileTypes;

import app.util.StatusFileUtils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pelvavex.statusdownloader.videodownloader.MyActivity.AudioActivity;
import com.pelvavex.statusdownloader.videodownloader.MyActivity.FullStatusVideoActivity;
import com.pelvavex.statusdownloader.videodownloader.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadedFilesAdapter extends RecyclerView.Adapter {

    public static final String TAG = "d";
    /**
     * When true, a tap is passed to the listener instead of opening the file.
     */
    public boolean selectionMode = false;
    private final AppCompatActivity activity;
    private final ItemClickListener listener;
    /**
     * Raw list read by index; only File entries are drawn.
     */
    public List files;
    /**
     * Holds row positions; contains(position) boxes the int to Integer, so entries stored as
     * another numeric type would never match.
     */
    public List selectedPositions;
    FirebaseCrashlytics crashlytics;

    /**
     * The list is stored by reference, so changes the caller makes to it show up after the next
     * notify call.
     */
    public DownloadedFilesAdapter(AppCompatActivity activity, List files, ItemClickListener listener) {
        this.activity = activity;
        this.crashlytics = FirebaseCrashlytics.getInstance();
        this.listener = listener;
        this.files = files;
        selectedPositions = new ArrayList();
    }

    /**
     * Queues only the tapped file: a one-entry path list with start index 0, sent as a plain path
     * with IS_URI false.
     */
    private Intent createAudioIntent(File file) {
        ArrayList<String> urlList = new ArrayList<>();
        urlList.add(file.getPath());
        Intent i = new Intent(activity, AudioActivity.class);
        i.putStringArrayListExtra("FILES_LIST", urlList);
        i.putExtra("IS_URI", false);
        i.putExtra("POSITION", 0);
        i.putExtra("IS_OLDER", true);
        i.putExtra("IS_FROM_DOWNLOAD", true);

        return i;
    }

    /**
     * Checks in order: selection mode, then audio, then image or video, then anything else. All
     * tests use the absolute path, so a file matching several tests takes the first branch.
     */
    private void onItemClick(int position, FileViewHolder viewHolder, File file, View view) {
        // Runs before the branch, so the view is disabled in selection mode as well.
        StatusFileUtils.disableViewTemporarily(view);

        if (selectionMode) {
            listener.onItemClick(position, viewHolder.itemRoot);
        } else if (FileTypes.isAudioPath(file.getAbsolutePath())) {
            // A failure to start the audio screen is logged and recorded in Crashlytics, and the
            // tap is dropped.
            try {
                Intent audioIntent = createAudioIntent(file);
                activity.startActivity(audioIntent);
            } catch (Exception e) {
                Log.e(TAG, "Audio Exception: " + e.getMessage());
                crashlytics.recordException(e);
            }

        } else if (FileTypes.isImagePath(file.getAbsolutePath()) || FileTypes.isVideoPath(file.getAbsolutePath())) {
            Intent intent = new Intent(activity, FullStatusVideoActivity.class);
            intent.putExtra("POSITION", position);
            intent.putExtra("FILE_PATH", file.getPath());
            activity.startActivity(intent);

        } else {
            // The data is a content URI from the FileProvider under packageName + ".provider", so
            // the receiving app reads through this app's provider. The type comes from the string
            // built by getFileUri.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(
                    FileProvider.getUriForFile(
                            activity,
                            activity.getPackageName() + ".provider",
                            new File(file.getAbsolutePath())
                    ),
                    getMimeType(getFileUri(activity, new File(file.getAbsolutePath())).toString())
            );
            // setFlags replaces every flag, so it must come before addFlags; swapping them would
            // drop the flag added on the next line.
            intent.setFlags(1073741824);
            intent.addFlags(1);

            // Only ActivityNotFoundException is caught here; it is logged and recorded.
            try {
                activity.startActivity(Intent.createChooser(intent, "Open File"));
            } catch (ActivityNotFoundException e2) {
                Log.e(TAG, "ActivityNotFoundException: " + e2.getMessage());
                crashlytics.recordException(e2);
            }
        }
    }

    private boolean onItemLongClick(int position, FileViewHolder viewHolder, View view) {
        listener.onItemLongClick(position, viewHolder.itemRoot);
        // Consumed, so no click follows the long press and undoes the selection.
        return true;
    }

    /**
     * Takes the extension from the string and maps it through the platform MIME table, e.g.
     * ".../clip.mp4" gives "mp4" and then "video/mp4". Returns null when no extension is found or
     * the table has no entry for it.
     */
    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(url)).toString());
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return null;
    }

    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Rebinds every row, which also refreshes the click handlers that capture positions at bind
     * time.
     */
    public void setFiles(List files) {
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < files.size()) {
            Object object = files.get(position);
            if (object instanceof File) {
                File file = (File) object;
                FileViewHolder viewHolder = (FileViewHolder) holder;
                // Decodes at up to 300x300 in RGB_565, which uses two bytes per pixel instead of
                // four. The disk cache is off, so every bind decodes from the file again.
                if (viewHolder.thumbnail != null) {
                    (Glide.with(activity)
                            .asBitmap().load(Uri.fromFile(file)).override(300, 300)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                    ).into(viewHolder.thumbnail);

                    // Listeners are attached only when the thumbnail exists; without it the row
                    // gets no click handling.
                    viewHolder.thumbnail.setOnClickListener(view -> onItemClick(position, viewHolder, file, view));
                    viewHolder.thumbnail.setOnLongClickListener(view -> onItemLongClick(position, viewHolder, view));

                } else {
                    Log.e(TAG, "gold.mImgMain is null");
                    crashlytics.recordException(new Exception("gold.mImgMain is null"));
                }

                if (selectedPositions.contains(position)) {
                    viewHolder.selectedCard.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.selectedCard.setVisibility(View.GONE);
                }

                // Videos get the play icon, and images get no overlay. Anything else gets a
                // duration badge with item padding and the thumb_radius corners.
                if (FileTypes.isVideoFile(file)) {
                    viewHolder.durationBadge.setVisibility(View.GONE);
                    viewHolder.playIcon.setVisibility(View.VISIBLE);
                    viewHolder.playIcon.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.play_icon, activity.getTheme()));
                    viewHolder.durationText.setVisibility(View.GONE);
                    viewHolder.selectionCard.setContentPadding(0, 0, 0, 0);
                    viewHolder.selectionCard.setRadius((int) activity.getResources().getDimension(R.dimen.audio_card_radius));
                } else if (FileTypes.isImageFile(file) || FileTypes.isVideoFile(file)) {
                    viewHolder.playIcon.setVisibility(View.GONE);
                    viewHolder.durationBadge.setVisibility(View.GONE);
                    viewHolder.durationText.setVisibility(View.GONE);
                    viewHolder.selectionCard.setContentPadding(0, 0, 0, 0);
                    viewHolder.selectionCard.setRadius((int) activity.getResources().getDimension(R.dimen.audio_card_radius));
                } else {
                    // The duration from getVideoDuration is cast to int, and the two formatted
                    // parts are joined with a colon.
                    Pair<String, String> duration = StatusFileUtils.formatMinutesSeconds((int) StatusFileUtils.getVideoDuration(file.getAbsolutePath()));
                    viewHolder.durationText.setText(duration.first + ":" + duration.second);
                    viewHolder.durationBadge.setVisibility(View.VISIBLE);
                    viewHolder.playIcon.setVisibility(View.GONE);
                    viewHolder.durationText.setVisibility(View.VISIBLE);
                    viewHolder.selectionCard.setContentPadding((int) activity.getResources().getDimension(R.dimen.item_padding), (int) activity.getResources().getDimension(R.dimen.item_padding),
                            (int) activity.getResources().getDimension(R.dimen.item_padding), (int) activity.getResources().getDimension(R.dimen.item_padding));
                    viewHolder.selectionCard.setRadius((int) activity.getResources().getDimension(R.dimen.thumb_radius));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the activity as context; attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.downloaded_gold_holder, parent, false);
        return new FileViewHolder(view);
    }

    /**
     * Receives the adapter position and the row's root view.
     */
    public interface ItemClickListener {
        void onItemClick(int i, View view);

        void onItemLongClick(int i, View view);
    }

    /**
     * Looks up each child view once when the row is inflated, so binding avoids repeated
     * findViewById calls.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {
        View itemRoot;
        CardView selectionCard;
        ImageView thumbnail;
        ImageView playIcon;
        ImageView durationBadge;
        CardView selectedCard;
        TextView durationText;

        public FileViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            selectionCard = itemView.findViewById(R.id.selection_card);
            thumbnail = itemView.findViewById(R.id.img_main);
            playIcon = itemView.findViewById(R.id.file_icis);
            durationBadge = itemView.findViewById(R.id.duration_badge);
            selectedCard = itemView.findViewById(R.id.selected_card);
            durationText = itemView.findViewById(R.id.duration_text);
        }
    }
}
