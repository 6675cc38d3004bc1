/*
 * Drives the period rows of an elog entry form, where each period from 1 to 9 has a subject
 * spinner, an engagement text box, an activity text box and a clear button. setupListeners3()
 * attaches adapters and listeners for periods 6 to 9 and clear handlers for periods 1 to 9. The
 * view fields must therefore be bound, and subjectNames and subjectIds filled, before it runs.
 * Editing a box or picking a subject turns on that period's save button, and a valid save writes
 * an add_elog row through the shared database field and turns on the clear button. Per-period save
 * counters decide between insert and update, and a clear blanks or deletes the newest row for its
 * period.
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

// Fragment for the elog entry form. This part holds the view fields and wires up
// the subject spinners, the text watchers and the save and clear buttons.
// openDatabase() and createAddElogTable() are declared in the rest of the class.
public class ElogEntryFragment extends Fragment {
    /*Declare id variables*/
    int userId,roleId,gradeId,sectionId;

    /*Declare int variables for period numbers*/
    int period1Number,period2Number,period3,period4,period5;
    /**
     * Each save and clear handler for periods 6 to 9 sets its field to that fixed number (6, 7, 8
     * or 9) just before building SQL, so the value bound or concatenated is never the default 0.
     */
    int period6,period7,period8,period9;
    /**
     * Trimmed engagement texts for periods 6 to 9, read on each save click; these strings, not the
     * escaped copies, are what the INSERT and UPDATE bind.
     */
    String learningEngageText6,learningEngageText7,learningEngageText8,learningEngageText9;
    /**
     * Copies of the engagement texts with every single quote doubled, for example it's becomes
     * it''s; the save handlers test these copies for emptiness.
     */
    String escapedEngagement5,escapedEngagement6,escapedEngagement7,engagement8Escaped,escapedEngagement9;

    /**
     * Trimmed activity texts for periods 7 to 9, bound into the SQL; period 6 keeps its trimmed
     * activity in rawActivity6.
     */
    String activityText7,activityText8,activityText9;
    /**
     * Quote-doubled copies of the activity texts, which the save handlers use to decide whether
     * the activity box was left empty.
     */
    String escapedActivity6,escapedActivity7,escapedActivity8,escapedActivity9;
    /*Save click count: the first save inserts the row, later saves update it*/
    int saveCount6 = 0, saveCount7 = 0, saveCount8 = 0, saveCount9 = 0;
    /*Get Date and Day*/
    String date,day;
    /*Declare Array List for Subject*/
    ArrayList<String> subjectNames = new ArrayList<>();
    /**
     * Parallel to subjectNames: one spinner position indexes both lists, so they must keep the
     * same length and order. The entry at position 0 is the one the save handlers treat as no
     * subject chosen.
     */
    ArrayList<Integer> subjectIds = new ArrayList<>();
    /*Declare SQLite database Variables*/
    DatabaseHelper dbHelper;
    /**
     * Shared by every save and clear handler; each save builds a new dbHelper and calls
     * openDatabase() then createAddElogTable() before it executes SQL on this handle.
     */
    SQLiteDatabase database;
    /**
     * A clear button resets its period's spinner and text boxes, changes the newest add_elog row
     * for that period, then disables and greys itself; the save handlers for 6 to 9 turn their
     * clear button back on after a write.
     */
    AppCompatButton clearPeriod1Button,clearPeriod2Button,clearPeriod3Button,clearPeriod4Button;
    AppCompatButton clearPeriod5Button,clearPeriod6Button,clearPeriod7Button,clearPeriod8Button;
    AppCompatButton clearPeriod9Button;


    /**
     * Save button for period 1; the period 1 clear handler disables it and gives it the grey
     * background.
     */
    AppCompatButton saveButton1;

    /**
     * Filled from subjectIds at the spinner's selected position and passed to the subjectid column
     * as text through String.valueOf.
     */
    int subjectId6,subjectId7,subjectId8,subjectId9;

    /**
     * Trimmed period 6 activity text, bound as-is into the INSERT or UPDATE; its quote-doubled
     * copy sits in escapedActivity6.
     */
    String rawActivity6;
    /**
     * Label of the entry last reported by the matching spinner, written to the subject column.
     */
    String subjectName6,subjectName7,subjectName8,subjectName9;

    /**
     * Wires the subject spinners, text watchers and save buttons of periods 6 to 9, and the clear
     * buttons of periods 1 to 9. Every view, button and spinner it touches must already be
     * assigned, or the first call on it throws NullPointerException. Each adapter is built over
     * subjectNames itself, so the list should hold its entries by the time this runs.
     */
    public void setupListeners3()
    {
        // The layout resource is each row's view, so its root must be a TextView: ArrayAdapter
        // fills it with the name, and the save handler later casts getSelectedView() to TextView.
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(t(),R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner6.setAdapter(spinnerArrayAdapter);
        // Any pick, including position 0, enables save and records that entry's name and id;
        // rejecting position 0 is left to the save handler.
        subjectSpinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // The same position indexes both lists; position 2, for example, yields the third
                // name and the third id.
                subjectName6 = subjectNames.get(position);
                subjectId6 = subjectIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Periods 7, 8 and 9 repeat the period 6 wiring, each with its own adapter over the same
        // subjectNames list and its own save button and subject fields.
        ArrayAdapter spinnerArrayAdapter7 = new ArrayAdapter(t(),R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner7.setAdapter(spinnerArrayAdapter7);
        subjectSpinner7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                subjectName7 = subjectNames.get(position);
                subjectId7 = subjectIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter spinnerArrayAdapter8 = new ArrayAdapter(t(),R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner8.setAdapter(spinnerArrayAdapter8);
        subjectSpinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                subjectName8 = subjectNames.get(position);
                subjectId8 = subjectIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter spinnerArrayAdapter9 = new ArrayAdapter(t(),R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner9.setAdapter(spinnerArrayAdapter9);
        subjectSpinner9.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton9.setEnabled(true);
                saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape));
                subjectName9 = subjectNames.get(position);
                subjectId9 = subjectIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });




        // Any change to the engagement text enables save again, so text edited after a save can be
        // written once more; the visible cursor moves to this box and leaves the activity box.
        editSix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editSix.setCursorVisible(true);
                period6ActivityEditText.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same behavior for period 7: the edit enables saveButton7 and keeps the cursor in the
        // engagement box.
        editSeven.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editSeven.setCursorVisible(true);
                period7ActivityEditText.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same behavior for period 8, enabling saveButton8.
        editEight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editEight.setCursorVisible(true);
                period8ActivityEditText.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same behavior for period 9, enabling saveButton9.
        editNine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton9.setEnabled(true);
                saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editNine.setCursorVisible(true);
                period9ActivityEditText.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Mirror of the engagement watchers: typing in an activity box enables its period's save
        // button and moves the visible cursor into the activity box.
        period6ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editSix.setCursorVisible(false);
                period6ActivityEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        period7ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editSeven.setCursorVisible(false);
                period7ActivityEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        period8ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editEight.setCursorVisible(false);
                period8ActivityEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        period9ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton9.setEnabled(true);
                saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editNine.setCursorVisible(false);
                period9ActivityEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //Period 6
        saveButton6.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Set before the SQL so the period column receives the text "6" in both the INSERT
                // and the UPDATE lookup.
                period6 = 6;
                // Both boxes are trimmed, so input made only of spaces counts as empty.
                learningEngageText6 = editSix.getText().toString().trim();
                // Doubling quotes never turns a non-empty string empty or an empty one non-empty,
                // so the checks below give the same result as for the trimmed text.
                escapedEngagement6 = learningEngageText6.replace("'", "''");
                rawActivity6 = period6ActivityEditText.getText().toString().trim();
                escapedActivity6 = rawActivity6.replace("'", "''");
                // The three checks run independently, so a single click flags every missing input
                // rather than only the first.
                if (escapedEngagement6.isEmpty())
                {
                    editSix.setError(X(R.string.le_err));
                }
                if (escapedActivity6.isEmpty())
                {
                    period6ActivityEditText.setError(X(R.string.ac_err));
                }
                // ArrayAdapter reports an item's position as its id, so id 0 means the first
                // subject entry is selected, and that counts as no subject.
                if (subjectSpinner6.getSelectedItemId() == 0)
                {
                    // Writes the prompt into the selected row's view only; the adapter's data and
                    // the spinner's selection are left as they were.
                    TextView textview = (TextView) subjectSpinner6.getSelectedView();
                    textview.setText("Please select subject");
                    textview.setTextColor(Color.RED);
                }
                // Writes only when all three checks passed; for example a chosen subject with an
                // empty activity box writes nothing and leaves saveCount6 unchanged.
                if (!(subjectSpinner6.getSelectedItemId() == 0 || escapedEngagement6.isEmpty() || escapedActivity6.isEmpty()))
                {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    String sql;
                    // Incremented before the branch, so the first valid save sees 1 and inserts,
                    // and the second sees 2 and takes the update branch.
                    saveCount6++;
                    if (saveCount6 == 1)
                    {
                        // All eleven values are passed as strings through String.valueOf, so the
                        // ids and the period arrive as text, for example period 6 as "6".
                        sql = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(sql, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period6), subjectName6, String.valueOf(subjectId6), learningEngageText6, rawActivity6});
                    }
                    else if (saveCount6 >= 1)
                    {
                        // Later saves rewrite subject, subjectid and both texts in the newest row
                        // whose period column equals the bound text, for example "6": the row the
                        // insert wrote. User, role, grade, section, date and day keep its values.
                        sql = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(sql, new Object[]{subjectName6, String.valueOf(subjectId6), learningEngageText6, rawActivity6, String.valueOf(period6)});
                    }
                    // After a write, save is disabled and greyed until an edit or a subject pick
                    // enables it again, both cursors are hidden, and period 6's clear button
                    // becomes usable.
                    saveButton6.setEnabled(false);
                    saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    editSix.setCursorVisible(false);
                    period6ActivityEditText.setCursorVisible(false);
                    clearPeriod6Button.setEnabled(true);
                    clearPeriod6Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });
        //Period 7

        saveButton7.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same flow as period 6: validate the three inputs, insert on the first valid save
                // and update on later ones, binding the period text "7".
                period7 = 7;
                learningEngageText7 = editSeven.getText().toString().trim();
                escapedEngagement7 = learningEngageText7.replace("'", "''");
                activityText7 = period7ActivityEditText.getText().toString().trim();
                escapedActivity7 = activityText7.replace("'", "''");
                if (escapedEngagement7.isEmpty())
                {
                    editSeven.setError(X(R.string.le_err));
                }
                if (escapedActivity7.isEmpty())
                {
                    period7ActivityEditText.setError(X(R.string.ac_err));
                }
                if (subjectSpinner7.getSelectedItemId() == 0)
                {
                    TextView textview = (TextView) subjectSpinner7.getSelectedView();
                    textview.setText("Please select subject");
                    textview.setTextColor(Color.RED);
                }
                if (!(subjectSpinner7.getSelectedItemId() == 0 || escapedEngagement7.isEmpty() || escapedActivity7.isEmpty()))
                {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    String sql;
                    // Counts valid saves for period 7; 1 selects the INSERT and any higher count
                    // selects the UPDATE of the newest period 7 row.
                    saveCount7++;
                    if (saveCount7 == 1)
                    {
                        sql = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(sql, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period7), subjectName7, String.valueOf(subjectId7), learningEngageText7, activityText7});
                    }
                    else if (saveCount7 >= 1)
                    {
                        sql = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(sql, new Object[]{subjectName7, String.valueOf(subjectId7), learningEngageText7, activityText7, String.valueOf(period7)});
                    }
                    saveButton7.setEnabled(false);
                    saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    editSeven.setCursorVisible(false);
                    period7ActivityEditText.setCursorVisible(false);
                    clearPeriod7Button.setEnabled(true);
                    clearPeriod7Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }

        });

        //Period 8
        saveButton8.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Period 8 tests engagement8Escaped for emptiness; apart from that the flow
                // matches period 6, with the period text "8".
                period8 = 8;
                learningEngageText8 = editEight.getText().toString().trim();
                engagement8Escaped = learningEngageText8.replace("'", "''");
                activityText8 = period8ActivityEditText.getText().toString().trim();
                escapedActivity8 = activityText8.replace("'", "''");
                if (engagement8Escaped.isEmpty())
                {
                    editEight.setError(X(R.string.le_err));
                }
                if (escapedActivity8.isEmpty())
                {
                    period8ActivityEditText.setError(X(R.string.ac_err));
                }
                if (subjectSpinner8.getSelectedItemId() == 0)
                {
                    TextView textview = (TextView) subjectSpinner8.getSelectedView();
                    textview.setText("Please select subject");
                    textview.setTextColor(Color.RED);
                }
                if (!(subjectSpinner8.getSelectedItemId() == 0 || engagement8Escaped.isEmpty() || escapedActivity8.isEmpty()))
                {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    String sql;
                    // Counts valid saves for period 8; the first inserts and each later one
                    // rewrites the newest period 8 row.
                    saveCount8++;
                    if (saveCount8 == 1)
                    {
                        sql = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(sql, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period8), subjectName8, String.valueOf(subjectId8), learningEngageText8, activityText8});
                    }
                    else if (saveCount8 >= 1)
                    {
                        sql = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(sql, new Object[]{subjectName8, String.valueOf(subjectId8), learningEngageText8, activityText8, String.valueOf(period8)});
                    }
                    saveButton8.setEnabled(false);
                    saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    editEight.setCursorVisible(false);
                    period8ActivityEditText.setCursorVisible(false);
                    clearPeriod8Button.setEnabled(true);
                    clearPeriod8Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });

        //Period 9

        saveButton9.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Period 9 follows the same sequence of validation, then insert or update, then
                // toggling the buttons, with the period text "9".
                period9 = 9;
                learningEngageText9 = editNine.getText().toString().trim();
                escapedEngagement9 = learningEngageText9.replace("'", "''");
                activityText9 = period9ActivityEditText.getText().toString().trim();
                escapedActivity9 = activityText9.replace("'", "''");
                if (escapedEngagement9.isEmpty())
                {
                    editNine.setError(X(R.string.le_err));
                }
                if (escapedActivity9.isEmpty())
                {
                    period9ActivityEditText.setError(X(R.string.ac_err));
                }
                if (subjectSpinner9.getSelectedItemId() == 0)
                {
                    TextView textview = (TextView) subjectSpinner9.getSelectedView();
                    textview.setText("Please select subject");
                    textview.setTextColor(Color.RED);
                }
                if (!(subjectSpinner9.getSelectedItemId() == 0 || escapedEngagement9.isEmpty() || escapedActivity9.isEmpty()))
                {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    String sql;
                    // The first valid save for period 9 inserts; later ones update the newest row
                    // whose period is "9".
                    saveCount9++;
                    if (saveCount9 == 1)
                    {
                        sql = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(sql, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period9), subjectName9, String.valueOf(subjectId9), learningEngageText9, activityText9});
                    }
                    else if (saveCount9 >= 1)
                    {
                        sql = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(sql, new Object[]{subjectName9, String.valueOf(subjectId9), learningEngageText9, activityText9, String.valueOf(period9)});
                    }
                    // Once written, period 9 waits for an edit or subject pick before it can be
                    // saved again, and its clear button is enabled.
                    saveButton9.setEnabled(false);
                    saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    editNine.setCursorVisible(false);
                    period9ActivityEditText.setCursorVisible(false);
                    clearPeriod9Button.setEnabled(true);
                    clearPeriod9Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });


        //Clear Period 1
        clearPeriod1Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Returning the spinner to position 0 puts it back on the entry the save check
                // treats as no subject.
                subjectSpinner1.setSelection(0);
                editOne.getText().clear();
                period1ActivityEditText.getText().clear();
                period1Number = 1;
                clearPeriod1Button.setEnabled(false);
                clearPeriod1Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Period 1 keeps its newest row and sets the subject, subjectid, learningengage
                // and activity columns to empty strings. The period number is concatenated in as
                // the quoted text '1', so it matches rows stored with the text "1".
                String sql = " UPDATE add_elog SET subject = '', subjectid = '', learningengage = '', activity = '' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period1Number + "')";
                database.execSQL(sql);
                // After this clear, both buttons for period 1 are disabled and grey.
                saveButton1.setEnabled(false);
                saveButton1.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
            }
        });
        //Clear Period 2
        clearPeriod2Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                subjectSpinner2.setSelection(0);
                editTwo.getText().clear();
                period2ActivityEditText.getText().clear();
                period2Number = 2;
                clearPeriod2Button.setEnabled(false);
                clearPeriod2Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Periods 2 to 9 delete the newest row for their period outright. If no row has
                // that period, MAX(id) is NULL, id = NULL matches nothing, and no row is removed.
                String sql = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '"+period2Number+"')";
                database.execSQL(sql);


            }
        });
        //Clear Period 3
        clearPeriod3Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                subjectSpinner3.setSelection(0);
                editThree.getText().clear();
                period3ActivityEditText.getText().clear();
                // Set right before the SQL is built, so the concatenated string carries '3'.
                period3 = 3;
                clearPeriod3Button.setEnabled(false);
                clearPeriod3Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String sql = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '"+period3+"')";
                database.execSQL(sql);

            }
        });
        //Clear Period 4
        clearPeriod4Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                subjectSpinner4.setSelection(0);
                editFour.getText().clear();
                period4ActivityEditText.getText().clear();
                // Same reset as period 3, deleting the newest row whose period is '4'.
                period4 = 4;
                clearPeriod4Button.setEnabled(false);
                clearPeriod4Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String sql = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '"+period4+"')";
                database.execSQL(sql);
            }
        });
        //Clear Period 5
        clearPeriod5Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                subjectSpinner5.setSelection(0);
                editFive.getText().clear();
                period5ActivityEditText.getText().clear();
                // Same reset for period 5, deleting the newest row whose period is '5'.
                period5 = 5;
                clearPeriod5Button.setEnabled(false);
                clearPeriod5Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String sql = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '"+period5+"')";
                database.execSQL(sql);
            }
        });


        //Clear Period 6
        clearPeriod6Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                subjectSpinner6.setSelection(0);
                // Emptying non-empty boxes fires the period 6 text watchers, which enable
                // saveButton6 again, so the save button is active once the clear finishes.
                editSix.getText().clear();
                period6ActivityEditText.getText().clear();
                period6 = 6;
                clearPeriod6Button.setEnabled(false);
                clearPeriod6Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Removes the newest add_elog row whose period is '6'. period6 is always 6 here, so the
                // quoted text matches the "6" bound at insert.
                String sql = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '"+period6+"')";
                database.execSQL(sql);
                // Set back to zero so the next valid save inserts a new row instead of updating,
                // because the newest period 6 row has just been deleted.
                saveCount6 = 0;
            }
        });
        //Clear Period 7
        clearPeriod7Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                subjectSpinner7.setSelection(0);
                editSeven.getText().clear();
                period7ActivityEditText.getText().clear();
                period7 = 7;
                clearPeriod7Button.setEnabled(false);
                clearPeriod7Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Deletes the newest row whose period is '7', using the same MAX(id) lookup as the
                // other clears.
                String sql = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '"+period7+"')";
                database.execSQL(sql);
            }
        });
        //Clear Period 8
        clearPeriod8Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                subjectSpinner8.setSelection(0);
                editEight.getText().clear();
                period8ActivityEditText.getText().clear();
                period8 = 8;
                clearPeriod8Button.setEnabled(false);
                clearPeriod8Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Deletes the newest row whose period is '8'.
                String sql = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '"+period8+"')";
                database.execSQL(sql);
            }
        });
        //Clear Period 9
        clearPeriod9Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                subjectSpinner9.setSelection(0);
                editNine.getText().clear();
                period9ActivityEditText.getText().clear();
                period9 = 9;
                clearPeriod9Button.setEnabled(false);
                clearPeriod9Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Deletes the newest row whose period is '9'.
                String sql = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '"+period9+"')";
                database.execSQL(sql);
            }
        });
    }

    /**
     * Engagement boxes for periods 1 to 9; for 6 to 9, the watchers move the visible cursor
     * between each box and its period's activity box.
     */
    EditText editOne;
    EditText editTwo;
    EditText editThree;
    EditText editFour;
    EditText editFive;
    EditText editSix;
    EditText editSeven;
    EditText editEight;
    EditText editNine;

    /**
     * Activity boxes, paired by number with the engagement boxes above; the clear handlers empty
     * both boxes of a period together.
     */
    EditText period1ActivityEditText,period2ActivityEditText,period3ActivityEditText,period4ActivityEditText,period5ActivityEditText;
    EditText period6ActivityEditText,period7ActivityEditText,period8ActivityEditText,period9ActivityEditText;
    /**
     * Save buttons for periods 6 to 9, enabled by the watchers and spinner picks and disabled
     * after each successful write.
     */
    AppCompatButton saveButton6,saveButton7,saveButton8,saveButton9;
    /**
     * Subject spinners for periods 1 to 9; each clear handler resets its own spinner to position
     * 0.
     */
    Spinner subjectSpinner1,subjectSpinner2,subjectSpinner3,subjectSpinner4,subjectSpinner5;
    Spinner subjectSpinner6,subjectSpinner7,subjectSpinner8,subjectSpinner9;


}
