/*
 * Shows a read-only preview of the eLog entries stored in the local add_elog table. onCreate reads
 * the chosen grade, section and syllabus from "MyPrefs" and sets the title and header. It then
 * opens the database, creates the add_elog and elog_files tables if they are missing, and calls
 * loadElogs. loadElogs reads every row into eleven parallel lists, builds a JSON array of period,
 * subject id, learning and activity, and fills the date and day header from the first row. The
 * lists then go to an ElogPreviewAdapter on the ListView. Back opens NavigationActivity with an
 * extra that tells it to go back to the add-eLog screen.
 */
package org.galvivio.velammaldigital.eLog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.db.DatabaseHelper;

import app.elog.ElogPreviewAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;

public class PreviewaddeLogTeacherActivity extends AppCompatActivity {
    LinearLayout rootLayout;

    TextView gradeText,dateText,dayText;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;

    int i;
    SharedPreferences prefs;
    /**
     * These parallel lists hold one entry per add_elog row, in cursor order; the adapter reads
     * them by the same index.
     */
    ArrayList<Integer> userid = null;
    ArrayList<Integer> roleid = null;
    ArrayList<Integer> gradeid = null;
    ArrayList<Integer> sectionid = null;
    ArrayList<String> dateValues = null;
    ArrayList<String> dayValues = null;
    ArrayList<Integer> periodValues = null;
    ArrayList<String> subjectValues = null;
    ArrayList<Integer> subjectIds = null;
    ArrayList<String> learning = null;
    ArrayList<String> activity = null;
    int userId,syllabusId, gradeId,elogSectionId,elogGradeId;
    String sectionName;
    Cursor cursor = null;
    ListView listView;
    JSONArray addelog;
    private ElogPreviewAdapter adapter;
    String json;
    /**
     * Static, so it outlives this instance; onDestroy clears it only while it still points at this
     * activity's own bar.
     */
    public static ProgressBar progressBar;
    String elogGradeName,elogSectionName;

    @Override
    public void onBackPressed() {
        // Starts NavigationActivity with the extra instead of calling the superclass, so back
        // never finishes this activity here.
        Intent intent = new Intent(PreviewaddeLogTeacherActivity.this,NavigationActivity.class);
        intent.putExtra("addelogteacherfragment","back_to_addelog_teacher");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a bar stored by a newer instance from being nulled.
        if (progressBar == findViewById(R.id.progress)) {
            progressBar = null;
        }
        if (dbHelper != null) {
            dbHelper.close();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_teacher_add_elog_list);
        rootLayout = (LinearLayout) findViewById(R.id.elog_view_teacher_root);
        gradeText = findViewById(R.id.gradename_txt);
        dateText = findViewById(R.id.date_txt);
        dayText = findViewById(R.id.day_txt);
        listView = (ListView) findViewById(R.id.viewelog_recycler_view);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        Toolbar toolbar =  findViewById(R.id.toolbar_elog);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Missing keys give 0 or "", so with no stored grade and section the header reads "GRADE
        // ".
        userId = prefs.getInt("userid", 0);
        gradeId = prefs.getInt("gradeid", 0);
        sectionName = prefs.getString("sectionname", "");
        elogGradeId = prefs.getInt("elog_gradeid", 0);
        elogGradeName = prefs.getString("elog_gradename", "");
        elogSectionId = prefs.getInt("elog_sectionid", 0);
        elogSectionName = prefs.getString("elog_sectionname", "");
        syllabusId = prefs.getInt("syllabusid", 0);

        // A syllabus id of 4 chooses the glimpses preview title; any other value, including the
        // default 0, chooses the eLog preview title.
        if(syllabusId==4){
            getSupportActionBar().setTitle(R.string.glipmses_preview);
        }else{
            getSupportActionBar().setTitle(R.string.elog_preview);
        }
        // The lists are created here because loadElogs clears them and then adds to them.
        userid = new ArrayList<>();
        roleid = new ArrayList<>();
        gradeid = new ArrayList<>();
        sectionid = new ArrayList<>();
        dateValues = new ArrayList<>();
        dayValues = new ArrayList<>();
        periodValues = new ArrayList<>();
        subjectValues = new ArrayList<>();
        subjectIds = new ArrayList<>();
        learning = new ArrayList<>();
        activity = new ArrayList<>();

        // For example, grade name "5" and section name "A" show as "GRADE 5 A".
        gradeText.setText("GRADE "+elogGradeName+" "+elogSectionName);

        dbHelper = new DatabaseHelper(getApplication());

        // The order matters: the create methods run execSQL on the handle opened here, and
        // loadElogs queries add_elog, which must already exist.
        openDatabase();
        createAddElogTable();
        createElogFilesTable();
        loadElogs();
    }

