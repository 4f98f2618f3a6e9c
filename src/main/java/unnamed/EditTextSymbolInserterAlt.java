package unnamed;

import V7.l_2;

import android.widget.EditText;

import listener.SymbolListener;

/**
 * Same insertion as EditTextSymbolInserter. SymbolSheet uses it for the first grid shown.
 */
public final class EditTextSymbolInserterAlt implements SymbolListener {
  final EditText editText;

  EditTextSymbolInserterAlt(EditText editText) {
    this.editText = editText;
  }

  @Override
  public void onSymbolSelected(int i, String str) {
    l_2.e(str, "sym");
    int selectionStart = this.editText.getSelectionStart();
    this.editText.getText().insert(selectionStart, str);
  }
}
