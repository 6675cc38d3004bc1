package app.dlm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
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
 * Form for entering daily learning activities: eight activity cards, each with a learning area,
 * activity and home-connect text, plus a note and three image slots. Entries go to the local
 * add_dlm table.
 */
public class AddDlmFragment extends Fragment{
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    int userId;
    int gradeId;
    int syllabusId;
    int roleId;
    int elogGradeId;
    int elogSectionId;
    int lastSavedRow;
    String email;
    String md5Password;
    String token;
    String schoolName;
    String selectedTerm;
    String pendingValue;
    String gradeName,elogGradeName,elogSectionName;

    /**
     * Parallel lists: the name at an index is shown in the spinners and the id at the same index
     * is what gets stored, so both must always have the same length.
     */
    ArrayList<String> learningAreaNames = new ArrayList<>();
    ArrayList<Integer> learningAreaIds = new ArrayList<>();
    /**
     * Stay null until initViews creates them.
     */
    ArrayList<String> gradeNames = null;
    ArrayList<Integer> gradeIds = null;
    ArrayList<String> sectionNames = null;
    ArrayList<Integer> sectionIds = null;

    TextView gradeNameText,dateText,dayText,removeImageButton1,removeImageButton2,removeImageButton3,
            imageTag1,imageTag2,imageTag3;
    ImageView dateImage,attachImageView,imagePreview1,imagePreview2,imagePreview3;
    CardView activityCard1,activityCard2,activityCard3,activityCard4,activityCard5,activityCard6,
            activityCard7,activityCard8;
    Spinner learningAreaSpinner1,learningAreaSpinner2,learningAreaSpinner3,learningAreaSpinner4,learningAreaSpinner5,
            learningAreaSpinner6,learningAreaSpinner7,learningAreaSpinner8,gradeSpinner,sectionSpinner;

    EditText learningActivityInput1,learningActivityInput2,learningActivityInput3,learningActivityInput4,
            learningActivityInput5,learningActivityInput6,learningActivityInput7,learningActivityInput8,
            homeConnectInput1,homeConnectInput2,homeConnectInput3,homeConnectInput4,homeConnectInput5,
            homeConnectInput6,homeConnectInput7,homeConnectInput8,noteInput;
    AppCompatButton saveButton1,removeButton1,saveButton2,removeButton2,saveButton3,removeButton3,
            saveButton4,removeButton4,saveButton5,removeButton5,saveButton6,removeButton6,saveButton7,removeButton7
            ,saveButton8,removeButton8,submitButton,addButton;

    ProgressBar progressBar;
    LinearLayout attachLayout,imageLayout1,imageLayout2,imageLayout3;
    SharedPreferences preferences;
    private ArrayList<Uri> selectedImageUris;

