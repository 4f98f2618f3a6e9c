/*
 * Shows menu entries as rows in which one entry can be selected. A tap marks that entry as the
 * single selected row and, 200 ms later, writes the SQL ordering and filtering text for that entry
 * into static fields of AppConstants for other code to read. The selection is held in
 * selectedPosition, and each bind repaints the row's checked or unchecked icon and its text colour
 * from that value and the theme.
 */
package ui.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.SharedPref;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.Menu;
import com.pelvavex.statusdownloader.videodownloader.R;

import app.util.AppConstants;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private List menus;
    Context context;
    SharedPref prefs;
    /**
     * -1 matches no adapter position, so every row shows unchecked until the first tap.
     */
    private int selectedPosition = -1;

    public MenuAdapter(Context context, List menus) {
        this.menus = menus;
        this.context = context;
        // SharedPref is built once here, but the theme is read from it on each bind.
        prefs = new SharedPref(context);
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vidinn_menu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        bindMenu(holder, position);
    }

    // Update the Menu Data
    public void setMenus(List menus) {
        // selectedPosition is kept, so the highlighted index may land on a different entry in the
        // new list.
        this.menus = menus;
        notifyDataSetChanged();
    }

    // Bind Menu Data to the ViewHolder
    public void bindMenu(MenuViewHolder holder, final int position) {
        // Every element must be a Menu.
        final Menu menu = (Menu) menus.get(position);

        holder.title.setText(menu.menu_title); // Set Title

        // position is fixed at bind time and passed through to applyMenuFilter.
        holder.itemContainer.setOnClickListener(view -> onMenuClicked(position, menu, view)); // Item Click Listener

        // The selected row uses the selected colour for both text and icon whatever the theme.
        // Other rows take the dark or light colour.
        if (selectedPosition == position) {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.vidinn_menu_selected));
            holder.icon.setImageResource(R.drawable.ic_menu_checked);
            // SRC_IN tints the icon's drawn pixels with the colour and keeps the icon's shape.
            holder.icon.setColorFilter(context.getResources().getColor(R.color.vidinn_menu_selected), PorterDuff.Mode.SRC_IN);
        } else {
            holder.icon.setImageResource(R.drawable.ic_menu_unchecked);
            if (prefs.isDarkTheme()) {
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.vidinn_menu_dark));
                holder.icon.setColorFilter(context.getResources().getColor(R.color.vidinn_menu_dark), PorterDuff.Mode.SRC_IN);
            } else {
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.vidinn_menu_light));
                holder.icon.setColorFilter(context.getResources().getColor(R.color.vidinn_menu_light), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    // Handle Click Event for Menu Items
    private void onMenuClicked(int position, Menu menu, View view) {
        // Handler() binds to the Looper of the calling thread, here the UI thread that runs the
        // click, so the filter is applied there 200 ms later.
        new Handler().postDelayed(() -> applyMenuFilter(position, menu), 200);
    }

    // Apply the Filter based on Menu Selection
    private void applyMenuFilter(int position, Menu menu) {
        // Sets both the shared index and the local selection, then rebinds all rows so the
        // previous highlight is cleared.
        AppConstants.position = position;
        selectedPosition = position;
        notifyDataSetChanged();

        // Order by Clause
        String menuOrder = menu.menu_order;
        // A switch on a null String throws NullPointerException, so menu_order must be non-null.
        // For example, "popular" sorts by view_count, highest first. Unknown values fall back to
        // newest by id.
        switch (menuOrder) {
            case "recent":
                AppConstants.order = "ORDER BY g.id DESC";
                break;
            case "popular":
                AppConstants.order = "ORDER BY g.view_count DESC";
                break;
            case "download":
                AppConstants.order = "ORDER BY g.download_count DESC";
                break;
            case "live":
                AppConstants.order = "ORDER BY g.id DESC ";
                break;
            case "featured":
                // Begins with AND rather than ORDER BY, so this text adds the featured condition
                // before the ordering when it is appended after a WHERE condition.
                AppConstants.order = "AND g.featured = 'yes' ORDER BY g.last_update DESC";
                break;
            case "random":
                // Gives a different random order each time the query runs.
                AppConstants.order = "ORDER BY RAND()";
                break;
            case "oldest":
                AppConstants.order = "ORDER BY g.id ASC";
                break;
            default:
                AppConstants.order = "ORDER BY g.id DESC";
                break;
        }

        // WHERE Clause for Filtering
        String menuFilter = menu.menu_filter;
        // menu_filter must also be non-null. "wallpaper" excludes rows whose extension is
        // image/gif or application/octet-stream, and "live" keeps only those rows. "both" and any
        // other value keep every row whose extension is not the literal 'all'.
        switch (menuFilter) {
            case "wallpaper":
                AppConstants.filter = "(g.image_extension != 'image/gif' AND g.image_extension != 'application/octet-stream')";
                break;
            case "live":
                AppConstants.filter = "(g.image_extension = 'image/gif' OR g.image_extension = 'application/octet-stream')";
                break;
            case "both":
                AppConstants.filter = "g.image_extension != 'all'";
                break;
            default:
                AppConstants.filter = "g.image_extension != 'all'";
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The menu list must be non-null.
        return menus.size();
    }

    // ViewHolder Class
    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;
        public LinearLayout iconContainer;
        public LinearLayout itemContainer;

        public MenuViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.menu_title);
            icon = itemView.findViewById(R.id.menu_icon);
            iconContainer = itemView.findViewById(R.id.menu_icon_container);
            itemContainer = itemView.findViewById(R.id.item_container);
        }
    }
}
