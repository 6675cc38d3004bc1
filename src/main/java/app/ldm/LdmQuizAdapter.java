/*
 * Fills an expandable list whose groups are title strings and whose children are ChapterComponents
 * objects, each drawn as a table of rows. Concept and detail rows route taps by content type or
 * link type code to a player, a file download or a viewer screen, and write the value that screen
 * needs to shared preferences first. Quiz rows compare the constructor's server time with each
 * quiz's open and close times and the stored role to set a status and button. Starting a quiz runs
 * openDatabase, createTables and clearAssessmentTables in that order, stores the quiz settings,
 * then opens the quiz screen for its type.
 */
package app.ldm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.analytics.FileDownloader;
import app.db.DatabaseHelper;

import org.galvivio.velammaldigital.LDM.ArticulateWebview;
import org.galvivio.velammaldigital.LDM.Flipbook;
import org.galvivio.velammaldigital.LDM.ImageActivity;
import org.galvivio.velammaldigital.LDM.LDMVdocipherPlayerActivity;
import org.galvivio.velammaldigital.LDM.LDMVideoYoutubeActivity;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.athena.AssessmentQuizSqliteActivity;
import org.galvivio.velammaldigital.athena.AssessmentsAttemptsReviewActivity;
import org.galvivio.velammaldigital.athena.AssessmentsReportActivity;
import org.galvivio.velammaldigital.athenaplus.AssessmentQuizSqliteActivityAP;
import org.galvivio.velammaldigital.athenaplus.StudentReportActivityAP;
import org.galvivio.velammaldigital.audio.AudioActivity;

import app.model.ChapterComponents;

/**
 * Expandable list adapter whose groups are the strings in groupTitles and whose children are the
 * ChapterComponents lists stored under those titles in childrenByGroup. Each child is drawn as a
 * table of freshly inflated rows built from exactly one of its concept, detail or quiz lists. Clicks pass
 * their data to the next screen through the "MyPrefs" shared preferences file, not through intent
 * extras, and then start that screen.
 */
public class LdmQuizAdapter extends BaseExpandableListAdapter  {
    /**
     * Used to inflate rows, read preferences, open the database and start screens. Content rows
     * start screens on it directly, while quiz and review buttons start them on its application
     * context.
     */
    private Context context;
    /**
     * Sets the group order. Each title is also the key into childrenByGroup, so two equal titles
     * in this list share one child list and show the same children.
     */
    private ArrayList<String> groupTitles;
    /**
     * A title with no entry here gives zero children through getChildrenCount, but getChild and
     * getChildView expect the entry to exist when they are called.
     */
    private HashMap<String, ArrayList<ChapterComponents>> childrenByGroup;
 /**
  * Shared by every row this adapter draws. vdocipherCode is reset and set by concept rows and read
  * by the single-entry vdocipher tap. linkType and linkTypeCode keep the last non-null values seen
  * while drawing detail rows, and the detail tap handlers read each entry's own values instead.
  */
 String linkType,vdocipherCode;
 /**
  * remainingTime and inpRemainingTime hold the last seconds computed by a quiz start tap. They are
  * fields so the anonymous listeners can assign them, and each later tap overwrites them.
  */
 int linkTypeCode,remainingTime,inpRemainingTime;
    /**
     * Assigned on every getChildView call, so it stays null until the first child is drawn. The
     * listeners read this field when tapped, not a copy taken at render time.
     */
    SharedPreferences prefs;
    /**
     * The preferences file through which every tap handler here passes its values to the screen it
     * starts.
     */
    public final String prefsName = "MyPrefs";
    /**
     * Created anew on each quiz start tap. The SQL in this class runs through the database field,
     * not through this helper.
     */
    DatabaseHelper dbHelper;
    /**
     * Null until openDatabase runs, so createTables and clearAssessmentTables may only be called
     * after it.
     */
    SQLiteDatabase database;

    /**
     * Returns 0 to 15 inclusive, one index for each of the sixteen entries of the background table
     * in getGroupView. A new Random is made per call, so the picks follow no fixed sequence.
     */
    private int randomBgIndex() {
        return new Random().nextInt(16);
    }
    /**
     * The quiz close time in epoch seconds, cut to whole minutes. The latest quiz start tap sets
     * it, and it is stored as quizendremseconds and, on the timed path, quiz_endAP.
     */
    long endSeconds;
    /**
     * endTimeMillis is the same close time in milliseconds, kept as decimal text for the quiz_end
     * key. serverTime is the server instant given to the constructor, parsed later with the
     * pattern yyyy-MM-dd'T'HH:mm:ss.SSS'Z' in GMT.
     */
    String endTimeMillis,serverTime;

