/*
 * A single int constant, inlined at compile time wherever it is read.
 */
package app.resources;

public abstract class StringIds {

    public static final int stringResIdFirst = 2131820544;
}
