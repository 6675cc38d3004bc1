/*
 * Shows a read-only preview of every row stored in the local add_dlm table. onCreate binds the
 * views and reads the grade and section labels and ids from the "MyPrefs" preferences. It then
 * makes sure the add_dlm table exists and calls loadDlmList. That method copies each row into a
 * set of parallel lists, one list per column, and builds a JSON array from three of the columns.
 * It also shows the first row's date and day, and hands all the lists to AddDlmAdapter for the
 * list view. Pressing back opens NavigationActivity with an extra naming the add screen.
 */
package org.galvivio.velammaldigital.DLM;

import android.annotation.SuppressLint;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.db.DatabaseHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;

public class PreviewaddDLMTeacherActivity extends AppCompatActivity {

    SharedPreferences prefs;

    SQLiteDatabase db;

    /**
     * Holds the query result only while loadDlmList runs; its finally block closes it.
     */
    Cursor cursor = null;

    ListView viewLogListView;


    /**
     * These lists are parallel: loadDlmList appends one value per row to each, so the same index
     * in every list belongs to the same add_dlm row.
     */
    ArrayList<Integer> userids;


    ArrayList<Integer> roleids;

    ArrayList<Integer> gradeids;

    ArrayList<Integer> sectionids;

    ArrayList<Integer> periods;

    ArrayList<Integer> learning_areas_id;

    ArrayList<String> school_shortnames;

    ArrayList<String> dates;

    ArrayList<String> days;

    ArrayList<String> allnotes;

    ArrayList<String> learning_areas;

    ArrayList<String> allimage1;

    ArrayList<String> allimage2;

    ArrayList<String> allimage3;

    ArrayList<String> alllearning_activities;

    ArrayList<String> allhome_connect_activities;

    ArrayList<String> allimagetag1;

    ArrayList<String> allimagetag2;

    ArrayList<String> allimagetag3;

    DatabaseHelper databaseHelper;

    AddDlmAdapter adapter;

    LinearLayout mainlayout;

    TextView gradenametxt, datetxt, daytxt;
    int Userid;
    /**
     * A field rather than a local because it serves as the loop counter in loadDlmList.
     */
    int index;

    /**
     * Rebuilt by each loadDlmList call. myjsondlmlist is assigned only when at least one row was
     * read, so with an empty table it keeps its earlier value or stays null.
     */
    JSONArray jArray;
    String myjsondlmlist;

    /**
     * Static, so it is shared by every instance of this activity; each onCreate binds it to the
     * current layout and that activity's onDestroy clears it, so replies that come later find null.
     */
    static ProgressBar progressBar;

    /**
     * Read from preferences in onCreate, with 0 and empty-string defaults when a key is missing.
     */
    int elog_gradeid;
    String elog_gradename;

    int elog_sectionid;
    String elog_sectionname;

    int gradeID;
    String sectionname;


    @Override
    public void onBackPressed() {

        // super.onBackPressed() is not called, so this handler does not finish the activity
        // itself; it only starts NavigationActivity with the extra.
        Intent  intent = new Intent(PreviewaddDLMTeacherActivity.this,NavigationActivity.class);
        intent.putExtra("adddlmteacherfragment","back_to_adddlm_teacher");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The context check means a destroyed older instance does not wipe the binding made by a
        // newer instance's onCreate.
        if (progressBar != null && progressBar.getContext() == this) {
            progressBar = null;
        }
        super.onDestroy();
    }


