/*
 * Shows a vertical scrolling list with one entry for each string from AsciiArt's art list. Each
 * string is wrapped in a ClipboardModel and displayed through ClipboardListAdapter. The Activity
 * captured in onAttach serves both as the layout manager's context and as the adapter's context.
 */
package app.repeater;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.adapters.ClipboardListAdapter;
import app.stylish.AsciiArt;
import models.ClipboardModel;
import com.pelvavex.statusdownloader.videodownloader.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class ItemListFragment extends Fragment {

    // region -- members --

    private Activity activity;

    // endregion


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_list_fragment, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The item list is rebuilt from AsciiArt each time the view is created, so nothing carries
        // over between view recreations.
        ArrayList<ClipboardModel> listOfDataModel = buildItems();
        ClipboardListAdapter clipboardListAdapter = new ClipboardListAdapter(listOfDataModel, activity);
        recyclerView.setAdapter(clipboardListAdapter);
        return view;
    }


    // region -- assets and models --

    private ArrayList<ClipboardModel> buildItems() {
        ArrayList<ClipboardModel> list = new ArrayList<>();
        ArrayList<String> stringList = new AsciiArt().createArtList();
        int size = stringList.size();
        // Items are added in the same order as the art list, so list positions match the source
        // indices.
        for (int i = 0; i < size; i++) {
            String str = stringList.get(i);
            list.add(new ClipboardModel(str));
        }
        return list;
    }

    // endregion
}
