/*
 * Connects a nine-period e-log form to rows of the add_elog table. Each period has a subject
 * spinner, a learning-engagement box, an activity box, and save and clear buttons. setupListeners4
 * installs the spinner and text listeners and the save handlers for periods 8 and 9, and the clear
 * handlers for all nine periods. Editing a period or picking its subject turns its save button on;
 * a valid save writes the row, then greys save and turns clear on. Every update and delete finds
 * its row as the highest id having that period number.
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
 * The fields below are read only when a listener fires, not when it is installed, so ids, date,
 * day and the subject lists just need to be set before the user acts.
 */
public class ElogEntryFragment extends Fragment {

    /**
     * Learning-engagement boxes, one per period; text from editEight and editNine is bound into
     * the learningengage column on save.
     */
    EditText editOne, editTwo, editThree, editFour, editFive, editSix, editSeven, editEight, editNine;
    String learningEngageInput8, learningEngageInput9;
    String learningEngageText7, learningEngageText8;
    /**
     * Period numbers are assigned the constant for their period inside each handler, just before
     * they are bound or spliced into SQL.
     */
    int period1Number, period2Number, period3, period4, period5, period6, period7, period8, period9;
    String activityText8, activityText9, escapedActivity8, escapedActivity9;
    /**
     * Activity boxes, one per period; their text goes into the activity column.
     */
    EditText period1ActivityEditText, period2ActivityEditText, period3ActivityEditText, period4ActivityEditText, period5ActivityEditText, period6ActivityEditText, period7ActivityEditText, period8ActivityEditText, period9ActivityEditText;

    Spinner subjectSpinner1, subjectSpinner2, subjectSpinner3, subjectSpinner4, subjectSpinner5, subjectSpinner6, subjectSpinner7, subjectSpinner8, subjectSpinner9;
    String subjectName8, subjectName9;
    /**
     * Chosen subject id per period, taken from subjectIds at the same position as the spinner
     * selection.
     */
    int subjectId7, subjectId8, subjectId9;

    DatabaseHelper dbHelper;
    SQLiteDatabase database;

    AppCompatButton clearPeriod1Button, clearPeriod2Button, clearPeriod3Button, clearPeriod4Button, clearPeriod5Button, clearPeriod6Button, clearPeriod7Button, clearPeriod8Button, clearPeriod9Button;

    /**
     * Counts saves of period 8 since the last clear: 1 means the click inserts, higher values
     * update the existing row.
     */
    int saveCount8 = 0;
    int saveCount9 = 0;
    /**
     * Save buttons are greyed and disabled after a successful save and re-enabled by any edit or
     * subject pick.
     */
    AppCompatButton saveButton1, saveButton8, saveButton9;

