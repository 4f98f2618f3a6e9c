/*
 * Subclasses supply only two views. onCreate builds a vertical panel of close button, content and
 * footer and adds it to the window manager, and onDestroy removes it. The close button stops the
 * service, so the panel is removed however the service stops.
 */
package overlay;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.pelvavex.statusdownloader.videodownloader.R;

/**
 * A service that shows a panel over other apps: a close button, the subclass's content and its
 * footer. The panel goes away when the service stops.
 */
public abstract class FloatingService extends Service {
    /**
     * Set in onCreate; getServiceContext returns null until super.onCreate has run.
     */
    private Context serviceContext;
    private WindowManager windowManager;
    private View panel;

    /**
     * Called from onCreate with the panel root. Return the view unattached, inflating with
     * attachToRoot false, because root.addView fails on a view that already has a parent.
     */
    protected abstract View createContentView(ViewGroup root);

    protected abstract View createFooterView(ViewGroup root);

    /** This service under the app theme, for inflating the panel's views. */
    protected Context getServiceContext() {
        return serviceContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serviceContext = new ContextThemeWrapper(this, R.style.AppTheme);
        LinearLayout root = new LinearLayout(serviceContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        Button close = new Button(serviceContext);
        close.setText(R.string.stylish_close);
        close.setOnClickListener(view -> stopSelf());
        root.addView(close);
        root.addView(createContentView(root));
        root.addView(createFooterView(root));
        // TYPE_APPLICATION_OVERLAY needs API 26 and the draw-over-other-apps permission;
        // FLAG_NOT_TOUCH_MODAL sends touches outside the panel to the windows below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(root, params);
        // Set only after addView succeeds, so onDestroy skips removeView when adding failed.
        panel = root;
    }

    @Override
    public void onDestroy() {
        if (panel != null) {
            windowManager.removeView(panel);
            panel = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service runs only when started.
        return null;
    }
}
