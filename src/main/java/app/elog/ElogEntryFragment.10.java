/*
 * Sets up e-log entry for the periods of a day. Periods 4 to 9 each have a subject spinner, a
 * learning-engagement field, an activity field and save and clear buttons. Periods 1 to 3 appear
 * here only through their clear buttons. Choosing a subject or typing enables a period's save
 * button. A valid save inserts an add_elog row the first time; later saves update the newest row
 * with that period number, grey the save button and enable clear. Clear resets the inputs and
 * deletes the newest row for its period, except period 1, where the row is blanked. All listeners
 * share the fragment's fields, so the views, lists and ids must be set before setUpEntryControls
 * runs.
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
 * Period state lives in fields rather than locals because every listener built in
 * setUpEntryControls reads and writes it after that method has returned.
 */
public class ElogEntryFragment extends Fragment {

    /**
     * Activity text per period. Those of periods 4 to 9 are read on save and feed the activity
     * column; those of periods 1 to 3 are only cleared in this method.
     */
    EditText period1ActivityEditText, period2ActivityEditText, period3ActivityEditText,
            period4ActivityEditText, period5ActivityEditText, period6ActivityEditText,
            period7ActivityEditText, period8ActivityEditText, period9ActivityEditText;
    /**
     * Used by every save and clear handler. Save handlers call openDatabase() just before their
     * statement, but clear handlers call execSQL on it directly, so it must be non-null by the
     * time any clear button is pressed.
     */
    SQLiteDatabase database;
    /**
     * Display names shared by all six spinners. Index i pairs with index i of subjectIds. The
     * entry at index 0 works as the no-subject entry, because save refuses a selected id of 0.
     */
    ArrayList<String> subjectNames = new ArrayList<>();
    /**
     * Ids parallel to subjectNames, looked up with the same spinner position. If this list is
     * shorter than subjectNames, picking a trailing name throws IndexOutOfBoundsException.
     */
    ArrayList<Integer> subjectIds = new ArrayList<>();
    /**
     * Replaced by a new DatabaseHelper on every valid save of periods 4 to 9.
     */
    DatabaseHelper dbHelper;
    /**
     * Copied into the inserted row as text. The UPDATE never touches these columns, so changing
     * the values after the insert does not change that row.
     */
    int userId, roleId, gradeId, sectionId;
    /**
     * Latest chosen subject name per period, set by the spinner listener and written on save.
     * Until a selection event occurs it is null, and String.valueOf would then store the text
     * "null".
     */
    String subjectName4, subjectName5, subjectName6, subjectName7, subjectName8, subjectName9;
    /**
     * One counter per period. The first valid save inserts and every later save updates. Only the
     * period 4 clear handler resets its counter; for the other periods, after one insert every
     * save for that period takes the update branch.
     */
    int saveCount4 = 0, saveCount5 = 0, saveCount6 = 0, saveCount7 = 0,
            saveCount8 = 0, saveCount9 = 0;
    //entered text per period, raw and quote-escaped//
    String learningEngageText8, engagement8Escaped, activityText8, escapedActivity8;
    /**
     * Only the escaped copies are tested for emptiness. The statements bind the raw trimmed
     * copies.
     */
    String learningEngageText9, escapedEngagement9, activityText9, escapedActivity9;
    String learningEngageText7, escapedEngagement7, activityText7, escapedActivity7;
    String learningEngageTextPeriod4, escapedEngagement4, rawActivity4, escapedActivity4;
    String learningEngageText5, escapedEngagement5, rawActivity5, escapedActivity5;
    String learningEngageText6, escapedEngagement6, rawActivity6, escapedActivity6;
    /**
     * day, like date below, is written only by the INSERT, so an update keeps whatever day and
     * date the row got when it was inserted.
     */
    String allocatedPeriods, day;
    String date;
    /**
     * Each handler sets these to its own fixed period number just before use. They are then bound
     * or concatenated as text, so the column sees '4' rather than 4.
     */
    int period1Number, period3, period4, period2Number, period5, period6, period7, period8, period9;
    /**
     * Learning-engagement text per period, stored in the learningengage column. editFour to
     * editNine are read on save; editOne to editThree are only cleared.
     */
    EditText editOne, editTwo, editThree, editFour, editFive, editSix, editSeven, editEight, editNine;
    /**
     * Clear buttons exist for periods 1 to 9, but save buttons only for periods 1 and 4 to 9.
     * saveButton1 is only disabled, by the period 1 clear handler.
     */
    AppCompatButton clearPeriod1Button, clearPeriod2Button, clearPeriod3Button,
            clearPeriod4Button, clearPeriod5Button, clearPeriod6Button,
            clearPeriod7Button, clearPeriod8Button, clearPeriod9Button,
            saveButton1, saveButton4, saveButton5, saveButton6, saveButton7, saveButton8, saveButton9;
    /**
     * Spinners 1 to 3 are only reset to position 0 by their clear handlers. Spinners 4 to 9 get
     * adapters and selection listeners.
     */
    Spinner subjectSpinner1, subjectSpinner2, subjectSpinner3, subjectSpinner4,
            subjectSpinner5, subjectSpinner6, subjectSpinner7, subjectSpinner8, subjectSpinner9;
    /**
     * Subject id per period, taken from subjectIds at the spinner position and bound as text on
     * save.
     */
    int subjectId4Int, subjectId5Int, subjectId6Int, subjectId7Int, subjectId8Int, subjectId9Int;


