package com.pelvavex.statusdownloader.videodownloader.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Wraps one scrollable child inside a ViewPager2 and decides per gesture whether the pager may
 * intercept touches.
 */
public final class NestedScrollableHost extends FrameLayout {

    private int touchSlop;
    private float initialTouchX;
    private float initialTouchY;

    public NestedScrollableHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private boolean canScrollInDirection(int orientation, float delta) {
        // The sign is inverted: dragging the finger by +30 px scrolls content toward -1, so
        // canScroll is asked for direction -1.
        int direction = -((int) Math.signum(delta));

        int scrollMethod;
        // 0 is horizontal and 1 is vertical, matching ViewPager2's orientation constants; any
        // other value throws.
        switch (orientation) {
            case 0:
                scrollMethod = 0;
                break;
            case 1:
                scrollMethod = 1;
                break;
            default:
                throw new IllegalArgumentException();
        }

        if (scrollMethod == 0) {
            View view = getChild();
            // Only the first child is checked; with no child the host reports that it cannot
            // scroll.
            return view != null && view.canScrollHorizontally(direction);
        } else if (scrollMethod == 1) {
            View view = getChild();
            return view != null && view.canScrollVertically(direction);
        } else {
            return false;
        }
    }

    private void handleTouchEvent(MotionEvent event) {
        ViewPager2 parentViewPager = getParentViewPager();
        // Without a ViewPager2 ancestor there is no interception to manage.
        if (parentViewPager == null) return;

        int orientation = parentViewPager.getOrientation();

        // If the child view cannot scroll in either direction along the
        // parent view pager's orientation, we leave the event to the parent ViewPager.
        if (!canScrollInDirection(orientation, -1f) && !canScrollInDirection(orientation, 1f)) {
            return;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            initialTouchX = event.getX();
            initialTouchY = event.getY();
            // Claims the gesture on down so the pager cannot intercept before the swipe direction
            // is known.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - initialTouchX;
            float dy = event.getY() - initialTouchY;
            boolean isHorizontal = orientation == 0;

            // Calculating our effective scaled swipe delta,
            // depending on if the swipe intention is orthogonal to the orientation of the scrolling

            float scaledDx = Math.abs(dx) * (isHorizontal ? .5f : 1f);
            // The axis along the pager is halved, e.g. a horizontal pager with dx 20 and dy 12
            // gives 10 and 12, so the swipe counts as vertical.
            float scaledDy = Math.abs(dy) * (isHorizontal ? 1f : .5f);

            // As soon as we cross the threshold
            if (scaledDx > touchSlop || scaledDy > touchSlop) {

                // True when the dominant scaled axis is the one across the pager's orientation.
                if (isHorizontal == (scaledDy > scaledDx)) {
                    // Gesture is orthogonal to the view pager's scrolling orientation.
                    // Allow the parent view pager to handle the touch
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // If the view is scrolling in the direction of the swipe,
                    // we don't allow the parent view pager to handle the event
                    boolean scrollingInDirection = canScrollInDirection(orientation, isHorizontal ? dx: dy);

                    if (scrollingInDirection) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        }
    }

    private View getChild() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * Walks up the parents to the nearest ViewPager2, returning null when the chain ends without
     * one.
     */
    private ViewPager2 getParentViewPager() {
        ViewParent viewParent = getParent();
        View view = viewParent instanceof View ? (View) viewParent : null;

        while (view != null && !(view instanceof ViewPager2)) {
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }

        return view instanceof ViewPager2 ? (ViewPager2) view : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        handleTouchEvent(e);
        // The decision is made only through requestDisallowInterceptTouchEvent; the return value
        // is left to FrameLayout.
        return super.onInterceptTouchEvent(e);
    }
}