    /**
     * Every path past the early returns must fill the learning-area lists before setupListeners
     * runs. The early returns skip openDatabase, createTable and setupListeners, so database stays
     * unset on those paths.
     */
    private void initViews(View view) {
        gradeNameText = (TextView) view.findViewById(R.id.gradename_txt);
        dateText = (TextView) view.findViewById(R.id.date_txt);
        dayText = (TextView) view.findViewById(R.id.day_txt);
        dateImage = (ImageView) view.findViewById(R.id.date_img);

        activityCard1 = (CardView) view.findViewById(R.id.card_view1);
        learningAreaSpinner1 = (Spinner) view.findViewById(R.id.spinner_learning_area1);
        learningActivityInput1 = (EditText) view.findViewById(R.id.learning_activity1);
        homeConnectInput1 = (EditText) view.findViewById(R.id.home_connect1);
        saveButton1 = (AppCompatButton) view.findViewById(R.id.btn_save1);
        removeButton1 = (AppCompatButton) view.findViewById(R.id.remove1);

        activityCard2 = (CardView) view.findViewById(R.id.card_view2);
        learningAreaSpinner2 = (Spinner) view.findViewById(R.id.spinner_learning_area2);
        learningActivityInput2 = (EditText) view.findViewById(R.id.learning_activity2);
        homeConnectInput2 = (EditText) view.findViewById(R.id.home_connect2);
        saveButton2 = (AppCompatButton) view.findViewById(R.id.btn_save2);
        removeButton2 = (AppCompatButton) view.findViewById(R.id.remove2);

        activityCard3 = (CardView) view.findViewById(R.id.card_view3);
        learningAreaSpinner3 = (Spinner) view.findViewById(R.id.spinner_learning_area3);
        learningActivityInput3 = (EditText) view.findViewById(R.id.learning_activity3);
        homeConnectInput3 = (EditText) view.findViewById(R.id.home_connect3);
        saveButton3 = (AppCompatButton) view.findViewById(R.id.btn_save3);
        removeButton3 = (AppCompatButton) view.findViewById(R.id.remove3);

        activityCard4 = (CardView) view.findViewById(R.id.card_view4);
        learningAreaSpinner4 = (Spinner) view.findViewById(R.id.spinner_learning_area4);
        learningActivityInput4 = (EditText) view.findViewById(R.id.learning_activity4);
        homeConnectInput4 = (EditText) view.findViewById(R.id.home_connect4);
        saveButton4 = (AppCompatButton) view.findViewById(R.id.btn_save4);
        removeButton4 = (AppCompatButton) view.findViewById(R.id.remove4);

        activityCard5 = (CardView) view.findViewById(R.id.card_view5);
        learningAreaSpinner5 = (Spinner) view.findViewById(R.id.spinner_learning_area5);
        learningActivityInput5 = (EditText) view.findViewById(R.id.learning_activity5);
        homeConnectInput5 = (EditText) view.findViewById(R.id.home_connect5);
        saveButton5 = (AppCompatButton) view.findViewById(R.id.btn_save5);
        removeButton5 = (AppCompatButton) view.findViewById(R.id.remove5);

        activityCard6 = (CardView) view.findViewById(R.id.card_view6);
        learningAreaSpinner6 = (Spinner) view.findViewById(R.id.spinner_learning_area6);
        learningActivityInput6 = (EditText) view.findViewById(R.id.learning_activity6);
        homeConnectInput6 = (EditText) view.findViewById(R.id.home_connect6);
        saveButton6 = (AppCompatButton) view.findViewById(R.id.btn_save6);
        removeButton6 = (AppCompatButton) view.findViewById(R.id.remove6);

        activityCard7 = (CardView) view.findViewById(R.id.card_view7);
        learningAreaSpinner7 = (Spinner) view.findViewById(R.id.spinner_learning_area7);
        learningActivityInput7 = (EditText) view.findViewById(R.id.learning_activity7);
        homeConnectInput7 = (EditText) view.findViewById(R.id.home_connect7);
        saveButton7 = (AppCompatButton) view.findViewById(R.id.btn_save7);
        removeButton7 = (AppCompatButton) view.findViewById(R.id.remove7);

        activityCard8 = (CardView) view.findViewById(R.id.card_view8);
        learningAreaSpinner8 = (Spinner) view.findViewById(R.id.spinner_learning_area8);
        learningActivityInput8 = (EditText) view.findViewById(R.id.learning_activity8);
        homeConnectInput8 = (EditText) view.findViewById(R.id.home_connect8);
        saveButton8 = (AppCompatButton) view.findViewById(R.id.btn_save8);
        removeButton8 = (AppCompatButton) view.findViewById(R.id.remove8);

        noteInput = (EditText) view.findViewById(R.id.ed_note);
        attachLayout = (LinearLayout) view.findViewById(R.id.ll_attach_img);
        attachImageView = (ImageView) view.findViewById(R.id.attach_img);

        imageLayout1 = (LinearLayout) view.findViewById(R.id.ll_img1);
        imagePreview1 = (ImageView) view.findViewById(R.id.dlm_img1);
        imageTag1 = (TextView) view.findViewById(R.id.dlm_image_tag1);
        removeImageButton1 = (TextView) view.findViewById(R.id.removeimg1);

        imageLayout2 = (LinearLayout) view.findViewById(R.id.ll_img2);
        imagePreview2 = (ImageView) view.findViewById(R.id.dlm_img2);
        imageTag2 = (TextView) view.findViewById(R.id.dlm_image_tag2);
        removeImageButton2 = (TextView) view.findViewById(R.id.removeimg2);

        imageLayout3 = (LinearLayout) view.findViewById(R.id.ll_img3);
        imagePreview3 = (ImageView) view.findViewById(R.id.dlm_img3);
        imageTag3 = (TextView) view.findViewById(R.id.dlm_image_tag3);
        removeImageButton3 = (TextView) view.findViewById(R.id.removeimg3);

        submitButton = (AppCompatButton) view.findViewById(R.id.submit_btn);
        addButton = (AppCompatButton) view.findViewById(R.id.btn_add);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        gradeSpinner = (Spinner) view.findViewById(R.id.spinner_grade);
        sectionSpinner = (Spinner) view.findViewById(R.id.spinner_section);

        gradeNames = new ArrayList<>();
        gradeIds = new ArrayList<>();
        sectionNames = new ArrayList<>();
        sectionIds = new ArrayList<>();

        Context context = m();
        // Missing keys read as 0 or "", so an absent elog grade id equals an absent grade id in
        // the role 2 check below.
        preferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userId = preferences.getInt("userid", 0);
        schoolName = preferences.getString("schoolname", "");
        gradeName = preferences.getString("gradename", "");
        gradeId = preferences.getInt("gradeid", 0);
        roleId = preferences.getInt("role", 0);
        elogGradeId = preferences.getInt("elog_gradeid", 0);
        elogGradeName = preferences.getString("elog_gradename", "");
        elogSectionId = preferences.getInt("elog_sectionid", 0);
        elogSectionName = preferences.getString("elog_sectionname", "");
        syllabusId = preferences.getInt("syllabusid", 0);
        email = preferences.getString("email", "");
        md5Password = preferences.getString("md5_password", "");
        token = preferences.getString("token", "");
        selectedImageUris = new ArrayList<>();

        // This runs before any role check, so it fires even when the fragment immediately hands
        // over to ElogGradeFragment.
        DetailsSubmitter.submit(email, md5Password, userId, roleId, "DLM", "Post DLM", token, "mobile");

        // Role 2 works on one fixed grade, so the grade and section spinners are hidden and the
        // heading shows the stored selection instead.
        if (roleId == 2) {
            progressBar.setVisibility(View.INVISIBLE);
            gradeSpinner.setVisibility(View.GONE);
            sectionSpinner.setVisibility(View.GONE);

            // Without a matching grade selection, switch to the grade picker instead
            if (preferences.getInt("elog_gradeid", 0) != preferences.getInt("gradeid", 0)) {
                ElogGradeFragment elogGradeFragment = new ElogGradeFragment();
                // The return after the commit stops the rest of setup on this fragment, which is
                // being replaced.
                FragmentTransaction transaction = C().beginTransaction();
                transaction.replace(R.id.content_frame, elogGradeFragment);
                transaction.commit();
                return;
            }

            // For example, elog grade "3" and section "A" give "GRADE 3 A".
            gradeNameText.setText("GRADE " + elogGradeName + " " + elogSectionName);

            // Learning area ids follow the order of the names
            if (syllabusId == 4) {
                // Index 0 is a placeholder paired with id 0. Here both lists have 13 entries, so
                // "Rhymes" at index 3 stores 58 and "Scrap Work" at index 12 stores 65.
                learningAreaNames.add("Select Learning Area");
                learningAreaNames.add("English");
                learningAreaNames.add("Maths");
                learningAreaNames.add("Rhymes");
                learningAreaNames.add("Phonics");
                learningAreaNames.add("Zumba");
                learningAreaNames.add("Drawing");
                learningAreaNames.add("Awareness");
                learningAreaNames.add("Handwriting");
                learningAreaNames.add("Story");
                learningAreaNames.add("Wellness");
                learningAreaNames.add("PET");
                learningAreaNames.add("Scrap Work");
                learningAreaIds.add(0);
                learningAreaIds.add(2);
                learningAreaIds.add(3);
                learningAreaIds.add(58);
                learningAreaIds.add(59);
                learningAreaIds.add(60);
                learningAreaIds.add(67);
                learningAreaIds.add(61);
                learningAreaIds.add(62);
                learningAreaIds.add(63);
                learningAreaIds.add(64);
                learningAreaIds.add(48);
                learningAreaIds.add(65);
            } else {
                // Six entries each: "Circle time" at index 3 stores 82.
                learningAreaNames.add("Select Learning Area");
                learningAreaNames.add("Literacy");
                learningAreaNames.add("Numeracy");
                learningAreaNames.add("Circle time");
                learningAreaNames.add("Skill");
                learningAreaNames.add("Extended Activities");
                learningAreaIds.add(0);
                learningAreaIds.add(22);
                learningAreaIds.add(25);
                learningAreaIds.add(82);
                learningAreaIds.add(79);
                learningAreaIds.add(73);
            }
            dbHelper = new DatabaseHelper(m());
        } else {
            // Only roles 2, 20 and 4 reach the form. Every other role is sent to the grade picker.
            if (roleId != 20 && roleId != 4) {
                ElogGradeFragment elogGradeFragment = new ElogGradeFragment();
                FragmentTransaction transaction = C().beginTransaction();
                transaction.replace(R.id.content_frame, elogGradeFragment);
                transaction.commit();
                return;
            }

            progressBar.setVisibility(View.INVISIBLE);
            gradeNameText.setVisibility(View.GONE);
            elogGradeName = preferences.getString("elog_gradename", "");
            elogSectionName = preferences.getString("elog_sectionname", "");
            System.out.println("ACOGRADE : " + elogGradeName);
            System.out.println("ACOSECTION : " + elogSectionName);

            // With no stored grade, the user must first choose one from the spinners, so the form
            // is left unbuilt here.
            if (elogGradeName.equalsIgnoreCase("")) {
                loadGradeSpinner(email, md5Password, userId, roleId);
                return;
            }

            // Cleared before refilling so that running setup again does not append a second copy
            // of the names and ids.
            learningAreaNames.clear();
            learningAreaIds.clear();
            restoreGradeSelection(email, md5Password, userId, roleId);

            if (syllabusId == 4) {
                learningAreaNames.add("Select Learning Area");
                learningAreaNames.add("English");
                learningAreaNames.add("Maths");
                learningAreaNames.add("Rhymes");
                learningAreaNames.add("Phonics");
                learningAreaNames.add("Zumba");
                learningAreaNames.add("Drawing");
                learningAreaNames.add("Awareness");
                learningAreaNames.add("Handwriting");
                learningAreaNames.add("Story");
                learningAreaNames.add("Wellness");
                learningAreaNames.add("PET");
                learningAreaNames.add("Scrap Work");
                learningAreaIds.add(0);
                learningAreaIds.add(2);
                learningAreaIds.add(3);
                learningAreaIds.add(58);
                learningAreaIds.add(59);
                learningAreaIds.add(60);
                learningAreaIds.add(67);
                learningAreaIds.add(61);
                learningAreaIds.add(62);
                learningAreaIds.add(63);
                learningAreaIds.add(64);
                learningAreaIds.add(48);
                learningAreaIds.add(65);
            } else {
                learningAreaNames.add("Select Learning Area");
                learningAreaNames.add("Literacy");
                learningAreaNames.add("Numeracy");
                learningAreaNames.add("Circle time");
                learningAreaNames.add("Skill");
                learningAreaNames.add("Extended Activities");
                learningAreaIds.add(0);
                learningAreaIds.add(22);
                learningAreaIds.add(25);
                learningAreaIds.add(82);
                learningAreaIds.add(79);
                learningAreaIds.add(73);
            }
            dbHelper = new DatabaseHelper(m());
        }

        // openDatabase must run before createTable, which uses database. Listeners are attached
        // last, once the table exists.
        openDatabase();
        createTable();
        setupListeners();
    }

