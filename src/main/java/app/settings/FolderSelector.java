/*
 * An auto-complete text view used as a drop-down picker. Because enoughToFilter always returns
 * false, text that is set or typed never narrows the adapter's list.
 */
package app.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

/**
 * StatusFragment's status-source picker. It only picks: the name it shows never filters the list,
 * so every source found stays on offer whichever one is shown.
 */
public class FolderSelector extends MaterialAutoCompleteTextView {

    public FolderSelector(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /** Never enough to filter, so each change of the shown name resets the list to all sources. */
    @Override
    public boolean enoughToFilter() {
        return false;
    }
}
