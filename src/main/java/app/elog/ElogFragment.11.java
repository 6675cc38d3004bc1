/*
 * Sets up the input rows for periods five to eight of an e-log form and the clear buttons for
 * periods one to eight, all writing to the add_elog table. Four spinners share one subject list.
 * Picking a subject or typing in a row's two text fields enables that row's save button. A save
 * checks that a subject is picked and both texts are non-empty, opens the database and creates the
 * table through openDatabase and createAddElogTable, then inserts the period's row on its first
 * save and updates the newest row for that period after that. Each clear button resets its row's
 * inputs and deletes the newest add_elog row for its period, except period one, whose row is
 * blanked instead. The views, the two subject lists and the user, role, grade, section, date and
 * day fields must be set before setUpViews runs and the first save.
 */
package app.elog;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import app.db.DatabaseHelper;
import java.util.ArrayList;
import org.galvivio.velammaldigital.R;

// This file holds part of the ElogFragment class. This part sets up the subject spinners,
// the text fields and the save and clear buttons for the e-log entries. It uses these
// members, which are declared in other parts of the class:
//   public void openDatabase()
//   public void createAddElogTable()
public class ElogFragment extends Fragment
{
    /**
     * Identity and class values that each first save binds as text into its INSERT, together with
     * date and day below.
     */
    int userId,roleId,gradeId,sectionId;
    String date,day;
    /**
     * One spinner per period, indexed one to eight; in this part only five to eight get an adapter
     * and a listener, while one to four are only reset by their clear buttons.
     */
    Spinner subjectSpinner1,subjectSpinner2,subjectSpinner3,subjectSpinner4,subjectSpinner5,subjectSpinner6,subjectSpinner7,subjectSpinner8;
    EditText learningEditText1,learningEditText2,learningEditText3,learningEditText4,learningEditText5,learningEditText6,learningEditText7,learningEditText8;
    EditText activity1,activityEdit2,activityEdit3,activityEdit4,activityEdit5,activityEdit6,activityEdit7,activityEdit8;
    /**
     * Each period field is set to its fixed number, five to eight, right before a save or clear
     * uses it in SQL, so nothing needs to set it in advance.
     */
    int period1,period2,period3,period4,period5,period6,period7,period8;
    /**
     * Set by the matching spinner listener from subjectIds at the picked position and bound as
     * text on save, for example 7 becomes "7".
     */
    int subjectId5,subjectId6,subjectId7,subjectId8;
    String subjectName5,subjectName6,subjectName7,subjectName8;
    /**
     * Copies of the learning text with each single quote doubled; these are only tested for
     * emptiness, which gives the same result as testing the trimmed text.
     */
    String escapedLearning5,escapedLearning6,escapedLearning7,escapedLearning8;
    /**
     * Parallel to subjectIds: a spinner position indexes both lists, so they must keep the same
     * order and length. Position 0 counts as no subject in the save checks.
     */
    ArrayList<String> subjectNames = new ArrayList<String>();
    ArrayList<Integer> subjectIds = new ArrayList<Integer>();
    AppCompatButton saveButton1,saveButton5,saveButton6,saveButton7,saveButton8;
    AppCompatButton clearButton1,clearButton2,clearButton3,clearButton4,clearButton5,clearButton6,clearButton7,clearButton8;
    /**
     * Trimmed activity text as typed; this, not the quote-doubled copy, is what the save binds
     * into SQL.
     */
    String activityText5,activityText6,activityText7,activityText8;
    String activityEscaped5, activityEscaped6, escapedActivity7, escapedActivity8;
    /**
     * Trimmed learning text for periods five and six; this raw form is what gets bound, since
     * bound arguments need no quote doubling.
     */
    String rawLearning5, rawLearning6;
    String learningEngageText7,learningEngageText8;
    /**
     * Replaced with a new DatabaseHelper on each save that passes the checks.
     */
    DatabaseHelper dbHelper;
    /**
     * Used for execSQL by every save and clear handler; the save handlers call openDatabase just
     * before using it.
     */
    SQLiteDatabase database;
    // The first save of a period inserts its row, later saves update it.
    int saveCount5=0,saveCount6=0, saveCount7=0,saveCount8=0;

