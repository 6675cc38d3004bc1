package app.dlm;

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
 * Fragment for one day's entries across eight periods. Each period row has a learning-area
 * spinner, an Activities field, a Home Connect field, a save button and a clear button. Periods 3
 * to 8 get their spinner, text, save and clear wiring in setupFormListeners; periods 1 and 2 get
 * only their clear buttons here.
 */
public class AddDlmFragment extends Fragment {

    // Form views, form state and database handles for the eight periods
    TextView removeImageButton3;
    EditText activities1Input, activities2Input;
    DatabaseHelper dbHelper;
    EditText attachImageLayout;
    String date, day, homeConnect, activities12, activitiesEscaped3, homeConnect3, homeConnectEscaped3, homeConnectEscaped4, schoolShortname, activities22, activities5, activities6, activities7, activities8, activitiesEscaped4, activitiesEscaped5, activitiesEscaped6, activitiesEscaped7, activitiesEscaped8, homeConnect22, firstHomeConnectText;
    String homeConnect4, homeConnect5, homeConnectEscaped5, homeConnectEscaped6, homeConnectEscaped7, homeConnectEscaped8;
    /**
     * Counts successful saves per period for this fragment instance. 0 means this instance has not
     * yet inserted that period's row, 1 means the first save has just inserted it, and anything
     * higher sends the save through UPDATE. The counters start at 0 for every new instance and are
     * never stored.
     */
    int saveCount3 = 0, saveCount4 = 0, saveCount5 = 0, saveCount6 = 0, saveCount7 = 0, saveCount8 = 0;
    /**
     * periodN always holds the constant N once that period's save or clear handler has run.
     * areaId3, areaId4 and learningAreaId5 to 8 hold the id taken from learningAreaIds at the same
     * index as the chosen name.
     */
    int userId, areaId3, areaId4, roleId, gradeId, sectionId, period1, period2, period3, period4, period5, period6, period7, period8, rowId, learningAreaId5, learningAreaId6, learningAreaId7, learningAreaId8;
    SQLiteDatabase database;
    EditText activities3Input, editHomeConnect3, activities4Input, editHomeConnect4, activities5Input, editFourteenth, activities6Input, editFifteenth, editEleventh, activitiesField7, editHomeConnect7, activities8Input, editHomeConnect8;
    Spinner period1Spinner, period2Spinner, period3Spinner, period4Spinner, period5Spinner, period6Spinner, period7Spinner, spinnerPeriod8;
    AppCompatButton clearButton1, clearButton2, saveButton3, clearButton3, saveButton4, clearButton4, saveButton5, clearButton5, saveButton6, clearButton6, saveButton7, clearButton7, clearAllButton, submitButton, clearButton8, saveButton8;

    /**
     * learningAreaNames and learningAreaIds are parallel lists: the spinner position indexes both.
     * They must have the same length and order, or a selection stores a name with another entry's
     * id, or throws IndexOutOfBoundsException.
     */
    ArrayList<String> learningAreaNames = new ArrayList<>();
    ArrayList<Integer> learningAreaIds = new ArrayList<>();
    /**
     * Name of the learning area last selected in each period's spinner, written by the selection
     * listeners and read by the save handlers.
     */
    String learningArea12, learningArea22, learningArea5, learningArea6, learningArea7, learningArea8;

