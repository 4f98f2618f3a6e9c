/*
 * Process-wide values and mutable state shared through public static fields: display names, a save
 * folder path, feed filter and order clauses, a list position, a counter, a message and label, and
 * language codes. Every field is a plain non-final static with no synchronization, so whatever one
 * screen writes is what the next reader sees.
 */
package app.util;

import android.os.Environment;

import java.util.ArrayList;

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
     * Resolved once, when the class is first loaded, from the external storage root; it ends with
     * a slash so file names can be appended directly.
     */
    public static String statusSavePath = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/");
    public static String supportEmail = "support@app.example";
    public static String waBusinessName = "WA Business";
    public static String waBusinessNameLower = "wa Business";
    public static String whatsAppName = "WhatsApp";
    public static String whatsAppNameLower = "Whatsapp";

    /**
     * Raw-typed list shared by all callers; no element type is fixed here.
     */
    public  static ArrayList savedItems = new ArrayList<>();
    public  static int counter = 0;


    /** The feed's SQL filter and order clauses, sent as a category request's "filter" and "order". */
    public static String filter="" ;
    public static String order="" ;
    public static int position=0 ;
    public static String message="" ;
    public static String label="" ;


    public static String langEnglish ="en";
    public static String langHindi ="hi";
    public static String langPortuguese ="pt";
    public static String langSpanish ="es";
    /**
     * Indonesian uses "in", the code older java.util.Locale versions report in place of "id".
     */
    public static String langIndonesian ="in";
    public static String langKorean ="ko";
}
