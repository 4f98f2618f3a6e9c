/*
 * Builds two kinds of bottom-sheet dialog: a symbol picker that edits a given EditText, and a
 * panel showing a text with dismiss, copy and share buttons. Each show method creates a new
 * BottomSheetDialog, stores it in the shared field and shows it, so the field refers to the sheet
 * created last. In the picker, a radio choice selects a string resource, splitNonBlank turns it
 * into a symbol list, and a SymbolPickerAdapter shows that list in a five-column grid. A tapped
 * symbol comes back through a SymbolListener that inserts it at the cursor, while the clear and
 * delete buttons edit the same EditText directly.
 */
package app.stylish;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.pelvavex.statusdownloader.videodownloader.R;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import app.binding.TextActionSheetBinding;
import app.binding.SymbolSheetBinding;

import app.ui.adapters.SymbolPickerAdapter;

public final class SymbolSheet {
  /**
   * Replaced by every call to either show method and stays unset until the first one runs.
   */
  private BottomSheetDialog bottomSheetDialog;
  private final Context context;

  public SymbolSheet(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    this.context = context;
  }

  // Splits the symbol set on spaces and drops blank entries.
  private final ArrayList splitNonBlank(String str) {
    // Limit 0 means no cap on the number of parts; adjacent spaces yield empty parts, e.g. "a  b"
    // gives "a", "", "b", and the loop below drops the "".
    Iterable parts = StringsKt.split(str, new String[] {" "}, false, 0);
    Collection nonBlank = new ArrayList();
    Iterator it = parts.iterator();
    while (it.hasNext()) {
    Object next = it.next();
    if (!StringsKt.isBlank((String) next)) {
    nonBlank.add(next);
  }
  }
    // The adapter receives this copy, a new list built for each call.
    return new ArrayList(nonBlank);
  }

