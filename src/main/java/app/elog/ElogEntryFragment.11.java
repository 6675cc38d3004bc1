/*
 * Wires the e-log entry form that stores each period's subject, learning-engagement text and
 * activity text in the add_elog table. Periods five to nine get full wiring, and periods one to
 * nine get clear handlers. setUpListeners binds spinners five to nine to the parallel
 * subjectNames/subjectIds lists and watches both text fields of each period to re-enable its save
 * button. A valid first save of a period inserts a row, and later saves update the newest row for
 * that period, tracked by a per-period counter field. Clear handlers reset the widgets, then
 * delete or blank the newest row for their period through the shared database field.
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
 * Holds every widget reference and all per-period state as package-visible fields, so each handler
 * sees whatever setup or the last handler left there.
 */
public class ElogEntryFragment extends Fragment {

    /**
     * Replaced by a new instance on every valid save.
     */
    DatabaseHelper dbHelper;
    /**
     * Shared by all handlers: the save handlers call openDatabase before each statement, while the
     * clear handlers run their SQL on it as they find it.
     */
    SQLiteDatabase database;
    /**
     * subjectNames supplies the entries of spinners five to nine, and subjectIds holds the id at
     * the same index; the selection listeners read both by the same position.
     */
    ArrayList<String> subjectNames = new ArrayList<String>();
    ArrayList<Integer> subjectIds = new ArrayList<>();

    /**
     * Spinners one to four are only reset by the clear handlers here; five to nine also get
     * adapters and selection listeners.
     */
    Spinner subjectSpinner1, subjectSpinner2, subjectSpinner3, subjectSpinner4, subjectSpinner5, subjectSpinner6, subjectSpinner7, subjectSpinner8, subjectSpinner9;

    /**
     * Learning-engagement fields, one per period; the save handlers store their trimmed text in
     * the learningengage column.
     */
    EditText editOne, editTwo, editThree, editFour, editFive, editSix, editSeven, editEight, editNine;
    /**
     * Period numbers; each handler assigns its constant to the field just before putting it into
     * SQL.
     */
    int period1Number, period2Number, period3, period4, period5, period6,period7,period8,period9;

    /**
     * Last subject picked in spinner five, set together with subjectId5 by the selection listener
     * and bound by the period five save.
     */
    String subjectName5;
    /**
     * saveCount5 and the other per-period save counters start at 0 for each fragment instance.
     * They count successful saves only, and clearing period 5 resets saveCount5 to 0. A value of
     * 0 means this instance has no inserted row for that period.
     */
    int subjectId5, userId,roleId, gradeId,sectionId,saveCount5 = 0;
    /**
     * date and day are bound unchanged into every insert; nothing here assigns them, so an unset
     * value reaches the row as the text "null" through textArgs.
     */
    String date;
    /**
     * saveButton1 is only greyed by the period one clear handler; clear buttons one to five are
     * disabled by their own handlers and re-enabled by a save.
     */
    AppCompatButton saveButton1, clearPeriod1Button, clearPeriod2Button, clearPeriod3Button, clearPeriod4Button, clearPeriod5Button;
    /**
     * escapedEngagement5 and escapedEngagement4 are the quote-doubled copies checked for emptiness
     * by the period five and period eight saves.
     */
    String escapedEngagement5, escapedEngagement4, escapedEngagementText;

    /**
     * Activity fields, one per period; the save handlers store their trimmed text in the activity
     * column.
     */
    EditText period1ActivityEditText, period2ActivityEditText, period3ActivityEditText, period4ActivityEditText, period5ActivityEditText,period6ActivityEditText,period7ActivityEditText,period8ActivityEditText,period9ActivityEditText;
    String rawActivity5;
    String escapedActivity5;

    /**
     * Save buttons for periods five to nine; enabled by any edit or selection, disabled and greyed
     * after a write.
     */
    AppCompatButton saveButton5, saveButton6, saveButton7,saveButton8,saveButton9;

