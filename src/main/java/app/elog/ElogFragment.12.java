/*
 * Wires the subject pickers, text fields and save and clear buttons for periods six to eight of a
 * daily log, plus the clear buttons for periods one to eight, and stores each period's entry as a
 * row of the add_elog table. A spinner pick or any edit turns that period's save button on. Save
 * checks that a subject and both texts are present, then inserts a row on the first save and
 * updates the newest row for that period on later saves, as counted by saveCount6 to saveCount8.
 * Clear empties the period's widgets and deletes its newest row (for period one it blanks that row
 * instead); for periods six to eight it also resets the counter so the next save inserts again.
 * Every handler reads shared fields (user, role, grade, section, date, day, the parallel subject
 * lists and the database handle), so they must hold usable values before a button is pressed.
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

/**
 * Holds the widgets and per-period state that the listeners installed by setupListeners2 read and
 * write. Each period N has its own spinner, two text fields and buttons, matched by the number in
 * their names, except that periods one and two name their activity fields activity1 and activity2.
 */
public class ElogFragment extends Fragment {
    /**
     * Parallel lists: the subject at index i in subjectNames has the id at index i in subjectIds,
     * and spinner positions index both, so the two must keep the same length and order.
     */
    ArrayList<String> subjectNames = new ArrayList<>();
    ArrayList<Integer> subjectIds = new ArrayList<>();
    /**
     * Per-period copies of the selected subject and of the trimmed text from the last save click.
     * The escaped variants double each single quote, so it's becomes it''s; they feed the empty
     * checks, while the statements bind the plain trimmed text. Date and day are bound as they
     * stand into each insert.
     */
    String day, date, subjectName6, subjectName7, subjectName8,
            rawLearning6, escapedLearning6, activityText6, activityEscaped6,
            learningEngageText7, escapedLearning7, activityText7, escapedActivity7,
            learningEngageText8, escapedLearning8, activityText8, escapedActivity8;
    /**
     * Two text fields per period, one for learning engagement and one for the activity; both must
     * be non-empty after trimming for a save to go ahead.
     */
    EditText learningEditText1, learningEditText2, learningEditText3, learningEditText4, learningEditText5, learningEditText6,
            learningEditText7, learningEditText8, activity1, activity2, activityEdit3, activityEdit4, activityEdit5, activityEdit6, activityEdit7, activityEdit8;
    Spinner subjectSpinner1, subjectSpinner2, subjectSpinner3,subjectSpinner4,subjectSpinner5,subjectSpinner6,subjectSpinner7,subjectSpinner8;
    /**
     * subjectIdN caches the id picked in spinner N. periodN is set to N inside that period's
     * handlers just before it is used in SQL, so it reads zero until one of them runs.
     */
    int subjectId6, subjectId7, subjectId8, userId, roleId, gradeId, sectionId, period1, period2, period3,period4,period5, period6 , period7 , period8;
    // Number of times each period was saved: the first save inserts its row, later ones update it
    int saveCount6 = 0, saveCount7 = 0, saveCount8 = 0;
    /**
     * Save buttons exist for periods one, six, seven and eight, and clear buttons for all eight.
     * Enabled state and background are switched together: rounded_shape while active,
     * rounded_shape_grey while off.
     */
    AppCompatButton clearButton1 , clearButton2 , clearButton3 , clearButton4 ,clearButton5, clearButton6 , clearButton7 , clearButton8 , saveButton1, saveButton6 , saveButton7 , saveButton8;
    SQLiteDatabase database;
    DatabaseHelper dbHelper;

