// Stands in for com.google.firebase.FirebaseApp.
package core;

public class AppInstance {
    private final String name;
    private final boolean dataCollectionDefaultEnabled;

    public AppInstance(String name, boolean dataCollectionDefaultEnabled) {
        this.name = name;
        this.dataCollectionDefaultEnabled = dataCollectionDefaultEnabled;
    }

    public boolean isPrimary() {
        return "[DEFAULT]".equals(name);
    }

    /**
     * Fixed here; FirebaseApp changes it via setDataCollectionDefaultEnabled.
     */
    public boolean isDataCollectionDefaultEnabled() {
        return dataCollectionDefaultEnabled;
    }
}
