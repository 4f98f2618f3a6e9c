/*
 * Marker subtype of Flow, which FlowSupportKt.bufferedFlow takes when deciding whether to buffer.
 */
package flow;

public interface SharedFlow extends Flow {
}