    /**
     * Installs every listener below. Call it only after all the view fields it touches are bound,
     * since each is dereferenced here without a check.
     */
    public void setupListeners2() {
        // Each spinner gets its own adapter over the same subjectNames list, so a position means
        // the same subject in all three. ArrayAdapter needs this layout to be a single TextView,
        // and the save handlers rely on that when they cast the selected view.
        ArrayAdapter<String> PeriodAdapter6 = new ArrayAdapter<>(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner6.setAdapter(PeriodAdapter6);

        subjectSpinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // A Spinner also reports its initial selection after layout, so this can run without a
            // tap and enable the save button for position 0.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                // Both lookups use the same position, relying on the parallel lists; a position
                // past the end of subjectIds would throw.
                subjectName6 = subjectNames.get(position);
                subjectId6 = subjectIds.get(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Period seven repeats period six's wiring with its own adapter, button and cached name
        // and id.
        ArrayAdapter<String> PeriodAdapter7 = new ArrayAdapter<>(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner7.setAdapter(PeriodAdapter7);

        subjectSpinner7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName7 = subjectNames.get(position);
                subjectId7 = subjectIds.get(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Period eight repeats the same wiring once more.
        ArrayAdapter<String> PeriodAdapter8 = new ArrayAdapter<>(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner8.setAdapter(PeriodAdapter8);

        subjectSpinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName8 = subjectNames.get(position);
                subjectId8 = subjectIds.get(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Any change to a learning or activity field enables that period's save button, including
        // one made by code. A clear handler emptying a non-empty field fires this too, so the save
        // button can light up again right after a clear.
        learningEditText6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                // The cursor shows only in the field being typed into; the other field of the same
                // period hides it, and a successful save hides both.
                learningEditText6.setCursorVisible(true);
                activityEdit6.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        learningEditText7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText7.setCursorVisible(true);
                activityEdit7.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        learningEditText8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText8.setCursorVisible(true);
                activityEdit8.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Activity watchers mirror the learning watchers, with the cursor rule reversed.
        activityEdit6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText6.setCursorVisible(false);
                activityEdit6.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        activityEdit7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText7.setCursorVisible(false);
                activityEdit7.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        activityEdit8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText8.setCursorVisible(false);
                activityEdit8.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Save flow for period six; periods seven and eight repeat it with their own fields. All
        // three checks run before the combined test, so a single click can flag the subject and
        // both text fields at once.
        saveButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period6 = 6;
                // Text is trimmed first, so input made only of spaces counts as empty and is
                // rejected.
                rawLearning6 = learningEditText6.getText().toString().trim();
                escapedLearning6 = rawLearning6.replace("'", "''");
                activityText6 = activityEdit6.getText().toString().trim();
                activityEscaped6 = activityText6.replace("'", "''");
                // A failed check shows the string resource as the field's error but does not stop
                // the checks after it.
                if(escapedLearning6.isEmpty()){
                    learningEditText6.setError(getString(R.string.le_err));
                }
                if (activityEscaped6.isEmpty()) {
                    activityEdit6.setError(getString(R.string.ac_err));
                }
                // ArrayAdapter ids equal positions, so id 0 is the first list entry. That entry is
                // treated as no subject chosen, and a subject placed there can never be saved.
                if(subjectSpinner6.getSelectedItemId() == 0){
                    // Only the displayed view is relabelled in red. The adapter data is unchanged,
                    // so the next selection redraws the real name.
                    TextView errorText = (TextView) subjectSpinner6.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                // The row is written only when all three checks pass; otherwise nothing touches
                // the database and the counter stays as it was.
                if(subjectSpinner6.getSelectedItemId() != 0 && !escapedLearning6.isEmpty() && !activityEscaped6.isEmpty()){
                // A new helper is built on every successful save. openDatabase and then
                // createAddElogTable run before the statement below uses database.
                dbHelper = new DatabaseHelper(getActivity());
                    openDatabase();
                    createAddElogTable();
                    // The counter is raised before it is tested. From 0, the first save reads 1
                    // and inserts; a second save reads 2 and takes the update branch; a clear sets
                    // it back to 0. The else branch is reached only when the count is 2 or more.
                    saveCount6++;
                    if (saveCount6 == 1) {
                        String focusArea = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        // Eleven placeholders match the eleven listed columns in order. Ids and
                        // the period are bound as decimal text, so period 6 goes in as "6".
                        database.execSQL(focusArea, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period6), subjectName6, String.valueOf(subjectId6), rawLearning6, activityText6});
                    } else if (saveCount6 >= 1) {
                        // Only the newest add_elog row with period 6, the one the insert wrote, is
                        // rewritten, and no other user's, date's or section's.
                        String focusArea = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = ?)";
                        // Parameters follow the SET order, then the period as "6" for the
                        // subquery. User, role, grade, section, date and day keep the values the
                        // insert wrote.
                        database.execSQL(focusArea, new Object[]{subjectName6, String.valueOf(subjectId6), rawLearning6, activityText6, String.valueOf(period6)});
                    }
                    // After a save the button goes grey until the next edit or spinner pick
                    // enables it again, and the clear button is offered.
                    saveButton6.setEnabled(false);
                    saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    learningEditText6.setCursorVisible(false);
                    activityEdit6.setCursorVisible(false);
                    clearButton6.setEnabled(true);
                    clearButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                }
            }
        });
        // Same steps as period six, using saveCount7, period 7 and the seven-numbered widgets.
        saveButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period7 = 7;
                learningEngageText7 = learningEditText7.getText().toString().trim();
                escapedLearning7 = learningEngageText7.replace("'", "''");
                activityText7 = activityEdit7.getText().toString().trim();
                escapedActivity7 = activityText7.replace("'", "''");
                if(escapedLearning7.isEmpty()){
                    learningEditText7.setError(getString(R.string.le_err));
                }
                if (escapedActivity7.isEmpty()) {
                    activityEdit7.setError(getString(R.string.ac_err));
                }
                if(subjectSpinner7.getSelectedItemId() == 0){
                    TextView errorText = (TextView) subjectSpinner7.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                if(subjectSpinner7.getSelectedItemId() != 0  && !escapedLearning7.isEmpty() && !escapedActivity7.isEmpty()){
                dbHelper = new DatabaseHelper(getActivity());
                    openDatabase();
                    createAddElogTable();
                    // saveCount7 decides between insert and update exactly as saveCount6 does: 1
                    // inserts, anything higher updates.
                    saveCount7++;
                    if (saveCount7 == 1) {
                        String focusArea = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(focusArea, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period7), subjectName7, String.valueOf(subjectId7), learningEngageText7, activityText7});
                    } else if (saveCount7 >= 1) {
                        String focusArea = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = ?)";
                        database.execSQL(focusArea, new Object[]{subjectName7, String.valueOf(subjectId7), learningEngageText7, activityText7, String.valueOf(period7)});
                    }
                    saveButton7.setEnabled(false);
                    saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    learningEditText7.setCursorVisible(false);
                    activityEdit7.setCursorVisible(false);
                    clearButton7.setEnabled(true);
                    clearButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                }
            }
        });
        // Same steps again for period eight.
        saveButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period8 = 8;
                learningEngageText8 = learningEditText8.getText().toString().trim();
                escapedLearning8 = learningEngageText8.replace("'", "''");
                activityText8 = activityEdit8.getText().toString().trim();
                escapedActivity8 = activityText8.replace("'", "''");
                if(escapedLearning8.isEmpty()){
                    learningEditText8.setError(getString(R.string.le_err));
                }
                if (escapedActivity8.isEmpty()) {
                    activityEdit8.setError(getString(R.string.ac_err));
                }
                if(subjectSpinner8.getSelectedItemId() == 0){
                    TextView errorText = (TextView) subjectSpinner8.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                if(subjectSpinner8.getSelectedItemId() != 0 && !escapedLearning8.isEmpty() && !escapedActivity8.isEmpty()){
                dbHelper = new DatabaseHelper(getActivity());
                    openDatabase();
                    createAddElogTable();
                    saveCount8++;
                    if (saveCount8 == 1) {
                        String focusArea = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(focusArea, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period8), subjectName8, String.valueOf(subjectId8), learningEngageText8, activityText8});
                    } else if (saveCount8 >= 1) {
                        // The period bound here is "8", so this update and period eight's clear
                        // act on the same newest row.
                        String focusArea = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = ?)";
                        database.execSQL(focusArea, new Object[]{subjectName8, String.valueOf(subjectId8), learningEngageText8, activityText8, String.valueOf(period8)});
                    }
                    saveButton8.setEnabled(false);
                    saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    learningEditText8.setCursorVisible(false);
                    activityEdit8.setCursorVisible(false);
                    clearButton8.setEnabled(true);
                    clearButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                }
            }
        });
        // Period one's clear keeps its row and blanks the subject, subjectid and both texts to
        // empty strings, so the user, date and day columns remain. It also greys saveButton1.
        clearButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 puts the spinner back on the first entry, the one the save checks
                // treat as no subject.
                subjectSpinner1.setSelection(0);
                learningEditText1.getText().clear();
                activity1.getText().clear();
                period1 = 1;
                clearButton1.setEnabled(false);
                clearButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                // period1 is an int, so the concatenated literal is always digits, here '1'. The
                // statement runs on the database field as it stands, since this handler opens
                // nothing.
                String focusArea = " UPDATE add_elog SET subject = '', subjectid = '', learningengage = '', activity = '' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period1 + "')";
                database.execSQL(focusArea);
                saveButton1.setEnabled(false);
                saveButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
            }
        });
        clearButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner2.setSelection(0);
                learningEditText2.getText().clear();
                activity2.getText().clear();
                period2 = 2;
                clearButton2.setEnabled(false);
                clearButton2.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                // The period is written into the SQL text as a quoted literal, so this reads
                // period = '2' and removes the newest row for that period.
                String focusArea = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period2 + "')";
                // Only one row is removed, the one with the highest id among rows whose period is
                // '2'.
                database.execSQL(focusArea);
            }
        });
        // Periods three, four and five clear the same way as period two, each with its own number
        // in the subquery.
        clearButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner3.setSelection(0);
                learningEditText3.getText().clear();
                activityEdit3.getText().clear();
                period3 = 3;
                clearButton3.setEnabled(false);
                clearButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String focusArea = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period3 + "')";
                database.execSQL(focusArea);
            }
        });
        clearButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner4.setSelection(0);
                learningEditText4.getText().clear();
                activityEdit4.getText().clear();
                period4 = 4;
                clearButton4.setEnabled(false);
                clearButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String focusArea = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period4 + "')";
                database.execSQL(focusArea);
            }
        });
        clearButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner5.setSelection(0);
                learningEditText5.getText().clear();
                activityEdit5.getText().clear();
                period5 = 5;
                clearButton5.setEnabled(false);
                clearButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String focusArea = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period5 + "')";
                database.execSQL(focusArea);
            }
        });
        // Period six's clear pairs with its save: it deletes the newest period-6 row, which is the
        // one the insert created and any later saves updated.
        clearButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner6.setSelection(0);
                learningEditText6.getText().clear();
                activityEdit6.getText().clear();
                period6 = 6;
                clearButton6.setEnabled(false);
                clearButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String focusArea = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period6 + "')";
                database.execSQL(focusArea);
                // Resetting the counter makes the next save insert a new row. Without it, a later
                // save would update whichever older period-6 row now has the highest id, or no row
                // at all.
                saveCount6 = 0;
            }
        });
        clearButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner7.setSelection(0);
                learningEditText7.getText().clear();
                activityEdit7.getText().clear();
                period7 = 7;
                clearButton7.setEnabled(false);
                clearButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String focusArea = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period7 + "')";
                database.execSQL(focusArea);
                // Same reset for period seven, so its next save inserts again.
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
                clearButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String focusArea = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period8 + "')";
                database.execSQL(focusArea);
                // Same reset for period eight.
                saveCount8 = 0;
            }
        });
    }
}
