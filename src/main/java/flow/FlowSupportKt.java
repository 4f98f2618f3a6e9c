package flow;

import l8.F_2;

public abstract class FlowSupportKt {
    public static final F_2 noValue = new F_2("NO_VALUE");

    public static final Flow bufferedFlow(SharedFlow sharedFlow, M7.g_2 context, int capacity, i8.a_2 onBufferOverflow) {
        // Capacity 0 or -3 with SUSPEND would add nothing, so the shared flow is returned as is.
        return ((capacity == 0 || capacity == -3) && onBufferOverflow == i8.a_2.SUSPEND) ? sharedFlow : new k8.h_2(sharedFlow, context, capacity, onBufferOverflow);
    }
}
