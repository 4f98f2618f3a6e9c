package flow;

/**
 * Returns its argument, so each value serves as its own comparison key.
 */
final class IdentityKeySelector extends V7.m_2 implements U7.l_2 {
    public static final IdentityKeySelector INSTANCE = new IdentityKeySelector();

    IdentityKeySelector() {
        super(1);
    }

    @Override
    public final Object invoke(Object value) {
        return value;
    }
}
