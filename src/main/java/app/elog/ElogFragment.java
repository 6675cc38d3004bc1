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

// Views, spinners, input texts, saved values and lists used by this screen.
public class ElogFragment extends Fragment {


    TextView dateText, dayText, periodText1, periodText2,periodText3, periodText4, periodText5,periodText6, periodText7, periodText8, gradeNameText;
    Spinner gradeSpinner, sectionSpinner, subjectSpinner1, subjectSpinner2, subjectSpinner3, subjectSpinner4, subjectSpinner5, subjectSpinner6, subjectSpinner7, subjectSpinner8;

    AppCompatButton uploadButton, clearButton1,clearButton2,clearButton3,clearButton4,clearButton5,clearButton6,clearButton7,clearButton8, saveButton1,saveButton2,saveButton3,saveButton4,saveButton5,saveButton6,saveButton7,saveButton8, saveButton12;

    ImageView calendarButton;
    CardView cardFour, cardFive, cardSix, cardSeven, cardEight, cardNine;

    ArrayAdapter<String> gradeAdapter, sectionAdapter;
    ArrayList<String> namesN = null;
    /**
     * Every list here stays null until it is assigned, so calling a method on one before that
     * throws a NullPointerException.
     */
    ArrayList<String> gradeNames = null, sectionNames = null, cachedEntries1 =null,cachedEntries2 =null , cachedEntries3 =null,cachedEntries4 =null,namesL = null ,  contentList = null;

    /**
     * With no initializer these lists are also null until assigned.
     */
    ArrayList<String> namesA , namesB, namesC, namesD, namesE;

    /**
     * All counters start at 0 except stepL, which starts at 1.
     */
    int countB = 0, saveCount2 = 0, saveCount3 = 0, saveCount4 = 0, saveCount5 = 0, saveCount6 = 0, saveCount7 = 0, saveCount8 = 0, countJ = 0, countK = 0, stepL = 1;
    ArrayList<Integer> gradeIds = null, sectionIds = null;
    CardView cardView7, cardView8;
    TableLayout tableLayout;
    EditText learningEditText1, learningEditText2,learningEditText3, learningEditText4,learningEditText5, learningEditText6, learningEditText7,learningEditText8;
    EditText activity1, activity2, activityEdit3, activityEdit4, activityEdit5, activityEdit6,  activityEdit7,  activityEdit8;
    EditText inputThirteen;
    /**
     * Stays null until a query assigns it. A Cursor holds database resources until it is closed.
     */
    Cursor cursor = null;
    JSONArray jsonRecords;
    ProgressBar progressBar;
    String spinnerOneText, subjectName2, subjectName3, subjectName4,subjectName5,subjectName6,subjectName7,subjectName8, displayDate, spinnerFiveKey, spinnerEightKey, buttonOneText, buttonTwoText, buttonThreeText, buttonFourText, buttonSeventeenText,buttonEighteenText, buttonOneTag, inputSeventeenTag, rawLearning5, rawLearning6, rawResult, gradeName, sectionName, day, email, escapedLearning5, escapedLearning6;
    int subjectId, subjectId2, subjectId3, subjectId4,subjectId5,subjectId6,subjectId7,subjectId8;
    private int inputOneCount, inputTwoCount, inputThreeCount;
    String inputOneText, inputTwoText , engageEscaped3,engageEscaped4, escapedLearning7, escapedLearning8 , learningEngageText7 , learningEngageText8,activityInput1,activityInput2, activityText3, activityText4, activityText5,activityText6,activityText7,activityText8, activityEscaped1, activityEscaped2,activityEscaped3,activityEscaped4,activityEscaped5,activityEscaped6,escapedActivity7,escapedActivity8;
    String savedPeriodId, finalDate, savedSubjectIds;
    DatabaseHelper dbHelper;
    androidx.appcompat.app.c_2 activity;
    /**
     * Int fields with no initializer start at 0, so 0 also stands for a value that has not been
     * set yet.
     */
    int userId, roleId,  fragmentCount, fragmentCount2, fragmentCount3, fragmentCount4, buttonFiveCount, Count6, module, savedtype ,gradeIndex;
    SQLiteDatabase database;
    /**
     * Null until image data is assigned.
     */
    byte[] imageBytes ;
    View rowView;
    ArrayList<Integer> periodIds1, periodIds2, periodIds3, periodIds4, periodIds5, periodIds6;
    LinearLayout containerLayout;
    SharedPreferences prefs;

    int  rowIndexC, colIndexD, colIndexE,  inputFifteenCount, gradeId, sectionId2;

    /**
     * Unlike the list fields above, these two start empty rather than null, so adding to them or
     * reading their size works before any data is loaded.
     */
    ArrayList<String> subjectNames = new ArrayList<>();
    ArrayList<Integer> subjectIds = new ArrayList<>();

}