    @SuppressLint({"WrongThread", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.preview_teacher_add_dlm_list);

        mainlayout = (LinearLayout) findViewById(R.id.dlm_view_teacher_root);


        gradenametxt = (TextView) findViewById(R.id.gradename_txt);

        datetxt = (TextView) findViewById(R.id.date_txt);

        daytxt = (TextView) findViewById(R.id.day_txt);

        viewLogListView = (ListView) findViewById(R.id.viewelog_listview);

        // Rebinds the shared static field to this instance's view, replacing any earlier
        // instance's binding.
        progressBar = (ProgressBar)findViewById(R.id.progress);

        Toolbar mToolbar = findViewById(R.id.toolbar_dlm);
        this.setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        this.getSupportActionBar().setTitle(R.string.preview_dlm);

        prefs = this.getSharedPreferences("MyPrefs", MODE_PRIVATE);


        // Missing keys give 0 for ids and "" for names.
        Userid = prefs.getInt("userid", 0);

        gradeID = this.prefs.getInt("gradeid", 0);
        sectionname = this.prefs.getString("sectionname","");

        elog_gradeid = this.prefs.getInt("elog_gradeid", 0);
        elog_gradename = this.prefs.getString("elog_gradename","");

        elog_sectionid = this.prefs.getInt("elog_sectionid", 0);
        elog_sectionname = this.prefs.getString("elog_sectionname","");

        // Fresh lists for each onCreate; loadDlmList clears and refills them.
        userids = new ArrayList<Integer>();

        roleids = new ArrayList<Integer>();

        gradeids = new ArrayList<Integer>();

        sectionids = new ArrayList<Integer>();

        periods = new ArrayList<Integer>();

        learning_areas_id = new ArrayList<Integer>();

        school_shortnames = new ArrayList<String>();

        dates = new ArrayList<String>();

        days = new ArrayList<String>();

        learning_areas = new ArrayList<String>();

        alllearning_activities = new ArrayList<String>();

        allhome_connect_activities = new ArrayList<String>();

        allnotes = new ArrayList<String>();

        allimage1 = new ArrayList<String>();

        allimage2 = new ArrayList<String>();

        allimage3 = new ArrayList<String>();

        allimagetag1 = new ArrayList<String>();

        allimagetag2 = new ArrayList<String>();

        allimagetag3 = new ArrayList<String>();

        // For example, elog_gradename "5" and elog_sectionname "A" give "GRADE 5 A"; missing
        // preferences leave only "GRADE" and two spaces.
        gradenametxt.setText("GRADE "+elog_gradename+" "+elog_sectionname);
        databaseHelper = new DatabaseHelper(getApplication());

        // The order matters: createDlmTable uses the db opened here, and the table must exist
        // before loadDlmList selects from it.
        openDatabase();

        createDlmTable();

        System.out.println("111111111");

        loadDlmList();


    }


