/*
 * Inserts a picked symbol into an EditText at the cursor, serving as the SymbolListener
 * SymbolSheet attaches to the symbol grid first shown with a sheet.
 */
package app.stylish;

import kotlin.jvm.internal.Intrinsics;

import android.widget.EditText;

import listeners.SymbolListener;

public final class EditTextSymbolInserterAlt implements SymbolListener {
  final EditText editText;

  EditTextSymbolInserterAlt(EditText editText) {
    this.editText = editText;
  }

  @Override
  public void onSymbolSelected(int i, String str) {
    Intrinsics.checkNotNullParameter(str, "sym");
    int selectionStart = this.editText.getSelectionStart();
    // The index argument is not used; only the symbol text and current selection start matter.
    this.editText.getText().insert(selectionStart, str);
  }
}
