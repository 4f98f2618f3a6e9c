/*
 * Counts full-screen status-screen opportunities and says which ones show an ad, using an interval
 * from remote config.
 */
package app.ads;

public abstract class AdIntervalCounter {
   /**
    * Read once when the class is first initialised, so later remote config changes have no effect
    * until the process restarts.
    */
   private static final long adIntervalRemote =
           com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
                   .getLong("ad_interval_full_status_screen");
   private static long fullScreenCounter = 1;

   public static boolean shouldShowFullScreenAd() {
      // With an interval of 3, counter values 3, 6 and 9 return true; an interval of 0 turns ads
      // off instead of dividing by zero.
      return adIntervalRemote != 0 &&
              (fullScreenCounter % adIntervalRemote) == 0;
   }

   public static void incrementCounter() {
      fullScreenCounter++;
   }
}
