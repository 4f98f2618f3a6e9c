package app.resources3;

/**
 * Holds one resource identifier, fixed when the class is first loaded.
 */
public abstract class ResourceIds {

    public static final int resourceId;

    static {
        resourceId = 2131099853;
    }
}
