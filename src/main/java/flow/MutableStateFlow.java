/*
 * Read-only state flow that is also a collector, adding a value getter and setter.
 */
package flow;

public interface MutableStateFlow extends ReadonlyStateFlow, SharedFlow, FlowCollector {
    Object getValue();

    void setValue(Object value);
}
