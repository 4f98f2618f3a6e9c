/*
 * Builds the content of a floating overlay that shows the user's text in many styled forms.
 * createContentView inflates the input field and result list, wires the list to a StyleAdapter and
 * registers this service as the field's text watcher. Each edit then runs the text through
 * StylishChain and passes the resulting list to the adapter. A spacer layout serves as the footer.
 */
package com.pelvavex.statusdownloader.videodownloader.stylishtext.floating.stylish;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvavex.statusdownloader.videodownloader.R;

import java.util.ArrayList;

import app.stylish.StylishChain;
import app.ui.adapters.StyleAdapter;

import overlay.FloatingService;

public class FloatingStylishService extends FloatingService implements TextWatcher {
    EditText inputField;
    RecyclerView resultList;
    StyleAdapter adapter;

    StylishChain converter;

    @Override
    protected View createFooterView(ViewGroup root) {
        return LayoutInflater.from(getServiceContext()).inflate(R.layout.item_spacing_bottom, root, false);
    }

    @Override
    protected View createContentView(ViewGroup root) {
        // Created before the watcher is registered and before the first preview, because
        // updatePreview uses it on every call.
        converter = new StylishChain(getServiceContext());

        View view = LayoutInflater.from(getServiceContext()).inflate(R.layout.activity_stylish_overlay, root, false);

        inputField = view.findViewById(R.id.textInput);

        adapter = new StyleAdapter(getServiceContext());
        resultList = view.findViewById(R.id.recyclerView);
        resultList.setLayoutManager(new LinearLayoutManager(getServiceContext()));

        resultList.setAdapter(adapter);

        inputField.addTextChangedListener(this);

        // Fills the list once right away, so styles appear before any typing. With the field
        // empty, this shows the placeholder text.
        updatePreview(inputField.getText().toString());

        return view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s; both hold the current text.
        String text = inputField.getText().toString();

        updatePreview(text);
    }

    private void updatePreview(String input) {
        // Empty input falls back to a sample phrase, so clearing the field shows the styles
        // applied to "Fancy Text" instead of to nothing.
        String inp = input.isEmpty() ? "Fancy Text" : input;
        ArrayList results = converter.applyAll(inp);
        adapter.updateItems(results);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
