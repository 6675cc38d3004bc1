package app.elog;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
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
import androidx.fragment.app.FragmentTransaction;
import app.analytics.DetailsSubmitter;
import app.db.DatabaseHelper;
import app.grade.ElogGradeFragment;
import java.util.ArrayList;
import org.galvivio.velammaldigital.R;

/**
 * Screen for posting period entries. The layout has eight period cards, each with a period label,
 * a subject spinner, an engagement text, an activity text and save and remove buttons. bindViews
 * wires the cards, then picks one of three flows from the role stored in preferences.
 */
public class ElogFragment extends Fragment {

    int gradeId;
    int userId;
    int colIndexE;
    int roleId;
    int colIndexD;
    int sectionId;
    String email;
    String inputSeventeenTag;
    String token;
    DatabaseHelper dbHelper;
    SharedPreferences prefs;
    ProgressBar progressBar;

    TableLayout tableLayout;
    String subjectName6;
    String gradeName2;
    String sectionName;
    String gradeName;
    String subjectName7;
    ArrayList<String> namesN = null;

    TextView periodText1;
    TextView periodText2;
    TextView periodText3;
    TextView periodText4;
    TextView periodText5;
    TextView periodText6;
    TextView periodText7;
    TextView periodText8;

    EditText learningEditText1;
    EditText learningEditText2;
    EditText learningEditText3;
    EditText learningEditText4;
    EditText learningEditText5;
    EditText learningEditText6;
    EditText learningEditText7;
    EditText learningEditText8;
    EditText activity1;
    EditText activity2;
    EditText activityEdit3;
    EditText activityEdit4;
    EditText inputThirteen;
    EditText activityEdit5;
    EditText activityEdit6;
    EditText activityEdit7;
    EditText activityEdit8;

    String learningEngageText7;
    String rawLearning6;
    String rawLearning5;
    String rawLearning4;

    ArrayList<String> cachedEntries2 = null;
    ArrayList<String> cachedEntries3 = null;
    ArrayList<String> cachedEntries4 = null;
    ArrayList<String> cachedEntries1 = null;

    ArrayList<String> namesA;
    ArrayList<String> namesB;
    ArrayList<String> namesC;
    ArrayList<String> namesD;
    ArrayList<String> namesE;
    ArrayList<String> namesL = null;

    ArrayList<String> contentList = null;

    ArrayList<Integer> periodIds1;
    ArrayList<Integer> periodIds2;
    ArrayList<Integer> periodIds3;
    ArrayList<Integer> periodIds4;
    ArrayList<Integer> periodIds5;
    ArrayList<Integer> periodIds6;

    LinearLayout containerLayout;
    TextView gradeNameText;
    TextView dateText;
    TextView dayText;
    ImageView calendarButton;

    Spinner subjectSpinner1;
    Spinner subjectSpinner2;
    Spinner subjectSpinner3;
    Spinner subjectSpinner4;
    Spinner subjectSpinner5;
    Spinner subjectSpinner6;
    Spinner subjectSpinner7;
    Spinner subjectSpinner8;


    AppCompatButton saveButton1;
    AppCompatButton saveButton2;
    AppCompatButton saveButton3;
    AppCompatButton saveButton4;
    AppCompatButton saveButton5;
    AppCompatButton saveButton6;
    AppCompatButton saveButton7;
    AppCompatButton saveButton8;
    AppCompatButton saveButton12;
    AppCompatButton clearButton1;
    AppCompatButton clearButton2;
    AppCompatButton clearButton3;
    AppCompatButton clearButton4;
    AppCompatButton clearButton5;
    AppCompatButton clearButton6;
    AppCompatButton clearButton7;
    AppCompatButton clearButton8;
    AppCompatButton uploadButton;


    CardView cardOne;
    CardView cardTwo;
    CardView cardThree;
    CardView cardFour;
    CardView cardFive;
    CardView cardSix;
    CardView cardSeven;
    CardView cardEight;

