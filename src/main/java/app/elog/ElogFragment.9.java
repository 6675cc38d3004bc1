/*
 * Records an e-log for up to eight class periods, each with a subject spinner, a learning field,
 * an activity field, a save button and a clear button. setUpListeners fills the spinners for
 * periods 3 to 8 from the shared subjectNames list, then wires their spinner, text and save
 * handlers, and wires clear handlers for all eight periods. A valid save writes into the add_elog
 * table through the database field: the first save for a period inserts a row and later saves
 * update the newest row with that period. Clear handlers reset the widgets, then delete or blank
 * that newest row. The numbered fields hold each period's state between these callbacks.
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
 * Per-period state lives in fields that carry the period number as a suffix, and each period's
 * handlers touch only the fields with their own number. The exceptions are the shared identity
 * values, the subject lists and the database handle, which every save reads.
 */
public class ElogFragment extends Fragment {

    //Declaring global variables

    int userId,roleId,gradeId,sectionId,subjectId3,subjectId4,subjectId5,subjectId6,subjectId7,subjectId8;
    /**
     * Each save or clear handler assigns its own period number here just before using it, so the
     * value bound into SQL is always that handler's fixed number. Before any handler runs, these
     * fields are 0.
     */
    int period1,period2,period3,period4,period5,period6,period7,period8;
    /**
     * Counts valid saves per period since the last reset. A count of 1 after incrementing selects
     * the insert, and any higher count selects the update. The only handler shown that sets one of
     * these back to 0 is the period 3 clear handler.
     */
    int saveCount3=0,saveCount4=0,saveCount5=0,saveCount6=0,saveCount7=0,saveCount8=0;

    /**
     * Bound as text into every inserted row, together with userId, roleId, gradeId and sectionId.
     * None of them are assigned in this code, so they must hold their values before the first
     * save.
     */
    String date,day;
    /**
     * Set by the spinner listener from the same list position as the matching subjectId. These
     * fields, not the spinner's visible text, are what the save handlers store.
     */
    String subjectName3,subjectName4,subjectName5,subjectName6,subjectName7,subjectName8;
    /**
     * Trimmed text of each period's learning field. This is the value bound into the INSERT and
     * UPDATE statements.
     */
    String buttonThreeText,buttonFourText,buttonFiveText,buttonSixText,buttonSevenText,buttonEightText;
    /**
     * Copies of the trimmed text with each apostrophe doubled. Save handlers test them for
     * emptiness before writing.
     */
    String engageEscaped3,activityEscaped3,engageEscaped4,activityEscaped4;
    String engageEscaped5,activityEscaped5,engageEscaped6,activityEscaped6,engageEscaped7,activityEscaped7,engageEscaped8,activityEscaped8;
    /**
     * Trimmed text of each period's activity field, bound into SQL alongside the learning text.
     */
    String activityText3,activityText4,activityText5,activityText6,activityText7,activityText8;

    /**
     * Parallel list to subjectIds: a spinner position indexes both, so the two lists must have the
     * same length and order. The entry at position 0 is treated by the save handlers as "no
     * subject chosen".
     */
    ArrayList<String> subjectNames = new ArrayList<>();
    ArrayList<Integer> subjectIds = new ArrayList<>();

    Spinner subjectSpinner1,subjectSpinner2,subjectSpinner3,subjectSpinner4,subjectSpinner5,subjectSpinner6,subjectSpinner7,subjectSpinner8;

    /**
     * Each period has a learning field and an activity field. Periods 1 and 2 use the names
     * activity1 and activity2 for their activity fields.
     */
    EditText learningEditText1,activity1,learningEditText2,activity2,learningEditText3,activityEdit3,learningEditText4,activityEdit4;
    EditText learningEditText5,activityEdit5,learningEditText6,activityEdit6,learningEditText7,activityEdit7,learningEditText8,activityEdit8;

    AppCompatButton saveButton1,saveButton3,saveButton4,saveButton5,saveButton6,saveButton7,saveButton8;
    AppCompatButton clearButton1,clearButton2,clearButton3,clearButton4,clearButton5,clearButton6,clearButton7,clearButton8;

