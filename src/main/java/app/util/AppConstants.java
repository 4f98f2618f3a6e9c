package app.util;

import android.os.Environment;

/**
 * Mutable public statics shared app-wide. Each casing or spelling variant is a distinct value, so
 * matching must use them exactly as written.
 */
public abstract class AppConstants {
    public static String customShareText = "";
    public static String dualWhatsAppName = "Dual WhatsApp";
    public static String dualWhatsAppNameCaps = "Dual Whatsapp";
    public static String dualWhatsAppNameLowerS = "Dual whatsApp";
    public static String dualWhatsAppNameMixed = "DuaL Whatsapp";
    public static String dualWhatsappName = "Dual whatsapp";
    public static boolean enabled = true;
    public static String saveFolderPath = "";
    public static String gbWhatsAppName = "GB WhatsApp";
    public static String parallelLiteName = "Parellel Lite";
    public static String parallelLiteNameLower = "Parellel lite";
    public static String privacyPolicyUrl = "https://app.example/privacy-policy.html";
    /**
     * Built once at class initialization; it does not follow later storage changes unless
     * reassigned.
     */
    public static String statusSavePath = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/");
    public static String supportEmail = "support@app.example";
    public static String waBusinessName = "WA Business";
    public static String waBusinessNameLower = "wa Business";
    public static String whatsAppName = "WhatsApp";
    public static String whatsAppNameLower = "Whatsapp";
}
