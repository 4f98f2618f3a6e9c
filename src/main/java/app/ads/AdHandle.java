/*
 * Pairs three ad unit id strings, fixed at construction, with six observable holders that start
 * with null values. The ids are only read through getters. The MutableLiveData fields are public,
 * so the loading code can set each tier's ad or failure flag and observers react to those changes
 * on their own.
 */
package app.ads;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * The interstitial twin of NativeAdPreloadData: three ad unit ids, one per floor tier, each paired
 * with its own ad holder and failed-to-load holder. preloadInterstitialAds fills them.
 */
public class AdHandle {
   /**
    * These are final and set only in the constructor, so a handle always targets the same three
    * units.
    */
   private final String highFloorAdUnitId;
   private final String mediumFloorAdUnitId;
   private final String allPricesAdUnitId;

   /**
    * Each holder stays null until an InterstitialAd for its tier is set.
    */
   public final MutableLiveData<InterstitialAd> highFloorAdLiveData = new MutableLiveData<>();
   public final MutableLiveData<InterstitialAd> mediumFloorAdLiveData = new MutableLiveData<>();
   public final MutableLiveData<InterstitialAd> allPricesAdLiveData = new MutableLiveData<>();

   /**
    * Per-tier failure flags; null means that tier's load has no recorded outcome yet.
    */
   public final MutableLiveData<Boolean> highFloorAdFailedToLoadLiveData = new MutableLiveData<>();
   public final MutableLiveData<Boolean> mediumFloorAdFailedToLoadLiveData = new MutableLiveData<>();
   public final MutableLiveData<Boolean> allPricesAdFailedToLoadLiveData = new MutableLiveData<>();

   public AdHandle(String highFloorAdUnitId, String mediumFloorAdUnitId, String allPricesAdUnitId) {
      this.highFloorAdUnitId = highFloorAdUnitId;
      this.mediumFloorAdUnitId = mediumFloorAdUnitId;
      this.allPricesAdUnitId = allPricesAdUnitId;
   }

   public String getHighFloorAdUnitId() {
      return highFloorAdUnitId;
   }

   public String getMediumFloorAdUnitId() {
      return mediumFloorAdUnitId;
   }

   public String getAllPricesAdUnitId() {
      return allPricesAdUnitId;
   }
}
