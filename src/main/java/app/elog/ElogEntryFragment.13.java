/*
 * Wires up the inputs and buttons for timetable periods 7 to 9 and the clear buttons for periods 1
 * to 9, and writes the entries into the add_elog table as SQL strings. Each period has a subject
 * spinner, a learning-engagement field and an activity field, and a change to any of them enables
 * that period's save button. A valid save inserts a row the first time. Later saves update the
 * newest row for that period, as decided by a per-period save counter. Clearing a period empties
 * its inputs and deletes the newest row for that period, except period 1, whose row is blanked.
 * setUpListeners2 must run after the views and subject lists are assigned, and the ids, day and
 * date fields must be set before any save is clicked.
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
 * Keeps all per-period views and values in fields so the anonymous listeners can read and update
 * them across clicks.
 */
public class ElogEntryFragment extends Fragment {

    /**
     * engagement1Text holds the quote-doubled engagement text of period 7 between the checks and
     * the insert or update in the period 7 save handler.
     */
    String engagement1Text, escapedEngagement6;
    /**
     * editOne to editNine are the learning-engagement fields of periods 1 to 9, and each
     * periodNActivityEditText holds that period's activity text.
     */
    EditText period6ActivityEditText, editOne, editTwo, editThree, editFour, editFive;
    AppCompatButton clearPeriod1Button, clearPeriod2Button, clearPeriod3Button, clearPeriod4Button, clearPeriod5Button;
    EditText period2ActivityEditText, period3ActivityEditText, period1ActivityEditText, period5ActivityEditText;
    EditText period4ActivityEditText, period7ActivityEditText, period8ActivityEditText, period9ActivityEditText;
    EditText editSix, editSeven, editEight, editNine;
    /**
     * Spinner n chooses the subject of period n, and each entry shown comes from subjectNames.
     */
    Spinner subjectSpinner1, subjectSpinner2, subjectSpinner3, subjectSpinner4;
    Spinner subjectSpinner5, subjectSpinner6, subjectSpinner7;
    Spinner subjectSpinner8, subjectSpinner9;
    AppCompatButton clearPeriod6Button, clearPeriod7Button;
    AppCompatButton clearPeriod8Button, clearPeriod9Button;
    /**
     * Of these, only saveButton7 to saveButton9 get click handlers here; saveButton1 is only
     * greyed out by the period 1 clear handler.
     */
    AppCompatButton saveButton7, saveButton8, saveButton9, saveButton1;
    /**
     * For each of periods 7 to 9 these hold the trimmed engagement and activity texts, the
     * quote-doubled activity, and the subject name picked in the spinner.
     */
    String learningEngageText7, activityText7, escapedActivity7, subjectName7;
    String learningEngageText8, activityText8, escapedActivity8, subjectName8;
    String learningEngageText9, activityText9, escapedActivity9, subjectName9;
    /**
     * subjectIdN is taken from subjectIds at the spinner position, and userId, roleId, gradeId and
     * sectionId are copied into every inserted row.
     */
    int subjectId8, subjectId7, subjectId9, userId, roleId, gradeId, sectionId;
    /**
     * day and date go into every inserted row, and engagement8Escaped and engagement9Escaped hold
     * the quote-doubled engagement texts of periods 8 and 9.
     */
    String day, date, engagement8Escaped, engagement9Escaped;
    /**
     * subjectNames and subjectIds are parallel lists: the name at position p pairs with the id at
     * position p. They must have the same order and length, or a selection reads the wrong id or
     * throws IndexOutOfBoundsException.
     */
    ArrayList<String> subjectNames = new ArrayList<>();
    ArrayList<Integer> subjectIds = new ArrayList<>();
    /**
     * dbHelper is replaced by a new DatabaseHelper on every valid save, just before openDatabase
     * runs.
     */
    DatabaseHelper dbHelper;
    /**
     * Every execSQL call here goes through this handle, and the clear handlers use it as it stands
     * without opening it themselves.
     */
    SQLiteDatabase database;
    /**
     * Each period number is assigned just before the query that embeds it, so its value before the
     * first click does not matter.
     */
    int period1Number, period2Number, period3, period4, period5;
    int period6, period7, period8, period9;
    /**
     * Save counters for periods 7 to 9: at 0 the next valid save inserts, and at any higher value
     * it updates. Only the period 7 clear handler sets its counter back to 0.
     */
    int saveCount7 = 0, saveCount8 = 0, saveCount9 = 0;

