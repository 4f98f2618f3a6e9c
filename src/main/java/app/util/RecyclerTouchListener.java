/*
 * Turns touches on RecyclerView rows into click and long-click callbacks that receive the row view
 * and its adapter position. A GestureDetector classifies the events that onInterceptTouchEvent
 * passes to it. A single tap makes onInterceptTouchEvent call onClick, and a long press triggers
 * onLongClick from the detector's own callback.
 */
package app.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private final RowClickListener clickListener;
    private final GestureDetector gestureDetector;

    public interface RowClickListener {
        void onClick(View view, int position);
        void onLongClick(View view, int position);
    }

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, RowClickListener clickListener) {
        this.clickListener = clickListener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                // Returning true makes gestureDetector.onTouchEvent report the tap's up event as
                // handled, which is the signal onInterceptTouchEvent uses to fire onClick.
                return true;
            }

            public void onLongPress(MotionEvent motionEvent) {
                View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (child != null && getClickListener(RecyclerTouchListener.this) != null) {
                    // The position is RecyclerView.NO_POSITION (-1) if the row is no longer bound
                    // to an adapter item.
                    getClickListener(RecyclerTouchListener.this).onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    static RowClickListener getClickListener(RecyclerTouchListener recyclerTouchListener) {
        return recyclerTouchListener.clickListener;
    }

    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // Because of the short-circuit order, the detector sees only events that land on a row
        // while a listener is set.
        if (!(child == null || this.clickListener == null || !this.gestureDetector.onTouchEvent(motionEvent))) {
            this.clickListener.onClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // It never intercepts, so scrolling and the rows' own touch handling continue as usual.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean z) {
    }
}