    /**
     * Stores the given list, map and server time as they are, without copying them. It neither
     * opens the database nor reads preferences; both happen later, during drawing or on a tap.
     */
    public LdmQuizAdapter(Context parentContext, ArrayList<String> groupTitles,
                              HashMap<String, ArrayList<ChapterComponents>>
                                      childrenByGroup,String serverTime) {
        this.context = parentContext;
        this.groupTitles = groupTitles;

        this.childrenByGroup = childrenByGroup;
        this.serverTime = serverTime;


    }
    /**
     * Empties the three assessment tables, so the quiz screen starts with no rows left from an
     * earlier quiz. It needs the database opened by openDatabase and the tables made by
     * createTables; the quiz listeners call the three methods in that order.
     */
    public void clearAssessmentTables() {

        // The three statements run one after another without a transaction, so a failure partway
        // leaves the tables before it already emptied.
        database.execSQL("DELETE FROM " + "athena_assessment_quiz" + "");
        database.execSQL("DELETE FROM " + "athenaplus_assessment" + "");
        database.execSQL("DELETE FROM " + "athenaplus_assessment_files" + "");
    }
    /**
     * Opens the database file named by DatabaseHelper.DATABASE_NAME in private mode and creates
     * the file if it is missing. Each call closes the previous handle, if still open, and replaces
     * the database field with a new handle.
     */
    public void openDatabase() {
        // Closing the old handle first means repeated quiz start taps do not pile up open handles
        // on the same file.
        if (database != null && database.isOpen()) {
            database.close();
        }
        // MODE_PRIVATE keeps the file readable only by this app, and the null cursor factory
        // selects the default cursor type.
        database = context.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME,
                Context.MODE_PRIVATE, null);


    }
    /**
     * Creates the three assessment tables when they are missing. IF NOT EXISTS makes a second call
     * harmless, but it also leaves an existing table untouched, so a column added here does not
     * reach a table already on the device.
     */
    public void createTables() {

        // One row per question of an Athena quiz. It holds four fixed option slots, each with an
        // id, text and image, plus the answer and result columns and the otp and playback info
        // of the feedback video, as the quiz screens fill it.
        database.execSQL("CREATE TABLE IF NOT EXISTS "
                + "athena_assessment_quiz" + "("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id" + " INTEGER, "
                + "quiz_name" + " VARCHAR, "
                + "question_id" + " INTEGER, "
                + "question_description" + " VARCHAR, "
                + "question_image" + " VARCHAR, "
                + "option1_id" + " INTEGER, "
                + "option1_text" + " VARCHAR, "
                + "option1_image" + " VARCHAR, "
                + "option2_id" + " INTEGER, "
                + "option2_text" + " VARCHAR, "
                + "option2_image" + " VARCHAR, "
                + "option3_id" + " INTEGER, "
                + "option3_text" + " VARCHAR, "
                + "option3_image" + " VARCHAR, "
                + "option4_id" + " INTEGER, "
                + "option4_text" + " VARCHAR, "
                + "option4_image" + " VARCHAR, "
                + "user_selected_option_id" + " INTEGER, "
                + "ans_id" + " INTEGER, "
                + "result" + " INTEGER, "
                + "feedback_text" + " VARCHAR, "
                + "feedback_image" + " VARCHAR,  "
                + "start_date" + " VARCHAR, "
                + "end_date" + " VARCHAR, "
                + "state" + " VARCHAR, "
                + "marks" + " VARCHAR, "
                + "grade" + " VARCHAR, "
                + "otp" + " VARCHAR, "
                + "playbackinfo" + " VARCHAR);");

        // Holds the questions of the other quiz type. It has the same question, option, answer,
        // result and state columns as the first table, drops otp and playbackinfo, and adds
        // question_type, question_mark, answer_type and desc_text.
        database.execSQL("CREATE TABLE IF NOT EXISTS "
                + "athenaplus_assessment" + "("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id" + " INTEGER, "
                + "quiz_name" + " VARCHAR, "
                + "question_id" + " INTEGER, "
                + "question_description" + " VARCHAR, "
                + "question_image" + " VARCHAR, "
                + "option1_id" + " INTEGER, "
                + "option1_text" + " VARCHAR, "
                + "option1_image" + " VARCHAR, "
                + "option2_id" + " INTEGER, "
                + "option2_text" + " VARCHAR, "
                + "option2_image" + " VARCHAR, "
                + "option3_id" + " INTEGER, "
                + "option3_text" + " VARCHAR, "
                + "option3_image" + " VARCHAR, "
                + "option4_id" + " INTEGER, "
                + "option4_text" + " VARCHAR, "
                + "option4_image" + " VARCHAR, "
                + "user_selected_option_id" + " INTEGER, "
                + "ans_id" + " INTEGER, "
                + "result" + " INTEGER, "
                + "feedback_text" + " VARCHAR, "
                + "feedback_image" + " VARCHAR,  "
                + "start_date" + " VARCHAR, "
                + "end_date" + " VARCHAR, "
                + "state" + " VARCHAR, "
                + "marks" + " VARCHAR, "
                + "grade" + " VARCHAR, "
                + "question_type" + " INTEGER, "
                + "question_mark" + " INTEGER, "
                + "answer_type" + " VARCHAR, "
                + "desc_text" + " VARCHAR );");


        // One row per file of a question, linked to it through quiz_id and question_id and ranked
        // by file_order. file_content keeps the content as text.
        database.execSQL("CREATE TABLE IF NOT EXISTS "
                + "athenaplus_assessment_files" + "("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id" + " INTEGER, "
                + "quiz_name" + " VARCHAR, "
                + "question_id" + " INTEGER, "
                + "file_type" + " VARCHAR, "
                + "file_content" + " VARCHAR, "
                + "file_order" + " INTEGER );");


    }

    /**
     * Seconds from the minute-cut server time to the minute-cut close time, computed by the quiz
     * listeners before time_limit caps it.
     */
    long remainingSeconds1;
    /**
     * Finds the group's list by its title, then the child by index. With no list under that title
     * it throws NullPointerException, but getChildrenCount reports zero for such a group, so the
     * list does not ask it for children.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {


        return this.childrenByGroup.get(this.groupTitles.get(groupPosition)).get(childPosition);
    }

    /**
     * Ids are positions inside the group, so the same id repeats across groups. hasStableIds
     * returns false, so the list does not rely on these ids across data changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Builds one child row. Only one of the concept, detail or quiz lists may be non-empty: if all three are empty,
     * or more than one has entries, the table is returned with no rows. Null child lists also give
     * an empty table.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // getChild can return a null element stored in the list; the null check below turns that
        // into an empty table.
        ChapterComponents child = (ChapterComponents) getChild(groupPosition, childPosition);



        int role;
        // A recycled view is reused as it is. A new one is inflated without a parent, so layout
        // attributes on the layout's root are not applied and the list supplies its own.
        if (convertView == null) {

            LayoutInflater layoutInflater = (LayoutInflater)
                    this.context.
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.ldm_list_item, null);
            System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&");

        }
        TableLayout trong = convertView.findViewById(R.id.list_table_details);
        // Preferences are fetched on each call and kept in the field for the listeners. role
        // defaults to 0 when none is stored, and 0 is handled like any role outside the numbers
        // the quiz branches list.
        prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        role = prefs.getInt("role", 0);
        // Emptying the outer table on every call keeps a recycled view from showing rows of the
        // child it held before.
        trong.removeAllViews();

        // A null child shows the emptied table and adds nothing.
        if (child == null) {
            System.out.println("xxxxxxxxxxx");
            return convertView;
        } else {
            System.out.println("SSS"+groupPosition+childPosition);

            if (child.getConcept() == null||child.getDetails() == null||child.getQuizDetails() == null) {

                return convertView;
            } else {
                int numberOfItemsToDisplay;
                // With all three lists empty nothing is added, and control falls through to the
                // last return with the emptied table.
                if (child.getConcept().size() == 0 && child.getDetails().size() == 0 && child.getQuizDetails().size() == 0) {

                    System.out.println("pinkyyyyyyyy");

                }
              else if ((child.getConcept().size() != 0) && child.getDetails().size() == 0 && child.getQuizDetails().size() == 0) {
                    // Concept-only child. The branches are tried in the order concepts, details,
                    // quizzes, and each requires the other two lists to be empty.
                    System.out.println("tommmy");



                    // Renders one header row per concept. Each concept's own details list is read only
                    // when that header is clicked.
                    if (child.getConcept().size() != 0) {
                        System.out.println("ccccccccc");
                        // The count is taken once before the loop, while each pass reads the
                        // concept list again by index.
                        numberOfItemsToDisplay = child.getConcept().size();
                        for (int i = 0; i < numberOfItemsToDisplay; i++) {
                            // conceptName and conceptIndex are final copies of the loop values, so
                            // the header listener can read them after the loop has moved on.
                            final String conceptName = child.getConcept().get(i).getName();

                            final int conceptIndex = i;
                            // It is a one-element array because an anonymous listener cannot
                            // assign a captured local. It restarts at 0 on every redraw, together
                            // with a freshly inflated nested table.
                            final int[] toggleCount = {0};
                            LayoutInflater layoutInflater = (LayoutInflater)
                                    this.context.
                                            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // Each concept gets its own inflated view, holding the header row, the
                            // name text and an empty nested table for its sessions.
                            View concept_listItem = layoutInflater.inflate(
                                    R.layout.concept_sessions_items,
                                    null);

                            // concept_text shows the name, tableRow takes the tap, and
                            // nested_table receives the session rows when the header is tapped.
                            TextView concept_text =
                                    (TextView) concept_listItem.
                                            findViewById(R.id.concept_text);
                            TableLayout nested_table = (TableLayout)
                                    concept_listItem.findViewById(R.id.list_concept_table);
                            TableRow tableRow = (TableRow) concept_listItem.findViewById(R.id.dpl_tbl_hdr);

                            nested_table.removeAllViews();
                            concept_text.setText(conceptName);


                            // What a header shows is decided on each tap, not at render time, so
                            // changes to the concept's details list made after drawing are seen at
                            // the next tap.
                            tableRow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    System.out.println("conceptname:" + conceptName + "" + conceptIndex);

                                    // A concept whose details list is null only logs on tap; an
                                    // empty list does the same through the else branch further
                                    // down.
                                    if (child.getConcept().get(conceptIndex).getDetails() == null) {
                                        System.out.println("!!!!!!!!!!!!!!!!!!!!");


                                    } else {
                                        System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@");

                                        if (child.getConcept().get(conceptIndex).getDetails().size() != 0) {
                                            int numberOfItemsToDisplay = child.getConcept().get(conceptIndex).getDetails().size();

                                            // A single detail opens its target at once on the
                                            // header tap, while two or more toggle the nested list
                                            // of session rows instead.
                                            if (numberOfItemsToDisplay == 1) {
                                                System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
                                                Intent intent;

                                                // Routing rule, also used in the nested rows. If the display name
                                                // is null and the title is set, the content type picks the
                                                // player. If the display name is set and the title is null, the type
                                                // code picks the handler. Any other mix of display name and
                                                // title does nothing.
                                                if (child.getConcept().get(conceptIndex).getDetails().get(0).getDisplayName() == null && child.getConcept().get(conceptIndex).getDetails().get(0).getTitle() != null) {

                                                    System.out.println("gggggggg");
                                                    // The content type must be non-null here, since
                                                    // equalsIgnoreCase is called on it below. The match
                                                    // ignores case, so VIDEO and Video behave like
                                                    // video.
                                                    String documentsClicked = child.getConcept().get(conceptIndex).getDetails().get(0).getContentType();
                                                    // Title, description and short code are read for
                                                    // every player entry, but they are stored only when
                                                    // the content type is video.
                                                    String sessionTitle = child.getConcept().get(conceptIndex).getDetails().get(0).getTitle();
                                                    String sessionDesc = child.getConcept().get(conceptIndex).getDetails().get(0).getDescription();
                                                    String youtubeCode = child.getConcept().get(conceptIndex).getDetails().get(0).getYtShortcode();
                                                    // vdocipherCode is cleared, then written only when the video data and
                                                    // its video id are both non-null.
                                                    vdocipherCode = null;
                                                    if (child.getConcept().get(conceptIndex).getDetails().get(0).getVideoData() == null) {
                                                        System.out.println("YYYYY");
                                                    } else if (child.getConcept().get(conceptIndex).getDetails().get(0).getVideoData().getVideoId() != null) {
                                                        vdocipherCode = child.getConcept().get(conceptIndex).getDetails().get(0).getVideoData().getVideoId();

                                                      System.out.println("uuuuu");
                                                    }


                                                    if (documentsClicked.equalsIgnoreCase("video")) {
                                                        System.out.println("VIDEO " + youtubeCode + " " + sessionTitle + " " + sessionDesc);
                                                        // The title and description travel with the short
                                                        // code so the player screen can show them. commit()
                                                        // finishes its write before returning, so the keys
                                                        // are stored before the screen starts.
                                                        SharedPreferences.Editor editor = prefs.edit();
                                                        editor.putString("ldm_youtube_code", youtubeCode);
                                                        editor.putString("ldm_video_title", sessionTitle);
                                                        editor.putString("ldm_video_description", sessionDesc);
                                                        editor.apply();
                                                        editor.commit();
                                                        // The screen is started with no extras; everything
                                                        // it is given goes through the preferences file.
                                                        intent = new Intent(context, LDMVideoYoutubeActivity.class);
                                                    } else if (documentsClicked.equalsIgnoreCase("vdocipher")) {

                                                        System.out.println("VDOCIPHER"+conceptIndex+ vdocipherCode);
                                                        SharedPreferences.Editor editor = prefs.edit();
                                                        // vdocipherCode is null when the entry has no video
                                                        // data or no video id. putString with a null value
                                                        // removes the key, so the player then finds no id
                                                        // instead of one left from an earlier tap.
                                                        editor.putString("ldm_vdocipher_id", vdocipherCode);
                                                        editor.apply();
                                                        editor.commit();
                                                        intent = new Intent(context, LDMVdocipherPlayerActivity.class);


                                                    }
                                                    else{
                                                        // Any other content type, such as a document type,
                                                        // returns without starting a screen.
                                                        return;
                                                    }
                                                }
                                                else if (child.getConcept().get(conceptIndex).getDetails().get(0).getDisplayName() != null && child.getConcept().get(conceptIndex).getDetails().get(0).getTitle() == null) {
                                                    // Link-style entry: a display name and no title. The
                                                    // type code below decides what happens with its
                                                    // link.
                                                    System.out.println("hhhhhhhh");
                                                    child.getConcept().get(conceptIndex).getDetails().get(0).getDisplayName();
                                                    // The integer type code of the concept detail.
                                                    // Unlike details-only rows, code 3 here does nothing
                                                    // at all.
                                                    int LinkType = child.getConcept().get(conceptIndex).getDetails().get(0).getType();
                                                    String Linkdownload = child.getConcept().get(conceptIndex).getDetails().get(0).getLink();
                                                    if (LinkType == 1) {
                                                        // The extension is the text after the last dot. For
                                                        // notes.PDF it is PDF, which matches pdf. For
                                                        // page.html?x=1 it is html?x=1, which matches
                                                        // neither pdf nor html and returns. A link with no
                                                        // dot gives lastIndexOf -1 and so the whole link.
                                                        int dotIndex = Linkdownload.lastIndexOf(".");
                                                        String extension = Linkdownload.substring(dotIndex + 1);
                                                        if (extension.equalsIgnoreCase("pdf")) {
                                                            System.out.println("Link 111111111");
                                                            // The link is handed to FileDownloader and the
                                                            // handler returns, so no activity is started for a
                                                            // PDF link.
                                                            new FileDownloader(context, Linkdownload);
                                                            return;

                                                        } else {
                                                            // Only an html extension goes on; any other
                                                            // extension under code 1 returns without action.
                                                            if (!extension.equalsIgnoreCase("html")) {
                                                                return;
                                                            }
                                                            // The link is stored under flipbook_link, the only
                                                            // value Flipbook receives from this tap.
                                                            SharedPreferences.Editor editor = prefs.edit();
                                                            editor.putString("flipbook_link", Linkdownload);
                                                            editor.apply();
                                                            editor.commit();
                                                            intent = new Intent(context, Flipbook.class);
                                                        }
                                                    } else if (LinkType == 2) {
                                                        System.out.println("Link 22222222222");
                                                        // Code 2 hands the link to FileDownloader whatever
                                                        // its extension, so a link ending in html is
                                                        // downloaded here rather than opened.
                                                        new FileDownloader(context, Linkdownload);
                                                        return;

                                                    } else if (LinkType == 3) {
                                                        // Code 3 returns without action for concept details.
                                                        return;
                                                    } else if (LinkType == 4) {
                                                        // Code 4 stores the link under ldm_articulate_code
                                                        // and opens ArticulateWebview.
                                                        SharedPreferences.Editor editor = prefs.edit();
                                                        editor.putString("ldm_articulate_code", Linkdownload);
                                                        editor.apply();
                                                        editor.commit();
                                                        intent = new Intent(context, ArticulateWebview.class);
                                                    } else if (LinkType == 5) {
                                                        // Code 5 stores the link under ldm_image and opens
                                                        // ImageActivity.
                                                        SharedPreferences.Editor editor = prefs.edit();
                                                        editor.putString("ldm_image", Linkdownload);
                                                        editor.apply();
                                                        editor.commit();
                                                        intent = new Intent(context, ImageActivity.class);
                                                    } else if (LinkType == 6) {
                                                        System.out.println("AUDIOOOOOOO");
                                                        // Code 6 stores the link under ldm_audio and opens
                                                        // AudioActivity.
                                                        SharedPreferences.Editor editor = prefs.edit();
                                                        editor.putString("ldm_audio", Linkdownload);
                                                        editor.apply();
                                                        editor.commit();
                                                        intent = new Intent(context, AudioActivity.class);
                                                    } else {
                                                        // Any code outside 1 to 6 returns without action.
                                                        return;
                                                    }
                                                }
                                                else{

                                                    // An entry with both a display name and a title, or
                                                    // neither, returns without action.
                                                    return;
                                                }

                                                // Reached only when a branch above assigned intent;
                                                // every other path has already returned. The
                                                // adapter's own context is used, with no extra
                                                // flags.
                                                context.startActivity(intent);


                                            } else {

                                                // Two or more details: the tap toggles the nested
                                                // table and rebuilds its rows.
                                                System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%");
                                                // toggleCount is one counter per header. An odd
                                                // count shows the nested table and an even count
                                                // hides it, so a header's first click shows its
                                                // table and its next click hides it.
                                                toggleCount[0]++;

                                                if (toggleCount[0] % 2 == 0) {
                                                    System.out.println("EVEN" + toggleCount[0]);

                                                    nested_table.setVisibility(View.GONE);
                                                } else {
                                                    System.out.println("ODD" + toggleCount[0]);

                                                    nested_table.setVisibility(View.VISIBLE);
                                                }

                                                // The rows are rebuilt on every tap, including a tap
                                                // that hides the table, so a shown table matches the
                                                // concept's details at the moment of its last tap.
                                                nested_table.removeAllViews();
                                                for (int j = 0; j < child.getConcept().get(conceptIndex).getDetails().size(); j++) {
                                                    // sessionIndex is the loop index frozen for this
                                                    // row's listener.
                                                    final int sessionIndex = j;

                                                    LayoutInflater layoutInflater = (LayoutInflater)
                                                            context.
                                                                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                                    // One row view per detail. It is added to the nested
                                                    // table whether or not it receives a listener.
                                                    View v = layoutInflater.inflate(R.layout.session_items_ldm, null);

                                                    // The row's only text view, which carries both the
                                                    // label and the click listener.
                                                    TextView title = (TextView) v.findViewById(R.id.session_text);


                                                    // The same display name/title routing rule as the single-entry
                                                    // case. A row that fits neither pattern is still
                                                    // added, but it has no title and no listener.
                                                    if (child.getConcept().get(conceptIndex).getDetails().get(j).getDisplayName() == null&&child.getConcept().get(conceptIndex).getDetails().get(j).getTitle() != null)
{
    // The loop leaves vdocipherCode holding the id of the last row that has one. The single-entry
    // tap clears the field before use, and the row tap below reads the row's own id.
    if (child.getConcept().get(conceptIndex).getDetails().get(j).getVideoData() == null) {
        System.out.println("YYYYY");
    } else if (child.getConcept().get(conceptIndex).getDetails().get(j).getVideoData().getVideoId() != null) {
        System.out.println("uuuuu");
        vdocipherCode = child.getConcept().get(conceptIndex).getDetails().get(j).getVideoData().getVideoId();
        System.out.println("VDOCIPHER "+conceptIndex+j+ vdocipherCode);
    }
        System.out.println("SESSION VIDEO = "+child.getConcept().get(conceptIndex).getDetails().get(j).getTitle()+j);

        // Player rows show the detail's title. The content type is not checked here, so a row
        // whose type matches neither player still shows its title and does nothing when tapped.
        title.setText(child.getConcept().get(conceptIndex).getDetails().get(j).getTitle());
        title.setOnClickListener((new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("77777    " + conceptIndex +sessionIndex);
                Intent intent;

                // The content type is read at tap time and must be non-null then. video stores the
                // short code, title and description; vdocipher stores the video id; any other type
                // returns.
                if (child.getConcept().get(conceptIndex).getDetails().get(sessionIndex).getContentType().equalsIgnoreCase("video")) {
                    System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$Video"+conceptIndex+sessionIndex);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("ldm_youtube_code", child.getConcept().get(conceptIndex).getDetails().get(sessionIndex).getYtShortcode());
                    editor.putString("ldm_video_title", child.getConcept().get(conceptIndex).getDetails().get(sessionIndex).getTitle());
                    editor.putString("ldm_video_description", child.getConcept().get(conceptIndex).getDetails().get(sessionIndex).getDescription());
                    editor.apply();
                    editor.commit();
                    intent = new Intent(context, LDMVideoYoutubeActivity.class);
                }
                else if (child.getConcept().get(conceptIndex).getDetails().get(sessionIndex).getContentType().equalsIgnoreCase("vdocipher")){
                    System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$VDOCIPHER"+conceptIndex+sessionIndex+vdocipherCode);
                    // The row's video data must be non-null when a vdocipher row is tapped, since
                    // its id is read from it.
                    SharedPreferences.Editor editor = prefs.edit();
                    // The id is read from the video data's video id at click time, not from the shared vdocipherCode
                    // field.
                    editor.putString("ldm_vdocipher_id", child.getConcept().get(conceptIndex).getDetails().get(sessionIndex).getVideoData().getVideoId());
                    editor.apply();
                    editor.commit();
                    intent = new Intent(context, LDMVdocipherPlayerActivity.class);

                }
                else{
                  // Other content types return without starting a screen.
                  return;
                }
                // Started on the adapter's context, as in the single-entry case.
                context.startActivity(intent);
            }
        }));
}
else if (child.getConcept().get(conceptIndex).getDetails().get(j).getDisplayName() != null&&child.getConcept().get(conceptIndex).getDetails().get(j).getTitle() == null){
                                                        // For link-style rows the title comes from the display name,
                                                        // while for player rows it comes from the title.
                                                        title.setText(child.getConcept().get(conceptIndex).getDetails().get(j).getDisplayName());
                                                        // A second frozen copy of the loop index for the
                                                        // link row's listener; it holds the same value as
                                                        // sessionIndex.
                                                        final int sessionIndex1 = j;
                                                        System.out.println("Link11  "+child.getConcept().get(conceptIndex).getDetails().get(sessionIndex1).getLink()+conceptIndex+sessionIndex1);
                                                        title.setOnClickListener((new View.OnClickListener() {

                                                            @Override
                                                            public void onClick(View v) {
                                                                // The link is read again at tap time, so it reflects
                                                                // the entry as it is when tapped.
                                                                System.out.println("Link  "+child.getConcept().get(conceptIndex).getDetails().get(sessionIndex1).getLink()+conceptIndex+sessionIndex1);

                                                                Intent intent;
                                                                // The type codes mean the same here as in the
                                                                // single-entry case: 1 is by extension, 2 is a
                                                                // download, 3 does nothing, and 4, 5 and 6 open the
                                                                // Articulate, image and audio screens.
                                                                if (child.getConcept().get(conceptIndex).getDetails().get(sessionIndex1).getType() == 1) {
                                                                    // The same extension rule as the single-entry case:
                                                                    // pdf goes to FileDownloader, html opens Flipbook,
                                                                    // and anything else returns.
                                                                    String revc = child.getConcept().get(conceptIndex).getDetails().get(sessionIndex1).getLink();
                                                                    int dotIndex = revc.lastIndexOf(".");
                                                                    String extension = revc.substring(dotIndex + 1);
                                                                    if (extension.equalsIgnoreCase("pdf")) {
                                                                        System.out.println("Link 333333333");
                                                                        new FileDownloader(context, child.getConcept().get(conceptIndex).getDetails().get(sessionIndex1).getLink());
                                                                        return;

                                                                    } else {
                                                                        if (!extension.equalsIgnoreCase("html")) {
                                                                            return;
                                                                        }
                                                                        SharedPreferences.Editor editor = prefs.edit();
                                                                        editor.putString("flipbook_link", child.getConcept().get(conceptIndex).getDetails().get(sessionIndex1).getLink());
                                                                        editor.apply();
                                                                        editor.commit();
                                                                        intent = new Intent(context, Flipbook.class);
                                                                    }
                                                                } else if (child.getConcept().get(conceptIndex).getDetails().get(sessionIndex1).getType() == 2) {
                                                                    System.out.println("Link 444444");
                                                                    // Code 2 downloads whatever the extension.
                                                                    new FileDownloader(context, child.getConcept().get(conceptIndex).getDetails().get(sessionIndex1).getLink());
                                                                    return;

                                                                } else if (child.getConcept().get(conceptIndex).getDetails().get(sessionIndex1).getType() == 3) {
                                                                    return;
                                                                } else if (child.getConcept().get(conceptIndex).getDetails().get(sessionIndex1).getType() == 4) {
                                                                    SharedPreferences.Editor editor = prefs.edit();
                                                                    editor.putString("ldm_articulate_code", child.getConcept().get(conceptIndex).getDetails().get(sessionIndex1).getLink());
                                                                    editor.apply();
                                                                    editor.commit();
                                                                    intent = new Intent(context, ArticulateWebview.class);
                                                                } else if (child.getConcept().get(conceptIndex).getDetails().get(sessionIndex1).getType() == 5) {
                                                                    SharedPreferences.Editor editor = prefs.edit();
                                                                    editor.putString("ldm_image", child.getConcept().get(conceptIndex).getDetails().get(sessionIndex1).getLink());
                                                                    editor.apply();
                                                                    editor.commit();
                                                                    intent = new Intent(context, ImageActivity.class);
                                                                } else if (child.getConcept().get(conceptIndex).getDetails().get(sessionIndex1).getType() == 6) {
                                                                    System.out.println("AUDIOOOOOOO");
                                                                    SharedPreferences.Editor editor = prefs.edit();
                                                                    editor.putString("ldm_audio", child.getConcept().get(conceptIndex).getDetails().get(sessionIndex1).getLink());
                                                                    editor.apply();
                                                                    editor.commit();
                                                                    intent = new Intent(context, AudioActivity.class);
                                                                } else {
                                                                    // Codes outside 1 to 6 return without action.
                                                                    return;
                                                                }

                                                                // Reached only after one of codes 1, 4, 5 or 6
                                                                // assigned intent.
                                                                context.startActivity(intent);

                                                            }
                                                        }));
                                                    }
                                                    nested_table.addView(v);
                                                }

                                            }

                                        }
                                        else {
                                            System.out.println("####################");

                                        }
                                    }

                                }

                            });

                            // Each header view is added to the outer table in concept order.
                            trong.addView(concept_listItem);

                        }


                        // Rendering ends here for a concept-only child. The code below this branch is
                        // not reached for it.
                        return convertView;
                    } else {
                        System.out.println("BBBBBBBBB");
                    }
                }
               else if (child.getConcept().size() == 0 && child.getDetails().size() != 0 && child.getQuizDetails().size() == 0) {
                    // Details-only child: one row per entry of the child's own details list.
                    System.out.println("jerryyy");
                    if (child.getDetails().size() == 0) {

                        System.out.println("fffffffffff");
                    } else {
                        if (child.getDetails().size() == 1) {
                            System.out.println("uuuuuuuuuuu");
                        }


                        System.out.println("gggggggggggg");
                        // One row per detail.
                        numberOfItemsToDisplay = child.getDetails().size();
                        // Each pass inflates a fresh row, so no row carries a listener or text
                        // from another entry.
                        for (int i = 0; i < numberOfItemsToDisplay; i++) {

                            // The shared fields are only overwritten when the entry's value is
                            // non-null. The label choice below reads the entry's own type.
                            if (child.getDetails().get(i).getLinkType() != null){
                                // The link type is unboxed here only after the null check above
                                // it.
                                linkTypeCode= child.getDetails().get(i).getLinkType();
                            }
                            if (child.getDetails().get(i).getType() != null){
                                linkType= child.getDetails().get(i).getType();
                            }

                            // linkindex freezes i for this row's listener.
                            final int linkindex=i;
                            LayoutInflater layoutInflater = (LayoutInflater)
                                    this.context.
                                            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // Inflated without a parent, as with the other row views in this
                            // adapter.
                            View listItem = layoutInflater.inflate(
                                    R.layout.attempt_listitems_ldm,
                                    null);

                            TextView itemTitleView =
                                    (TextView) listItem.
                                            findViewById(R.id.list_text);
                            System.out.println("SSSQQQQ "+ linkType+" "+linkTypeCode);

                            // "link" or "links" shows the link text with web addresses made
                            // clickable. Any other type shows the title, and when the title is null the
                            // title is left as inflated.
                            if ("link".equalsIgnoreCase(child.getDetails().get(i).getType())||"links".equalsIgnoreCase(child.getDetails().get(i).getType())){
                                System.out.println("qwe1111 "+ linkType+" "+linkTypeCode);
                                // For link types the raw link is the visible text.
                                itemTitleView.setText(child.getDetails().get(i).getLink());

                                // Linkify scans the text and turns web addresses it finds into
                                // link spans.
                                Linkify.addLinks(itemTitleView, Linkify.WEB_URLS);
                            }
                            else {
                                System.out.println("qwe2222 "+ linkType+" "+linkTypeCode);
                                // A null title leaves the text the row had when inflated.
                                if (child.getDetails().get(i).getTitle() != null){
                                    itemTitleView.setText(child.getDetails().get(i).getTitle());
                                }
                            }

                            // At click time the listener reads the link type and type from the entry itself,
                            // not from the shared fields. The link is what gets handed over
                            // in every case.
                            itemTitleView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The link is read at tap time and is the value handed to
                                    // every target below.
                                    String Linkdata=child.getDetails().get(linkindex).getLink();

                                    System.out.println("qwe3333 "+child.getDetails().get(linkindex).getType()+" "+ child.getDetails().get(linkindex).getLinkType());
                                    // Each comparison below unboxes the entry's link type, so a
                                    // tapped entry needs a non-null link type.
                                    Intent intent;

                                    // Link types of details: 1 is by extension, 2 is a download, 3
                                    // opens YouTube only when the type is "video", 8 opens VdoCipher
                                    // only when the type is "vdocipher", 4, 5 and 6 open the
                                    // Articulate, image and audio screens, and anything else does
                                    // nothing.
                                    if (child.getDetails().get(linkindex).getLinkType() == 1) {

                                        System.out.println("qwe44 "+child.getDetails().get(linkindex).getType()+" "+ child.getDetails().get(linkindex).getLinkType());
                                        // The same extension rule as for concepts: for slides.html
                                        // the text after the last dot is html, which opens
                                        // Flipbook; for doc.PDF it is PDF, which goes to
                                        // FileDownloader; anything else returns.
                                        int dotIndex = Linkdata.lastIndexOf(".");
                                        String extension = Linkdata.substring(dotIndex + 1);
                                        if (extension.equalsIgnoreCase("pdf")) {
                                            System.out.println("tytytyt "+Linkdata);
                                            System.out.println("Link 55555");
                                            // The handler returns right after, so no activity
                                            // starts for a PDF.
                                            new FileDownloader(context, Linkdata);

                                            return;

                                        } else {
                                            if (!extension.equalsIgnoreCase("html")) {
                                                return;
                                            }
                                            System.out.println("qwe55 "+child.getDetails().get(linkindex).getType()+" "+ child.getDetails().get(linkindex).getLinkType());
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putString("flipbook_link", Linkdata);
                                            editor.apply();
                                            editor.commit();
                                            intent = new Intent(context, Flipbook.class);
                                        }
                                    } else if (child.getDetails().get(linkindex).getLinkType() == 2) {


                                        System.out.println("Link 5555");
                                        // Code 2 downloads whatever the extension.
                                        new FileDownloader(context, Linkdata);

                                        return;

                                    } else if (child.getDetails().get(linkindex).getLinkType() == 3) {
                                        System.out.println("qwey7 "+child.getDetails().get(linkindex).getType()+" "+ child.getDetails().get(linkindex).getLinkType());
                                        // The entry's type is read with equalsIgnoreCase, so a
                                        // code 3 or code 8 entry needs a non-null type when
                                        // tapped.
                                        if (child.getDetails().get(linkindex).getType().equalsIgnoreCase("video")) {
                                            System.out.println("Video"+child.getDetails().get(linkindex).getLink());
                                            SharedPreferences.Editor editor = prefs.edit();
                                            // For code 3 the link is used as the YouTube
                                            // code. No title or description keys are written here.
                                            editor.putString("ldm_youtube_code", Linkdata);
                                            editor.apply();
                                            editor.commit();
                                            intent = new Intent(context, LDMVideoYoutubeActivity.class);
                                        }
                                        else {
                                            // A code 3 entry whose type is not video returns
                                            // without action.
                                            return;
                                        }

                                    } else if (child.getDetails().get(linkindex).getLinkType() == 8) {
                                        // Code 8 opens the VdoCipher player only for a vdocipher
                                        // type.
                                        if (child.getDetails().get(linkindex).getType().equalsIgnoreCase("vdocipher")){

                                            System.out.println("VDOCIPHER"+ Linkdata);
                                            SharedPreferences.Editor editor = prefs.edit();
                                            // For code 8 the link itself is stored as the player's
                                            // video id.
                                            editor.putString("ldm_vdocipher_id", Linkdata);
                                            editor.apply();
                                            editor.commit();
                                            intent = new Intent(context, LDMVdocipherPlayerActivity.class);

                                        }
                                        else{
                                            // A code 8 entry of any other type returns without
                                            // action.
                                            return;
                                        }

                                    } else if (child.getDetails().get(linkindex).getLinkType() == 4) {
                                        System.out.println("qwe8 "+child.getDetails().get(linkindex).getType()+" "+ child.getDetails().get(linkindex).getLinkType());
                                        // Code 4 stores the link under ldm_articulate_code for
                                        // ArticulateWebview.
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("ldm_articulate_code", Linkdata);
                                        editor.apply();
                                        editor.commit();
                                        intent = new Intent(context, ArticulateWebview.class);
                                    } else if (child.getDetails().get(linkindex).getLinkType() == 5) {

                                        System.out.println("qwe9 "+child.getDetails().get(linkindex).getType()+" "+ child.getDetails().get(linkindex).getLinkType());
                                        // Code 5 stores the link under ldm_image for
                                        // ImageActivity.
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("ldm_image", Linkdata);
                                        editor.apply();
                                        editor.commit();
                                        intent = new Intent(context, ImageActivity.class);

                                    } else if (child.getDetails().get(linkindex).getLinkType() == 6) {

                                        System.out.println("AUDIOOOOOOO");
                                        System.out.println("qwe1000100 "+child.getDetails().get(linkindex).getType()+" "+ child.getDetails().get(linkindex).getLinkType());
                                        // Code 6 stores the link under ldm_audio for
                                        // AudioActivity.
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("ldm_audio", Linkdata);
                                        editor.apply();
                                        editor.commit();
                                        intent = new Intent(context, AudioActivity.class);

                                    } else {
                                        // Codes 7, 9 and any others return without action.
                                        return;
                                    }


                                    // Reached only after a branch above assigned intent.
                                    context.startActivity(intent);

                                }
                            });
                            // Each detail row is added to the outer table in list order.
                            trong.addView(listItem);


                        }


                        // Rendering ends here for a details-only child.
                        return convertView;
                    }
                }
                else if (child.getConcept().size() == 0 && child.getDetails().size() == 0 && child.getQuizDetails().size() != 0) {
                    // Quiz-only child: one row per quiz, with a status, a start button and, for
                    // roles 1 and 18, a table of past attempts.
                    System.out.println("big ben");

                    if (child.getQuizDetails().size() != 0) {
                        // One quiz row per quiz. Each row is freshly inflated, so a status
                        // view that no branch below touches keeps its layout default rather than a
                        // value from another quiz.
                        for (int i = 0; i < child.getQuizDetails().size(); i++) {
                            System.out.println("kkkkkkkkkkkkkkkkkkk");

                            LayoutInflater layoutInflater = (LayoutInflater)
                                    this.context.
                                            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // A fresh quiz view per quiz, so any status view the branches below leave
                        // alone shows its layout default.
                        View quiz_listItem = layoutInflater.inflate(
                                    R.layout.ldm_quiz_items,
                                    null);
                            // The quiz's values are read into locals at render time. The button
                            // and review listeners capture these copies, so they act on the quiz
                            // as it was when the row was drawn.
                            int quiz_id=child.getQuizDetails().get(i).getId();
                            String quiz_name=child.getQuizDetails().get(i).getName();
                            int user_attempt=child.getQuizDetails().get(i).getAttemptCount();
                            int user_current_attempt=child.getQuizDetails().get(i).getUserAttempt();
                            // Open and close times arrive as decimal text of epoch milliseconds
                            // and are parsed inside the try below.
                            String start_time=child.getQuizDetails().get(i).getOpenDate();
                            String end_time=child.getQuizDetails().get(i).getCloseDate();
                            int total_question=child.getQuizDetails().get(i).getTotalQuestion();
                            // The listeners compare time_limit with counts of seconds, so it is
                            // treated as seconds there.
                            int time_limit=child.getQuizDetails().get(i).getTimeLimit();
                            // 1 and 2 select the two quiz screens and their review screens. Any
                            // other value gets no title text, and a start tap clears the tables
                            // and writes the settings but opens no screen.
                            int quiz_type=child.getQuizDetails().get(i).getAssessmentType();
                            String general_instruction=child.getQuizDetails().get(i).getDescription();
                            int screenshot_status=child.getQuizDetails().get(i).getScreenShotStatus();

                            // A final copy of the id for the start and best-attempt listeners.
                            final int finalQuizId = quiz_id;

                            // The title, status text, attempt count text and start button of this
                            // quiz row.
                            TextView quizTitleView =
                                    (TextView) quiz_listItem.
                                            findViewById(R.id.expandedListItem);
                            TextView assignment_status =
                                    (TextView) quiz_listItem.
                                            findViewById(R.id.assignment_status);

                            TextView assignment_status_result =
                                    (TextView) quiz_listItem.
                                            findViewById(R.id.assignment_status_results);
                            AppCompatButton assignment_status_result_btn =
                                    quiz_listItem.
                                            findViewById(R.id.assignment_status_results_btn);
                            // Hidden at the end of the row for roles other than 1 and 18.
                            TableRow attempt_table_header=(TableRow)quiz_listItem.findViewById(R.id.dpl_tbl_hdr1);
                            String screenNumberbef = "";

                            // The title is the quiz name with a suffix naming its type, shown in
                            // the blue color.
                            if (quiz_type == 1) {
                                screenNumberbef = quiz_name + " " +"(Athena)";

                                quizTitleView.setText(screenNumberbef);
                                quizTitleView.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            }
                            else if (quiz_type == 2) {
                                screenNumberbef = quiz_name + " " +"(Athena Plus)";

                                quizTitleView.setText(screenNumberbef);
                                quizTitleView.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            }

                            // Any failure while parsing or showing the status leaves the button without a listener
                            try {
                                // Each time is formatted to dd/MM/yyyy hh:mm a and parsed back
                                // further down. The round trip drops seconds and milliseconds, so
                                // the start and end are compared as whole minutes.
                                long quizstart = Long.parseLong(start_time);
                                Date quiz_start_Date = new Date(quizstart);
                                SimpleDateFormat sdfstart = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                String dateStringstart = sdfstart.format(quiz_start_Date);
                                long quizend = Long.parseLong(end_time);
                                Date quiz_end_Date = new Date(quizend);
                                SimpleDateFormat sdfend = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                String dateStringend = sdfend.format(quiz_end_Date);
                                // The server time is read as UTC with milliseconds. A null or
                                // differently shaped string throws here, and the catch below
                                // leaves the row with no status and no button listener.
                                DateFormat gmtFormat =
                                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                                Date serverRecDate =  gmtFormat.parse(this.serverTime);
                                SimpleDateFormat dateFormat =
                                        new SimpleDateFormat("dd/MM/yyyy hh:mm a");

                                // serverRecDate keeps its seconds while the quiz times do not. A
                                // close time 45 seconds past 10:30 becomes 10:30:00, so a server
                                // time 20 seconds past 10:30 already counts as after the close.
                                Date quizstartsrtDate =
                                        dateFormat.parse(dateStringstart);
                                Date quizendDate =
                                        dateFormat.parse(dateStringend);

                                System.out.println("QUIZSTART"+quizstartsrtDate);
                                System.out.println("QUIZEND"+quizendDate);
                                System.out.println("QUIZSERVERTIME"+serverRecDate);
                                // Three windows are tried in order: from start to end inclusive,
                                // after the end, and before the start. A server time equal to the
                                // start falls in the first. If the start lies after the end, a
                                // server time between them matches none and the status views keep
                                // their layout defaults.
                                if (serverRecDate.compareTo(quizstartsrtDate) >= 0&&serverRecDate.compareTo(quizendDate) <= 0){

                                    // Roles 2 to 11 and 21 are not held to the attempt cap: they
                                    // get a visible button whatever their count. A negative
                                    // user_attempt leaves their status unset.
                                    if (role == 2||role == 3||role == 4||role == 5||role == 6||role == 7||role == 8||role == 9||role == 10||role == 11 ||role == 21){
                                        if(user_attempt >= 0){
                                            // No attempts yet gives Available with Attempt Now;
                                            // any other count gives Attempted with the count and
                                            // Reattempt Now.
                                            if(user_current_attempt==0) {

                                                assignment_status.setText("Available");
                                                assignment_status.setTextColor(ContextCompat.getColor(context, R.color.black));
                                                assignment_status_result.setVisibility(View.GONE);
                                                assignment_status_result_btn.setVisibility(View.VISIBLE);
                                                assignment_status_result_btn.setText("Attempt Now");



                                            }
                                            else{
                                                assignment_status.setText("Attempted");
                                                assignment_status.setTextColor(ContextCompat.getColor(context, R.color.black));
                                                assignment_status_result.setVisibility(View.VISIBLE);
                                                assignment_status_result.setText("Attempts : "+" "+ user_current_attempt);
                                                assignment_status_result_btn.setVisibility(View.VISIBLE);
                                                assignment_status_result_btn.setText("Reattempt Now");


                                            }

                                        }

                                    }
                                    else {

                                        // For every other role, including 1, 18 and the default 0,
                                        // user_attempt is a cap and 0 means no cap. With a cap of
                                        // 3, a count of 2 shows Attempted and Reattempt Now, while
                                        // 3 or 5 shows Finished and hides the button. A negative
                                        // cap sets nothing.
                                        if (user_attempt > 0) {

                                            if(user_current_attempt==0) {
                                                assignment_status.setText("Available");
                                                assignment_status.setTextColor(ContextCompat.getColor(context, R.color.black));
                                                assignment_status_result.setVisibility(View.GONE);
                                                assignment_status_result_btn.setVisibility(View.VISIBLE);
                                                assignment_status_result_btn.setText("Attempt Now");

                                            }else if (user_current_attempt == user_attempt) {
                                                // Reaching the cap shows Finished in red with the
                                                // count, and the start button is hidden.
                                                assignment_status.setText("Finished");
                                                assignment_status.setTextColor(ContextCompat.getColor(context, R.color.red));
                                                assignment_status_result.setVisibility(View.VISIBLE);
                                                assignment_status_result.setText("Attempts : "+" "+ user_current_attempt);
                                                assignment_status_result_btn.setVisibility(View.GONE);
                                            }
                                            else if (user_current_attempt > user_attempt){
                                                assignment_status.setText("Finished");
                                                assignment_status.setTextColor(ContextCompat.getColor(context, R.color.red));
                                                assignment_status_result.setVisibility(View.VISIBLE);
                                                assignment_status_result.setText("Attempts : "+" "+ user_current_attempt);
                                                assignment_status_result_btn.setVisibility(View.GONE);
                                            }
                                            else{
                                                // Below the cap the button stays, labelled Reattempt
                                                // Now. A negative count also lands here.
                                                assignment_status.setText("Attempted");
                                                assignment_status.setTextColor(ContextCompat.getColor(context, R.color.black));
                                                assignment_status_result.setVisibility(View.VISIBLE);
                                                assignment_status_result.setText("Attempts : "+" "+ user_current_attempt);
                                                assignment_status_result_btn.setVisibility(View.VISIBLE);
                                                assignment_status_result_btn.setText("Reattempt Now");
                                            }

                                        } else if (user_attempt == 0) {


                                            // With a cap of 0 the status never becomes Finished,
                                            // however many attempts there are.
                                            if(user_current_attempt==0) {
                                                assignment_status.setText("Available");
                                                assignment_status.setTextColor(ContextCompat.getColor(context, R.color.black));
                                                assignment_status_result.setVisibility(View.GONE);
                                                assignment_status_result_btn.setVisibility(View.VISIBLE);
                                                assignment_status_result_btn.setText("Attempt Now");


                                            }
                                            else{
                                                assignment_status.setText("Attempted");
                                                assignment_status.setTextColor(ContextCompat.getColor(context, R.color.black));
                                                assignment_status_result.setVisibility(View.VISIBLE);
                                                assignment_status_result.setText("Attempts : "+" "+ user_current_attempt);
                                                assignment_status_result_btn.setVisibility(View.VISIBLE);
                                                assignment_status_result_btn.setText("Reattempt Now");


                                            }
                                        }



                                    }

                                }
                                else if (serverRecDate.compareTo(quizstartsrtDate) >= 0&&serverRecDate.compareTo(quizendDate)>0){

                                        // After the close these roles still see Closed with a
                                        // visible button, labelled by whether they have attempted
                                        // before.
                                        if (role == 2||role == 3||role == 4||role == 5||role == 6||role == 7||role == 8||role == 9||role == 10||role == 11 ||role == 21) {

                                            if(user_current_attempt==0) {
                                                assignment_status.setText("Closed");
                                                assignment_status.setTextColor(ContextCompat.getColor(context, R.color.red));
                                                assignment_status_result.setVisibility(View.GONE);
                                                assignment_status_result_btn.setVisibility(View.VISIBLE);
                                                assignment_status_result_btn.setText("Attempt Now");


                                            }
                                            else{
                                                assignment_status.setText("Closed");
                                                assignment_status.setTextColor(ContextCompat.getColor(context, R.color.red));
                                                assignment_status_result.setVisibility(View.VISIBLE);
                                                assignment_status_result.setText("Attempts : "+" "+ user_current_attempt);
                                            assignment_status_result_btn.setVisibility(View.VISIBLE);
                                                assignment_status_result_btn.setText("Reattempt Now");


                                            }


                                        }

                                    else{
                                    // Other roles see Closed, the attempt count even when it is 0,
                                    // and no button.
                                    assignment_status.setText("Closed");
                                    assignment_status.setTextColor(ContextCompat.getColor(context, R.color.red));
                                    assignment_status_result.setVisibility(View.VISIBLE);
                                    assignment_status_result.setText("Attempts : "+" "+ user_current_attempt);
                                    assignment_status_result_btn.setVisibility(View.GONE);
                                }
                                }
                                else if (serverRecDate.compareTo(quizstartsrtDate) <= 0&&serverRecDate.compareTo(quizendDate) <= 0){
                                    // Before the start these roles can already attempt. Other
                                    // roles see Scheduled with the open time and no button.
                                    if (role == 2||role == 3||role == 4||role == 5||role == 6||role == 7||role == 8||role == 9||role == 10||role == 11 ||role == 21) {
                                        if (user_current_attempt == 0) {
                                            assignment_status.setText("Available");
                                            assignment_status.setTextColor(ContextCompat.getColor(context, R.color.black));

                                            assignment_status_result.setVisibility(View.GONE);
                                        assignment_status_result_btn.setVisibility(View.VISIBLE);
                                            assignment_status_result_btn.setText("Attempt Now");


                                        }
                                        else{
                                            assignment_status.setText("Attempted");
                                            assignment_status.setTextColor(ContextCompat.getColor(context, R.color.black));
                                            assignment_status_result.setVisibility(View.VISIBLE);
                                            assignment_status_result.setText("Attempts : "+" "+ user_current_attempt);
                                            assignment_status_result_btn.setVisibility(View.VISIBLE);
                                            assignment_status_result_btn.setText("Reattempt Now");


                                        }

                                    }
                                    else{
                                        assignment_status.setText("Scheduled");
                                        assignment_status.setTextColor(ContextCompat.getColor(context, R.color.black));
                                        assignment_status_result.setVisibility(View.VISIBLE);
                                        // dateStringstart is the open time in dd/MM/yyyy hh:mm a,
                                        // so it shows minutes but no seconds.
                                        assignment_status_result.setText(dateStringstart);
                                        assignment_status_result_btn.setVisibility(View.GONE);
                                }}

                            // Only roles 1 and 18 get the listener that also works out the
                            // remaining time. Which of the two listeners they get depends on
                            // whether the input start time is null.
                            if (role == 1||role == 18){
                                // For roles 1 and 18 the quiz's time details must be non-null; a
                                // null throws into the catch below and leaves the button without a
                                // listener.
                                if (child.getQuizDetails().get(i).getTimeDetails().getTimeStart() != null) {
                                    System.out.println("YEEEEESSSSSSSSSSSSSS");
                                    // inp_stime and inp_etime are effectively final locals, so the
                                    // listener can read them.
                                    String inp_stime = child.getQuizDetails().get(i).getTimeDetails().getTimeStart();
                                    String inp_etime = child.getQuizDetails().get(i).getTimeDetails().getTimeFinish();
                                    System.out.println("LLL" + inp_stime + "   " + inp_etime);
                                    // This listener is used when the input start time is
                                    // present.
                                    assignment_status_result_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            System.out.println("TTTTTT  " + finalQuizId + "  " + inp_stime + "  " + inp_etime);
                                            // Order matters: the database must be open before any
                                            // SQL, and the tables must exist before the DELETEs
                                            // run, or a new database file would fail on them. The
                                            // wipe happens before the settings are written, so the
                                            // quiz screen starts from empty tables.
                                            dbHelper = new DatabaseHelper(context);
                                            openDatabase();
                                            createTables();
                                            clearAssessmentTables();

                                            System.out.println("QUIZSTART"+String.valueOf(quizstartsrtDate));
                                            System.out.println("QUIZEND"+String.valueOf(quizendDate));
                                            System.out.println("QUIZSERVERTIME"+String.valueOf(serverRecDate));
                                            // The server time is fixed when the adapter is built,
                                            // so a tap long after drawing still measures from that
                                            // instant. Formatting and re-parsing drop its seconds;
                                            // if parsing fails, currentquizdate keeps the device
                                            // time taken by new Date().
                                            SimpleDateFormat fromCurentdate = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                            String currentquizStr = fromCurentdate.format(serverRecDate);
                                            Log.v("output current  date ", currentquizStr);

                                            Date currentquizdate = new Date();
                                            SimpleDateFormat currentquiz = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                            try {
                                                currentquizdate = currentquiz.parse(currentquizStr);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                            long currentquizMilliseconds = currentquizdate.getTime();
                                            System.out.println("currentquizMilliseconds "+currentquizMilliseconds);


                                            // currentquizseconds is the minute-cut server time in
                                            // whole epoch seconds, the base for every
                                            // remaining-time sum below.
                                            long currentquizseconds = TimeUnit.MILLISECONDS.toSeconds(currentquizMilliseconds);
                                            System.out.println("currentquizseconds " +currentquizseconds);

                                            // The close time is already whole minutes, so this
                                            // round trip returns it unchanged. endSeconds and
                                            // endTimeMillis are fields shared by all rows, so the
                                            // latest tap sets them.
                                            SimpleDateFormat fromendquizdate = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                            String endquizdateStr = fromendquizdate.format(quizendDate);
                                            Log.v("output end date ", endquizdateStr);

                                            Date endquizdate = new Date();
                                            SimpleDateFormat endquizdat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                            try {
                                                endquizdate = endquizdat.parse(endquizdateStr);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                            long eendquizMilliseconds = endquizdate.getTime();
                                            System.out.println("eendquizMilliseconds "+eendquizMilliseconds);
                                            endSeconds = TimeUnit.MILLISECONDS.toSeconds(eendquizMilliseconds);
                                            System.out.println("endquizseconds " +endSeconds);
                                             endTimeMillis=String.valueOf(eendquizMilliseconds);
                                            System.out.println("endquizseconds11111 " + endTimeMillis);

                                            if (role == 1||role == 18) {
                                                System.out.println(inp_stime + " " + inp_etime);
                                                if (inp_stime == null && inp_etime == null) {
                                                    System.out.println("Normal  null scenario");
                                                    if (serverRecDate.compareTo(quizendDate) > 0) {

                                                        System.out.println("CURRENTTIMEMORE");


                                                    } else {
                                                        System.out.println("CURRENTTIMELESS");
                                                        remainingSeconds1 = endSeconds - currentquizseconds;
                                                        System.out.println("CURRENT DATE AND TIME" + String.valueOf(serverRecDate));
                                                        System.out.println("QUIZ END DATE AND TIME" + String.valueOf(quizendDate));
                                                        System.out.println("REMIANING TIME" + remainingSeconds1);
                                                        if (remainingSeconds1 > time_limit) {
                                                            System.out.println("REMIANING TIME is greater" + remainingSeconds1);
                                                            remainingTime = time_limit;
                                                        } else {
                                                            System.out.println("REMIANING TIME is less" + remainingSeconds1);
                                                            remainingTime = (int) remainingSeconds1;
                                                        }
                                                        System.out.println("**************************" + endSeconds);
                                                        System.out.println("**************************" + remainingTime);
                                                        System.out.println("**************************" + time_limit);
                                                        SharedPreferences.Editor editor = prefs.edit();
                                                        editor.putInt("remtimelimit", remainingTime);
                                                        editor.apply();
                                                        editor.commit();

                                                    }
                                                } else {
                                                    // The INP path is taken when the input start time is
                                                    // set and the finish time is the empty string.
                                                    // inp_stime is then parsed as epoch milliseconds.
                                                    if (!inp_stime.equalsIgnoreCase("") && inp_etime.equalsIgnoreCase("")) {
                                                        System.out.println("INP scenario");

                                                        // Past the close, no remaining time is stored on
                                                        // this path, and remtimelimit keeps whatever an
                                                        // earlier tap wrote.
                                                        if (serverRecDate.compareTo(quizendDate) <= 0) {
                                                            // inp_stime must hold decimal epoch milliseconds
                                                            // here. Only ParseException is caught around the
                                                            // later steps.
                                                            long quizinp = Long.parseLong(inp_stime);
                                                            Date quiz_start_Date_INP = new Date(quizinp);
                                                            // Formatting and re-parsing cut the input start to
                                                            // whole minutes, matching the quiz times.
                                                            SimpleDateFormat sdfstartinp = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                                            String dateStringstartinp = sdfstartinp.format(quiz_start_Date_INP);
                                                            System.out.println("SSSSSS"+dateStringstartinp);


                                                            SimpleDateFormat fromdate = new SimpleDateFormat("dd/MM/yyyy hh:mm a");

                                                            try {
                                                                Date date = fromdate.parse(dateStringstartinp);
                                                                System.out.println("INP time start : "+date);
                                                                SimpleDateFormat todate = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                                                String dateStringINP = todate.format(date);

                                                                Log.v("output date ", dateStringINP);

                                                                Date date1 = new Date();
                                                                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");


                                                                try {
                                                                    date1 = sdf1.parse(dateStringINP);
                                                                } catch (ParseException e) {
                                                                    e.printStackTrace();
                                                                }

                                                                long INPSMilliseconds = date1.getTime();
                                                                System.out.println("INPSquizMilliseconds "+INPSMilliseconds);


                                                                long INPSseconds = TimeUnit.MILLISECONDS.toSeconds(INPSMilliseconds);
                                                                System.out.println("INPSquizseconds " +INPSseconds);

                                                                // dif_sec is the time already used since the input
                                                                // start, in seconds.
                                                                long dif_sec=currentquizseconds-INPSseconds;
                                                                System.out.println("Subtract current time seconds - time start seconds = "+dif_sec);



                                                                // arr is the seconds left until the close and rrr
                                                                // the seconds left of the time limit; the smaller
                                                                // one is kept. With time_limit 1800, 600 seconds
                                                                // used and 900 seconds to the close, rrr is 1200 and
                                                                // arr is 900, so 900 is stored.
                                                                int arr =(int) endSeconds - (int)currentquizseconds;
                                                                System.out.println("yyyyy"+arr);
                                                                int rrr = time_limit - (int)dif_sec;

                                                                if(arr>rrr)
                                                                {
                                                                    inpRemainingTime = rrr;
                                                                    System.out.println("LLLLLLLLLL"+arr+" "+rrr );
                                                                }
                                                                else
                                                                {
                                                                    System.out.println("RRRRRRRRr"+arr+" "+rrr );
                                                                    inpRemainingTime = arr;
                                                                }


                                                                System.out.println("deduct total time limit duartion in seconds  - deduct (current time seconds - time start seconds) seconds = "+inpRemainingTime);
                                                                // A value of 0 or less is stored as 0. Both outcomes
                                                                // set inp_remtime to 1 and store inp_stime, the
                                                                // close time in seconds as quiz_endAP and the close
                                                                // time in milliseconds as text under quiz_end.
                                                                if (inpRemainingTime <= 0) {
                                                                    System.out.println("remaining time 0");
                                                                    SharedPreferences.Editor editor = prefs.edit();
                                                                    editor.putInt("remtimelimit", 0);
                                                                    editor.putInt("inp_remtime", 1);
                                                                    editor.putString("inp_stime", inp_stime);
                                                                    Long.parseLong(endTimeMillis);
                                                                    editor.putLong("quiz_endAP", endSeconds);
                                                                    editor.putString("quiz_end", endTimeMillis);
                                                                    editor.apply();
                                                                    editor.commit();


                                                                } else {
                                                                    System.out.println("still have remaining time"+inpRemainingTime);
                                                                    // Time remains: inpRemainingTime is stored as
                                                                    // remtimelimit with the same companion keys as the
                                                                    // zero case.
                                                                    SharedPreferences.Editor editor = prefs.edit();
                                                                    editor.putInt("remtimelimit", inpRemainingTime);
                                                                    editor.putInt("inp_remtime", 1);
                                                                    editor.putString("inp_stime", inp_stime);
                                                                    long longV = Long.parseLong(endTimeMillis);
                                                                    editor.putLong("quiz_endAP", endSeconds);
                                                                    editor.putString("quiz_end", endTimeMillis);
                                                                    editor.apply();
                                                                    editor.commit();

                                                                    System.out.println("rrrrrrr "+longV+"     "+endTimeMillis+"  "+ endSeconds);
                                                                }
                                                            } catch (ParseException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                    } else {
                                                        // Otherwise the remaining time is worked out
                                                        // exactly as in the null case.
                                                        System.out.println("Normal not null scenario");
                                                        if (serverRecDate.compareTo(quizendDate) > 0) {

                                                            System.out.println("CURRENTTIMEMORE");

                                                        } else {
                                                            System.out.println("CURRENTTIMELESS");
                                                            // With a server time of 10:12:40, cut to 10:12:00,
                                                            // and a close at 10:30, this gives 1080 seconds.
                                                            // With time_limit 600 the stored value is 600; with
                                                            // time_limit 1800 it is 1080.
                                                            remainingSeconds1 = endSeconds - currentquizseconds;
                                                            System.out.println("CURRENT DATE AND TIME" + String.valueOf(serverRecDate));
                                                            System.out.println("QUIZ END DATE AND TIME" + String.valueOf(quizendDate));
                                                            System.out.println("REMIANING TIME" + remainingSeconds1);
                                                            if (remainingSeconds1 > time_limit) {
                                                                System.out.println("REMIANING TIME is greater" + remainingSeconds1);
                                                                remainingTime = time_limit;
                                                            } else {
                                                                System.out.println("REMIANING TIME is less" + remainingSeconds1);
                                                                remainingTime = (int) remainingSeconds1;
                                                            }

                                                            System.out.println("**************************" + endSeconds);
                                                            System.out.println("**************************" + remainingTime);
                                                            System.out.println("**************************" + time_limit);
                                                            // Only remtimelimit is written on this path;
                                                            // inp_remtime, inp_stime, quiz_endAP and quiz_end
                                                            // keep whatever earlier taps stored.
                                                            SharedPreferences.Editor editor = prefs.edit();
                                                            editor.putInt("remtimelimit", remainingTime);
                                                            editor.apply();
                                                            editor.commit();

                                                        }
                                                    }

                                                }


                                            }
                                            // The number of the attempt about to start: 2 earlier
                                            // attempts give 3.
                                            int attemptnosample = user_current_attempt + 1;


                                            // These keys are written on every start tap, whichever
                                            // path set the remaining time. commit() finishes its
                                            // write before returning, so the quiz screen reads the
                                            // values of this tap.
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putInt("quizid", finalQuizId);
                                            editor.putString("quiz_name", quiz_name);
                                            editor.putInt("user_attempt", attemptnosample);
                                            editor.putInt("totalquestion", total_question);
                                            editor.putInt("timelimit", time_limit);
                                            editor.putString("general_instructions", general_instruction);
                                            editor.putInt("screenshot_status", screenshot_status);
                                        editor.putInt("exam_ldm", 1);

                                        // quizendremseconds gets the close time in epoch seconds
                                        // computed above.
                                        editor.putLong("quizendremseconds", endSeconds);
                                            editor.commit();
                                            Intent intent;
                                            // The quiz type picks the screen. Any other type
                                            // returns after the tables were emptied and the keys
                                            // written.
                                            if (quiz_type == 1) {
                                                intent = new Intent(context.getApplicationContext(), AssessmentQuizSqliteActivity.class);
                                            } else if (quiz_type == 2) {
                                                intent = new Intent(context.getApplicationContext(), AssessmentQuizSqliteActivityAP.class);
                                            } else {
                                                return;
                                            }
                                            // Starting an activity from the application context,
                                            // which is not an Activity, needs
                                            // FLAG_ACTIVITY_NEW_TASK.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                            context.getApplicationContext().startActivity(intent);


                                        }
                                    });


                                } else {
                                    System.out.println("NOOOOOOOOOO");
                                    System.out.println("LLLqqqqq" + null + "   " + null);

                                    // This listener is used when the input start time is null. The remaining
                                    // time is still the smaller of time_limit and the seconds to
                                    // the end.
                                    assignment_status_result_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            System.out.println("TTTTTTqqqqq  " + finalQuizId + "  " + null + "  " + null);
                                            // The same open, create and clear order as in the
                                            // listener above, for the same reasons.
                                            dbHelper = new DatabaseHelper(context);
                                            openDatabase();
                                            createTables();
                                            clearAssessmentTables();

                                            System.out.println("QUIZSTART" + String.valueOf(quizstartsrtDate));
                                            System.out.println("QUIZEND" + String.valueOf(quizendDate));
                                            System.out.println("QUIZSERVERTIME" + String.valueOf(serverRecDate));
                                            // As above, the current time comes from the server
                                            // time fixed when the adapter was built, cut to whole
                                            // minutes.
                                            SimpleDateFormat fromCurentdate = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                            String currentquizStr = fromCurentdate.format(serverRecDate);
                                            Log.v("output current  date ", currentquizStr);

                                            Date currentquizdate = new Date();
                                            SimpleDateFormat currentquiz = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                            try {
                                                currentquizdate = currentquiz.parse(currentquizStr);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                            long currentquizMilliseconds = currentquizdate.getTime();
                                            System.out.println("currentquizMilliseconds " + currentquizMilliseconds);


                                            long currentquizseconds = TimeUnit.MILLISECONDS.toSeconds(currentquizMilliseconds);
                                            System.out.println("currentquizseconds " + currentquizseconds);

                                            SimpleDateFormat fromendquizdate = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                            String endquizdateStr = fromendquizdate.format(quizendDate);
                                            Log.v("output end date ", endquizdateStr);

                                            Date endquizdate = new Date();
                                            SimpleDateFormat endquizdat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                            try {
                                                endquizdate = endquizdat.parse(endquizdateStr);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                            long eendquizMilliseconds = endquizdate.getTime();
                                            System.out.println("eendquizMilliseconds " + eendquizMilliseconds);
                                            // The shared close-time fields are overwritten by this
                                            // tap as well.
                                            endSeconds = TimeUnit.MILLISECONDS.toSeconds(eendquizMilliseconds);
                                            System.out.println("endquizseconds " + endSeconds);
                                            endTimeMillis = String.valueOf(eendquizMilliseconds);
                                            if (role == 1 || role == 18) {
                                                System.out.println(null + " " + null);
                                                if (null == null && null == null) {
                                                    System.out.println("Normal  null scenario");
                                                    // Past the close, remtimelimit is not written and
                                                    // keeps its earlier value.
                                                    if (serverRecDate.compareTo(quizendDate) > 0) {

                                                        System.out.println("CURRENTTIMEMORE");


                                                    } else {
                                                        System.out.println("CURRENTTIMELESS");
                                                        // With 1500 seconds to the close and time_limit
                                                        // 1200, 1200 is stored; with 300 seconds to the
                                                        // close, 300 is stored.
                                                        remainingSeconds1 = endSeconds - currentquizseconds;
                                                        System.out.println("CURRENT DATE AND TIME" + String.valueOf(serverRecDate));
                                                        System.out.println("QUIZ END DATE AND TIME" + String.valueOf(quizendDate));
                                                        System.out.println("REMIANING TIME" + remainingSeconds1);
                                                        if (remainingSeconds1 > time_limit) {
                                                            System.out.println("REMIANING TIME is greater" + remainingSeconds1);
                                                            remainingTime = time_limit;
                                                        } else {
                                                            System.out.println("REMIANING TIME is less" + remainingSeconds1);
                                                            remainingTime = (int) remainingSeconds1;
                                                        }
                                                        System.out.println("**************************" + endSeconds);
                                                        System.out.println("**************************" + remainingTime);
                                                        System.out.println("**************************" + time_limit);
                                                        SharedPreferences.Editor editor = prefs.edit();
                                                        editor.putInt("remtimelimit", remainingTime);
                                                        editor.apply();
                                                        editor.commit();

                                                    }
                                                } else {
                                                    if (((String) null).equalsIgnoreCase("") || ((String) null).equalsIgnoreCase("")) {
                                                        System.out.println("INP scenario");

                                                        if (serverRecDate.compareTo(quizendDate) <= 0) {
                                                            long quizinp = Long.parseLong(null);
                                                            Date quiz_start_Date_INP = new Date(quizinp);
                                                            SimpleDateFormat sdfstartinp = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                                            String dateStringstartinp = sdfstartinp.format(quiz_start_Date_INP);
                                                            System.out.println("SSSSSS" + dateStringstartinp);


                                                            SimpleDateFormat fromdate = new SimpleDateFormat("dd/MM/yyyy hh:mm a");

                                                            try {
                                                                Date date = fromdate.parse(dateStringstartinp);
                                                                System.out.println("INP time start : " + date);
                                                                SimpleDateFormat todate = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                                                String dateStringINP = todate.format(date);

                                                                Log.v("output date ", dateStringINP);

                                                                Date date1 = new Date();
                                                                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");


                                                                try {
                                                                    date1 = sdf1.parse(dateStringINP);
                                                                } catch (ParseException e) {
                                                                    e.printStackTrace();
                                                                }

                                                                long INPSMilliseconds = date1.getTime();
                                                                System.out.println("INPSquizMilliseconds " + INPSMilliseconds);


                                                                long INPSseconds = TimeUnit.MILLISECONDS.toSeconds(INPSMilliseconds);
                                                                System.out.println("INPSquizseconds " + INPSseconds);

                                                                long dif_sec = currentquizseconds - INPSseconds;
                                                                System.out.println("Subtract current time seconds - time start seconds = " + dif_sec);


                                                                int arr = (int) endSeconds - (int) currentquizseconds;
                                                                System.out.println("yyyyy" + arr);
                                                                int rrr = time_limit - (int) dif_sec;

                                                                if (arr > rrr) {
                                                                    inpRemainingTime = rrr;
                                                                    System.out.println("LLLLLLLLLL" + arr + " " + rrr);
                                                                } else {
                                                                    System.out.println("RRRRRRRRr" + arr + " " + rrr);
                                                                    inpRemainingTime = arr;
                                                                }


                                                                System.out.println("deduct total time limit duartion in seconds  - deduct (current time seconds - time start seconds) seconds = " + inpRemainingTime);
                                                                if (inpRemainingTime <= 0) {
                                                                    System.out.println("remaining time 0");
                                                                    SharedPreferences.Editor editor = prefs.edit();
                                                                    editor.putInt("remtimelimit", 0);
                                                                    editor.putInt("inp_remtime", 1);
                                                                    editor.putString("inp_stime", null);
                                                                    Long.parseLong(endTimeMillis);
                                                                    editor.putLong("quiz_endAP", endSeconds);
                                                                    editor.putString("quiz_end", endTimeMillis);
                                                                    editor.apply();
                                                                    editor.commit();


                                                                } else {
                                                                    System.out.println("still have remaining time");
                                                                    SharedPreferences.Editor editor = prefs.edit();
                                                                    editor.putInt("remtimelimit", inpRemainingTime);
                                                                    editor.putInt("inp_remtime", 1);
                                                                    editor.putString("inp_stime", null);
                                                                    Long.parseLong(endTimeMillis);

                                                                    editor.putLong("quiz_endAP", endSeconds);
                                                                    editor.putString("quiz_end", endTimeMillis);
                                                                    editor.apply();

                                                                    editor.commit();
                                                                }
                                                            } catch (ParseException e) {
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                    } else {
                                                        System.out.println("Normal not null scenario");
                                                        if (serverRecDate.compareTo(quizendDate) > 0) {

                                                            System.out.println("CURRENTTIMEMORE");

                                                        } else {
                                                            System.out.println("CURRENTTIMELESS");
                                                            remainingSeconds1 = endSeconds - currentquizseconds;
                                                            System.out.println("CURRENT DATE AND TIME" + String.valueOf(serverRecDate));
                                                            System.out.println("QUIZ END DATE AND TIME" + String.valueOf(quizendDate));
                                                            System.out.println("REMIANING TIME" + remainingSeconds1);
                                                            if (remainingSeconds1 > time_limit) {
                                                                System.out.println("REMIANING TIME is greater" + remainingSeconds1);
                                                                remainingTime = time_limit;
                                                            } else {
                                                                System.out.println("REMIANING TIME is less" + remainingSeconds1);
                                                                remainingTime = (int) remainingSeconds1;
                                                            }

                                                            System.out.println("**************************" + endSeconds);
                                                            System.out.println("**************************" + remainingTime);
                                                            System.out.println("**************************" + time_limit);
                                                            SharedPreferences.Editor editor = prefs.edit();
                                                            editor.putInt("remtimelimit", remainingTime);
                                                            editor.apply();

                                                            editor.commit();

                                                        }
                                                    }

                                                }


                                            }
                                            // From here on the settings and launch match the
                                            // listener above.
                                            int attemptnosample = user_current_attempt + 1;


                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putInt("quizid", finalQuizId);
                                            editor.putString("quiz_name", quiz_name);
                                            editor.putInt("user_attempt", attemptnosample);
                                            editor.putInt("totalquestion", total_question);
                                            editor.putInt("timelimit", time_limit);
                                            editor.putString("general_instructions", general_instruction);
                                            editor.putInt("screenshot_status", screenshot_status);
                                            editor.putInt("exam_ldm", 1);

                                            editor.putLong("quizendremseconds", endSeconds);
                                            editor.commit();
                                            Intent intent;
                                            if (quiz_type == 1) {
                                                intent = new Intent(context.getApplicationContext(), AssessmentQuizSqliteActivity.class);
                                            } else if (quiz_type == 2) {
                                                intent = new Intent(context.getApplicationContext(), AssessmentQuizSqliteActivityAP.class);
                                            } else {
                                                return;
                                            }
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                            context.getApplicationContext().startActivity(intent);
                                        }
                                    });
                                }

                            }
                            else {
                                // Roles other than 1 and 18 get this listener. It empties the
                                // tables and stores the settings but computes no remaining time,
                                // so remtimelimit keeps whatever earlier taps stored.
                                assignment_status_result_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The same open, create and clear order as the other start
                                        // listeners.
                                        dbHelper = new DatabaseHelper(context);
                                        openDatabase();
                                        createTables();
                                        clearAssessmentTables();

                                        System.out.println("QUIZSTART" + String.valueOf(quizstartsrtDate));
                                        System.out.println("QUIZEND" + String.valueOf(quizendDate));
                                        System.out.println("QUIZSERVERTIME" + String.valueOf(serverRecDate));
                                        SimpleDateFormat fromCurentdate = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                        String currentquizStr = fromCurentdate.format(serverRecDate);
                                        Log.v("output current  date ", currentquizStr);

                                        Date currentquizdate = new Date();
                                        SimpleDateFormat currentquiz = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                        try {
                                            currentquizdate = currentquiz.parse(currentquizStr);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        long currentquizMilliseconds = currentquizdate.getTime();
                                        System.out.println("currentquizMilliseconds " + currentquizMilliseconds);


                                        long currentquizseconds = TimeUnit.MILLISECONDS.toSeconds(currentquizMilliseconds);
                                        System.out.println("currentquizseconds " + currentquizseconds);

                                        SimpleDateFormat fromendquizdate = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                        String endquizdateStr = fromendquizdate.format(quizendDate);
                                        Log.v("output end date ", endquizdateStr);

                                        Date endquizdate = new Date();
                                        SimpleDateFormat endquizdat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                        try {
                                            endquizdate = endquizdat.parse(endquizdateStr);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        long eendquizMilliseconds = endquizdate.getTime();
                                        System.out.println("eendquizMilliseconds " + eendquizMilliseconds);
                                        // endSeconds is computed here only to be stored as
                                        // quizendremseconds below.
                                        endSeconds = TimeUnit.MILLISECONDS.toSeconds(eendquizMilliseconds);
                                        System.out.println("endquizseconds " + endSeconds);
                                        endTimeMillis = String.valueOf(eendquizMilliseconds);

                                        int attemptnosample = user_current_attempt + 1;

                                        // The same keys as the role 1 and 18 listeners write,
                                        // committed before the screen starts.
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putInt("quizid", finalQuizId);
                                        editor.putString("quiz_name", quiz_name);
                                        editor.putInt("user_attempt", attemptnosample);
                                        editor.putInt("totalquestion", total_question);
                                        editor.putInt("timelimit", time_limit);
                                        editor.putString("general_instructions", general_instruction);
                                        editor.putInt("screenshot_status", screenshot_status);
                                        editor.putInt("exam_ldm", 1);

                                        editor.putLong("quizendremseconds", endSeconds);
                                        editor.commit();
                                        Intent intent;
                                        if (quiz_type == 1) {
                                            intent = new Intent(context.getApplicationContext(), AssessmentQuizSqliteActivity.class);
                                        } else if (quiz_type == 2) {
                                            intent = new Intent(context.getApplicationContext(), AssessmentQuizSqliteActivityAP.class);
                                        } else {
                                            return;
                                        }
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                        context.getApplicationContext().startActivity(intent);
                                    }
                                });
                            }
                            } catch (Exception e) {
                            }
                            // An exception anywhere in the try above ends it without a trace, and
                            // status views set before it keep their values. The attempts section
                            // below lies outside that try and is built only for roles 1 and 18.
                            if (role == 1 || role == 18){


                            int no_of_attempt_present = 0;
                            // The quiz's attempt list must be non-null; this code is outside the
                            // try, so a null would throw out of getChildView.
                            no_of_attempt_present = child.getQuizDetails().get(i).getAttemptInfo().size();
                            // A quiz-level value. When it is 0, each attempt row of the first quiz
                            // type shows a not-published note in place of its marks.
                            int result_publish_status=child.getQuizDetails().get(i).getReviewAllowed();

                            LinearLayout ll=(LinearLayout)quiz_listItem.findViewById(R.id.asess_review_header);
                            TableLayout attempts_nested_table = (TableLayout) quiz_listItem.findViewById(R.id.list_table);
                            LinearLayout ll_best_linear=(LinearLayout)quiz_listItem.findViewById(R.id.ass_best_ll);
                            AppCompatButton ass_best_btn=(AppCompatButton)quiz_listItem.findViewById(R.id.ass_best_attempt_btn);
                            // The view is freshly inflated, but the table is cleared anyway before
                            // rows are added.
                            attempts_nested_table.removeAllViews();
                            // With no attempts the attempts table, its header and the best-attempt
                            // bar are all hidden.
                            if (no_of_attempt_present == 0) {
                                attempts_nested_table.setVisibility(View.GONE);
                                ll.setVisibility(View.GONE);
                                ll_best_linear.setVisibility(View.GONE);

                            } else if (no_of_attempt_present > 0) {
                                ll.setVisibility(View.VISIBLE);
                                attempts_nested_table.setVisibility(View.VISIBLE);
                                ll_best_linear.setVisibility(View.VISIBLE);
                                // The first quiz type lists each attempt with its marks and a
                                // review link to AssessmentsAttemptsReviewActivity.
                                if (quiz_type == 1) {
                                    int j = 0;
                                    for (j = 0; j < no_of_attempt_present; j++) {

                                        String attempt_marks=child.getQuizDetails().get(i).getAttemptInfo().get(j).getAttempt();
                                        String athena_assessment_id=child.getQuizDetails().get(i).getAttemptInfo().get(j).getAssessmentUniqueId();
                                        int grade_status = child.getQuizDetails().get(i).getAttemptInfo().get(j).getGradeStatus();
                                        String assessment_status = child.getQuizDetails().get(i).getAttemptInfo().get(j).getAttemptStatus();
                                        int results_publish_status= child.getQuizDetails().get(i).getAttemptInfo().get(j).getPublish();

                                        System.out.println("Attempt marks " + attempt_marks);
                                        System.out.println("Assessmentid " + athena_assessment_id);
                                        System.out.println("Assessment_status " + assessment_status);

                                        // A final copy of the quiz id for this row's review
                                        // listener.
                                        final int finalQuiz_id = quiz_id;
                                        System.out.println("quizid"+finalQuiz_id);
                                        LayoutInflater layoutInflater1 = (LayoutInflater)
                                                this.context.
                                                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        View table_listItem = layoutInflater1.inflate(
                                                R.layout.ldm_reviewathena_tableitems,
                                                null);
                                        TextView attempt_no_sno =
                                                (TextView) table_listItem.
                                                        findViewById(R.id.attempt_no);
                                        TextView attempt_marks_status =
                                                (TextView) table_listItem.
                                                        findViewById(R.id.attempt_m);
                                        TextView review=
                                                (TextView) table_listItem.
                                                        findViewById(R.id.review_btn);
                                        // Rows are numbered from 1 in list order.
                                        int sampleSNO=j+1;
                                        attempt_no_sno.setText(""+sampleSNO);
                                        if (assessment_status.equalsIgnoreCase("Finished")) {
                                            attempts_nested_table.setVisibility(View.VISIBLE);
                                            attempt_no_sno.setVisibility(View.VISIBLE);
                                            attempt_marks_status.setVisibility(View.VISIBLE);
                                            // A mark of - shows NA and hides the review link with
                                            // INVISIBLE, which keeps its space; the other hidden
                                            // links here use GONE.
                                            if (attempt_marks.equalsIgnoreCase("-")){
                                                attempt_marks_status.setText("NA");
                                                attempt_marks_status.setTextColor(context.getResources().getColor(R.color.black));
                                                review.setVisibility(View.INVISIBLE);
                                            }
                                            else{
                                            attempt_marks_status.setText(attempt_marks);
                                                attempt_marks_status.setTextColor(context.getResources().getColor(R.color.black));
                                                review.setVisibility(View.VISIBLE);
                                            }



                                        }
                                        else if (assessment_status.equalsIgnoreCase("inprogress")) {

                                            // An attempt still in progress shows IN Progress in
                                            // red and no review link. A status other than Finished
                                            // or inprogress leaves the row as inflated.
                                            attempts_nested_table.setVisibility(View.VISIBLE);
                                            attempt_no_sno.setVisibility(View.VISIBLE);
                                            attempt_marks_status.setVisibility(View.VISIBLE);
                                            attempt_marks_status.setText("IN Progress");
                                            attempt_marks_status.setTextColor(context.getResources().getColor(R.color.red));
                                            review.setVisibility(View.GONE);

                                        }
                                        // The listener is attached to every row; the visibility
                                        // set above and below decides whether it can be tapped.
                                        review.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                // review_quizid and assessmentuniqueid name the quiz
                                                // and the attempt for the review screen, and
                                                // report_ldm is set to 1.
                                                SharedPreferences.Editor editor = prefs.edit();
                                                editor.putInt("review_quizid", finalQuiz_id);
                                                editor.putString("assessmentuniqueid", athena_assessment_id);
                                                editor.putInt("report_ldm", 1);

                                                editor.commit();

                                                Intent intent = new Intent(context.getApplicationContext(), AssessmentsAttemptsReviewActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.getApplicationContext().
                                                        startActivity(intent);


                                            }
                                        });
                                        // The row goes into the attempts table before the publish
                                        // flag below can still change its text.
                                        attempts_nested_table.addView(table_listItem);
                                        if (role == 1 || role == 18){
                                            attempts_nested_table.setVisibility(View.VISIBLE);
                                            // With the quiz-level flag at 0 this replaces the
                                            // row's text, in-progress rows included, and hides the
                                            // best-attempt bar.
                                            if(result_publish_status==0) {
                                                attempt_no_sno.setVisibility(View.VISIBLE);
                                                attempt_marks_status.setVisibility(View.VISIBLE);
                                                attempt_marks_status.setText("Results yet to be published");
                                                attempt_marks_status.setTextColor(context.getResources().getColor(R.color.red));
                                                review.setVisibility(View.GONE);
                                                ll_best_linear.setVisibility(View.GONE);
                                            } else{
                                                // Any other flag value keeps the best-attempt bar
                                                // shown.
                                                ll_best_linear.setVisibility(View.VISIBLE);
                                        }}
                                        else{
                                            attempts_nested_table.setVisibility(View.GONE);
                                            ll.setVisibility(View.GONE);
                                            ll_best_linear.setVisibility(View.GONE);
                                        }


                                    }
                                    // Set once per quiz after the loop. It stores the quiz id
                                    // under report_quizid, sets bestreport_ldm to 1 and opens
                                    // AssessmentsReportActivity.
                                    ass_best_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putInt("report_quizid", finalQuizId);
                                            editor.putInt("bestreport_ldm", 1);

                                            editor.commit();


                                            Intent intent = new Intent(context.getApplicationContext(), AssessmentsReportActivity.class);

                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                            context.getApplicationContext().startActivity(intent);
                                        }



                                    }


                                    );



                                }
                                else if (quiz_type == 2) {
                                    // For the second quiz type the best-attempt bar stays hidden,
                                    // and each row's text depends on its grade and publish flags.
                                    int j = 0;
                                   for (j = 0; j < no_of_attempt_present; j++) {

                                        String marks=child.getQuizDetails().get(i).getAttemptInfo().get(j).getAttempt();
                                        String assessmentid=child.getQuizDetails().get(i).getAttemptInfo().get(j).getAssessmentUniqueId();
                                        int grade_status = child.getQuizDetails().get(i).getAttemptInfo().get(j).getGradeStatus();
                                        String assessment_status = child.getQuizDetails().get(i).getAttemptInfo().get(j).getAttemptStatus();
                                        int publish_status= child.getQuizDetails().get(i).getAttemptInfo().get(j).getPublish();
                                        System.out.println("Attempt marks " + marks);
                                        System.out.println("Assessmentid " + assessmentid);
                                        System.out.println("Assessment_status " + assessment_status);
                                        System.out.println("quizid" + quiz_id);
                                       // Final copies for the row's review listener and the flag
                                       // checks.
                                       final String finalAssessmentuniqueid = assessmentid;
                                       final int finalgradestatus=grade_status;
                                       final int finalpublishstatus=publish_status;
                                        LayoutInflater layoutInflater2 = (LayoutInflater)
                                                this.context.
                                                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        View table_listItem = layoutInflater2.inflate(
                                                R.layout.ldm_reviewathena_tableitems,
                                                null);
                                        TextView attempt_no_sno =
                                                (TextView) table_listItem.
                                                        findViewById(R.id.attempt_no);
                                        TextView attempt_marks_status =
                                                (TextView) table_listItem.
                                                        findViewById(R.id.attempt_m);
                                        TextView review=
                                                (TextView) table_listItem.
                                                        findViewById(R.id.review_btn);
                                        int sampleSNO=j+1;
                                        attempt_no_sno.setText(""+sampleSNO);
                                        if (role == 2||role == 3||role == 4||role == 5||role == 6||role == 7||role == 8||role == 9||role == 10||role == 11 ||role == 21){
                                            attempts_nested_table.setVisibility(View.GONE);
                                            ll.setVisibility(View.GONE);
                                            ll_best_linear.setVisibility(View.GONE);}
                                        else if (role == 1||role == 18){
                                            // Roles 1 and 18 see the attempts table and its
                                            // header.
                                            attempts_nested_table.setVisibility(View.VISIBLE);
                                            ll.setVisibility(View.VISIBLE);
                                            ll_best_linear.setVisibility(View.GONE);

                                            if (assessment_status.equalsIgnoreCase("Finished")) {
                                           // Grade 0 with publish 0, or grade 1 with publish 0,
                                           // shows a not-published note. Grade 1 with publish 1
                                           // shows the marks, or NA for a mark of -. Grade 0 with
                                           // publish 1 shows Not Graded. Any other pair leaves the
                                           // row as inflated.
                                           if (finalgradestatus == 0 && finalpublishstatus == 0)
                                                { attempts_nested_table.setVisibility(View.VISIBLE);
                                                attempt_no_sno.setVisibility(View.VISIBLE);
                                                attempt_marks_status.setVisibility(View.VISIBLE);
                                                attempt_marks_status.setText("Results yet to be published");
                                                attempt_marks_status.setTextColor(context.getResources().getColor(R.color.red));
                                                review.setVisibility(View.GONE);
                                               }
                                           else if (finalgradestatus == 1 && finalpublishstatus == 1)
                                               { attempts_nested_table.setVisibility(View.VISIBLE);
                                               attempt_no_sno.setVisibility(View.VISIBLE);
                                               attempt_marks_status.setVisibility(View.VISIBLE);
                                               if (marks.equalsIgnoreCase("-")){
                                                   attempt_marks_status.setText("NA");
                                                   attempt_marks_status.setTextColor(context.getResources().getColor(R.color.black));
                                                   review.setVisibility(View.GONE);
                                               }
                                               else{
                                                   attempt_marks_status.setText(marks);
                                                   attempt_marks_status.setTextColor(context.getResources().getColor(R.color.black));
                                                   review.setVisibility(View.VISIBLE);
                                               }
                                               }
                                           else if (finalgradestatus == 1 && finalpublishstatus == 0)
                                               { attempts_nested_table.setVisibility(View.VISIBLE);
                                               attempt_no_sno.setVisibility(View.VISIBLE);
                                               attempt_marks_status.setVisibility(View.VISIBLE);
                                               attempt_marks_status.setText("Results yet to be published");
                                               attempt_marks_status.setTextColor(context.getResources().getColor(R.color.red));
                                               review.setVisibility(View.GONE);

                                               }
                                           else if (finalgradestatus == 0 && finalpublishstatus == 1)
                                               { attempts_nested_table.setVisibility(View.VISIBLE);
                                               attempt_no_sno.setVisibility(View.VISIBLE);
                                               attempt_marks_status.setVisibility(View.VISIBLE);
                                               attempt_marks_status.setText("Not Graded");
                                               attempt_marks_status.setTextColor(context.getResources().getColor(R.color.red));
                                               review.setVisibility(View.GONE);

                                               }

                                            }
                                            else if (assessment_status.equalsIgnoreCase("inprogress")) {

                                                // An attempt still in progress shows IN Progress in
                                                // red and no review link.
                                                attempts_nested_table.setVisibility(View.VISIBLE);
                                                attempt_no_sno.setVisibility(View.VISIBLE);
                                                attempt_marks_status.setVisibility(View.VISIBLE);
                                                attempt_marks_status.setText("IN Progress");
                                                attempt_marks_status.setTextColor(context.getResources().getColor(R.color.red));
                                                review.setVisibility(View.GONE);

                                            }
                                            int finalQuizIda= quiz_id;
                                            // The review link stores the quiz id and the attempt's
                                            // unique id, sets report_ldmAP to 1 and opens
                                            // StudentReportActivityAP.
                                            review.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    editor.putInt("review_quizid", finalQuizIda);
                                                    editor.putString("assessmentuniqueid", finalAssessmentuniqueid);
                                                    editor.putInt("report_ldmAP", 1);

                                                    editor.commit();

                                                    Intent intent = new Intent(context.getApplicationContext(), StudentReportActivityAP.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    context.getApplicationContext().
                                                            startActivity(intent);


                                                }
                                            });
                                    }
                                        // Every attempt row is added, whatever its role branch
                                        // set.
                                        attempts_nested_table.addView(table_listItem);
                                    }


                                }

                            }
                            }
                            else{
                                // Other roles never see the attempts header row.
                                attempt_table_header.setVisibility(View.GONE);
                            }
                            // The finished quiz view is added to the outer table in list order.
                            trong.addView(quiz_listItem);
                        }

                        // Rendering ends here for a quiz-only child.
                        return convertView;

                    } else {
                        System.out.println("jjjjjjjjjjjjjjj");

                    }

                }
                else{
                    // Two or more non-empty lists leave the table empty.
                    return convertView;
                }
            }
        }
        // Reached when all three lists are empty.
        return convertView;
    }
    @Override
    public int getChildrenCount(int groupPosition) {

        // A title with no list counts as zero children, so the list does not call getChild for
        // that group.
        if (this.childrenByGroup.get
                (this.groupTitles.get(groupPosition)) == null) {
            return 0;
        }
        return this.childrenByGroup.get(this.groupTitles.get(groupPosition)).size();
    }
    @Override
    public Object getGroup(int groupPosition) {
        // The title itself is the group object; getGroupView casts it back to String.
        return this.groupTitles.get(groupPosition);
    }
    @Override
    public int getGroupCount() {
        // One group per title, duplicate titles included.
        return this.groupTitles.size();
    }
    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids; see hasStableIds.
        return groupPosition;
    }
    /**
     * Shows the group title on a card whose background is picked at random on every call, so a
     * group's color can change each time it is redrawn, for example when it expands or collapses.
     */
    @Override
    public View getGroupView(int groupPosition,
                             boolean isExpanded,
                             View convertView,
                             ViewGroup parent) {

        String groupTitle = (String) getGroup(groupPosition);
        int bgCounter;
        // Sixteen backgrounds, matching the 0 to 15 range of randomBgIndex.
        int[] bgImageResources={R.drawable.ldm_bgcolor1,R.drawable.ldm_bgcolor2,R.drawable.ldm_bgcolor3,R.drawable.ldm_bgcolor4,R.drawable.ldm_bgcolor5,R.drawable.ldm_bgcolor6,R.drawable.ldm_bgcolor7,R.drawable.ldm_bgcolor8,R.drawable.ldm_bgcolor9,R.drawable.ldm_bgcolor10,R.drawable.ldm_bgcolor11,R.drawable.ldm_bgcolor12,R.drawable.ldm_bgcolor13,R.drawable.ldm_bgcolor14,R.drawable.ldm_bgcolor15,R.drawable.ldm_bgcolor16};
        // A recycled group view is reused, and only a new one is inflated.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater)
                    this.context.
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.ldm_list_group,null);

        }
        TextView listTitleView = (TextView)
                convertView.findViewById(
                        R.id.listTitle);
        LinearLayout listTitleVieww=(LinearLayout)
                convertView.findViewById(
                        R.id.ll_ldm);
        CardView cardView=convertView.findViewById(R.id.card_ldm);
        listTitleView.setText(groupTitle);
        // A new index is drawn even for a reused view, so the card's background is set again on
        // every call.
        bgCounter=randomBgIndex();
        cardView.setBackgroundResource(bgImageResources[bgCounter]);




        return convertView;

    }
    @Override
    public boolean hasStableIds() {
        // false tells the list that ids may change with the data, so it does not match views to
        // items by id.
        return false;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself selectable; the row views inside it also set their own click
        // listeners.
        return true;
    }

}