    ArrayList<String> gradeNames=null;
    ArrayList<Integer> gradeIds=null;
    ArrayList<String> sectionNames=null;
    ArrayList<Integer> sectionIds=null;
    /**
     * These two lists start allocated at construction. Every other list field is allocated fresh
     * on each bindViews call.
     */
    ArrayList<Integer> subjectIds =new ArrayList<Integer>();
    ArrayList<String> subjectNames =new ArrayList<String>();

    Spinner gradeSpinner;
    Spinner sectionSpinner;

    /**
     * Looks up every view from rootView, loads the stored session values and then runs the
     * role-specific setup. All lookups finish before the role branch, so every branch can hide or
     * fill any view.
     */
    private void bindViews(View rootView) {
        containerLayout = rootView.findViewById(R.id.elog_add_teacher_root);
        gradeNameText = rootView.findViewById(R.id.gradename_txt);
        dateText = rootView.findViewById(R.id.date_txt);
        dayText = rootView.findViewById(R.id.day_txt);
        calendarButton = rootView.findViewById(R.id.date_img);

        cardOne = rootView.findViewById(R.id.card_view1);
        periodText1 = rootView.findViewById(R.id.period_text1);
        subjectSpinner1 = rootView.findViewById(R.id.spinner_subject1);
        learningEditText1 = rootView.findViewById(R.id.engagement_txt1);
        // Cards 1 and 2 store their activity field in activity1 and activity2. Cards 3 to 8 use
        // activityEdit3 to activityEdit8.
        activity1 = rootView.findViewById(R.id.activity_txt1);
        saveButton1 = rootView.findViewById(R.id.btn_save1);
        clearButton1 = rootView.findViewById(R.id.remove1);

        cardTwo = rootView.findViewById(R.id.card_view2);
        periodText2 = rootView.findViewById(R.id.period_text2);
        subjectSpinner2 = rootView.findViewById(R.id.spinner_subject2);
        learningEditText2 = rootView.findViewById(R.id.engagement_txt2);
        activity2 = rootView.findViewById(R.id.activity_txt2);
        saveButton2 = rootView.findViewById(R.id.btn_save2);
        clearButton2 = rootView.findViewById(R.id.remove2);

        cardThree = rootView.findViewById(R.id.card_view3);
        periodText3 = rootView.findViewById(R.id.period_text3);
        subjectSpinner3 = rootView.findViewById(R.id.spinner_subject3);
        learningEditText3 = rootView.findViewById(R.id.engagement_txt3);
        activityEdit3 = rootView.findViewById(R.id.activity_txt3);
        saveButton3 = rootView.findViewById(R.id.btn_save3);
        clearButton3 = rootView.findViewById(R.id.remove3);

        cardFour = rootView.findViewById(R.id.card_view4);
        periodText4 = rootView.findViewById(R.id.period_text4);
        subjectSpinner4 = rootView.findViewById(R.id.spinner_subject4);
        learningEditText4 = rootView.findViewById(R.id.engagement_txt4);
        activityEdit4 = rootView.findViewById(R.id.activity_txt4);
        saveButton4 = rootView.findViewById(R.id.btn_save4);
        clearButton4 = rootView.findViewById(R.id.remove4);

        cardFive = rootView.findViewById(R.id.card_view5);
        periodText5 = rootView.findViewById(R.id.period_text5);
        subjectSpinner5 = rootView.findViewById(R.id.spinner_subject5);
        learningEditText5 = rootView.findViewById(R.id.engagement_txt5);
        activityEdit5 = rootView.findViewById(R.id.activity_txt5);
        saveButton5 = rootView.findViewById(R.id.btn_save5);
        clearButton5 = rootView.findViewById(R.id.remove5);

        cardSix = rootView.findViewById(R.id.card_view6);
        periodText6 = rootView.findViewById(R.id.period_text6);
        subjectSpinner6 = rootView.findViewById(R.id.spinner_subject6);
        learningEditText6 = rootView.findViewById(R.id.engagement_txt6);
        activityEdit6 = rootView.findViewById(R.id.activity_txt6);
        saveButton6 = rootView.findViewById(R.id.btn_save6);
        clearButton6 = rootView.findViewById(R.id.remove6);

        cardSeven = rootView.findViewById(R.id.card_view7);
        periodText7 = rootView.findViewById(R.id.period_text7);
        subjectSpinner7 = rootView.findViewById(R.id.spinner_subject7);
        learningEditText7 = rootView.findViewById(R.id.engagement_txt7);
        activityEdit7 = rootView.findViewById(R.id.activity_txt7);
        saveButton7 = rootView.findViewById(R.id.btn_save7);
        clearButton7 = rootView.findViewById(R.id.remove7);

        cardEight = rootView.findViewById(R.id.card_view8);
        periodText8 = rootView.findViewById(R.id.period_text8);
        subjectSpinner8 = rootView.findViewById(R.id.spinner_subject8);
        learningEditText8 = rootView.findViewById(R.id.engagement_txt8);
        activityEdit8 = rootView.findViewById(R.id.activity_txt8);
        saveButton8 = rootView.findViewById(R.id.btn_save8);
        clearButton8 = rootView.findViewById(R.id.remove8);

        // The free-text note field is kept in inputThirteen, separate from the eight card fields.
        inputThirteen = rootView.findViewById(R.id.ed_note);
        saveButton12 = rootView.findViewById(R.id.submit_btn);

        progressBar = rootView.findViewById(R.id.progress);

        uploadButton = rootView.findViewById(R.id.btn_upload);

        tableLayout = rootView.findViewById(R.id.table_list);



        gradeSpinner= rootView.findViewById(R.id.spinner_grade);

        sectionSpinner= rootView.findViewById(R.id.spinner_section);

        // Missing keys fall back to 0 or "". A missing role therefore gives roleId 0, which takes
        // the final else branch.
        prefs = m().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);

