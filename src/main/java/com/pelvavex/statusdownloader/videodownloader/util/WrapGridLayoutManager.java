/*
 * A grid layout manager that turns off predictive item animations and catches
 * IndexOutOfBoundsException thrown during child layout. The exception is logged and recorded with
 * Crashlytics instead of crashing the app, and the interrupted layout pass is not retried.
 */
package com.pelvavex.statusdownloader.videodownloader.util;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class WrapGridLayoutManager extends GridLayoutManager {

    public WrapGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Returning false makes RecyclerView skip the pre-layout pass that predictive item animations
     * need.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }


    public static final String TAG = WrapGridLayoutManager.class.getSimpleName();
    // Swallows IndexOutOfBoundsException thrown while laying out children and reports it
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "IndexOutOfBoundsException in RecyclerView happens: " + e.getMessage() );
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }
}
