/*
 * Runs the User Messaging Platform consent flow for one activity: requestConsent refreshes the
 * consent info, and when a form is available it is loaded and shown only while consent is
 * required. Dismissing the form loads it again, and it is shown again only if the status is still
 * required, so the loop ends once consent changes. Failures of the info update or of the form load
 * are silently ignored.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentManager {
   Activity activity;

   ConsentInformation consentInformation;
   ConsentForm consentForm;

   public ConsentManager(Activity activity) {
      this.activity = activity;
   }

   /**
    * Must run before any form is loaded, because onFormLoaded reads the consentInformation
    * assigned here.
    */
   public void requestConsent() {

      ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
      this.consentInformation = UserMessagingPlatform.getConsentInformation(this.activity);

      this.consentInformation.requestConsentInfoUpdate(
              this.activity,
              params,
              this::onConsentInfoUpdated,
              ConsentManager::onConsentInfoFailed
      );

      // Logged as soon as the request is sent, before either callback has run.
      Log.d("GDPR", "AdMob GDPR is selected");
   }

   private void onConsentInfoUpdated() {
      if (this.consentInformation.isConsentFormAvailable()) {
         loadConsentForm(this.activity);
      }
   }

   public void loadConsentForm(final Activity activity) {
      UserMessagingPlatform.loadConsentForm(activity,
              consentForm -> this.onFormLoaded(activity, consentForm),
              ConsentManager::onFormLoadFailed
      );
   }

   private void onFormLoaded(final Activity activity, final ConsentForm consentForm) {
      this.consentForm = consentForm;

      int consentStatus = this.consentInformation.getConsentStatus();

      // the form is shown only for consent status 2
      if (consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
         consentForm.show(activity, e -> this.onFormDismissed(activity, e));
      }
   }

   private static void onFormLoadFailed(FormError consentError) {
   }

   /**
    * Reloading here sends the flow back through onFormLoaded, which checks the status again.
    */
   private void onFormDismissed(Activity activity, FormError consentError) {
      loadConsentForm(activity);
   }

   private static void onConsentInfoFailed(FormError consentError) {
   }
}
