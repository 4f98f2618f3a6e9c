/*
 * Displays status media, where each item is either a File or a Uri, and handles each row's tap,
 * long tap, save button and share button. onBindViewHolder loads a 200 by 200 Glide thumbnail,
 * styles the card by media type and marks rows whose position is in selectedItems. The save and
 * share handlers first copy the pressed item's path into the fields currentPath, currentUri and
 * sometimes currentFile, which the share helpers then read, so those fields hold whichever item
 * was pressed last. On scoped storage the item is shared directly by its Uri; otherwise
 * MediaScannerConnection scans the path and the share intent is built in the scan callback. Both
 * button handlers end by opening a share chooser.
 */
package app.statusviewer;

import app.util.AppConstants;
import app.util.FileTypes;
import app.util.StatusFileUtils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.pelvavex.statusdownloader.videodownloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.listeners.OnItemClickListener;

public class StatusAdapter extends RecyclerView.Adapter {

    private final OnItemClickListener listener;
    private final AppCompatActivity context;

    /**
     * Starts as a copy of the constructor list; setItems later replaces it with the caller's list
     * as given.
     */
    public List items;

    /**
     * Positions of checked rows, compared as boxed Integers in onBindViewHolder. The adapter
     * itself only reads this list.
     */
    public List selectedItems;

    /**
     * Written by onSaveClick and onShareClick, then read by the share helpers and the scan
     * callbacks that run after them.
     */
    String currentPath;


    /**
     * Set only off scoped storage and only for a non-empty path; when it is not set it keeps the
     * previous item's file.
     */
    private File currentFile;

    /**
     * Content Uri built from currentPath; the share helpers attach it when non-null and otherwise
     * fall back to a FileProvider Uri.
     */
    private Uri currentUri;

    public StatusAdapter(AppCompatActivity context, List items, OnItemClickListener listener) {
        this.context = context;
        this.items = new ArrayList<>();
        // Copying the list means later changes to the caller's list do not show until setItems is
        // called.
        this.items.addAll(items);
        this.selectedItems = new ArrayList<>();
        this.listener = listener;
    }

    private void onItemClick(int pos, View view) {
        // The view is disabled before the listener runs, so repeated quick taps do not reach the
        // listener again while it is off.
        StatusFileUtils.disableViewTemporarily(view);
        if (listener != null) {
            listener.onItemClick(view, pos);
        }
    }
    /**
     * A File gives its absolute path and a Uri gives its path part; a Uri with no path makes
     * requireNonNull below throw.
     */
    private void onSaveClick(Object item, View view) {
        if (item instanceof File) {
            currentPath = ((File) item).getAbsolutePath();
        } else {
            currentPath = ((Uri) item).getPath();
        }

        if (currentPath != null && !FileTypes.isScopedStorage()) {
            if (!currentPath.isEmpty())
                currentFile = new File(currentPath);
        }

        currentUri = StatusFileUtils.getFileUri(context, Objects.requireNonNull(currentPath));

        StatusFileUtils.playFadeInAnimation(context, view);
        StatusFileUtils.disableViewTemporarily(view);

        // On scoped storage the item is shared only when the DocumentFile exists, and nothing
        // happens otherwise; off scoped storage shareFile picks image or video sharing from
        // currentFile.
        if (FileTypes.isScopedStorage()) {
            DocumentFile documentFile = DocumentFile.fromSingleUri(context, currentUri);
            Objects.requireNonNull(documentFile);
            if (documentFile.exists()) {
                shareMedia();
            }
        } else {
            shareFile();
        }

    }