        userId=prefs.getInt("userid",0);
        gradeName=prefs.getString("gradename","");
        gradeId=prefs.getInt("gradeid",0);
        // colIndexE holds the stored syllabusid, and it is the only value that selects the title
        // and event labels.
        colIndexE =prefs.getInt("syllabusid",0);
        roleId=prefs.getInt("role",0);
        // colIndexD holds the stored elog_gradeid, while gradeId holds gradeid. The role 2 and 21
        // check compares these two stored values.
        colIndexD =prefs.getInt("elog_gradeid",0);
        gradeName2=prefs.getString("elog_gradename","");
        sectionId=prefs.getInt("elog_sectionid",0);
        sectionName=prefs.getString("elog_sectionname","");
        email=prefs.getString("email","");
        // The stored md5_password value is passed unchanged to submitDetails, loadGrades and
        // fetchGrades.
        inputSeventeenTag=prefs.getString("md5_password","");
        token=prefs.getString("token","");
        // Sent as the last argument of submitDetails in both branches.
        String Performance_Type="mobile";
        // A syllabusid of 4 switches both the screen title and the reported event labels to the
        // Glimpse strings. Any other value, including the default 0, uses the eLog strings.
        if (colIndexE == 4) {
            m().setTitle(R.string.add_glimpse);
            // submitDetails runs on every bindViews call, before any role check. It runs even for
            // roles that end up on the grade screen.
            DetailsSubmitter.submitDetails(email, inputSeventeenTag, userId, roleId, "Glimpses", "Post Glimpse", token, Performance_Type);
        }else {
            m().setTitle(R.string.add_elog);
            DetailsSubmitter.submitDetails(email, inputSeventeenTag, userId, roleId, "eLog", "Post eLog", token, Performance_Type);
        }


        // All of these lists are recreated before the role branches run, so later code sees empty,
        // non-null lists each time the view is bound.
        periodIds1 = new ArrayList<>();
        periodIds2 = new ArrayList<>();
        periodIds3 = new ArrayList<>();
        periodIds4 = new ArrayList<>();
        namesA = new ArrayList<>();
        namesB = new ArrayList<>();
        periodIds5 = new ArrayList<>();
        namesC = new ArrayList<>();
        periodIds6 = new ArrayList<>();
        namesD = new ArrayList<>();
        namesE = new ArrayList<>();
        gradeNames = new ArrayList<>();
        gradeIds = new ArrayList<>();
        sectionNames = new ArrayList<>();
        sectionIds = new ArrayList<>();
        cachedEntries2 = new ArrayList<>();
        cachedEntries3 = new ArrayList<>();
        cachedEntries4 = new ArrayList<>();
        cachedEntries1 = new ArrayList<>();
        namesN = new ArrayList<>();
        namesL = new ArrayList<>();
        contentList = new ArrayList<>();


