/*
 * Copies the fragment's selected items into the save folder off the main thread;
 * StatusListFragment.onStoragePermissionResult starts it once permission is granted.
 * doInBackground reaches selectedItems and the adapter through the fragment's static accessors and
 * calls saveFile or saveUriFile for each item. onPostExecute then finishes the shared action mode,
 * dismisses the progress dialog the fragment showed, and reports success or failure.
 */
package app.settings;

import app.util.BackgroundTask;
import app.util.StatusFileUtils;

import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.pelvavex.statusdownloader.videodownloader.R;

import java.io.File;
import java.io.IOException;

class StatusSaveTask extends BackgroundTask {

    final StatusListFragment fragment;

    // Set when a copy fails, so onPostExecute does not report it as saved.
    boolean saveFailed;

    StatusSaveTask(StatusListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doInBackground() {

        // The list is fetched on each pass, so it is always the fragment's current selectedItems;
        // positions beyond adapter.items are skipped.
        for (int i = 0; i < StatusListFragment.selectedItemsOf(fragment).size(); i++) {

            int selectedPosition = (int) StatusListFragment.selectedItemsOf(fragment).get(i);

            if (selectedPosition < StatusListFragment.adapterOf(fragment).items.size()) {

                Object obj = StatusListFragment.adapterOf(fragment).items.get(selectedPosition);


                // File items go to saveFile and Uri items to saveUriFile; an IOException marks the
                // run as failed and the loop moves on.
                if (obj instanceof File) {

                    File file = (File) obj;

                    try {

                        fragment.saveFile(file);

                    } catch (IOException e) {
                        Log.e(StatusListFragment.TAG,
                                "saveDataBelowQ doInBackground: " + e.getMessage());
                        StatusListFragment.getCrashlytics(fragment).recordException(e);
                        saveFailed = true;
                    }

                } else if (obj instanceof Uri) {

                    Uri uri = (Uri) obj;

                    try {

                        fragment.saveUriFile(uri);

                    } catch (IOException e) {
                        Log.e(StatusListFragment.TAG,
                                "saveDataAboveQ doInBackground: " + e.getMessage());
                        StatusListFragment.getCrashlytics(fragment).recordException(e);
                        saveFailed = true;
                    }
                }
            }
        }
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute() {

        // Finishing the shared bar also clears the fragment's selection through
        // onDestroyActionMode.
        if (StatusListFragment.actionMode != null) {
            StatusListFragment.actionMode.finish();
        }

        if (StatusListFragment.progressDialogOf(fragment) != null) {
            if (StatusListFragment.progressDialogOf(fragment).isShowing()) {
                StatusListFragment.progressDialogOf(fragment).dismiss();
            }
        }

        // The fragment may have left its activity while the copies ran.
        if (StatusListFragment.activityOf(fragment) == null) return;

        Toast.makeText(StatusListFragment.activityOf(fragment), StatusListFragment.activityOf(fragment).getString(saveFailed ? R.string.save_failed : R.string.saved), Toast.LENGTH_LONG).show();

        StatusFileUtils.showRatingDialog(StatusListFragment.activityOf(fragment));
    }

}
