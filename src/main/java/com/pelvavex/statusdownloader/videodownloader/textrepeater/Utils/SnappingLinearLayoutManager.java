/*
 * Supplies a LinearLayoutManager whose smooth scroll ends with the target item aligned to the
 * start of the list, instead of the default of scrolling just until it is visible.
 * smoothScrollToPosition builds a SnapScroller for each request, and that scroller gets its scroll
 * direction from the outer manager.
 */
package com.pelvavex.statusdownloader.videodownloader.textrepeater.Utils;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SnappingLinearLayoutManager extends LinearLayoutManager
{
    public SnappingLinearLayoutManager(Context context, int orientation, boolean reverseLayout)
    {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
    {
        // A new scroller is made per call because a SmoothScroller instance carries one target
        // position.
        RecyclerView.SmoothScroller smoothScroller = new SnapScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class SnapScroller extends LinearSmoothScroller
    {
        public SnapScroller(Context context)
        {
            super(context);
        }

        // Align the target item with the start of the list
        @Override
        public int getVerticalSnapPreference()
        {
            return SNAP_TO_START;
        }

        /**
         * Delegates to the enclosing LinearLayoutManager, which derives the direction from the
         * target position relative to the laid-out children and from the orientation and
         * reverseLayout settings.
         */
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition)
        {
            return SnappingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }
    }
}
