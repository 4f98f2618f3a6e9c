/*
 * Opens one text tool picked by the int extra "Home". Most cards put a fragment into
 * showContainer. The fonts card also wires the input field to its fragment. The symbol sheet card
 * uses only the input row and two buttons that open SymbolSheet. A missing extra reads 0, and 0, 3
 * or any number above 8 falls to default, which closes the screen before a title is set.
 */
package com.pelvavex.statusdownloader.videodownloader.stylishtext.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelvavex.statusdownloader.videodownloader.R;

import app.repeater.ItemListFragment;
import app.repeater.RepeatTextFragment;
import app.repeater.StylishTextFragment;
import app.repeater.SymbolKeyboardFragment;
import app.repeater.SymbolPadFragment2;
import app.repeater.TextToolFragment;
import app.stylish.SymbolSheet;

/**
 * One tool of the stylish home grid, picked by the card number HomeFragment puts under "Home".
 */
public final class ShowActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        EditText input = findViewById(R.id.showInput);
        Fragment tool;
        int title;
        switch (getIntent().getIntExtra("Home", 0)) {
            case 1:
                // The watcher keeps this same instance, so the fragment that gets committed is the
                // one every keystroke updates. Each change passes the whole current input, not
                // only the edit.
                StylishTextFragment fonts = StylishTextFragment.Companion.newInstance("");
                input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        fonts.showStyledText(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                // Only cards 1 and 8 make the input row visible here.
                findViewById(R.id.showInputRow).setVisibility(View.VISIBLE);
                tool = fonts;
                title = R.string.stylish_fonts;
                break;
            case 2:
                tool = new SymbolKeyboardFragment();
                title = R.string.digit_styles;
                break;
            case 4:
                tool = new SymbolPadFragment2();
                title = R.string.symbol_pad;
                break;
            case 5:
                tool = new TextToolFragment();
                title = R.string.flip_mirror_text;
                break;
            case 6:
                tool = new RepeatTextFragment();
                title = R.string.repeat_text;
                break;
            case 7:
                tool = new ItemListFragment();
                title = R.string.ascii_art;
                break;
            case 8:
                // Card 8 has no fragment. The symbols button hands SymbolSheet the EditText
                // itself, while the actions button passes a copy of its text taken at the moment
                // of the click.
                SymbolSheet sheet = new SymbolSheet(this);
                View symbols = findViewById(R.id.showSymbols);
                View actions = findViewById(R.id.showActions);
                symbols.setOnClickListener(view -> sheet.showSymbols(input));
                actions.setOnClickListener(view -> sheet.showTextActions(input.getText().toString()));
                symbols.setVisibility(View.VISIBLE);
                actions.setVisibility(View.VISIBLE);
                findViewById(R.id.showInputRow).setVisibility(View.VISIBLE);
                // null tells the code below to skip the fragment transaction.
                tool = null;
                title = R.string.symbol_sheet;
                break;
            default:
                // The return is needed: title and tool have no value on this path, and the screen
                // is already closing.
                finish();
                return;
        }
        getSupportActionBar().setTitle(title);
        if (tool != null) {
            // replace, not add, so a fragment restored after recreation gives way to the new
            // instance. For card 1 that is the instance the text watcher updates.
            getSupportFragmentManager().beginTransaction().replace(R.id.showContainer, tool).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the up arrow turned on in onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
