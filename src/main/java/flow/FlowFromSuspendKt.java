package flow;

abstract class FlowFromSuspendKt {
    public static final Flow producerFlow(U7.p_2 block) {
        return new ChannelBlockFlow(block, null, 0, null, 14, null);
    }

    public static final Flow flowFromFunction(U7.p_2 block) {
        return new FunctionFlow(block);
    }
}
