/*
 * Lets a user fill in a log of subject, learning text and activity text for each period, and
 * stores it in the add_elog SQLite table. bindListeners sets up the adapters and listeners.
 * Picking a subject or typing in a period's fields enables that period's save button. A save
 * checks the three inputs, then inserts a row on the first save and updates the newest row for
 * that period on later saves. The saveCount fields carry this insert-or-update state between
 * clicks. The clear buttons reset that state, empty the inputs, and delete or blank the newest row
 * for their period. Spinners get adapters here only for periods four to eight, and only those five
 * periods have save handlers.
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

/** A simple {@link Fragment} subclass. */
public class ElogFragment extends Fragment {

    /**
     * Subject labels shown by spinners four to eight. subjectIds holds the matching id at the same
     * index, so the selection listeners read both lists with one position. The two lists must stay
     * the same length and in the same order.
     */
    ArrayList<String> subjectNames = new ArrayList<>();
    ArrayList<Integer> subjectIds = new ArrayList<>();

    Spinner subjectSpinner1,subjectSpinner2,subjectSpinner3,subjectSpinner4,subjectSpinner5,subjectSpinner6,subjectSpinner7,subjectSpinner8;
    /**
     * Fixed period numbers, each set to a value from 1 to 8 inside a handler just before it is
     * written to SQL or matched in it. Each stays 0 until its handler first runs.
     */
    int period1, period2, period3, period4, period5, period6, period7, period8;
    /**
     * The last subject chosen for each period. The spinner listeners write these, and the save
     * handlers bind them into the insert or update, so a save stores whatever was selected most
     * recently.
     */
    int subjectId4, subjectId5, subjectId6, subjectId7, subjectId8;
    EditText activity1, activity2, activityEdit3, activityEdit4, activityEdit5, activityEdit6, activityEdit7, activityEdit8;
    EditText learningEditText1,learningEditText2,learningEditText3,learningEditText4,learningEditText5,learningEditText6,learningEditText7,learningEditText8;
    /**
     * Trimmed text of each period's two fields, captured on every save click. These unescaped
     * values are the ones bound into the SQL statements.
     */
    String activityText4, activityText5, activityText6, activityText7, activityText8, buttonFourText, rawLearning5, rawLearning6, learningEngageText7, learningEngageText8;
    /**
     * Copies of the texts with apostrophes doubled. The save handlers read these only for their
     * emptiness checks.
     */
    String activityEscaped4, activityEscaped5, activityEscaped6, engageEscaped4, escapedLearning5, escapedLearning6, escapedLearning7, escapedLearning8, escapedActivity7, escapedActivity8;
    String subjectName4, subjectName5, subjectName6, subjectName7, subjectName8, date, day;
    /**
     * A successful save greys its own save button and enables its clear button. A clear greys its
     * own clear button. Clear button one also greys saveButton12.
     */
    AppCompatButton clearButton1, clearButton2, clearButton3, clearButton4, clearButton5, clearButton6, clearButton7, clearButton8,
            saveButton4, saveButton5, saveButton6, saveButton7, saveButton8, saveButton12;
    /**
     * The save handlers rebuild the helper on each accepted save. The clear handlers run their SQL
     * on whatever database handle the fragment already holds.
     */
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    // Number of saves per period: the first save inserts the row, later saves update it
    int saveCount4=0, saveCount5=0, saveCount6=0, saveCount7=0, saveCount8=0;
    /**
     * Written into every inserted row along with date and day. bindListeners only reads these
     * values.
     */
    int userId, gradeId, sectionId, roleId;

