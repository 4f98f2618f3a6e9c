package flow;

import l8.F_2;

public abstract class StateFlowKt {
    private static final F_2 noneValue = new F_2("NONE");
    private static final F_2 pendingValue = new F_2("PENDING");

    public static final MutableStateFlow createStateFlow(Object initialValue) {
        // null is replaced by k8.q_2.a, so the stored state is never a Java null.
        if (initialValue == null) {
            initialValue = k8.q_2.a;
        }
        return new MutableStateFlowImpl(initialValue);
    }

    public static final F_2 getNone() {
        return noneValue;
    }

    public static final F_2 getPending() {
        return pendingValue;
    }

    public static final Flow bufferDistinct(ReadonlyStateFlow readonlyStateFlow, M7.g_2 context, int capacity, i8.a_2 onBufferOverflow) {
        // Returned unwrapped only for capacity 0, 1 or -2 together with DROP_OLDEST. For example,
        // capacity 1 with DROP_OLDEST stays unwrapped, while capacity 3 is buffered.
        return (((capacity < 0 || capacity >= 2) && capacity != -2) || onBufferOverflow != i8.a_2.DROP_OLDEST) ? FlowSupportKt.bufferedFlow(readonlyStateFlow, context, capacity, onBufferOverflow) : readonlyStateFlow;
    }
}
