// Stands in for media3's Assertions: the state check XingSeeker calls.
package media;

public final class Assertions {
    public static <T> T checkStateNotNull(T reference) {
        if (reference == null) {
            throw new IllegalStateException();
        }
        return reference;
    }
}
