package flow;

abstract class BufferKt {
    // A capacity of -2 stands for BUFFERED and -1 for CONFLATED.
    public static final Flow buffered(Flow flow, int capacity, i8.a_2 onBufferOverflow) {
        // Only the two markers -2 and -1 may be negative; for example, -5 throws.
        if (capacity < 0 && capacity != -2 && capacity != -1) {
            throw new IllegalArgumentException(("Buffer size should be non-negative, BUFFERED, or CONFLATED, but was " + capacity).toString());
        }
        // Conflation already decides which values to drop, so pairing -1 with any mode but SUSPEND
        // is refused.
        if (capacity == -1 && onBufferOverflow != i8.a_2.SUSPEND) {
            throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow");
        }
        // -1 is rewritten as capacity 0 with DROP_OLDEST, so code past this point never sees -1.
        if (capacity == -1) {
            capacity = 0;
            onBufferOverflow = i8.a_2.DROP_OLDEST;
        }
        return flow instanceof k8.n_2 ? k8.n_2.a_2.a((k8.n_2) flow, null, capacity, onBufferOverflow, 1, null) : new k8.h_2(flow, (M7.g_2) null, capacity, onBufferOverflow, 2, null);
    }

    public static Flow bufferWithDefaults(Flow flow, int capacity, i8.a_2 onBufferOverflow, int defaultsMask, Object marker) {
        if ((defaultsMask & 1) != 0) {
            capacity = -2;
        }
        if ((defaultsMask & 2) != 0) {
            onBufferOverflow = i8.a_2.SUSPEND;
        }
        return FlowOperatorsKt.buffer(flow, capacity, onBufferOverflow);
    }

    /**
     * Mask 2 turns the null overflow into SUSPEND, which the -1 check in buffered requires.
     */
    public static final Flow conflated(Flow flow) {
        return FlowOperatorsKt.bufferWithDefaults(flow, -1, null, 2, null);
    }
}
