/*
 * Classifies a path or File by the text after the last dot of its final path segment, lowercased
 * with Locale.ROOT and matched against fixed image, video and audio lists. The many is*, is*File
 * and is*Path methods all reduce to those three list checks. The storage checks all reduce to one
 * SDK-version test.
 */
package app.util;

import android.os.Build;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tells status files apart by their extension (case ignored), and tells whether the device
 * reaches other apps' folders only through storage-access grants.
 */
public abstract class FileTypes {
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi", "mov");
    private static final List<String> AUDIOS = Arrays.asList("mp3", "opus", "ogg", "m4a", "aac", "wav", "amr");

    /** From Android 11 other apps' media folders are read through a folder grant. */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean useScopedStorage() {
        return isScopedStorage();
    }

    /** The old save folder must move where scoped storage lets the app write. */
    public static boolean requiresMigration() {
        return isScopedStorage();
    }

    private static String extension(String path) {
        // Cutting at the last slash first keeps a dot in a folder name from being read as the
        // extension. With no slash, lastIndexOf returns -1 and the whole string is the name.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // A name with no dot matches no list. For example, "clip.MP4" gives "mp4",
        // "archive.tar.gz" gives "gz", and a name ending in a dot gives nothing that matches.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isImagePath(String path) {
        return IMAGES.contains(extension(path));
    }

    public static boolean isVideoPath(String path) {
        return VIDEOS.contains(extension(path));
    }

    public static boolean isAudioPath(String path) {
        return AUDIOS.contains(extension(path));
    }

    public static boolean isImage(String path) {
        return isImagePath(path);
    }

    public static boolean isVideo(String path) {
        return isVideoPath(path);
    }

    public static boolean isAudio(String path) {
        return isAudioPath(path);
    }

    public static boolean isImage(File file) {
        // Only the name is checked: the file need not exist and its contents are never read.
        return isImagePath(file.getName());
    }

    public static boolean isVideo(File file) {
        return isVideoPath(file.getName());
    }

    public static boolean isAudio(File file) {
        return isAudioPath(file.getName());
    }

    public static boolean isImageFile(File file) {
        return isImage(file);
    }

    public static boolean isVideoFile(File file) {
        return isVideo(file);
    }

    public static boolean isAudioFile(File file) {
        return isAudio(file);
    }

    public static boolean isImageFile(String path) {
        return isImagePath(path);
    }

    public static boolean isVideoFile(String path) {
        return isVideoPath(path);
    }

    public static boolean isAudioFile(String path) {
        return isAudioPath(path);
    }

    /** The "other" tab holds audio, so a folder has media for it when it has audio. */
    public static boolean isMediaFile(File file) {
        // Only audio counts here, so a folder holding only images and videos reports nothing for
        // the other tab.
        return isAudio(file);
    }

    public static boolean isSupportedFile(File file) {
        return isAudio(file);
    }

    /** Any image, video or audio file a status can be. */
    public static boolean isStatusFile(File file) {
        // A name with no extension, or one outside all three lists such as "txt", is not a status
        // file.
        return isImage(file) || isVideo(file) || isAudio(file);
    }
}
