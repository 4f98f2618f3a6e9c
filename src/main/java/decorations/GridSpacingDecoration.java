/*
 * Gives every RecyclerView item the same pixel inset on all four sides, read once from a dimension
 * resource.
 */
package decorations;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given dimension's space around every item.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridSpacingDecoration(Context context, int spacingDimen) {
        // getDimensionPixelOffset truncates to whole pixels, so 8dp at density 2.5 gives 20.
        spacing = context.getResources().getDimensionPixelOffset(spacingDimen);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbours get two insets between them and edges one: a spacing of 8px leaves 16px gaps
        // and 8px borders.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