    /**
     * Sends the pressed item to WhatsApp, by Uri on scoped storage or through a media scan
     * otherwise.
     */
    private void onShareClick(Object item, View view) {
        StatusFileUtils.playFadeInAnimation(context, view);
        StatusFileUtils.disableViewTemporarily(view);

        if (item instanceof File) {
            currentPath = ((File) item).getAbsolutePath();
        } else {
            currentPath = ((Uri) item).getPath();
        }

        currentUri = StatusFileUtils.getFileUri(context, Objects.requireNonNull(currentPath));

        try {
            if (FileTypes.isScopedStorage()) {
                shareWhatsAppMedia();
            } else {
                scanAndShareWhatsApp();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getResources().getString(R.string.not_found_whatsApp), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Returning true consumes the long press, so the ordinary click does not also fire.
     */
    private boolean onItemLongClick(int pos, View view) {
        if (listener != null) {
            listener.onItemLongClick(view, pos);
        }
        return true;
    }

    /**
     * Builds an image share intent from the scan result. When the scanner gives no Uri it falls
     * back to a FileProvider Uri for filePath under the app's provider authority.
     */
    private void shareImage(String fileName, String filePath, String path, Uri uri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, fileName);
        shareIntent.putExtra(Intent.EXTRA_TITLE, fileName);
        // customShareText is used as the text when it is non-empty; otherwise getShareText supplies
        // it.
        shareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConstants.customShareText) ?
                StatusFileUtils.getAppTitle(context) : AppConstants.customShareText);
        if (uri != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            File file = new File(filePath);
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.pelvavex.statusdownloader.videodownloader.provider", file));
        }

        // Read permission lets the receiving app open the content Uri attached as the stream.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }

    /**
     * setPackage limits the chooser to WhatsApp. The fallback stream reads the currentPath field,
     * not the scanned path.
     */
    private void shareWhatsAppVideo(String path, Uri uri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.setPackage("com.whatsapp");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (uri != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.pelvavex.statusdownloader.videodownloader.provider", new File(currentPath)));
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConstants.customShareText) ?
                StatusFileUtils.getAppTitle(context) : AppConstants.customShareText);
        context.startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    /**
     * Same steps as shareImage, with a video MIME type and a video chooser title.
     */
    private void shareVideo(String fileName, String filePath, String path, Uri uri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, fileName);
        shareIntent.putExtra(Intent.EXTRA_TITLE, fileName);
        if (uri != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            File file = new File(filePath);
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.pelvavex.statusdownloader.videodownloader.provider", file));
        }

        if (context != null)
            shareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConstants.customShareText) ?
                    StatusFileUtils.getAppTitle(context) : AppConstants.customShareText);

        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        Objects.requireNonNull(context).startActivity(Intent.createChooser(shareIntent, "Share Video"));
    }

    /**
     * Reads the currentUri and currentPath fields instead of taking parameters, and always uses
     * the video MIME type.
     */
    private void shareWhatsAppMedia() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.setPackage("com.whatsapp");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (currentUri != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, currentUri);
        } else {
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.pelvavex.statusdownloader.videodownloader.provider", new File(currentPath)));
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConstants.customShareText) ?
                StatusFileUtils.getAppTitle(context) : AppConstants.customShareText);
        context.startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    private void shareFile() {
        // The type is judged from currentFile; a file that is neither video nor image is not
        // shared.
        if (FileTypes.isVideoFile(currentFile)) {

            scanAndShareVideo("Status Saver ", currentPath);
        } else if (FileTypes.isImageFile(currentFile)) {

            scanAndShareImage("Status Saver", currentPath);
        }
    }

    /**
     * The MIME type comes from the path; when it matches neither video nor image, no type is set
     * on the intent.
     */
    private void shareMedia() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (FileTypes.isVideoPath(currentPath)) {
            shareIntent.setType("video/*");
        } else if (FileTypes.isImagePath(currentPath)) {
            shareIntent.setType("image/*");
        }
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Status Saver");
        shareIntent.putExtra(Intent.EXTRA_TITLE, "Status Saver");

        if (currentUri != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, currentUri);
        } else {
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.pelvavex.statusdownloader.videodownloader.provider", new File(currentPath)));
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConstants.customShareText) ?
                StatusFileUtils.getAppTitle(context) : AppConstants.customShareText);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        context.startActivity(Intent.createChooser(shareIntent, "Share Video"));
    }

    /**
     * Takes the caller's list as it is, with no copy, and redraws every row.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    // The media scan yields a content Uri that is then shared
    public void scanAndShareImage(String title, String imagePath) {
        // The callback runs when the scan finishes; when the scan yields no Uri, shareImage falls
        // back to a FileProvider Uri.
        MediaScannerConnection.scanFile(context, new String[]{imagePath},
                null, (path, uri) -> shareImage(title, imagePath, path, uri));
    }

    public void scanAndShareWhatsApp() {
        // Scans currentPath as it stands now; the callback passes the scan result on to the
        // WhatsApp video share.
        MediaScannerConnection.scanFile(context, new String[]{currentPath},
                null, (path, uri) -> shareWhatsAppVideo(path, uri));
    }

    public void scanAndShareVideo(String videoTitle, String videoPath) {
        // Same flow as scanAndShareImage, but the callback shares a video.
        MediaScannerConnection.scanFile(context, new String[]{videoPath},
                null, (path, uri) -> shareVideo(videoTitle, videoPath, path, uri));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // IDs equal positions, so an item's ID changes whenever the list shifts.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions past the end of the list leave the holder as it was.
        if (position < items.size()) {
            Object item = items.get(position);
            StatusHolder statusHolder = (StatusHolder) holder;

            // Listeners are set again on every bind and capture this bind's position and item;
            // after the list changes, they keep these values until the row is rebound.
            statusHolder.container.setOnClickListener(v -> onItemClick(position, v));
            statusHolder.saveButton.setOnClickListener(v -> onSaveClick(item, v));
            statusHolder.shareButton.setOnClickListener(v -> onShareClick(item, v));
            statusHolder.container.setOnLongClickListener(v -> onItemLongClick(position, v));

            statusHolder.thumbCard.setVisibility(View.VISIBLE);

            if (item instanceof File) {
                File file = (File) item;
                // Thumbnails are decoded at 200 by 200 in RGB_565, which uses less memory per
                // image than ARGB_8888.
                Glide.with(context.getApplicationContext()).load(Uri.fromFile(file))
                        .override(200, 200)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .into(statusHolder.thumbnail);

                // Videos show the play icon and no duration, with an unpadded card and a 15sdp
                // corner radius.
                if (FileTypes.isVideoFile(file)) {
                    statusHolder.overlay.setVisibility(View.GONE);
                    statusHolder.playIcon.setVisibility(View.VISIBLE);
                    statusHolder.playIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.play_btn, null));
                    statusHolder.durationText.setVisibility(View.GONE);
                    statusHolder.thumbCard.setContentPadding(0, 0, 0, 0);
                    statusHolder.thumbCard.setRadius((int) context.getResources().getDimension(R.dimen._15sdp));
                } else if (!FileTypes.isImageFile(file) && !FileTypes.isVideoFile(file)) {
                    Pair<String, String> dur = StatusFileUtils.formatMinutesSeconds((int) StatusFileUtils.getVideoDuration(file.getAbsolutePath()));

                    statusHolder.durationText.setText(dur.first + ":" + dur.second);
                    statusHolder.overlay.setVisibility(View.VISIBLE);
                    statusHolder.playIcon.setVisibility(View.GONE);
                    statusHolder.durationText.setVisibility(View.VISIBLE);
                    statusHolder.thumbCard.setContentPadding((int) context.getResources().getDimension(R.dimen._5sdp),
                            (int)context.getResources().getDimension(R.dimen._5sdp),
                            (int)context.getResources().getDimension(R.dimen._5sdp),
                            (int)context.getResources().getDimension(R.dimen._5sdp));
                    statusHolder.thumbCard.setRadius((int) context.getResources().getDimension(R.dimen._10sdp));
                } else {
                    statusHolder.overlay.setVisibility(View.GONE);
                    statusHolder.playIcon.setVisibility(View.GONE);
                    statusHolder.durationText.setVisibility(View.GONE);
                    statusHolder.thumbCard.setContentPadding(0, 0, 0, 0);
                    statusHolder.thumbCard.setRadius((int) context.getResources().getDimension(R.dimen._15sdp));
                }

            } else if (item instanceof Uri) {
                Uri mUri = (Uri) items.get(position);
                Glide.with(context).load(mUri).override(200, 200)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .into(statusHolder.thumbnail);

                // Uri items follow the same three cases, judged from the Uri's path; a Uri with no
                // path makes requireNonNull throw.
                if (FileTypes.isVideoPath(Objects.requireNonNull(mUri.getPath()))) {
                    statusHolder.overlay.setVisibility(View.GONE);
                    statusHolder.playIcon.setVisibility(View.VISIBLE);
                    statusHolder.playIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.play_btn, null));
                    statusHolder.durationText.setVisibility(View.GONE);
                    statusHolder.thumbCard.setContentPadding(0, 0, 0, 0);
                    statusHolder.thumbCard.setRadius((int) context.getResources().getDimension(R.dimen._15sdp));
                } else if (!FileTypes.isImagePath(mUri.getPath()) && !FileTypes.isVideoPath(mUri.getPath())) {
                    // If reading the duration fails, the error is logged and the label keeps
                    // whatever text the recycled holder held.
                    try {
                        Pair<String, String> dur = StatusFileUtils.formatMinutesSeconds(StatusFileUtils.getMediaDuration(context, mUri));

                        statusHolder.durationText.setText(dur.first + ":" + dur.second);
                    } catch (Exception e) {
                        Log.e(TAG, "onBindViewHolder: ", e);
                    }
                    statusHolder.overlay.setVisibility(View.VISIBLE);
                    statusHolder.playIcon.setVisibility(View.GONE);
                    statusHolder.durationText.setVisibility(View.VISIBLE);
                    statusHolder.thumbCard.setContentPadding((int) context.getResources().getDimension(R.dimen._5sdp),
                            (int) context.getResources().getDimension(R.dimen._5sdp),
                            (int) context.getResources().getDimension(R.dimen._5sdp),
                            (int) context.getResources().getDimension(R.dimen._5sdp));
                    statusHolder.thumbCard.setRadius((int) context.getResources().getDimension(R.dimen._10sdp));
                } else {
                    statusHolder.overlay.setVisibility(View.GONE);
                    statusHolder.playIcon.setVisibility(View.GONE);
                    statusHolder.durationText.setVisibility(View.GONE);
                    statusHolder.thumbCard.setContentPadding(0, 0, 0, 0);
                    statusHolder.thumbCard.setRadius((int) context.getResources().getDimension(R.dimen._15sdp));
                }
            }

            // selectedItems holds boxed Integer positions, and contains finds a row only when an
            // equal Integer was stored.
            if (selectedItems.contains(position)) {
                statusHolder.checkCard.setVisibility(View.VISIBLE);
            } else {
                statusHolder.checkCard.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself while still
        // using the parent's layout parameters.
        View v = LayoutInflater.from(context).inflate(R.layout.items_status_saver, parent, false);
        return new StatusHolder(v);
    }

    /**
     * Holds the row views looked up once in the constructor, so later binds reuse them without
     * searching again.
     */
    public static class StatusHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        CardView thumbCard;
        CardView checkCard;
        ImageView thumbnail;
        ImageView overlay;
        ImageView saveButton;
        ImageView shareButton;
        ImageView playIcon;
        TextView durationText;

        RelativeLayout container;

        public StatusHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.relativeLayoutMain);
            cardView = itemView.findViewById(R.id.cardView);
            thumbCard = itemView.findViewById(R.id.cardThumb);
            saveButton = itemView.findViewById(R.id.imageSaveFile);
            thumbnail = itemView.findViewById(R.id.imageThumbnail);
            checkCard = itemView.findViewById(R.id.cardCheck);
            shareButton = itemView.findViewById(R.id.imageShareFile);
            playIcon = itemView.findViewById(R.id.imagePlayThumbnail);
            overlay = itemView.findViewById(R.id.imageOverlay);
            durationText = itemView.findViewById(R.id.textDuration);
        }
    }

    static {
        // Assigned once in this static initializer and used as the log tag in onBindViewHolder.
        TAG = StatusAdapter.class.getSimpleName();
    }

    public static final String TAG;
}
