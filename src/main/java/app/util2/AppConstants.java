package app.util2;

import java.util.ArrayList;

public abstract class AppConstants {

    /**
     * Mutable shared state: every caller reads and writes the same static fields.
     */
    public  static ArrayList savedItems = new ArrayList<>();
    public  static int counter = 0;


    public static String title="" ;
    public static String description="" ;
    public static int position=0 ;
    public static String message="" ;
    public static String label="" ;


    public static String langEnglish ="en";
    public static String langHindi ="hi";
    public static String langPortuguese ="pt";
    public static String langSpanish ="es";
    /**
     * Indonesian uses "in", the older ISO 639 code that Android resource folders use, not "id".
     */
    public static String langIndonesian ="in";
    public static String langKorean ="ko";
}