    public void openDatabase(){
        //Open the database, so we can query it.
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    public void createAddElogTable(){
        // The id column auto-increments; the other columns map one to one onto the lists filled in
        // loadElogs.
        String s = "CREATE TABLE IF NOT EXISTS "+ "add_elog" +"(" +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "userid" + " INTEGER, " +
                "roleid" + " INTEGER, " +
                "gradeid" + " INTEGER, " +
                "sectionid" + " INTEGER, " +
                "date" + " VARCHAR, " +
                "day" + " VARCHAR, " +
                "period" + " INTEGER, " +
                "subject" + " VARCHAR, " +
                "subjectid" + " INTEGER, " +
                "learningengage" + " VARCHAR, " +
                "activity" + " VARCHAR);";
        database.execSQL(s);
    }

    public void createElogFilesTable(){
        String s = "CREATE TABLE IF NOT EXISTS "+ "elog_files" +"(" +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  " +
                "file_type" + " VARCHAR, " +
                "file_content" + " BLOB);";
        database.execSQL(s);
    }

    @SuppressLint("Range")
    public void loadElogs(){
        // The progress bar is hidden before loading, so no spinner shows while the rows are read.
        progressBar.setVisibility(View.INVISIBLE);
        try{
            // Closes the handle from openDatabase and replaces it with the helper's writable
            // database for the query.
            if (database != null) {
                database.close();
            }
            database = dbHelper.getWritableDatabase();
                String SELECT_QUERY = "SELECT * FROM " + "add_elog" + "";
            cursor = database.rawQuery(SELECT_QUERY, null);

            // The lists are cleared first so that calling this again does not add each row twice.
            userid.clear();
            roleid.clear();
            gradeid.clear();
            sectionid.clear();
            dateValues.clear();
            dayValues.clear();
            periodValues.clear();
            subjectValues.clear();
            subjectIds.clear();
            learning.clear();
            activity.clear();
            JSONObject jResults = new JSONObject();//main Object
            addelog = new JSONArray();

            // On an empty table moveToFirst is false: the lists stay empty, the date and day text
            // stay unset, and the adapter gets empty lists.
            if (cursor.moveToFirst()) {
                do {
                    userid.add(cursor.getInt(cursor.getColumnIndex("userid")));
                    roleid.add(cursor.getInt(cursor.getColumnIndex("roleid")));
                    gradeid.add(cursor.getInt(cursor.getColumnIndex("gradeid")));
                    sectionid.add(cursor.getInt(cursor.getColumnIndex("sectionid")));
                    dateValues.add(cursor.getString(cursor.getColumnIndex("date")));
                    dayValues.add(cursor.getString(cursor.getColumnIndex("day")));
                    periodValues.add(cursor.getInt(cursor.getColumnIndex("period")));
                    subjectValues.add(cursor.getString(cursor.getColumnIndex("subject")));
                    subjectIds.add(cursor.getInt(cursor.getColumnIndex("subjectid")));
                    learning.add(cursor.getString(cursor.getColumnIndex("learningengage")));
                    activity.add(cursor.getString(cursor.getColumnIndex("activity")));
                } while (cursor.moveToNext());

                try {
                    for(i=0;i<periodValues.size();i++) {
                        JSONObject jGroup = new JSONObject();// sub Object
                        jGroup.put("period",periodValues.get(i));
                        jGroup.put("subjectid",subjectIds.get(i));
                        jGroup.put("learning",learning.get(i));
                        jGroup.put("activity",activity.get(i));
                        // Array index i matches row i, so the JSON keeps the cursor order.
                        addelog.put(i,jGroup);
                        Log.d("myapp","item: "+periodValues.get(i));

                        // The header always uses row 0, so every pass of the loop sets the same
                        // date and day text.
                        String date = dateValues.get(0);
                        String day= dayValues.get(0);
                        String date3 = date.toString();
                        // A date of the form Y-M-D becomes "Y M D", reversed to "D M Y", then
                        // rejoined as D-M-Y.
                        String s = date3.replaceAll("-"," ");
                        String date2 = reverseWords(s);
                        String date1 = date2.replaceAll(" ","-");
                        dateText.setText("Date : "+date1);
                        dayText.setText("Day : "+day);

                    }
                    // jResults wraps the array under "eloglist", but only the bare array is turned
                    // into the json string below.
                    jResults.put("eloglist", addelog);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                json = addelog.toString();
                Log.e("eloglist",json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //Close the cursor to avoid memory leaks
            if (cursor != null)
                cursor.close();
        }
        adapter = new ElogPreviewAdapter(PreviewaddeLogTeacherActivity.this, userid,roleid,gradeid,sectionid,dateValues,dayValues,periodValues,subjectValues,subjectIds,learning,activity);
        listView.setAdapter(adapter);
    }
    /**
     * Splits on single spaces, drops empty pieces and joins the rest in reverse order with single
     * spaces; for example "x  y" splits to "x", "", "y" and returns "y x".
     */
    public String reverseWords(String str)
    {
        String res = "";
        int i;
        // A null or empty input skips all the work and returns "".
        if (str!=null&&str.length()!=0) {
            // split the string
            String[] words = str.split(" ");

            // accumulate reversed words
            StringBuilder buffer = new StringBuilder();
            for(i=words.length-1;i>=0;i--) {
                // skip empty words; each word is followed by a space
                if(!words[i].equals("")) {
                    buffer.append(words[i]);
                    buffer.append(" ");
                }
            }
            // The trailing space is cut off; if every piece was empty the buffer is empty and ""
            // is returned.
            res = buffer.length()==0?"":buffer.substring(0, buffer.length() - 1);
            return res;
        }
        return res;
    }
}