    @SuppressLint("WrongConstant")
    public void openDatabase()
    {
        // Opens the file by the helper's database name directly; loadDlmList later closes this
        // handle and takes one from the helper instead.
        db = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME,MODE_PRIVATE,null);
    }


    @SuppressLint("WrongConstant")
    public  void createDlmTable()
    {

        // IF NOT EXISTS keeps existing rows on every launch. The column names here must match the
        // names loadDlmList passes to getColumnIndex.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "add_dlm" +
                "(" +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "userid" + " INTEGER, " +
                "roleid" + " INTEGER, " +
                "school_shortname" + " VARCHAR, " +
                "gradeid" + " INTEGER, " +
                "sectionid" + " INTEGER, " +
                "date" + " VARCHAR, " +
                "day" + " VARCHAR, " +
                "note" + " VARCHAR, " +
                "learning_area" + " VARCHAR, " +
                "learning_area_id" + " INTEGER, " +
                "learning_activities" + " VARCHAR, " +
                "home_connect" + " VARCHAR, " +
                "image1" + " VARCHAR, " +
                "imagetag1" + " VARCHAR, " +
                "image2" + " VARCHAR, " +
                "imagetag2" + " VARCHAR, " +
                "image3" + " VARCHAR, " +
                "imagetag3" + " VARCHAR, " +
                "period" + " INTEGER );");
    }


    public void loadDlmList() {

        // Hidden straight away, since all the loading below runs synchronously on this thread.
        progressBar.setVisibility(View.INVISIBLE);
        System.out.println("222222");


        try {


            System.out.println("3333333");

            // Closes the handle from openDatabase so it is not left open when db is reassigned.
            if (db != null && db.isOpen()) {
                db.close();
            }
            db = databaseHelper.getWritableDatabase();

            String q = "SELECT * FROM " + "add_dlm" + "";

            cursor = db.rawQuery(q, null);

            // Clearing first means a repeated call does not append the same rows a second time.
            userids.clear();

            roleids.clear();

            school_shortnames.clear();

            gradeids.clear();

            sectionids.clear();

            dates.clear();

            days.clear();

            allnotes.clear();

            learning_areas.clear();

            learning_areas_id.clear();

            alllearning_activities.clear();

            allhome_connect_activities.clear();

            allimage1.clear();

            allimage2.clear();

            allimage3.clear();

            allimagetag1.clear();

            allimagetag2.clear();

            allimagetag3.clear();

            periods.clear();

            JSONObject jsonObj = new JSONObject();

            jArray = new JSONArray();

            // On an empty table moveToFirst is false: the lists stay empty, the date and day texts
            // keep their layout values, and the adapter gets empty lists.
            if (cursor.moveToFirst()) {

                do {

                    System.out.println("4444444");


                    // getColumnIndex returns -1 for a column that is not in the result. The get
                    // call then throws, which ends the loop and is caught by the outer catch.
                    userids.add(cursor.getInt(cursor.getColumnIndex("userid")));

                    roleids.add(cursor.getInt(cursor.getColumnIndex("roleid")));

                    school_shortnames.add(cursor.getString(cursor.getColumnIndex("school_shortname")));

                    gradeids.add(cursor.getInt(cursor.getColumnIndex("gradeid")));

                    sectionids.add(cursor.getInt(cursor.getColumnIndex("sectionid")));

                    dates.add(cursor.getString(cursor.getColumnIndex("date")));

                    days.add(cursor.getString(cursor.getColumnIndex("day")));

                    allnotes.add(cursor.getString(cursor.getColumnIndex("note")));

                    learning_areas.add(cursor.getString(cursor.getColumnIndex("learning_area")));

                    learning_areas_id.add(cursor.getInt(cursor.getColumnIndex("learning_area_id")));

                    alllearning_activities.add(cursor.getString(cursor.getColumnIndex("learning_activities")));

                    allhome_connect_activities.add(cursor.getString(cursor.getColumnIndex("home_connect")));

                    allimage1.add(cursor.getString(cursor.getColumnIndex("image1")));

                    allimage2.add(cursor.getString(cursor.getColumnIndex("image2")));

                    allimage3.add(cursor.getString(cursor.getColumnIndex("image3")));

                    allimagetag1.add(cursor.getString(cursor.getColumnIndex("imagetag1")));

                    allimagetag2.add(cursor.getString(cursor.getColumnIndex("imagetag2")));

                    allimagetag3.add(cursor.getString(cursor.getColumnIndex("imagetag3")));

                    periods.add(cursor.getInt(cursor.getColumnIndex("period")));
                } while (cursor.moveToNext());

                try {


                    System.out.println("5555555");

                    // Each index pairs values from the same row. For example, a row with
                    // learning_area_id 3 becomes
                    // {"learning_areas":3,"learning_activities":…,"home_connect":…}; the
                    // "learning_areas" key holds the id, not the name.
                    for (index = 0; index < periods.size(); index++) {

                        int item = periods.get(index);

                        JSONObject jsonObj1 = new JSONObject();

                        jsonObj1.put("learning_areas", learning_areas_id.get(index));

                        jsonObj1.put("learning_activities", alllearning_activities.get(index));

                        jsonObj1.put("home_connect", allhome_connect_activities.get(index));

                        jArray.put(index, jsonObj1);

                        Log.d("myapp", "item: " + item);
                        System.out.println("@@@@item: " + item);




                        // Always reads index 0, so the header shows the first row's date and day
                        // however many rows there are.
                        String getdate = dates.get(0) ;
                        String dayget = days.get(0) ;
                        // Dashes become spaces, the parts are reversed, then spaces become dashes
                        // again. For example, "aa-bb-cc" gives "aa bb cc", then "cc bb aa", then
                        // "cc-bb-aa", so a year-month-day string is shown day first.
                        String date1 = reverseWords(getdate.toString().replaceAll("-"," ")).replaceAll(" ","-");

                        datetxt.setText("Date : "+date1);

                        daytxt.setText("Day : "+dayget);



                        System.out.println("666666");

                    }

                    jsonObj.put("dlmlist", jArray);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached only inside the non-empty branch, after the JSON loop has finished or
                // failed.
                myjsondlmlist = jArray.toString();
                Log.e("dlmlist", myjsondlmlist);

               System.out.println("777777");

            }


        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            // Runs on success and on any exception, so the cursor never outlives this method.
            if (cursor != null) {
                cursor.close();

            }
        }

        // Built after the try, so the list is still populated with whatever was read even when an
        // exception stopped the loading part-way.
        adapter = new AddDlmAdapter(PreviewaddDLMTeacherActivity.this,userids,
                roleids,
                gradeids,
                sectionids,
                periods,
                learning_areas_id,
                school_shortnames,
                dates,
                days,
                learning_areas,
                alllearning_activities,
                allhome_connect_activities,
                allnotes,
                allimage1,
                allimage2,
                allimage3,
                allimagetag1,
                allimagetag2,
                allimagetag3);
        viewLogListView.setAdapter(adapter);

    }

    /**
     * Splits on single spaces and drops empty tokens, so runs of spaces collapse to one. It joins
     * the tokens in reverse order with single spaces. Null input and input made only of spaces
     * both return "".
     */
    public String reverseWords(String str) {
        if (str == null) {
            return "";
        }
        // Split the string into a words array
        String[] words = str.split(" ");
        StringBuilder reversed = new StringBuilder();
        // Iterate the words array and append each word to the reversed string
        for (int i = words.length - 1; i >= 0; i--) {
            if (!words[i].equals(""))
                reversed.append(words[i] + " ");
        }
        // Removes the trailing space left by the last append; an empty builder returns "" rather
        // than taking a substring ending at -1.
        return (reversed.length() == 0) ? "" : reversed.substring(0, reversed.length() - 1);
    }


}
