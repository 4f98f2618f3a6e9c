package flow;

final class FunctionFlow extends BaseFlow {
    private final U7.p_2 block;

    public FunctionFlow(U7.p_2 block) {
        this.block = block;
    }

    /**
     * Handles the result as TransformFlow does: N7.b_2.c() passes through, and anything else
     * becomes H7.v_2.a.
     */
    @Override
    public Object collectInto(FlowCollector flowCollector, M7.d_2 continuation) {
        Object result = this.block.invoke(flowCollector, continuation);
        return result == N7.b_2.c() ? result : H7.v_2.a;
    }
}
