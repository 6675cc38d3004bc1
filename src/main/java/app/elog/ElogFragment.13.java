/*
 * Wires up part of a daily e-log screen. For periods 7 and 8, a subject spinner, a
 * learning-engagement field and an activity field feed a save button that writes one add_elog row
 * per period. For all eight periods, a clear button resets the inputs and removes or blanks the
 * newest add_elog row stored for that period. Selections and edits turn the save button back on, a
 * valid save grays it and enables the clear button, and clearing grays the clear button again. The
 * save counters link the steps: the first valid save inserts, later saves update that row, and
 * clearing period 7 or 8 sets the counter back so the next save inserts anew.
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

public class ElogFragment extends Fragment {
    /**
     * Texts read from the period 7 and 8 fields on each save, plus the chosen subject names; the
     * insert and update statements bind the trimmed learningEngageText and activityText values as
     * parameters.
     */
    String date, day, learningEngageText7,learningEngageText8
            ,activityText7,activityText8,escapedLearning7,escapedLearning8,escapedActivity7,escapedActivity8
            ,subjectName6,subjectName7,subjectName8;
    /**
     * saveCount7 and saveCount8 start at 0 and are reset to 0 by the clear buttons of periods 7 and 8.
     */
    int userId,roleId,gradeId,sectionId,period1,period2, period3,period4,period5,period6,period7
            ,period8,saveCount7, saveCount8,subjectId7, subjectId8;
    /**
     * Each period n has a learning field and an activity field: periods 1 and 2 use activity1 and
     * activity2, and periods 3 to 8 use activityEditN.
     */
    EditText activity1,activity2,
            learningEditText1,learningEditText2,learningEditText3,learningEditText4,learningEditText5,
            learningEditText6,activityEdit3,activityEdit4,activityEdit5,activityEdit6,activityEdit7,
            activityEdit8,learningEditText7,learningEditText8;

    AppCompatButton saveButton7,saveButton8,saveButton12;
    /**
     * Clear buttons for all eight periods; here only periods 7 and 8 get enabled, after a
     * successful save, while every clear handler disables its own button.
     */
    AppCompatButton clearButton1,clearButton2,clearButton3,clearButton4,clearButton5,clearButton6,
            clearButton7,clearButton8;

    /**
     * Parallel lists indexed by spinner position: the selection listeners read both at the same
     * index, so they must keep the same length and order.
     */
    ArrayList<String> subjectNames = new ArrayList<>();
    ArrayList<Integer> subjectIds = new ArrayList<>();

    /**
     * In every spinner, selected item id 0 stands for no subject chosen; the save checks and the
     * clear handlers both rely on that entry.
     */
    Spinner subjectSpinner1,subjectSpinner2,subjectSpinner3,subjectSpinner4, subjectSpinner5, subjectSpinner6, subjectSpinner7, subjectSpinner8 ;

    DatabaseHelper dbHelper;
    /**
     * Shared by the save and clear handlers; the clear handlers call execSQL on it without opening
     * it, so it must already hold an open database when they run.
     */
    SQLiteDatabase database;

    // Sets up the subject spinners and text fields of periods 7 and 8, their save buttons,
    // and the clear buttons of all eight periods.
    public void setupListeners3(){
        // Built over the subjectNames list itself, so a spinner position is also an index into
        // subjectIds.
        ArrayAdapter<String> subject7 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner7.setAdapter(subject7);
        subjectSpinner7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)

            {
                // Runs for any selection, position 0 included, so save becomes clickable before a
                // real subject is picked; the save click checks the selection again before
                // writing.
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // Name and id come from the same index; for example, position 2 gives
                // subjectNames.get(2) and subjectIds.get(2), which the save statements write as
                // subject and subjectid.
                subjectName7 = subjectNames.get(position);
                subjectId7 = subjectIds.get(position);
            }
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        ArrayAdapter<String> subjectWise8 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner8.setAdapter(subjectWise8);
        subjectSpinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)

            {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                subjectName8 = subjectNames.get(position);
                subjectId8 = subjectIds.get(position);

            }
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Any edit in a period 7 or 8 field turns that period's save button back on after a save
        // grayed it, and leaves the cursor visible only in the field being edited.
        learningEditText7.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                learningEditText7.setCursorVisible(true);
                activityEdit7.setCursorVisible(false);

            }

            public void afterTextChanged(Editable s) {
            }
        });

        learningEditText8.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                learningEditText8.setCursorVisible(true);
                activityEdit8.setCursorVisible(false);
            }

            public void afterTextChanged(Editable s) {
            }
        });

        activityEdit7.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                learningEditText7.setCursorVisible(false);
                activityEdit7.setCursorVisible(true);
            }

            public void afterTextChanged(Editable s) {
            }
        });

        activityEdit8.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                learningEditText8.setCursorVisible(false);
                activityEdit8.setCursorVisible(true);
            }

            public void afterTextChanged(Editable s) {
            }
        });

        saveButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Period is stored as the text "7" through String.valueOf, and the update and
                // delete lookups compare the period column with that same text.
                period7 = 7;
                // Trimming means a field holding only spaces counts as empty and fails the check
                // below.
                learningEngageText7 = learningEditText7.getText().toString().trim();
                escapedLearning7 = learningEngageText7.replace("'", "''");
                activityText7 = activityEdit7.getText().toString().trim();
                escapedActivity7 = activityText7.replace("'", "''");
                // The three checks are independent ifs, so one click flags every missing input at
                // once rather than stopping at the first.
                if (escapedLearning7.isEmpty()) {
                    learningEditText7.setError(X(R.string.le_err));
                }

                if (escapedActivity7.isEmpty()) {
                    activityEdit7.setError(X(R.string.ac_err));
                }


                // With an ArrayAdapter, the item id equals the position, so id 0 means the first
                // list entry is selected, and it is treated as no subject.
                if (subjectSpinner7.getSelectedItemId() == 0) {
                    TextView selectErrorText7 = (TextView) subjectSpinner7.getSelectedView();
                    // Changes only the row view the spinner is showing; the matching subjectNames
                    // entry keeps its text.
                    selectErrorText7.setText("Please select subject");
                    selectErrorText7.setTextColor(Color.RED);

                }

                // Writing happens only when all three checks pass, so an invalid click changes
                // neither the table nor saveCount7.
                if (subjectSpinner7.getSelectedItemId() != 0 && !escapedLearning7.isEmpty() && !escapedActivity7.isEmpty()) {
                    // A new helper is created on every valid save, and openDatabase and
                    // createAddElogTable run before any statement uses database.
                    dbHelper = new DatabaseHelper(m());

                    openDatabase();
                    createAddElogTable();

                    // The first save inserts the row, later saves update it
                    saveCount7 = saveCount7+1;
                    // Trace: the first valid click takes saveCount7 from 0 to 1 and inserts. The
                    // next valid click makes it 2 and takes the update branch. After clearButton7
                    // sets it back to 0, the following click inserts again.
                    if ( saveCount7 == 1) {
                        // Eleven placeholders are bound in column order; the user, role, grade,
                        // section, period and subject ids are passed as strings.
                        String addElogData7 = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(addElogData7, new Object[]{
                                String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId),
                                date, day, String.valueOf(period7), subjectName7, String.valueOf(subjectId7),
                                learningEngageText7, activityText7});
                    }else if(saveCount7>=1){
                        // Only the newest add_elog row whose period equals "7", the one the insert
                        // wrote, takes the new subject and texts.
                        String updateElog7 = " UPDATE " + "add_elog" + " SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = ?)";
                        database.execSQL(updateElog7, new Object[]{
                                subjectName7, String.valueOf(subjectId7), learningEngageText7, activityText7, String.valueOf(period7)});
                    }

                    // After a write, save stays gray until the next edit or selection, and clear
                    // becomes available so this period's row can be removed.
                    saveButton7.setEnabled(false);
                    saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    learningEditText7.setCursorVisible(false);
                    activityEdit7.setCursorVisible(false);
                    clearButton7.setEnabled(true);
                    clearButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }

            }
        });

        saveButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Period 8 mirrors period 7 step for step; only the fields, the counter and the
                // period text "8" differ.
                period8 = 8;
                learningEngageText8 = learningEditText8.getText().toString().trim();
                escapedLearning8 = learningEngageText8.replace("'", "''");
                activityText8 = activityEdit8.getText().toString().trim();
                escapedActivity8 = activityText8.replace("'", "''");
                if (escapedLearning8.isEmpty()) {
                    learningEditText8.setError(X(R.string.le_err));
                }

                if (escapedActivity8.isEmpty()) {
                    activityEdit8.setError(X(R.string.ac_err));
                }


                // Same no-subject check as period 7: id 0 overwrites the shown spinner text with a
                // red prompt.
                if (subjectSpinner8.getSelectedItemId() == 0) {
                    TextView selectErrorText8 = (TextView) subjectSpinner8.getSelectedView();
                    selectErrorText8.setText("Please select subject");
                    selectErrorText8.setTextColor(Color.RED);

                }

                // Example: a chosen subject, both texts filled and saveCount8 at 0 lead to the
                // insert; a second valid click with the count at 1 goes to the update.
                if (subjectSpinner8.getSelectedItemId() != 0 && !escapedLearning8.isEmpty() && !escapedActivity8.isEmpty()) {

                    dbHelper = new DatabaseHelper(m());

                    openDatabase();
                    createAddElogTable();

                    // The first save inserts the row, later saves update it
                    saveCount8 = saveCount8+1;
                    // Same rule as period 7: the first valid save inserts a row with period "8",
                    // and later saves update the newest row with that period, the one it wrote.
                    if (saveCount8 == 1) {
                        String addElogData8 = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(addElogData8, new Object[]{
                                String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId),
                                date, day, String.valueOf(period8), subjectName8, String.valueOf(subjectId8),
                                learningEngageText8, activityText8});
                    }else if(saveCount8>=1){
                        String updateElog8 = " UPDATE " + "add_elog" + " SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = ?)";
                        database.execSQL(updateElog8, new Object[]{
                                subjectName8, String.valueOf(subjectId8), learningEngageText8, activityText8, String.valueOf(period8)});
                    }

                    // Same button and cursor reset as after a period 7 save.
                    saveButton8.setEnabled(false);
                    saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    learningEditText8.setCursorVisible(false);
                    activityEdit8.setCursorVisible(false);
                    clearButton8.setEnabled(true);
                    clearButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }

            }
        });

        // Period 1's clear keeps its add_elog row and blanks the subject, subjectid and text
        // columns of the newest period "1" row; it also grays saveButton12.
        clearButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the spinner to the id-0 entry that the save checks treat as no subject.
                subjectSpinner1.setSelection(0);
                learningEditText1.getText().clear();
                activity1.getText().clear();
                period1 = 1;
                clearButton1.setEnabled(false);
                clearButton1.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // period1 is concatenated into the SQL as the quoted literal '1', matching the
                // text form written by String.valueOf on insert.
                String updateElog1 = " UPDATE add_elog SET subject = '', subjectid = '', learningengage = '', activity = '' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period1 + "')";
                database.execSQL(updateElog1);
                saveButton12.setEnabled(false);
                saveButton12.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

            }
        });

        // Periods 2 to 8 clear the same way: reset the spinner and both fields, gray the clear
        // button, then delete the newest add_elog row for that period.
        clearButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner2.setSelection(0);
                learningEditText2.getText().clear();
                activity2.getText().clear();
                period2 = 2;
                clearButton2.setEnabled(false);
                clearButton2.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // This deletes only the newest add_elog row whose period is "2", the one from this
                // screen.
                String deleteElog2 = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period2 + "')";
                database.execSQL(deleteElog2);

            }
        });

        // Same steps as period 2, using activityEdit3 and the period text '3'.
        clearButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner3.setSelection(0);
                learningEditText3.getText().clear();
                activityEdit3.getText().clear();
                period3 = 3;
                clearButton3.setEnabled(false);
                clearButton3.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String deleteElog3 = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period3 + "')";
                database.execSQL(deleteElog3);

            }
        });

        // Same steps as period 2, for period 4.
        clearButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner4.setSelection(0);
                learningEditText4.getText().clear();
                activityEdit4.getText().clear();
                period4 = 4;
                clearButton4.setEnabled(false);
                clearButton4.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String deleteElog4 = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period4 + "')";
                database.execSQL(deleteElog4);

            }
        });

        // Same steps as period 2, for period 5.
        clearButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner5.setSelection(0);
                learningEditText5.getText().clear();
                activityEdit5.getText().clear();
                period5 = 5;
                clearButton5.setEnabled(false);
                clearButton5.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String deleteElog5 = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period5 + "')";
                database.execSQL(deleteElog5);

            }
        });
        // Same steps as period 2, for period 6.
        clearButton6.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                subjectSpinner6.setSelection(0);
                learningEditText6.getText().clear();
                activityEdit6.getText().clear();
                period6 = 6;
                clearButton6.setEnabled(false);
                clearButton6.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String deleteElog6 = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period6 + "')";
                database.execSQL(deleteElog6);

            }
        });
        // Period 7's clear also affects the save flow: besides deleting the row, it puts
        // saveCount7 back to 0.
        clearButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the selection moves, the period 7 selection listener runs, turns saveButton7
                // back on and stores the first entry's name and id.
                subjectSpinner7.setSelection(0);
                learningEditText7.getText().clear();
                activityEdit7.getText().clear();
                period7 = 7;
                clearButton7.setEnabled(false);
                clearButton7.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Deletes the row that the period 7 insert wrote, found as the highest id whose
                // period is '7'.
                String deleteElog7 = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period7 + "')";
                database.execSQL(deleteElog7);
                // Setting the counter to 0 after the delete makes the next valid save take the
                // insert branch and write a fresh row rather than run an update.
                saveCount7 = 0;

            }
        });
        clearButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner8.setSelection(0);
                learningEditText8.getText().clear();
                activityEdit8.getText().clear();
                period8 = 8;
                clearButton8.setEnabled(false);
                clearButton8.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String deleteElog8 = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period8 + "')";
                // Deletes the newest row whose period is '8', the one the period 8 insert wrote.
                database.execSQL(deleteElog8);
                // With the count back at 0, the next valid period 8 save inserts a new row instead
                // of updating.
                saveCount8 = 0;

            }
        });

    }

}