    /**
     * Dereferences every spinner, field and button at once, so all of them must already be
     * assigned. subjectNames should already be filled so the spinners show entries.
     */
    public void setUpListeners2() {

        // Each of spinners 7 to 9 gets its own adapter over the shared subjectNames list, using
        // the spinner_textview_viewhomework_admin row layout.
        ArrayAdapter<String> adapter7 = new ArrayAdapter
                (getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner7.setAdapter(adapter7);
        // Picking a subject enables the save button and stores the name and id at that position,
        // so the save handler reads them from fields instead of the spinner.
        subjectSpinner7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                saveButton7.setEnabled(true);
                saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                // One position indexes both lists: for position 2 the name is subjectNames.get(2)
                // and the id is subjectIds.get(2).
                subjectName7 = subjectNames.get(position);
                subjectId7 = subjectIds.get(position);
            }

            // Nothing is reset here, so the last picked name and id stay in the fields.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter<String> adapter8 = new ArrayAdapter
                (getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);

        subjectSpinner8.setAdapter(adapter8);
        // Same handling as period 7: the picked entry lands in subjectName8 and subjectId8 and
        // re-enables saveButton8.
        subjectSpinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                saveButton8.setEnabled(true);
                saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName8 = subjectNames.get(position);
                subjectId8 = subjectIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter<String> adapter9 = new ArrayAdapter
                (getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner9.setAdapter(adapter9);
        // Same handling for period 9, filling subjectName9 and subjectId9.
        subjectSpinner9.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                saveButton9.setEnabled(true);
                saveButton9.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName9 = subjectNames.get(position);
                subjectId9 = subjectIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Typing in the period 7 engagement field re-enables a save button that an earlier save
        // greyed out, so the changed entry can be saved again.
        editSeven.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                saveButton7.setEnabled(true);
                saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                // Only the field being typed in keeps a visible cursor, so the activity field of
                // the same period hides its own.
                editSeven.setCursorVisible(true);
                period7ActivityEditText.setCursorVisible(false);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Period 8 engagement watcher: it enables saveButton8 and moves the visible cursor to
        // editEight.
        editEight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                editEight.setCursorVisible(true);
                period8ActivityEditText.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Period 9 engagement watcher, the same as for periods 7 and 8.
        editNine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                saveButton9.setEnabled(true);
                saveButton9.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                editNine.setCursorVisible(true);
                period9ActivityEditText.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The activity watcher mirrors the engagement watcher: it enables save and shows the
        // cursor in the activity field instead.
        period7ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                saveButton7.setEnabled(true);
                saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                editSeven.setCursorVisible(false);
                period7ActivityEditText.setCursorVisible(true);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Period 8 activity watcher: it enables saveButton8 and shows the cursor only in the
        // activity field.
        period8ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                saveButton8.setEnabled(true);
                saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                editEight.setCursorVisible(false);
                period8ActivityEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Period 9 activity watcher, the same pattern as periods 7 and 8.
        period9ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                saveButton9.setEnabled(true);
                saveButton9.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                editNine.setCursorVisible(false);
                period9ActivityEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The period 7 save reads both text fields and checks the spinner and both texts. It
        // writes to add_elog only when every check passes.
        saveButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                period7 = 7;
                // Trimming makes text of only spaces count as empty, so it fails the check below.
                learningEngageText7 = editSeven.getText().toString().trim();
                // Single quotes are doubled so the text can sit inside an SQL string literal
                engagement1Text = learningEngageText7.replace("'", "''");
                activityText7 = period7ActivityEditText.getText().toString().trim();
                // For example, an activity typed as Tom's test becomes Tom''s test, which SQLite
                // stores as Tom's test.
                escapedActivity7 = activityText7.replace("'", "''");

                // The three checks run in turn with no early return, so one click marks every
                // missing input at once. A click that fails any check leaves the save button
                // enabled.
                if (engagement1Text.isEmpty()) {

                    editSeven.setError(getString(R.string.le_err));
                }
                if (escapedActivity7.isEmpty()) {

                    period7ActivityEditText.setError(getString(R.string.ac_err));
                }
                // ArrayAdapter reports an item's position as its id, so an id of 0 means the entry
                // at position 0 is showing, which counts as no subject chosen.
                if (subjectSpinner7.getSelectedItemId() == 0) {

                    // Writes the message into the spinner's visible row, which relies on the row
                    // layout being a TextView. Only the display changes, not subjectNames.
                    TextView errorTextView = (TextView) subjectSpinner7.getSelectedView();
                    errorTextView.setText("Please select subject");
                    errorTextView.setTextColor(Color.RED);
                }
                if (subjectSpinner7.getSelectedItemId() != 0 &&
                        !engagement1Text.isEmpty() && !escapedActivity7.isEmpty()) {

                    // openDatabase and createAddElogTable run after the new helper is made and
                    // before any query below uses database.
                    dbHelper = new DatabaseHelper(getActivity());
                    openDatabase();
                    createAddElogTable();

                    // The first save of a period inserts its row, later saves update it
                    saveCount7 = saveCount7 + 1;
                    // For example, the first valid save makes saveCount7 1 and inserts, and a
                    // second makes it 2 and takes the update branch.
                    if (saveCount7 == 1) {
                        // Every value, numbers included, is written as a quoted SQL literal, and
                        // the subject name is quote-doubled here like the two texts.
                        String insertQuery = "INSERT INTO add_elog" +
                                " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid" +
                                ",learningengage,activity) VALUES('" + userId + "','" + roleId +
                                "', '" + gradeId + "','" + sectionId + "','" + date + "','"
                                + day + "','" + period7 + "','" + subjectName7.replace("'", "''") + "','" +
                                subjectId7 + "','" + engagement1Text + "','" +
                                escapedActivity7 + "');";
                        database.execSQL(insertQuery);
                    } else if (saveCount7 >= 1) {

                        // The update matches rows by period alone. If rows 3 and 10 both have
                        // period '7', only row 10, the highest id, is changed.
                        String updateQuery = " UPDATE add_elog"
                                + " SET subject = '" + subjectName7.replace("'", "''") + "', subjectid = '" + subjectId7
                                + "', learningengage = '" + engagement1Text + "', " +
                                "activity = '" + escapedActivity7 + "' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period7 + "')";
                        database.execSQL(updateQuery);
                    }

                    // After a write, the save button stays grey and disabled until a spinner or
                    // text listener above enables it again, and both cursors are hidden.
                    saveButton7.setEnabled(false);
                    saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    editSeven.setCursorVisible(false);
                    period7ActivityEditText.setCursorVisible(false);

                    // The clear button for a period becomes usable only after a successful save of
                    // that period.
                    clearPeriod7Button.setEnabled(true);
                    clearPeriod7Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                }

            }
        });
        // The period 8 save follows the same steps as period 7, using the period 8 fields, counter
        // and buttons.
        saveButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                period8 = 8;
                learningEngageText8 = editEight.getText().toString().trim();
                // The checks below test this doubled text, and since doubling never empties a
                // string the outcome is the same as testing the raw text.
                engagement8Escaped = learningEngageText8.replace("'", "''");
                activityText8 = period8ActivityEditText.getText().toString().trim();
                escapedActivity8 = activityText8.replace("'", "''");

                if (engagement8Escaped.isEmpty()) {

                    editEight.setError(getString(R.string.le_err));
                }
                if (escapedActivity8.isEmpty()) {

                    period8ActivityEditText.setError(getString(R.string.ac_err));
                }
                // Position 0 counts as no subject here, as it does for period 7.
                if (subjectSpinner8.getSelectedItemId() == 0) {

                    TextView errorTextView = (TextView) subjectSpinner8.getSelectedView();
                    errorTextView.setText("Please select subject");
                    errorTextView.setTextColor(Color.RED);
                }
                // Nothing reaches the database unless the subject and both texts pass.
                if (subjectSpinner8.getSelectedItemId() != 0 &&
                        !engagement8Escaped.isEmpty() && !escapedActivity8.isEmpty()) {

                    dbHelper = new DatabaseHelper(getActivity());
                    openDatabase();
                    createAddElogTable();

                    // saveCount8 chooses between insert and update the same way saveCount7 does.
                    saveCount8 = saveCount8 + 1;
                    if (saveCount8 == 1) {
                        String insertQuery = "INSERT INTO add_elog" +
                                " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid" +
                                ",learningengage,activity) VALUES('" + userId + "','" + roleId +
                                "', '" + gradeId + "','" + sectionId + "','" + date + "','"
                                + day + "','" + period8 + "','" + subjectName8 + "','" +
                                subjectId8 + "','" + engagement8Escaped + "','" +
                                escapedActivity8 + "');";
                        database.execSQL(insertQuery);
                    } else if (saveCount8 >= 1) {

                        // Updates only the highest-id row whose period is '8'.
                        String updateQuery = " UPDATE add_elog"
                                + " SET subject = '" + subjectName8 + "', subjectid = '" + subjectId8
                                + "', learningengage = '" + engagement8Escaped + "', " +
                                "activity = '" + escapedActivity8 + "' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period8 + "')";
                        database.execSQL(updateQuery);
                    }

                    // Greys out save, hides both cursors and enables the period 8 clear button, as
                    // the period 7 save does.
                    saveButton8.setEnabled(false);
                    saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    editEight.setCursorVisible(false);
                    period8ActivityEditText.setCursorVisible(false);
                    clearPeriod8Button.setEnabled(true);
                    clearPeriod8Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                }

            }
        });
        // The period 9 save follows the same flow with the period 9 fields, counter and buttons.
        saveButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                period9 = 9;
                learningEngageText9 = editNine.getText().toString().trim();
                engagement9Escaped = learningEngageText9.replace("'", "''");
                activityText9 = period9ActivityEditText.getText().toString().trim();
                escapedActivity9 = activityText9.replace("'", "''");

                if (engagement9Escaped.isEmpty()) {

                    editNine.setError(getString(R.string.le_err));
                }
                if (escapedActivity9.isEmpty()) {

                    period9ActivityEditText.setError(getString(R.string.ac_err));
                }
                // Position 0 is flagged as no subject, as for periods 7 and 8.
                if (subjectSpinner9.getSelectedItemId() == 0) {

                    TextView errorTextView = (TextView) subjectSpinner9.getSelectedView();
                    errorTextView.setText("Please select subject");
                    errorTextView.setTextColor(Color.RED);
                }
                if (subjectSpinner9.getSelectedItemId() != 0 &&
                        !engagement9Escaped.isEmpty() && !escapedActivity9.isEmpty()) {

                    dbHelper = new DatabaseHelper(getActivity());
                    openDatabase();
                    createAddElogTable();

                    // saveCount9 goes 1 on the first valid save, which inserts, and 2 or more
                    // afterwards, which updates.
                    saveCount9 = saveCount9 + 1;
                    if (saveCount9 == 1) {
                        String insertQuery = "INSERT INTO add_elog" +
                                " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid" +
                                ",learningengage,activity) VALUES('" + userId + "','" + roleId +
                                "', '" + gradeId + "','" + sectionId + "','" + date + "','"
                                + day + "','" + period9 + "','" + subjectName9 + "','" +
                                subjectId9 + "','" + engagement9Escaped + "','" +
                                escapedActivity9 + "');";
                        database.execSQL(insertQuery);
                    } else if (saveCount9 >= 1) {

                        // Updates only the highest-id row whose period is '9'.
                        String updateQuery = " UPDATE add_elog"
                                + " SET subject = '" + subjectName9 + "', subjectid = '" + subjectId9
                                + "', learningengage = '" + engagement9Escaped + "', " +
                                "activity = '" + escapedActivity9 + "' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period9 + "')";
                        database.execSQL(updateQuery);
                    }

                    // The save button stays disabled until a spinner or text change for period 9
                    // enables it again.
                    saveButton9.setEnabled(false);
                    saveButton9.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    editNine.setCursorVisible(false);
                    period9ActivityEditText.setCursorVisible(false);
                    clearPeriod9Button.setEnabled(true);
                    clearPeriod9Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                }

            }
        });
        // Clearing period 1 empties its inputs, greys its clear and save buttons and blanks the
        // newest period 1 row in place.
        clearPeriod1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position 0 is the entry the save handlers treat as no subject.
                subjectSpinner1.setSelection(0);
                editOne.getText().clear();
                period1ActivityEditText.getText().clear();

                // Unlike periods 2 to 9, period 1 keeps its newest add_elog row. Its subject,
                // subject id, engagement and activity are set to empty strings instead of being deleted.
                period1Number = 1;
                clearPeriod1Button.setEnabled(false);
                clearPeriod1Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                // The row stays in add_elog with empty text columns. With rows 4 and 9 for period
                // '1', only row 9 is blanked.
                String updateQuery = " UPDATE add_elog"
                        + " SET subject = '', subjectid = '', learningengage = '', " +
                        "activity = '' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period1Number + "')";
                database.execSQL(updateQuery);

                // This is the only clear handler that also greys out a save button.
                saveButton1.setEnabled(false);
                saveButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
            }
        });
        // The clear handlers for periods 2 to 9 reset the inputs and delete the newest add_elog
        // row whose period matches. They do not touch the save counters.
        clearPeriod2Button.setOnClickListener(new View.OnClickListener() {
            // For example, with rows 5 and 12 for period '2', one click deletes only row 12 and
            // then disables the button.
            @Override
            public void onClick(View v) {

                subjectSpinner2.setSelection(0);
                editTwo.getText().clear();
                period2ActivityEditText.getText().clear();

                // The period number is set here because the delete below matches on it.
                period2Number = 2;
                clearPeriod2Button.setEnabled(false);
                clearPeriod2Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                String updateQuery = " DELETE FROM add_elog"
                        + " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period2Number + "')";
                database.execSQL(updateQuery);
            }
        });
        // Clearing period 3 resets the spinner to position 0, empties both fields, greys the
        // button and deletes the highest-id row with period '3'.
        clearPeriod3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectSpinner3.setSelection(0);
                editThree.getText().clear();
                period3ActivityEditText.getText().clear();

                period3 = 3;
                clearPeriod3Button.setEnabled(false);
                clearPeriod3Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                String updateQuery = " DELETE FROM add_elog"
                        + " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period3 + "')";
                database.execSQL(updateQuery);
            }
        });
        // Clearing period 4 works the same way and deletes the newest row with period '4'.
        clearPeriod4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectSpinner4.setSelection(0);
                editFour.getText().clear();
                period4ActivityEditText.getText().clear();

                period4 = 4;
                clearPeriod4Button.setEnabled(false);
                clearPeriod4Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                String updateQuery = " DELETE FROM add_elog"
                        + " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period4 + "')";
                database.execSQL(updateQuery);
            }
        });
        // Clearing period 5 works the same way and deletes the newest row with period '5'.
        clearPeriod5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectSpinner5.setSelection(0);
                editFive.getText().clear();
                period5ActivityEditText.getText().clear();

                period5 = 5;
                clearPeriod5Button.setEnabled(false);
                clearPeriod5Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                String updateQuery = " DELETE FROM add_elog"
                        + " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period5 + "')";
                database.execSQL(updateQuery);
            }
        });
        // Clearing period 6 works the same way and deletes the newest row with period '6'.
        clearPeriod6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectSpinner6.setSelection(0);
                editSix.getText().clear();
                period6ActivityEditText.getText().clear();

                period6 = 6;
                clearPeriod6Button.setEnabled(false);
                clearPeriod6Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                String updateQuery = " DELETE FROM add_elog"
                        + " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period6 + "')";
                database.execSQL(updateQuery);
            }
        });
        // Clearing period 7 also resets its save counter in addition to the usual reset and
        // delete.
        clearPeriod7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectSpinner7.setSelection(0);
                // Clearing the text fires the period 7 watchers above, so if the fields held text,
                // saveButton7 is enabled again here.
                editSeven.getText().clear();
                period7ActivityEditText.getText().clear();

                period7 = 7;
                // With the counter back at 0, the next valid save of period 7 inserts a fresh row
                // instead of updating one.
                saveCount7 = 0;
                clearPeriod7Button.setEnabled(false);
                clearPeriod7Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                String updateQuery = " DELETE FROM add_elog"
                        + " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period7 + "')";
                database.execSQL(updateQuery);
            }
        });
        // Clearing period 8 resets the inputs and deletes the highest-id row with period '8'.
        clearPeriod8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectSpinner8.setSelection(0);
                editEight.getText().clear();
                period8ActivityEditText.getText().clear();

                period8 = 8;
                // The clear button stays disabled until the next successful save of period 8
                // enables it.
                clearPeriod8Button.setEnabled(false);
                clearPeriod8Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                String updateQuery = " DELETE FROM add_elog"
                        + " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period8 + "')";
                database.execSQL(updateQuery);
            }
        });
        // Clearing period 9 resets the inputs and deletes the highest-id row with period '9'.
        clearPeriod9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectSpinner9.setSelection(0);
                editNine.getText().clear();
                period9ActivityEditText.getText().clear();

                period9 = 9;
                // The clear button stays disabled until the next successful save of period 9
                // enables it.
                clearPeriod9Button.setEnabled(false);
                clearPeriod9Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                String updateQuery = " DELETE FROM add_elog"
                        + " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period9 + "')";
                database.execSQL(updateQuery);
            }
        });
    }
}