    /**
     * engagement1Text carries period five's trimmed engagement text and activityText8 period
     * seven's trimmed activity text into the SQL.
     */
    String engagement1Text, activityText8;
    /**
     * Period eight's trimmed engagement text, bound to learningengage.
     */
    String engagement12Text;
    /**
     * Period six's trimmed activity text, bound to activity.
     */
    String rawActivity6;

    /**
     * Period six's trimmed engagement text, bound to learningengage.
     */
    String activityText7;
    /**
     * Period six's quote-doubled copies, used only for the emptiness checks, and the subject name
     * picked in spinner six.
     */
    String escapedActivity6,escapedEngagement6,subjectName6;
    /**
     * Subject id picked in spinner six, from subjectIds at the selected position.
     */
    int subjectId6;

    /**
     * Period six's save counter: a value of 1 after the increment inserts, and higher values
     * update.
     */
    int saveCount6 = 0;

    /**
     * rawEngagement7 is period seven's trimmed engagement text; escapedActivity7 is the
     * quote-doubled activity copy checked for emptiness.
     */
    String rawEngagement7,escapedActivity7;
    /**
     * Subject name picked in spinner seven, and the quote-doubled period seven engagement copy
     * used for its emptiness check.
     */
    String subjectName7,engagement8Escaped;
    /**
     * Subject id picked in spinner seven.
     */
    int subjectId7;

    /**
     * Period seven's save counter, with the same insert-then-update rule as the other periods.
     */
    int saveCount7Value = 0;

    /**
     * rawActivity8 and activityText9 are the trimmed activity texts of periods eight and nine;
     * learningEngageText5 is period nine's trimmed engagement text.
     */
    String rawActivity8, activityText9, learningEngageText5;
    /**
     * Subjects picked in spinners eight and nine, plus the quote-doubled copies the period eight
     * and nine saves check for emptiness.
     */
    String subjectName8, escapedActivity8, subjectName9,escapedActivity9,engagement9Escaped;
    /**
     * Subject ids for periods eight and nine and their save counters, which start at 0 for each
     * fragment instance.
     */
    int subjectId8, subjectId9,saveCount8Value=0,saveCount9Value=0;

    /**
     * Clear buttons for periods six to nine, enabled by a successful save of their period and
     * disabled again when clicked.
     */
    AppCompatButton clearPeriod6Button, clearPeriod7Button, clearPeriod8Button, clearPeriod9Button;

    /**
     * Bound as the day column of each inserted row.
     */
    String   day;