    /**
     * Wires periods 3 to 8: one adapter per spinner, a selection listener, two text watchers, a
     * save handler and a clear handler each, plus the clear handlers for periods 1 and 2. The
     * spinners, fields and buttons must already be bound, and learningAreaNames and
     * learningAreaIds filled in step, before this runs. Otherwise the setAdapter or listener calls
     * hit null views, or the spinners show no choices.
     */
    public void setupFormListeners() {
        // Create an ArrayAdapter by passing the resource ID of the layout file
        ArrayAdapter<String> learningAreaSpinner3 = new ArrayAdapter<>(getContext(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);

        // All six adapters wrap the same learningAreaNames list, so every period's spinner offers
        // the same choices in the same order. A position therefore means the same entry in every
        // spinner.
        period3Spinner.setAdapter(learningAreaSpinner3);

        // Add listener to handle item selection
        period3Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Spinner calls this for a user pick, for its initial selection once the adapter is
            // laid out, and for setSelection(0) from the clear button when the selection actually
            // changes. Each of these re-enables the save button.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Handle the selected learning area
                saveButton3.setEnabled(true);
                saveButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningArea12 =
                        learningAreaNames.get(position);
                // The position indexes learningAreaIds as well as learningAreaNames. With names
                // [a, b, c] and ids [0, 7, 9], picking position 2 stores "c" and 9.
                areaId3 = learningAreaIds.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Handle when nothing is selected (optional)
            }
        });

        // Create an ArrayAdapter by passing the resource ID of the layout file
        ArrayAdapter<String> learningAreaSpinner4 = new ArrayAdapter<>(getContext(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);

        period4Spinner.setAdapter(learningAreaSpinner4);

        // Add listener to handle item selection
        period4Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Same rules as the period 3 listener, writing learningArea22 and areaId4.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Handle the selected learning area
                saveButton4.setEnabled(true);
                saveButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningArea22 =
                        learningAreaNames.get(position);
                // The index must be valid in learningAreaIds as well, or this throws before
                // areaId4 is set.
                areaId4 = learningAreaIds.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Handle when nothing is selected (optional)
            }
        });

        // Create an ArrayAdapter by passing the resource ID of the layout file
        ArrayAdapter<String> learningAreaSpinner5 = new ArrayAdapter<>(getContext(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);

        period5Spinner.setAdapter(learningAreaSpinner5);

        // Add listener to handle item selection
        period5Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Same rules as the period 3 listener, writing learningArea5 and learningAreaId5.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Handle the selected learning area
                saveButton5.setEnabled(true);
                saveButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningArea5 =
                        learningAreaNames.get(position);
                learningAreaId5 = learningAreaIds.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Handle when nothing is selected (optional)
            }
        });

        // Create an ArrayAdapter by passing the resource ID of the layout file
        ArrayAdapter<String> learningAreaSpinner6 = new ArrayAdapter<>(getContext(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);

        period6Spinner.setAdapter(learningAreaSpinner6);

        // Add listener to handle item selection
        period6Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Same rules as the period 3 listener, writing learningArea6 and learningAreaId6.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Handle the selected learning area
                saveButton6.setEnabled(true);
                saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningArea6 =
                        learningAreaNames.get(position);
                learningAreaId6 = learningAreaIds.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Handle when nothing is selected (optional)
            }
        });

        // Create an ArrayAdapter by passing the resource ID of the layout file
        ArrayAdapter<String> learningAreaSpinner7 = new ArrayAdapter<>(getContext(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);

        period7Spinner.setAdapter(learningAreaSpinner7);

        // Add listener to handle item selection
        period7Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Same rules as the period 3 listener, writing learningArea7 and learningAreaId7.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Handle the selected learning area
                saveButton7.setEnabled(true);
                saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningArea7 =
                        learningAreaNames.get(position);
                learningAreaId7 = learningAreaIds.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Handle when nothing is selected (optional)
            }
        });

        // Create an ArrayAdapter by passing the resource ID of the layout file
        ArrayAdapter<String> learningAreaSpinner8 = new ArrayAdapter<>(getContext(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);

        spinnerPeriod8.setAdapter(learningAreaSpinner8);

        // Add listener to handle item selection
        spinnerPeriod8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Same rules as the period 3 listener, writing learningArea8 and learningAreaId8.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Handle the selected learning area
                saveButton8.setEnabled(true);
                saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningArea8 =
                        learningAreaNames.get(position);
                learningAreaId8 = learningAreaIds.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Handle when nothing is selected (optional)
            }
        });

        // Any change to the Activities text re-arms the save button, including the clear() call in
        // clearButton3's handler whenever the field held text. Clearing a saved period therefore
        // leaves its save button enabled again.
        activities3Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // After a save greys the button out, an edit has to turn it back on. Otherwise
                // changed text could not be saved again.
                saveButton3.setEnabled(true);
                saveButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                // Only the field being typed into shows a cursor; the paired Home Connect field
                // hides its own.
                activities3Input.setCursorVisible(true);
                editHomeConnect3.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same behaviour as the period 3 Activities watcher, for activities4Input and
        // editHomeConnect4.
        activities4Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton4.setEnabled(true);
                saveButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                activities4Input.setCursorVisible(true);
                editHomeConnect4.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same behaviour as the period 3 Activities watcher, for activities5Input and its Home
        // Connect field editFourteenth.
        activities5Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton5.setEnabled(true);
                saveButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                activities5Input.setCursorVisible(true);
                editFourteenth.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same behaviour as the period 3 Activities watcher, for activities6Input and its Home
        // Connect field editFifteenth.
        activities6Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                activities6Input.setCursorVisible(true);
                editFifteenth.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same behaviour as the period 3 Activities watcher, for activitiesField7 and
        // editHomeConnect7.
        activitiesField7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                activitiesField7.setCursorVisible(true);
                editHomeConnect7.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same behaviour as the period 3 Activities watcher, for activities8Input and
        // editHomeConnect8.
        activities8Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                activities8Input.setCursorVisible(true);
                editHomeConnect8.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Add TextWatcher to the Input field for Home Connect to handle user input
        editHomeConnect3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enable the save button when the user starts typing, indicating they are attempting to add a home connect
                saveButton3.setEnabled(true);
                saveButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                // Mirror of the Activities watcher: the cursor moves to the Home Connect field and
                // leaves the Activities field.
                activities3Input.setCursorVisible(false);
                editHomeConnect3.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Add TextWatcher to the Input field for Home Connect to handle user input
        editHomeConnect4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enable the save button when the user starts typing, indicating they are attempting to add a home connect
                saveButton4.setEnabled(true);
                saveButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                // Mirror of the period 4 Activities watcher.
                activities4Input.setCursorVisible(false);
                editHomeConnect4.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Add TextWatcher to the Input field for Home Connect to handle user input
        editFourteenth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enable the save button when the user starts typing, indicating they are attempting to add a home connect
                saveButton5.setEnabled(true);
                saveButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                // editFourteenth is the Home Connect field of period 5; the cursor swaps with
                // activities5Input.
                activities5Input.setCursorVisible(false);
                editFourteenth.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Add TextWatcher to the Input field for Home Connect to handle user input
        editFifteenth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enable the save button when the user starts typing, indicating they are attempting to add a home connect
                saveButton6.setEnabled(true);
                saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                // editFifteenth is the Home Connect field of period 6; the cursor swaps with
                // activities6Input.
                activities6Input.setCursorVisible(false);
                editFifteenth.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Add TextWatcher to the Input field for Home Connect to handle user input
        editHomeConnect7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enable the save button when the user starts typing, indicating they are attempting to add a home connect
                saveButton7.setEnabled(true);
                saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                // Mirror of the period 7 Activities watcher.
                activitiesField7.setCursorVisible(false);
                editHomeConnect7.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Add TextWatcher to the Input field for Home Connect to handle user input
        editHomeConnect8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enable the save button when the user starts typing, indicating they are attempting to add a home connect
                saveButton8.setEnabled(true);
                saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                // Mirror of the period 8 Activities watcher.
                activities8Input.setCursorVisible(false);
                editHomeConnect8.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Set up a click listener for the save button to handle saving learning activities
        saveButton3.setOnClickListener(new View.OnClickListener() {
            // Save for period 3. It validates all three inputs, then inserts on the first
            // successful save and updates on later ones. The button is greyed out afterwards until
            // an edit or a spinner change re-enables it.
            @Override
            public void onClick(View v) {
                // Retrieve and trim input from the Learning Activities EditText field
                activities12 = activities3Input.getText().toString().trim();
                // Escape single quotes in the activities text
                activitiesEscaped3 = activities12.replace("'", "''");
                // Retrieve and trim input from the Home Connect EditText field
                homeConnect3 = editHomeConnect3.getText().toString().trim();
                // Escape single quotes in home connect text as well
                homeConnectEscaped3 = homeConnect3.replace("'", "''");
                // Set the period to identify which dataset this save corresponds to
                period3 = 3;

                // Display an error if the Learning Activities field is empty
                if (activitiesEscaped3.isEmpty()) {
                    // The three checks are independent ifs rather than an early return, so one tap
                    // flags every missing input at once. Text made only of spaces counts as empty,
                    // because it was trimmed first.
                    activities3Input.setError(getString(R.string.la_err));
                }
                // Display an error if  the Home Connect field is empty
                if (homeConnectEscaped3.isEmpty()) {
                    editHomeConnect3.setError(getString(R.string.hc_err));
                }

                // An ArrayAdapter reports each item's position as its id. Id 0 therefore means the
                // first entry of learningAreaNames is shown, and that entry counts as no learning
                // area chosen.
                if (period3Spinner.getSelectedItemId() == 0) {
                    // Set a temporary message in the selected view if nothing is selected (position 0)
                    TextView selectedView = (TextView) period3Spinner.getSelectedView();
                    // This changes only the on-screen view of the selected item. learningAreaNames
                    // keeps its entry, so the red text disappears once the spinner redraws or the
                    // selection changes.
                    selectedView.setText("Please select learning area");
                    selectedView.setTextColor(Color.RED); // Make the hint text red
                }

                // Only proceed if a learning area is selected and both fields (Learning Activities and Home Connect) have content
                if (period3Spinner.getSelectedItemId() != 0 && !activitiesEscaped3.isEmpty() && !homeConnectEscaped3.isEmpty()) {
                    // Initialize the database helper and open the local database for saving the data
                    dbHelper = new DatabaseHelper(getActivity());
                    // Kept in this order: the helper is created before the database is opened, and
                    // the table step runs before the INSERT or UPDATE below uses add_dlm.
                    openDatabase();  // Open database for reading/writing
                    createTable();   // Ensure the table structure exists

                    // Increment the save counter each time this button is pressed
                    saveCount3++;

                    String sqlInsert3, sqlUpdate3;

                    // If this is the first save (saveCount == 1), insert a new row into the database
                    if (saveCount3 == 1) {
                        // The column list and the values array both hold 12 entries in the same
                        // order; adding a column means adding a ? and a value at the same place.
                        // Numbers are bound as text through String.valueOf, so period 3 is bound
                        // as "3".
                        sqlInsert3 = "INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period ) VALUES(?,?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(sqlInsert3, new Object[]{String.valueOf(userId), String.valueOf(roleId), schoolShortname, String.valueOf(gradeId), String.valueOf(sectionId), date, day, learningArea12, String.valueOf(areaId3), activities12, homeConnect3, String.valueOf(period3)});  // Execute the SQL to insert new data
                    }
                    // For subsequent saves, update the existing row in the database based on the period
                    else if (saveCount3 >= 1) {
                        // Reached from the second successful save on, because saveCount3 was
                        // already incremented to at least 2. The WHERE matches every add_dlm row
                        // whose period is 3, whatever its userid, date or section.
                        sqlUpdate3 = " UPDATE add_dlm SET " +
                                // Set the updated 'learning_area' value
                                "learning_area = ?, " +
                                // Set the updated 'learning_area_id' value
                                "learning_area_id = ?, " +

                                // Set the updated 'Learning Activities' value
                                "learning_activities = ?, " +
                                // Set the updated 'Home Connect' value
                                "home_connect = ?" +
                                // WHERE clause to ensure we update the correct row based on the period
                                " WHERE period = ?";
                        // Bind order follows the SET list: learning area, learning area id,
                        // activities, home connect, then the period for the WHERE.
                        database.execSQL(sqlUpdate3, new Object[]{learningArea12, String.valueOf(areaId3), activities12, homeConnect3, String.valueOf(period3)}); // Execute the SQL to update the row
                    }

                    // disable the save button (since data has been saved)
                    saveButton3.setEnabled(false);
                    // Change the button's background to grey to show that it's disabled
                    saveButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    // Disable cursor for editing in Activities field
                    activities3Input.setCursorVisible(false);
                    // Disable cursor for editing in Home Connect field
                    editHomeConnect3.setCursorVisible(false);
                    // Once any of periods 3 to 7 has been saved, submit becomes available. The
                    // clear buttons for periods 1 and 2 can disable it again.
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                    // Enable the clear button for the third period
                    clearButton3.setEnabled(true);
                    // Change the clear button's background to indicate it's active
                    clearButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                }
            }
        });

        // Set up a click listener for the save button to handle saving learning activities
        saveButton4.setOnClickListener(new View.OnClickListener() {
            // Save for period 4. It follows the same steps and rules as period 3, using
            // activities4Input, editHomeConnect4, saveCount4 and period 4.
            @Override
            public void onClick(View v) {
                // Retrieve and trim input from the Learning Activities EditText field
                activities22 = activities4Input.getText().toString().trim();
                // Escape single quotes in the activities text
                activitiesEscaped4 = activities22.replace("'", "''");
                // Retrieve and trim input from the Home Connect EditText field
                homeConnect22 = editHomeConnect4.getText().toString().trim();
                // Escape single quotes in home connect text as well
                homeConnectEscaped4 = homeConnect22.replace("'", "''");
                // Set the period to identify which dataset this save corresponds to
                period4 = 4;

                // Display an error if the Learning Activities field is empty
                if (activitiesEscaped4.isEmpty()) {
                    activities4Input.setError(getString(R.string.la_err));
                }
                // Display an error if  the Home Connect field is empty
                if (homeConnectEscaped4.isEmpty()) {
                    editHomeConnect4.setError(getString(R.string.hc_err));
                }

                // Id 0 is the first adapter entry, treated as no learning area chosen, as for
                // period 3.
                if (period4Spinner.getSelectedItemId() == 0) {
                    // Set a temporary message in the selected view if nothing is selected (position 0)
                    TextView selectedView = (TextView) period4Spinner.getSelectedView();
                    selectedView.setText("Please select learning area");
                    selectedView.setTextColor(Color.RED); // Make the hint text red
                }

                // Only proceed if a learning area is selected and both fields (Learning Activities and Home Connect) have content
                if (period4Spinner.getSelectedItemId() != 0 && !activitiesEscaped4.isEmpty() && !homeConnectEscaped4.isEmpty()) {
                    // Initialize the database helper and open the local database for saving the data
                    dbHelper = new DatabaseHelper(getActivity());
                    openDatabase();  // Open database for reading/writing
                    // The table step must run before the INSERT or UPDATE below.
                    createTable();   // Ensure the table structure exists

                    // Increment the save counter each time this button is pressed
                    saveCount4++;

                    String sqlInsert4, sqlUpdate4;

                    // If this is the first save (saveCount == 1), insert a new row into the database
                    if (saveCount4 == 1) {
                        // 12 columns and 12 values in matching order; period 4 is bound as "4".
                        sqlInsert4 = "INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period ) VALUES(?,?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(sqlInsert4, new Object[]{String.valueOf(userId), String.valueOf(roleId), schoolShortname, String.valueOf(gradeId), String.valueOf(sectionId), date, day, learningArea22, String.valueOf(areaId4), activities22, homeConnect22, String.valueOf(period4)});  // Execute the SQL to insert new data
                    }
                    // For subsequent saves, update the existing row in the database based on the period
                    else if (saveCount4 >= 1) {
                        // From the second successful save on, this updates every add_dlm row with
                        // period 4.
                        sqlUpdate4 = " UPDATE add_dlm SET " +
                                // Set the updated 'learning_area' value
                                "learning_area = ?, " +
                                // Set the updated 'learning_area_id' value
                                "learning_area_id = ?, " +

                                // Set the updated 'Learning Activities' value
                                "learning_activities = ?, " +
                                // Set the updated 'Home Connect' value
                                "home_connect = ?" +
                                // WHERE clause to ensure we update the correct row based on the period
                                " WHERE period = ?";
                        database.execSQL(sqlUpdate4, new Object[]{learningArea22, String.valueOf(areaId4), activities22, homeConnect22, String.valueOf(period4)}); // Execute the SQL to update the row
                    }

                    // disable the save button (since data has been saved)
                    saveButton4.setEnabled(false);
                    // Change the button's background to grey to show that it's disabled
                    saveButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    // Disable cursor for editing in Activities field
                    activities4Input.setCursorVisible(false);
                    // Disable cursor for editing in Home Connect field
                    editHomeConnect4.setCursorVisible(false);
                    // As for period 3, a successful save makes submit available.
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                    // Enable the clear button for the fourth period
                    clearButton4.setEnabled(true);
                    // Change the clear button's background to indicate it's active
                    clearButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                }
            }
        });

        // Set up a click listener for the save button to handle saving learning activities
        saveButton5.setOnClickListener(new View.OnClickListener() {
            // Save for period 5. Its Home Connect text comes from editFourteenth; otherwise it
            // follows the period 3 rules with saveCount5 and period 5.
            @Override
            public void onClick(View v) {
                // Retrieve and trim input from the Learning Activities EditText field
                activities5 = activities5Input.getText().toString().trim();
                // Escape single quotes in the activities text
                activitiesEscaped5 = activities5.replace("'", "''");
                // Retrieve and trim input from the Home Connect EditText field
                homeConnect5 = editFourteenth.getText().toString().trim();
                // Escape single quotes in Home Connect text as well
                homeConnectEscaped5 = homeConnect5.replace("'", "''");
                // Set the period to identify which dataset this save corresponds to
                period5 = 5;

                // Display an error if the Learning Activities field is empty
                if (activitiesEscaped5.isEmpty()) {
                    activities5Input.setError(getString(R.string.la_err));
                }
                // Display an error if  the Home Connect field is empty
                if (homeConnectEscaped5.isEmpty()) {
                    editFourteenth.setError(getString(R.string.hc_err));
                }

                // Id 0 is the first adapter entry, treated as no learning area chosen.
                if (period5Spinner.getSelectedItemId() == 0) {
                    // Only the displayed view is recoloured and rewritten; the list entry keeps
                    // its value.
                    TextView selectedView = (TextView) period5Spinner.getSelectedView();
                    selectedView.setText("Please select learning area");
                    selectedView.setTextColor(Color.RED); // Make the hint text red
                }

                // Only proceed if a learning area is selected and both fields (Learning Activities and Home Connect) have content
                if (period5Spinner.getSelectedItemId() != 0 && !activitiesEscaped5.isEmpty() && !homeConnectEscaped5.isEmpty()) {

                    // Initialize the database helper and open the local database for saving the data
                    dbHelper = new DatabaseHelper(getActivity());
                    openDatabase();  // Open database for reading/writing
                    // The table step must run before the INSERT or UPDATE below.
                    createTable();   // Ensure the table structure exists

                    // Increment the save counter each time this button is pressed
                    saveCount5++;

                    String sqlInsert5, sqlUpdate5;


                    // The first successful save for this fragment instance inserts the row,
                    // binding period 5 as "5".
                    if (saveCount5 == 1) {
                        sqlInsert5 = "INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period ) VALUES(?,?,?,?,?,?,?,?,?,?,?,?);";

                        database.execSQL(sqlInsert5, new Object[]{String.valueOf(userId), String.valueOf(roleId), schoolShortname, String.valueOf(gradeId), String.valueOf(sectionId), date, day, learningArea5, String.valueOf(learningAreaId5), activities5, homeConnect5, String.valueOf(period5)});  // Execute the SQL to insert new data
                    }

                    else if (saveCount5 >= 1) {
                        // Later saves update every add_dlm row with period 5.
                        sqlUpdate5 = " UPDATE add_dlm SET " +
                                // Set the updated 'learning_area' value
                                "learning_area = ?, " +
                                // Set the updated 'learning_area_id' value
                                "learning_area_id = ?, " +

                                // Set the updated 'Learning Activities' value
                                "learning_activities = ?, " +
                                // Set the updated 'Home Connect' value
                                "home_connect = ?" +
                                // WHERE clause to ensure we update the correct row based on the period
                                " WHERE period = ?";
                        database.execSQL(sqlUpdate5, new Object[]{learningArea5, String.valueOf(learningAreaId5), activities5, homeConnect5, String.valueOf(period5)}); // Execute the SQL to update the row
                    }

                    // disable the save button (since data has been saved)
                    saveButton5.setEnabled(false);
                    // Change the button's background to grey to show that it's disabled
                    saveButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    // Disable cursor for editing in Activities field
                    activities5Input.setCursorVisible(false);
                    // Disable cursor for editing in Home Connect field
                    editFourteenth.setCursorVisible(false);
                    // As for period 3, a successful save makes submit available.
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                    // Enable the clear button for the fifth period
                    clearButton5.setEnabled(true);
                    // Change the clear button's background to indicate it's active
                    clearButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                }
            }
        });

        // Set up a click listener for the save button to handle saving learning activities
        saveButton6.setOnClickListener(new View.OnClickListener() {
            // Save for period 6. Its Home Connect text comes from editFifteenth into homeConnect4;
            // otherwise it follows the period 3 rules with saveCount6 and period 6.
            @Override
            public void onClick(View v) {
                // Retrieve and trim input from the Learning Activities EditText field
                activities6 = activities6Input.getText().toString().trim();
                // Escape single quotes in the activities text
                activitiesEscaped6 = activities6.replace("'", "''");
                // Retrieve and trim input from the Home Connect EditText field
                homeConnect4 = editFifteenth.getText().toString().trim();
                // Escape single quotes in Home Connect text as well
                homeConnectEscaped6 = homeConnect4.replace("'", "''");
                // Set the period to identify which dataset this save corresponds to
                period6 = 6;

                // Display an error if the Learning Activities field is empty
                if (activitiesEscaped6.isEmpty()) {
                    activities6Input.setError(getString(R.string.la_err));
                }
                // Display an error if  the Home Connect field is empty
                if (homeConnectEscaped6.isEmpty()) {
                    editFifteenth.setError(getString(R.string.hc_err));
                }

                // Id 0 is the first adapter entry, treated as no learning area chosen.
                if (period6Spinner.getSelectedItemId() == 0) {
                    TextView selectedView = (TextView) period6Spinner.getSelectedView();
                    selectedView.setText("Please select learning area");
                    selectedView.setTextColor(Color.RED); // Make the hint text red
                }

                // Only proceed if a learning area is selected and both fields (Learning Activities and Home Connect) have content
                if (period6Spinner.getSelectedItemId() != 0  && !activitiesEscaped6.isEmpty() && !homeConnectEscaped6.isEmpty()) {
                    // Initialize the database helper and open the local database for saving the data
                    dbHelper = new DatabaseHelper(getActivity());
                    openDatabase();  // Open database for reading/writing
                    // The table step must run before the INSERT or UPDATE below.
                    createTable();   // Ensure the table structure exists

                    // Increment the save counter each time this button is pressed
                    saveCount6++;

                    String sqlInsert6, sqlUpdate6;

                   // Only the first successful save inserts; period 6 is bound as "6".
                   if (saveCount6 == 1) {
                        sqlInsert6 = "INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period ) VALUES(?,?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(sqlInsert6, new Object[]{String.valueOf(userId), String.valueOf(roleId), schoolShortname, String.valueOf(gradeId), String.valueOf(sectionId), date, day, learningArea6, String.valueOf(learningAreaId6), activities6, homeConnect4, String.valueOf(period6)});  // Execute the SQL to insert new data
                    }
                    // For subsequent saves, update the existing row in the database based on the period
                    else if (saveCount6 >= 1) {
                        // From the second successful save on, this updates every add_dlm row with
                        // period 6.
                        sqlUpdate6 = " UPDATE add_dlm SET " +
                                // Set the updated 'learning_area' value
                                "learning_area = ?, " +
                                // Set the updated 'learning_area_id' value
                                "learning_area_id = ?, " +

                                // Set the updated 'Activities' value
                                "learning_activities = ?, " +
                                // Set the updated 'Home Connect' value
                                "home_connect = ?" +
                                // WHERE clause to ensure we update the correct row based on the period
                                " WHERE period = ?";
                        database.execSQL(sqlUpdate6, new Object[]{learningArea6, String.valueOf(learningAreaId6), activities6, homeConnect4, String.valueOf(period6)}); // Execute the SQL to update the row
                    }

                    // disable the save button (since data has been saved)
                    saveButton6.setEnabled(false);
                    // Change the button's background to grey to show that it's disabled
                    saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    // Disable cursor for editing in Activities field
                    activities6Input.setCursorVisible(false);
                    // Disable cursor for editing in Home Connect field
                    editFifteenth.setCursorVisible(false);
                    // As for period 3, a successful save makes submit available.
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                    // Enable the clear button for the sixth period
                    clearButton6.setEnabled(true);
                    // Change the clear button's background to indicate it's active
                    clearButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                }
            }
        });

        // Set up a click listener for the save button to handle saving learning activities
        saveButton7.setOnClickListener(new View.OnClickListener() {
            // Save for period 7. It uses activitiesField7 and editHomeConnect7, with the Home
            // Connect text held in firstHomeConnectText. Otherwise it follows the period 3 rules
            // with saveCount7 and period 7.
            @Override
            public void onClick(View v) {
                // Retrieve and trim input from the Learning Activities EditText field
                activities7 = activitiesField7.getText().toString().trim();
                // Escape single quotes in the activities text
                activitiesEscaped7 = activities7.replace("'", "''");
                // Retrieve and trim input from the Home Connect EditText field
                firstHomeConnectText = editHomeConnect7.getText().toString().trim();
                // Escape single quotes in Home Connect text as well
                homeConnectEscaped7 = firstHomeConnectText.replace("'", "''");
                // Set the period to identify which dataset this save corresponds to
                period7 = 7;

                // Display an error if the Learning Activities field is empty
                if (activitiesEscaped7.isEmpty()) {
                    activitiesField7.setError(getString(R.string.la_err));
                }
                // Display an error if  the Home Connect field is empty
                if (homeConnectEscaped7.isEmpty()) {
                    editHomeConnect7.setError(getString(R.string.hc_err));
                }

                // Id 0 is the first adapter entry, treated as no learning area chosen.
                if (period7Spinner.getSelectedItemId() == 0) {
                    TextView selectedView = (TextView) period7Spinner.getSelectedView();
                    selectedView.setText("Please select learning area");
                    selectedView.setTextColor(Color.RED); // Make the hint text red
                }

                // Only proceed if a learning area is selected and both fields (Learning Activities and Home Connect) have content
                if (period7Spinner.getSelectedItemId() != 0 && !activitiesEscaped7.isEmpty() && !homeConnectEscaped7.isEmpty()) {
                    // Initialize the database helper and open the local database for saving the data
                    dbHelper = new DatabaseHelper(getActivity());
                    openDatabase();  // Open database for reading/writing
                    // The table step must run before the INSERT or UPDATE below.
                    createTable();   // Ensure the table structure exists

                    // Increment the save counter each time this button is pressed
                    saveCount7++;

                    String sqlInsert7, sqlUpdate7;

                    // Only the first successful save inserts; period 7 is bound as "7".
                    if (saveCount7 == 1) {
                        sqlInsert7 = "INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period ) VALUES(?,?,?,?,?,?,?,?,?,?,?,?);";

                        database.execSQL(sqlInsert7, new Object[]{String.valueOf(userId), String.valueOf(roleId), schoolShortname, String.valueOf(gradeId), String.valueOf(sectionId), date, day, learningArea7, String.valueOf(learningAreaId7), activities7, firstHomeConnectText, String.valueOf(period7)});  // Execute the SQL to insert new data
                    }
                    // For subsequent saves, update the existing row in the database based on the period
                    else if (saveCount7 >= 1) {
                        // From the second successful save on, this updates every add_dlm row with
                        // period 7.
                        sqlUpdate7 = " UPDATE add_dlm SET " +
                                // Set the updated 'learning_area' value
                                "learning_area = ?, " +
                                // Set the updated 'learning_area_id' value
                                "learning_area_id = ?, " +

                                // Set the updated 'Activities' value
                                "learning_activities = ?, " +
                                // Set the updated 'Home Connect' value
                                "home_connect = ?" +
                                // WHERE clause to ensure we update the correct row based on the period
                                " WHERE period = ?";
                        database.execSQL(sqlUpdate7, new Object[]{learningArea7, String.valueOf(learningAreaId7), activities7, firstHomeConnectText, String.valueOf(period7)}); // Execute the SQL to update the row
                    }

                    // disable the save button (since data has been saved)
                    saveButton7.setEnabled(false);
                    // Change the button's background to grey to show that it's disabled
                    saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    // Disable cursor for editing in Activities field
                    activitiesField7.setCursorVisible(false);
                    // Disable cursor for editing in Home Connect field
                    editHomeConnect7.setCursorVisible(false);
                    // As for period 3, a successful save makes submit available.
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                    // Enable the clear button for the seventh period
                    clearButton7.setEnabled(true);
                    // Change the clear button's background to indicate it's active
                    clearButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                }
            }
        });

        // Set up a click listener for the save button to handle saving learning activities
        saveButton8.setOnClickListener(new View.OnClickListener() {
            // Save for period 8. It follows the period 3 rules with saveCount8 and period 8. It
            // does not touch the submit button, so saving only period 8 leaves submit in whatever
            // state it had.
            @Override
            public void onClick(View v) {
                // Retrieve and trim input from the Learning Activities EditText field
                activities8 = activities8Input.getText().toString().trim();
                // Escape single quotes in the activities text
                activitiesEscaped8 = activities8.replace("'", "''");
                // Retrieve and trim input from the Home Connect EditText field
                homeConnect = editHomeConnect8.getText().toString().trim();
                // Escape single quotes in Home Connect text as well
                homeConnectEscaped8 = homeConnect.replace("'", "''");
                // Set the period to identify which dataset this save corresponds to
                period8 = 8;

                // Display an error if the Learning Activities field is empty
                if (activitiesEscaped8.isEmpty()) {
                    activities8Input.setError(getString(R.string.la_err));
                }
                // Display an error if  the Home Connect field is empty
                if (homeConnectEscaped8.isEmpty()) {
                    editHomeConnect8.setError(getString(R.string.hc_err));
                }

                // Id 0 is the first adapter entry, treated as no learning area chosen.
                if (spinnerPeriod8.getSelectedItemId() == 0) {
                    TextView selectedView = (TextView) spinnerPeriod8.getSelectedView();
                    selectedView.setText("Please select learning area");
                    selectedView.setTextColor(Color.RED); // Make the hint text red
                }

                // Only proceed if a learning area is selected and both fields (Learning Activities and Home Connect) have content
                if (spinnerPeriod8.getSelectedItemId() != 0 && !activitiesEscaped8.isEmpty() && !homeConnectEscaped8.isEmpty()) {
                    // Initialize the database helper and open the local database for saving the data
                    dbHelper = new DatabaseHelper(getActivity());
                    openDatabase();  // Open database for reading/writing
                    // The table step must run before the INSERT or UPDATE below.
                    createTable();   // Ensure the table structure exists

                    // Increment the save counter each time this button is pressed
                    saveCount8++;

                    String sqlInsert8, sqlUpdate8;

                    // If this is the first save (saveCount == 1), insert a new row into the database
                    if (saveCount8 == 1) {
                        // 12 columns and 12 values in matching order; period 8 is bound as "8".
                        sqlInsert8 = "INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period ) VALUES(?,?,?,?,?,?,?,?,?,?,?,?);";

                        database.execSQL(sqlInsert8, new Object[]{String.valueOf(userId), String.valueOf(roleId), schoolShortname, String.valueOf(gradeId), String.valueOf(sectionId), date, day, learningArea8, String.valueOf(learningAreaId8), activities8, homeConnect, String.valueOf(period8)});  // Execute the SQL to insert new data
                    }
                    // For subsequent saves, update the existing row in the database based on the period
                    else if (saveCount8 >= 1) {
                        // From the second successful save on, this updates every add_dlm row with
                        // period 8.
                        sqlUpdate8 = " UPDATE add_dlm SET " +
                                // Set the updated 'learning_area' value
                                "learning_area = ?, " +
                                // Set the updated 'learning_area_id' value
                                "learning_area_id = ?, " +

                                // Set the updated 'Activities' value
                                "learning_activities = ?, " +
                                // Set the updated 'Home Connect' value
                                "home_connect = ?" +
                                // WHERE clause to ensure we update the correct row based on the period
                                " WHERE period = ?";
                        database.execSQL(sqlUpdate8, new Object[]{learningArea8, String.valueOf(learningAreaId8), activities8, homeConnect, String.valueOf(period8)}); // Execute the SQL to update the row
                    }

                    // disable the save button (since data has been saved)
                    saveButton8.setEnabled(false);
                    // Change the button's background to grey to show that it's disabled
                    saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    // Disable cursor for editing in Activities field
                    activities8Input.setCursorVisible(false);
                    // Disable cursor for editing in Home Connect field
                    editHomeConnect8.setCursorVisible(false);

                    // Enable the clear button for the eighth period
                    clearButton8.setEnabled(true);
                    // Change the clear button's background to indicate it's active
                    clearButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                }
            }
        });

        // Set a click listener on the clearButton (clear button for period 1)
        clearButton1.setOnClickListener(new View.OnClickListener() {
            // Clear for period 1. Unlike the other periods it keeps the row and blanks its four
            // content columns to empty strings. It also greys out submit and clear-all.
            @Override
            public void onClick(View v) {
                // Reset the spinner for the first period to the first item (default)
                period1Spinner.setSelection(0);
                // Clear the text in the Activities Input field
                activities1Input.getText().clear();
                // Clear the text in the Home Connect Input field
                attachImageLayout.getText().clear();
                                // Set the period to identify which dataset this save corresponds to
                period1 = 1;

                // Disable the clear button once the data is cleared
                clearButton1.setEnabled(false);
                // Change the background of the clear button to indicate it is disabled
                clearButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                // SQL query to clear the learning area, learning activities and home connect fields for period 1 in the database
                // Setting these fields to empty strings
                String sqlUpdate = " UPDATE add_dlm SET learning_area = '', learning_area_id = '', learning_activities = '', home_connect = '' WHERE period = '" + period1 + "'";
                // Execute the SQL query to update the database and clear the period 1 data
                database.execSQL(sqlUpdate);

                // After period 1 is cleared, submit stays off until one of periods 3 to 7 is saved
                // again.
                submitButton.setEnabled(false);
                submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                clearAllButton.setEnabled(false);
                clearAllButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

            }
        });

        // Set a click listener on the clearButton (clear button for period 2)
        clearButton2.setOnClickListener(new View.OnClickListener() {
            // Clear for period 2: it resets the inputs, then deletes every add_dlm row with period
            // 2. Only the clear button is greyed out; submit and clear-all keep their state.
            @Override
            public void onClick(View v) {
                // Reset the spinner for the second period to the first item (default)
                period2Spinner.setSelection(0);
                // Clear the text in the Activities field for the second period
                activities2Input.getText().clear();
                // Clear the text in the Home Connect field for the second period
                editEleventh.getText().clear();
                                // Set the period to identify which dataset this save corresponds to
                period2 = 2;

                // Disable the clear button once the data is cleared
                clearButton2.setEnabled(false);
                // Change the background of the clear button to indicate it is disabled
                clearButton2.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                // SQL query to delete the saved row for period 2 from the database
                String sqlUpdate = " DELETE FROM add_dlm WHERE period = '" + period2 + "'";
                // Execute the SQL query to remove the period 2 data
                database.execSQL(sqlUpdate);
            }

        });

        // Set a click listener on the clearButton (clear button for period 3)
        clearButton3.setOnClickListener(new View.OnClickListener() {
            // Clear for period 3. setSelection(0) and clear() fire the listeners above when they
            // change anything, which re-enables saveButton3. saveCount3 is reset to 0, so the
            // next save inserts a new row.
            @Override
            public void onClick(View v) {
                // Reset the spinner for the third period to the first item (default)
                period3Spinner.setSelection(0);
                // Clear the text in the Activities field for the third period
                activities3Input.getText().clear();
                // Clear the text in the Home Connect field for the third period
                editHomeConnect3.getText().clear();
                                // Set the period to identify which dataset this save corresponds to
                period3 = 3;

                // Disable the clear button once the data is cleared
                clearButton3.setEnabled(false);
                // Change the background of the clear button to indicate it is disabled
                clearButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                // SQL query to delete the saved row for period 3 from the database
                String sqlUpdate = " DELETE FROM add_dlm WHERE period = '" + period3 + "'";
                // Execute the SQL query to remove the period 3 data
                database.execSQL(sqlUpdate);
                saveCount3 = 0;
            }
        });

        // Set a click listener on the clearButton (clear button for period 4)
        clearButton4.setOnClickListener(new View.OnClickListener() {
            // Clear for period 4, with the same effects as for period 3: listeners fire,
            // saveButton4 is re-enabled, and saveCount4 is kept.
            @Override
            public void onClick(View v) {
                // Reset the spinner for the fourth period to the first item (default)
                period4Spinner.setSelection(0);
                // Clear the text in the Activities field for the fourth period
                activities4Input.getText().clear();
                // Clear the text in the Home Connect field for the fourth period
                editHomeConnect4.getText().clear();
                                // Set the period to identify which dataset this save corresponds to
                period4 = 4;

                // Disable the clear button once the data is cleared
                clearButton4.setEnabled(false);
                // Change the background of the clear button to indicate it is disabled
                clearButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                // SQL query to delete the saved row for period 4 from the database
                String sqlUpdate = " DELETE FROM add_dlm WHERE period = '" + period4 + "'";
                // Execute the SQL query to remove the period 4 data
                database.execSQL(sqlUpdate);
            }
        });

        // Set a click listener on the clearButton (clear button for period 5)
        clearButton5.setOnClickListener(new View.OnClickListener() {
            // Clear for period 5, using editFourteenth as its Home Connect field; saveCount5 is
            // kept.
            @Override
            public void onClick(View v) {
                // Reset the spinner for the fifth period to the first item (default)
                period5Spinner.setSelection(0);
                // Clear the text in the Activities field for the fifth period
                activities5Input.getText().clear();
                // Clear the text in the Home Connect field for the fifth period
                editFourteenth.getText().clear();
                                // Set the period to identify which dataset this save corresponds to
                period5 = 5;

                // Disable the clear button once the data is cleared
                clearButton5.setEnabled(false);
                // Change the background of the clear button to indicate it is disabled
                clearButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                // SQL query to delete the saved row for period 5 from the database
                String sqlUpdate = " DELETE FROM add_dlm WHERE period = '" + period5 + "'";
                // Execute the SQL query to remove the period 5 data
                database.execSQL(sqlUpdate);
            }
        });

        // Set a click listener on the clearButton (clear button for period 6)
        clearButton6.setOnClickListener(new View.OnClickListener() {
            // Clear for period 6, using editFifteenth as its Home Connect field. Resetting the
            // spinner to position 0 fires its listener when the selection changes, so
            // learningArea6 becomes the first list entry.
            @Override
            public void onClick(View v) {
                period6Spinner.setSelection(0);
                // Clear the text in the Activities field for the sixth period
                activities6Input.getText().clear();
                // Clear the text in the Home Connect field for the sixth period
                editFifteenth.getText().clear();
                                // Set the period to identify which dataset this save corresponds to
                period6 = 6;

                // Disable the clear button once the data is cleared
                clearButton6.setEnabled(false);
                // Change the background of the clear button to indicate it is disabled
                clearButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                // SQL query to delete the saved row for period 6 from the database
                String sqlUpdate = " DELETE FROM add_dlm WHERE period = '" + period6 + "'";
                // Execute the SQL query to remove the period 6 data
                database.execSQL(sqlUpdate);
            }
        });

        // Set a click listener on the clearButton (clear button for period 7)
        clearButton7.setOnClickListener(new View.OnClickListener() {
            // Clear for period 7, with the same effects as for period 3; saveCount7 is kept.
            @Override
            public void onClick(View v) {
                // Reset the spinner for the seventh period to the first item (default)
                period7Spinner.setSelection(0);
                // Clear the text in the Activities field for the seventh period
                activitiesField7.getText().clear();
                // Clear the text in the Home Connect field for the seventh period
                editHomeConnect7.getText().clear();
                                // Set the period to identify which dataset this save corresponds to
                period7 = 7;

                // Disable the clear button once the data is cleared
                clearButton7.setEnabled(false);
                // Change the background of the clear button to indicate it is disabled
                clearButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                // SQL query to delete the saved row for period 7 from the database
                String sqlUpdate = " DELETE FROM add_dlm WHERE period = '" + period7 + "'";
                // Execute the SQL query to remove the period 7 data
                database.execSQL(sqlUpdate);
            }
        });

        // Set a click listener on the clearButton (clear button for period 8)
        clearButton8.setOnClickListener(new View.OnClickListener() {
            // Clear for period 8, with the same effects as for period 3; saveCount8 is kept.
            @Override
            public void onClick(View v) {
                // Reset the spinner for the eighth period to the first item (default)
                spinnerPeriod8.setSelection(0);
                // Clear the text in the Activities field for the eighth period
                activities8Input.getText().clear();
                // Clear the text in the Home Connect field for the eighth period
                editHomeConnect8.getText().clear();
                                // Set the period to identify which dataset this save corresponds to
                period8 = 8;

                // Disable the clear button once the data is cleared
                clearButton8.setEnabled(false);
                // Change the background of the clear button to indicate it is disabled
                clearButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                // SQL query to delete the saved row for period 8 from the database
                String sqlUpdate = " DELETE FROM add_dlm WHERE period = '" + period8 + "'";
                // Execute the SQL query to remove the period 8 data
                database.execSQL(sqlUpdate);
            }
        });

    }
}
