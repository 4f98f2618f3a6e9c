package app.ads;

import androidx.lifecycle.v_2;

/**
 * Three native ad unit ids, one per floor tier, each paired with its own ad holder and
 * failed-to-load holder.
 */
public class NativeAdPreloadData {
   public final String highFloorAdUnitId;
   public final String mediumFloorAdUnitId;
   public final String allPricesAdUnitId;

   public final v_2 highFloorAdLiveData = new v_2();
   public final v_2 mediumFloorAdLiveData = new v_2();
   public final v_2 allPricesAdLiveData = new v_2();

   public final v_2<Boolean> highFloorAdFailedToLoadLiveData = new v_2<>();
   public final v_2<Boolean> mediumFloorAdFailedToLoadLiveData = new v_2<>();
   public final v_2<Boolean> allPricesAdFailedToLoadLiveData = new v_2<>();

   /**
    * Only the ids come from the caller; every holder is created fresh for each instance.
    */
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
              ", highFloorAdLiveData=" + highFloorAdLiveData.e() +
              ", mediumFloorAdLiveData=" + mediumFloorAdLiveData.e() +
              ", allPricesAdLiveData=" + allPricesAdLiveData.e() +
              ", highFloorAdFailedToLoadLiveData=" + highFloorAdFailedToLoadLiveData.e() +
              ", mediumFloorAdFailedToLoadLiveData=" + mediumFloorAdFailedToLoadLiveData.e() +
              ", allPricesAdFailedToLoadLiveData=" + allPricesAdFailedToLoadLiveData.e() +
              '}';
   }
}
