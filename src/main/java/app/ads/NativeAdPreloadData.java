/*
 * Holds the three native ad unit IDs, one per price tier, together with LiveData that observers
 * can watch for each tier's loaded ad and for that tier's load failure. Values reach observers
 * only when something else sets them on these objects.
 */
package app.ads;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.nativead.NativeAd;

public class NativeAdPreloadData {
   /**
    * Fixed at construction; the constructor accepts null IDs without any check.
    */
   public final String highFloorAdUnitId;
   public final String mediumFloorAdUnitId;
   public final String allPricesAdUnitId;

   /**
    * Each has no value until one is set, so getValue returns null before the first load result.
    */
   public final MutableLiveData<NativeAd> highFloorAdLiveData = new MutableLiveData<>();
   public final MutableLiveData<NativeAd> mediumFloorAdLiveData = new MutableLiveData<>();
   public final MutableLiveData<NativeAd> allPricesAdLiveData = new MutableLiveData<>();

   /**
    * Failure flags are separate from the ad LiveData, so a tier can report failure without its ad
    * value changing.
    */
   public final MutableLiveData<Boolean> highFloorAdFailedToLoadLiveData = new MutableLiveData<>();
   public final MutableLiveData<Boolean> mediumFloorAdFailedToLoadLiveData = new MutableLiveData<>();
   public final MutableLiveData<Boolean> allPricesAdFailedToLoadLiveData = new MutableLiveData<>();

   public NativeAdPreloadData(String highFloorAdUnitId, String mediumFloorAdUnitId, String allPricesAdUnitId) {
      this.highFloorAdUnitId = highFloorAdUnitId;
      this.mediumFloorAdUnitId = mediumFloorAdUnitId;
      this.allPricesAdUnitId = allPricesAdUnitId;
   }

   @Override
   public String toString() {
      return "NativeAdPreloadData{" +
              "highFloorAdUnitId='" + highFloorAdUnitId + '\'' +
              ", mediumFloorAdUnitId='" + mediumFloorAdUnitId + '\'' +
              ", allPricesAdUnitId='" + allPricesAdUnitId + '\'' +
              ", highFloorAdLiveData=" + highFloorAdLiveData.getValue() +
              ", mediumFloorAdLiveData=" + mediumFloorAdLiveData.getValue() +
              ", allPricesAdLiveData=" + allPricesAdLiveData.getValue() +
              ", highFloorAdFailedToLoadLiveData=" + highFloorAdFailedToLoadLiveData.getValue() +
              ", mediumFloorAdFailedToLoadLiveData=" + mediumFloorAdFailedToLoadLiveData.getValue() +
              ", allPricesAdFailedToLoadLiveData=" + allPricesAdFailedToLoadLiveData.getValue() +
              '}';
   }
}
