package unnamed;

import V7.l_2;

import android.widget.EditText;

import listener.SymbolListener;

/**
 * Inserts the chosen symbol at the selection start, keeping any selected text. Ignores the index.
 */
public final class EditTextSymbolInserter implements SymbolListener {
  final EditText editText;

  EditTextSymbolInserter(EditText editText) {
    this.editText = editText;
  }

  @Override
  public void onSymbolSelected(int i, String str) {
    l_2.e(str, "sym");
    int selectionStart = this.editText.getSelectionStart();
    this.editText.getText().insert(selectionStart, str);
  }
}
