/*
 * Records a per-period lesson log (subject, learning engagement text, activity text) for periods
 * one to nine and stores each period as a row in the SQLite table add_elog. setupListeners wires
 * every period the same way: a subject spinner over the shared subjectNames/subjectIds lists,
 * TextWatchers on the two text fields, a save button and a clear button. Editing a period or
 * picking a subject enables its save button. A save validates the three inputs, inserts a row the
 * first time and updates the newest row for that period afterwards. A clear empties the inputs and
 * deletes that row, resetting the period's save counter so the next save inserts again.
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

public class ElogEntryFragment extends Fragment {
    
    /**
     * Learning-engagement inputs for periods one to nine, written to the learningengage column.
     * setupListeners attaches TextWatchers to editTwo through editNine only; editOne is touched
     * only by the period 1 clear handler.
     */
    EditText editOne, editTwo, editThree, editFour, editFive, editSix, editSeven, editEight, editNine;
    /**
     * Activity inputs per period, written to the activity column; each shares the period's save
     * button with the matching engagement field.
     */
    EditText period1ActivityEditText, period2ActivityEditText, period3ActivityEditText;
    EditText period4ActivityEditText, period5ActivityEditText, period6ActivityEditText, period7ActivityEditText;
    EditText period8ActivityEditText, period9ActivityEditText;

    /**
     * One spinner per period; setupListeners gives spinners two to nine their own ArrayAdapter,
     * each backed by the same subjectNames list.
     */
    Spinner subjectSpinner1, subjectSpinner2, subjectSpinner3, subjectSpinner4, subjectSpinner5, subjectSpinner6, subjectSpinner7;
    Spinner subjectSpinner8, subjectSpinner9;

    /**
     * Save buttons per period; ninthButton is the one the period 2 listeners enable, disable and
     * click-handle, and saveButton1 is only disabled here, by the period 1 clear handler.
     */
    AppCompatButton saveButton1, ninthButton, saveButton3, saveButton4, saveButton5, saveButton6, saveButton7, saveButton8, saveButton9;

    /**
     * Clear buttons per period; each save handler enables its period's clear button, and each
     * clear handler disables it again.
     */
    AppCompatButton clearPeriod1Button, clearPeriod2Button, clearPeriod3Button, clearPeriod4Button;
    AppCompatButton clearPeriod5Button, clearPeriod6Button, clearPeriod7Button, clearPeriod8Button, clearPeriod9Button;

    /**
     * Subject name last picked in each period's spinner, copied from subjectNames at the selected
     * position and bound into the subject column on insert and update.
     */
    String period1SubjectName;
    String period2SubjectName;
    String period3SubjectName;
    String subjectName4;
    String subjectName5;
    String subjectName6;
    String subjectName7;
    String subjectName8;
    String subjectName9;
    
    /**
     * Period numbers are assigned a constant (1 to 9) at the start of each save or clear handler,
     * then written as text ("2", "3", ...) into the period column or used to find that period's
     * row.
     */
    int period1Number;
    int period2Number;
    int period3;
    int period4;
    int period5;
    int period6;
    int period7;
    int period8;
    int period9;

    /**
     * Each period keeps the trimmed input and a copy with every single quote doubled; only the
     * doubled copy is tested for emptiness, and the trimmed input is what gets bound into the SQL
     * parameters.
     */
    String learningEngageTextPeriod2; // from editTwo
    String engagementText2;
    String escapedPeriod1Learning;
    String learningEngageTextPeriod3; // from editThree
    String learningEngageTextPeriod4; // from editFour
    String learningEngageText5, learningEngageText6, learningEngageText7, learningEngageText8, learningEngageText9;
    String escapedEngagement3, escapedEngagement4, escapedEngagement5, escapedEngagement6, engagement1Text, engagement8Escaped, engagement9Escaped;

    /**
     * Activity text per period, trimmed and doubled-quote pairs like the engagement fields; the
     * trimmed value is the one stored.
     */
    String activityTextPeriod2;
    String activitySqlPeriod2;
    String activityTextPeriod3;
    String activitySqlPeriod3;
    String rawActivity4, escapedActivity4, rawActivity5, escapedActivity5, rawActivity6, escapedActivity6, activityText7, escapedActivity7,
            activityText8, escapedActivity8, activityText9, escapedActivity9;

    /**
     * dbHelper is rebuilt on every successful save before openDatabase runs; the insert, update,
     * delete and clear statements all go through the database field, so it must be set before any
     * of them execute.
     */
    DatabaseHelper dbHelper;
    SQLiteDatabase database;

    /**
     * Written as text into userid, roleid, gradeid and sectionid on each insert; later updates and
     * deletes never filter on them or change them.
     */
    int sectionId, gradeId;
    int userId, roleId;

    /**
     * Stored in the date and day columns on insert only; an update leaves the values from the
     * first insert in place.
     */
    String date;
    String day;

    /**
     * Parallel lists: the spinner listeners read both at the same position, so entry i of
     * subjectNames must name the subject whose id is entry i of subjectIds, and both lists must be
     * the same length.
     */
    ArrayList<String> subjectNames = new ArrayList<>();
    ArrayList<Integer> subjectIds = new ArrayList<>();

    /**
     * Subject ids picked for periods four to nine, written to the subjectid column as text.
     */
    int subjectId4, subjectId5, subjectId6, subjectId7, subjectId8, subjectId9;
    
    // Save counts per period: the first save inserts the row, later saves update it
    int indexTwo = 0;
    /**
     * Same rule as indexTwo for period 3: value 1 after a save means insert, anything higher means
     * update, and clearPeriod3Button resets it to 0.
     */
    int indexThree = 0;
    
    /**
     * countTwo and countThree hold the subject id chosen for periods two and three, taken from
     * subjectIds, not a count.
     */
    int countTwo;
    int countThree;
    
    /**
     * Save counters for periods four to nine; each handler increments its counter after validation
     * passes and picks insert on 1, update above 1.
     */
    int saveCount4 = 0;
    int saveCount5 = 0;
    int saveCount6 = 0;
    int saveCount7 = 0;
    int saveCount8 = 0;
    int saveCount9 = 0;

    /**
     * Wires all spinners, text fields, save buttons and clear buttons; the views, subjectNames and
     * subjectIds must already be set. Because addTextChangedListener adds rather than replaces, a
     * second call would register every watcher twice.
     */
    public void setupListeners() {

        // Setup subject dropdown for period 2
        ArrayAdapter<String> subjectAdapter2 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        // The adapter renders subjectNames with the spinner_textview_viewhomework_admin item
        // layout; the save handlers later cast the selected item view to TextView, so that layout
        // must produce a TextView.
        subjectSpinner2.setAdapter(subjectAdapter2);
        subjectSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection, even position 0, enables period 2's save button; the save handler
                // is where position 0 is rejected.
                ninthButton.setEnabled(true);
                ninthButton.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // Example: with subjectNames ["Select", "Maths"] and subjectIds [0, 12], picking
                // position 1 sets period2SubjectName to "Maths" and countTwo to 12.
                period2SubjectName = subjectNames.get(position);
                countTwo = subjectIds.get(position);
            }

            // When the selection is lost, the last chosen name and id stay in the fields.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // No action needed here
            }
        });

        // Setup subject dropdown for period 3
        ArrayAdapter<String> subjectAdapter3 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        // Period 3 dropdown: same pattern as period 2, writing into period3SubjectName and
        // countThree.
        subjectSpinner3.setAdapter(subjectAdapter3);
        subjectSpinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Enabling and re-tinting the button go together; the save handler reverses both
                // with rounded_shape_grey.
                saveButton3.setEnabled(true);
                saveButton3.setBackground(P().getDrawable(R.drawable.rounded_shape));
                period3SubjectName = subjectNames.get(position);
                // If subjectIds is shorter than subjectNames, this get throws for the trailing
                // positions.
                countThree = subjectIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // No action needed here
            }
        });

        // Setup subject dropdown for period 4
        ArrayAdapter<String> subjectAdapter4 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        // Period 4 dropdown, feeding subjectName4 and subjectId4.
        subjectSpinner4.setAdapter(subjectAdapter4);
        subjectSpinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton4.setEnabled(true);
                saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // Example: selecting position 2 of ["Select", "Maths", "Science"] with ids [0, 12,
                // 15] stores "Science" and 15.
                subjectName4 = subjectNames.get(position);
                subjectId4 = subjectIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // No action needed here
            }
        });

        // Setup subject dropdown for period 5
        ArrayAdapter<String> subjectAdapter5 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        // Period 5 dropdown, feeding subjectName5 and subjectId5.
        subjectSpinner5.setAdapter(subjectAdapter5);
        subjectSpinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The button is enabled on every selection event, including the one the spinner
                // can fire after a clear handler resets it to position 0.
                saveButton5.setEnabled(true);
                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));
                subjectName5 = subjectNames.get(position);
                subjectId5 = subjectIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // No action needed here
            }
        });

        // Setup subject dropdown for period 6
        ArrayAdapter<String> subjectAdapter6 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        // Period 6 dropdown, feeding subjectName6 and subjectId6.
        subjectSpinner6.setAdapter(subjectAdapter6);
        subjectSpinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));
                subjectName6 = subjectNames.get(position);
                subjectId6 = subjectIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // No action needed here
            }
        });

        // Setup subject dropdown for period 7
        ArrayAdapter<String> subjectAdapter7 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        // Period 7 dropdown, feeding subjectName7 and subjectId7.
        subjectSpinner7.setAdapter(subjectAdapter7);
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
                // No action needed here
            }
        });

        // Setup subject dropdown for period 8
        ArrayAdapter<String> subjectAdapter8 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        // Period 8 dropdown, feeding subjectName8 and subjectId8.
        subjectSpinner8.setAdapter(subjectAdapter8);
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
                // No action needed here
            }
        });

        // Setup subject dropdown for period 9
        ArrayAdapter<String> subjectAdapter9 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        // Period 9 dropdown, feeding subjectName9 and subjectId9.
        subjectSpinner9.setAdapter(subjectAdapter9);
        subjectSpinner9.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // As in the other periods, this only marks the period as changed; nothing is
                // written until saveButton9 is clicked.
                saveButton9.setEnabled(true);
                saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape));
                subjectName9 = subjectNames.get(position);
                subjectId9 = subjectIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // No action needed here
            }
        });

        // Enable the save button upon editing editTwo (period 2 learning engagement)
        editTwo.addTextChangedListener(new TextWatcher() {
            // Only onTextChanged does work; the before and after callbacks are required by
            // TextWatcher and left empty.
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                // no implementation
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Any edit, including deleting text, marks period 2 as changed so an already-saved
                // row can be saved again, which then takes the update path.
                ninthButton.setEnabled(true);
                ninthButton.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // The cursor is shown only in the field being typed in; the activity watcher below
                // does the opposite, so the two period 2 fields never both show a cursor from
                // these handlers.
                editTwo.setCursorVisible(true);
                period2ActivityEditText.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable e) {
                // no implementation
            }
        });

        // Enable the save button upon editing editThree (period 3 learning engagement)
        editThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                // no implementation
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Period 3 engagement edits enable saveButton3, the same button the period 3
                // activity field and spinner enable.
                saveButton3.setEnabled(true);
                saveButton3.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // Shows the cursor in editThree and hides it in period3ActivityEditText; typing in
                // the activity field swaps them back.
                editThree.setCursorVisible(true);
                period3ActivityEditText.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable e) {
                // no implementation
            }
        });

        // Enable the save button upon editing editFour (period 4 learning engagement)
        editFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                // no implementation
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Period 4 engagement edits reuse saveButton4, so the button stays enabled until
                // the next successful save.
                saveButton4.setEnabled(true);
                saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editFour.setCursorVisible(true);
                period4ActivityEditText.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable e) {
                // no implementation
            }
        });

        // Editable fields to enable save buttons and set cursor visibility
        editFive.addTextChangedListener(new TextWatcher() {
            // Periods five to nine repeat the period 2 to 4 pattern, each watcher tied to its own
            // save button and sibling activity field.
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                // Not implemented
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Text changes made in code, such as the clear handlers emptying a non-empty
                // field, also reach this callback and enable saveButton5.
                saveButton5.setEnabled(true);
                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editFive.setCursorVisible(true);
                period5ActivityEditText.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable e) {
                // Not implemented
            }
        });

        // Period 6 engagement watcher.
        editSix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                // Not implemented
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Re-enables the save button that a successful save disabled, so a later click
                // updates the period 6 row.
                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editSix.setCursorVisible(true);
                period6ActivityEditText.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable e) {
                // Not implemented
            }
        });

        // Period 7 engagement watcher.
        editSeven.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                // Not implemented
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // The visible cursor follows the most recently edited field of the pair.
                editSeven.setCursorVisible(true);
                period7ActivityEditText.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable e) {
                // Not implemented
            }
        });

        // Period 8 engagement watcher.
        editEight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                // Not implemented
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editEight.setCursorVisible(true);
                period8ActivityEditText.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable e) {
                // Not implemented
            }
        });

        // Period 9 engagement watcher.
        editNine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                // Not implemented
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Enables saveButton9 and gives it the active rounded_shape background.
                saveButton9.setEnabled(true);
                saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editNine.setCursorVisible(true);
                period9ActivityEditText.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable e) {
                // Not implemented
            }
        });

        // Enable save buttons and handle cursor visibility for the activity fields (period2-9)
        period2ActivityEditText.addTextChangedListener(new TextWatcher() {
            // Activity-field watchers mirror the engagement watchers: same save button per period,
            // but the cursor moves to the activity field.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no implementation
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Period 2 activity edits also enable ninthButton, since one save writes both text
                // fields together.
                ninthButton.setEnabled(true);
                ninthButton.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // Hides the engagement field's cursor while the activity field is edited.
                editTwo.setCursorVisible(false);
                period2ActivityEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // no implementation
            }
        });

        // Period 3 activity watcher.
        period3ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no implementation
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton3.setEnabled(true);
                saveButton3.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editThree.setCursorVisible(false);
                period3ActivityEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // no implementation
            }
        });

        // Period 4 activity watcher.
        period4ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no implementation
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton4.setEnabled(true);
                saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editFour.setCursorVisible(false);
                period4ActivityEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // no implementation
            }
        });

        // Period 5 activity watcher.
        period5ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no implementation
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A save needs both fields filled, but this enables the button even if only one
                // has text; the save handler reports what is missing.
                saveButton5.setEnabled(true);
                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editFive.setCursorVisible(false);
                period5ActivityEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // no implementation
            }
        });

        // Period 6 activity watcher.
        period6ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no implementation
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
                // no implementation
            }
        });

        // Period 7 activity watcher.
        period7ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no implementation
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
                // no implementation
            }
        });

        // Period 8 activity watcher.
        period8ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no implementation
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
                // no implementation
            }
        });

        // Period 9 activity watcher.
        period9ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no implementation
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
                // no implementation
            }
        });

        // Button click listener for ninthButton (period 2)
        ninthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed period number for this handler; bound below as the text "2", the same
                // value the update and the period 2 clear use to find the row.
                period2Number = 2;
                // Get learning engagement text
                learningEngageTextPeriod2 = editTwo.getText().toString().trim();
                // The doubled-quote copy feeds only the emptiness checks; the stored value is the
                // trimmed text, passed as a bound parameter. Example: input " it's ok " is trimmed
                // to "it's ok", and the copy becomes "it''s ok".
                engagementText2 = learningEngageTextPeriod2.replace("'", "''");
                // Get activity text
                activityTextPeriod2 = period2ActivityEditText.getText().toString().trim();
                activitySqlPeriod2 = activityTextPeriod2.replace("'", "''");

                // Trimming comes first, so a field of only spaces counts as empty and gets the
                // error.
                if (engagementText2.isEmpty()) {
                    editTwo.setError(X(R.string.le_err));
                }
                if (activitySqlPeriod2.isEmpty()) {
                    period2ActivityEditText.setError(X(R.string.ac_err));
                }

                // ArrayAdapter reports an item's position as its id, so id 0 means the first entry
                // of subjectNames is selected, which this handler treats as no subject chosen.
                if (subjectSpinner2.getSelectedItemId() == 0) {
                    // Overwrites only the shown text of the selected item view with a red prompt;
                    // subjectNames is unchanged, and the adapter redraws the original entry when
                    // the view is rebound.
                    TextView errorTextView = (TextView) subjectSpinner2.getSelectedView();
                    errorTextView.setText("Please select subject");
                    errorTextView.setTextColor(Color.RED);
                }

                // All three checks run before this return, so one click flags every missing input
                // at once rather than only the first one.
                if (subjectSpinner2.getSelectedItemId() == 0 ||
                    engagementText2.isEmpty() ||
                    activitySqlPeriod2.isEmpty()) {
                    return;
                }

                // A new helper is made, then openDatabase and createAddElogTable run before any
                // statement, so database must be ready by the time the insert or update below
                // executes.
                dbHelper = new DatabaseHelper(m());
                openDatabase();
                createAddElogTable();

                // Incremented only after validation passes, so rejected clicks never move period 2
                // from insert to update.
                indexTwo++;
                // First save since the fragment started or since the last clear: a new row.
                // Example: indexTwo goes 0 to 1 here, and the next valid click takes it to 2 and
                // the update path.
                if (indexTwo == 1) {
                    String insertQuery = "INSERT INTO add_elog" +
                            " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                    // Values are bound in the column order listed above; the ids and period go in
                    // as strings, and the stored engagement and activity are the trimmed inputs.
                    database.execSQL(insertQuery, new Object[]{String.valueOf(userId), String.valueOf(roleId),
                            String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period2Number),
                            period2SubjectName, String.valueOf(countTwo), learningEngageTextPeriod2, activityTextPeriod2});
                } else if (indexTwo >= 1) {
                    // Later saves rewrite only subject, subjectid, learningengage and activity on
                    // the newest row whose period is "2", the one the insert wrote. userid, roleid,
                    // gradeid, sectionid, date and day keep the values written by the insert.
                    String updateQuery = " UPDATE add_elog SET subject = ?, " +
                            "subjectid = ?, " +
                            "learningengage = ?, " +
                            "activity = ?" +
                            " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                    // Example: with period 2 rows id 5 and id 9, MAX(id) is 9, so only row 9
                    // changes; the match uses period alone, not userid, date or section.
                    database.execSQL(updateQuery, new Object[]{period2SubjectName, String.valueOf(countTwo),
                            learningEngageTextPeriod2, activityTextPeriod2, String.valueOf(period2Number)});
                }

                // After a save the button is disabled and greyed until a field edit or a subject
                // selection enables it again.
                ninthButton.setEnabled(false);
                ninthButton.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                editTwo.setCursorVisible(false);
                period2ActivityEditText.setCursorVisible(false);
                // Enables the period 2 clear button, whose handler deletes the row this save
                // wrote.
                clearPeriod2Button.setEnabled(true);
                clearPeriod2Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
            }
        });

        // Button click listener for saveButton3 (period 3)
        saveButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Period 3 save: same validation, insert-then-update logic and UI steps as period
                // 2, keyed on period "3".
                period3 = 3;

                learningEngageTextPeriod3 = editThree.getText().toString().trim();
                // Only the emptiness checks below read this copy; the insert and update bind
                // learningEngageTextPeriod3.
                escapedEngagement3 = learningEngageTextPeriod3.replace("'", "''");

                activityTextPeriod3 = period3ActivityEditText.getText().toString().trim();
                activitySqlPeriod3 = activityTextPeriod3.replace("'", "''");

                if (escapedEngagement3.isEmpty()) {
                    editThree.setError(X(R.string.le_err));
                }
                if (activitySqlPeriod3.isEmpty()) {
                    period3ActivityEditText.setError(X(R.string.ac_err));
                }

                // Selected id 0 is the first entry of subjectNames, treated as no subject chosen.
                if (subjectSpinner3.getSelectedItemId() == 0) {
                    TextView selectedView = (TextView) subjectSpinner3.getSelectedView();
                    selectedView.setText("Please select subject");
                    selectedView.setTextColor(Color.RED);
                }

                // Returns before touching the database if any of the three inputs is missing.
                if (subjectSpinner3.getSelectedItemId() == 0
                        || escapedEngagement3.isEmpty()
                        || activitySqlPeriod3.isEmpty()) {
                    return;
                }

                dbHelper = new DatabaseHelper(m());
                openDatabase();
                createAddElogTable();

                // indexThree counts successful period 3 saves since the last clear; 1 means
                // insert, 2 or more means update.
                indexThree++;

                if (indexThree == 1) {
                    String insertSql = "INSERT INTO add_elog" +
                            " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                    // Inserts the user, role, grade, section, date and day along with the period 3
                    // subject, subject id and trimmed texts.
                    database.execSQL(insertSql, new Object[]{String.valueOf(userId), String.valueOf(roleId),
                            String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period3),
                            period3SubjectName, String.valueOf(countThree), learningEngageTextPeriod3, activityTextPeriod3});
                } else if (indexThree >= 1) {
                    String updateSql = " UPDATE add_elog SET subject = ?, " +
                            "subjectid = ?, " +
                            "learningengage = ?, " +
                            "activity = ?" +
                            " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                    // Updates only the newest period "3" row, changing subject, subjectid,
                    // learningengage and activity; the other columns keep their inserted values.
                    database.execSQL(updateSql, new Object[]{period3SubjectName, String.valueOf(countThree),
                            learningEngageTextPeriod3, activityTextPeriod3, String.valueOf(period3)});
                }

                // Disables saveButton3 and hides both cursors to show the period is stored.
                saveButton3.setEnabled(false);
                saveButton3.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                editThree.setCursorVisible(false);
                period3ActivityEditText.setCursorVisible(false);
                // The period 3 clear button becomes usable only after a successful save.
                clearPeriod3Button.setEnabled(true);
                clearPeriod3Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
            }
        });

        // Button click listener for saveButton4 (period 4)
        saveButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Period 4 save handler, keyed on period "4" and counted by saveCount4.
                period4 = 4;

                learningEngageTextPeriod4 = editFour.getText().toString().trim();
                escapedEngagement4 = learningEngageTextPeriod4.replace("'", "''");

                rawActivity4 = period4ActivityEditText.getText().toString().trim();
                // rawActivity4 is what gets stored; escapedActivity4 only decides whether the
                // activity error is shown.
                escapedActivity4 = rawActivity4.replace("'", "''");

                if (escapedEngagement4.isEmpty()) {
                    editFour.setError(X(R.string.le_err));
                }
                if (escapedActivity4.isEmpty()) {
                    period4ActivityEditText.setError(X(R.string.ac_err));
                }

                // Position 0 of the adapter counts as no subject; the prompt replaces that item's
                // displayed text in red.
                if (subjectSpinner4.getSelectedItemId() == 0) {
                    TextView selectedView = (TextView) subjectSpinner4.getSelectedView();
                    selectedView.setText("Please select subject");
                    selectedView.setTextColor(Color.RED);
                }

                // Any missing input aborts here, after all errors are set, so saveCount4 stays
                // unchanged.
                if (subjectSpinner4.getSelectedItemId() == 0 || escapedEngagement4.isEmpty() || escapedActivity4.isEmpty()) {
                    return;
                }

                // Database insert/update
                dbHelper = new DatabaseHelper(m());
                openDatabase();
                createAddElogTable();

                // Example: the first valid click sets saveCount4 to 1 and inserts; the second sets
                // it to 2 and updates the same row.
                saveCount4++;
                if (saveCount4 == 1) {
                    String insertSql = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                    database.execSQL(insertSql, new Object[]{String.valueOf(userId), String.valueOf(roleId),
                            String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period4),
                            subjectName4, String.valueOf(subjectId4), learningEngageTextPeriod4, rawActivity4});
                } else if (saveCount4 >= 1) {
                    String updateSql = " UPDATE add_elog SET " +
                            "subject = ?, " +
                            "subjectid = ?, " +
                            "learningengage = ?, " +
                            "activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                    // The period number, bound as "4", is the last parameter, matching the
                    // subquery's period placeholder.
                    database.execSQL(updateSql, new Object[]{subjectName4, String.valueOf(subjectId4),
                            learningEngageTextPeriod4, rawActivity4, String.valueOf(period4)});
                }

                saveButton4.setEnabled(false);
                saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                editFour.setCursorVisible(false);
                period4ActivityEditText.setCursorVisible(false);
                // Enabling the clear button lets the user delete the row just written and restart
                // at insert.
                clearPeriod4Button.setEnabled(true);
                clearPeriod4Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
            }
        });

        // Button click listener for saveButton5 (period 5)
        saveButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Period 5 save handler, keyed on period "5" and counted by saveCount5.
                period5 = 5;

                learningEngageText5 = editFive.getText().toString().trim();
                escapedEngagement5 = learningEngageText5.replace("'", "''");

                rawActivity5 = period5ActivityEditText.getText().toString().trim();
                escapedActivity5 = rawActivity5.replace("'", "''");

                // Trimmed text made only of spaces becomes empty and triggers the le_err message
                // from resources.
                if (escapedEngagement5.isEmpty()) {
                    editFive.setError(X(R.string.le_err));
                }
                if (escapedActivity5.isEmpty()) {
                    period5ActivityEditText.setError(X(R.string.ac_err));
                }

                if (subjectSpinner5.getSelectedItemId() == 0) {
                    TextView selectedView = (TextView) subjectSpinner5.getSelectedView();
                    selectedView.setText("Please select subject");
                    selectedView.setTextColor(Color.RED);
                }

                // Exits before the counter increments, so an invalid click never changes
                // insert/update state.
                if (subjectSpinner5.getSelectedItemId() == 0
                        || escapedEngagement5.isEmpty()
                        || escapedActivity5.isEmpty()) {
                    return;
                }

                dbHelper = new DatabaseHelper(m());
                openDatabase();
                createAddElogTable();
 
                // Counts successful period 5 saves since the fragment started or since
                // clearPeriod5Button ran.
                saveCount5++;

                if (saveCount5 == 1) {
                    String insertQuery = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                    // Eleven placeholders, bound in order to the eleven listed columns.
                    database.execSQL(insertQuery, new Object[]{String.valueOf(userId), String.valueOf(roleId),
                            String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period5),
                            subjectName5, String.valueOf(subjectId5), learningEngageText5, rawActivity5});
                } else if (saveCount5 >= 1) {
                    String updateQuery = " UPDATE add_elog" +
                            " SET subject = ?, " +
                            "subjectid = ?, " +
                            "learningengage = ?, " +
                            "activity = ?" +
                            " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                    // Rewrites the newest period "5" row with the current spinner choice and
                    // trimmed texts.
                    database.execSQL(updateQuery, new Object[]{subjectName5, String.valueOf(subjectId5),
                            learningEngageText5, rawActivity5, String.valueOf(period5)});
                }

                saveButton5.setEnabled(false);
                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                editFive.setCursorVisible(false);
                period5ActivityEditText.setCursorVisible(false);
                // Clear for period 5 is now available to remove this row.
                clearPeriod5Button.setEnabled(true);
                clearPeriod5Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
            }
        });

        // Button click listener for saveButton6 (period 6)
        saveButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Period 6 save handler, keyed on period "6" and counted by saveCount6.
                period6 = 6;

                learningEngageText6 = editSix.getText().toString().trim();
                escapedEngagement6 = learningEngageText6.replace("'", "''");

                rawActivity6 = period6ActivityEditText.getText().toString().trim();
                escapedActivity6 = rawActivity6.replace("'", "''");

                // Both text errors are set independently, so an empty engagement and an empty
                // activity are flagged together.
                if (escapedEngagement6.isEmpty()) {
                    editSix.setError(X(R.string.le_err));
                }
                if (escapedActivity6.isEmpty()) {
                    period6ActivityEditText.setError(X(R.string.ac_err));
                }

                if (subjectSpinner6.getSelectedItemId() == 0) {
                    TextView selectedView = (TextView) subjectSpinner6.getSelectedView();
                    selectedView.setText("Please select subject");
                    selectedView.setTextColor(Color.RED);
                }

                // Rejects a subject at position 0 or either empty field before any database work.
                if (subjectSpinner6.getSelectedItemId() == 0
                        || escapedEngagement6.isEmpty()
                        || escapedActivity6.isEmpty()) {
                    return;
                }

                dbHelper = new DatabaseHelper(m());
                openDatabase();
                createAddElogTable();

                // saveCount6 above 1 switches later saves to the update path until
                // clearPeriod6Button resets it.
                saveCount6++;

                if (saveCount6 == 1) {
                    String insertQuery = "INSERT INTO add_elog" +
                            " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) " +
                            "VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                    // Stores the trimmed period 6 texts, not the doubled-quote copies, since the
                    // values are bound parameters.
                    database.execSQL(insertQuery, new Object[]{String.valueOf(userId), String.valueOf(roleId),
                            String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period6),
                            subjectName6, String.valueOf(subjectId6), learningEngageText6, rawActivity6});
                } else if (saveCount6 >= 1) {
                    String updateQuery = " UPDATE add_elog SET subject = ?, " +
                            "subjectid = ?, " +
                            "learningengage = ?, " +
                            "activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                    // Example: saving period 6 a third time sets saveCount6 to 3 and updates the
                    // same newest period "6" row again.
                    database.execSQL(updateQuery, new Object[]{subjectName6, String.valueOf(subjectId6),
                            learningEngageText6, rawActivity6, String.valueOf(period6)});
                }

                saveButton6.setEnabled(false);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                editSix.setCursorVisible(false);
                period6ActivityEditText.setCursorVisible(false);
                clearPeriod6Button.setEnabled(true);
                clearPeriod6Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
            }
        });

        // Button click listener for saveButton7 (period 7)
        saveButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Period 7 save handler; engagement1Text holds the doubled-quote copy of period
                // 7's engagement text despite its name.
                period7 = 7;

                learningEngageText7 = editSeven.getText().toString().trim();
                engagement1Text = learningEngageText7.replace("'", "''");

                activityText7 = period7ActivityEditText.getText().toString().trim();
                escapedActivity7 = activityText7.replace("'", "''");

                // Empty after trimming means the engagement error is shown on editSeven.
                if (engagement1Text.isEmpty()) {
                    editSeven.setError(X(R.string.le_err));
                }
                if (escapedActivity7.isEmpty()) {
                    period7ActivityEditText.setError(X(R.string.ac_err));
                }

                if (subjectSpinner7.getSelectedItemId() == 0) {
                    TextView selectedView = (TextView) subjectSpinner7.getSelectedView();
                    selectedView.setText("Please select subject");
                    selectedView.setTextColor(Color.RED);
                }

                // All three inputs must be present, or the handler ends with nothing written.
                if (subjectSpinner7.getSelectedItemId() == 0
                        || engagement1Text.isEmpty()
                        || escapedActivity7.isEmpty()) {
                    return;
                }

                dbHelper = new DatabaseHelper(m());
                openDatabase();
                createAddElogTable();

                // saveCount7 decides insert (1) versus update (2 and up) for period 7.
                saveCount7++;
                if (saveCount7 == 1) {
                    String insertQuery = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                    // First period 7 save stores the full row, including date and day.
                    database.execSQL(insertQuery, new Object[]{String.valueOf(userId), String.valueOf(roleId),
                            String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period7),
                            subjectName7, String.valueOf(subjectId7), learningEngageText7, activityText7});
                } else if (saveCount7 >= 1) {
                    String updateQuery = " UPDATE add_elog SET subject = ?, " +
                            "subjectid = ?, " +
                            "learningengage = ?, " +
                            "activity = ?" +
                            " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                    // Later saves change only the four content columns of the newest period "7"
                    // row.
                    database.execSQL(updateQuery, new Object[]{subjectName7, String.valueOf(subjectId7),
                            learningEngageText7, activityText7, String.valueOf(period7)});
                }

                saveButton7.setEnabled(false);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                editSeven.setCursorVisible(false);
                period7ActivityEditText.setCursorVisible(false);
                // Lets the user clear period 7 after it has been stored.
                clearPeriod7Button.setEnabled(true);
                clearPeriod7Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
            }
        });

        // Button click listener for saveButton8 (period 8)
        saveButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Period 8 save handler, keyed on period "8" and counted by saveCount8.
                period8 = 8;

                learningEngageText8 = editEight.getText().toString().trim();
                engagement8Escaped = learningEngageText8.replace("'", "''");

                activityText8 = period8ActivityEditText.getText().toString().trim();
                escapedActivity8 = activityText8.replace("'", "''");

                // engagement8Escaped is only tested here and in the combined check; it is never
                // stored.
                if (engagement8Escaped.isEmpty()) {
                    editEight.setError(X(R.string.le_err));
                }
                if (escapedActivity8.isEmpty()) {
                    period8ActivityEditText.setError(X(R.string.ac_err));
                }

                // Position 0 of the adapter counts as no subject selected.
                if (subjectSpinner8.getSelectedItemId() == 0) {
                    TextView selectedView = (TextView) subjectSpinner8.getSelectedView();
                    selectedView.setText("Please select subject");
                    selectedView.setTextColor(Color.RED);
                }

                if (subjectSpinner8.getSelectedItemId() == 0
                        || engagement8Escaped.isEmpty()
                        || escapedActivity8.isEmpty()) {
                    return;
                }

                dbHelper = new DatabaseHelper(m());
                openDatabase();
                createAddElogTable();

                // Incremented only past validation; 1 inserts, higher values update.
                saveCount8++;
                if (saveCount8 == 1) {
                    String insertQuery = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                    // Inserts the period 8 row with the chosen subject name and its id from
                    // subjectIds.
                    database.execSQL(insertQuery, new Object[]{String.valueOf(userId), String.valueOf(roleId),
                            String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period8),
                            subjectName8, String.valueOf(subjectId8), learningEngageText8, activityText8});
                } else if (saveCount8 >= 1) {
                    String updateQuery = " UPDATE add_elog SET subject = ?, " +
                            "subjectid = ?, " +
                            "learningengage = ?, " +
                            "activity = ?" +
                            " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                    // Updates the newest row whose period is "8".
                    database.execSQL(updateQuery, new Object[]{subjectName8, String.valueOf(subjectId8),
                            learningEngageText8, activityText8, String.valueOf(period8)});
                }

                saveButton8.setEnabled(false);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                editEight.setCursorVisible(false);
                period8ActivityEditText.setCursorVisible(false);
                // Enables clearPeriod8Button after a successful save.
                clearPeriod8Button.setEnabled(true);
                clearPeriod8Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
            }
        });

        // Button click listener for saveButton9 (period 9)
        saveButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Period 9 save handler, keyed on period "9" and counted by saveCount9.
                period9 = 9;

                learningEngageText9 = editNine.getText().toString().trim();
                engagement9Escaped = learningEngageText9.replace("'", "''");

                activityText9 = period9ActivityEditText.getText().toString().trim();
                escapedActivity9 = activityText9.replace("'", "''");

                // Shows le_err on editNine when the trimmed engagement text is empty.
                if (engagement9Escaped.isEmpty()) {
                    editNine.setError(X(R.string.le_err));
                }
                if (escapedActivity9.isEmpty()) {
                    period9ActivityEditText.setError(X(R.string.ac_err));
                }

                // Same subject check as the other periods: adapter position 0 means no subject.
                if (subjectSpinner9.getSelectedItemId() == 0) {
                    TextView selectedView = (TextView) subjectSpinner9.getSelectedView();
                    selectedView.setText("Please select subject");
                    selectedView.setTextColor(Color.RED);
                }

                // Stops before the database work and the counter if anything is missing.
                if (subjectSpinner9.getSelectedItemId() == 0
                        || engagement9Escaped.isEmpty()
                        || escapedActivity9.isEmpty()) {
                    return;
                }

                dbHelper = new DatabaseHelper(m());
                openDatabase();
                createAddElogTable();

                // First valid period 9 save inserts; later ones update until the clear handler
                // resets saveCount9.
                saveCount9++;
                if (saveCount9 == 1) {
                    String insertQuery = "INSERT INTO add_elog" +
                            " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                    // Binds the user, role, grade and section ids, date, day, period "9" and the
                    // period 9 inputs.
                    database.execSQL(insertQuery, new Object[]{String.valueOf(userId), String.valueOf(roleId),
                            String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period9),
                            subjectName9, String.valueOf(subjectId9), learningEngageText9, activityText9});
                } else if (saveCount9 >= 1) {
                    String updateQuery = " UPDATE add_elog SET subject = ?, " +
                            "subjectid = ?, " +
                            "learningengage = ?, " +
                            "activity = ?" +
                            " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                    // Matches the newest period "9" row by MAX(id), whoever wrote it.
                    database.execSQL(updateQuery, new Object[]{subjectName9, String.valueOf(subjectId9),
                            learningEngageText9, activityText9, String.valueOf(period9)});
                }

                saveButton9.setEnabled(false);
                saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                editNine.setCursorVisible(false);
                period9ActivityEditText.setCursorVisible(false);
                // Period 9's clear button becomes active only after its data is stored.
                clearPeriod9Button.setEnabled(true);
                clearPeriod9Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
            }
        });

        // Clear button click listeners for all periods

        clearPeriod1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Period 1 clear resets the spinner and both fields, and unlike periods 2 to 9 it
                // blanks the row's content instead of deleting it; no save counter is reset for
                // period 1.
                subjectSpinner1.setSelection(0);
                editOne.getText().clear();
                period1ActivityEditText.getText().clear();
                period1Number = 1;
                clearPeriod1Button.setEnabled(false);
                clearPeriod1Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // The period number is concatenated into the SQL as '1', while subject, subjectid,
                // learningengage and activity are set to empty strings; userid, date, day and
                // period stay, so the row keeps occupying period 1.
                String updateQuery = " UPDATE add_elog SET subject = '', subjectid = '', learningengage = '', activity = '' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period1Number + "')";
                // Uses the database field as it stands; this handler does not open the database
                // itself.
                database.execSQL(updateQuery);
                // Disables period 1's save button after clearing.
                saveButton1.setEnabled(false);
                saveButton1.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
            }
        });

        clearPeriod2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the spinner to position 0 can fire its listener, which sets
                // period2SubjectName to the first entry and enables ninthButton.
                subjectSpinner2.setSelection(0);
                // Clearing non-empty text fires editTwo's TextWatcher, so ninthButton is enabled
                // again right after this handler starts.
                editTwo.getText().clear();
                period2ActivityEditText.getText().clear();
                period2Number = 2;
                clearPeriod2Button.setEnabled(false);
                clearPeriod2Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Deletes the newest period "2" row, the same row the save handler inserted or
                // updated. Example: rows id 5 and id 9 for period 2 leave only row 5.
                String deleteQuery = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period2Number + "')";
                database.execSQL(deleteQuery);
                // Resetting to 0 makes the next valid save insert a new row instead of updating
                // one that no longer exists.
                indexTwo = 0;
            }
        });

        clearPeriod3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Period 3 clear: resets inputs, deletes the newest period "3" row and resets
                // indexThree.
                subjectSpinner3.setSelection(0);
                editThree.getText().clear();
                period3ActivityEditText.getText().clear();
                period3 = 3;
                clearPeriod3Button.setEnabled(false);
                clearPeriod3Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // The period is embedded as a quoted literal, '3', matching the text written by
                // the insert.
                String deleteQuery = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period3 + "')";
                database.execSQL(deleteQuery);
                // Back to 0 so the next period 3 save takes the insert branch.
                indexThree = 0;
            }
        });

        clearPeriod4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Period 4 clear follows the same reset-delete-reset order as period 3.
                subjectSpinner4.setSelection(0);
                editFour.getText().clear();
                period4ActivityEditText.getText().clear();
                period4 = 4;
                clearPeriod4Button.setEnabled(false);
                clearPeriod4Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Removes only one row, the one with the highest id for period "4".
                String deleteQuery = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period4 + "')";
                database.execSQL(deleteQuery);
                // saveCount4 back to 0, so the next save inserts.
                saveCount4 = 0;
            }
        });

        clearPeriod5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Period 5 clear; the text clears may trigger the watchers, which enable
                // saveButton5 again.
                subjectSpinner5.setSelection(0);
                editFive.getText().clear();
                period5ActivityEditText.getText().clear();
                period5 = 5;
                clearPeriod5Button.setEnabled(false);
                clearPeriod5Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Deletes the newest period "5" row.
                String deleteQuery = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period5 + "')";
                database.execSQL(deleteQuery);
                // Restarts period 5 at the insert path.
                saveCount5 = 0;
            }
        });

        clearPeriod6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Period 6 clear: spinner to position 0, both fields emptied, then the row is
                // deleted.
                subjectSpinner6.setSelection(0);
                editSix.getText().clear();
                period6ActivityEditText.getText().clear();
                period6 = 6;
                clearPeriod6Button.setEnabled(false);
                clearPeriod6Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // One DELETE per click; a period with several rows needs one click per row.
                String deleteQuery = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period6 + "')";
                database.execSQL(deleteQuery);
                // Makes the next period 6 save an insert.
                saveCount6 = 0;
            }
        });

        clearPeriod7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Period 7 clear.
                subjectSpinner7.setSelection(0);
                editSeven.getText().clear();
                period7ActivityEditText.getText().clear();
                period7 = 7;
                clearPeriod7Button.setEnabled(false);
                clearPeriod7Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Deletes the highest-id row whose period is "7".
                String deleteQuery = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period7 + "')";
                database.execSQL(deleteQuery);
                // Resets saveCount7 so the next save inserts.
                saveCount7 = 0;
            }
        });

        clearPeriod8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Period 8 clear.
                subjectSpinner8.setSelection(0);
                editEight.getText().clear();
                period8ActivityEditText.getText().clear();
                period8 = 8;
                clearPeriod8Button.setEnabled(false);
                clearPeriod8Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Deletes the newest period "8" row.
                String deleteQuery = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period8 + "')";
                database.execSQL(deleteQuery);
                // saveCount8 back to 0 to pair the next save with an insert.
                saveCount8 = 0;
            }
        });

        clearPeriod9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Period 9 clear, the last of the per-period handlers.
                subjectSpinner9.setSelection(0);
                editNine.getText().clear();
                period9ActivityEditText.getText().clear();
                period9 = 9;
                clearPeriod9Button.setEnabled(false);
                clearPeriod9Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Deletes the newest period "9" row.
                String deleteQuery = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period9 + "')";
                database.execSQL(deleteQuery);
                // The next valid period 9 save inserts a fresh row.
                saveCount9 = 0;
            }
        });
    }
}
