package flow;

abstract class TransformFlow extends k8.e_2 {
    private final U7.p_2 block;

    public TransformFlow(U7.p_2 block, M7.g_2 context, int capacity, i8.a_2 onBufferOverflow) {
        super(context, capacity, onBufferOverflow);
        this.block = block;
    }

    /**
     * A result equal to N7.b_2.c() is passed through unchanged. Any other result becomes H7.v_2.a,
     * so the block's own return value is discarded.
     */
    @Override
    protected Object e(i8.r_2 scope, M7.d_2 continuation) {
        Object result = block.invoke(scope, continuation);
        return result == N7.b_2.c() ? result : H7.v_2.a;
    }

    @Override
    public String toString() {
        return "block[" + this.block + "] -> " + super.toString();
    }
}
