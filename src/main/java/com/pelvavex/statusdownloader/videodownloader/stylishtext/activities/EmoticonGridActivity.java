/*
 * Builds one emoji string per code point from U+1F600 to U+1F64F and shows them in a vertical
 * RecyclerView through EmojiFavoriteAdapter. The toolbar's up arrow closes the screen.
 */
package com.pelvavex.statusdownloader.videodownloader.stylishtext.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelvavex.statusdownloader.videodownloader.R;

import java.util.ArrayList;

import app.ui.adapters.EmojiFavoriteAdapter;
import models.EmojiModel;

/**
 * The emoticons (U+1F600 to U+1F64F), each with copy, share and the favourite toggle.
 */
public final class EmoticonGridActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fav_emoji);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is made visible here, whatever the layout sets. getSupportActionBar is
        // non-null only after setSupportActionBar.
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.emoticons);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ArrayList<EmojiModel> emoji = new ArrayList<>();
        // The range is inclusive: 0x1F64F − 0x1F600 + 1 gives 80 entries. All of them lie above
        // U+FFFF, so Character.toChars returns a two-char surrogate pair for each.
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            emoji.add(new EmojiModel(new String(Character.toChars(codePoint))));
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new EmojiFavoriteAdapter(emoji, this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow turned on in onCreate; finish goes back to the
        // previous screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