    /**
     * subjectNames and subjectIds are parallel lists: position i in the spinner maps to the name
     * and id at index i, so both must hold the same number of entries in the same order or
     * subjectIds.get throws.
     */
    ArrayList<String> subjectNames = new ArrayList<>();
    ArrayList<Integer> subjectIds = new ArrayList<>();
    /**
     * Written into every inserted row alongside date and day; updates leave these columns
     * untouched.
     */
    int userId, roleId, gradeId, sectionId;
    String day, date;
    String engagement9Escaped;
    /**
     * Installs listeners only; it must run after all the views, buttons and subject lists
     * referenced here have been assigned, since any null field throws when its setter is called.
     */
    public void setupListeners4() {
        // Subject Spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<>(t(),
                R.layout.spinner_textview_viewhomework_admin, subjectNames);
        // Spinners 8 and 9 get separate adapters over the same subjectNames list, so both show
        // identical choices.
        subjectSpinner8.setAdapter(adapter);
        subjectSpinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection, including position 0, re-enables save; whether a subject was
                // really chosen is checked only at save time.
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                subjectName8 = subjectNames.get(position);
                subjectId8 = subjectIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // Same listener shape as spinner 8 but writes subjectName9 and subjectId9 and drives
        // saveButton9.
        ArrayAdapter<String> adapterSubject = new ArrayAdapter<>(t(),
                R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner9.setAdapter(adapterSubject);
        subjectSpinner9.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton9.setEnabled(true);
                saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape));
                subjectName9 = subjectNames.get(position);
                subjectId9 = subjectIds.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // Typing in the engagement box re-enables save and shows the cursor only in the box being
        // edited, hiding the activity box's cursor.
        editEight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editEight.setCursorVisible(true);
                period8ActivityEditText.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        editNine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton9.setEnabled(true);
                saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editNine.setCursorVisible(true);
                period9ActivityEditText.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        // Mirror of the engagement watcher: typing in the activity box re-enables save and moves
        // the visible cursor here.
        period8ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editEight.setCursorVisible(false);
                period8ActivityEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        period9ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton9.setEnabled(true);
                saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editNine.setCursorVisible(false);
                period9ActivityEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        //SAVE 8

        saveButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The period number is fixed here because the insert, the update and the clear
                // handler all key on it.
                period8 = 8;

                // Input is trimmed first, so a box holding only spaces counts as empty: "  "
                // becomes "" and fails the check below.
                learningEngageInput8 = editEight.getText().toString().trim();
                learningEngageText8 = learningEngageInput8.replace("'", "''");
                activityText8 = period8ActivityEditText.getText().toString().trim();
                escapedActivity8 = activityText8.replace("'", "''");

                // The three checks run independently so every failing field shows its error in one
                // click; nothing is written unless all pass.
                if (learningEngageText8.isEmpty()) {
                    editEight.setError(X(R.string.le_err));
                }
                if (escapedActivity8.isEmpty()) {
                    period8ActivityEditText.setError(X(R.string.ac_err));
                }
                // ArrayAdapter uses the position as the item id, so id 0 means the first entry is
                // selected, which these handlers treat as no subject.
                if (subjectSpinner8.getSelectedItemId() == 0){
                    // Only the displayed text of the selected view changes; the adapter's list and
                    // subjectName8 are unchanged, so a later pick overwrites this message.
                    TextView errorText8 = (TextView) subjectSpinner8.getSelectedView();
                    errorText8.setText("Please select subject");
                    errorText8.setTextColor(Color.RED);
                }
                if (subjectSpinner8.getSelectedItemId() != 0 && !learningEngageText8.isEmpty() && !escapedActivity8.isEmpty()){

                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();

                    // Incremented before the test, so the first valid click sees 1 and inserts; a
                    // second click after further edits sees 2 and updates instead of adding a
                    // duplicate row.
                    saveCount8++;
                    String query8;
                    if (saveCount8 == 1) {
                        query8 = "INSERT INTO add_elog" +
                                " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity)" +
                                " VALUES(?,?,?,?,?,?,?,?,?,?,?);";

                        // Values are passed as bind arguments, so quotes in the raw input need no
                        // escaping; the numeric fields are bound as their decimal strings, e.g.
                        // period8 as "8".
                        database.execSQL(query8, new Object[]{String.valueOf(userId), String.valueOf(roleId),
                                String.valueOf(gradeId), String.valueOf(sectionId), date, day,
                                String.valueOf(period8), subjectName8, String.valueOf(subjectId8),
                                learningEngageInput8, activityText8});
                    } else if (saveCount8 >= 1) {
                        // The update rewrites only the newest add_elog row whose period is 8, the
                        // one the insert wrote, and no other user's, date's or section's.
                        query8 = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ?"
                                + " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        // Bind order must match the placeholders: subject, subjectid,
                        // learningengage, activity, then the period used in the MAX(id) subquery.
                        database.execSQL(query8, new Object[]{subjectName8, String.valueOf(subjectId8),
                                learningEngageInput8, activityText8, String.valueOf(period8)});
                    }
                    // After saving, the button is greyed until the next edit or subject pick, and
                    // the clear button becomes usable for this period.
                    saveButton8.setEnabled(false);
                    saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    editEight.setCursorVisible(false);
                    period8ActivityEditText.setCursorVisible(false);
                    clearPeriod8Button.setEnabled(true);
                    clearPeriod8Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });

        //SAVE 9

        saveButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as save 8 for period 9: trim, validate all three inputs, then insert
                // on the first save and update on later ones.
                period9 = 9;
                learningEngageInput9 = editNine.getText().toString().trim();
                engagement9Escaped = learningEngageInput9.replace("'", "''");
                activityText9 = period9ActivityEditText.getText().toString().trim();
                escapedActivity9 = activityText9.replace("'", "''");

                if (engagement9Escaped.isEmpty()) {
                    editNine.setError(X(R.string.le_err));
                }
                if (escapedActivity9.isEmpty()) {
                    period9ActivityEditText.setError(X(R.string.ac_err));
                }
                // As for spinner 8, item id 0 is the first position and is rejected with a red
                // message in the spinner's own view.
                if (subjectSpinner9.getSelectedItemId() == 0){
                    TextView errorText9 = (TextView) subjectSpinner9.getSelectedView();
                    errorText9.setText("Please select subject");
                    errorText9.setTextColor(Color.RED);
                }
                if (subjectSpinner9.getSelectedItemId() != 0 && !engagement9Escaped.isEmpty() && !escapedActivity9.isEmpty()){

                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();

                    // Counter for period 9; the first valid click inserts and later ones update
                    // the highest-id period 9 row.
                    saveCount9++;
                    String query9;
                    if (saveCount9 == 1) {
                        query9 = "INSERT INTO add_elog" +
                                " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity)" +
                                " VALUES(?,?,?,?,?,?,?,?,?,?,?);";

                        database.execSQL(query9, new Object[]{String.valueOf(userId), String.valueOf(roleId),
                                String.valueOf(gradeId), String.valueOf(sectionId), date, day,
                                String.valueOf(period9), subjectName9, String.valueOf(subjectId9),
                                learningEngageInput9, activityText9});
                    } else if (saveCount9 >= 1) {
                        // The subquery takes the largest id among all rows with period 9, whatever
                        // their user, date or section.
                        query9 = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ?"
                                + " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(query9, new Object[]{subjectName9, String.valueOf(subjectId9),
                                learningEngageInput9, activityText9, String.valueOf(period9)});
                    }
                    // Same post-save state as period 8: save greyed and disabled, cursors hidden,
                    // clear enabled.
                    saveButton9.setEnabled(false);
                    saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    editNine.setCursorVisible(false);
                    period9ActivityEditText.setCursorVisible(false);
                    clearPeriod9Button.setEnabled(true);
                    clearPeriod9Button.setBackground(P().getDrawable(R.drawable.rounded_shape));

                }
            }
        });

        //CLEAR 1

        clearPeriod1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing resets the form first (spinner to position 0, both boxes emptied), then
                // changes the stored row.
                subjectSpinner1.setSelection(0);
                editOne.getText().clear();
                period1ActivityEditText.getText().clear();

                period1Number = 1;

                clearPeriod1Button.setEnabled(false);
                clearPeriod1Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Unlike the other clear handlers, period 1 keeps its row and overwrites subject,
                // subjectid, learningengage and activity in place; the period number is
                // concatenated into the SQL rather than bound.
                String clearQuery = " UPDATE add_elog SET subject = '"
                        + "', subjectid = '"
                        + "', learningengage = '"
                        + "', activity = '"
                        + "' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='"
                        + period1Number + "')";

                // Runs against the database field as it stands; that field is assigned elsewhere,
                // not in this handler.
                database.execSQL(clearQuery);

                // Only this clear handler also disables and greys its save button.
                saveButton1.setEnabled(false);
                saveButton1.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

            }

        });
        //CLEAR 2

        clearPeriod2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectSpinner2.setSelection(0);
                editTwo.getText().clear();
                period2ActivityEditText.getText().clear();

                period2Number = 2;

                clearPeriod2Button.setEnabled(false);
                clearPeriod2Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Removes the single row with the highest id whose period is 2; the int is spliced
                // in as the quoted text '2'.
                String clearQuery = " DELETE FROM add_elog" +
                        " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period2Number + "')";
                database.execSQL(clearQuery);

            }
        });

        //CLEAR 3

        clearPeriod3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectSpinner3.setSelection(0);
                editThree.getText().clear();
                period3ActivityEditText.getText().clear();
                // Period 3 follows the period 2 pattern: reset the inputs, disable clear, delete
                // the newest row for period 3.
                period3 = 3;

                clearPeriod3Button.setEnabled(false);
                clearPeriod3Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String clearQuery = " DELETE FROM add_elog" +
                        " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period3 + "')";
                database.execSQL(clearQuery);

            }
        });

        //CLEAR 4

        clearPeriod4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectSpinner4.setSelection(0);
                editFour.getText().clear();
                period4ActivityEditText.getText().clear();

                // Period 4: same reset and delete of the highest-id period 4 row.
                period4 = 4;

                clearPeriod4Button.setEnabled(false);
                clearPeriod4Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String clearQuery = " DELETE FROM add_elog" +
                        " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period4 + "')";
                database.execSQL(clearQuery);

            }
        });

        //CLEAR 5

        clearPeriod5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectSpinner5.setSelection(0);
                editFive.getText().clear();
                period5ActivityEditText.getText().clear();

                // Period 5: same reset and delete of the highest-id period 5 row.
                period5 = 5;

                clearPeriod5Button.setEnabled(false);
                clearPeriod5Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String clearQuery = " DELETE FROM add_elog" +
                        " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period5 + "')";
                database.execSQL(clearQuery);
            }
        });

        //CLEAR 6

        clearPeriod6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectSpinner6.setSelection(0);
                editSix.getText().clear();
                period6ActivityEditText.getText().clear();

                // Period 6: same reset and delete of the highest-id period 6 row.
                period6 = 6;

                clearPeriod6Button.setEnabled(false);
                clearPeriod6Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String clearQuery = " DELETE FROM add_elog" +
                        " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period6 + "')";
                database.execSQL(clearQuery);
            }
        });

        //CLEAR 7

        clearPeriod7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectSpinner7.setSelection(0);
                editSeven.getText().clear();
                period7ActivityEditText.getText().clear();

                // Period 7: same reset and delete of the highest-id period 7 row.
                period7 = 7;

                clearPeriod7Button.setEnabled(false);
                clearPeriod7Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String clearQuery = " DELETE FROM add_elog" +
                        " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period7 + "')";
                database.execSQL(clearQuery);
            }
        });

        //CLEAR 8

        clearPeriod8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resetting the spinner and boxes can fire the listeners above, which may
                // re-enable saveButton8.
                subjectSpinner8.setSelection(0);
                editEight.getText().clear();
                period8ActivityEditText.getText().clear();

                period8 = 8;

                clearPeriod8Button.setEnabled(false);
                clearPeriod8Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // This delete matches the newest period 8 row in add_elog. saveCount8 is reset here,
                // so the next save for period 8 takes the insert path.
                saveCount8 = 0;
                // Example: save, save again, clear gives an insert, an update of that row, then
                // its deletion, with saveCount8 back at 0.
                String clearQuery = " DELETE FROM add_elog" +
                        " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period8 + "')";
                database.execSQL(clearQuery);

            }
        });

        //CLEAR 9

        clearPeriod9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectSpinner9.setSelection(0);
                editNine.getText().clear();
                period9ActivityEditText.getText().clear();

                // Period 9 deletes its highest-id row like the others; this handler leaves
                // saveCount9 as it was, so a later save for period 9 follows whatever value the
                // counter holds.
                period9 = 9;

                clearPeriod9Button.setEnabled(false);
                clearPeriod9Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String clearQuery = " DELETE FROM add_elog" +
                        " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period9 + "')";
                database.execSQL(clearQuery);

            }
        });
    }
}