    /**
     * Attaches all listeners once; nothing here reads the database, which is touched only inside
     * the click handlers. Calling it again would add a second text watcher to each field, so the
     * text handlers would run twice per edit.
     */
    public void setUpViews()
    {


        // Each spinner gets its own adapter, but all four wrap the same subjectNames list, so they
        // always show the same subjects in the same order.
        ArrayAdapter<String> subjectAdapter = new ArrayAdapter<String>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner5.setAdapter(subjectAdapter);
        // Any pick, including position 0, enables save for period five and stores the picked name
        // and id; the check at save time is what rejects position 0.
        subjectSpinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton5.setEnabled(true);
                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // A position outside subjectIds would throw here, so both lists must have an entry
                // for every spinner row.
                subjectName5=subjectNames.get(position);
                subjectId5=subjectIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }

        });


        // Same wiring as period five, for period six with its own button and fields.
        ArrayAdapter<String> subjectAdapter1 = new ArrayAdapter<String>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner6.setAdapter(subjectAdapter1);
        subjectSpinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));
                subjectName6=subjectNames.get(position);
                subjectId6=subjectIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }

        });

        // Same wiring for period seven.
        ArrayAdapter<String> subjectAdapter2 = new ArrayAdapter<String>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner7.setAdapter(subjectAdapter2);
        subjectSpinner7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                subjectName7=subjectNames.get(position);
                subjectId7=subjectIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }

        });

        // Same wiring for period eight.
        ArrayAdapter<String> subjectAdapter3 = new ArrayAdapter<String>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner8.setAdapter(subjectAdapter3);
        subjectSpinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                subjectName8=subjectNames.get(position);
                subjectId8=subjectIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }

        });




        // Any change to the learning text re-enables save, so a row saved earlier can be saved
        // again after an edit.
        learningEditText5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                saveButton5.setEnabled(true);
                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // Shows the cursor in the field being typed in and hides it in the row's other
                // field; this runs only on text changes, not on focus changes.
                learningEditText5.setCursorVisible(true);
                activityEdit5.setCursorVisible(false);


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same watcher for period six's learning field.
        learningEditText6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));
                learningEditText6.setCursorVisible(true);
                activityEdit6.setCursorVisible(false);


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same watcher for period seven's learning field.
        learningEditText7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                learningEditText7.setCursorVisible(true);
                activityEdit7.setCursorVisible(false);


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same watcher for period eight's learning field.
        learningEditText8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                learningEditText8.setCursorVisible(true);
                activityEdit8.setCursorVisible(false);


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });






        // The activity field's watcher mirrors the learning one: it enables save and moves the
        // visible cursor to the activity field.
        activityEdit5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                saveButton5.setEnabled(true);
                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));
                learningEditText5.setCursorVisible(false);
                activityEdit5.setCursorVisible(true);


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same activity watcher for period six.
        activityEdit6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));
                learningEditText6.setCursorVisible(false);
                activityEdit6.setCursorVisible(true);


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same activity watcher for period seven.
        activityEdit7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                learningEditText7.setCursorVisible(false);
                activityEdit7.setCursorVisible(true);


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same activity watcher for period eight.
        activityEdit8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                learningEditText8.setCursorVisible(false);
                activityEdit8.setCursorVisible(true);


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });






        saveButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Fixes the period number used in the INSERT and UPDATE bindings and in the clear
                // handler's DELETE.
                period5=5;
                rawLearning5 = learningEditText5.getText().toString().trim();
                escapedLearning5 = rawLearning5.replace("'", "''");
                activityText5 = activityEdit5.getText().toString().trim();
                activityEscaped5 = activityText5.replace("'", "''");
                // The three checks are separate ifs, so every missing input is flagged in one
                // click, not just the first one found.
                if(escapedLearning5.isEmpty())
                {
                    learningEditText5.setError(X(R.string.le_err));

                }
                if(activityEscaped5.isEmpty())
                {
                    activityEdit5.setError(X(R.string.ac_err));

                }
                // With an ArrayAdapter the item id equals the position, so id 0 means the first
                // list entry is shown. Example: with subjectNames holding a first entry followed
                // by subjects A and B, picking A gives id 1 and passes.
                if(subjectSpinner5.getSelectedItemId() == 0)
                {
                    // Writes the message into the spinner's shown view, which must be a TextView
                    // from the row layout; the subjectNames list itself is left unchanged.
                    TextView errorText = (TextView)subjectSpinner5.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);

                }
                // The write runs only when all three checks pass; otherwise the click changes
                // nothing but the error marks.
                if(subjectSpinner5.getSelectedItemId() != 0 && !escapedLearning5.isEmpty() && !activityEscaped5.isEmpty())
                {

                    // Helper, connection and table creation come before any SQL, so the table
                    // exists on the first save.
                    dbHelper=new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    String sy;
                    // This counts saves of period 5 since the fragment was made or last cleared: the first inserts
                    // and later ones update. Example: three saves give one INSERT followed by two
                    // UPDATEs.
                    saveCount5+=1;
                    // The counter was just incremented, so 1 means this is the first save since
                    // the fragment was created or last cleared.
                    if(saveCount5==1)
                    {
                         sy = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";


                        // Eleven bound values in the same order as the column list; numbers go in
                        // as their decimal text, for example gradeId 10 becomes "10".
                        database.execSQL(sy, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(date), String.valueOf(day), String.valueOf(period5), String.valueOf(subjectName5), String.valueOf(subjectId5), rawLearning5, activityText5});

                    }
                    else
                    if(saveCount5>=1)
                    {

                         // This update rewrites only the newest add_elog row whose period is 5, the
                         // one the insert wrote, and no other date's, user's or section's.
                         sy = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        // Bind order follows the placeholders: subject, subject id, learning,
                        // activity, then the period that picks the row.
                        database.execSQL(sy, new Object[]{String.valueOf(subjectName5), String.valueOf(subjectId5), rawLearning5, activityText5, String.valueOf(period5)});

                    }

                    // After a save the button stays grey until a text edit or spinner pick enables
                    // it again; clear becomes available so the row can be undone.
                    saveButton5.setEnabled(false);
                    saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    learningEditText5.setCursorVisible(false);
                    activityEdit5.setCursorVisible(false);
                    clearButton5.setEnabled(true);
                    clearButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }

            }
        });

        // Period six follows the same check, insert-then-update and button flow as period five.
        saveButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Period six's number for the SQL bindings.
                period6=6;
                rawLearning6 = learningEditText6.getText().toString().trim();
                escapedLearning6 = rawLearning6.replace("'", "''");
                activityText6 = activityEdit6.getText().toString().trim();
                activityEscaped6 = activityText6.replace("'", "''");
                if(escapedLearning6.isEmpty())
                {
                    learningEditText6.setError(X(R.string.le_err));

                }
                if(activityEscaped6.isEmpty())
                {
                    activityEdit6.setError(X(R.string.ac_err));

                }
                if(subjectSpinner6.getSelectedItemId() == 0)
                {
                    TextView errorText = (TextView)subjectSpinner6.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);

                }
                if(subjectSpinner6.getSelectedItemId() != 0 && !escapedLearning6.isEmpty() && !activityEscaped6.isEmpty())
                {

                    dbHelper=new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    String sy;
                    // Counts period six's saves; the first inserts and later ones update.
                    saveCount6+=1;
                    if(saveCount6==1)
                    {
                        sy = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";


                        database.execSQL(sy, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(date), String.valueOf(day), String.valueOf(period6), String.valueOf(subjectName6), String.valueOf(subjectId6), rawLearning6, activityText6});

                    }
                    else
                    if(saveCount6>=1)
                    {
                        sy = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(sy, new Object[]{String.valueOf(subjectName6), String.valueOf(subjectId6), rawLearning6, activityText6, String.valueOf(period6)});

                    }
                    // Same post-save button and cursor state as period five.
                    saveButton6.setEnabled(false);
                    saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    learningEditText6.setCursorVisible(false);
                    activityEdit6.setCursorVisible(false);
                    clearButton6.setEnabled(true);
                    clearButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }

            }
        });

        // Period seven follows the same flow as period five.
        saveButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                period7=7;
                learningEngageText7 = learningEditText7.getText().toString().trim();
                escapedLearning7 = learningEngageText7.replace("'", "''");
                activityText7 = activityEdit7.getText().toString().trim();
                escapedActivity7 = activityText7.replace("'", "''");
                // Blank fields are flagged independently, as in period five.
                if(escapedLearning7.isEmpty())
                {
                    learningEditText7.setError(X(R.string.le_err));

                }
                if(escapedActivity7.isEmpty())
                {
                    activityEdit7.setError(X(R.string.ac_err));

                }
                if(subjectSpinner7.getSelectedItemId() == 0)
                {
                    TextView errorText = (TextView)subjectSpinner7.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);

                }
                if(subjectSpinner7.getSelectedItemId() != 0 && !escapedLearning7.isEmpty() && !escapedActivity7.isEmpty())
                {

                    dbHelper=new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    String sy;
                    // Counts period seven's saves; the first inserts and later ones update.
                    saveCount7+=1;
                    if(saveCount7==1)
                    {
                        sy = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";


                        // Binds the trimmed learning and activity text; the quote-doubled copies
                        // serve only the emptiness checks.
                        database.execSQL(sy, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(date), String.valueOf(day), String.valueOf(period7), String.valueOf(subjectName7), String.valueOf(subjectId7), learningEngageText7, activityText7});

                    }
                    else
                    if(saveCount7>=1)
                    {
                        sy = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(sy, new Object[]{String.valueOf(subjectName7), String.valueOf(subjectId7), learningEngageText7, activityText7, String.valueOf(period7)});

                    }
                    // Same post-save button and cursor state as period five.
                    saveButton7.setEnabled(false);
                    saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    learningEditText7.setCursorVisible(false);
                    activityEdit7.setCursorVisible(false);
                    clearButton7.setEnabled(true);
                    clearButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }

            }
        });

        // Period eight follows the same flow as period five.
        saveButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                period8=8;
                learningEngageText8 = learningEditText8.getText().toString().trim();
                escapedLearning8 = learningEngageText8.replace("'", "''");
                activityText8 = activityEdit8.getText().toString().trim();
                escapedActivity8 = activityText8.replace("'", "''");
                if(escapedLearning8.isEmpty())
                {
                    learningEditText8.setError(X(R.string.le_err));

                }
                if(escapedActivity8.isEmpty())
                {
                    activityEdit8.setError(X(R.string.ac_err));

                }
                if(subjectSpinner8.getSelectedItemId() == 0)
                {
                    TextView errorText = (TextView)subjectSpinner8.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);

                }
                if(subjectSpinner8.getSelectedItemId() != 0 && !escapedLearning8.isEmpty() && !escapedActivity8.isEmpty())
                {

                    dbHelper=new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    String sy;
                    // Counts period eight's saves; the first inserts and later ones update.
                    saveCount8+=1;
                    if(saveCount8==1)
                    {
                        sy = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";


                        // Eleven values in column order, as in period five.
                        database.execSQL(sy, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(date), String.valueOf(day), String.valueOf(period8), String.valueOf(subjectName8), String.valueOf(subjectId8), learningEngageText8, activityText8});

                    }
                    else
                    if(saveCount8>=1)
                    {
                        sy = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(sy, new Object[]{String.valueOf(subjectName8), String.valueOf(subjectId8), learningEngageText8, activityText8, String.valueOf(period8)});

                    }
                    // Same post-save button and cursor state as period five.
                    saveButton8.setEnabled(false);
                    saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    learningEditText8.setCursorVisible(false);
                    activityEdit8.setCursorVisible(false);
                    clearButton8.setEnabled(true);
                    clearButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }

            }
        });


        // Resets period one's inputs, then blanks subject, subject id and both texts in the newest
        // period-one row instead of deleting it, and greys out save.
        clearButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                subjectSpinner1.setSelection(0);
                learningEditText1.getText().clear();
                activity1.getText().clear();
                period1=1;
                clearButton1.setEnabled(false);
                clearButton1.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // The period is joined into the SQL as a quoted literal: period1 is 1, so the
                // condition reads period='1', matching rows whose period was bound as the text
                // "1".
                String sy=" UPDATE add_elog SET subject = '', subjectid = '', learningengage = '', activity = '' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='"+period1+"')";
                database.execSQL(sy);

                // Greying save after the inputs are cleared keeps it off even if their listeners
                // enabled it while the inputs changed.
                saveButton1.setEnabled(false);
                saveButton1.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

            }
        });

        // Clears period two's inputs and removes that period's newest row; save for period two is
        // not touched.
        clearButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                subjectSpinner2.setSelection(0);
                learningEditText2.getText().clear();
                activityEdit2.getText().clear();
                period2=2;
                clearButton2.setEnabled(false);
                clearButton2.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Deletes the newest add_elog row with period 2, the one this period's save inserted.
                String sy=" DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '"+period2+"')";
                // With no row for period two the subquery yields NULL, no id equals it, and
                // nothing is deleted.
                database.execSQL(sy);

            }
        });

        // Same clear and delete for period three, matching period='3'.
        clearButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                subjectSpinner3.setSelection(0);
                learningEditText3.getText().clear();
                activityEdit3.getText().clear();
                period3=3;
                clearButton3.setEnabled(false);
                clearButton3.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String sy=" DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '"+period3+"')";
                database.execSQL(sy);

            }
        });

        // Same clear and delete for period four, matching period='4'.
        clearButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                subjectSpinner4.setSelection(0);
                learningEditText4.getText().clear();
                activityEdit4.getText().clear();
                period4=4;
                clearButton4.setEnabled(false);
                clearButton4.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String sy=" DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '"+period4+"')";
                database.execSQL(sy);

            }
        });

        // Clears period five's inputs, deletes its newest row and resets its save counter.
        clearButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                subjectSpinner5.setSelection(0);
                // Emptying a non-empty field runs its text watcher, which enables save five again,
                // so after a clear the button is live even though the fields are now empty; the
                // save checks still reject blanks.
                learningEditText5.getText().clear();
                activityEdit5.getText().clear();
                period5=5;
                clearButton5.setEnabled(false);
                clearButton5.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Period five is 5, so the DELETE matches period='5', the text its INSERT bound.
                String sy=" DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '"+period5+"')";
                database.execSQL(sy);
                // Resetting the counter makes the next valid save take the INSERT branch, since
                // the row it would update was just deleted.
                saveCount5=0;

            }
        });

        // Clears period six's inputs and deletes its newest row, matching period='6'.
        clearButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                subjectSpinner6.setSelection(0);
                learningEditText6.getText().clear();
                activityEdit6.getText().clear();
                period6=6;
                clearButton6.setEnabled(false);
                clearButton6.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String sy=" DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '"+period6+"')";
                database.execSQL(sy);

            }
        });

        // Clears period seven's inputs and deletes its newest row, matching period='7'.
        clearButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                subjectSpinner7.setSelection(0);
                learningEditText7.getText().clear();
                activityEdit7.getText().clear();
                period7=7;
                clearButton7.setEnabled(false);
                clearButton7.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String sy=" DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '"+period7+"')";
                database.execSQL(sy);

            }
        });

        // Clears period eight's inputs and deletes its newest row, matching period='8'.
        clearButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                subjectSpinner8.setSelection(0);
                learningEditText8.getText().clear();
                activityEdit8.getText().clear();
                period8=8;
                clearButton8.setEnabled(false);
                clearButton8.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String sy=" DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '"+period8+"')";
                database.execSQL(sy);

            }
        });
    }

}
