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
import java.util.ArrayList;

import app.analytics.DetailsSubmitter;
import app.db.DatabaseHelper;
import app.grade.ElogGradeFragment;
import org.galvivio.velammaldigital.R;

/**
 * Entry screen for daily period logs, nine period cards. Which path runs depends on the stored
 * role and on whether an elog grade has already been chosen.
 */
public class ElogEntryFragment extends Fragment {

    /**
     * countFourteen holds the stored "gradeid", countFifteen the "syllabusid" and gradeId the
     * "elog_gradeid". The names do not reflect the keys, so check bindViews before reusing a
     * field.
     */
    int subjectId7,subjectId8,countFourteen,roleId,gradeId,sectionId,countFifteen;
    EditText  editOne, editTwo,editThree,editFour,editFive,editSix, editSeven, editEight, editNine;
    EditText period1ActivityEditText,period2ActivityEditText,period3ActivityEditText,period4ActivityEditText,
            period5ActivityEditText,period6ActivityEditText,period7ActivityEditText,period8ActivityEditText,
            period9ActivityEditText;
    /**
     * gradeName holds "gradename", gradeName2 holds "elog_gradename". Only gradeName2 drives the
     * subject tables and the header text.
     */
    String gradeName,gradeName2,sectionName,email,md5Password,token;
    int userId;
    LinearLayout rootLayout;
    TextView gradeNameText,dateText,dayText,labelOne,labelTwo,labelThree,labelFour,labelFive,labelSix,labelSeven,labelEight,labelNine
            ;
    ImageView dateImage;
    CardView cardFour,cardFive,cardSix,cardSeven,cardEight,cardNine,card7,card8,card9;
    AppCompatButton clearPeriod1Button,clearPeriod2Button,clearPeriod3Button,clearPeriod4Button,clearPeriod5Button,
            clearPeriod6Button,clearPeriod7Button,clearPeriod8Button,clearPeriod9Button,eighthButton,ninthButton,
            saveButton3,saveButton4,saveButton5,saveButton6,saveButton7,saveButton8,saveButton9,saveButton1,eighteenthButton;
    EditText noteEditText;
    ProgressBar progressBar;
    Spinner subjectSpinner1,subjectSpinner2,subjectSpinner3,subjectSpinner4,subjectSpinner5,subjectSpinner6,subjectSpinner7,
            subjectSpinner8,subjectSpinner9,gradeSpinner,sectionSpinner;
    /**
     * subjectNames2 and subjectIds2 are parallel lists: the name at index i is sent as the id at
     * index i. Any edit must add or remove at the same position in both, or every later subject is
     * saved under the wrong id.
     */
    ArrayList<String> subjectNames2 = new ArrayList<>();
    ArrayList<Integer> subjectIds2 = new ArrayList<>();
    ArrayList<String> gradeNames = null,namesTwo,namesThree,namesFour,namesFive,namesSix;
    ArrayList<Integer> gradeIds = null,idsTwo,idsThree,idsFour,idsFive,idsSix,idsSeven;
    ArrayList<String> sectionNames = null,namesNine = null,namesTen = null,namesEleven = null,namesTwelve = null,
    namesThirteen = null,namesFourteen = null,namesFifteen = null;
    ArrayList<Integer> sectionIds = null;
    SharedPreferences prefs;
    TableLayout tableLayout;
    String activitySqlPeriod2,activitySqlPeriod3,escapedActivity4,escapedActivity5,escapedActivity6;
    DatabaseHelper dbHelper;
    /**
     * Looks up every view, reads the stored session values, logs the visit, then picks a path by
     * role. Role 2 or 21 gets a fixed grade, role 4 picks a grade, and any other role is handed to
     * ElogGradeFragment.
     */
    private void bindViews(View view){
        rootLayout = view.findViewById(R.id.elog_add_teacher_root);
        gradeNameText = view.findViewById(R.id.gradename_txt);
        dateText = view.findViewById(R.id.date_txt);
        dayText = view.findViewById(R.id.day_txt);
        dateImage = view.findViewById(R.id.date_img);
        // Card fields are offset from their layout ids: cardFour is card_view1 through cardNine as
        // card_view6, then card7 to card9 match card_view7 to card_view9.
        cardFour = view.findViewById(R.id.card_view1);
        labelOne = view.findViewById(R.id.period_text1);
        subjectSpinner1 = view.findViewById(R.id.spinner_subject1);
        editOne = view.findViewById(R.id.engagement_txt1);
        period1ActivityEditText = view.findViewById(R.id.activity_txt1);
        // eighthButton is the save button of period 1, not of period 8.
        eighthButton = view.findViewById(R.id.btn_save1);
        clearPeriod1Button = view.findViewById(R.id.remove1);
        cardFive = view.findViewById(R.id.card_view2);
        labelTwo = view.findViewById(R.id.period_text2);
        subjectSpinner2 = view.findViewById(R.id.spinner_subject2);
        editTwo = view.findViewById(R.id.engagement_txt2);
        period2ActivityEditText = view.findViewById(R.id.activity_txt2);
        // ninthButton is the save button of period 2. Periods 3 to 9 use saveButton3 to
        // saveButton9.
        ninthButton = view.findViewById(R.id.btn_save2);
        clearPeriod2Button = view.findViewById(R.id.remove2);
        cardSix = view.findViewById(R.id.card_view3);
        labelThree = view.findViewById(R.id.period_text3);
        subjectSpinner3 = view.findViewById(R.id.spinner_subject3);
        editThree = view.findViewById(R.id.engagement_txt3);
        period3ActivityEditText = view.findViewById(R.id.activity_txt3);
        saveButton3 = view.findViewById(R.id.btn_save3);
        clearPeriod3Button = view.findViewById(R.id.remove3);
        cardSeven = view.findViewById(R.id.card_view4);
        labelFour = view.findViewById(R.id.period_text4);
        subjectSpinner4 = view.findViewById(R.id.spinner_subject4);
        editFour = view.findViewById(R.id.engagement_txt4);
        period4ActivityEditText = view.findViewById(R.id.activity_txt4);
        saveButton4 = view.findViewById(R.id.btn_save4);
        clearPeriod4Button = view.findViewById(R.id.remove4);
        cardEight = view.findViewById(R.id.card_view5);
        labelFive = view.findViewById(R.id.period_text5);
        subjectSpinner5 = view.findViewById(R.id.spinner_subject5);
        editFive = view.findViewById(R.id.engagement_txt5);
        period5ActivityEditText = view.findViewById(R.id.activity_txt5);
        saveButton5 = view.findViewById(R.id.btn_save5);
        clearPeriod5Button = view.findViewById(R.id.remove5);
        cardNine = view.findViewById(R.id.card_view6);
        labelSix = view.findViewById(R.id.period_text6);
        subjectSpinner6 = view.findViewById(R.id.spinner_subject6);
        editSix = view.findViewById(R.id.engagement_txt6);
        period6ActivityEditText = view.findViewById(R.id.activity_txt6);
        saveButton6 = view.findViewById(R.id.btn_save6);
        clearPeriod6Button = view.findViewById(R.id.remove6);
        card7 = view.findViewById(R.id.card_view7);
        labelSeven = view.findViewById(R.id.period_text7);
        subjectSpinner7 = view.findViewById(R.id.spinner_subject7);
        editSeven = view.findViewById(R.id.engagement_txt7);
        period7ActivityEditText = view.findViewById(R.id.activity_txt7);
        saveButton7 = view.findViewById(R.id.btn_save7);
        clearPeriod7Button = view.findViewById(R.id.remove7);
        card8 = view.findViewById(R.id.card_view8);
        labelEight = view.findViewById(R.id.period_text8);
        subjectSpinner8 = view.findViewById(R.id.spinner_subject8);
        editEight = view.findViewById(R.id.engagement_txt8);
        period8ActivityEditText = view.findViewById(R.id.activity_txt8);
        saveButton8 = view.findViewById(R.id.btn_save8);
        clearPeriod8Button = view.findViewById(R.id.remove8);
        card9 = view.findViewById(R.id.card_view9);
        labelNine = view.findViewById(R.id.period_text9);
        subjectSpinner9 = view.findViewById(R.id.spinner_subject9);
        editNine = view.findViewById(R.id.engagement_txt9);
        period9ActivityEditText = view.findViewById(R.id.activity_txt9);
        saveButton9 = view.findViewById(R.id.btn_save9);
        clearPeriod9Button = view.findViewById(R.id.remove9);
        noteEditText = view.findViewById(R.id.ed_note);
        // saveButton1 is the overall submit button, not period 1's save button.
        saveButton1 = view.findViewById(R.id.submit_btn);
        progressBar = view.findViewById(R.id.progress);
        // eighteenthButton is the upload button.
        eighteenthButton = view.findViewById(R.id.btn_upload);
        tableLayout = view.findViewById(R.id.table_list);
        gradeSpinner = view.findViewById(R.id.spinner_grade);
        sectionSpinner = view.findViewById(R.id.spinner_section);
        // All session values come from the private "MyPrefs" file, so they must have been written
        // there before this screen opens.
        prefs = m().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Missing keys fall back to 0 for numbers and "" for strings. A user with nothing stored
        // therefore reads as role 0 and takes the last branch below.
        userId = prefs.getInt("userid", 0);
        gradeName = prefs.getString("gradename", "");
        countFourteen = prefs.getInt("gradeid", 0);
        countFifteen = prefs.getInt("syllabusid", 0);
        roleId = prefs.getInt("role",0);
        gradeId = prefs.getInt("elog_gradeid", 0);
        gradeName2 = prefs.getString("elog_gradename", "");
        sectionId =   prefs.getInt("elog_sectionid", 0);
        sectionName =   prefs.getString("elog_sectionname", "");
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        token = prefs.getString("token", "");

        // Syllabus id 4 switches the screen title and the logged module to the Glimpse wording.
        // Every other id uses the eLog wording.
        if (countFifteen == 4) {

            m().setTitle(R.string.add_glimpse);

            // This runs before any role check, so the visit is logged even when a branch below
            // returns early or hands off to another fragment.
            DetailsSubmitter.submitDetails(( email),
                    (md5Password),
                    (userId),
                    (roleId),
                    "Glimpses",
                    "Post Glimpse",
                    token,
                    "mobile"
            );


        } else {

            m().setTitle(R.string.add_elog);

            DetailsSubmitter.submitDetails(( email),
                    (md5Password),
                    (userId),
                    (roleId),
                    "eLog",
                    "Post eLog",
                    token,
                    "mobile"
            );

        }

        // Every list is replaced with a new empty one on each bind, so nothing read into them
        // earlier survives. gradeNames, gradeIds, sectionNames and sectionIds stay null until this
        // point.
        idsTwo = new ArrayList<>();
        idsThree = new ArrayList<>();
        idsFour = new ArrayList<>();
        idsFive = new ArrayList<>();
        namesTwo = new ArrayList<>();
        namesThree = new ArrayList<>();
        idsSix = new ArrayList<>();
        namesFour = new ArrayList<>();
        idsSeven = new ArrayList<>();
        namesFive = new ArrayList<>();
        namesSix = new ArrayList<>();
        gradeNames = new ArrayList<>();
        gradeIds = new ArrayList<>();
        sectionNames = new ArrayList<>();
        sectionIds = new ArrayList<>();
        namesTen = new ArrayList<>();
        namesEleven = new ArrayList<>();
        namesTwelve = new ArrayList<>();
        namesNine = new ArrayList<>();
        namesFifteen = new ArrayList<>();
        namesThirteen = new ArrayList<>();
        namesFourteen = new ArrayList<>();

        // Roles 2 and 21 always work on a single grade and section, so both pickers are hidden.
        if (roleId == 2 || roleId == 21 ) {

            // The progress bar is hidden before the early return below, so it does not stay
            // visible when that path stops.
            progressBar.setVisibility(View.INVISIBLE);
            gradeSpinner.setVisibility(View.GONE);
            sectionSpinner.setVisibility(View.GONE);

            // Only continue when the selected elog grade is the user's own grade
            if (prefs.getInt("elog_gradeid", 0) != prefs.getInt("gradeid", 0)) {
                // Leaves without opening the database or loading entries. Both stored ids default
                // to 0, so when neither key exists the check passes and the screen continues.
                return;
            } else {

                // For example, elog grade "5" and section "A" show "GRADE 5 A".
                gradeNameText.setText("GRADE" + " " + gradeName2 + " " + sectionName);

                // Subject names and their ids depend on the grade
                if (countFifteen == 3 ||
                        countFifteen == 2
                ) {
                    // Grade names are matched as whole strings, ignoring case. "10" goes to the
                    // 9–10 branch, not the "1" branch. Any name outside 1–10 gets the full list.
                    // When the syllabus id is neither 2 nor 3, no subjects are added at all.
                    if (gradeName2.equalsIgnoreCase("1")|| gradeName2.equalsIgnoreCase("2")) {

                        // Index 0 is always the "Select Subject" placeholder, paired with id 0.
                        subjectNames2.add("Select Subject");
                        subjectNames2.add("2nd L Tamil");
                        subjectNames2.add("English");
                        subjectNames2.add("EVS");
                        subjectNames2.add("Maths");
                        subjectNames2.add("2nd L Hindi");
                        subjectNames2.add("Computer Science");
                        subjectNames2.add("PET");
                        subjectNames2.add("Yoga");
                        subjectNames2.add("Karate");
                        subjectNames2.add("Music");
                        subjectNames2.add("Dance");
                        subjectNames2.add("Art & Craft");
                        subjectNames2.add("Library");
                        subjectNames2.add("CCA/GPS");
                        subjectNames2.add("Aerobics/Zumba");

                        // Ids do not follow name order. Here "EVS" at index 3 maps to id 5 and
                        // "Maths" at index 4 maps to id 3. Grades 1 and 2 have 16 names and 16
                        // ids.
                        subjectIds2.add(0);
                        subjectIds2.add(1);
                        subjectIds2.add(2);
                        subjectIds2.add(5);
                        subjectIds2.add(3);
                        subjectIds2.add(7);
                        subjectIds2.add(11);
                        subjectIds2.add(48);
                        subjectIds2.add(49);
                        subjectIds2.add(50);
                        subjectIds2.add(38);
                        subjectIds2.add(37);
                        subjectIds2.add(44);
                        subjectIds2.add(39);
                        subjectIds2.add(51);
                        subjectIds2.add(52);

                    } else if (gradeName2.equalsIgnoreCase("3") || gradeName2.equalsIgnoreCase("4") || gradeName2.equalsIgnoreCase("5")) {
                        // Grades 3 to 5 have 19 names and 19 ids. Here "Maths" at index 3 is id 3
                        // and "2nd L Hindi" at index 4 is id 7.
                        subjectNames2.add("Select Subject");
                        subjectNames2.add("2nd L Tamil");
                        subjectNames2.add("English");
                        subjectNames2.add("Maths");
                        subjectNames2.add("2nd L Hindi");
                        subjectNames2.add("Science");
                        subjectNames2.add("Social");
                        subjectNames2.add("Computer Science");
                        subjectNames2.add("PET");
                        subjectNames2.add("Yoga");
                        subjectNames2.add("Karate");
                        subjectNames2.add("Music");
                        subjectNames2.add("Dance");
                        subjectNames2.add("Art & Craft");
                        subjectNames2.add("Library");
                        subjectNames2.add("CCA/GPS");
                        subjectNames2.add("Aerobics/Zumba");
                        subjectNames2.add("3rd Lang Tamil");
                        subjectNames2.add("3rd Lang Hindi");

                        subjectIds2.add(0);
                        subjectIds2.add(1);
                        subjectIds2.add(2);
                        subjectIds2.add(3);
                        subjectIds2.add(7);
                        subjectIds2.add(4);
                        subjectIds2.add(6);
                        subjectIds2.add(11);
                        subjectIds2.add(48);
                        subjectIds2.add(49);
                        subjectIds2.add(50);
                        subjectIds2.add(38);
                        subjectIds2.add(37);
                        subjectIds2.add(44);
                        subjectIds2.add(39);
                        subjectIds2.add(51);
                        subjectIds2.add(52);
                        subjectIds2.add(56);
                        subjectIds2.add(57);

                    } else if (gradeName2.equalsIgnoreCase("6") || gradeName2.equalsIgnoreCase("7") || gradeName2.equalsIgnoreCase("8")) {
                        // Grades 6 to 8 have 23 entries each. This list adds "2nd Lang French" at
                        // index 7 as id 18, and the three IIT subjects at the end as ids 53, 54
                        // and 55.
                        subjectNames2.add("Select Subject");
                        subjectNames2.add("2nd L Tamil");
                        subjectNames2.add("English");
                        subjectNames2.add("Maths");
                        subjectNames2.add("2nd L Hindi");
                        subjectNames2.add("Science");
                        subjectNames2.add("Social");
                        subjectNames2.add("2nd Lang French");
                        subjectNames2.add("Computer Science");
                        subjectNames2.add("PET");
                        subjectNames2.add("Yoga");
                        subjectNames2.add("Karate");
                        subjectNames2.add("Music");
                        subjectNames2.add("Dance");
                        subjectNames2.add("Art & Craft");
                        subjectNames2.add("Library");
                        subjectNames2.add("CCA/GPS");
                        subjectNames2.add("Aerobics/Zumba");
                        subjectNames2.add("3rd Lang Tamil");
                        subjectNames2.add("3rd Lang Hindi");
                        subjectNames2.add("IIT Physics");
                        subjectNames2.add("IIT Chemistry");
                        subjectNames2.add("IIT Maths");

                        subjectIds2.add(0);
                        subjectIds2.add(1);
                        subjectIds2.add(2);
                        subjectIds2.add(3);
                        subjectIds2.add(7);
                        subjectIds2.add(4);
                        subjectIds2.add(6);
                        subjectIds2.add(18);
                        subjectIds2.add(11);
                        subjectIds2.add(48);
                        subjectIds2.add(49);
                        subjectIds2.add(50);
                        subjectIds2.add(38);
                        subjectIds2.add(37);
                        subjectIds2.add(44);
                        subjectIds2.add(39);
                        subjectIds2.add(51);
                        subjectIds2.add(52);
                        subjectIds2.add(56);
                        subjectIds2.add(57);
                        subjectIds2.add(53);
                        subjectIds2.add(54);
                        subjectIds2.add(55);

                    } else if (gradeName2.equalsIgnoreCase("9") || gradeName2.equalsIgnoreCase("10")) {
                        // Grades 9 and 10 have 22 entries each. There is no "Art & Craft", so id
                        // 44 is absent, and every entry after "Dance" sits one index earlier than
                        // in the 6–8 list.
                        subjectNames2.add("Select Subject");
                        subjectNames2.add("2nd L Tamil");
                        subjectNames2.add("English");
                        subjectNames2.add("Maths");
                        subjectNames2.add("2nd L Hindi");
                        subjectNames2.add("Science");
                        subjectNames2.add("Social");
                        subjectNames2.add("2nd Lang French");
                        subjectNames2.add("Computer Science");
                        subjectNames2.add("PET");
                        subjectNames2.add("Yoga");
                        subjectNames2.add("Karate");
                        subjectNames2.add("Music");
                        subjectNames2.add("Dance");
                        subjectNames2.add("Library");
                        subjectNames2.add("CCA/GPS");
                        subjectNames2.add("Aerobics/Zumba");
                        subjectNames2.add("3rd Lang Tamil");
                        subjectNames2.add("3rd Lang Hindi");
                        subjectNames2.add("IIT Physics");
                        subjectNames2.add("IIT Chemistry");
                        subjectNames2.add("IIT Maths");

                        subjectIds2.add(0);
                        subjectIds2.add(1);
                        subjectIds2.add(2);
                        subjectIds2.add(3);
                        subjectIds2.add(7);
                        subjectIds2.add(4);
                        subjectIds2.add(6);
                        subjectIds2.add(18);
                        subjectIds2.add(11);
                        subjectIds2.add(48);
                        subjectIds2.add(49);
                        subjectIds2.add(50);
                        subjectIds2.add(38);
                        subjectIds2.add(37);
                        subjectIds2.add(39);
                        subjectIds2.add(51);
                        subjectIds2.add(52);
                        subjectIds2.add(56);
                        subjectIds2.add(57);
                        subjectIds2.add(53);
                        subjectIds2.add(54);
                        subjectIds2.add(55);

                    } else {
                        // This list has 33 entries each. Its first 19 ids run 0 to 18 in the same
                        // order as the names, so "Business Maths" at index 17 is id 17. The rest
                        // follow the shared tail used by the other grades.
                        subjectNames2.add("Select Subject");
                        subjectNames2.add("2nd L Tamil");
                        subjectNames2.add("English");
                        subjectNames2.add("Maths");
                        subjectNames2.add("Science");
                        subjectNames2.add("EVS");
                        subjectNames2.add("Social");
                        subjectNames2.add("2nd L Hindi");
                        subjectNames2.add("Chemistry");
                        subjectNames2.add("Biology");
                        subjectNames2.add("Physics");
                        subjectNames2.add("Computer Science");
                        subjectNames2.add("Informatics Practices");
                        subjectNames2.add("Economics");
                        subjectNames2.add("Accounts");
                        subjectNames2.add("Business Studies");
                        subjectNames2.add("Commerce");
                        subjectNames2.add("Business Maths");
                        subjectNames2.add("2nd Lang French");
                        subjectNames2.add("PET");
                        subjectNames2.add("Yoga");
                        subjectNames2.add("Karate");
                        subjectNames2.add("Music");
                        subjectNames2.add("Dance");
                        subjectNames2.add("Art & Craft");
                        subjectNames2.add("Library");
                        subjectNames2.add("CCA/GPS");
                        subjectNames2.add("Aerobics/Zumba");
                        subjectNames2.add("3rd Lang Tamil");
                        subjectNames2.add("3rd Lang Hindi");
                        subjectNames2.add("IIT Physics");
                        subjectNames2.add("IIT Chemistry");
                        subjectNames2.add("IIT Maths");

                        subjectIds2.add(0);
                        subjectIds2.add(1);
                        subjectIds2.add(2);
                        subjectIds2.add(3);
                        subjectIds2.add(4);
                        subjectIds2.add(5);
                        subjectIds2.add(6);
                        subjectIds2.add(7);
                        subjectIds2.add(8);
                        subjectIds2.add(9);
                        subjectIds2.add(10);
                        subjectIds2.add(11);
                        subjectIds2.add(12);
                        subjectIds2.add(13);
                        subjectIds2.add(14);
                        subjectIds2.add(15);
                        subjectIds2.add(16);
                        subjectIds2.add(17);
                        subjectIds2.add(18);
                        subjectIds2.add(48);
                        subjectIds2.add(49);
                        subjectIds2.add(50);
                        subjectIds2.add(38);
                        subjectIds2.add(37);
                        subjectIds2.add(44);
                        subjectIds2.add(39);
                        subjectIds2.add(51);
                        subjectIds2.add(52);
                        subjectIds2.add(56);
                        subjectIds2.add(57);
                        subjectIds2.add(53);
                        subjectIds2.add(54);
                        subjectIds2.add(55);
                    }
                }
            }

             // dbHelper must exist before openDatabase runs.
             dbHelper = new DatabaseHelper(m());
            openDatabase();

            // The table step comes before loadEntries. Keep that order when adding steps here.
            createAddElogTable();
            loadEntries();

        } else if (roleId == 4) {

            // Role 4 chooses grade and section from the pickers, so the fixed grade header is
            // hidden instead.
            progressBar.setVisibility(View.INVISIBLE);

            // Unlike roles 2 and 21, the grade and section pickers stay visible here.
            gradeNameText.setVisibility(View.GONE);

            // Re-read from prefs, giving the same values bindViews stored above.
            gradeName2 = prefs.getString("elog_gradename", "");
            sectionName = prefs.getString("elog_sectionname", "");

            // Printed to standard output only; nothing on screen depends on these lines.
            System.out.println("ACOGRADE : " + gradeName2);
            System.out.println("ACOSECTION : " + sectionName);

            // No grade chosen yet: load the grade list first
            if(gradeName2.equalsIgnoreCase("")){
                // With no grade chosen yet, only the grade list is loaded. The early return skips
                // the subject tables and the database, which wait for a later bind once a grade is
                // stored.
                loadGrades(email, md5Password, userId, roleId);
                return;
            }else {

                // Cleared first so the two parallel lists hold only this grade's subjects and stay
                // the same length.
                subjectNames2.clear();
                subjectIds2.clear();

                // Called before the subject lists are filled, so the pickers are set up while the
                // subject tables are still empty.
                loadGradesAndSections(email, md5Password, userId, roleId);

                // Subject names and their ids depend on the grade
                if (countFifteen == 3 ||
                        countFifteen == 2
                ) {
                    // These tables repeat the role 2 and 21 tables entry for entry. A change to
                    // one set must be copied to the other, or the two roles save the same subject
                    // under different ids.
                    if (gradeName2.equalsIgnoreCase("1")|| gradeName2.equalsIgnoreCase("2")) {

                        subjectNames2.add("Select Subject");
                        subjectNames2.add("2nd L Tamil");
                        subjectNames2.add("English");
                        subjectNames2.add("EVS");
                        subjectNames2.add("Maths");
                        subjectNames2.add("2nd L Hindi");
                        subjectNames2.add("Computer Science");
                        subjectNames2.add("PET");
                        subjectNames2.add("Yoga");
                        subjectNames2.add("Karate");
                        subjectNames2.add("Music");
                        subjectNames2.add("Dance");
                        subjectNames2.add("Art & Craft");
                        subjectNames2.add("Library");
                        subjectNames2.add("CCA/GPS");
                        subjectNames2.add("Aerobics/Zumba");

                        subjectIds2.add(0);
                        subjectIds2.add(1);
                        subjectIds2.add(2);
                        subjectIds2.add(5);
                        subjectIds2.add(3);
                        subjectIds2.add(7);
                        subjectIds2.add(11);
                        subjectIds2.add(48);
                        subjectIds2.add(49);
                        subjectIds2.add(50);
                        subjectIds2.add(38);
                        subjectIds2.add(37);
                        subjectIds2.add(44);
                        subjectIds2.add(39);
                        subjectIds2.add(51);
                        subjectIds2.add(52);

                    } else if (gradeName2.equalsIgnoreCase("3") || gradeName2.equalsIgnoreCase("4") || gradeName2.equalsIgnoreCase("5")) {
                        subjectNames2.add("Select Subject");
                        subjectNames2.add("2nd L Tamil");
                        subjectNames2.add("English");
                        subjectNames2.add("Maths");
                        subjectNames2.add("2nd L Hindi");
                        subjectNames2.add("Science");
                        subjectNames2.add("Social");
                        subjectNames2.add("Computer Science");
                        subjectNames2.add("PET");
                        subjectNames2.add("Yoga");
                        subjectNames2.add("Karate");
                        subjectNames2.add("Music");
                        subjectNames2.add("Dance");
                        subjectNames2.add("Art & Craft");
                        subjectNames2.add("Library");
                        subjectNames2.add("CCA/GPS");
                        subjectNames2.add("Aerobics/Zumba");
                        subjectNames2.add("3rd Lang Tamil");
                        subjectNames2.add("3rd Lang Hindi");

                        subjectIds2.add(0);
                        subjectIds2.add(1);
                        subjectIds2.add(2);
                        subjectIds2.add(3);
                        subjectIds2.add(7);
                        subjectIds2.add(4);
                        subjectIds2.add(6);
                        subjectIds2.add(11);
                        subjectIds2.add(48);
                        subjectIds2.add(49);
                        subjectIds2.add(50);
                        subjectIds2.add(38);
                        subjectIds2.add(37);
                        subjectIds2.add(44);
                        subjectIds2.add(39);
                        subjectIds2.add(51);
                        subjectIds2.add(52);
                        subjectIds2.add(56);
                        subjectIds2.add(57);

                    } else if (gradeName2.equalsIgnoreCase("6") || gradeName2.equalsIgnoreCase("7") || gradeName2.equalsIgnoreCase("8")) {
                        subjectNames2.add("Select Subject");
                        subjectNames2.add("2nd L Tamil");
                        subjectNames2.add("English");
                        subjectNames2.add("Maths");
                        subjectNames2.add("2nd L Hindi");
                        subjectNames2.add("Science");
                        subjectNames2.add("Social");
                        subjectNames2.add("2nd Lang French");
                        subjectNames2.add("Computer Science");
                        subjectNames2.add("PET");
                        subjectNames2.add("Yoga");
                        subjectNames2.add("Karate");
                        subjectNames2.add("Music");
                        subjectNames2.add("Dance");
                        subjectNames2.add("Art & Craft");
                        subjectNames2.add("Library");
                        subjectNames2.add("CCA/GPS");
                        subjectNames2.add("Aerobics/Zumba");
                        subjectNames2.add("3rd Lang Tamil");
                        subjectNames2.add("3rd Lang Hindi");
                        subjectNames2.add("IIT Physics");
                        subjectNames2.add("IIT Chemistry");
                        subjectNames2.add("IIT Maths");

                        subjectIds2.add(0);
                        subjectIds2.add(1);
                        subjectIds2.add(2);
                        subjectIds2.add(3);
                        subjectIds2.add(7);
                        subjectIds2.add(4);
                        subjectIds2.add(6);
                        subjectIds2.add(18);
                        subjectIds2.add(11);
                        subjectIds2.add(48);
                        subjectIds2.add(49);
                        subjectIds2.add(50);
                        subjectIds2.add(38);
                        subjectIds2.add(37);
                        subjectIds2.add(44);
                        subjectIds2.add(39);
                        subjectIds2.add(51);
                        subjectIds2.add(52);
                        subjectIds2.add(56);
                        subjectIds2.add(57);
                        subjectIds2.add(53);
                        subjectIds2.add(54);
                        subjectIds2.add(55);

                    } else if (gradeName2.equalsIgnoreCase("9") || gradeName2.equalsIgnoreCase("10")) {
                        subjectNames2.add("Select Subject");
                        subjectNames2.add("2nd L Tamil");
                        subjectNames2.add("English");
                        subjectNames2.add("Maths");
                        subjectNames2.add("2nd L Hindi");
                        subjectNames2.add("Science");
                        subjectNames2.add("Social");
                        subjectNames2.add("2nd Lang French");
                        subjectNames2.add("Computer Science");
                        subjectNames2.add("PET");
                        subjectNames2.add("Yoga");
                        subjectNames2.add("Karate");
                        subjectNames2.add("Music");
                        subjectNames2.add("Dance");
                        subjectNames2.add("Library");
                        subjectNames2.add("CCA/GPS");
                        subjectNames2.add("Aerobics/Zumba");
                        subjectNames2.add("3rd Lang Tamil");
                        subjectNames2.add("3rd Lang Hindi");
                        subjectNames2.add("IIT Physics");
                        subjectNames2.add("IIT Chemistry");
                        subjectNames2.add("IIT Maths");

                        subjectIds2.add(0);
                        subjectIds2.add(1);
                        subjectIds2.add(2);
                        subjectIds2.add(3);
                        subjectIds2.add(7);
                        subjectIds2.add(4);
                        subjectIds2.add(6);
                        subjectIds2.add(18);
                        subjectIds2.add(11);
                        subjectIds2.add(48);
                        subjectIds2.add(49);
                        subjectIds2.add(50);
                        subjectIds2.add(38);
                        subjectIds2.add(37);
                        subjectIds2.add(39);
                        subjectIds2.add(51);
                        subjectIds2.add(52);
                        subjectIds2.add(56);
                        subjectIds2.add(57);
                        subjectIds2.add(53);
                        subjectIds2.add(54);
                        subjectIds2.add(55);

                    } else {
                        subjectNames2.add("Select Subject");
                        subjectNames2.add("2nd L Tamil");
                        subjectNames2.add("English");
                        subjectNames2.add("Maths");
                        subjectNames2.add("Science");
                        subjectNames2.add("EVS");
                        subjectNames2.add("Social");
                        subjectNames2.add("2nd L Hindi");
                        subjectNames2.add("Chemistry");
                        subjectNames2.add("Biology");
                        subjectNames2.add("Physics");
                        subjectNames2.add("Computer Science");
                        subjectNames2.add("Informatics Practices");
                        subjectNames2.add("Economics");
                        subjectNames2.add("Accounts");
                        subjectNames2.add("Business Studies");
                        subjectNames2.add("Commerce");
                        subjectNames2.add("Business Maths");
                        subjectNames2.add("2nd Lang French");
                        subjectNames2.add("PET");
                        subjectNames2.add("Yoga");
                        subjectNames2.add("Karate");
                        subjectNames2.add("Music");
                        subjectNames2.add("Dance");
                        subjectNames2.add("Art & Craft");
                        subjectNames2.add("Library");
                        subjectNames2.add("CCA/GPS");
                        subjectNames2.add("Aerobics/Zumba");
                        subjectNames2.add("3rd Lang Tamil");
                        subjectNames2.add("3rd Lang Hindi");
                        subjectNames2.add("IIT Physics");
                        subjectNames2.add("IIT Chemistry");
                        subjectNames2.add("IIT Maths");

                        subjectIds2.add(0);
                        subjectIds2.add(1);
                        subjectIds2.add(2);
                        subjectIds2.add(3);
                        subjectIds2.add(4);
                        subjectIds2.add(5);
                        subjectIds2.add(6);
                        subjectIds2.add(7);
                        subjectIds2.add(8);
                        subjectIds2.add(9);
                        subjectIds2.add(10);
                        subjectIds2.add(11);
                        subjectIds2.add(12);
                        subjectIds2.add(13);
                        subjectIds2.add(14);
                        subjectIds2.add(15);
                        subjectIds2.add(16);
                        subjectIds2.add(17);
                        subjectIds2.add(18);
                        subjectIds2.add(48);
                        subjectIds2.add(49);
                        subjectIds2.add(50);
                        subjectIds2.add(38);
                        subjectIds2.add(37);
                        subjectIds2.add(44);
                        subjectIds2.add(39);
                        subjectIds2.add(51);
                        subjectIds2.add(52);
                        subjectIds2.add(56);
                        subjectIds2.add(57);
                        subjectIds2.add(53);
                        subjectIds2.add(54);
                        subjectIds2.add(55);
                    }
                }
            }

            // Same database steps and order as the role 2 and 21 path, reached only once a grade
            // name is stored.
            dbHelper = new DatabaseHelper(m());

            openDatabase();

            createAddElogTable();
            loadEntries();

        } else {

            // Any other role gets no entry form here. ElogGradeFragment is built and passed, with
            // content_frame, to the transaction, and no database is opened on this path.
            ElogGradeFragment fragment = new ElogGradeFragment();
            FragmentTransaction transaction = C().p();
            transaction.o(R.id.content_frame, fragment);
            transaction.g();

        }

    }

}
