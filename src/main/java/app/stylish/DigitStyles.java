/*
 * Holds fifteen fixed digit styles in a singleton: a list of labels and a parallel array of symbol
 * tables, both filled when the class is initialized. Each table has ten entries indexed by digit
 * value, so symbolTables[k][d] is how digit d looks in the style labelled digitLabels[k]. Both
 * getters return the static arrays themselves rather than copies, so every caller shares them and
 * any change one caller makes is seen by the rest.
 */
package app.stylish;

/**
 * Contains various styles for displaying digits using different symbols and characters.
 */
public final class DigitStyles {
    public static final DigitStyles INSTANCE = new DigitStyles();
    
    /**
     * Each label is one more than its table index: label "1" names symbolTables[0] and label "15"
     * names symbolTables[14].
     */
    private static String[] digitLabels = {"1", "2", "3", "4", "5", "6", "7", "8", "9",
                                          "10", "11", "12", "13", "14", "15"};
                                          
    /**
     * Sized from digitLabels.length, which is 15, so every label has a row. Static initializers
     * run in text order, so digitLabels already exists here and each row stays null until the
     * block below assigns it.
     */
    private static String[][] symbolTables = new String[digitLabels.length][];
    
    static {
        // Each row holds exactly ten strings. Many entries are longer than one char (for example
        // "【0】" is three chars), so callers must treat an entry as a string and not as a single
        // char.
        symbolTables[0] = new String[]{"⓪", "①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨"};
        symbolTables[1] = new String[]{"\u0585", "\u0575", "\u0577", "\u0545", "\u056f", "\u054f", "\u0573", "\u0534", "\u0551", "\u0563"};
        symbolTables[2] = new String[]{"⓿", "➊", "➋", "➌", "➍", "➎", "➏", "➐", "➑", "➒"};
        symbolTables[3] = new String[]{"0\u0334", "1\u0334", "2\u0334", "3\u0334", "4\u0334", "5\u0334", "6\u0334", "7\u0334", "8\u0334", "9\u0334"};
        symbolTables[4] = new String[]{"[\u0332\u03050\u0332\u0305]", "[\u0332\u03051\u0332\u0305]", "[\u0332\u03052\u0332\u0305]", "[\u0332\u03053\u0332\u0305]", "[\u0332\u03054\u0332\u0305]", "[\u0332\u03055\u0332\u0305]", "[\u0332\u03056\u0332\u0305]", "[\u0332\u03057\u0332\u0305]", "[\u0332\u03058\u0332\u0305]", "[\u0332\u03059\u0332\u0305]"};
        symbolTables[5] = new String[]{"【0】", "【1】", "【2】", "【3】", "【4】", "【5】", "【6】", "【7】", "【8】", "【9】"};
        symbolTables[6] = new String[]{"『0』", "『1』", "『2』", "『3』", "『4』", "『5』", "『6』", "『7』", "『8』", "『9』"};
        symbolTables[7] = new String[]{"0\u033d\u0353", "1\u033d\u0353", "2\u033d\u0353", "3\u033d\u0353", "4\u033d\u0353", "5\u033d\u0353", "6\u033d\u0353", "7\u033d\u0353", "8\u033d\u0353", "9\u033d\u0353"};
        symbolTables[8] = new String[]{"0♥", "1♥", "2♥", "3♥", "4♥", "5♥", "6♥", "7♥", "8♥", "9♥"};
        symbolTables[9] = new String[]{"0✿", "1✿", "2✿", "3✿", "4✿", "5✿", "6✿", "7✿", "8✿", "9✿"};
        symbolTables[10] = new String[]{"0★", "1★", "2★", "3★", "4★", "5★", "6★", "7★", "8★", "9★"};
        symbolTables[11] = new String[]{"\u5f610\u5f61", "\u5f611\u5f61", "\u5f612\u5f61", "\u5f613\u5f61", "\u5f614\u5f61", "\u5f615\u5f61", "\u5f616\u5f61", "\u5f617\u5f61", "\u5f618\u5f61", "\u5f619\u5f61"};
        symbolTables[12] = new String[]{"⓪", "⓵", "⓶", "⓷", "⓸", "⓹", "⓺", "⓻", "⓼", "⓽"};
        symbolTables[13] = new String[]{"►0◄", "►1◄", "►2◄", "►3◄", "►4◄", "►5◄", "►6◄", "►7◄", "►8◄", "►9◄"};
        symbolTables[14] = new String[]{"\u26550", "\u26551", "\u26552", "\u26553", "\u26554", "\u26555", "\u26556", "\u26557", "\u26558", "\u26559"};
    }

    private DigitStyles() {
    }

    public final String[] getDigitLabels() {
        return digitLabels;
    }

    /**
     * The outer array is 15 rows of 10 entries each, matching the label list row for row.
     */
    public final String[][] getSymbolTables() {
        return symbolTables;
    }
}
