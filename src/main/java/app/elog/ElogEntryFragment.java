package app.elog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;

import org.json.JSONArray;

import app.db.DatabaseHelper;

public class ElogEntryFragment extends Fragment {

    EditText editOne;
    EditText editTwo;
    EditText editThree;
    EditText editFour;
    EditText editFive;
    EditText editSix;
    EditText editSeven;
    EditText editEight;

    private int flagOne;
    private int flagTwo;
    private int flagThree;

    /**
     * These four lists start null, not empty, so any read or add before they are assigned throws a
     * NullPointerException; subjectNames and subjectIds below are the only lists created up front.
     */
    ArrayList<String> gradeNames2 = null;
    ArrayList<Integer> gradeIds = null;
    ArrayList<String> sectionNames = null;
    ArrayList<Integer> sectionIds = null;

    String gradeName2;
    String sectionName;

    TextView dateText;
    TextView dayText;
    TextView gradeNameText;

    TextView period1Label;
    TextView period2Label;
    TextView period3Label;
    TextView period4Label;
    TextView period5Label;
    TextView period6Label;
    TextView period7Label;
    TextView period8Label;
    TextView period9Label;

    EditText editNine;
    Spinner subjectSpinner1;
    Spinner subjectSpinner2;
    Spinner subjectSpinner3;
    Spinner subjectSpinner4;

    Spinner subjectSpinner5;
    Spinner subjectSpinner6;
    Spinner subjectSpinner7;
    Spinner subjectSpinner8;
    Spinner subjectSpinner9;

    Spinner sectionSpinner;
    /**
     * These lists start null, the same as the later names lists without an initializer, and must
     * be assigned before use.
     */
    ArrayList<String> namesNine = null;
    ArrayList<String> namesTen = null;
    ArrayList<String> namesEleven = null;
    ArrayList<String> namesTwelve = null;
    ArrayList<String> namesThirteen = null;
    ArrayList<String> namesFourteen = null;
    ArrayList<String> namesFifteen = null;

    Spinner gradeSpinner;  // Declare spinner as a class-level variable
    ArrayAdapter<String> gradeAdapter;    // Declare adapter as a class-level variable

    ArrayAdapter<String> sectionAdapter;
    /**
     * These two lists are created empty when the fragment is constructed, so items can be added
     * without assigning them first.
     */
    ArrayList<String> subjectNames = new ArrayList<>();
    ArrayList<Integer> subjectIds = new ArrayList<>();

    EditText noteEditText;

    AppCompatButton clearPeriod1Button;
    AppCompatButton clearPeriod2Button;
    AppCompatButton clearPeriod3Button;
    AppCompatButton clearPeriod4Button;
    AppCompatButton clearPeriod5Button;
    AppCompatButton clearPeriod6Button;
    AppCompatButton clearPeriod7Button;
    AppCompatButton clearPeriod8Button;
    AppCompatButton clearPeriod9Button;
    AppCompatButton clearPeriod10Button;
    AppCompatButton clearPeriod11Button;
    AppCompatButton clearPeriod12Button;
    AppCompatButton clearPeriod13Button;
    AppCompatButton clearPeriod14Button;
    AppCompatButton clearPeriod15Button;
    AppCompatButton clearPeriod16Button;
    AppCompatButton clearPeriod17Button;
    AppCompatButton clearPeriod18Button;
    AppCompatButton clearPeriod19Button;
    AppCompatButton clearPeriod20Button;

    ProgressBar progressBar;

    LinearLayout rootLayout;
    CardView cardOne;
    CardView cardTwo;

    CardView cardThree;
    CardView cardFour;
    CardView cardFive;
    CardView cardSix;
    CardView cardSeven;
    CardView cardEight;
    CardView cardNine;
    TableLayout tableLayout;

