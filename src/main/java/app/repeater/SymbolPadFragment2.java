/*
 * Hosts a symbol picker: a grid of strings taken from a string-array resource, a tab bar that
 * chooses which array the grid shows, and a text field that collects the picked symbols. onAttach
 * stores the context, onCreateView inflates the binding, and onViewCreated copies its views into
 * fields, builds the first adapter with this fragment as the listener, and wires the tabs, the
 * copy button and the close view. Picks made through that first adapter are appended to the end of
 * the field. After any tab selection, the adapter is replaced by one whose listener inserts at the
 * cursor instead.
 */
package app.repeater;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.pelvavex.statusdownloader.videodownloader.R;

import app.ui.adapters.SymbolAdapter;
import app.binding.SymbolPadBinding;
import listeners.SymbolListener;
import checks.NullChecks;
import app.stylish.ClipboardHelper;

/**
 * Implements SymbolListener so that the fragment itself can be passed as the listener of the first
 * adapter built in onViewCreated.
 */
public final class SymbolPadFragment2 extends Fragment implements SymbolListener {
   /**
    * Holds the array the grid currently shows. onViewCreated sets it from pad_stars, and
    * onTabSelected replaces it and then reads it back when it rebuilds the adapter.
    */
   private String[] strings;
   /**
    * Bound to closeView, which is wired to delete one character on click and to clear the field on
    * long press.
    */
   private ImageView close;
   private FloatingActionButton button;
   private SymbolPadBinding binding;
   /**
    * Set in onAttach; later used for the layout manager, for every adapter and for the
    * ClipboardHelper in copyText.
    */
   private Context context;
   private TabLayout layout;
   private RecyclerView recyclerView;
   /**
    * Replaced by a new adapter on each tab selection rather than updated in place.
    */
   private SymbolAdapter sheetAdapter;
   private EditText editText;

   /**
    * Passes the binding through NullChecks.checkNotNull first, so a call after onDestroyView meets
    * that check instead of quietly getting null.
    */
   private final SymbolPadBinding getBinding() {
      SymbolPadBinding current = this.binding;
      NullChecks.checkNotNull(current);
      return current;
   }

   /**
    * Handler for the copy button. It reads the field's whole current text at click time and passes
    * it to a ClipboardHelper built on the attached context; a new helper is made on each click.
    */
   private static final void copyText(SymbolPadFragment2 fragment, View view) {
      EditText input = fragment.editText;
      Context target = null;
      if (input == null) {
         NullChecks.throwUninitialized("editText");
         input = null;
      }

      String text = input.getText().toString();
      Context current = fragment.context;
      if (current == null) {
         NullChecks.throwUninitialized("context");
      } else {
         target = current;
      }

      (new ClipboardHelper(target)).copy(text);
   }

   /**
    * Handler for a click on the close view. It removes only the last character, wherever the
    * cursor is. Example: "abc" has length 3, so delete(2, 3) leaves "ab".
    */
   private static final void deleteLastChar(SymbolPadFragment2 fragment, View view) {
      EditText input = fragment.editText;
      EditText target = null;
      if (input == null) {
         NullChecks.throwUninitialized("editText");
         input = null;
      }

      int len = input.getText().length();
      // The length check keeps an empty field from reaching delete(-1, 0).
      if (len > 0) {
         EditText current = fragment.editText;
         if (current == null) {
            NullChecks.throwUninitialized("editText");
         } else {
            target = current;
         }

         target.getText().delete(len - 1, len);
      }

   }

   /**
    * Handler for a long press on the close view; it empties the field. Returning false reports the
    * long press as not consumed.
    */
   private static final boolean clearText(SymbolPadFragment2 fragment, View view) {
      EditText input = fragment.editText;
      if (input == null) {
         NullChecks.throwUninitialized("editText");
         input = null;
      }

      input.getText().clear();
      return false;
   }

   /**
    * Listener used only by the first adapter: it appends the symbol to the end of the text and
    * ignores the cursor.
    */
   @Override
   public void onSymbolSelected(int position, String sym) {
      NullChecks.checkParameter(sym, "sym");
      EditText input = this.editText;
      if (input == null) {
         NullChecks.throwUninitialized("editText");
         input = null;
      }

      input.append(sym);
   }

