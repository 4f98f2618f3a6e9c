/*
 * A callback pair for a list row: a tap and a long press, each reporting the row's adapter
 * position.
 */
package app.listeners;

import android.view.View;

/**
 * Taps and long presses on a list row, by adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
