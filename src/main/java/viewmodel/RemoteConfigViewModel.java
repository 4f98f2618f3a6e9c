/*
 * Exposes the Remote Config fetch result to observers as LiveData and starts the fetch when the
 * result is first requested.
 */
package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Fetches and activates Remote Config once per ViewModel. The result holds true when the fetch
 * succeeded and activated values, false when it failed or nothing new was activated.
 */
public class RemoteConfigViewModel extends ViewModel {
    private MutableLiveData<Boolean> remoteConfigResult;

    public LiveData<Boolean> getRemoteConfigResult() {
        // The LiveData is created lazily, so the fetch runs once per ViewModel and later callers
        // get the same LiveData, including after a configuration change.
        if (remoteConfigResult == null) {
            remoteConfigResult = new MutableLiveData<>();
            FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(task ->
                    remoteConfigResult.setValue(task.isSuccessful() && Boolean.TRUE.equals(task.getResult())));
        }
        return remoteConfigResult;
    }
}