    /**
     * Must run after the widgets are assigned and subjectNames/subjectIds are filled, because each
     * adapter is built from subjectNames right away and the listeners dereference the widget
     * fields when they fire. Calling it twice attaches a second watcher to each field, since
     * addTextChangedListener adds a listener rather than replacing one.
     */
    public void setUpListeners() {

        // Position i in this spinner maps to index i of both subjectNames and subjectIds, so the
        // two lists must have equal length and matching order; a shorter subjectIds makes the
        // listener below throw IndexOutOfBoundsException.
        ArrayAdapter<String> subjectDataAdapter5 = new ArrayAdapter<String>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner5.setAdapter(subjectDataAdapter5);

        subjectSpinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any new selection re-enables saving, even after a previous save greyed the
                // button out.
                saveButton5.setEnabled(true);
                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));

                // Example: with subjectNames ["Select", "Maths"] and subjectIds [0, 3], choosing
                // position 1 stores "Maths" and 3, which the next save binds as subject and
                // subjectid.
                subjectName5 = subjectNames.get(i);
                subjectId5 = subjectIds.get(i);
            }

            // Leaves subjectName5 and subjectId5 at their last values, so a later save still uses
            // the previous pick.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Period six repeats the period five wiring with saveButton6 and subjectName6/subjectId6;
        // the same parallel-list rule applies.
        ArrayAdapter<String> subjectDataAdapter6 = new ArrayAdapter<String>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner6.setAdapter(subjectDataAdapter6);

        subjectSpinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));

                subjectName6 = subjectNames.get(i);
                subjectId6 = subjectIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Period seven wiring; selection fills subjectName7 and subjectId7 from the same index of
        // both lists.
        ArrayAdapter<String> subjectDataAdapter7 = new ArrayAdapter<String>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner7.setAdapter(subjectDataAdapter7);

        subjectSpinner7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));

                subjectName7 = subjectNames.get(i);
                subjectId7 = subjectIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Period eight wiring; selection fills subjectName8 and subjectId8 and re-enables
        // saveButton8.
        ArrayAdapter<String> subjectDataAdapter8 = new ArrayAdapter<String>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner8.setAdapter(subjectDataAdapter8);

        subjectSpinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));

                subjectName8 = subjectNames.get(i);
                subjectId8 = subjectIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Period nine wiring; selection fills subjectName9 and subjectId9 and re-enables
        // saveButton9.
        ArrayAdapter<String> subjectDataAdapter9 = new ArrayAdapter<String>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner9.setAdapter(subjectDataAdapter9);

        subjectSpinner9.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton9.setEnabled(true);
                saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape));

                subjectName9 = subjectNames.get(i);
                subjectId9 = subjectIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Any change to the period five engagement text re-enables saveButton5, so the period can
        // be saved again after editing. This includes programmatic changes such as the clear
        // handler emptying the field.
        editFive.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton5.setEnabled(true);
                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // Only the field being typed in shows a cursor; the paired activity field hides
                // its cursor, and the activity watcher below does the reverse.
                editFive.setCursorVisible(true);
                period5ActivityEditText.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same watcher for period six: re-enables saveButton6 and moves the visible cursor to the
        // engagement field.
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
        // Same watcher for period seven, tied to saveButton7.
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
        // Same watcher for period eight, tied to saveButton8.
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
        // Same watcher for period nine, tied to saveButton9.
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
        // Mirror of the period five engagement watcher for the activity field; it also re-enables
        // saveButton5, so a change to either field makes the period savable.
        period5ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton5.setEnabled(true);
                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));

                //set cursor for activity and not for learning engage
                editFive.setCursorVisible(false);
                period5ActivityEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Activity watcher for period six, re-enabling saveButton6.
        period6ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));

                //set cursor for activity and not for learning engage
                editSix.setCursorVisible(false);
                period6ActivityEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Activity watcher for period seven, re-enabling saveButton7.
        period7ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));

                //set cursor for activity and not for learning engage
                editSeven.setCursorVisible(false);
                period7ActivityEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Activity watcher for period eight, re-enabling saveButton8.
        period8ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));

                //set cursor for activity and not for learning engage
                editEight.setCursorVisible(false);
                period8ActivityEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Activity watcher for period nine, re-enabling saveButton9.
        period9ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton9.setEnabled(true);
                saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape));

                //set cursor for activity and not for learning engage
                editNine.setCursorVisible(false);
                period9ActivityEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Reads and trims both texts and reports every empty input at once. Only when all three
        // checks pass does it write to add_elog and switch the buttons to the saved state.
        saveButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both SQL statements bind period5, so it is fixed to 5 before anything else.
                period5 = 5;
                engagement1Text = editFive.getText().toString().trim();
                // Doubling quotes keeps an empty string empty and a non-empty one non-empty, so
                // the checks on these copies match checks on the trimmed text; the statements bind
                // the trimmed text, not these copies.
                escapedEngagement5 = engagement1Text.replace("'", "''");
                rawActivity5 = period5ActivityEditText.getText().toString().trim();
                escapedActivity5 = rawActivity5.replace("'", "''");

                // Whitespace-only input counts as empty because of the trim above.
                if(escapedEngagement5.isEmpty()){
                    editFive.setError( X(R.string.le_err));
                }

                if(escapedActivity5.isEmpty()){

                    period5ActivityEditText.setError( X(R.string.ac_err));
                }

                // ArrayAdapter reports the position as the item id, so id 0 means the first entry
                // is selected, which these handlers treat as no subject chosen.
                if (subjectSpinner5.getSelectedItemId() == 0) {
                    // The error is shown by rewriting the displayed spinner view in red; the
                    // adapter's data is untouched.
                    TextView errorTextView = (TextView) subjectSpinner5.getSelectedView();
                    errorTextView.setText("Please select subject");
                    errorTextView.setTextColor(Color.RED);
                }

                // The three conditions are rechecked together, so nothing is written while any
                // error above applies.
                if (subjectSpinner5.getSelectedItemId() != 0 && !escapedEngagement5.isEmpty() && !escapedActivity5.isEmpty()) {

                    // openDatabase and createAddElogTable are called on every valid save, before
                    // the counter changes and before either statement runs against database.
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    // Incremented before the branch, so the tested value is 1 on the first save
                    // after start or after a clear, and 2 or more after that.
                    saveCount5 = saveCount5 + 1;

                    // the first save of a period inserts its row, later saves update it
                    String update;
                    if (saveCount5 == 1) {
                        update = "INSERT INTO add_elog" +
                                " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        // Eleven placeholders match eleven textArgs values in column order, and
                        // every value, ints included, is passed as text. Example: userId 12 and
                        // period5 5 are bound as "12" and "5".
                        database.execSQL(update, textArgs(userId, roleId, gradeId, sectionId, date, day, period5, subjectName5, subjectId5, engagement1Text, rawActivity5));


                    } else {
                        // In this branch the counter is 2 or more, so the check always passes and
                        // every later save updates.
                        if (saveCount5 >= 1) {

                            // The subquery filters only on period, so it picks the largest id
                            // among all rows with that period. If no row has the period, MAX is
                            // NULL, nothing matches, and the update changes no row.
                            update = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE " + "id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                            // Bind order is the four SET values first, then the period for WHERE.
                            // Example: ("Maths", 3, text, text, 5) updates the newest row whose
                            // period is 5, the one the insert wrote.
                            database.execSQL(update, textArgs(subjectName5, subjectId5, engagement1Text, rawActivity5, period5));
                        }
                    }
                    // A greyed, disabled save button marks the period as saved; the next edit or
                    // spinner selection re-enables it.
                    saveButton5.setEnabled(false);
                    saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                    // Both cursors are hidden after a save; the watchers show one again when
                    // typing resumes.
                    editFive.setCursorVisible(false);
                    period5ActivityEditText.setCursorVisible(false);
                    // The clear button becomes usable only here, once a row for the period has
                    // been written.
                    clearPeriod5Button.setEnabled(true);
                    clearPeriod5Button.setBackground(P().getDrawable(R.drawable.rounded_shape));


                }
            }
        });
        // Same flow as period five, using saveCount6 and the period six widgets; activityText7
        // holds the trimmed engagement text and is bound to learningengage.
        saveButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period6 = 6;
                activityText7 = editSix.getText().toString().trim();
                escapedEngagement6 = activityText7.replace("'", "''");
                rawActivity6 = period6ActivityEditText.getText().toString().trim();
                escapedActivity6 = rawActivity6.replace("'", "''");

                if(escapedEngagement6.isEmpty()){
                    editSix.setError( X(R.string.le_err));
                }

                if(escapedActivity6.isEmpty()){

                    period6ActivityEditText.setError( X(R.string.ac_err));
                }

                if (subjectSpinner6.getSelectedItemId() == 0) {
                    TextView errorTextView = (TextView) subjectSpinner6.getSelectedView();
                    errorTextView.setText("Please select subject");
                    errorTextView.setTextColor(Color.RED);
                }

                if (subjectSpinner6.getSelectedItemId() != 0 && !escapedEngagement6.isEmpty() && !escapedActivity6.isEmpty()) {

                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    // Same increment-then-branch as period five: a count of 1 inserts, and 2 or
                    // more updates.
                    saveCount6 = saveCount6 + 1;

                    String update;
                    if (saveCount6 == 1) {
                        update = "INSERT INTO add_elog" +
                                " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        // Bound in the insert's column order: user, role, grade, section, date,
                        // day, 6, subject name and id, engagement text, activity text.
                        database.execSQL(update, textArgs(userId, roleId, gradeId, sectionId, date, day, period6, subjectName6, subjectId6, activityText7, rawActivity6));


                    } else {
                        if (saveCount6 >= 1) {

                            update = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE " + "id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                            // Binds subject, id, engagement and activity for SET, then period6 for
                            // the subquery that picks the newest period six row.
                            database.execSQL(update, textArgs(subjectName6, subjectId6, activityText7, rawActivity6, period6));
                        }
                    }
                    // Saved state for period six: save greyed, cursors hidden, clearPeriod6Button
                    // enabled.
                    saveButton6.setEnabled(false);
                    saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                    editSix.setCursorVisible(false);
                    period6ActivityEditText.setCursorVisible(false);
                    clearPeriod6Button.setEnabled(true);
                    clearPeriod6Button.setBackground(P().getDrawable(R.drawable.rounded_shape));


                }
            }
        });

        // Same flow for period seven; rawEngagement7 and activityText8 are the trimmed texts that
        // get bound, and their escaped copies serve only the checks.
        saveButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period7 = 7;
                rawEngagement7 = editSeven.getText().toString().trim();
                engagement8Escaped= rawEngagement7.replace("'","''");
                activityText8 = period7ActivityEditText.getText().toString().trim();
                escapedActivity7 = activityText8.replace("'","''");

                if(engagement8Escaped.isEmpty()){
                    editSeven.setError( X(R.string.le_err));
                }

                if(escapedActivity7.isEmpty()){

                    period7ActivityEditText.setError( X(R.string.ac_err));
                }

                if (subjectSpinner7.getSelectedItemId() == 0) {
                    TextView errorTextView = (TextView) subjectSpinner7.getSelectedView();
                    errorTextView.setText("Please select subject");
                    errorTextView.setTextColor(Color.RED);
                }

                if (subjectSpinner7.getSelectedItemId() != 0 && !engagement8Escaped.isEmpty() && !escapedActivity7.isEmpty()) {

                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    // A count of 1 inserts, and any higher count updates the newest period seven
                    // row.
                    saveCount7Value = saveCount7Value + 1;

                    String update;
                    if (saveCount7Value == 1) {
                        update = "INSERT INTO add_elog" +
                                " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        // Insert order matches the other periods, with 7 as the period and
                        // rawEngagement7 as learningengage.
                        database.execSQL(update, textArgs(userId, roleId, gradeId, sectionId, date, day, period7, subjectName7, subjectId7, rawEngagement7, activityText8));


                    } else {
                        if (saveCount7Value >= 1) {

                            update = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE " + "id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                            // SET values first, then period7 for the subquery.
                            database.execSQL(update, textArgs(subjectName7, subjectId7, rawEngagement7, activityText8, period7));
                        }
                    }




                    // Saved state for period seven, enabling clearPeriod7Button.
                    saveButton7.setEnabled(false);
                    saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                    editSeven.setCursorVisible(false);
                    period7ActivityEditText.setCursorVisible(false);
                    clearPeriod7Button.setEnabled(true);
                    clearPeriod7Button.setBackground(P().getDrawable(R.drawable.rounded_shape));


                }
            }
        });
        // Same flow for period eight; engagement12Text and rawActivity8 carry the trimmed texts,
        // while escapedEngagement4 and escapedActivity8 serve only the checks.
        saveButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period8 = 8;
                engagement12Text = editEight.getText().toString().trim();
                escapedEngagement4 = engagement12Text.replace("'", "''");
                rawActivity8 = period8ActivityEditText.getText().toString().trim();
                escapedActivity8 = rawActivity8.replace("'", "''");


                if(escapedEngagement4.isEmpty()){
                    editEight.setError( X(R.string.le_err));
                }

                if(escapedActivity8.isEmpty()){

                    period8ActivityEditText.setError( X(R.string.ac_err));
                }

                if (subjectSpinner8.getSelectedItemId() == 0) {
                    TextView errorTextView = (TextView) subjectSpinner8.getSelectedView();
                    errorTextView.setText("Please select subject");
                    errorTextView.setTextColor(Color.RED);
                }

                if (subjectSpinner8.getSelectedItemId() != 0 && !escapedEngagement4.isEmpty() && !escapedActivity8.isEmpty()) {

                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    // A count of 1 inserts, and any higher count updates the newest period eight
                    // row.
                    saveCount8Value = saveCount8Value + 1;

                    String update;
                    if (saveCount8Value == 1) {
                        update = "INSERT INTO add_elog" +
                                " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        // Insert order matches the other periods, with 8 as the period.
                        database.execSQL(update, textArgs(userId, roleId, gradeId, sectionId, date, day, period8, subjectName8, subjectId8, engagement12Text, rawActivity8));


                    } else {
                        if (saveCount8Value >= 1) {

                            update = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE " + "id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                            // SET values first, then period8 for the subquery.
                            database.execSQL(update, textArgs(subjectName8, subjectId8, engagement12Text, rawActivity8, period8));
                        }
                    }
                    // Saved state for period eight, enabling clearPeriod8Button.
                    saveButton8.setEnabled(false);
                    saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));



                    editEight.setCursorVisible(false);
                    period8ActivityEditText.setCursorVisible(false);
                    clearPeriod8Button.setEnabled(true);
                    clearPeriod8Button.setBackground(P().getDrawable(R.drawable.rounded_shape));


                }
            }
        });

        // Same flow for period nine; learningEngageText5 and activityText9 carry the trimmed texts
        // into the SQL.
        saveButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period9 = 9;
                learningEngageText5 = editNine.getText().toString().trim();
                engagement9Escaped = learningEngageText5.replace("'", "''");
                activityText9 = period9ActivityEditText.getText().toString().trim();
                escapedActivity9 = activityText9.replace("'", "''");

                if(engagement9Escaped.isEmpty()){
                    editNine.setError( X(R.string.le_err));
                }

                if(escapedActivity9.isEmpty()){

                    period9ActivityEditText.setError( X(R.string.ac_err));
                }

                if (subjectSpinner9.getSelectedItemId() == 0) {
                    TextView errorTextView = (TextView) subjectSpinner9.getSelectedView();
                    errorTextView.setText("Please select subject");
                    errorTextView.setTextColor(Color.RED);
                }

                if (subjectSpinner9.getSelectedItemId() != 0 && !engagement9Escaped.isEmpty() && !escapedActivity9.isEmpty()) {

                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    // A count of 1 inserts, and any higher count updates the newest period nine
                    // row.
                    saveCount9Value = saveCount9Value + 1;

                    String update;
                    if (saveCount9Value == 1) {
                        update = "INSERT INTO add_elog" +
                                " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        // Insert order matches the other periods, with 9 as the period.
                        database.execSQL(update, textArgs(userId, roleId, gradeId, sectionId, date, day, period9, subjectName9, subjectId9, learningEngageText5, activityText9));


                    } else {
                        if (saveCount9Value >= 1) {

                            update = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE " + "id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                            // SET values first, then period9 for the subquery.
                            database.execSQL(update, textArgs(subjectName9, subjectId9, learningEngageText5, activityText9, period9));
                        }
                    }
                    // Saved state for period nine, enabling clearPeriod9Button.
                    saveButton9.setEnabled(false);
                    saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                    editNine.setCursorVisible(false);
                    period9ActivityEditText.setCursorVisible(false);
                    clearPeriod9Button.setEnabled(true);
                    clearPeriod9Button.setBackground(P().getDrawable(R.drawable.rounded_shape));


                }
            }
        });

        // Unlike the other clear handlers, period one keeps its row and overwrites subject,
        // subjectid, learningengage and activity with empty strings, then also greys saveButton1.
        clearPeriod1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the entry the save handlers treat as no subject.
                subjectSpinner1.setSelection(0);
                editOne.getText().clear();
                period1ActivityEditText.getText().clear();

                period1Number = 1;

                clearPeriod1Button.setEnabled(false);
                clearPeriod1Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // The period is written into the SQL text as the literal '1'. Only the newest
                // period one row changes, and none if the period has no rows.
                String update = " UPDATE add_elog SET subject = '" + "" + "', subjectid = '" + "" + "', learningengage = '" + "" + "', activity = '" + "" + "' WHERE id = (SELECT MAX(id) FROM add_elog WHERE " + "period='" + period1Number + "')";
                database.execSQL(update);

                saveButton1.setEnabled(false);
                saveButton1.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
            }
        });
        // Periods two to nine delete the newest row for their period instead of blanking it; with
        // no row for that period, MAX is NULL and nothing is deleted.
        clearPeriod2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner2.setSelection(0);
                editTwo.getText().clear();
                period2ActivityEditText.getText().clear();
                period2Number = 2;
                clearPeriod2Button.setEnabled(false);
                clearPeriod2Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Removes at most one row, the one with the largest id among period two rows.
                String delete = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE " + "period = '" + period2Number + "')";
                database.execSQL(delete);
            }
        });
        // Same reset and delete for period three.
        clearPeriod3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner3.setSelection(0);
                editThree.getText().clear();
                period3ActivityEditText.getText().clear();
                //delete query
                period3 = 3;
                clearPeriod3Button.setEnabled(false);
                clearPeriod3Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String delete = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE " + "period = '" + period3 + "')";
                database.execSQL(delete);
            }
        });
        // Same reset and delete for period four.
        clearPeriod4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner4.setSelection(0);
                editFour.getText().clear();
                period4ActivityEditText.getText().clear();
                //delete query
                period4 = 4;
                clearPeriod4Button.setEnabled(false);
                clearPeriod4Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String delete = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE " + "period = '" + period4 + "')";
                database.execSQL(delete);
            }
        });
        // Emptying the period five fields fires their watchers, which re-enable saveButton5; with
        // the delete and counter reset below, the next valid save inserts a fresh row.
        clearPeriod5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner5.setSelection(0);
                editFive.getText().clear();
                period5ActivityEditText.getText().clear();
                //delete query
                period5 = 5;
                clearPeriod5Button.setEnabled(false);
                clearPeriod5Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Deletes the period five row with the largest id, which is the row the insert
                // wrote unless a newer period five row exists.
                String delete = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE " + "period = '" + period5 + "')";
                database.execSQL(delete);
                // Reset after the delete, so the next valid save reaches the INSERT branch with a
                // count of 1.
                saveCount5 = 0;
            }
        });
        // Same widget reset and delete for period six.
        clearPeriod6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner6.setSelection(0);
                editSix.getText().clear();
                period6ActivityEditText.getText().clear();
                //delete query
                period6 = 6;
                clearPeriod6Button.setEnabled(false);
                clearPeriod6Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String delete = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE " + "period = '" + period6 + "')";
                database.execSQL(delete);
            }
        });
        // Same widget reset and delete for period seven.
        clearPeriod7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner7.setSelection(0);
                editSeven.getText().clear();
                period7ActivityEditText.getText().clear();
                //delete query
                period7 = 7;
                clearPeriod7Button.setEnabled(false);
                clearPeriod7Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String delete = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE " + "period = '" + period7 + "')";
                database.execSQL(delete);
            }
        });
        // Same widget reset and delete for period eight.
        clearPeriod8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner8.setSelection(0);
                editEight.getText().clear();
                period8ActivityEditText.getText().clear();
                //delete query
                period8 = 8;
                clearPeriod8Button.setEnabled(false);
                clearPeriod8Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String delete = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE " + "period = '" + period8 + "')";
                database.execSQL(delete);
            }
        });
        // Same widget reset and delete for period nine.
        clearPeriod9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner9.setSelection(0);
                editNine.getText().clear();
                period9ActivityEditText.getText().clear();
                //delete query
                period9= 9;
                clearPeriod9Button.setEnabled(false);
                clearPeriod9Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String delete = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE " + "period = '" + period9+ "')";
                database.execSQL(delete);
            }
        });
    }

    /**
     * Turns each argument into its String.valueOf form, keeping its position, for use as execSQL
     * bind arguments. Example: textArgs(12, "Maths", 5) gives {"12", "Maths", "5"}. A null element
     * becomes the text "null", not SQL NULL, and a call with no arguments yields an empty array.
     */
    private static Object[] textArgs(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        // The String[] is returned as Object[], which execSQL accepts through array covariance.
        return args;
    }
}