    /**
     * Wires every listener for the form. It must run after the views, subjectNames, subjectIds and
     * the id fields are in place, because each adapter wraps subjectNames and each handler reads
     * the view fields directly. Each period's listeners touch only that period's views and fields,
     * except clear button one, which also disables saveButton12.
     */
    public void bindListeners() {

        // Each spinner gets its own adapter over the same subjectNames list, so positions line up
        // with subjectIds for every period. ArrayAdapter reports an item's position as its id, and
        // the save handlers rely on this when they compare getSelectedItemId with 0.
        ArrayAdapter<String> spinnerAdapterSubject7 = new ArrayAdapter<String>(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner4.setAdapter(spinnerAdapterSubject7);

        subjectSpinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection re-enables the save button, including position 0. The position-0
                // case is only rejected later, when save is pressed. For example, picking position
                // 2 stores subjectNames.get(2) and subjectIds.get(2) together as the period-four
                // subject.
                saveButton4.setEnabled(true);
                saveButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName4 = subjectNames.get(position);
                subjectId4 = subjectIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Same pattern as period four: the shared list, then a listener that stores the name and
        // id by position and re-enables saveButton5.
        ArrayAdapter<String> spinnerAdapterSubject5 = new ArrayAdapter<String>(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner5.setAdapter(spinnerAdapterSubject5);

        subjectSpinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton5.setEnabled(true);
                saveButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName5 = subjectNames.get(position);
                subjectId5 = subjectIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Period six follows the same pattern and keeps its choice in subjectName6 and subjectId6.
        ArrayAdapter<String> spinnerAdapterSubject6 = new ArrayAdapter<String>(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner6.setAdapter(spinnerAdapterSubject6);

        subjectSpinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName6 = subjectNames.get(position);
                subjectId6 = subjectIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Period seven uses its own adapter over the same list, so its positions also match
        // subjectIds.
        ArrayAdapter<String> spinnerAdapterSubject7_8 = new ArrayAdapter<String>(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner7.setAdapter(spinnerAdapterSubject7_8);

        subjectSpinner7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName7 = subjectNames.get(position);
                subjectId7 = subjectIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Period eight repeats the pattern and writes subjectName8 and subjectId8 for its save
        // handler.
        ArrayAdapter<String> spinnerAdapterSubject8 = new ArrayAdapter<String>(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner8.setAdapter(spinnerAdapterSubject8);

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

        // Any edit to a learning field turns its period's save button back on after a save greyed
        // it out. Edits made by code, such as a clear, count as well.
        learningEditText4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton4.setEnabled(true);
                saveButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                // A successful save hides both cursors, so editing brings back the cursor in the
                // edited field and hides it in that period's other field.
                learningEditText4.setCursorVisible(true);
                activityEdit4.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Period five's learning watcher: it re-enables saveButton5 and moves the visible cursor
        // to this field.
        learningEditText5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton5.setEnabled(true);
                saveButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText5.setCursorVisible(true);
                activityEdit5.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Period six works the same way, pairing learningEditText6 with activityEdit6 for the
        // cursor toggle.
        learningEditText6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText6.setCursorVisible(true);
                activityEdit6.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Period seven's learning watcher, with the same enable and cursor steps.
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

        // Period eight's learning watcher. Only onTextChanged does any work.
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

        // The activity watchers mirror the learning ones with the cursor roles swapped: the
        // activity field shows its cursor and the learning field hides its own.
        activityEdit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton4.setEnabled(true);
                saveButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText4.setCursorVisible(false);
                activityEdit4.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Period five's activity watcher, which also re-enables saveButton5.
        activityEdit5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton5.setEnabled(true);
                saveButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText5.setCursorVisible(false);
                activityEdit5.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Period six's activity watcher, which re-enables saveButton6 on any change.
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

        // Period seven's activity watcher, with the same steps.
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

        // Period eight's activity watcher, the last of the ten text watchers.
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

        // Save for period four. It reads and trims both texts and flags each missing input on its
        // own, so the user sees every error at once. It writes to the table only when all three
        // checks pass.
        saveButton4.setOnClickListener(v -> {

            period4 = 4;
            // trim turns input made only of whitespace into an empty string, so such input fails
            // the checks below.
            buttonFourText = learningEditText4.getText().toString().trim();
            engageEscaped4 = buttonFourText.replace("'", "''"); //Escaped apostrophes in text fields
            activityText4 = activityEdit4.getText().toString().trim();
            activityEscaped4 = activityText4.replace("'", "''");

            // Doubling apostrophes never changes whether a string is empty, so these checks give
            // the same result as testing the trimmed text. For example, "'" becomes "''" and still
            // passes.
            if (engageEscaped4.isEmpty()) {
                learningEditText4.setError(getString(R.string.le_err));
            }
            if (activityEscaped4.isEmpty()) {
                activityEdit4.setError(getString(R.string.ac_err));
            }
            // ArrayAdapter ids equal positions, so id 0 means the first entry is selected. In that
            // case the handler rewrites the label shown in red. Only the spinner's displayed view
            // changes, not subjectNames.
            if (subjectSpinner4.getSelectedItemId() == 0) {
                TextView errorText = (TextView) subjectSpinner4.getSelectedView();
                errorText.setText("Please select subject"); // error message
                errorText.setTextColor(Color.RED); // Change text color to red
            }
            // The three conditions above, combined. If any of them fails, nothing is written and
            // saveCount4 does not change.
            if ((subjectSpinner4.getSelectedItemId() != 0) && (!engageEscaped4.isEmpty()) && (!activityEscaped4.isEmpty())) {
                // The helper is rebuilt on every accepted save, and openDatabase and
                // createAddElogTable both run before the counter changes or any statement touches
                // database.
                dbHelper = new DatabaseHelper(getActivity());
                openDatabase();
                createAddElogTable();

                // The counter goes up before the branch. The first accepted save gives 1 and
                // inserts; the second gives 2 and updates. Only clearButton4 sets it back to 0.
                saveCount4++;
                if (saveCount4 == 1) {
                    String insertSQL = "INSERT INTO " + "add_elog" +
                            " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity)" +
                            " VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                    // Every value is bound through a placeholder as a string, so period 4 is
                    // stored as the text '4', the form the update and clear queries look for. The
                    // raw trimmed texts are bound, and the placeholders take care of apostrophes.
                    database.execSQL(insertSQL, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period4), subjectName4, String.valueOf(subjectId4), buttonFourText, activityText4});
                } else if (saveCount4 >= 1) {
                    // Only the newest row with this period, the one the insert wrote, is matched,
                    // using the same text form that the insert stored.
                    String updateSQL = " UPDATE " + "add_elog" + " SET subject = ?," +
                            " subjectid = ?," +
                            " learningengage = ?," +
                            " activity = ?" +
                            " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                    // Values follow placeholder order: subject, subject id, learning text,
                    // activity text, then the period used to find the row. userid, date and day
                    // keep their inserted values.
                    database.execSQL(updateSQL, new Object[]{subjectName4, String.valueOf(subjectId4), buttonFourText, activityText4, String.valueOf(period4)});
                }
                // The grey save button shows the period is stored until the next edit or selection
                // turns it back on. Enabling clear lets the user remove the stored row.
                saveButton4.setEnabled(false);
                saveButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                learningEditText4.setCursorVisible(false);
                activityEdit4.setCursorVisible(false);
                clearButton4.setEnabled(true);
                clearButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
            }
        });

        // Save for period five, with the same validation and the same insert-then-update flow as
        // period four.
        saveButton5.setOnClickListener(v -> {
            period5 = 5;
            rawLearning5 = learningEditText5.getText().toString().trim();
            escapedLearning5 = rawLearning5.replace("'", "''"); //Escaped apostrophes in text fields
            activityText5 = activityEdit5.getText().toString().trim();
            activityEscaped5 = activityText5.replace("'", "''");

            // All three checks run independently, so a blank learning field and a missing subject
            // are both flagged on one click.
            if (escapedLearning5.isEmpty()) {
                learningEditText5.setError(getString(R.string.le_err));
            }
            if (activityEscaped5.isEmpty()) {
                activityEdit5.setError(getString(R.string.ac_err));
            }
            // Id 0 is the first spinner entry, since ArrayAdapter ids are positions. The red label
            // replaces the displayed text only.
            if (subjectSpinner5.getSelectedItemId() == 0) {
                TextView errorText = (TextView) subjectSpinner5.getSelectedView();
                errorText.setText("Please select subject"); // error message
                errorText.setTextColor(Color.RED); // Change text color to red
            }
            if ((subjectSpinner5.getSelectedItemId() != 0) && (!escapedLearning5.isEmpty()) && (!activityEscaped5.isEmpty())) {
                // Rebuilds the helper and prepares the handle and table before saveCount5 moves.
                dbHelper = new DatabaseHelper(getActivity());
                openDatabase();
                createAddElogTable();
                // After three accepted saves the count is 3: the first save inserted the row and
                // the next two updated it.
                saveCount5++;
                if (saveCount5 == 1) {
                    String insertSQL = "INSERT INTO " + "add_elog" +
                            " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity)" +
                            " VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                    // The period is bound as String.valueOf(5), that is '5', matching the quoted
                    // literal the clear handler searches for.
                    database.execSQL(insertSQL, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period5), subjectName5, String.valueOf(subjectId5), rawLearning5, activityText5});
                } else if (saveCount5 >= 1) {
                    // If no row has period '5' any more, MAX(id) is NULL, id = NULL matches
                    // nothing, and the update changes no rows.
                    String updateSQL = " UPDATE " + "add_elog" + " SET subject = ?," +
                            " subjectid = ?," +
                            " learningengage = ?," +
                            " activity = ?" +
                            " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                    database.execSQL(updateSQL, new Object[]{subjectName5, String.valueOf(subjectId5), rawLearning5, activityText5, String.valueOf(period5)});
                }
                // Same end-of-save steps as period four: grey the save button, hide both cursors,
                // enable clearButton5.
                saveButton5.setEnabled(false);
                saveButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                learningEditText5.setCursorVisible(false);
                activityEdit5.setCursorVisible(false);
                clearButton5.setEnabled(true);
                clearButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
            }
        });

        // Save for period six, the same flow keyed on period '6' and saveCount6.
        saveButton6.setOnClickListener(v -> {
            period6 = 6;
            rawLearning6 = learningEditText6.getText().toString().trim();
            escapedLearning6 = rawLearning6.replace("'", "''"); //Escaped apostrophes in text fields
            activityText6 = activityEdit6.getText().toString().trim();
            activityEscaped6 = activityText6.replace("'", "''");

            if (escapedLearning6.isEmpty()) {
                learningEditText6.setError(getString(R.string.le_err));
            }
            if (activityEscaped6.isEmpty()) {
                activityEdit6.setError(getString(R.string.ac_err));
            }
            // Rejects the first spinner entry, whose id is 0.
            if (subjectSpinner6.getSelectedItemId() == 0) {
                TextView errorText = (TextView) subjectSpinner6.getSelectedView();
                errorText.setText("Please select subject"); // error message
                errorText.setTextColor(Color.RED); // Change text color to red
            }
            if ((subjectSpinner6.getSelectedItemId() != 0) && (!escapedLearning6.isEmpty()) && (!activityEscaped6.isEmpty())) {
                dbHelper = new DatabaseHelper(getActivity());
                openDatabase();
                createAddElogTable();
                // The first accepted save inserts and every later one updates, until clearButton6
                // sets the count back to 0.
                saveCount6++;
                if (saveCount6 == 1) {
                    String insertSQL = "INSERT INTO " + "add_elog" +
                            " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity)" +
                            " VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                    database.execSQL(insertSQL, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period6), subjectName6, String.valueOf(subjectId6), rawLearning6, activityText6});
                } else if (saveCount6 >= 1) {
                    // Matches only the newest row for period '6', as the period-four update does.
                    String updateSQL = " UPDATE " + "add_elog" + " SET subject = ?," +
                            " subjectid = ?," +
                            " learningengage = ?," +
                            " activity = ?" +
                            " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                    database.execSQL(updateSQL, new Object[]{subjectName6, String.valueOf(subjectId6), rawLearning6, activityText6, String.valueOf(period6)});
                }
                // A later edit or selection re-enables saveButton6 through the listeners above.
                saveButton6.setEnabled(false);
                saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                learningEditText6.setCursorVisible(false);
                activityEdit6.setCursorVisible(false);
                clearButton6.setEnabled(true);
                clearButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
            }
        });

        // Save for period seven, with the same steps keyed on period '7' and saveCount7.
        saveButton7.setOnClickListener(v -> {
            period7 = 7;
            learningEngageText7 = learningEditText7.getText().toString().trim();
            escapedLearning7 = learningEngageText7.replace("'", "''"); //Escaped apostrophes in text fields
            activityText7 = activityEdit7.getText().toString().trim();
            escapedActivity7 = activityText7.replace("'", "''");

            if (escapedLearning7.isEmpty()) {
                learningEditText7.setError(getString(R.string.le_err));
            }
            if (escapedActivity7.isEmpty()) {
                activityEdit7.setError(getString(R.string.ac_err));
            }
            // Position 0 gives id 0 and blocks the save; any other position passes this check.
            if (subjectSpinner7.getSelectedItemId() == 0) {
                TextView errorText = (TextView) subjectSpinner7.getSelectedView();
                errorText.setText("Please select subject"); // error message
                errorText.setTextColor(Color.RED); // Change text color to red
            }
            if ((subjectSpinner7.getSelectedItemId() != 0) && (!escapedLearning7.isEmpty()) && (!escapedActivity7.isEmpty())) {
                dbHelper = new DatabaseHelper(getActivity());
                openDatabase();
                createAddElogTable();
                // saveCount7 reaching 1 selects the insert and any higher value selects the
                // update.
                saveCount7++;
                if (saveCount7 == 1) {
                    String insertSQL = "INSERT INTO " + "add_elog" +
                            " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity)" +
                            " VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                    database.execSQL(insertSQL, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period7), subjectName7, String.valueOf(subjectId7), learningEngageText7, activityText7});
                } else if (saveCount7 >= 1) {
                    // Updates subject, id and both texts in place on the newest period-'7' row.
                    String updateSQL = " UPDATE " + "add_elog" + " SET subject = ?," +
                            " subjectid = ?," +
                            " learningengage = ?," +
                            " activity = ?" +
                            " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                    database.execSQL(updateSQL, new Object[]{subjectName7, String.valueOf(subjectId7), learningEngageText7, activityText7, String.valueOf(period7)});
                }
                // Greys saveButton7 and turns on clearButton7 so the stored row can be removed.
                saveButton7.setEnabled(false);
                saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                learningEditText7.setCursorVisible(false);
                activityEdit7.setCursorVisible(false);
                clearButton7.setEnabled(true);
                clearButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

            }
        });

        // Save for period eight, the last handler, keyed on period '8' and saveCount8.
        saveButton8.setOnClickListener(v -> {
            period8 = 8;
            learningEngageText8 = learningEditText8.getText().toString().trim();
            escapedLearning8 = learningEngageText8.replace("'", "''"); //Escaped apostrophes in text fields
            activityText8 = activityEdit8.getText().toString().trim();
            escapedActivity8 = activityText8.replace("'", "''");

            if (escapedLearning8.isEmpty()) {
                learningEditText8.setError(getString(R.string.le_err));
            }
            if (escapedActivity8.isEmpty()) {
                activityEdit8.setError(getString(R.string.ac_err));
            }
            // The first entry, whose id is 0, counts as no subject chosen.
            if (subjectSpinner8.getSelectedItemId() == 0) {
                TextView errorText = (TextView) subjectSpinner8.getSelectedView();
                errorText.setText("Please select subject"); // error message
                errorText.setTextColor(Color.RED); // Change text color to red
            }
            if ((subjectSpinner8.getSelectedItemId() != 0) && (!escapedLearning8.isEmpty()) && (!escapedActivity8.isEmpty())) {
                dbHelper = new DatabaseHelper(getActivity());
                openDatabase();
                createAddElogTable();

                // The count decides insert or update. Clearing period eight resets it, so the next
                // save inserts again.
                saveCount8++;
                if (saveCount8 == 1) {
                    String insertSQL = "INSERT INTO " + "add_elog" +
                            " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity)" +
                            " VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                    database.execSQL(insertSQL, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period8), subjectName8, String.valueOf(subjectId8), learningEngageText8, activityText8});
                } else if (saveCount8 >= 1) {
                    // Finds the newest period-'8' row. With no such row the subquery yields NULL
                    // and nothing changes.
                    String updateSQL = " UPDATE " + "add_elog" + " SET subject = ?," +
                            " subjectid = ?," +
                            " learningengage = ?," +
                            " activity = ?" +
                            " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                    database.execSQL(updateSQL, new Object[]{subjectName8, String.valueOf(subjectId8), learningEngageText8, activityText8, String.valueOf(period8)});
                }
                // End-of-save state: save button off, cursors hidden, clearButton8 on.
                saveButton8.setEnabled(false);
                saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                learningEditText8.setCursorVisible(false);
                activityEdit8.setCursorVisible(false);
                clearButton8.setEnabled(true);
                clearButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
            }
        });

        // Period one is blanked rather than deleted. The newest row with period '1' keeps its id,
        // userid, date and day, while its four content columns become empty strings. This handler
        // also greys saveButton12.
        clearButton1.setOnClickListener(v -> {

            // setSelection(0) returns the spinner to the first entry, the one the save checks
            // treat as no subject.
            subjectSpinner1.setSelection(0);
            learningEditText1.getText().clear();
            activity1.getText().clear();
            period1 = 1;

            clearButton1.setEnabled(false);
            clearButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
            // period1 is concatenated into the statement, giving period='1' when it runs. The
            // statement has no placeholders, so the one-argument execSQL is used.
            String updateClearSQL = " UPDATE "+ "add_elog" +" SET subject = '',"+
                    " subjectid = '',"+
                    " learningengage = '',"+
                    " activity = ''"+
                    " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period1 + "')";

            // If no row has period '1', MAX(id) is NULL and the update changes nothing.
            database.execSQL(updateClearSQL);
            saveButton12.setEnabled(false);
            saveButton12.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
        });

        // Deletes the newest row for period two. No save counter for this period appears in this
        // method.
        clearButton2.setOnClickListener(v -> {

            subjectSpinner2.setSelection(0);
            learningEditText2.getText().clear();

            activity2.getText().clear();
            period2 = 2;

            clearButton2.setEnabled(false);
            clearButton2.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

            // Matches by period alone. If rows 10 and 14 both have period '2', only row 14 is
            // removed, and a second click would then remove row 10.
            String updateClearSQL = " DELETE FROM "+ "add_elog" +" WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '"+period2+"')";
            database.execSQL(updateClearSQL);
        });

        // Period three works like period two: it resets the inputs and deletes the newest
        // period-'3' row.
        clearButton3.setOnClickListener(v -> {

            subjectSpinner3.setSelection(0);

            learningEditText3.getText().clear();
            activityEdit3.getText().clear();
            period3 = 3;

            clearButton3.setEnabled(false);
            clearButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

            // The concatenated period3 gives period = '3', the same quoted text form used for the
            // other periods.
            String updateClearSQL = " DELETE FROM "+ "add_elog" +" WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '"+period3+"')";
            database.execSQL(updateClearSQL);
        });

        // Resets period four so that the next accepted save inserts a new row instead of updating
        // the one deleted below.
        clearButton4.setOnClickListener(v -> {

            subjectSpinner4.setSelection(0);
            // Clearing fields that held text fires the watchers above, which re-enable saveButton4
            // and restore its active background.
            learningEditText4.getText().clear();
            activityEdit4.getText().clear();
            period4 = 4;
            // Setting the count to 0 means the next save's increment gives 1, which selects the
            // insert branch.
            saveCount4 = 0;

            clearButton4.setEnabled(false);
            clearButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
            // period4 is 4 here, so the subquery ends in "WHERE period = '4'". That compares as
            // text, matching the form the save handler stored.
            String updateClearSQL = " DELETE FROM "+ "add_elog" +" WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '"+period4+"')";
            database.execSQL(updateClearSQL);
        });

        // Clear for period five, with the same reset and delete as period four.
        clearButton5.setOnClickListener(v -> {

            subjectSpinner5.setSelection(0);
            learningEditText5.getText().clear();
            activityEdit5.getText().clear();
            period5 = 5;
            // A zero count makes the next save insert, because the row it would otherwise update
            // is deleted below.
            saveCount5 = 0;

            clearButton5.setEnabled(false);
            clearButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
            String updateClearSQL = " DELETE FROM "+ "add_elog" +" WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '"+period5+"')";
            // If nothing has period '5', MAX(id) is NULL and no row is deleted.
            database.execSQL(updateClearSQL);
        });

        // Clear for period six: it empties both fields, picks the first subject and resets
        // saveCount6.
        clearButton6.setOnClickListener(v -> {

            subjectSpinner6.setSelection(0);
            learningEditText6.getText().clear();
            activityEdit6.getText().clear();
            period6 = 6;
            // Resetting before the delete keeps the counter consistent with the table once this
            // handler finishes.
            saveCount6 = 0;

            clearButton6.setEnabled(false);
            clearButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
            String updateClearSQL = " DELETE FROM "+ "add_elog" +" WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '"+period6+"')";
            // period6 is 6 here, so the delete matches the newest row whose period text is '6'.
            database.execSQL(updateClearSQL);
        });

        // Clear for period seven, with the same steps keyed on period '7'.
        clearButton7.setOnClickListener(v -> {

            subjectSpinner7.setSelection(0);
            learningEditText7.getText().clear();
            activityEdit7.getText().clear();
            period7 = 7;
            // The next save on period seven inserts a new row because this count is back at 0.
            saveCount7 = 0;

            clearButton7.setEnabled(false);
            clearButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
            String updateClearSQL = " DELETE FROM "+ "add_elog" +" WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '"+period7+"')";
            // Removes only the newest period-'7' row; older rows with that period remain.
            database.execSQL(updateClearSQL);
        });

        // Clear for period eight, the last handler, with the same reset and delete steps.
        clearButton8.setOnClickListener(v -> {

            subjectSpinner8.setSelection(0);
            learningEditText8.getText().clear();
            activityEdit8.getText().clear();
            period8 = 8;
            // Zeroing saveCount8 pairs with the delete below, so the next save starts with an
            // insert.
            saveCount8 = 0;

            clearButton8.setEnabled(false);
            clearButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
            String updateClearSQL = " DELETE FROM "+ "add_elog" +" WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '"+period8+"')";
            // period8 is 8 here, so the delete matches the newest row whose period text is '8'.
            database.execSQL(updateClearSQL);
        });

    }
}
