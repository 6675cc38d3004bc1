/*
 * Holds app-wide static values that can be reassigned: term ids, the device model read once when
 * the class loads, a documents folder path on shared storage, and grade label strings.
 */
package app.analytics;

import android.os.Build;
import android.os.Environment;

public class AppConstants {

    public static int termOneId = 25;
    public static int termTwoId = 32;
    public static int termOneIdGrades6To8 = 13;
    public  static int termTwoIdGrades6To8 = 14;
    public  static String deviceModel= Build.MODEL;

    /**
     * Computed once when the class loads; FileDownloader saves into its Temp subfolder.
     */
    public static final String documentsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/VelammalDigital";

    public static String gradeSkg ="GRADE : SKG";
    public static String gradeJkg ="GRADE : JKG";
    public static String gradePs ="GRADE : PS";
    public static String gradeEy1 ="GRADE : EY1";
    public static String gradeEy2 ="GRADE : EY2";
    public static String gradeEy3 ="GRADE : EY3";

}