  public final void showSymbols(final EditText editText) {
    Intrinsics.checkNotNullParameter(editText, "editText");
    SymbolSheetBinding binding = SymbolSheetBinding.inflate(LayoutInflater.from(this.context));
    Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
    // A new dialog is made on every call, so the field no longer refers to any sheet shown before.
    this.bottomSheetDialog = new BottomSheetDialog(this.context, R.style.SymbolSheetTheme);
    BottomSheetDialog sheetDialog = this.bottomSheetDialog;
    Dialog dialog = null;
    if (sheetDialog == null) {
      Intrinsics.throwUninitializedPropertyAccessException("bottomSheetDialog");
      sheetDialog = null;
    }
    sheetDialog.setContentView(binding.getRoot());
    final RecyclerView recyclerView = binding.recyclerviewSheet;
    Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerviewSheet");
    // Five columns per row, e.g. a set of 12 symbols fills two rows and two cells of a third.
    recyclerView.setLayoutManager(new GridLayoutManager(this.context, 5));
    final RadioGroup radioGroup = binding.radioGroupSym;
    Intrinsics.checkNotNullExpressionValue(radioGroup, "radioGroupSym");
    // Checked before the listener is attached below, so this does not fire onCheckedChanged; the
    // matching first set is loaded separately after the listener is set up.
    radioGroup.check(R.id.Arrow1);
    binding.clearButton.setOnClickListener(new View.OnClickListener() {
      @Override // android.view.View.OnClickListener
      public final void onClick(View view) {
        // Clears all text, whatever the selection.
        editText.getText().clear();
      }
    });
    binding.deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override // android.view.View.OnClickListener
      public final void onClick(View view) {
        CharSequence text = editText.getText();
        Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
        // Removes the one character before the selection end, e.g. "abc" with the cursor at 3
        // becomes "ab"; the checks skip an empty field or a cursor at 0, where the range would
        // start at -1.
        if (text.length() > 0 && editText.getSelectionEnd() > 0) {
          editText.getText().delete(editText.getSelectionEnd() - 1, editText.getSelectionEnd());
        }
      }
    });
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override // android.widget.RadioGroup.OnCheckedChangeListener
      public final void onCheckedChanged(RadioGroup radioGroup2, int i) {
        String string;
        // Each radio id maps to one symbol-set string; any other id falls back to the first set.
        switch (i) {
          case R.id.Arrow1 /* 2131362666 */:
            string = SymbolSheet.this.context.getString(R.string.sym_set_1);
            break;
          case R.id.Arrow2 /* 2131362667 */:
            string = SymbolSheet.this.context.getString(R.string.sym_set_2);
            break;
          case R.id.Arrow3 /* 2131362668 */:
            string = SymbolSheet.this.context.getString(R.string.sym_set_3);
            break;
          case R.id.Arrow4 /* 2131362669 */:
            string = SymbolSheet.this.context.getString(R.string.sym_set_4);
            break;
          case R.id.Greek1 /* 2131362670 */:
            string = SymbolSheet.this.context.getString(R.string.sym_set_5);
            break;
          case R.id.Greek2 /* 2131362671 */:
            string = SymbolSheet.this.context.getString(R.string.sym_set_6);
            break;
          case R.id.LaTeX /* 2131362672 */:
            string = SymbolSheet.this.context.getString(R.string.sym_set_7);
            break;
          case R.id.Misc /* 2131362673 */:
            string = SymbolSheet.this.context.getString(R.string.sym_set_8);
            break;
          case R.id.Ruby /* 2131362674 */:
            string = SymbolSheet.this.context.getString(R.string.sym_set_9);
            break;
          case R.id.Set1 /* 2131362675 */:
            string = SymbolSheet.this.context.getString(R.string.sym_set_10);
            break;
          case R.id.Set2 /* 2131362676 */:
            string = SymbolSheet.this.context.getString(R.string.sym_set_11);
            break;
          case R.id.Set3 /* 2131362677 */:
            string = SymbolSheet.this.context.getString(R.string.sym_set_12);
            break;
          case R.id.Set4 /* 2131362678 */:
            string = SymbolSheet.this.context.getString(R.string.sym_set_13);
            break;
          default:
            string = SymbolSheet.this.context.getString(R.string.sym_set_1);
            break;
        }
        // Throws if getString returned null.
        Intrinsics.checkNotNull(string);
        // Every radio change installs a fresh adapter over the previous one, with
        // EditTextSymbolInserter as its listener.
        recyclerView.setAdapter(new SymbolPickerAdapter(SymbolSheet.this.context, SymbolSheet.this.splitNonBlank(string), new EditTextSymbolInserter(editText)));
      }
    });
    // The first set is loaded here to match the Arrow1 button checked above.
    String string = this.context.getString(R.string.sym_set_1);
    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
    recyclerView.setAdapter(new SymbolPickerAdapter(this.context, splitNonBlank(string), new EditTextSymbolInserterAlt(editText)));
    BottomSheetDialog dimmedDialog = this.bottomSheetDialog;
    if (dimmedDialog == null) {
      Intrinsics.throwUninitializedPropertyAccessException("bottomSheetDialog");
      dimmedDialog = null;
    }
    Window window = dimmedDialog.getWindow();
    if (window != null) {
      // A dim amount of 0 leaves the screen behind the sheet undarkened.
      window.setDimAmount(0.0f);
    }
    // dialog stays null unless the field is set; the throwing call leaves the else branch as the
    // only way to reach show with a value.
    BottomSheetDialog shownDialog = this.bottomSheetDialog;
    if (shownDialog == null) {
      Intrinsics.throwUninitializedPropertyAccessException("bottomSheetDialog");
    } else {
      dialog = shownDialog;
    }
    dialog.show();
  }

  public final void showTextActions(final String text) {
    Intrinsics.checkNotNullParameter(text, "text");
    // One helper per call, captured by the copy and share listeners below.
    final ClipboardHelper clipboardHelper = new ClipboardHelper(this.context);
    // Uses the default sheet theme, unlike the picker, and overwrites the field shared with
    // showSymbols.
    this.bottomSheetDialog = new BottomSheetDialog(this.context);
    TextActionSheetBinding binding = TextActionSheetBinding.inflate(LayoutInflater.from(this.context));
    Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
    BottomSheetDialog sheetDialog = this.bottomSheetDialog;
    Dialog dialog = null;
    if (sheetDialog == null) {
      Intrinsics.throwUninitializedPropertyAccessException("bottomSheetDialog");
      sheetDialog = null;
    }
    sheetDialog.setContentView(binding.getRoot());
    // Shows the same text that the copy and share buttons act on.
    binding.textView.setText(text);
    binding.dismissButton.setOnClickListener(new View.OnClickListener() {
      @Override // android.view.View.OnClickListener
      public final void onClick(View view) {
        // Read at click time, so this dismisses whichever sheet this object showed last.
        BottomSheetDialog hiddenDialog = SymbolSheet.this.bottomSheetDialog;
        if (hiddenDialog == null) {
          Intrinsics.throwUninitializedPropertyAccessException("bottomSheetDialog");
          hiddenDialog = null;
        }
        hiddenDialog.dismiss();
      }
    });
    binding.copyButton.setOnClickListener(new View.OnClickListener() {
      @Override // android.view.View.OnClickListener
      public final void onClick(View view) {
        // Acts on the text passed to this call, not on anything typed later.
        clipboardHelper.copyText(text);
      }
    });
    binding.shareButton.setOnClickListener(new View.OnClickListener() {
      @Override // android.view.View.OnClickListener
      public final void onClick(View view) {
        clipboardHelper.shareText(text);
      }
    });
    BottomSheetDialog shownDialog = this.bottomSheetDialog;
    if (shownDialog == null) {
      Intrinsics.throwUninitializedPropertyAccessException("bottomSheetDialog");
    } else {
      dialog = shownDialog;
    }
    dialog.show();
  }
}