    /**
     * EXTRA_ALLOW_MULTIPLE lets the picker return several images in one pick. CATEGORY_OPENABLE
     * limits results to URIs that can be opened as streams.
     */
    private void launchImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        imagePickerLauncher.launch(intent);
    }

    public void openDatabase(){
        // Opens the file named DatabaseHelper.DATABASE_NAME directly through the context, creating
        // it if absent. The dbHelper instance is not used for this.
        database = m().openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    public void createTable() {
        StringBuilder createQuery = new StringBuilder();
        // IF NOT EXISTS makes this safe to run on every visit. It also means a column added here
        // never reaches a table that already exists on a device.
        createQuery.append("CREATE TABLE IF NOT EXISTS ").append("add_dlm")
                .append("(").append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
                .append("userid").append(" INTEGER, ")
                .append("roleid").append(" INTEGER, ")
                .append("school_shortname").append(" VARCHAR, ")
                .append("gradeid").append(" INTEGER, ")
                .append("sectionid").append(" INTEGER, ")
                .append("date").append(" VARCHAR, ")
                .append("day").append(" VARCHAR, ")
                .append("note").append(" VARCHAR, ")
                .append("learning_area").append(" VARCHAR, ")
                .append("learning_area_id").append(" INTEGER, ")
                .append("learning_activities").append(" VARCHAR, ")
                .append("home_connect").append(" VARCHAR, ")
                .append("image1").append(" VARCHAR, ")
                .append("imagetag1").append(" VARCHAR, ")
                .append("image2").append(" VARCHAR, ")
                .append("imagetag2").append(" VARCHAR, ")
                .append("image3").append(" VARCHAR, ")
                .append("imagetag3").append(" VARCHAR, ")
                .append("period").append(" INTEGER );");

        database.execSQL(createQuery.toString());
    }

    /**
     * Returns null instead of throwing in three cases: the text is not valid Base64, the input is
     * null, or the bytes do not decode as an image. Callers must check for null before use.
     */
    public Bitmap decodeBase64Bitmap(String base64String) {
        try {
            byte[] decoded = Base64.decode(base64String, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
}
