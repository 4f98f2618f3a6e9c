/*
 * Shows category cards in a RecyclerView, each with a name, a theme-coloured card and an image
 * loaded from the server, and passes taps to an optional listener. The adapter keeps the caller's
 * list by reference. addCategories and clearCategories change that list in place, and
 * setCategories swaps it for another one. Each of these then redraws every row. Binding reads
 * SharedPref for the theme colour and for the base URL of the image.
 */
package ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.SharedPref;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.Category;
import com.pelvavex.statusdownloader.videodownloader.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.util.AndroidUtils;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    /**
     * Raw list of Category objects. addCategories and clearCategories change this same object, so
     * the list passed in must support addAll and clear.
     */
    private List categories;
    Context context;
    private CategoryClickListener listener;

    /**
     * No listener is set until setCategoryClickListener is called, so taps before that do nothing.
     */
    public CategoryAdapter(Context context, List categories) {
        this.categories = categories;
        this.context = context;
    }

    /**
     * Appends to the held list, then redraws every row with notifyDataSetChanged instead of
     * announcing only the inserted range.
     */
    public void addCategories(List newCategories) {
        this.categories.addAll(newCategories);
        notifyDataSetChanged();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vidinn_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        bindCategory(holder, position);
    }

    public void bindCategory(CategoryViewHolder holder, int position) {
        // Every element must be a Category; any other type fails this cast with
        // ClassCastException.
        final Category category = (Category) categories.get(position);
        holder.categoryName.setText(category.category_name);

        // Hide Badge
        holder.badge.setVisibility(View.GONE);

        // The position is captured when the row is bound, so the click reports that index.
        final int i = position;
        // A new SharedPref is read on each bind, so a theme change shows on rows bound after it.
        // The image URL is the base URL plus "/upload/category/" plus the file name with only
        // spaces escaped: "my cat.png" becomes ".../upload/category/my%20cat.png".
        SharedPref prefs = new SharedPref(context);

        // Set Color Based on Theme
        if (prefs.isDarkTheme()) {
            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.vidinn_card_dark));
        } else {
            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.vidinn_card_light));
        }

        // Load Category Image
        Glide.with(context)
                .load(prefs.getBaseUrl() + "/upload/category/" + category.category_image.replace(" ", "%20"))
                .placeholder(R.drawable.ic_category_placeholder)
                .thumbnail((RequestBuilder<Drawable>) AndroidUtils.getThumbnailRequest(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(holder.categoryImage);

        // Set Click Listener
        holder.container.setOnClickListener(view -> onCategoryClicked(category, i, view));
    }

    /**
     * Forwards the tap only when a listener is set.
     */
    private void onCategoryClicked(Category category, int position, View view) {
        if (listener != null) {
            listener.onCategoryClick(view, category, position);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Looks up the row's five views once when the row is inflated, so binding does not search the
     * view tree again.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryName;
        public TextView badge;
        public ImageView categoryImage;
        public CardView card;
        public FrameLayout container;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.category_name);
            badge = itemView.findViewById(R.id.category_badge);
            categoryImage = itemView.findViewById(R.id.category_image);
            card = itemView.findViewById(R.id.category_card);
            container = itemView.findViewById(R.id.item_container);
        }
    }

    // Interface for Click Listener
    public interface CategoryClickListener {
        /**
         * Receives the tapped container view, its category and the position captured at bind time.
         */
        void onCategoryClick(View view, Category category, int position);
    }

    /**
     * Empties the list object in place, so a caller holding the same list sees it emptied too.
     */
    public void clearCategories() {
        this.categories.clear();
        notifyDataSetChanged();
    }

    // Replace Category Data
    public void setCategories(List categories) {
        // Replaces the reference; later addCategories and clearCategories calls act on this new
        // list.
        this.categories = categories;
        notifyDataSetChanged();
    }

    // Set Click Listener Method
    public void setCategoryClickListener(CategoryClickListener listener) {
        // Passing null stops taps from being forwarded.
        this.listener = listener;
    }
}
