package flow;

public interface Flow {

    /**
     * The single way to read a flow: every value goes to the given collector.
     */
    Object collect(FlowCollector flowCollector, M7.d_2 continuation);
}
