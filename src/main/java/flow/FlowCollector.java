package flow;

public interface FlowCollector {

    /**
     * Called once for each value the flow produces.
     */
    Object emit(Object value, M7.d_2 continuation);
}
