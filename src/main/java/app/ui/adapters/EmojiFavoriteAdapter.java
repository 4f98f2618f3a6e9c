/*
 * Shows EmojiModel rows, each with its text, a 1-based number, copy, share and text-action
 * controls, and a favorite toggle. On every bind the favorite state is looked up in EmojiFavorites
 * and written both as the heart image and as the button's "red" or "grey" tag. A tap reads that
 * tag back to choose between adding and removing the row's model, then flips both image and tag.
 * This keeps tag and stored state in step without a rebind.
 */
package app.ui.adapters;

import checks.NullChecks;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvavex.statusdownloader.videodownloader.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.binding.CardActionBinding;

import app.stylish.ClipboardHelper;
import app.stylish.EmojiFavorites;

import models.EmojiModel;

import kotlin.text.StringsKt;

import app.stylish.SymbolSheet;

public final class EmojiFavoriteAdapter extends RecyclerView.Adapter {

    private final Activity activity;
    private final EmojiFavorites favorites;
    private final List emojiModels;

    public EmojiFavoriteAdapter(List list, Activity context) {

        NullChecks.checkNotNullParameter(list, "emotiModels");
        NullChecks.checkNotNullParameter(context, "context");

        this.emojiModels = list;
        this.activity = context;
        this.favorites = new EmojiFavorites();
    }

    /**
     * Fetches the whole favorites list and scans it with NullChecks.areEqual, stopping at the
     * first match; a null list counts as not favorite. The fetch and scan repeat for every bound
     * row.
     */
    private final boolean isFavorite(EmojiModel emoji) {

        ArrayList arrayList = this.favorites.getFavorites(activity);
        boolean found = false;
        if (arrayList != null) {
            Iterator iterator = arrayList.iterator();

            while (iterator.hasNext()) {

                Object next = iterator.next();
                NullChecks.checkNotNullExpressionValue(next, "next(...)");

                if (NullChecks.areEqual((EmojiModel) next, emoji)) {
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

    /**
     * String.valueOf turns a null text into the string "null" instead of failing; the share and
     * text-action handlers below do the same.
     */
    private final void onCopyClick(ClipboardHelper clipboardHelper, String str, View view) {
        clipboardHelper.copy(String.valueOf(str));
    }

    private final void onShareClick(ClipboardHelper clipboardHelper, String str, View view) {
        clipboardHelper.share(String.valueOf(str));
    }

    private final void onTextActionsClick(EmojiFavoriteAdapter emojiFavoriteAdapter, String str, View view) {
        new SymbolSheet(activity).showTextActions(String.valueOf(str));
    }

    /**
     * position is the index captured at bind, so the list must not be reordered between a bind and
     * a tap without a rebind, or the wrong model is added or removed.
     */
    private final void onFavoriteClick(EmojiViewHolder emojiViewHolder, EmojiFavoriteAdapter emojiFavoriteAdapter, int position, View view) {
        // The comparison ignores case, so "grey" or "GREY" means not yet a favorite and any other
        // tag counts as a favorite. bindItem always sets the tag before it attaches this listener.
        if (StringsKt.equals(emojiViewHolder.getBinding().imageButton3.getTag().toString(), "grey", true)) {
            emojiFavoriteAdapter.favorites.addFavorite(emojiFavoriteAdapter.activity, (EmojiModel) emojiFavoriteAdapter.emojiModels.get(position));
            emojiViewHolder.getBinding().imageButton3.setTag("red");
            emojiViewHolder.getBinding().imageButton3.setImageResource(R.drawable.ic_fav_red);
        } else {
            emojiFavoriteAdapter.favorites.removeFavorite(emojiFavoriteAdapter.activity, (EmojiModel) emojiFavoriteAdapter.emojiModels.get(position));
            emojiViewHolder.getBinding().imageButton3.setTag("grey");
            emojiViewHolder.getBinding().imageButton3.setImageResource(R.drawable.ic_fav_grey);
        }
    }

    public void bindItem(EmojiViewHolder holder, int position) {

        NullChecks.checkNotNullParameter(holder, "holder");

        EmojiModel model = (EmojiModel) this.emojiModels.get(position);
        String text = model.getText();

        holder.getBinding().textView1.setText(text);

        // The selected state lets a TextView with marquee ellipsizing scroll its text.
        holder.getBinding().textView1.setSelected(true);

        holder.getBinding().textView2.setText(String.valueOf(position + 1));

        ClipboardHelper clipboardHelper = new ClipboardHelper(activity);

        holder.getBinding().imageButton2.setOnClickListener(view -> onCopyClick(clipboardHelper, text, view));
        holder.getBinding().imageButton1.setOnClickListener(view -> onShareClick(clipboardHelper, text, view));
        holder.getBinding().cardView.setOnClickListener(view -> onTextActionsClick(this, text, view));

        // Image and tag are both set on every bind because holders are reused; without the else
        // branch a red heart from an earlier row would remain.
        if (isFavorite(model)) {
            holder.getBinding().imageButton3.setImageResource(R.drawable.ic_fav_red);
            holder.getBinding().imageButton3.setTag("red");
        } else {
            holder.getBinding().imageButton3.setImageResource(R.drawable.ic_fav_grey);
            holder.getBinding().imageButton3.setTag("grey");
        }

        holder.getBinding().imageButton3.setOnClickListener(view -> onFavoriteClick(holder, this, position, view));
    }

    @Override
    public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        NullChecks.checkNotNullParameter(parent, "parent");
        CardActionBinding binding = CardActionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        NullChecks.checkNotNullExpressionValue(binding, "inflate(...)");
        return new EmojiViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return emojiModels.size();
    }

    public final class EmojiViewHolder extends RecyclerView.ViewHolder {
        private final CardActionBinding binding;

        public EmojiViewHolder(CardActionBinding binding) {
            super(binding.getRoot());
            NullChecks.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final CardActionBinding getBinding() {
            return this.binding;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((EmojiViewHolder) holder, position);
    }
}
