// Stands in for com.google.firebase.DataCollectionDefaultChange.
package core;

public class DataCollectionEvent {
    public final boolean enabled;

    public DataCollectionEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
