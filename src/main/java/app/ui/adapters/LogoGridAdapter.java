/*
 * Feeds a grid or list view with cells that each pair an icon drawable with a text label, both
 * taken from two parallel arrays at the same index.
 */
package app.ui.adapters;

import checks.NullChecks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class LogoGridAdapter extends BaseAdapter {

    private final Context context;

    private final String[] logos;

    private final int[] icons;

    public LogoGridAdapter(Context context, String[] logos, int[] icons) {

        NullChecks.checkNotNullParameter(context, "context");
        NullChecks.checkNotNullParameter(logos, "logo");
        NullChecks.checkNotNullParameter(icons, "icon");

        this.context = context;
        this.logos = logos;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // Counts by logos only, so icons must have at least as many entries, or getView throws for
        // the extra positions.
        return this.logos.length;
    }

    @Override
    public Object getItem(int position) {
        // No item objects or ids are exposed: every position gives null here and 0 below.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call; convertView is not reused.
        View itemView = LayoutInflater.from(context).inflate(2131558550, parent, false);

        ((ImageView) itemView.findViewById(2131362231)).setImageDrawable(context.getDrawable(icons[position]));

        ((TextView) itemView.findViewById(2131362530)).setText(logos[position]);

        return itemView;
    }
}
