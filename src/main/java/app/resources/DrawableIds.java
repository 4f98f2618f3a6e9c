/*
 * Four int constants, inlined at compile time into each class that reads them.
 */
package app.resources;

public abstract class DrawableIds {

    public static final int iconResIdFirst = 2130837534;

    public static final int iconResIdSecond = 2130837535;

    public static final int iconResIdThird = 2130837536;

    public static final int iconResIdFourth = 2130837537;
}
