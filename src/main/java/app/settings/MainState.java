package app.settings;

/**
 * State shared by every status list page.
 */
final class MainState {
    /** True while one page shows the folder-grant dialog, so the other pages do not open theirs. */
    static boolean isStorageDialogShowing = false;
}
