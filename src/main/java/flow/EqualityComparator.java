package flow;

/**
 * Single shared instance, used as the default comparator in DistinctFlowKt.
 */
final class EqualityComparator extends V7.m_2 implements U7.p_2 {
    public static final EqualityComparator INSTANCE = new EqualityComparator();

    EqualityComparator() {
        super(2);
    }

    @Override
    public final Boolean invoke(Object first, Object second) {
        return V7.l_2.a(first, second);
    }
}