        // Roles 2 and 21 share one flow. The grade and section come only from the stored
        // elog_gradeid, elog_gradename and elog_sectionname values, so the grade and section
        // spinners are hidden.
        if (roleId==2 || roleId==21) {

            // INVISIBLE keeps the progress bar's layout space, while the spinners below are
            // removed with GONE.
            progressBar.setVisibility(View.INVISIBLE);
            gradeSpinner.setVisibility(View.GONE);
            sectionSpinner.setVisibility(View.GONE);

            // Uses the same preference read as colIndexD, read again here for the comparison.
            int gradeId2 = prefs.getInt("elog_gradeid",0);
            if (gradeId2 != prefs.getInt("gradeid", 0)) {
                // When the stored elog grade differs from the user's own gradeid, the method
                // returns here. The spinners and progress bar are already hidden, but no header
                // text, subject list, DatabaseHelper, table or form is set up. If neither key is
                // stored, both reads give 0, so the check passes.
                return;
            } else {
                // The header joins the stored names with single spaces. A grade of "7" and a
                // section of "B" give "GRADE 7 B". An empty section leaves a trailing space.
                gradeNameText.setText("GRADE " + gradeName2 + " " + sectionName);

                // Subject names and their ids for the selected grade
                if (gradeName2.equalsIgnoreCase("1") || gradeName2.equalsIgnoreCase("2")) {

                    // subjectNames and subjectIds are parallel lists: the id for the name at index
                    // i is at index i of subjectIds. Both lists must get the same number of
                    // entries, in the same order. Index 0 is the "Select Subject" prompt, paired
                    // with id 0.
                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Science");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Information and Communication Technology");
                    subjectNames.add("Hindi");
                    subjectNames.add("Tamil");
                    subjectNames.add("Dance");
                    subjectNames.add("Music");
                    subjectNames.add("Library");
                    subjectNames.add("P.E");
                    subjectNames.add("Art");
                    subjectNames.add("GPS");
                    subjectNames.add("Computing");
                    subjectNames.add("Yoga");
                    subjectNames.add("Clubs");
                    subjectNames.add("Zumba");

                    // Worked pairing for grades 1 and 2: index 15 "Yoga" maps to 49, index 16
                    // "Clubs" to 43 and index 17 "Zumba" to 60. Both lists hold 18 entries.
                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(4);
                    subjectIds.add(33);
                    subjectIds.add(34);
                    subjectIds.add(7);
                    subjectIds.add(1);
                    subjectIds.add(37);
                    subjectIds.add(38);
                    subjectIds.add(39);
                    subjectIds.add(40);
                    subjectIds.add(41);
                    subjectIds.add(42);
                    subjectIds.add(85);
                    subjectIds.add(49);
                    subjectIds.add(43);
                    subjectIds.add(60);
                } else if (gradeName2.equalsIgnoreCase("3") || gradeName2.equalsIgnoreCase("4") || gradeName2.equalsIgnoreCase("5")) {

                    // The order here differs from grades 1 and 2. "Clubs" sits at index 14 and
                    // "French" is added at index 8, but each subject keeps the same id as in the
                    // other grades, for example Clubs 43 and P.E 40. Pairing is by position inside
                    // this branch only, so never copy an id line across grades without checking
                    // its index.
                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Science");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Information and Communication Technology");
                    subjectNames.add("Hindi");
                    subjectNames.add("Tamil");
                    subjectNames.add("French");
                    subjectNames.add("Dance");
                    subjectNames.add("Music");
                    subjectNames.add("Library");
                    subjectNames.add("P.E");
                    subjectNames.add("Art");
                    subjectNames.add("Clubs");
                    subjectNames.add("GPS");
                    subjectNames.add("Computing");
                    subjectNames.add("Yoga");

                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(4);
                    subjectIds.add(33);
                    subjectIds.add(34);
                    subjectIds.add(7);
                    subjectIds.add(1);
                    subjectIds.add(18);
                    subjectIds.add(37);
                    subjectIds.add(38);
                    subjectIds.add(39);
                    subjectIds.add(40);
                    subjectIds.add(41);
                    subjectIds.add(43);
                    subjectIds.add(42);
                    subjectIds.add(85);
                    subjectIds.add(49);
                } else if (gradeName2.equalsIgnoreCase("6") || gradeName2.equalsIgnoreCase("7") || gradeName2.equalsIgnoreCase("8")) {

                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Physics");
                    subjectNames.add("Chemistry");
                    subjectNames.add("Biology");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Information and Communication Technology");
                    subjectNames.add("Hindi");
                    subjectNames.add("Tamil");
                    subjectNames.add("French");
                    subjectNames.add("Dance");
                    subjectNames.add("Music");
                    subjectNames.add("Library");
                    subjectNames.add("P.E");
                    subjectNames.add("Art");
                    subjectNames.add("Clubs");
                    subjectNames.add("Computing");
                    subjectNames.add("Yoga");

                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(10);
                    subjectIds.add(8);
                    subjectIds.add(9);
                    subjectIds.add(33);
                    subjectIds.add(34);
                    subjectIds.add(7);
                    subjectIds.add(1);
                    subjectIds.add(18);
                    subjectIds.add(37);
                    subjectIds.add(38);
                    subjectIds.add(39);
                    subjectIds.add(40);
                    subjectIds.add(41);
                    subjectIds.add(43);
                    subjectIds.add(85);
                    subjectIds.add(49);
                } else if (gradeName2.equalsIgnoreCase("9")) {

                    // Grade 9 has the same 19 pairs as grade 10, plus "Design & Technology" with
                    // id 83 at the end, giving 20 entries each.
                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Physics");
                    subjectNames.add("Chemistry");
                    subjectNames.add("Biology");
                    subjectNames.add("Economics");
                    subjectNames.add("Business Studies");
                    subjectNames.add("Accounting");
                    subjectNames.add("Information and Communication Technology");
                    subjectNames.add("Computer Science");
                    subjectNames.add("Art and Design");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Environmental Management");
                    subjectNames.add("Hindi");
                    subjectNames.add("Tamil");
                    subjectNames.add("French");
                    subjectNames.add("P.E");
                    subjectNames.add("Clubs");
                    subjectNames.add("Design & Technology");

                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(10);
                    subjectIds.add(8);
                    subjectIds.add(9);
                    subjectIds.add(13);
                    subjectIds.add(15);
                    subjectIds.add(46);
                    subjectIds.add(34);
                    subjectIds.add(11);
                    subjectIds.add(47);
                    subjectIds.add(33);
                    subjectIds.add(35);
                    subjectIds.add(7);
                    subjectIds.add(1);
                    subjectIds.add(18);
                    subjectIds.add(40);
                    subjectIds.add(43);
                    subjectIds.add(83);
                } else if (gradeName2.equalsIgnoreCase("10")) {

                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Physics");
                    subjectNames.add("Chemistry");
                    subjectNames.add("Biology");
                    subjectNames.add("Economics");
                    subjectNames.add("Business Studies");
                    subjectNames.add("Accounting");
                    subjectNames.add("Information and Communication Technology");
                    subjectNames.add("Computer Science");
                    subjectNames.add("Art and Design");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Environmental Management");
                    subjectNames.add("Hindi");
                    subjectNames.add("Tamil");
                    subjectNames.add("French");
                    subjectNames.add("P.E");
                    subjectNames.add("Clubs");

                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(10);
                    subjectIds.add(8);
                    subjectIds.add(9);
                    subjectIds.add(13);
                    subjectIds.add(15);
                    subjectIds.add(46);
                    subjectIds.add(34);
                    subjectIds.add(11);
                    subjectIds.add(47);
                    subjectIds.add(33);
                    subjectIds.add(35);
                    subjectIds.add(7);
                    subjectIds.add(1);
                    subjectIds.add(18);
                    subjectIds.add(40);
                    subjectIds.add(43);
                } else if (gradeName2.equalsIgnoreCase("11")) {

                    // Grade 11 has the same 15 pairs as grade 12, plus "Psychology" with id 84 and
                    // "Environmental Management" with id 35 at the end, giving 17 entries each.
                    // These grades list "IT" with id 32 rather than the ICT entry with id 34 used
                    // below grade 11.
                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Physics");
                    subjectNames.add("Chemistry");
                    subjectNames.add("Biology");
                    subjectNames.add("Economics");
                    subjectNames.add("Accounting");
                    subjectNames.add("Computer Science");
                    subjectNames.add("Art and Design");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Library");
                    subjectNames.add("P.E");
                    subjectNames.add("Business Studies");
                    subjectNames.add("IT");
                    subjectNames.add("Psychology");
                    subjectNames.add("Environmental Management");

                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(10);
                    subjectIds.add(8);
                    subjectIds.add(9);
                    subjectIds.add(13);
                    subjectIds.add(46);
                    subjectIds.add(11);
                    subjectIds.add(47);
                    subjectIds.add(33);
                    subjectIds.add(39);
                    subjectIds.add(40);
                    subjectIds.add(15);
                    subjectIds.add(32);
                    subjectIds.add(84);
                    subjectIds.add(35);
                } else if (gradeName2.equalsIgnoreCase("12")) {

                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Physics");
                    subjectNames.add("Chemistry");
                    subjectNames.add("Biology");
                    subjectNames.add("Economics");
                    subjectNames.add("Accounting");
                    subjectNames.add("Computer Science");
                    subjectNames.add("Art and Design");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Library");
                    subjectNames.add("P.E");
                    subjectNames.add("Business Studies");
                    subjectNames.add("IT");

                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(10);
                    subjectIds.add(8);
                    subjectIds.add(9);
                    subjectIds.add(13);
                    subjectIds.add(46);
                    subjectIds.add(11);
                    subjectIds.add(47);
                    subjectIds.add(33);
                    subjectIds.add(39);
                    subjectIds.add(40);
                    subjectIds.add(15);
                    subjectIds.add(32);
                }

            }
            // This is reached only when the return above was not taken. dbHelper must be assigned
            // before openDatabase runs, and the subject lists are filled before setupForm runs. If
            // gradeName2 matches none of the grades above, for example "" or "01", both subject
            // lists stay as they were and setup still continues.
            dbHelper = new DatabaseHelper(m());
            openDatabase();
            createAddElogTable();
            setupForm();

        } else if (roleId==4){

            // Role 4 keeps the grade and section spinners visible and hides the header text
            // instead, the reverse of the role 2 and 21 branch.
            progressBar.setVisibility(View.INVISIBLE);
            gradeNameText.setVisibility(View.GONE);

            // These reread the same keys already loaded above, so the values are unchanged unless
            // preferences were written in between.
            gradeName2=prefs.getString("elog_gradename","");
            sectionName=prefs.getString("elog_sectionname","");

            System.out.println("ACOGRADE : "+gradeName2);
            System.out.println("ACOSECTION : "+sectionName);

            // No grade chosen yet: load the grade list first
            if (gradeName2.equalsIgnoreCase("")) {
                // With no grade name stored for the elog, only the grade list is requested. The
                // method stops before any subject list, DatabaseHelper or form is set up.
                loadGrades(email, inputSeventeenTag, userId, roleId);
                return;
            } else {

                // subjectNames and subjectIds are created once with the fragment and are not
                // recreated in the list block above. Without these clears, a repeated bindViews
                // call on the same instance would append a second set of pairs.
                subjectNames.clear();
                subjectIds.clear();
                // fetchGrades gets the same four values as loadGrades, but here the grade name is
                // already known and the method goes on to build the subject list and the form.
                fetchGrades(email, inputSeventeenTag, userId, roleId);

                // This branch holds the same grade tables as the role 2 and 21 branch. Change both
                // copies together, or the two roles will offer different subjects or ids for the
                // same grade.
                if (gradeName2.equalsIgnoreCase("1") || gradeName2.equalsIgnoreCase("2")) {

                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Science");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Information and Communication Technology");
                    subjectNames.add("Hindi");
                    subjectNames.add("Tamil");
                    subjectNames.add("Dance");
                    subjectNames.add("Music");
                    subjectNames.add("Library");
                    subjectNames.add("P.E");
                    subjectNames.add("Art");
                    subjectNames.add("GPS");
                    subjectNames.add("Computing");
                    subjectNames.add("Yoga");
                    subjectNames.add("Clubs");
                    subjectNames.add("Zumba");

                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(4);
                    subjectIds.add(33);
                    subjectIds.add(34);
                    subjectIds.add(7);
                    subjectIds.add(1);
                    subjectIds.add(37);
                    subjectIds.add(38);
                    subjectIds.add(39);
                    subjectIds.add(40);
                    subjectIds.add(41);
                    subjectIds.add(42);
                    subjectIds.add(85);
                    subjectIds.add(49);
                    subjectIds.add(43);
                    subjectIds.add(60);
                } else if (gradeName2.equalsIgnoreCase("3") || gradeName2.equalsIgnoreCase("4") || gradeName2.equalsIgnoreCase("5")) {

                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Science");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Information and Communication Technology");
                    subjectNames.add("Hindi");
                    subjectNames.add("Tamil");
                    subjectNames.add("French");
                    subjectNames.add("Dance");
                    subjectNames.add("Music");
                    subjectNames.add("Library");
                    subjectNames.add("P.E");
                    subjectNames.add("Art");
                    subjectNames.add("Clubs");
                    subjectNames.add("GPS");
                    subjectNames.add("Computing");
                    subjectNames.add("Yoga");


                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(4);
                    subjectIds.add(33);
                    subjectIds.add(34);
                    subjectIds.add(7);
                    subjectIds.add(1);
                    subjectIds.add(18);
                    subjectIds.add(37);
                    subjectIds.add(38);
                    subjectIds.add(39);
                    subjectIds.add(40);
                    subjectIds.add(41);
                    subjectIds.add(43);
                    subjectIds.add(42);
                    subjectIds.add(85);
                    subjectIds.add(49);
                } else if (gradeName2.equalsIgnoreCase("6") || gradeName2.equalsIgnoreCase("7") || gradeName2.equalsIgnoreCase("8")) {

                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Physics");
                    subjectNames.add("Chemistry");
                    subjectNames.add("Biology");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Information and Communication Technology");
                    subjectNames.add("Hindi");
                    subjectNames.add("Tamil");
                    subjectNames.add("French");
                    subjectNames.add("Dance");
                    subjectNames.add("Music");
                    subjectNames.add("Library");
                    subjectNames.add("P.E");
                    subjectNames.add("Art");
                    subjectNames.add("Clubs");
                    subjectNames.add("Computing");
                    subjectNames.add("Yoga");


                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(10);
                    subjectIds.add(8);
                    subjectIds.add(9);
                    subjectIds.add(33);
                    subjectIds.add(34);
                    subjectIds.add(7);
                    subjectIds.add(1);
                    subjectIds.add(18);
                    subjectIds.add(37);
                    subjectIds.add(38);
                    subjectIds.add(39);
                    subjectIds.add(40);
                    subjectIds.add(41);
                    subjectIds.add(43);
                    subjectIds.add(85);
                    subjectIds.add(49);
                } else if (gradeName2.equalsIgnoreCase("9")) {

                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Physics");
                    subjectNames.add("Chemistry");
                    subjectNames.add("Biology");
                    subjectNames.add("Economics");
                    subjectNames.add("Business Studies");
                    subjectNames.add("Accounting");
                    subjectNames.add("Information and Communication Technology");
                    subjectNames.add("Computer Science");
                    subjectNames.add("Art and Design");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Environmental Management");
                    subjectNames.add("Hindi");
                    subjectNames.add("Tamil");
                    subjectNames.add("French");
                    subjectNames.add("P.E");
                    subjectNames.add("Clubs");
                    subjectNames.add("Design & Technology");

                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(10);
                    subjectIds.add(8);
                    subjectIds.add(9);
                    subjectIds.add(13);
                    subjectIds.add(15);
                    subjectIds.add(46);
                    subjectIds.add(34);
                    subjectIds.add(11);
                    subjectIds.add(47);
                    subjectIds.add(33);
                    subjectIds.add(35);
                    subjectIds.add(7);
                    subjectIds.add(1);
                    subjectIds.add(18);
                    subjectIds.add(40);
                    subjectIds.add(43);
                    subjectIds.add(83);
                } else if (gradeName2.equalsIgnoreCase("10")) {

                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Physics");
                    subjectNames.add("Chemistry");
                    subjectNames.add("Biology");
                    subjectNames.add("Economics");
                    subjectNames.add("Business Studies");
                    subjectNames.add("Accounting");
                    subjectNames.add("Information and Communication Technology");
                    subjectNames.add("Computer Science");
                    subjectNames.add("Art and Design");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Environmental Management");
                    subjectNames.add("Hindi");
                    subjectNames.add("Tamil");
                    subjectNames.add("French");
                    subjectNames.add("P.E");
                    subjectNames.add("Clubs");

                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(10);
                    subjectIds.add(8);
                    subjectIds.add(9);
                    subjectIds.add(13);
                    subjectIds.add(15);
                    subjectIds.add(46);
                    subjectIds.add(34);
                    subjectIds.add(11);
                    subjectIds.add(47);
                    subjectIds.add(33);
                    subjectIds.add(35);
                    subjectIds.add(7);
                    subjectIds.add(1);
                    subjectIds.add(18);
                    subjectIds.add(40);
                    subjectIds.add(43);
                } else if (gradeName2.equalsIgnoreCase("11")) {

                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Physics");
                    subjectNames.add("Chemistry");
                    subjectNames.add("Biology");
                    subjectNames.add("Economics");
                    subjectNames.add("Accounting");
                    subjectNames.add("Computer Science");
                    subjectNames.add("Art and Design");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Library");
                    subjectNames.add("P.E");
                    subjectNames.add("Business Studies");
                    subjectNames.add("IT");
                    subjectNames.add("Psychology");
                    subjectNames.add("Environmental Management");

                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(10);
                    subjectIds.add(8);
                    subjectIds.add(9);
                    subjectIds.add(13);
                    subjectIds.add(46);
                    subjectIds.add(11);
                    subjectIds.add(47);
                    subjectIds.add(33);
                    subjectIds.add(39);
                    subjectIds.add(40);
                    subjectIds.add(15);
                    subjectIds.add(32);
                    subjectIds.add(84);
                    subjectIds.add(35);
                } else if (gradeName2.equalsIgnoreCase("12")) {

                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Physics");
                    subjectNames.add("Chemistry");
                    subjectNames.add("Biology");
                    subjectNames.add("Economics");
                    subjectNames.add("Accounting");
                    subjectNames.add("Computer Science");
                    subjectNames.add("Art and Design");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Library");
                    subjectNames.add("P.E");
                    subjectNames.add("Business Studies");
                    subjectNames.add("IT");

                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(10);
                    subjectIds.add(8);
                    subjectIds.add(9);
                    subjectIds.add(13);
                    subjectIds.add(46);
                    subjectIds.add(11);
                    subjectIds.add(47);
                    subjectIds.add(33);
                    subjectIds.add(39);
                    subjectIds.add(40);
                    subjectIds.add(15);
                    subjectIds.add(32);
                }

            }
            dbHelper = new DatabaseHelper(m());
            openDatabase();
            createAddElogTable();
            setupForm();
        }else {

            // Any role other than 2, 21 and 4 builds no subject list and no DatabaseHelper here.
            // An ElogGradeFragment is passed with R.id.content_frame to the transaction instead.
            ElogGradeFragment elogGradeFragment = new ElogGradeFragment();
            FragmentTransaction fm = C().p();
            fm.o(R.id.content_frame, elogGradeFragment);
            fm.g();

        }
    }


}
