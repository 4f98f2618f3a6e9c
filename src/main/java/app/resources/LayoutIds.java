/*
 * Three int constants, inlined at compile time into each class that reads them.
 */
package app.resources;

public abstract class LayoutIds {

    public static final int layoutResIdFirst = 2131427330;

    public static final int layoutResIdSecond = 2131427367;

    public static final int layoutResIdThird = 2131427379;
}