    String learningEngageText5;
    String learningEngageText6;
    String learningEngageText7;
    String learningEngageText8;
    String learningEngageText9;
    String activityText4;
    String activityText5;
    String activityText6;
    String activityText7;
    String activityText8;
    String activityText9;
    /**
     * The explicit zeros match Java's default for int fields, so countOne, countFourteen and the
     * other counters without an initializer also start at 0.
     */
    int indexOne = 0;
    int indexTwo = 0;
    int indexThree = 0;
    int countOne;
    int countTwo;
    int countThree;
    int saveCount4 = 0;
    int saveCount5 = 0;
    int saveCount6 = 0;
    int saveCount7 = 0;
    int saveCount8 = 0;
    int saveCount9 = 0;
    int countFourteen;
    int countFifteen;
    int countSixteen;
    String period1SubjectName;
    String period2SubjectName;
    String period3SubjectName;
    int subjectId4;
    int subjectId5;
    int subjectId6;
    int subjectId7;
    int subjectId8;
    int subjectId9;
    String subjectName4;
    String subjectName5;
    String subjectName6;
    String subjectName7;
    String subjectName8;
    String subjectName9;
    int gradeIndex;
    int positionEleven;

    String escapedActivity5;

    String escapedActivity4;
    String escapedActivity6;
    String escapedActivity7;
    String escapedActivity8;
    String escapedActivity9;
    /**
     * This is the same View type that is imported above, so the full name changes nothing.
     */
    android.view.View contentView;
    ImageView dateImage;
    String day;
    String date;
    String displayDate;
    String gradeName;
    String noteText;
    String selectedOption;
    String dayLabelText;
    String period1LearningText;
    String learningEngageTextPeriod2;
    String learningEngageTextPeriod3;
    String learningEngageTextPeriod4;
    String period1ActivityText;
    String activityTextPeriod2;
    String activityTextPeriod3;
    String escapedPeriod1Activity;
    String activitySqlPeriod2;
    String activitySqlPeriod3;

    int userId;
    String md5Password, email;

    int period1Number, period2Number, period3, period4, period5, period6, period7, period8, period9;
    DatabaseHelper databaseHelper;
    SQLiteDatabase database;
    androidx.appcompat.app.c_2 dialog;
    JSONArray jsonItems;

    String currentFileName,imageUri,token;
    byte[] digestBytes;
    String value;
    SharedPreferences prefs;
    /**
     * These lists have no initializer, and Java gives a reference field null by default, so they
     * behave exactly like the lists set to null explicitly above.
     */
    ArrayList<Integer> idsTen;
    ArrayList<Integer> idsNine;
    ArrayList<Integer> idsEleven;
    ArrayList<Integer> idsThirteen;
    ArrayList<Integer> idsTwelve;
    ArrayList<Integer> idsFourteen;

    ArrayList<String> namesSixteen;
    ArrayList<String> namesSeventeen;
    ArrayList<String> namesEighteen;
    ArrayList<String> namesNineteen;
    ArrayList<String> namesTwenty;
    /**
     * indexTen starts at 1, while indexOne, indexTwo and indexThree start at 0. Carry that offset
     * over when relying on their starting values.
     */
    int indexTen = 1;
    int roleId;
    int gradeId;
    int sectionId;

    String period1ActivityInput,period2ActivityInput;
    String period3ActivityInput;
    String period4ActivityInput;
    String period5ActivityInput;
    String period6ActivityInput;
    String period7ActivityInput;
    String period8ActivityInput;
    String period9ActivityInput;

    EditText period1ActivityEditText;
    EditText period2ActivityEditText;
    EditText period3ActivityEditText;
    EditText period4ActivityEditText;
    EditText period5ActivityEditText;
    EditText period6ActivityEditText;
    EditText period7ActivityEditText;
    EditText period8ActivityEditText;
    EditText period9ActivityEditText;

    /**
     * The cursor starts null, so any code that reads or closes it must check for null first.
     */
    Cursor cursor = null;
}
