/*
 * Shows one button that opens the floating stylish shortcut activity. The binding exists only
 * between onCreateView and onDestroyView, and the click listener is attached in onViewCreated,
 * once the view is inflated.
 */
package app.repeater;

import kotlin.jvm.internal.Intrinsics;
import app.binding.ShortcutBinding;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.pelvavex.statusdownloader.videodownloader.stylishtext.floating.stylish.FloatingStylishOpenShortCutActivity;

public final class ShortcutFragment extends Fragment {
    private ShortcutBinding binding;

    /**
     * Throws a NullPointerException if called outside the view lifecycle, when the binding is
     * null.
     */
    private final ShortcutBinding getBinding() {
        ShortcutBinding value = this.binding;
        Intrinsics.checkNotNull(value);
        return value;
    }

    private static final void openShortcutActivity(ShortcutFragment fragment, View view) {
        fragment.startActivity(new Intent(fragment.getContext(), FloatingStylishOpenShortCutActivity.class));
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        this.binding = ShortcutBinding.inflate(inflater, container, false);
        LinearLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding drops references to the destroyed views, since the fragment can
        // outlive its view.
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        getBinding().shortcutButton.setOnClickListener(clicked -> openShortcutActivity(this, clicked));
    }
}
