/*
 * Builds the behaviour of an eight-period entry form that writes to the add_elog table. Spinners 2
 * to 8 each get an adapter over subjectNames, and picking a subject or typing in a period's
 * learning or activity field turns that period's save button on. A save click trims both fields,
 * flags an empty field or an unpicked spinner, and writes only when all three pass: it inserts on
 * the first save and updates afterwards, as tracked by that period's saveCount. A clear click
 * resets the period's widgets and deletes its newest row, except period 1, whose row is blanked.
 * subjectNames and subjectIds are parallel lists read by spinner position, and userId, roleId,
 * gradeId, sectionId, date and day must hold their values before a first save, because each insert
 * copies them.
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

// Holds the spinner, text and button state for the elog entry screen, and wires up the listeners
// that save and clear each period's entry.
public class ElogFragment extends Fragment {

    /**
     * One subject spinner per period. A save treats the item at position 0 as "no subject picked",
     * so the first entry of subjectNames acts as the prompt and is never written to a row.
     */
    Spinner subjectSpinner1, subjectSpinner2, subjectSpinner3, subjectSpinner4, subjectSpinner5, subjectSpinner6, subjectSpinner7, subjectSpinner8;

    /**
     * Subject names picked per period, written by each spinner's selection listener and read by
     * that period's insert or update. A save reads whatever was picked last, so the listener must
     * have fired at least once before the value is meaningful.
     */
    String subjectName2, subjectName3, subjectName4, subjectName5, subjectName6, subjectName7, subjectName8;
    /**
     * Activity text fields for periods 1 to 8. Each one is trimmed on save and must be non-empty
     * before anything is written.
     */
    EditText activity1,activity2,activityEdit3,activityEdit4,activityEdit5,activityEdit6,activityEdit7,activityEdit8;
    /**
     * Learning text fields for periods 1 to 8. Their trimmed text goes into the learningengage
     * column.
     */
    EditText learningEditText1,learningEditText2,learningEditText3,learningEditText4,learningEditText5,learningEditText6,learningEditText7,learningEditText8;
    /**
     * Save buttons, one per period. An edit or a subject pick enables a button with the
     * rounded_shape background, and a successful save disables it again with the
     * rounded_shape_grey background.
     */
    AppCompatButton saveButton2,saveButton3,saveButton4,saveButton5,saveButton6,saveButton7,saveButton8,saveButton1;
    /**
     * Clear buttons, one per period. A successful save enables a button, and a click on it
     * disables it again, so a clear normally follows a save.
     */
    AppCompatButton clearButton1,clearButton2,clearButton3,clearButton4,clearButton5,clearButton6,clearButton7,clearButton8;

    /**
     * Successful saves per period since the last clear, and the choice between insert and update.
     * The handler adds one before it tests, so from 0 the first save reaches 1 and inserts, the
     * second reaches 2 and updates, and a clear puts the count back to 0 so the next save inserts
     * again.
     */
    int saveCount2=0,saveCount3=0,saveCount4=0,saveCount5=0,saveCount6=0,saveCount7=0,saveCount8=0;
    /**
     * Period numbers, each set to its fixed value (1 to 8) inside the handlers just before it is
     * used. As String.valueOf output they go into the period column as text such as "2", and as
     * string concatenation they go into the clear handlers' SQL.
     */
    int period1,period2,period3,period4,period5,period6,period7,period8;
    /**
     * subjectIdN is taken from subjectIds at the same position as subjectNameN. gradeId,
     * sectionId, userId and roleId are not changed here, and every insert copies them unchanged
     * into its row.
     */
    int subjectId2, subjectId3, subjectId4, subjectId5, subjectId6, subjectId7, subjectId8,gradeId,sectionId,userId,roleId;
    /**
     * Quote-doubled copies of the trimmed inputs, e.g. it's becomes it''s. Doubling a quote never
     * turns non-empty text into empty text, so the emptiness checks on these copies give the same
     * answer as on the trimmed text.
     */
    String engageEscaped3,engageEscaped4,escapedLearning5,escapedLearning6,escapedLearning7,escapedLearning8,escapedActivity7,escapedActivity8;
    /**
     * Trimmed and quote-doubled inputs for periods 2 to 8. The statements bind the trimmed text,
     * such as activityInput2 or activityText3, and not the doubled copies.
     */
    String inputTwoText,activityInput2,activityEscaped2,activityText3,activityEscaped3,activityText4,activityEscaped4,activityText5,activityEscaped5,activityText6,activityEscaped6,activityText7,activityText8;
    /**
     * More trimmed learning text for periods 5 to 8, plus the button*Text fields, which hold the
     * trimmed learning text for periods 2 to 4 despite their names. These values are what get
     * bound into the learningengage column.
     */
    String rawLearning5,rawLearning6,learningEngageText7,learningEngageText8,buttonTwoText,buttonThreeText,buttonFourText;

    /**
     * Labels shown by every spinner. Index i here pairs with index i in subjectIds, and index 0 is
     * the entry that a save rejects.
     */
    ArrayList<String> subjectNames = new ArrayList<>();

    /**
     * Subject ids in the same order as subjectNames. If this list is shorter than subjectNames,
     * picking a later name throws IndexOutOfBoundsException in the selection listener.
     */
    ArrayList<Integer> subjectIds = new ArrayList<>();

    /**
     * Assigned a new DatabaseHelper on every save that passes validation, just before openDatabase
     * is called.
     */
    DatabaseHelper dbHelper;

    /**
     * Database handle on which every statement in this class runs. The save handlers call
     * openDatabase before using it, while the clear handlers use it as it stands.
     */
    SQLiteDatabase database;

    /**
     * Day and date text copied as-is into the date and day columns of each inserted row. Updates
     * leave both columns alone.
     */
    String day,date;

    /**
     * The widget fields and both subject lists must already be assigned when this runs, since
     * every block below dereferences them at once. Calling it twice adds a second watcher to each
     * text field, because addTextChangedListener adds and does not replace.
     */
    public void setupListeners() {
        // Each spinner gets its own adapter, but all of them read the same subjectNames list, so
        // position p means the same subject in every period.
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin,subjectNames);
        subjectSpinner2.setAdapter(adapter2);

        // Selection listener for period 2. It keeps subjectName2 and subjectId2 in step with the
        // spinner and reopens saving.
        subjectSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any pick re-enables saving, including position 0. The save handler rejects
                // position 0 later, so enabling the button here does not mean the input is valid.
                saveButton2.setEnabled(true);
                saveButton2.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // Both lists are read at the same index: picking position 3 sets subjectName2 to
                // subjectNames.get(3) and subjectId2 to subjectIds.get(3).
                subjectName2 = subjectNames.get(position);
                subjectId2 = subjectIds.get(position);
            }

            // Left empty, so subjectName2 and subjectId2 keep the last picked values.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Period 3 gets the same adapter setup over the shared name list.
        ArrayAdapter<String> adapter3 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin,subjectNames);
        subjectSpinner3.setAdapter(adapter3);

        subjectSpinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A pick for period 3 reopens its save, even after an earlier save had disabled
                // it.
                saveButton3.setEnabled(true);
                saveButton3.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // Reads both lists at the picked index, as for period 2.
                subjectName3 = subjectNames.get(position);
                subjectId3 = subjectIds.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Period 4 gets the same adapter setup.
        ArrayAdapter<String> adapter4 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin,subjectNames);
        subjectSpinner4.setAdapter(adapter4);

        subjectSpinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A pick reopens period 4's save button.
                saveButton4.setEnabled(true);
                saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // The name and id are taken together so that a later update writes a matching
                // pair.
                subjectName4 = subjectNames.get(position);
                subjectId4 = subjectIds.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Period 5 gets the same adapter setup.
        ArrayAdapter<String> adapter5 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin,subjectNames);
        subjectSpinner5.setAdapter(adapter5);

        subjectSpinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                saveButton5.setEnabled(true);
                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // A name and id pair is read by position for period 5.
                subjectName5 = subjectNames.get(position);
                subjectId5 = subjectIds.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Period 6 gets the same adapter setup.
        ArrayAdapter<String> adapter6 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin,subjectNames);
        subjectSpinner6.setAdapter(adapter6);

        subjectSpinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // A name and id pair is read by position for period 6.
                subjectName6 = subjectNames.get(position);
                subjectId6 = subjectIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Period 7 gets the same adapter setup.
        ArrayAdapter<String> adapter7 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin,subjectNames);
        subjectSpinner7.setAdapter(adapter7);

        subjectSpinner7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // A name and id pair is read by position for period 7.
                subjectName7 = subjectNames.get(position);
                subjectId7 = subjectIds.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Period 8 gets the same adapter setup.
        ArrayAdapter<String> adapter8 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin,subjectNames);
        subjectSpinner8.setAdapter(adapter8);

        subjectSpinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // A name and id pair is read by position for period 8.
                subjectName8 = subjectNames.get(position);
                subjectId8 = subjectIds.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Learning-field watchers follow for periods 2 to 8. Only onTextChanged does anything, and
        // the before and after callbacks are left empty.
        learningEditText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change re-enables saving, including one that empties the field. The clear
                // handler's getText().clear() also passes through here when the field held text,
                // so after a clear the save button comes back on.
                saveButton2.setEnabled(true);
                saveButton2.setBackground(P().getDrawable(R.drawable.rounded_shape));

                // While the learning field is being edited, its cursor is shown and the activity
                // field's cursor is hidden. The activity watcher does the reverse, so only the
                // field being typed in shows a cursor.
                learningEditText2.setCursorVisible(true);
                activity2.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        learningEditText3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Period 3 follows the same rule: an edit reopens saving and moves the visible
                // cursor to the learning field.
                saveButton3.setEnabled(true);
                saveButton3.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningEditText3.setCursorVisible(true);
                activityEdit3.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        learningEditText4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Period 4 follows the same rule: an edit reopens saving.
                saveButton4.setEnabled(true);
                saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningEditText4.setCursorVisible(true);
                activityEdit4.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        learningEditText5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Period 5 follows the same rule: an edit reopens saving.
                saveButton5.setEnabled(true);
                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningEditText5.setCursorVisible(true);
                activityEdit5.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        learningEditText6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Period 6 follows the same rule: an edit reopens saving.
                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));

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
                // Period 7 follows the same rule: an edit reopens saving.
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));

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
                // Period 8 follows the same rule: an edit reopens saving.
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningEditText8.setCursorVisible(true);
                activityEdit8.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Activity-field watchers follow for periods 2 to 8. They mirror the learning watchers
        // with the cursor roles swapped.
        activity2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing the activity text also reopens saving, so a saved entry can be changed
                // and saved again as an update.
                saveButton2.setEnabled(true);
                saveButton2.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // The learning field's cursor is hidden and the activity field's cursor is shown
                // while the activity field is being typed in.
                learningEditText2.setCursorVisible(false);
                activity2.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        activityEdit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Period 3's activity edit reopens saving and takes over the visible cursor.
                saveButton3.setEnabled(true);
                saveButton3.setBackground(P().getDrawable(R.drawable.rounded_shape));
                learningEditText3.setCursorVisible(false);
                activityEdit3.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        activityEdit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Period 4's activity edit reopens saving and takes over the visible cursor.
                saveButton4.setEnabled(true);
                saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));
                learningEditText4.setCursorVisible(false);
                activityEdit4.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        activityEdit5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Period 5's activity edit reopens saving and takes over the visible cursor.
                saveButton5.setEnabled(true);
                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));
                learningEditText5.setCursorVisible(false);
                activityEdit5.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        activityEdit6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Period 6's activity edit reopens saving and takes over the visible cursor.
                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));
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
                // Period 7's activity edit reopens saving and takes over the visible cursor.
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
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
                // Period 8's activity edit reopens saving and takes over the visible cursor.
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                learningEditText8.setCursorVisible(false);
                activityEdit8.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Saves period 2: it validates the three inputs, then inserts or updates one add_elog row,
        // and finally swaps the button states so that clear becomes the available action.
        saveButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before any SQL runs, because both the insert and the update bind period2,
                // and the period 2 clear handler searches by the same value.
                period2 = 2;
                // Surrounding spaces are dropped, so input made only of spaces becomes empty and
                // fails the check below; for example, "  " becomes "".
                buttonTwoText = learningEditText2.getText().toString().trim();
                inputTwoText = buttonTwoText.replace("'", "''");
                activityInput2 = activity2.getText().toString().trim();
                activityEscaped2 = activityInput2.replace("'", "''");

                // The three checks are independent ifs, not else-ifs, so one click flags every
                // problem at once: an empty learning field, an empty activity field and an
                // unpicked subject.
                if (inputTwoText.isEmpty()) {
                    learningEditText2.setError(X(R.string.le_err));
                }
                if (activityEscaped2.isEmpty()) {
                    activity2.setError(X(R.string.ac_err));
                }
                // ArrayAdapter reports an item's position as its id, so an id of 0 means the first
                // subjectNames entry is showing.
                if (subjectSpinner2.getSelectedItemId() == 0) {
                    // The spinner's shown row is cast to TextView, so the spinner_textview
                    // layout's root has to be a TextView. The red prompt changes only that view
                    // and leaves subjectNames untouched.
                    TextView jobTypeTextView = (TextView) subjectSpinner2.getSelectedView();
                    jobTypeTextView.setText("Please select subject");
                    jobTypeTextView.setTextColor(Color.RED);
                }
                // Writing needs all three inputs to pass. If any fails, nothing is written,
                // saveCount2 stays the same and the save button stays enabled.
                if (subjectSpinner2.getSelectedItemId() != 0 && !inputTwoText.isEmpty() && !activityEscaped2.isEmpty()) {
                    String sql;
                    dbHelper = new DatabaseHelper(m());
                    // The database is opened and the table-creation step runs before any
                    // statement, so even the very first save finds add_elog ready.
                    openDatabase();
                    createAddElogTable();
                    // The count is raised before it is tested. For example, from 0 it becomes 1
                    // and takes the insert branch, and from 1 it becomes 2 and takes the update
                    // branch.
                    saveCount2++;
                    if (saveCount2 == 1) {
                        sql = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        // The eleven values line up with the eleven columns in order. The ids and
                        // the period go in as strings through String.valueOf, so userId 15 is
                        // stored as "15".
                        database.execSQL(sql, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period2), subjectName2, String.valueOf(subjectId2), buttonTwoText, activityInput2});
                    }
                    else if (saveCount2 >= 1) {
                        // The update matches the newest add_elog row whose period is 2, the one
                        // the insert wrote, and no other user's, grade's, section's or date's.
                        sql = " UPDATE " + "add_elog" + " SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        // The bind order matches the placeholders: subject, subject id, learning
                        // text and activity text for the SET clause, then the period for the
                        // subquery.
                        database.execSQL(sql, new Object[]{subjectName2, String.valueOf(subjectId2), buttonTwoText, activityInput2, String.valueOf(period2)});
                    }
                    // After a write, save is greyed out until the next edit or pick, and clear is
                    // enabled, which is what lets the row be removed.
                    saveButton2.setEnabled(false);
                    saveButton2.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    learningEditText2.setCursorVisible(false);
                    activity2.setCursorVisible(false);
                    clearButton2.setEnabled(true);
                    clearButton2.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }

        });
        saveButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves period 3 with the same validate, insert-or-update and button-swap steps as
                // period 2, using buttonThreeText and activityText3.
                period3 = 3;
                buttonThreeText = learningEditText3.getText().toString().trim();
                engageEscaped3 = buttonThreeText.replace("'", "''");
                activityText3 = activityEdit3.getText().toString().trim();
                activityEscaped3 = activityText3.replace("'", "''");

                // The learning and activity fields are checked separately so both can show an
                // error together.
                if (engageEscaped3.isEmpty()) {
                    learningEditText3.setError(X(R.string.le_err));
                }
                if (activityEscaped3.isEmpty()) {
                    activityEdit3.setError(X(R.string.ac_err));
                }
                // Position 0, the first subjectNames entry, counts as no subject for period 3.
                if (subjectSpinner3.getSelectedItemId() == 0) {
                    TextView jobTypeTextView = (TextView) subjectSpinner3.getSelectedView();
                    jobTypeTextView.setText("Please select subject");
                    jobTypeTextView.setTextColor(Color.RED);
                }
                // A write happens only when the subject and both texts pass.
                if (subjectSpinner3.getSelectedItemId() != 0 && !engageEscaped3.isEmpty() && !activityEscaped3.isEmpty()) {
                    String sql;
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    // From 0 the count becomes 1 and inserts, and any later count updates, until
                    // clearButton3 resets it.
                    saveCount3++;
                    if (saveCount3 == 1) {
                        sql = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        // Binds period3 as the text "3", the form the clear handler's DELETE
                        // compares against.
                        database.execSQL(sql, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period3), subjectName3, String.valueOf(subjectId3), buttonThreeText, activityText3});
                    }
                    else if (saveCount3 >= 1) {
                        // Matches the newest add_elog row with period 3, the one the insert
                        // wrote.
                        sql = " UPDATE " + "add_elog" + " SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(sql, new Object[]{subjectName3, String.valueOf(subjectId3), buttonThreeText, activityText3, String.valueOf(period3)});
                    }
                    // Save is greyed out and clear is enabled once period 3's row is written.
                    saveButton3.setEnabled(false);
                    saveButton3.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    learningEditText3.setCursorVisible(false);
                    activityEdit3.setCursorVisible(false);
                    clearButton3.setEnabled(true);
                    clearButton3.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }

        });
        saveButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves period 4 with the same steps, using buttonFourText and activityText4.
                period4 = 4;
                buttonFourText = learningEditText4.getText().toString().trim();
                engageEscaped4 = buttonFourText.replace("'", "''");
                activityText4 = activityEdit4.getText().toString().trim();
                activityEscaped4 = activityText4.replace("'", "''");

                // Each empty input shows its own error, and the save goes no further.
                if (engageEscaped4.isEmpty()) {
                    learningEditText4.setError(X(R.string.le_err));
                }
                if (activityEscaped4.isEmpty()) {
                    activityEdit4.setError(X(R.string.ac_err));
                }
                // The first spinner entry counts as an unpicked subject.
                if (subjectSpinner4.getSelectedItemId() == 0) {
                    TextView jobTypeTextView = (TextView) subjectSpinner4.getSelectedView();
                    jobTypeTextView.setText("Please select subject");
                    jobTypeTextView.setTextColor(Color.RED);
                }
                // A write happens only when all three inputs pass for period 4.
                if (subjectSpinner4.getSelectedItemId() != 0 && !engageEscaped4.isEmpty() && !activityEscaped4.isEmpty()) {
                    String sql;
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    // The count decides insert (when it reaches 1) or update (when it reaches 2 or
                    // more).
                    saveCount4++;
                    if (saveCount4 == 1) {
                        sql = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        // Inserts period 4's row, with "4" as the period text.
                        database.execSQL(sql, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period4), subjectName4, String.valueOf(subjectId4), buttonFourText, activityText4});
                    }
                    else if (saveCount4 >= 1) {
                        // Matches the newest add_elog row with period 4, the one the insert
                        // wrote.
                        sql = " UPDATE " + "add_elog" + " SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(sql, new Object[]{subjectName4, String.valueOf(subjectId4), buttonFourText, activityText4, String.valueOf(period4)});
                    }
                    // Save is greyed out and clear is enabled once the row is written.
                    saveButton4.setEnabled(false);
                    saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    learningEditText4.setCursorVisible(false);
                    activityEdit4.setCursorVisible(false);
                    clearButton4.setEnabled(true);
                    clearButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }

        });
        saveButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves period 5. Here the trimmed learning text is held in rawLearning5.
                period5 = 5;
                rawLearning5 = learningEditText5.getText().toString().trim();
                escapedLearning5 = rawLearning5.replace("'", "''");
                activityText5 = activityEdit5.getText().toString().trim();
                activityEscaped5 = activityText5.replace("'", "''");

                // Emptiness is tested on the doubled copies, which are empty exactly when the
                // trimmed text is.
                if (escapedLearning5.isEmpty()) {
                    learningEditText5.setError(X(R.string.le_err));
                }
                if (activityEscaped5.isEmpty()) {
                    activityEdit5.setError(X(R.string.ac_err));
                }
                // The first spinner entry counts as an unpicked subject for period 5.
                if (subjectSpinner5.getSelectedItemId() == 0) {
                    TextView jobTypeTextView = (TextView) subjectSpinner5.getSelectedView();
                    jobTypeTextView.setText("Please select subject");
                    jobTypeTextView.setTextColor(Color.RED);
                }
                // A write happens only when all three inputs pass.
                if (subjectSpinner5.getSelectedItemId() != 0 && !escapedLearning5.isEmpty() && !activityEscaped5.isEmpty()) {
                    String sql;
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    // The first valid save inserts, and each later one updates until a clear.
                    saveCount5++;
                    if (saveCount5 == 1) {
                        sql = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        // Binds rawLearning5 and activityText5, the trimmed text without quote
                        // doubling.
                        database.execSQL(sql, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period5), subjectName5, String.valueOf(subjectId5), rawLearning5, activityText5});
                    }
                    else if (saveCount5 >= 1) {
                        // Matches the newest add_elog row with period 5, the one the insert
                        // wrote.
                        sql = " UPDATE " + "add_elog" + " SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(sql, new Object[]{subjectName5, String.valueOf(subjectId5), rawLearning5, activityText5, String.valueOf(period5)});
                    }
                    // Save is greyed out and clear is enabled once the row is written.
                    saveButton5.setEnabled(false);
                    saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    learningEditText5.setCursorVisible(false);
                    activityEdit5.setCursorVisible(false);
                    clearButton5.setEnabled(true);
                    clearButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }

        });
        saveButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves period 6 with the same steps, with rawLearning6 holding the trimmed
                // learning text.
                period6 = 6;
                rawLearning6 = learningEditText6.getText().toString().trim();
                escapedLearning6 = rawLearning6.replace("'", "''");
                activityText6 = activityEdit6.getText().toString().trim();
                activityEscaped6 = activityText6.replace("'", "''");

                // Both text checks run before the subject check, so every error is flagged in one
                // pass.
                if (escapedLearning6.isEmpty()) {
                    learningEditText6.setError(X(R.string.le_err));
                }
                if (activityEscaped6.isEmpty()) {
                    activityEdit6.setError(X(R.string.ac_err));
                }
                // The first spinner entry counts as an unpicked subject for period 6.
                if (subjectSpinner6.getSelectedItemId() == 0) {
                    TextView jobTypeTextView = (TextView) subjectSpinner6.getSelectedView();
                    jobTypeTextView.setText("Please select subject");
                    jobTypeTextView.setTextColor(Color.RED);
                }
                // A write happens only when all three inputs pass.
                if (subjectSpinner6.getSelectedItemId() != 0 && !escapedLearning6.isEmpty() && !activityEscaped6.isEmpty()) {

                    String sql;
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    // Insert when the count reaches 1, and update after that.
                    saveCount6++;
                    if (saveCount6 == 1) {
                        sql = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        // Inserts period 6's row, with "6" as the period text.
                        database.execSQL(sql, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period6), subjectName6, String.valueOf(subjectId6), rawLearning6, activityText6});
                    }
                    else if (saveCount6 >= 1) {
                        // Matches the newest add_elog row with period 6, the one the insert
                        // wrote.
                        sql = " UPDATE " + "add_elog" + " SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(sql, new Object[]{subjectName6, String.valueOf(subjectId6), rawLearning6, activityText6, String.valueOf(period6)});
                    }
                    // Save is greyed out and clear is enabled once the row is written.
                    saveButton6.setEnabled(false);
                    saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    learningEditText6.setCursorVisible(false);
                    activityEdit6.setCursorVisible(false);
                    clearButton6.setEnabled(true);
                    clearButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }

        });
        saveButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves period 7. learningEngageText7 and activityText7 hold the trimmed text that
                // gets bound.
                period7 = 7;
                learningEngageText7 = learningEditText7.getText().toString().trim();
                escapedLearning7 = learningEngageText7.replace("'", "''");
                activityText7 = activityEdit7.getText().toString().trim();
                escapedActivity7 = activityText7.replace("'", "''");

                // An empty learning or activity field gets its own error message.
                if (escapedLearning7.isEmpty()) {
                    learningEditText7.setError(X(R.string.le_err));
                }
                if (escapedActivity7.isEmpty()) {
                    activityEdit7.setError(X(R.string.ac_err));
                }
                // The first spinner entry counts as an unpicked subject for period 7.
                if (subjectSpinner7.getSelectedItemId() == 0) {
                    TextView jobTypeTextView = (TextView) subjectSpinner7.getSelectedView();
                    jobTypeTextView.setText("Please select subject");
                    jobTypeTextView.setTextColor(Color.RED);
                }
                // A write happens only when all three inputs pass.
                if (subjectSpinner7.getSelectedItemId() != 0 && !escapedLearning7.isEmpty() && !escapedActivity7.isEmpty()) {
                    String sql;
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    // Insert when the count reaches 1, and update after that.
                    saveCount7++;
                    if (saveCount7 == 1) {
                        sql = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        // Inserts period 7's row, with "7" as the period text.
                        database.execSQL(sql, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period7), subjectName7, String.valueOf(subjectId7), learningEngageText7, activityText7});
                    }
                    else if (saveCount7 >= 1) {
                        // Matches the newest add_elog row with period 7, the one the insert
                        // wrote.
                        sql = " UPDATE " + "add_elog" + " SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(sql, new Object[]{subjectName7, String.valueOf(subjectId7), learningEngageText7, activityText7, String.valueOf(period7)});
                    }
                    // Save is greyed out and clear is enabled once the row is written.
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

                // Saves period 8, the last period handled here, with learningEngageText8 and
                // activityText8 as the bound text.
                period8 = 8;
                learningEngageText8 = learningEditText8.getText().toString().trim();
                escapedLearning8 = learningEngageText8.replace("'", "''");
                activityText8 = activityEdit8.getText().toString().trim();
                escapedActivity8 = activityText8.replace("'", "''");

                // An empty learning or activity field gets its own error message.
                if (escapedLearning8.isEmpty()) {
                    learningEditText8.setError(X(R.string.le_err));
                }
                if (escapedActivity8.isEmpty()) {
                    activityEdit8.setError(X(R.string.ac_err));
                }
                // The first spinner entry counts as an unpicked subject for period 8.
                if (subjectSpinner8.getSelectedItemId() == 0) {
                    TextView jobTypeTextView = (TextView) subjectSpinner8.getSelectedView();
                    jobTypeTextView.setText("Please select subject");
                    jobTypeTextView.setTextColor(Color.RED);
                }
                // A write happens only when all three inputs pass.
                if (subjectSpinner8.getSelectedItemId() != 0 && !escapedLearning8.isEmpty() && !escapedActivity8.isEmpty()) {
                    String sql;
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    // Insert when the count reaches 1, and update after that.
                    saveCount8++;
                    if (saveCount8 == 1) {
                        sql = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        // Inserts period 8's row, with "8" as the period text.
                        database.execSQL(sql, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period8), subjectName8, String.valueOf(subjectId8), learningEngageText8, activityText8});
                    }
                    else if (saveCount8 >= 1) {
                        // Matches the newest add_elog row with period 8, the one the insert
                        // wrote.
                        sql = " UPDATE " + "add_elog" + " SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(sql, new Object[]{subjectName8, String.valueOf(subjectId8), learningEngageText8, activityText8, String.valueOf(period8)});
                    }
                    // Save is greyed out and clear is enabled once the row is written.
                    saveButton8.setEnabled(false);
                    saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    learningEditText8.setCursorVisible(false);
                    activityEdit8.setCursorVisible(false);
                    clearButton8.setEnabled(true);
                    clearButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }

        });
        // Clears period 1. It resets the spinner and both fields, then runs an UPDATE that empties
        // the newest period 1 row.
        clearButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving the spinner back to position 0 returns it to the entry that a save treats
                // as unpicked.
                subjectSpinner1.setSelection(0);
                learningEditText1.getText().clear();
                activity1.getText().clear();

                // Set just before the SQL string is built, since the string embeds its value as
                // '1'.
                period1 = 1;
                clearButton1.setEnabled(false);
                clearButton1.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Period 1's row is blanked rather than deleted
                String sql = " UPDATE " + "add_elog" + " SET subject = ''" + ", subjectid = '', learningengage = '', activity = '' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period1 + "')";
                // The newest add_elog row with period '1' keeps its place, but its subject, subject
                // id, learning and activity become empty text.
                database.execSQL(sql);
                // Save is greyed out here as well, unlike periods 2 to 8, which leave the save
                // button as the text watchers set it.
                saveButton1.setEnabled(false);
                saveButton1.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
            }

        });
        // Clears period 2. It resets the widgets, deletes the newest period 2 row and resets the
        // save count.
        clearButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is again the unpicked entry, so a save straight after this is
                // rejected until a subject is chosen.
                subjectSpinner2.setSelection(0);
                // Emptying a field that held text goes through its watcher, which turns
                // saveButton2 back on.
                learningEditText2.getText().clear();
                activity2.getText().clear();
                period2 = 2;
                // Clear is disabled until the next successful save enables it again.
                clearButton2.setEnabled(false);
                clearButton2.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // The delete removes the newest add_elog row with period 2, the one the save inserted.
                // The period is compared as the text '2', the same form String.valueOf bound on
                // insert.
                String sql = " DELETE FROM " + "add_elog" + " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period2 + "')";
                // If no row has period '2', MAX(id) is NULL, and id = NULL matches no row, so
                // nothing is deleted.
                database.execSQL(sql);
                // The row is gone, so the next save has to insert it again
                saveCount2 = 0;
            }

        });
        // Clears period 3: the widgets are reset, the newest period 3 row is deleted and
        // saveCount3 goes back to 0.
        clearButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the unpicked entry.
                subjectSpinner3.setSelection(0);
                learningEditText3.getText().clear();
                activityEdit3.getText().clear();
                period3 = 3;
                clearButton3.setEnabled(false);
                clearButton3.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Removes the newest add_elog row with period '3'.
                String sql = " DELETE FROM " + "add_elog" + " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period3 + "')";
                // Deletes nothing if no period '3' row exists.
                database.execSQL(sql);
                // With the count at 0, the next save takes the insert branch.
                saveCount3 = 0;
            }

        });
        // Clears period 4 in the same way.
        clearButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the unpicked entry.
                subjectSpinner4.setSelection(0);
                learningEditText4.getText().clear();
                activityEdit4.getText().clear();
                period4 = 4;
                clearButton4.setEnabled(false);
                clearButton4.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Removes the newest add_elog row with period '4'.
                String sql = " DELETE FROM " + "add_elog" + " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period4 + "')";
                // Deletes nothing if no period '4' row exists.
                database.execSQL(sql);
                // With the count at 0, the next save inserts.
                saveCount4 = 0;
            }

        });
        // Clears period 5 in the same way.
        clearButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the unpicked entry.
                subjectSpinner5.setSelection(0);
                learningEditText5.getText().clear();
                activityEdit5.getText().clear();
                period5 = 5;
                clearButton5.setEnabled(false);
                clearButton5.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Removes the newest add_elog row with period '5'.
                String sql = " DELETE FROM " + "add_elog" + " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period5 + "')";
                // Deletes nothing if no period '5' row exists.
                database.execSQL(sql);
                // With the count at 0, the next save inserts.
                saveCount5 = 0;
            }

        });
        // Clears period 6 in the same way.
        clearButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the unpicked entry.
                subjectSpinner6.setSelection(0);
                learningEditText6.getText().clear();
                activityEdit6.getText().clear();
                period6 = 6;
                clearButton6.setEnabled(false);
                clearButton6.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Removes the newest add_elog row with period '6'.
                String sql = " DELETE FROM " + "add_elog" + " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period6 + "')";
                // Deletes nothing if no period '6' row exists.
                database.execSQL(sql);
                // With the count at 0, the next save inserts.
                saveCount6 = 0;
            }

        });
        // Clears period 7 in the same way.
        clearButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the unpicked entry.
                subjectSpinner7.setSelection(0);
                learningEditText7.getText().clear();
                activityEdit7.getText().clear();
                period7 = 7;
                clearButton7.setEnabled(false);
                clearButton7.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Removes the newest add_elog row with period '7'.
                String sql = " DELETE FROM " + "add_elog" + " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period7 + "')";
                // Deletes nothing if no period '7' row exists.
                database.execSQL(sql);
                // With the count at 0, the next save inserts.
                saveCount7 = 0;
            }

        });
        // Clears period 8, the last one: the widgets are reset, the newest period 8 row is deleted
        // and saveCount8 goes back to 0.
        clearButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the unpicked entry.
                subjectSpinner8.setSelection(0);
                learningEditText8.getText().clear();
                activityEdit8.getText().clear();
                period8 = 8;
                clearButton8.setEnabled(false);
                clearButton8.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Removes the newest add_elog row with period '8'.
                String sql = " DELETE FROM " + "add_elog" + " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period8 + "')";
                // Deletes nothing if no period '8' row exists.
                database.execSQL(sql);
                // With the count at 0, the next period 8 save inserts a fresh row instead of
                // updating one.
                saveCount8 = 0;
            }

        });
    }
}