    /**
     * Reassigned on every valid save, just before openDatabase runs.
     */
    DatabaseHelper dbHelper;
    /**
     * Used by every insert, update, delete and blanking statement. The clear handlers use it
     * directly, so they depend on it already being set when they run.
     */
    SQLiteDatabase database;

    /**
     * Must run after the view fields are bound and subjectNames and subjectIds are filled, because
     * it builds the adapters from the list as it stands and dereferences every widget field. It
     * only registers callbacks and writes nothing to the database.
     */
    public void setUpListeners() {
        //Fill the spinner options with subject names
        ArrayAdapter<String> arrayAdapter3 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        // The adapters for periods 3 to 8 are built over the same subjectNames list. With this
        // ArrayAdapter constructor the row layout must be a TextView, and the save handlers rely
        // on that when they cast getSelectedView to TextView.
        subjectSpinner3.setAdapter(arrayAdapter3);
        ArrayAdapter<String> arrayAdapter4 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner4.setAdapter(arrayAdapter4);
        ArrayAdapter<String> arrayAdapter5 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner5.setAdapter(arrayAdapter5);
        ArrayAdapter<String> arrayAdapter6 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner6.setAdapter(arrayAdapter6);
        ArrayAdapter<String> arrayAdapter7 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner7.setAdapter(arrayAdapter7);
        ArrayAdapter<String> arrayAdapter8 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner8.setAdapter(arrayAdapter8);

        //Setting listeners to spinner options
        subjectSpinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner3, View view, int position, long id) {

                saveButton3.setEnabled(true);
                saveButton3.setBackground(P().getDrawable(R.drawable.rounded_shape));

                // Position indexes both lists. For example, position 2 stores subjectNames.get(2)
                // with subjectIds.get(2). If subjectIds were shorter than subjectNames, get would
                // throw IndexOutOfBoundsException.
                subjectName3 = subjectNames.get(position);
                subjectId3 = subjectIds.get(position);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Same pattern as period 3, feeding subjectName4 and subjectId4 for the period 4 save.
        subjectSpinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner4, View view, int position, long id) {

                saveButton4.setEnabled(true);
                saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));

                subjectName4 = subjectNames.get(position);
                subjectId4 = subjectIds.get(position);


            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Same pattern for period 5: re-enables saveButton5 and records the chosen name and id at
        // the same position.
        subjectSpinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner5, View view, int position, long id) {

                saveButton5.setEnabled(true);
                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));

                subjectName5 = subjectNames.get(position);
                subjectId5 = subjectIds.get(position);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Same pattern for period 6, writing subjectName6 and subjectId6.
        subjectSpinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner6, View view, int position, long id) {

                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));

                subjectName6 = subjectNames.get(position);
                subjectId6 = subjectIds.get(position);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Same pattern for period 7, writing subjectName7 and subjectId7.
        subjectSpinner7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner7, View view, int position, long id) {

                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));

                subjectName7 = subjectNames.get(position);
                subjectId7 = subjectIds.get(position);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Same pattern for period 8, writing subjectName8 and subjectId8.
        subjectSpinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner8, View view, int position, long id) {

                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));

                subjectName8 = subjectNames.get(position);
                subjectId8 = subjectIds.get(position);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Any change to the learning text re-enables save, so an edited period can be written
        // again after an earlier save greyed the button. This watcher also fires when the clear
        // handler empties a field that held text.
        learningEditText3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton3.setEnabled(true);
                saveButton3.setBackground(P().getDrawable(R.drawable.rounded_shape));

                // Shows the cursor in the field being typed in and hides it in the partner
                // activity field, so only one of the pair shows a cursor after an edit.
                learningEditText3.setCursorVisible(true);
                activityEdit3.setCursorVisible(false);

                // Code to be executed when text changes
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Period 4 learning watcher: re-enables saveButton4 and moves the visible cursor to this
        // field.
        learningEditText4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton4.setEnabled(true);
                saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningEditText4.setCursorVisible(true);
                activityEdit4.setCursorVisible(false);

                // Code to be executed when text changes
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Period 5 learning watcher, same behaviour with the period 5 widgets.
        learningEditText5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton5.setEnabled(true);
                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningEditText5.setCursorVisible(true);
                activityEdit5.setCursorVisible(false);

                // Code to be executed when text changes
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Period 6 learning watcher, same behaviour with the period 6 widgets.
        learningEditText6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningEditText6.setCursorVisible(true);
                activityEdit6.setCursorVisible(false);

                // Code to be executed when text changes
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Period 7 learning watcher, same behaviour with the period 7 widgets.
        learningEditText7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningEditText7.setCursorVisible(true);
                activityEdit7.setCursorVisible(false);

                // Code to be executed when text changes
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Period 8 learning watcher, same behaviour with the period 8 widgets.
        learningEditText8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningEditText8.setCursorVisible(true);
                activityEdit8.setCursorVisible(false);

                // Code to be executed when text changes
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Mirror of the learning watcher: edits to the activity field re-enable save and move the
        // visible cursor here from the learning field.
        activityEdit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton3.setEnabled(true);
                saveButton3.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningEditText3.setCursorVisible(false);
                activityEdit3.setCursorVisible(true);

                // Code to be executed when text changes
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Period 4 activity watcher, mirroring period 3.
        activityEdit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton4.setEnabled(true);
                saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningEditText4.setCursorVisible(false);
                activityEdit4.setCursorVisible(true);

                // Code to be executed when text changes
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Period 5 activity watcher, mirroring period 3.
        activityEdit5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton5.setEnabled(true);
                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningEditText5.setCursorVisible(false);
                activityEdit5.setCursorVisible(true);

                // Code to be executed when text changes
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Period 6 activity watcher, mirroring period 3.
        activityEdit6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningEditText6.setCursorVisible(false);
                activityEdit6.setCursorVisible(true);

                // Code to be executed when text changes
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Period 7 activity watcher, mirroring period 3.
        activityEdit7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningEditText7.setCursorVisible(false);
                activityEdit7.setCursorVisible(true);

                // Code to be executed when text changes
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Period 8 activity watcher, mirroring period 3.
        activityEdit8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningEditText8.setCursorVisible(false);
                activityEdit8.setCursorVisible(true);

                // Code to be executed when text changes
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Reads and trims both fields, shows an error on each check that fails, and writes only
        // when all three pass. After writing, it greys save and enables clear.
        saveButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Assigned on every click, so the period bound below is 3 even when the clear
                // handler has never run.
                period3 = 3;
                //Escape input
                buttonThreeText = learningEditText3.getText().toString().trim();
                // For example, Newton's becomes Newton''s. Doubling apostrophes never makes an
                // empty string non-empty or the reverse, so the emptiness checks below give the
                // same result as testing the trimmed text.
                engageEscaped3 = buttonThreeText.replace("'", "''");
                activityText3 = activityEdit3.getText().toString().trim();
                activityEscaped3 = activityText3.replace("'", "''");


                //Validating inputs
                if (engageEscaped3.isEmpty()) {
                    // The three checks are independent ifs, so every failing input shows its error
                    // in the same click rather than only the first one.
                    learningEditText3.setError(X(R.string.le_err));
                }
                if (activityEscaped3.isEmpty()) {
                    activityEdit3.setError(X(R.string.ac_err));
                }
                // ArrayAdapter reports an item's position as its id, so an id of 0 means the first
                // list entry is selected. That entry is treated as no subject.
                if (subjectSpinner3.getSelectedItemId() == 0) {
                    // Writes red text straight into the spinner's displayed row. Nothing is
                    // stored, and the next redraw of the selection replaces the text.
                    TextView errorText = (TextView) subjectSpinner3.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }

                // Same three conditions as the checks above, combined. If any of them fails,
                // nothing is opened or written and the counter does not move.
                if (subjectSpinner3.getSelectedItemId() != 0 && !engageEscaped3.isEmpty() && !activityEscaped3.isEmpty()) {

                    //Creating tables if required
                    dbHelper = new DatabaseHelper(m());
                    // Order matters here: dbHelper is assigned first, then openDatabase and
                    // createAddElogTable run before the database field is used for the write.
                    openDatabase();
                    createAddElogTable();

                    //Saving data to database

                    saveCount3++;
                    // Trace: with saveCount3 at 0, the first valid save raises it to 1 and
                    // inserts. The next valid save raises it to 2 and updates. A clear sets it
                    // back to 0, so the save after that inserts again.
                    if (saveCount3 == 1) {
                        // Eleven placeholders match the eleven listed columns, and bindArgs must
                        // pass values in the same order. For example, period3 goes in as the text
                        // 3 in the seventh slot.
                        String insertTable = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) " + "VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(insertTable, bindArgs(userId, roleId, gradeId, sectionId, date, day, period3, subjectName3, subjectId3, buttonThreeText, activityText3));

                    } else if (saveCount3 >= 1) {
                        // Reached for the second and later saves (counts of 2 or more). Only the
                        // newest row with this period, the one the insert wrote, is matched.
                        String updateTable = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        // Five arguments fill the four SET values and then the period used inside
                        // the subquery.
                        database.execSQL(updateTable, bindArgs(subjectName3, subjectId3, buttonThreeText, activityText3, period3));

                    }

                    //Alter UI elements
                    saveButton3.setEnabled(false);
                    // Save stays disabled until a spinner selection or a text edit re-enables it.
                    saveButton3.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                    learningEditText3.setCursorVisible(false);
                    activityEdit3.setCursorVisible(false);

                    // The clear button is enabled only here, after a successful save, so clearing
                    // follows at least one write in this fragment.
                    clearButton3.setEnabled(true);
                    clearButton3.setBackground(P().getDrawable(R.drawable.rounded_shape));

                }
            }
        });
        // Period 4 save, identical in steps to period 3 but using the period 4 fields. Its clear
        // handler leaves saveCount4 unchanged, so once the count has reached 1, every later save
        // takes the update branch.
        saveButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period4 = 4;

                //Escape input
                buttonFourText = learningEditText4.getText().toString().trim();
                engageEscaped4 = buttonFourText.replace("'", "''");
                activityText4 = activityEdit4.getText().toString().trim();
                activityEscaped4 = activityText4.replace("'", "''");

                //Validating inputs
                if (engageEscaped4.isEmpty()) {
                    learningEditText4.setError(X(R.string.le_err));
                }
                if (activityEscaped4.isEmpty()) {
                    activityEdit4.setError(X(R.string.ac_err));
                }
                if (subjectSpinner4.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) subjectSpinner4.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }

                // No write happens unless the subject, the learning text and the activity text all
                // pass.
                if (subjectSpinner4.getSelectedItemId() != 0 && !engageEscaped4.isEmpty() && !activityEscaped4.isEmpty()) {

                    //Creating tables if required
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();

                    //Saving data to database

                    saveCount4++;

                    // The first valid save inserts and later ones update, following the same
                    // counter rule as period 3.
                    if (saveCount4 == 1) {
                        String insertTable = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) " + "VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(insertTable, bindArgs(userId, roleId, gradeId, sectionId, date, day, period4, subjectName4, subjectId4, buttonFourText, activityText4));

                    } else if (saveCount4 >= 1) {
                        // The subquery filters only on period, so the row chosen is the one with
                        // the largest id among all period 4 rows, whatever their userid, date or
                        // section.
                        String updateTable = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(updateTable, bindArgs(subjectName4, subjectId4, buttonFourText, activityText4, period4));

                    }

                    //Alter UI elements
                    saveButton4.setEnabled(false);
                    // Greys save and hides both cursors. Clear is enabled just below.
                    saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                    learningEditText4.setCursorVisible(false);
                    activityEdit4.setCursorVisible(false);

                    clearButton4.setEnabled(true);
                    clearButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));

                }
            }
        });
        // Period 5 save, the same validation, insert-or-update choice and widget updates as period
        // 4.
        saveButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period5 = 5;

                //Escape input
                buttonFiveText = learningEditText5.getText().toString().trim();
                engageEscaped5 = buttonFiveText.replace("'", "''");
                activityText5 = activityEdit5.getText().toString().trim();
                activityEscaped5 = activityText5.replace("'", "''");

                //Validating inputs
                if (engageEscaped5.isEmpty()) {
                    learningEditText5.setError(X(R.string.le_err));
                }
                if (activityEscaped5.isEmpty()) {
                    activityEdit5.setError(X(R.string.ac_err));
                }
                if (subjectSpinner5.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) subjectSpinner5.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }

                if (subjectSpinner5.getSelectedItemId() != 0 && !engageEscaped5.isEmpty() && !activityEscaped5.isEmpty()) {

                    //Creating tables if required
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();

                    //Saving data to database

                    saveCount5++;

                    if (saveCount5 == 1) {
                        // Same statement and column order as the other inserts; only the local
                        // name differs.
                        String insertSubject = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) " + "VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(insertSubject, bindArgs(userId, roleId, gradeId, sectionId, date, day, period5, subjectName5, subjectId5, buttonFiveText, activityText5));
                    } else if (saveCount5 >= 1) {
                        // Updates the newest period 5 row with the current subject and texts.
                        String updateTable = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(updateTable, bindArgs(subjectName5, subjectId5, buttonFiveText, activityText5, period5));
                    }

                    //Alter UI elements
                    saveButton5.setEnabled(false);
                    saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                    learningEditText5.setCursorVisible(false);
                    activityEdit5.setCursorVisible(false);

                    clearButton5.setEnabled(true);
                    clearButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));

                }
            }
        });
        // Period 6 save, following the period 4 steps with the period 6 fields.
        saveButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period6 = 6;

                //Escape input
                buttonSixText = learningEditText6.getText().toString().trim();
                engageEscaped6 = buttonSixText.replace("'", "''");
                activityText6 = activityEdit6.getText().toString().trim();
                activityEscaped6 = activityText6.replace("'", "''");

                //Validating inputs
                if (engageEscaped6.isEmpty()) {
                    learningEditText6.setError(X(R.string.le_err));
                }
                if (activityEscaped6.isEmpty()) {
                    activityEdit6.setError(X(R.string.ac_err));
                }
                if (subjectSpinner6.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) subjectSpinner6.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }

                if (subjectSpinner6.getSelectedItemId() != 0 && !engageEscaped6.isEmpty() && !activityEscaped6.isEmpty()) {

                    //Creating tables if required
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();

                    //Saving data to database

                    saveCount6++;

                    if (saveCount6 == 1) {
                        String insertSubject = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) " + "VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(insertSubject, bindArgs(userId, roleId, gradeId, sectionId, date, day, period6, subjectName6, subjectId6, buttonSixText, activityText6));
                    } else if (saveCount6 >= 1) {
                        // Updates the newest row whose period is 6.
                        String updateTable = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(updateTable, bindArgs(subjectName6, subjectId6, buttonSixText, activityText6, period6));
                    }

                    //Alter UI elements
                    saveButton6.setEnabled(false);
                    saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                    learningEditText6.setCursorVisible(false);
                    activityEdit6.setCursorVisible(false);

                    clearButton6.setEnabled(true);
                    clearButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));

                }
            }
        });
        // Period 7 save, following the period 4 steps with the period 7 fields.
        saveButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period7 = 7;

                //Escape input
                buttonSevenText = learningEditText7.getText().toString().trim();
                engageEscaped7 = buttonSevenText.replace("'", "''");
                activityText7 = activityEdit7.getText().toString().trim();
                activityEscaped7 = activityText7.replace("'", "''");

                //Validating inputs
                if (engageEscaped7.isEmpty()) {
                    learningEditText7.setError(X(R.string.le_err));
                }
                if (activityEscaped7.isEmpty()) {
                    activityEdit7.setError(X(R.string.ac_err));
                }
                if (subjectSpinner7.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) subjectSpinner7.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }

                if (subjectSpinner7.getSelectedItemId() != 0 && !engageEscaped7.isEmpty() && !activityEscaped7.isEmpty()) {

                    //Creating tables if required
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();

                    //Saving data to database

                    saveCount7++;

                    if (saveCount7 == 1) {
                        String insertSubject = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) " + "VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(insertSubject, bindArgs(userId, roleId, gradeId, sectionId, date, day, period7, subjectName7, subjectId7, buttonSevenText, activityText7));
                    } else if (saveCount7 >= 1) {
                        // Updates the newest row whose period is 7.
                        String updateTable = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(updateTable, bindArgs(subjectName7, subjectId7, buttonSevenText, activityText7, period7));
                    }

                    //Alter UI elements
                    saveButton7.setEnabled(false);
                    saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                    learningEditText7.setCursorVisible(false);
                    activityEdit7.setCursorVisible(false);

                    clearButton7.setEnabled(true);
                    clearButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));

                }
            }
        });
        // Period 8 save, following the period 4 steps with the period 8 fields.
        saveButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period8 = 8;

                //Escape input
                buttonEightText = learningEditText8.getText().toString().trim();
                engageEscaped8 = buttonEightText.replace("'", "''");
                activityText8 = activityEdit8.getText().toString().trim();
                activityEscaped8 = activityText8.replace("'", "''");

                //Validating inputs
                if (engageEscaped8.isEmpty()) {
                    learningEditText8.setError(X(R.string.le_err));
                }
                if (activityEscaped8.isEmpty()) {
                    activityEdit8.setError(X(R.string.ac_err));
                }
                if (subjectSpinner8.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) subjectSpinner8.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }

                if (subjectSpinner8.getSelectedItemId() != 0 && !engageEscaped8.isEmpty() && !activityEscaped8.isEmpty()) {

                    //Creating tables if required
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();

                    //Saving data to database

                    saveCount8++;

                    if (saveCount8 == 1) {
                        String insertSubject = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) " + "VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(insertSubject, bindArgs(userId, roleId, gradeId, sectionId, date, day, period8, subjectName8, subjectId8, buttonEightText, activityText8));
                    } else if (saveCount8 >= 1) {
                        // Updates the newest row whose period is 8.
                        String updateTable = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(updateTable, bindArgs(subjectName8, subjectId8, buttonEightText, activityText8, period8));
                    }

                    //Alter UI elements
                    saveButton8.setEnabled(false);
                    saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                    learningEditText8.setCursorVisible(false);
                    activityEdit8.setCursorVisible(false);

                    clearButton8.setEnabled(true);
                    clearButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));

                }
            }
        });

        //Setting listeners to clear buttons
        clearButton1.setOnClickListener(new View.OnClickListener() {
            // Unlike the other clear handlers, this one keeps the row and blanks its subject,
            // subjectid, learningengage and activity columns. It also greys save for period 1
            // afterwards.
            @Override
            public void onClick(View view) {
                subjectSpinner1.setSelection(0); //Resetting selection to first item
                learningEditText1.getText().clear(); //Clearing EditText text
                activity1.getText().clear();

                // Assigned before it is concatenated into the SQL below, so the statement always
                // targets period 1.
                period1 = 1;

                clearButton1.setEnabled(false);
                clearButton1.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // The number is concatenated in quotes, giving period='1'. Only the newest period
                // 1 row is touched; its userid, date and the other identity columns stay as they
                // were.
                String deleteRows = " UPDATE add_elog SET subject = '', subjectid = '', learningengage = '', activity = '' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period1 + "')";
                database.execSQL(deleteRows);

                // Save for period 1 is greyed last, after the widgets and the stored row are
                // reset.
                saveButton1.setEnabled(false);
                saveButton1.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

            }
        });
        // Resets the period 2 widgets, greys clear and deletes the newest period 2 row. Save state
        // for period 2 is not touched here.
        clearButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner2.setSelection(0); //Resetting selection to first item
                learningEditText2.getText().clear(); //Clearing EditText text
                activity2.getText().clear();

                period2 = 2;

                clearButton2.setEnabled(false);
                clearButton2.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Removes the newest stored row whose period is 2.
                String deleteRows = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period2 + "')";
                // If no row has period 2, the subquery yields NULL, no id matches and nothing is
                // deleted.
                database.execSQL(deleteRows);
            }
        });
        clearButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving to the placeholder makes the spinner report a new selection, which runs
                // the period 3 listener. That listener re-enables save and sets subjectName3 to
                // the position 0 entry.
                subjectSpinner3.setSelection(0); //Resetting selection to first item
                // Emptying a field that held text fires its watcher, which re-enables save3 even
                // though both fields are now empty. A save click would then fail validation and
                // write nothing.
                learningEditText3.getText().clear(); //Clearing EditText text
                activityEdit3.getText().clear();

                period3 = 3;

                clearButton3.setEnabled(false);
                clearButton3.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Deletes the newest row with period 3. The save counter is reset so the next save
                // inserts again.
                String deleteRows = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period3 + "')";
                // If no period 3 row exists, the subquery returns NULL and the delete matches no
                // row.
                database.execSQL(deleteRows);
                saveCount3 = 0;
            }
        });
        clearButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Period 4 clear: resets the widgets, greys clear and deletes the newest period 4
                // row. saveCount4 keeps its value.
                subjectSpinner4.setSelection(0); //Resetting selection to first item
                learningEditText4.getText().clear(); //Clearing EditText text
                activityEdit4.getText().clear();

                period4 = 4;

                clearButton4.setEnabled(false);
                clearButton4.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Deletes the newest period 4 row. The value is concatenated into the statement
                // rather than bound, so it always reads period = '4'.
                String deleteRows = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period4 + "')";
                database.execSQL(deleteRows);
            }
        });
        clearButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Period 5 clear, following the period 4 steps for the period 5 widgets and rows.
                subjectSpinner5.setSelection(0); //Resetting selection to first item
                learningEditText5.getText().clear(); //Clearing EditText text
                activityEdit5.getText().clear();

                period5 = 5;

                clearButton5.setEnabled(false);
                clearButton5.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String deleteRows = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period5 + "')";
                database.execSQL(deleteRows);
            }
        });
        clearButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Period 6 clear, following the period 4 steps for the period 6 widgets and rows.
                subjectSpinner6.setSelection(0); //Resetting selection to first item
                learningEditText6.getText().clear(); //Clearing EditText text
                activityEdit6.getText().clear();

                period6 = 6;

                clearButton6.setEnabled(false);
                clearButton6.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String deleteRows = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period6 + "')";
                database.execSQL(deleteRows);
            }
        });
        clearButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Period 7 clear, following the period 4 steps for the period 7 widgets and rows.
                subjectSpinner7.setSelection(0); //Resetting selection to first item
                learningEditText7.getText().clear(); //Clearing EditText text
                activityEdit7.getText().clear();

                period7 = 7;

                clearButton7.setEnabled(false);
                clearButton7.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String deleteRows = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period7 + "')";
                database.execSQL(deleteRows);
            }
        });
        clearButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Period 8 clear, following the period 4 steps for the period 8 widgets and rows.
                subjectSpinner8.setSelection(0); //Resetting selection to first item
                learningEditText8.getText().clear(); //Clearing EditText text
                activityEdit8.getText().clear();

                period8 = 8;

                clearButton8.setEnabled(false);
                clearButton8.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String deleteRows = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period8 + "')";
                database.execSQL(deleteRows);
            }
        });
    }

    /**
     * Turns every argument into a String with String.valueOf before execSQL binds it, so ints
     * become decimal text and a null becomes the text null. For example, bindArgs(3, "Physics",
     * 12) returns {"3", "Physics", "12"}. With no arguments it returns an empty array, and the
     * result length must equal the statement's placeholder count.
     */
    private static Object[] bindArgs(Object... values) {
        Object[] args = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }
}
