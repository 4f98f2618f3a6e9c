/*
 * Marker subtype of SharedFlow; DistinctFlowKt.distinctFlow returns flows of this type unchanged.
 */
package flow;

public interface ReadonlyStateFlow extends SharedFlow {
}
