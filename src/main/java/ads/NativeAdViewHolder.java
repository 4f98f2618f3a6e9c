/*
 * RecyclerView holder for a native ad row. The constructor looks up the container, template, media
 * view and footer once, so binding code can reuse them without calling findViewById again. The
 * public setters restyle only the container: its background resource, its padding, and its margins
 * through setViewMargins.
 */
package ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.MediaView;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.R;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.utils.ads.TemplateView;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    LinearLayout container;
    TemplateView templateView;
    MediaView mediaView;
    LinearLayout footer;

    public NativeAdViewHolder(@NonNull View itemView) {
        super(itemView);

        container = itemView.findViewById(R.id.container);
        templateView = itemView.findViewById(R.id.template_container);
        mediaView = itemView.findViewById(R.id.mediaView);
        footer = itemView.findViewById(R.id.footer);
    }

    public void setViewMargins(View view, int left, int top, int right, int bottom) {
        // Only MarginLayoutParams carry margins, so for any other layout params, or none, the call
        // does nothing; requestLayout applies the new margins.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }


    public void setContainerBackground(int backgroundResId) {
        container.setBackgroundResource(backgroundResId);
    }

    public void setContainerMargins(int left, int top, int right, int bottom) {
        setViewMargins(container, left, top, right, bottom);
    }

    public void setContainerPadding(int left, int top, int right, int bottom) {
        container.setPadding(left, top, right, bottom);
    }
}