    /**
     * Calls setAdapter and addTextChangedListener on the views right away, so every view and both
     * subject lists must already be assigned. Calling it twice would stack a second text watcher
     * on each field. Click listeners are replaced, not stacked.
     */
    public void setUpEntryControls() {

        // Each spinner gets its own adapter, but all six are backed by the same subjectNames list.
        // A change to that list reaches every spinner once its adapter is notified.
        ArrayAdapter<String> arrayAdapter4 = new ArrayAdapter<>(t(),
                R.layout.spinner_textview_viewhomework_admin, subjectNames);

        subjectSpinner4.setAdapter(arrayAdapter4);

        // Any selection enables save, including a move back to index 0; validation at save time
        // catches that case. The position indexes both lists, so position 2 gives
        // subjectNames.get(2) and subjectIds.get(2).
        subjectSpinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Enabling and swapping to the rounded_shape background always happen together, so
                // the look matches the enabled state.
                saveButton4.setEnabled(true);
                saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));

                // Get the subject name and ID based on the selected position
                subjectName4 = subjectNames.get(position);
                subjectId4Int = subjectIds.get(position);  // This gets the subject ID based on the selected position
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Same wiring as period 4, writing subjectName5 and subjectId5Int and enabling
        // saveButton5.
        ArrayAdapter<String> arrayAdapter5 = new ArrayAdapter<>(t(),
                R.layout.spinner_textview_viewhomework_admin, subjectNames);

        subjectSpinner5.setAdapter(arrayAdapter5);

        subjectSpinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A later spinner change after a save turns saving back on, and the next save then
                // takes the update branch.
                saveButton5.setEnabled(true);
                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));

                // Get the subject name and ID based on the selected position
                subjectName5 = subjectNames.get(position);
                subjectId5Int = subjectIds.get(position);  // This gets the subject ID based on the selected position
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Period 6 wiring; the selection fills subjectName6 and subjectId6Int.
        ArrayAdapter<String> arrayAdapter6 = new ArrayAdapter<>(t(),
                R.layout.spinner_textview_viewhomework_admin, subjectNames);

        subjectSpinner6.setAdapter(arrayAdapter6);

        subjectSpinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));

                // Get the subject name and ID based on the selected position
                subjectName6  = subjectNames.get(position);
                subjectId6Int = subjectIds.get(position);  // This gets the subject ID based on the selected position
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Period 7 wiring; the selection fills subjectName7 and subjectId7Int.
        ArrayAdapter<String> arrayAdapter7 = new ArrayAdapter<>(t(),
                R.layout.spinner_textview_viewhomework_admin, subjectNames);

        subjectSpinner7.setAdapter(arrayAdapter7);

        subjectSpinner7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));

                // Get the subject name and ID based on the selected position
                subjectName7 = subjectNames.get(position);
                subjectId7Int = subjectIds.get(position);  // This gets the subject ID based on the selected position
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Period 8 wiring; the selection fills subjectName8 and subjectId8Int.
        ArrayAdapter<String> arrayAdapter8 = new ArrayAdapter<>(t(),
                R.layout.spinner_textview_viewhomework_admin, subjectNames);

        subjectSpinner8.setAdapter(arrayAdapter8);

        subjectSpinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));

                // Get the subject name and ID based on the selected position
                subjectName8 = subjectNames.get(position);
                subjectId8Int = subjectIds.get(position);  // This gets the subject ID based on the selected position
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Period 9 wiring; the selection fills subjectName9 and subjectId9Int.
        ArrayAdapter<String> arrayAdapter9 = new ArrayAdapter<>(t(),
                R.layout.spinner_textview_viewhomework_admin, subjectNames);

        subjectSpinner9.setAdapter(arrayAdapter9);

        subjectSpinner9.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton9.setEnabled(true);
                saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape));

                // Get the subject name and ID based on the selected position
                subjectName9 = subjectNames.get(position);
                subjectId9Int = subjectIds.get(position);  // This gets the subject ID based on the selected position
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        //textwatchers on the learning-engagement fields: enable save and keep the cursor there
        editFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires on every change, including the clear handler emptying the field, so a
                // saved period becomes saveable again as soon as its text changes.
                saveButton4.setEnabled(true);
                saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editFour.setCursorVisible(true);
                // Hides the caret in the sibling activity field, so only the field being typed in
                // shows one. The activity watchers below do the reverse.
                period4ActivityEditText.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }});
        editFive.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule for period 5: any edit of editFive re-enables saveButton5.
                saveButton5.setEnabled(true);
                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editFive.setCursorVisible(true);
                period5ActivityEditText.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }});
        editSix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Period 6 engagement edits re-enable saveButton6 and move the visible caret to
                // editSix.
                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editSix.setCursorVisible(true);
                period6ActivityEditText.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }});
        editSeven.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Period 7 engagement edits re-enable saveButton7 and move the visible caret to
                // editSeven.
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editSeven.setCursorVisible(true);
                period7ActivityEditText.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }});
        editEight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Period 8 engagement edits re-enable saveButton8 and move the visible caret to
                // editEight.
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editEight.setCursorVisible(true);
                period8ActivityEditText.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }});
        editNine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Period 9 engagement edits re-enable saveButton9 and move the visible caret to
                // editNine.
                saveButton9.setEnabled(true);
                saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editNine.setCursorVisible(true);
                period9ActivityEditText.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }});

        // ActivityEditText (period4ActivityEditText to period9ActivityEditText)
        period4ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Activity edits count as changes too, so editing either field after a save allows
                // another save.
                saveButton4.setEnabled(true);
                saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));


                //keep the cursor in the activity field while it is edited
                editFour.setCursorVisible(false);
                period4ActivityEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }});
        period5ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Period 5 activity edits re-enable saveButton5.
                saveButton5.setEnabled(true);
                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));

                //keep the cursor in the activity field while it is edited
                editFive.setCursorVisible(false);
                period5ActivityEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }});
        period6ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Period 6 activity edits re-enable saveButton6.
                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));

                //keep the cursor in the activity field while it is edited
                editSix.setCursorVisible(false);
                period6ActivityEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }});
        period7ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Period 7 activity edits re-enable saveButton7.
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));

                //keep the cursor in the activity field while it is edited
                editSeven.setCursorVisible(false);
                period7ActivityEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }});
        period8ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Period 8 activity edits re-enable saveButton8.
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));

                //keep the cursor in the activity field while it is edited
                editEight.setCursorVisible(false);
                period8ActivityEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }});
        period9ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Period 9 activity edits re-enable saveButton9.
                saveButton9.setEnabled(true);
                saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape));

                //keep the cursor in the activity field while it is edited
                editNine.setCursorVisible(false);
                period9ActivityEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }});

        // All three checks run before any decision, so every failing input is flagged in one
        // click. Nothing is written unless all of them pass.
        saveButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The fixed period number is the only key that the later UPDATE and the period 4
                // clear DELETE use to find this row.
                period4 = 4;
                learningEngageTextPeriod4 = editFour.getText().toString().trim();
                // Trimming makes a field holding only spaces count as empty. The quote-doubled
                // copy only feeds the empty check. For example, " it's " trims to "it's", the
                // escaped copy is "it''s", and the row stores "it's".
                escapedEngagement4 = learningEngageTextPeriod4.replace("'", "''");
                rawActivity4 = period4ActivityEditText.getText().toString().trim();
                escapedActivity4 = rawActivity4.replace("'", "''");

                if (escapedEngagement4.isEmpty()) {
                    editFour.setError(X(R.string.le_err));
                }
                if (escapedActivity4.isEmpty()) {
                    period4ActivityEditText.setError(X(R.string.ac_err));
                }

                // ArrayAdapter reports each item's position as its id, so an id of 0 means the
                // first entry of subjectNames is selected. That entry is treated as no subject
                // chosen.
                if (subjectSpinner4.getSelectedItemId() == 0) {

                    // The cast needs the root of the spinner row layout to be a TextView. The red
                    // text changes only the displayed row, not subjectNames.
                    TextView errorText = (TextView) subjectSpinner4.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);

                }
                if (subjectSpinner4.getSelectedItemId() != 0 && !escapedEngagement4.isEmpty() && !escapedActivity4.isEmpty()) {
                    // Both database calls below run on every valid save, ahead of the statement,
                    // so the insert and update rely on them having run in this order.
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();

                    String query;

                    createAddElogTable();

                    // The count is raised before the branch. The first valid save goes from 0 to 1
                    // and inserts; the second goes from 1 to 2 and updates; after a clear resets
                    // it, 0 to 1 inserts again.
                    saveCount4++;

                    // The first valid save of this period, or the first after a clear, inserts;
                    // the else branch covers every later count.
                    if (saveCount4 == 1) {
                        query = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES" +
                                "(?,?,?,?,?,?,?,?,?,?,?);";
                        // Every value goes through String.valueOf, so ids and the period are bound
                        // as text, and a null date or day would be stored as the text "null". The
                        // eleven values follow the column list in order.
                        database.execSQL(query, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(date), String.valueOf(day), String.valueOf(period4), String.valueOf(subjectName4), String.valueOf(subjectId4Int), learningEngageTextPeriod4, rawActivity4});
                    } else if (saveCount4 >= 1) {
                        // Rewrites only the subject, ids and texts; user, role, grade, section,
                        // date and day keep the values from the insert. Only the newest row with
                        // this period, the one the insert wrote, is matched.
                        query = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        // The bind order is subject, subjectid, learningengage, activity, and then
                        // the period for the subquery. Reordering the array would write values
                        // into the wrong columns.
                        database.execSQL(query, new Object[]{String.valueOf(subjectName4), String.valueOf(subjectId4Int), learningEngageTextPeriod4, rawActivity4, String.valueOf(period4)});

                    }

                    // Greying save after a write blocks an identical repeat click. The watchers
                    // and the spinner listener enable it again when the entry changes.
                    saveButton4.setEnabled(false);
                    saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                    // Hides both carets after saving; typing again brings the caret back through
                    // the watchers.
                    editFour.setCursorVisible(false);
                    period4ActivityEditText.setCursorVisible(false);

                    // Enables clear only after a successful write.
                    clearPeriod4Button.setEnabled(true);
                    clearPeriod4Button.setBackground(P().getDrawable(R.drawable.rounded_shape));

                }
            }
        });

        saveButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Period 5 follows the period 4 save steps, with period5 as the key and saveCount5
                // choosing between insert and update.
                period5 = 5;
                learningEngageText5 = editFive.getText().toString().trim();
                escapedEngagement5 = learningEngageText5.replace("'", "''");
                rawActivity5 = period5ActivityEditText.getText().toString().trim();
                escapedActivity5 = rawActivity5.replace("'", "''");

                // Each empty text gets its own error, independent of the other checks.
                if (escapedEngagement5.isEmpty()) {
                    editFive.setError(X(R.string.le_err));
                }
                if (escapedActivity5.isEmpty()) {
                    period5ActivityEditText.setError(X(R.string.ac_err));
                }

                // An id of 0 means the first subjectNames entry, which is treated as no subject
                // chosen.
                if (subjectSpinner5.getSelectedItemId() == 0) {

                    TextView errorText = (TextView) subjectSpinner5.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                // Writes only when a real subject is chosen and both texts are non-empty after
                // trimming.
                if (subjectSpinner5.getSelectedItemId() != 0 && !escapedEngagement5.isEmpty() && !escapedActivity5.isEmpty()) {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();

                    String query;

                    createAddElogTable();

                    // Stepped before the branch, so only the first valid save of period 5 inserts.
                    saveCount5++;

                    if (saveCount5 == 1) {
                        query = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES" +
                                "(?,?,?,?,?,?,?,?,?,?,?);";
                        // Binds the raw trimmed texts. Ids, period, date and day are bound as text
                        // in column order.
                        database.execSQL(query, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(date), String.valueOf(day), String.valueOf(period5), String.valueOf(subjectName5), String.valueOf(subjectId5Int), learningEngageText5, rawActivity5});
                    } else if (saveCount5 >= 1) {
                        query = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        // Updates the newest add_elog row whose period is '5', matched by period
                        // alone.
                        database.execSQL(query, new Object[]{String.valueOf(subjectName5), String.valueOf(subjectId5Int), learningEngageText5, rawActivity5, String.valueOf(period5)});

                    }

                    // Disables save until the period 5 inputs change again.
                    saveButton5.setEnabled(false);
                    saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                    editFive.setCursorVisible(false);
                    period5ActivityEditText.setCursorVisible(false);

                    // Makes the period 5 clear available after a write.
                    clearPeriod5Button.setEnabled(true);
                    clearPeriod5Button.setBackground(P().getDrawable(R.drawable.rounded_shape));

                }
            }
        });

        saveButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Period 6 mirrors period 4: fixed key 6, trim, check, then insert or update.
                period6 = 6;
                learningEngageText6 = editSix.getText().toString().trim();
                escapedEngagement6 = learningEngageText6.replace("'", "''");
                rawActivity6 = period6ActivityEditText.getText().toString().trim();
                escapedActivity6 = rawActivity6.replace("'", "''");

                if (escapedEngagement6.isEmpty()) {
                    editSix.setError(X(R.string.le_err));
                }
                if (escapedActivity6.isEmpty()) {
                    period6ActivityEditText.setError(X(R.string.ac_err));
                }

                // Marks the spinner row red when the first (placeholder) entry is selected.
                if (subjectSpinner6.getSelectedItemId() == 0) {

                    TextView errorText = (TextView) subjectSpinner6.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);

                }
                if (subjectSpinner6.getSelectedItemId() != 0 && !escapedEngagement6.isEmpty() && !escapedActivity6.isEmpty()) {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();

                    String query;

                    createAddElogTable();

                    // Stepped before the branch, so the first valid save of period 6 inserts.
                    saveCount6++;

                    if (saveCount6 == 1) {
                        query = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES" +
                                "(?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(query, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(date), String.valueOf(day), String.valueOf(period6), String.valueOf(subjectName6), String.valueOf(subjectId6Int), learningEngageText6, rawActivity6});
                    } else if (saveCount6 >= 1) {
                        query = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        // Matches the newest row whose period is '6' and rewrites its subject and
                        // texts.
                        database.execSQL(query, new Object[]{String.valueOf(subjectName6), String.valueOf(subjectId6Int), learningEngageText6, rawActivity6, String.valueOf(period6)});
                    }

                    // Disables save and enables clear after a period 6 write.
                    saveButton6.setEnabled(false);
                    saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                    editSix.setCursorVisible(false);
                    period6ActivityEditText.setCursorVisible(false);

                    clearPeriod6Button.setEnabled(true);
                    clearPeriod6Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });

        saveButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Period 7 mirrors period 4: fixed key 7, trim, check, then insert or update.
                period7 = 7;
                learningEngageText7 = editSeven.getText().toString().trim();
                escapedEngagement7 = learningEngageText7.replace("'", "''");
                activityText7 = period7ActivityEditText.getText().toString().trim();
                escapedActivity7 = activityText7.replace("'", "''");

                if (escapedEngagement7.isEmpty()) {
                    editSeven.setError(X(R.string.le_err));
                }
                if (escapedActivity7.isEmpty()) {
                    period7ActivityEditText.setError(X(R.string.ac_err));
                }

                // Marks the spinner row red when the first (placeholder) entry is selected.
                if (subjectSpinner7.getSelectedItemId() == 0) {

                    TextView errorText = (TextView) subjectSpinner7.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                if (subjectSpinner7.getSelectedItemId() != 0 && !escapedEngagement7.isEmpty() && !escapedActivity7.isEmpty()) {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();

                    String query;

                    createAddElogTable();

                    // Stepped before the branch, so the first valid save of period 7 inserts.
                    saveCount7++;

                    if (saveCount7 == 1) {
                        query = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES" +
                                "(?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(query, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(date), String.valueOf(day), String.valueOf(period7), String.valueOf(subjectName7), String.valueOf(subjectId7Int), learningEngageText7, activityText7});
                    } else if (saveCount7 >= 1) {
                        query = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        // Matches the newest row whose period is '7' and rewrites its subject and
                        // texts.
                        database.execSQL(query, new Object[]{String.valueOf(subjectName7), String.valueOf(subjectId7Int), learningEngageText7, activityText7, String.valueOf(period7)});
                    }

                    // Disables save and enables clear after a period 7 write.
                    saveButton7.setEnabled(false);
                    saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                    editSeven.setCursorVisible(false);
                    period7ActivityEditText.setCursorVisible(false);

                    clearPeriod7Button.setEnabled(true);
                    clearPeriod7Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });

        saveButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Period 8 mirrors period 4: fixed key 8, trim, check, then insert or update.
                period8 = 8;
                learningEngageText8 = editEight.getText().toString().trim();
                engagement8Escaped = learningEngageText8.replace("'", "''");
                activityText8 = period8ActivityEditText.getText().toString().trim();
                escapedActivity8 = activityText8.replace("'", "''");

                if (engagement8Escaped.isEmpty()) {
                    editEight.setError(X(R.string.le_err));
                }
                if (escapedActivity8.isEmpty()) {
                    period8ActivityEditText.setError(X(R.string.ac_err));
                }

                // Marks the spinner row red when the first (placeholder) entry is selected.
                if (subjectSpinner8.getSelectedItemId() == 0) {

                    TextView errorText = (TextView) subjectSpinner8.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                if (subjectSpinner8.getSelectedItemId() != 0 && !engagement8Escaped.isEmpty() && !escapedActivity8.isEmpty()) {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();

                    String query;

                    createAddElogTable();

                    // Stepped before the branch, so the first valid save of period 8 inserts.
                    saveCount8++;

                    if (saveCount8 == 1) {
                        query = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES" +
                                "(?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(query, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(date), String.valueOf(day), String.valueOf(period8), String.valueOf(subjectName8), String.valueOf(subjectId8Int), learningEngageText8, activityText8});
                    } else if (saveCount8 >= 1) {
                        query = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        // Matches the newest row whose period is '8' and rewrites its subject and
                        // texts.
                        database.execSQL(query, new Object[]{String.valueOf(subjectName8), String.valueOf(subjectId8Int), learningEngageText8, activityText8, String.valueOf(period8)});
                    }

                    // Disables save and enables clear after a period 8 write.
                    saveButton8.setEnabled(false);
                    saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                    editEight.setCursorVisible(false);
                    period8ActivityEditText.setCursorVisible(false);

                    clearPeriod8Button.setEnabled(true);
                    clearPeriod8Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });

        saveButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Period 9 mirrors period 4: fixed key 9, trim, check, then insert or update.
                period9 = 9;
                learningEngageText9 = editNine.getText().toString().trim();
                escapedEngagement9 = learningEngageText9.replace("'", "''");
                activityText9 = period9ActivityEditText.getText().toString().trim();
                escapedActivity9 = activityText9.replace("'", "''");

                if (escapedEngagement9.isEmpty()) {
                    editNine.setError(X(R.string.le_err));
                }
                if (escapedActivity9.isEmpty()) {
                    period9ActivityEditText.setError(X(R.string.ac_err));
                }

                // Marks the spinner row red when the first (placeholder) entry is selected.
                if (subjectSpinner9.getSelectedItemId() == 0) {

                    TextView errorText = (TextView) subjectSpinner9.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                if (subjectSpinner9.getSelectedItemId() != 0 && !escapedEngagement9.isEmpty() && !escapedActivity9.isEmpty()) {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();

                    String query;

                    createAddElogTable();

                    // Stepped before the branch, so the first valid save of period 9 inserts.
                    saveCount9++;

                    if (saveCount9 == 1) {
                        query = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES" +
                                "(?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(query, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(date), String.valueOf(day), String.valueOf(period9), String.valueOf(subjectName9), String.valueOf(subjectId9Int), learningEngageText9, activityText9});
                    } else if (saveCount9 >= 1) {
                        query = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        // Matches the newest row whose period is '9' and rewrites its subject and
                        // texts.
                        database.execSQL(query, new Object[]{String.valueOf(subjectName9), String.valueOf(subjectId9Int), learningEngageText9, activityText9, String.valueOf(period9)});
                    }

                    // Disables save and enables clear after a period 9 write.
                    saveButton9.setEnabled(false);
                    saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                    editNine.setCursorVisible(false);
                    period9ActivityEditText.setCursorVisible(false);

                    clearPeriod9Button.setEnabled(true);
                    clearPeriod9Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });


        // Resets the period 1 inputs and blanks the newest period 1 row instead of deleting it.
        // Subject, subjectid, learningengage and activity become empty strings, while the other
        // columns stay as they were.
        clearPeriod1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectSpinner1.setSelection(0);
                editOne.getText().clear();
                period1ActivityEditText.getText().clear();

                period1Number = 1;
                clearPeriod1Button.setEnabled(false);
                clearPeriod1Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // The period goes into the SQL as the quoted literal '1' rather than as a bound
                // argument. period1Number is set to 1 just above, so the text is always '1'.
                String query1 = " UPDATE add_elog SET subject = '', subjectid = '', learningengage = '', activity = '' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period1Number + "')";
                // Runs on database without opening it first, so database must already be set by an
                // earlier save.
                database.execSQL(query1);

                // This is the only clear handler in this method that also disables its save
                // button.
                saveButton1.setEnabled(false);
                saveButton1.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

            }
        });
        // Resets the period 2 inputs, then deletes the newest add_elog row whose period is '2'. If
        // no such row exists, the subquery yields NULL and no row matches.
        clearPeriod2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectSpinner2.setSelection(0);
                editTwo.getText().clear();
                period2ActivityEditText.getText().clear();

                period2Number = 2;
                clearPeriod2Button.setEnabled(false);
                clearPeriod2Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // The period is concatenated as the fixed literal '2'.
                String query1 = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period2Number + "')";
                database.execSQL(query1);

            }
        });
        // Same steps as period 2, keyed on period '3'.
        clearPeriod3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectSpinner3.setSelection(0);
                editThree.getText().clear();
                period3ActivityEditText.getText().clear();

                period3 = 3;
                clearPeriod3Button.setEnabled(false);
                clearPeriod3Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Deletes only the single newest period 3 row, because MAX(id) picks one id.
                String query1 = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period3 + "')";
                database.execSQL(query1);

            }
        });
        // Resets the spinner and both texts. The text watchers react to those changes and
        // re-enable saveButton4. saveCount4 is reset, so the next save of period 4 inserts a new
        // row.
        clearPeriod4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectSpinner4.setSelection(0);
                editFour.getText().clear();
                period4ActivityEditText.getText().clear();

                period4 = 4;
                saveCount4 = 0;
                clearPeriod4Button.setEnabled(false);
                clearPeriod4Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Deletes the newest add_elog row whose period is '4', the one the save
                // inserted.
                String query1 = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period4 + "')";

                database.execSQL(query1);

            }
        });
        // As with period 4, emptying the texts fires the period 5 watchers, so saveButton5 ends up
        // enabled again. setSelection(0) can also fire the spinner listener.
        clearPeriod5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectSpinner5.setSelection(0);
                editFive.getText().clear();
                period5ActivityEditText.getText().clear();

                period5 = 5;
                clearPeriod5Button.setEnabled(false);
                clearPeriod5Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Deletes the newest row whose period is '5', matched by period alone.
                String query1 = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period5 + "')";
                database.execSQL(query1);

            }
        });
        // Resets the period 6 inputs; the watchers that fire re-enable saveButton6.
        clearPeriod6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectSpinner6.setSelection(0);
                editSix.getText().clear();
                period6ActivityEditText.getText().clear();

                period6 = 6;
                clearPeriod6Button.setEnabled(false);
                clearPeriod6Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Deletes the newest row whose period is '6'.
                String query1 = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period6 + "')";
                database.execSQL(query1);

            }
        });
        // Resets the period 7 inputs; the watchers that fire re-enable saveButton7.
        clearPeriod7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectSpinner7.setSelection(0);
                editSeven.getText().clear();
                period7ActivityEditText.getText().clear();

                period7 = 7;
                clearPeriod7Button.setEnabled(false);
                clearPeriod7Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Deletes the newest row whose period is '7'.
                String query1 = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period7 + "')";
                database.execSQL(query1);

            }
        });
        // Resets the period 8 inputs; the watchers that fire re-enable saveButton8.
        clearPeriod8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectSpinner8.setSelection(0);
                editEight.getText().clear();
                period8ActivityEditText.getText().clear();

                period8 = 8;
                clearPeriod8Button.setEnabled(false);
                clearPeriod8Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Deletes the newest row whose period is '8'.
                String query1 = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period8 + "')";
                database.execSQL(query1);

            }
        });
        // Resets the period 9 inputs; the watchers that fire re-enable saveButton9.
        clearPeriod9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectSpinner9.setSelection(0);
                editNine.getText().clear();
                period9ActivityEditText.getText().clear();

                period9 = 9;
                clearPeriod9Button.setEnabled(false);
                clearPeriod9Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Deletes the newest row whose period is '9'. With no period 9 rows, MAX(id) is
                // NULL and nothing is removed.
                String query1 = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period9 + "')";
                database.execSQL(query1);

            }
        });

    }

}
