/*
 * Callback that receives the tapped grid position and the symbol shown there.
 */
package listeners;

/**
 * Told which symbol of a symbol grid was tapped.
 */
public interface SymbolListener {
    void onSymbolSelected(int position, String symbol);
}