   @Override
   public void onAttach(Context context) {
      NullChecks.checkParameter(context, "context");
      super.onAttach(context);
      // Stored before any view callback runs, since onViewCreated and the tab listener both read
      // this field.
      this.context = context;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      NullChecks.checkParameter(inflater, "inflater");
      // attachToParent is false because the fragment framework adds the returned root to the
      // container itself.
      this.binding = SymbolPadBinding.inflate(inflater, container, false);
      LinearLayout root = this.getBinding().getRoot();
      NullChecks.checkExpression(root, "getRoot(...)");
      return root;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Clearing the binding limits getBinding to the span from onCreateView to onDestroyView.
      this.binding = null;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      NullChecks.checkParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // Every view field is copied from the binding before any listener is built, since the
      // listeners read these fields and not the binding.
      this.recyclerView = this.getBinding().recyclerView;
      this.editText = this.getBinding().editText;
      this.layout = this.getBinding().tabs;
      this.close = this.getBinding().closeView;
      this.button = this.getBinding().copyButton;
      // Starts on pad_stars, the same array that onTabSelected loads for tab 0, so the first grid
      // agrees with the first tab.
      this.strings = this.getResources().getStringArray(R.array.pad_stars);
      RecyclerView list = this.recyclerView;
      View longClickTarget = null;
      if (list == null) {
         NullChecks.throwUninitialized("recyclerView");
         list = null;
      }

      Context current = this.context;
      if (current == null) {
         NullChecks.throwUninitialized("context");
         current = null;
      }

      // Five columns per row. Example: a 23-item array fills four full rows and three cells of a
      // fifth.
      list.setLayoutManager(new GridLayoutManager(current, 5));
      Context adapterContext = this.context;
      if (adapterContext == null) {
         NullChecks.throwUninitialized("context");
         adapterContext = null;
      }

      String[] symbols = this.strings;
      if (symbols == null) {
         NullChecks.throwUninitialized("strings");
         symbols = null;
      }

      // The 1 is passed to SymbolAdapter unchanged. With this fragment as the listener, picks
      // reach onSymbolSelected above and are appended.
      this.sheetAdapter = new SymbolAdapter(adapterContext, 1, symbols, this);
      RecyclerView target = this.recyclerView;
      if (target == null) {
         NullChecks.throwUninitialized("recyclerView");
         target = null;
      }

      SymbolAdapter adapter = this.sheetAdapter;
      if (adapter == null) {
         NullChecks.throwUninitialized("sheetAdapter");
         adapter = null;
      }

      target.setAdapter(adapter);
      TabLayout tabs = this.layout;
      if (tabs == null) {
         NullChecks.throwUninitialized("layout");
         tabs = null;
      }

      // Only onTabSelected acts; the other two just check their argument.
      tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
         @Override
         public void onTabReselected(TabLayout.Tab tab) {
            NullChecks.checkParameter(tab, "tab");
         }

         @Override
         public void onTabUnselected(TabLayout.Tab tab) {
            NullChecks.checkParameter(tab, "tab");
         }

         // Loads the symbol set of the selected tab and rebuilds the adapter
         @Override
         public void onTabSelected(TabLayout.Tab tab) {
            NullChecks.checkParameter(tab, "tab");
            TabLayout tabs = SymbolPadFragment2.this.layout;
            SymbolAdapter shownAdapter = null;
            if (tabs == null) {
               NullChecks.throwUninitialized("layout");
               tabs = null;
            }

            // The set is not taken from the tab argument. Indices 0 to 8 are probed in order, and
            // the first that isSelected() picks the array. If none matches, strings keeps its
            // previous array and the adapter is rebuilt with it.
            TabLayout.Tab selected = tabs.getTabAt(0);
            // checkNotNull covers getTabAt, which returns null when the bar has no tab at the
            // probed index.
            NullChecks.checkNotNull(selected);
            if (selected.isSelected()) {
               SymbolPadFragment2.this.strings = SymbolPadFragment2.this.getResources().getStringArray(R.array.pad_stars);
            } else {
               tabs = SymbolPadFragment2.this.layout;
               if (tabs == null) {
                  NullChecks.throwUninitialized("layout");
                  tabs = null;
               }

               selected = tabs.getTabAt(1);
               NullChecks.checkNotNull(selected);
               if (selected.isSelected()) {
                  SymbolPadFragment2.this.strings = SymbolPadFragment2.this.getResources().getStringArray(R.array.pad_dingbats);
               } else {
                  tabs = SymbolPadFragment2.this.layout;
                  if (tabs == null) {
                     NullChecks.throwUninitialized("layout");
                     tabs = null;
                  }

                  selected = tabs.getTabAt(2);
                  NullChecks.checkNotNull(selected);
                  if (selected.isSelected()) {
                     SymbolPadFragment2.this.strings = SymbolPadFragment2.this.getResources().getStringArray(R.array.pad_arrows);
                  } else {
                     tabs = SymbolPadFragment2.this.layout;
                     if (tabs == null) {
                        NullChecks.throwUninitialized("layout");
                        tabs = null;
                     }

                     // Example: if tab 3 is selected, tabs 0, 1 and 2 fail isSelected, tab 3
                     // matches and pad_shapes is loaded; later tabs are never queried.
                     selected = tabs.getTabAt(3);
                     NullChecks.checkNotNull(selected);
                     if (selected.isSelected()) {
                        SymbolPadFragment2.this.strings = SymbolPadFragment2.this.getResources().getStringArray(R.array.pad_shapes);
                     } else {
                        tabs = SymbolPadFragment2.this.layout;
                        if (tabs == null) {
                           NullChecks.throwUninitialized("layout");
                           tabs = null;
                        }

                        selected = tabs.getTabAt(4);
                        NullChecks.checkNotNull(selected);
                        if (selected.isSelected()) {
                           SymbolPadFragment2.this.strings = SymbolPadFragment2.this.getResources().getStringArray(R.array.pad_math);
                        } else {
                           tabs = SymbolPadFragment2.this.layout;
                           if (tabs == null) {
                              NullChecks.throwUninitialized("layout");
                              tabs = null;
                           }

                           selected = tabs.getTabAt(5);
                           NullChecks.checkNotNull(selected);
                           if (selected.isSelected()) {
                              SymbolPadFragment2.this.strings = SymbolPadFragment2.this.getResources().getStringArray(R.array.pad_greek);
                           } else {
                              tabs = SymbolPadFragment2.this.layout;
                              if (tabs == null) {
                                 NullChecks.throwUninitialized("layout");
                                 tabs = null;
                              }

                              selected = tabs.getTabAt(6);
                              NullChecks.checkNotNull(selected);
                              if (selected.isSelected()) {
                                 SymbolPadFragment2.this.strings = SymbolPadFragment2.this.getResources().getStringArray(R.array.pad_boxes);
                              } else {
                                 tabs = SymbolPadFragment2.this.layout;
                                 if (tabs == null) {
                                    NullChecks.throwUninitialized("layout");
                                    tabs = null;
                                 }

                                 selected = tabs.getTabAt(7);
                                 NullChecks.checkNotNull(selected);
                                 if (selected.isSelected()) {
                                    SymbolPadFragment2.this.strings = SymbolPadFragment2.this.getResources().getStringArray(R.array.pad_currency);
                                 } else {
                                    tabs = SymbolPadFragment2.this.layout;
                                    if (tabs == null) {
                                       NullChecks.throwUninitialized("layout");
                                       tabs = null;
                                    }

                                    selected = tabs.getTabAt(8);
                                    NullChecks.checkNotNull(selected);
                                    if (selected.isSelected()) {
                                       SymbolPadFragment2.this.strings = SymbolPadFragment2.this.getResources().getStringArray(R.array.pad_emoji);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }

            // The adapter is rebuilt on every selection, even when the array is unchanged, so the
            // grid is filled again from the loaded array.
            SymbolPadFragment2 fragment = SymbolPadFragment2.this;
            Context current = fragment.context;
            if (current == null) {
               NullChecks.throwUninitialized("context");
               current = null;
            }

            String[] symbols = SymbolPadFragment2.this.strings;
            if (symbols == null) {
               NullChecks.throwUninitialized("strings");
               symbols = null;
            }

            // Symbols picked from a switched tab go in at the cursor
            SymbolListener insertAtCursor = new SymbolListener() {
               @Override
               public void onSymbolSelected(int position, String sym) {
                  NullChecks.checkParameter(sym, "sym");
                  EditText input = SymbolPadFragment2.this.editText;
                  EditText target = null;
                  if (input == null) {
                     NullChecks.throwUninitialized("editText");
                     input = null;
                  }

                  // The insertion point is read before the edit. Example: with "ab" in the field
                  // and the cursor after "a", picking "X" gives "aXb".
                  int selectionStart = input.getSelectionStart();
                  EditText field = SymbolPadFragment2.this.editText;
                  if (field == null) {
                     NullChecks.throwUninitialized("editText");
                  } else {
                     target = field;
                  }

                  target.getText().insert(selectionStart, sym);
               }
            };
            // From now on picks go through insertAtCursor instead of this fragment's append-only
            // onSymbolSelected, and they stay that way for the rest of this view's life.
            fragment.sheetAdapter = new SymbolAdapter(current, 1, symbols, insertAtCursor);
            RecyclerView list = SymbolPadFragment2.this.recyclerView;
            if (list == null) {
               NullChecks.throwUninitialized("recyclerView");
               list = null;
            }

            SymbolAdapter adapter = SymbolPadFragment2.this.sheetAdapter;
            if (adapter == null) {
               NullChecks.throwUninitialized("sheetAdapter");
            } else {
               shownAdapter = adapter;
            }

            // setAdapter swaps the grid's contents for the newly chosen array.
            list.setAdapter(shownAdapter);
         }
      });
      View copyTarget = this.button;
      if (copyTarget == null) {
         NullChecks.throwUninitialized("button");
         copyTarget = null;
      }

      SymbolPadFragment2 fragment = this;
      // Each lambda captures the fragment and calls a static handler with it and the clicked view.
      copyTarget.setOnClickListener(clicked -> copyText(fragment, clicked));
      View deleteTarget = this.close;
      if (deleteTarget == null) {
         NullChecks.throwUninitialized("close");
         deleteTarget = null;
      }

      // The close view takes two roles: a click deletes one character and a long press clears the
      // whole field.
      deleteTarget.setOnClickListener(clicked -> deleteLastChar(fragment, clicked));
      View closeView = this.close;
      if (closeView == null) {
         NullChecks.throwUninitialized("close");
      } else {
         longClickTarget = closeView;
      }

      longClickTarget.setOnLongClickListener(clicked -> clearText(fragment, clicked));
   }
}
