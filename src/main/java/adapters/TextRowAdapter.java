/*
 * Binds a list of items to item_text_tool rows and leaves the choice of heading and body to
 * subclasses through labelOf and textOf. Each bind reads the item at the position, fills both text
 * views and sets new click listeners on the Copy and Share views. Because the listeners are
 * replaced on every bind, a recycled row always acts on the text it currently shows. The list is
 * kept by reference and is never modified here, so the row count follows whatever the caller's
 * list holds.
 */
package adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvavex.statusdownloader.videodownloader.R;

import java.util.List;

/**
 * Rows of the text-repeater lists: a label, the text, and Copy and Share buttons that do what the
 * tool screens' own copy and share buttons do.
 */
abstract class TextRowAdapter<T> extends RecyclerView.Adapter<TextRowAdapter.Holder> {
    private final List<T> items;
    private final Activity activity;

    TextRowAdapter(List<T> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * Subclasses supply the heading here and the shown, copied and shared text in textOf. Each is
     * called once per bind.
     */
    abstract String labelOf(T item);

    abstract String textOf(T item);

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent so its layout params apply, but it is not
        // attached, because RecyclerView adds the row itself.
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_text_tool, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        T item = items.get(position);
        // The text is read once, so the text view, the clipboard and the share intent all get the
        // same string.
        String text = textOf(item);
        holder.label.setText(labelOf(item));
        holder.text.setText(text);
        // The text goes onto the clipboard as a plain-text clip, and a long toast confirms the
        // copy.
        holder.copy.setOnClickListener(v -> {
            ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            manager.setPrimaryClip(ClipData.newPlainText("Copied Text", text));
            Toast.makeText(activity.getApplicationContext(), "Copied to ClipBoard", Toast.LENGTH_LONG).show();
        });
        // A plain-text ACTION_SEND is wrapped in a chooser, so the user picks the target app every
        // time.
        holder.share.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setType("text/plain");
            activity.startActivity(Intent.createChooser(intent, "Share Using: "));
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The four row views are found once per inflated row, so binding does no view searches.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView label, text;
        final View copy, share;

        Holder(View view) {
            super(view);
            label = view.findViewById(R.id.row_label);
            text = view.findViewById(R.id.row_text);
            copy = view.findViewById(R.id.row_copy);
            share = view.findViewById(R.id.row_share);
        }
    }
}
