/*
 * Inserts a picked symbol into an EditText at the cursor when the picker reports a selection,
 * serving as the SymbolListener that SymbolSheet builds when the symbol set changes.
 */
package app.stylish;

import kotlin.jvm.internal.Intrinsics;

import android.widget.EditText;

import listeners.SymbolListener;

public final class EditTextSymbolInserter implements SymbolListener {
  final EditText editText;

  EditTextSymbolInserter(EditText editText) {
    this.editText = editText;
  }

  @Override
  public void onSymbolSelected(int i, String str) {
    Intrinsics.checkNotNullParameter(str, "sym");
    int selectionStart = this.editText.getSelectionStart();
    // The insert goes at the selection start, so any selected text is kept, not replaced.
    this.editText.getText().insert(selectionStart, str);
  }
}
