/*
 * Builds the electronic log form for periods 3 to 9 and the clear actions for periods 1 to 9, and
 * stores each period's entry in the add_elog table. Choosing a subject, or typing in either text
 * field of a period, turns that period's save button back on. A save trims and validates the
 * period's subject, engagement text and activity text, doubles single quotes and writes one row.
 * The first valid save of a period inserts the row; later saves update the row with the largest id
 * for that period number. A clear deletes that same row, or for period 1 blanks it.
 * setupListeners2 must run after the views and lists are set, and the clear handlers expect
 * database to be open.
 */
package app.elog;
import android.annotation.SuppressLint;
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
 * Keeps all form state in package-visible fields that the listeners created in setupListeners2
 * read and write between taps, so a value chosen in a spinner listener is what a later save
 * handler writes.
 */
public class ElogEntryFragment extends Fragment {
    /**
     * Copied unchanged into the userid, roleid, gradeid and sectionid columns of each inserted
     * row; the code here reads them but never assigns them, and the update, blank and delete
     * queries do not filter on them.
     */
    int userId, roleId, gradeId, sectionId;
    /**
     * Written into the date and day columns only by an insert; an update leaves whatever the
     * insert stored.
     */
    String date, day;
    /**
     * Period numbers for the period column and for the row lookup in update, blank and delete
     * queries; each save or clear handler assigns its own constant, for example period5 = 5, right
     * before building its query, so a field holds 0 until its first save or clear.
     */
    int period1Number, period2Number, period3, period4, period5, period6, period7, period8, period9;
    /**
     * Chosen subject names, whose numbers do not follow the period: period 3 uses
     * period3SubjectName, 4 uses subjectName4, 5 uses period5SubjectName, 6 uses subjectName5, 7
     * uses subjectName6, 8 uses subjectName7 and 9 uses subjectName8, and each spinner listener
     * writes the same field its save handler reads.
     */
    String period3SubjectName, subjectName4, period5SubjectName, subjectName5, subjectName6, subjectName7, subjectName8;
    /**
     * Chosen subject ids for the subjectid column: countThree for period 3, then subjectId4 to
     * subjectId9 for periods 4 to 9, each filled from subjectIds at the position picked in that
     * period's spinner.
     */
    int countThree, subjectId4, subjectId5, subjectId6, subjectId7, subjectId8, subjectId9;
    String period2EngagementText;
    /**
     * Trimmed engagement text read at save time: learningEngageTextPeriod3,
     * learningEngageTextPeriod4, learningEngageText5, learningEngageText6, learningEngageText7,
     * engagementText2 for period 8 and learningEngageTextPeriod9.
     */
    String learningEngageTextPeriod3, learningEngageTextPeriod4, learningEngageText5, learningEngageText6, learningEngageText7, engagementText2, learningEngageTextPeriod9;
    /**
     * The engagement text with every single quote doubled, as written to the learningengage
     * column; period 7 keeps its copy in engagement1Text, period 8 in engagement8Escaped and
     * period 9 in engagement9Escaped.
     */
    String escapedEngagement3, escapedEngagement4, escapedEngagement5, escapedEngagement6, engagement1Text, engagement8Escaped, engagement9Escaped;
    /**
     * Trimmed activity text per period 3 to 9, read from the period's activity field when its save
     * button is tapped.
     */
    String activityTextPeriod3, rawActivity4, rawActivity5, rawActivity6, activityText7, activityText8, activityText9;
    /**
     * Activity text with single quotes doubled, as written to the activity column;
     * activitySqlPeriod3 holds period 3's copy and escapedActivityN holds period N's.
     */
    String activitySqlPeriod3, escapedActivity4, escapedActivity5, escapedActivity6, escapedActivity7, escapedActivity8, escapedActivity9;
    /**
     * Engagement inputs for periods 1 to 9 in order; the watchers below are attached only to
     * editThree through editNine.
     */
    EditText editOne, editTwo, editThree, editFour, editFive, editSix, editSeven, editEight, editNine;
    /**
     * Activity inputs for periods 1 to 9 in order; each one shares its period's save button with
     * the matching engagement input.
     */
    EditText period1ActivityEditText, period2ActivityEditText, period3ActivityEditText, period4ActivityEditText, period5ActivityEditText, period6ActivityEditText, period7ActivityEditText, period8ActivityEditText, period9ActivityEditText;
    /**
     * Save buttons; there is none for period 2, and here saveButton1 is only disabled, by the
     * period 1 clear handler.
     */
    AppCompatButton saveButton1, saveButton3, saveButton4, saveButton5, saveButton6, saveButton7, saveButton8, saveButton9;
    /**
     * Clear buttons for periods 1 to 9; those for periods 3 to 9 are enabled by a valid save of
     * their period, and each one disables itself when clicked.
     */
    AppCompatButton clearPeriod1Button, clearPeriod2Button, clearPeriod3Button, clearPeriod4Button, clearPeriod5Button, clearPeriod6Button, clearPeriod7Button, clearPeriod8Button, clearPeriod9Button;
    /**
     * Subject spinners for periods 1 to 9; only 3 to 9 get an adapter and a listener here, while
     * the clear handlers for 1 and 2 just reset their spinners to position 0.
     */
    Spinner subjectSpinner1, subjectSpinner2, subjectSpinner3, subjectSpinner4, subjectSpinner5, subjectSpinner6, subjectSpinner7, subjectSpinner8, subjectSpinner9;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    /**
     * Parallel lists: spinner position i shows subjectNames.get(i) and selects subjectIds.get(i),
     * so both lists must have the same length and order. All seven adapters are built over this
     * one subjectNames list.
     */
    ArrayList<String> subjectNames = new ArrayList<>();
    ArrayList<Integer> subjectIds = new ArrayList<>();
    // Save counters per period: the first save inserts the row, later saves update it
    int indexThree=0, saveCount4=0, saveCount5=0, saveCount6=0, saveCount7=0, saveCount8=0, saveCount9=0;
    /**
     * Attaches every listener of the form in one pass, in four groups: adapters and selection
     * listeners for spinners 3 to 9, text watchers on both text fields of periods 3 to 9, save
     * handlers for periods 3 to 9 and clear handlers for periods 1 to 9. It dereferences each of
     * those views, so all of them must be bound before the call, and the subject lists must be
     * filled before a selection is made.
     */
    public void setupListeners2(){
        // Each item row is drawn from spinner_textview_viewhomework_admin. The save handler casts
        // the selected view to TextView, which matches what ArrayAdapter with only a layout
        // resource already requires of that layout's root.
        ArrayAdapter<String > adapterSubject3 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner3.setAdapter(adapterSubject3);
        subjectSpinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection, position 0 included, turns the save button on and recolors it;
                // whether the subject is usable is checked only when save is tapped.
                saveButton3.setEnabled(true);
                saveButton3.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // position indexes both parallel lists; if subjectIds is shorter than
                // subjectNames, get throws IndexOutOfBoundsException.
                period3SubjectName = subjectNames.get(position);
                // countThree holds period 3's subject id, which the period 3 insert and update
                // write to the subjectid column.
                countThree = subjectIds.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String > adapterSubject4 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner4.setAdapter(adapterSubject4);
        subjectSpinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Period 4 keeps its selection in subjectName4 and subjectId4, the pair its save
                // handler reads.
                saveButton4.setEnabled(true);
                saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));
                subjectName4 = subjectNames.get(position);
                subjectId4 = subjectIds.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String > adapterSubject5 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner5.setAdapter(adapterSubject5);
        subjectSpinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Period 5 keeps its selection in period5SubjectName and subjectId5.
                saveButton5.setEnabled(true);
                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));
                period5SubjectName = subjectNames.get(position);
                subjectId5 = subjectIds.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String > adapterSubject6 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner6.setAdapter(adapterSubject6);
        subjectSpinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Period 6 stores its name in subjectName5 and its id in subjectId6; the period 6
                // save handler reads this same pair.
                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));
                subjectName5 = subjectNames.get(position);
                subjectId6 = subjectIds.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String > adapterSubject7 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner7.setAdapter(adapterSubject7);
        subjectSpinner7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Period 7 stores its name in subjectName6 and its id in subjectId7.
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                subjectName6 = subjectNames.get(position);
                subjectId7 = subjectIds.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String > adapterSubject8 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner8.setAdapter(adapterSubject8);
        subjectSpinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Period 8 stores its name in subjectName7 and its id in subjectId8.
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                subjectName7 = subjectNames.get(position);
                subjectId8 = subjectIds.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String > adapterSubject9 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner9.setAdapter(adapterSubject9);
        subjectSpinner9.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Period 9 stores its name in subjectName8 and its id in subjectId9.
                saveButton9.setEnabled(true);
                saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape));
                subjectName8 = subjectNames.get(position);
                subjectId9 = subjectIds.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Any change to period 3's engagement text turns save back on after a save had disabled
        // it. That includes a change made by clear() in the clear handler when the field held
        // text.
        editThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @SuppressLint({"UseCompatLoadingForDrawables", "LogNotTimber"})
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The two cursor calls show the caret only in the field being typed in; the
                // activity watcher for the same period does the reverse, and a valid save hides
                // both carets.
                saveButton3.setEnabled(true);
                saveButton3.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editThree.setCursorVisible(true);
                period3ActivityEditText.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Period 4's engagement watcher: the same enabling and caret switching, aimed at
        // saveButton4 and period4ActivityEditText.
        editFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @SuppressLint({"UseCompatLoadingForDrawables", "LogNotTimber"})
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton4.setEnabled(true);
                saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editFour.setCursorVisible(true);
                period4ActivityEditText.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Period 5's engagement watcher, tied to saveButton5 and period5ActivityEditText.
        editFive.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @SuppressLint({"UseCompatLoadingForDrawables", "LogNotTimber"})
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton5.setEnabled(true);
                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editFive.setCursorVisible(true);
                period5ActivityEditText.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Period 6's engagement watcher, tied to saveButton6 and period6ActivityEditText.
        editSix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @SuppressLint({"UseCompatLoadingForDrawables", "LogNotTimber"})
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editSix.setCursorVisible(true);
                period6ActivityEditText.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Period 7's engagement watcher, tied to saveButton7 and period7ActivityEditText.
        editSeven.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @SuppressLint({"UseCompatLoadingForDrawables", "LogNotTimber"})
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editSeven.setCursorVisible(true);
                period7ActivityEditText.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Period 8's engagement watcher, tied to saveButton8 and period8ActivityEditText.
        editEight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @SuppressLint({"UseCompatLoadingForDrawables", "LogNotTimber"})
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editEight.setCursorVisible(true);
                period8ActivityEditText.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Period 9's engagement watcher, tied to saveButton9 and period9ActivityEditText.
        editNine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @SuppressLint({"UseCompatLoadingForDrawables", "LogNotTimber"})
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton9.setEnabled(true);
                saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editNine.setCursorVisible(true);
                period9ActivityEditText.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Period 3's activity watcher mirrors the engagement watcher: it also turns saveButton3
        // on, but shows the caret here and hides it in editThree.
        period3ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @SuppressLint({"UseCompatLoadingForDrawables", "LogNotTimber"})
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton3.setEnabled(true);
                saveButton3.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editThree.setCursorVisible(false);
                period3ActivityEditText.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Period 4's activity watcher, the mirror of the editFour watcher.
        period4ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @SuppressLint({"UseCompatLoadingForDrawables", "LogNotTimber"})
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton4.setEnabled(true);
                saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editFour.setCursorVisible(false);
                period4ActivityEditText.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });
        // Period 5's activity watcher, the mirror of the editFive watcher.
        period5ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @SuppressLint({"UseCompatLoadingForDrawables", "LogNotTimber"})
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton5.setEnabled(true);
                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editFive.setCursorVisible(false);
                period5ActivityEditText.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Period 6's activity watcher, the mirror of the editSix watcher.
        period6ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @SuppressLint({"UseCompatLoadingForDrawables", "LogNotTimber"})
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editSix.setCursorVisible(false);
                period6ActivityEditText.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Period 7's activity watcher, the mirror of the editSeven watcher.
        period7ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @SuppressLint({"UseCompatLoadingForDrawables", "LogNotTimber"})
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editSeven.setCursorVisible(false);
                period7ActivityEditText.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Period 8's activity watcher, the mirror of the editEight watcher.
        period8ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @SuppressLint({"UseCompatLoadingForDrawables", "LogNotTimber"})
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editEight.setCursorVisible(false);
                period8ActivityEditText.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Period 9's activity watcher, the mirror of the editNine watcher.
        period9ActivityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @SuppressLint({"UseCompatLoadingForDrawables", "LogNotTimber"})
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton9.setEnabled(true);
                saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editNine.setCursorVisible(false);
                period9ActivityEditText.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Runs three independent checks, so every failing input shows its error on one tap, then
        // writes only when subject, engagement and activity all pass.
        saveButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // period3 is set here so both the insert and the update carry the period value 3.
                period3 = 3;
                learningEngageTextPeriod3 = editThree.getText().toString().trim();
                // Doubling each single quote keeps the text inside its SQL string literal: Tom's
                // class becomes Tom''s class, which SQLite stores as Tom's class. Doubling only
                // adds characters, so the escaped text is empty exactly when the trimmed text is.
                escapedEngagement3 = learningEngageTextPeriod3.replace("'", "''");

                activityTextPeriod3 = period3ActivityEditText.getText().toString().trim();
                activitySqlPeriod3 = activityTextPeriod3.replace("'", "''");
                // Because trim ran first, a field holding only spaces counts as empty here and
                // gets the error.
                if(escapedEngagement3.isEmpty()){
                    editThree.setError(X(R.string.le_err));
                }
                if(activitySqlPeriod3.isEmpty()){
                    period3ActivityEditText.setError(X(R.string.ac_err));
                }
                // For an ArrayAdapter the item id equals the position, so id 0 means the first
                // entry of subjectNames, which every save handler refuses as no subject chosen.
                if (subjectSpinner3.getSelectedItemId() == 0) {
                    // The message is written into the displayed item view only; the adapter's list
                    // is unchanged, and picking another item redraws the spinner from the list.
                    final TextView errorText = (TextView) subjectSpinner3.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                // The same three tests combined, so nothing is written on a tap that just showed
                // any error.
                if (subjectSpinner3.getSelectedItemId() != 0 && !escapedEngagement3.isEmpty() && !activitySqlPeriod3.isEmpty()) {
                    // A new DatabaseHelper is built and openDatabase and createAddElogTable run on
                    // every valid save, before any query, so the first save of any period also
                    // prepares database for the clear handlers.
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    // indexThree becomes 1 on the first valid save, which selects the INSERT, and
                    // then 2, 3 and so on, which select the UPDATE; the period 3 clear handler
                    // sets it back to 0.
                    indexThree = indexThree + 1;
                   String query3;
                    if(indexThree == 1){
                        // Every value, numbers included, is wrapped in single quotes, so userId 12
                        // is written as '12'. Only the engagement and activity texts have their
                        // quotes doubled; the subject name, date and day go in as they are.
                        query3 = "INSERT INTO add_elog" +
                                " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) "
                                + "VALUES"
                                + "('" + userId + "'," +
                                "'" + roleId + "', " +
                                "'" + gradeId + "'," +
                                "'" + sectionId + "'," +
                                "'" + date + "'," +
                                "'" + day + "'," +
                                "'" + period3 + "'," +
                                "'" + period3SubjectName + "'," +
                                "'" + countThree + "'," +
                                "'" + escapedEngagement3+ "'," +
                                "'" + activitySqlPeriod3 + "');";
                        database.execSQL(query3);
                    } else if (indexThree >= 1) {
                        // Rewrites the newest add_elog row whose period is 3, the one the insert
                        // above wrote, and no other user's, grade's, section's or date's.
                        String query = " UPDATE add_elog SET subject = '" + period3SubjectName + "', subjectid = '" + countThree + "', learningengage = '" + escapedEngagement3 + "', activity = '" + activitySqlPeriod3 + "' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period3 + "')";
                        // The subquery matches on period alone. If rows from several users,
                        // sections or dates have period 3, the row with the largest id among all
                        // of them is the one rewritten.
                        database.execSQL(query);

                }
                    // After a write, save stays greyed and disabled until the next edit or spinner
                    // selection turns it back on, and the clear button for the period is switched
                    // on.
                    saveButton3.setEnabled(false);
                    saveButton3.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    editThree.setCursorVisible(false);
                    period3ActivityEditText.setCursorVisible(false);
                    // Within this file, a valid save is the only step that enables the period 3
                    // clear button.
                    clearPeriod3Button.setEnabled(true);
                    clearPeriod3Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }


            }
        });
        // Same flow as period 3, with saveCount4 choosing between insert and update and with
        // subjectName4 and subjectId4 as the subject.
        saveButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period4 = 4;
                learningEngageTextPeriod4 = editFour.getText().toString().trim();
                escapedEngagement4 = learningEngageTextPeriod4.replace("'", "''");

                rawActivity4 = period4ActivityEditText.getText().toString().trim();
                escapedActivity4 = rawActivity4.replace("'", "''");
                if(escapedEngagement4.isEmpty()){
                    editFour.setError(X(R.string.le_err));
                }
                if(escapedActivity4.isEmpty()){
                    period4ActivityEditText.setError(X(R.string.ac_err));
                }
                if (subjectSpinner4.getSelectedItemId() == 0) {
                    final TextView errorText = (TextView) subjectSpinner4.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                // Writes only when a subject other than the first entry is chosen and both escaped
                // texts are non-empty.
                if (subjectSpinner4.getSelectedItemId() != 0 && !escapedEngagement4.isEmpty() && !escapedActivity4.isEmpty()) {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    // On the first valid save the row is inserted. Every later save updates the
                    // newest row with period 4, the one the insert wrote.
                    saveCount4 = saveCount4 + 1;
                   String query3;
                    if(saveCount4 == 1){
                        query3 = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) "
                                + "VALUES"
                                + "('" + userId + "'," +
                                "'" + roleId + "', " +
                                "'" + gradeId + "'," +
                                "'" + sectionId + "'," +
                                "'" + date + "'," +
                                "'" + day + "'," +
                                "'" + period4 + "'," +
                                "'" + subjectName4 + "'," +
                                "'" + subjectId4 + "'," +
                                "'" + escapedEngagement4 + "'," +
                                "'" + escapedActivity4 + "');";
                        database.execSQL(query3);
                    } else if (saveCount4 >= 1) {
                        // Sets only subject, subjectid, learningengage and activity; the userid,
                        // roleid, gradeid, sectionid, date, day and period values from the insert
                        // stay as they were.
                        String query = " UPDATE add_elog SET subject = '" + subjectName4 + "', subjectid = '" + subjectId4 + "', learningengage = '" + escapedEngagement4 + "', activity = '" + escapedActivity4 + "' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period4 + "')";
                        database.execSQL(query);

                    }
                    // Save is disabled and greyed, both carets are hidden and clear is enabled,
                    // the same end state as period 3.
                    saveButton4.setEnabled(false);
                    saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    editFour.setCursorVisible(false);
                    period4ActivityEditText.setCursorVisible(false);
                    clearPeriod4Button.setEnabled(true);
                    clearPeriod4Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });
        // Same flow as period 3, with period5SubjectName and subjectId5 as the subject and
        // saveCount5 as the counter.
        saveButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period5 = 5;
                learningEngageText5 = editFive.getText().toString().trim();
                escapedEngagement5 = learningEngageText5.replace("'", "''");

                rawActivity5 = period5ActivityEditText.getText().toString().trim();
                escapedActivity5 = rawActivity5.replace("'", "''");
                if(escapedEngagement5.isEmpty()){
                    editFive.setError(X(R.string.le_err));
                }
                if(escapedActivity5.isEmpty()){
                    period5ActivityEditText.setError(X(R.string.ac_err));
                }
                if (subjectSpinner5.getSelectedItemId() == 0) {
                    final TextView errorText = (TextView) subjectSpinner5.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                if (subjectSpinner5.getSelectedItemId() != 0 && !escapedEngagement5.isEmpty() && !escapedActivity5.isEmpty()) {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    // The first valid save makes saveCount5 1 and inserts; every later one makes
                    // it 2 or more and updates.
                    saveCount5 = saveCount5 + 1;
                   String query3;
                    if(saveCount5 == 1){
                        query3 = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) "
                                + "VALUES"
                                + "('" + userId + "'," +
                                "'" + roleId + "', " +
                                "'" + gradeId + "'," +
                                "'" + sectionId + "'," +
                                "'" + date + "'," +
                                "'" + day + "'," +
                                "'" + period5 + "'," +
                                "'" + period5SubjectName + "'," +
                                "'" + subjectId5 + "'," +
                                "'" + escapedEngagement5+ "'," +
                                "'" + escapedActivity5 + "');";
                        database.execSQL(query3);
                    } else if (saveCount5 >= 1) {
                        // With rows 10 and 14 both holding period '5', MAX(id) picks 14 and only
                        // that row changes. With no period-5 row the subquery yields NULL, id =
                        // NULL matches nothing, and no row is updated.
                        String query = " UPDATE add_elog SET subject = '" + period5SubjectName + "', subjectid = '" + subjectId5 + "', learningengage = '" + escapedEngagement5 + "', activity = '" + escapedActivity5 + "' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period5 + "')";
                        database.execSQL(query);

                    }
                    saveButton5.setEnabled(false);
                    saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    editFive.setCursorVisible(false);
                    period5ActivityEditText.setCursorVisible(false);
                    clearPeriod5Button.setEnabled(true);
                    clearPeriod5Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });
        // Same flow for period 6, reading subjectName5 and subjectId6, the pair its spinner
        // listener fills.
        saveButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period6 = 6;
                learningEngageText6 = editSix.getText().toString().trim();
                escapedEngagement6 = learningEngageText6.replace("'", "''");

                rawActivity6 = period6ActivityEditText.getText().toString().trim();
                escapedActivity6 = rawActivity6.replace("'", "''");
                if(escapedEngagement6.isEmpty()){
                    editSix.setError(X(R.string.le_err));
                }
                if(escapedActivity6.isEmpty()){
                    period6ActivityEditText.setError(X(R.string.ac_err));
                }
                if (subjectSpinner6.getSelectedItemId() == 0) {
                    final TextView errorText = (TextView) subjectSpinner6.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                if (subjectSpinner6.getSelectedItemId() != 0 && !escapedEngagement6.isEmpty() && !escapedActivity6.isEmpty()) {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    // saveCount6 picks the branch: 1 inserts, 2 or more updates.
                    saveCount6 = saveCount6 + 1;
                   String query3;
                    if(saveCount6 == 1){
                        query3 = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) "
                                + "VALUES"
                                + "('" + userId + "'," +
                                "'" + roleId + "', " +
                                "'" + gradeId + "'," +
                                "'" + sectionId + "'," +
                                "'" + date + "'," +
                                "'" + day + "'," +
                                "'" + period6+ "'," +
                                "'" + subjectName5 + "'," +
                                "'" + subjectId6 + "'," +
                                "'" + escapedEngagement6 + "'," +
                                "'" + escapedActivity6 + "');";
                        database.execSQL(query3);
                    } else if (saveCount6 >= 1) {
                        // Updates the period-6 row with the largest id, in the same way as the
                        // period 5 example.
                        String query = " UPDATE add_elog SET subject = '" + subjectName5 + "', subjectid = '" + subjectId6 + "', learningengage = '" + escapedEngagement6 + "', activity = '" + escapedActivity6 + "' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period6+ "')";
                        database.execSQL(query);

                    }
                    saveButton6.setEnabled(false);
                    saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    editSix.setCursorVisible(false);
                    period6ActivityEditText.setCursorVisible(false);
                    clearPeriod6Button.setEnabled(true);
                    clearPeriod6Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });
        // Same flow for period 7. Its escaped engagement text is held in engagement1Text, and its
        // subject comes from subjectName6 and subjectId7.
        saveButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period7 = 7;
                learningEngageText7 = editSeven.getText().toString().trim();
                engagement1Text = learningEngageText7.replace("'", "''");

                activityText7 = period7ActivityEditText.getText().toString().trim();
                escapedActivity7 = activityText7.replace("'", "''");

                if(engagement1Text.isEmpty()){
                    editSeven.setError(X(R.string.le_err));
                }
                if(escapedActivity7.isEmpty()){
                    period7ActivityEditText.setError(X(R.string.ac_err));
                }
                // The subject error is drawn on the spinner's current view only and is replaced
                // when another item is chosen.
                if (subjectSpinner7.getSelectedItemId() == 0) {
                    final TextView errorText = (TextView) subjectSpinner7.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                if (subjectSpinner7.getSelectedItemId() != 0 && !engagement1Text.isEmpty() && !escapedActivity7.isEmpty()) {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    saveCount7 = saveCount7 + 1;
                   String query3;
                    if(saveCount7 == 1){
                        query3 = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) "
                                + "VALUES"
                                + "('" + userId + "'," +
                                "'" + roleId + "', " +
                                "'" + gradeId + "'," +
                                "'" + sectionId + "'," +
                                "'" + date + "'," +
                                "'" + day + "'," +
                                "'" + period7 + "'," +
                                "'" + subjectName6 + "'," +
                                "'" + subjectId7 + "'," +
                                "'" + engagement1Text + "'," +
                                "'" + escapedActivity7 + "');";
                        database.execSQL(query3);
                    } else if (saveCount7 >= 1) {
                        // Updates the period-7 row with the largest id; the columns not listed
                        // here keep the values from the insert.
                        String query = " UPDATE add_elog SET subject = '" + subjectName6 + "', subjectid = '" + subjectId7 + "', learningengage = '" + engagement1Text + "', activity = '" + escapedActivity7 + "' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period7 + "')";
                        database.execSQL(query);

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
        // Same flow for period 8, with engagementText2 and engagement8Escaped for the engagement
        // text and subjectName7 and subjectId8 for the subject.
        saveButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period8 = 8;
                engagementText2 = editEight.getText().toString().trim();
                engagement8Escaped = engagementText2.replace("'", "''");

                activityText8 = period8ActivityEditText.getText().toString().trim();
                escapedActivity8 = activityText8.replace("'", "''");
                if(engagement8Escaped.isEmpty()){
                    editEight.setError(X(R.string.le_err));
                }
                if(escapedActivity8.isEmpty()) {
                    period8ActivityEditText.setError(X(R.string.ac_err));
                }
                if (subjectSpinner8.getSelectedItemId() == 0) {
                    final TextView errorText = (TextView) subjectSpinner8.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                if (subjectSpinner8.getSelectedItemId() != 0 && !engagement8Escaped.isEmpty() && !escapedActivity8.isEmpty()) {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    // saveCount8 picks the branch: 1 inserts, 2 or more updates.
                    saveCount8 = saveCount8 + 1;
                   String query3;
                    if(saveCount8 == 1){
                        query3 = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) "
                                + "VALUES"
                                + "('" + userId + "'," +
                                "'" + roleId + "', " +
                                "'" + gradeId + "'," +
                                "'" + sectionId + "'," +
                                "'" + date + "'," +
                                "'" + day + "'," +
                                "'" + period8 + "'," +
                                "'" + subjectName7 + "'," +
                                "'" + subjectId8 + "'," +
                                "'" + engagement8Escaped+ "'," +
                                "'" + escapedActivity8 + "');";

                        database.execSQL(query3);
                    } else if (saveCount8 >= 1) {
                        String query = " UPDATE add_elog SET subject = '" + subjectName7 + "', subjectid = '" + subjectId8 + "', learningengage = '" + engagement8Escaped + "', activity = '" + escapedActivity8 + "' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period8 + "')";
                        database.execSQL(query);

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
        // Same flow for period 9, with engagement9Escaped for the engagement text and subjectName8
        // and subjectId9 for the subject.
        saveButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period9 = 9;
                learningEngageTextPeriod9 = editNine.getText().toString().trim();
                engagement9Escaped = learningEngageTextPeriod9.replace("'", "''");

                activityText9 = period9ActivityEditText.getText().toString().trim();
                escapedActivity9 = activityText9.replace("'", "''");
                if(engagement9Escaped.isEmpty()){
                    editNine.setError(X(R.string.le_err));
                }
                if(escapedActivity9.isEmpty()){
                    period9ActivityEditText.setError(X(R.string.ac_err));
                }
                if (subjectSpinner9.getSelectedItemId() == 0) {
                    final TextView errorText = (TextView) subjectSpinner9.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                if (subjectSpinner9.getSelectedItemId() != 0 && !engagement9Escaped.isEmpty() && !escapedActivity9.isEmpty()) {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    // saveCount9 picks the branch: 1 inserts, 2 or more updates.
                    saveCount9 = saveCount9 + 1;
                   String query3;
                    if(saveCount9 == 1){
                        query3 = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) "
                                + "VALUES"
                                + "('" + userId + "'," +
                                "'" + roleId + "', " +
                                "'" + gradeId + "'," +
                                "'" + sectionId + "'," +
                                "'" + date + "'," +
                                "'" + day + "'," +
                                "'" + period9+ "'," +
                                "'" + subjectName8 + "'," +
                                "'" + subjectId9 + "'," +
                                "'" + engagement9Escaped + "'," +
                                "'" + escapedActivity9 + "');";
                        database.execSQL(query3);
                    } else if (saveCount9 >= 1) {
                        // Like the other periods, this rewrites only the newest row with period 9,
                        // the one the insert above wrote.
                        String query = " UPDATE add_elog SET subject = '" + subjectName8+ "', subjectid = '" + subjectId9 + "', learningengage = '" + engagement9Escaped + "', activity = '" + escapedActivity9 + "' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period9 + "')";
                        database.execSQL(query);

                    }
                    // The final state matches the other periods: save is off and greyed, both
                    // carets are hidden and clear is on.
                    saveButton9.setEnabled(false);
                    saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    editNine.setCursorVisible(false);
                    period9ActivityEditText.setCursorVisible(false);
                    clearPeriod9Button.setEnabled(true);
                    clearPeriod9Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });

        // Period 1's clear keeps its row and empties four of its columns, where periods 2 to 9
        // delete the row; it also disables and greys saveButton1.
        clearPeriod1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the first entry, the one the save handlers refuse as no subject.
                subjectSpinner1.setSelection(0);
                editOne.getText().clear();
                period1ActivityEditText.getText().clear();
                period1Number = 1;
                clearPeriod1Button.setEnabled(false);
                clearPeriod1Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Writes empty strings, not NULL, into subject, subjectid, learningengage and
                // activity of the period-1 row with the largest id. If no row has period '1',
                // nothing changes.
                String query = " UPDATE add_elog SET subject = '', subjectid = '', learningengage = '', activity = '' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period1Number + "')";
                // Uses database without opening it first, so it must already be open when this
                // button is tapped.
                database.execSQL(query);
                // This runs after the fields are cleared, so saveButton1 ends disabled whatever
                // its state before.
                saveButton1.setEnabled(false);
                saveButton1.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
            }
        });
        // Period 2's clear deletes the row and leaves period 2 without any save button state to
        // reset.
        clearPeriod2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner2.setSelection(0);
                editTwo.getText().clear();
                period2ActivityEditText.getText().clear();
                // period2Number is assigned only here and is used only to build this delete.
                period2Number = 2;
                clearPeriod2Button.setEnabled(false);
                clearPeriod2Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // This removes the newest add_elog row with period 2, the one this period's
                // save inserted, and no other user's, section's or date's.
                String query = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period2Number + "')";
                // database must already be open; this handler, like the other clear handlers, does
                // not open it.
                database.execSQL(query);
            }
        });
        // Clearing editThree and period3ActivityEditText reaches their watchers when they held
        // text, and those watchers turn saveButton3 back on. After a clear, save is therefore
        // enabled while clear is off.
        clearPeriod3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSelection(0) reaches the spinner listener when the position changes, which
                // also turns saveButton3 on.
                subjectSpinner3.setSelection(0);
                editThree.getText().clear();
                period3ActivityEditText.getText().clear();
                // period3 is set again so the delete targets period 3 even if no save has run.
                period3 = 3;
                clearPeriod3Button.setEnabled(false);
                clearPeriod3Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // This removes the newest add_elog row with period 3. The save counter is reset
                // here, so the next save inserts a new row.
                indexThree = 0;
                // The subquery takes the largest id among all rows with period '3', whatever their
                // user or date; when there are none, the DELETE removes nothing.
                String query = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period3 + "')";
                database.execSQL(query);
            }
        });
        // Clears period 4's spinner and fields, then deletes the period-4 row with the largest id.
        clearPeriod4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner4.setSelection(0);
                editFour.getText().clear();
                period4ActivityEditText.getText().clear();
                period4 = 4;
                clearPeriod4Button.setEnabled(false);
                clearPeriod4Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // With rows 11 and 17 both holding period '4', only row 17 is deleted.
                String query = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period4 + "')";
                database.execSQL(query);
            }
        });
        // Clears period 5's inputs and deletes the period-5 row with the largest id.
        clearPeriod5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner5.setSelection(0);
                editFive.getText().clear();
                period5ActivityEditText.getText().clear();
                period5 = 5;
                clearPeriod5Button.setEnabled(false);
                clearPeriod5Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Like every delete here, the match is on period alone, compared against the
                // quoted text '5'.
                String query = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period5 + "')";
                database.execSQL(query);
            }
        });
        // Clears period 6's inputs and deletes the period-6 row with the largest id.
        clearPeriod6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner6.setSelection(0);
                editSix.getText().clear();
                period6ActivityEditText.getText().clear();
                period6 = 6;
                clearPeriod6Button.setEnabled(false);
                clearPeriod6Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String query = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period6 + "')";
                database.execSQL(query);
            }
        });

        // Clears period 7's inputs and deletes the period-7 row with the largest id.
        clearPeriod7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner7.setSelection(0);
                editSeven.getText().clear();
                period7ActivityEditText.getText().clear();
                period7 = 7;
                clearPeriod7Button.setEnabled(false);
                clearPeriod7Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String query = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period7 + "')";
                database.execSQL(query);
            }
        });
        // Clears period 8's inputs and deletes the period-8 row with the largest id.
        clearPeriod8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner8.setSelection(0);
                editEight.getText().clear();
                period8ActivityEditText.getText().clear();
                period8 = 8;
                clearPeriod8Button.setEnabled(false);
                clearPeriod8Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String query = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period8 + "')";
                database.execSQL(query);
            }
        });
        // Clears period 9's inputs and deletes the period-9 row with the largest id.
        clearPeriod9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSpinner9.setSelection(0);
                editNine.getText().clear();
                period9ActivityEditText.getText().clear();
                period9 = 9;
                clearPeriod9Button.setEnabled(false);
                clearPeriod9Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // period9 was just set to 9, so the query compares the period column with '9'.
                String query = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period9 + "')";
                // This removes the newest add_elog row with period 9. Its save counter keeps its count.
                database.execSQL(query);
            }
        });

    }
}
