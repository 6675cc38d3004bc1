package app.elog;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.eLog.PreviewaddeLogTeacherActivity;
import app.db.DatabaseHelper;

/**
 * Screen for one teacher's daily log. It has eight period rows, each with a subject spinner, a
 * learning/engage field, an activity field, and save and clear buttons. Each row is stored as one
 * add_elog row keyed by its period number. saveButton12 writes the date and day, then opens the
 * preview screen.
 */
public class ElogFragment extends Fragment {
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    /**
     * rowIndexC holds the subject id chosen for period 1, and countB counts successful period-1
     * saves. Only countB has an explicit initializer; the other int fields start at Java's default
     * of 0.
     */
    int roleId, userId, sectionId, gradeId, rowIndexC, countB = 0;
    ImageView calendarButton;
    TextView dateText, dayText;
    EditText activity1, activity2, activityEdit3, activityEdit4, activityEdit5, activityEdit6, activityEdit7, activityEdit8, inputThirteen;
    EditText learningEditText1, learningEditText2, learningEditText3, learningEditText4, learningEditText5, learningEditText6, learningEditText7, learningEditText8;
    /**
     * Activity text with single quotes doubled, ready for a SQL literal. Periods 1 to 6 use these
     * fields; periods 7 and 8 use escapedActivity7 and escapedActivity8.
     */
    String activityEscaped1;
    String activityEscaped2;
    String activityEscaped3;
    String activityEscaped4;
    String activityEscaped5;
    String activityEscaped6;
    AppCompatButton saveButton1, saveButton2, saveButton3, saveButton4, saveButton5, saveButton6, saveButton7, saveButton8, saveButton12;
    AppCompatButton clearButton1, clearButton2, clearButton3, clearButton4, clearButton5, clearButton6, clearButton7, clearButton8, uploadButton;
    String spinnerOneText, subjectName2, subjectName3, subjectName4, subjectName5, subjectName6, subjectName7, subjectName8;
    String inputOneText, inputTwoText, engageEscaped3, engageEscaped4, escapedLearning5, escapedLearning6, escapedLearning7, escapedLearning8;
    String activityInput1, activityInput2, activityText3, activityText4, activityText5, activityText6, activityText7, activityText8;
    String escapedActivity7, escapedActivity8;
    String buttonOneText, buttonTwoText, buttonThreeText, buttonFourText, rawLearning5, rawLearning6, learningEngageText7, learningEngageText8;
    String dayLabel, day, noteText, date, displayDate;
    /**
     * Parallel lists. Position i in subjectNames is the subject whose id is at position i in
     * subjectIds, so both must keep the same length and order. Position 0 is treated as "no
     * subject chosen" by every save handler.
     */
    ArrayList<String> subjectNames = new ArrayList<>();
    ArrayList<Integer> subjectIds = new ArrayList<>();
    Spinner subjectSpinner1, subjectSpinner2, subjectSpinner3, subjectSpinner4, subjectSpinner5, subjectSpinner6, subjectSpinner7, subjectSpinner8;
    /**
     * Each period field is set to its fixed row number (1 to 8) before it is used in a WHERE
     * clause.
     */
    int period1, period2, period3, period4, period5, period6, period7, period8;
    /**
     * Number of successful saves per period in this fragment instance. The value 1 means the save
     * just made was the first, so it inserts; anything higher updates.
     */
    int saveCount2 = 0, saveCount3 = 0, saveCount4 = 0, saveCount5 = 0, saveCount6 = 0, saveCount7 = 0, saveCount8 = 0;
    int subjectId2, subjectId3, subjectId4, subjectId5, subjectId6, subjectId7, subjectId8;
    /**
     * Year, zero-based month and day of month used as the date picker's starting selection.
     */
    private int inputOneCount, inputTwoCount, inputThreeCount;
    ArrayList<String> cachedEntries1 = null, cachedEntries2 =  null, cachedEntries3 = null, cachedEntries4 = null;
    /**
     * Holds the optional note under the key "elog_note".
     */
    SharedPreferences prefs;

    /**
     * Wires up all eight period rows, the date picker, the preview button and the upload button.
     * Every view field, subjectNames and subjectIds must already be assigned before this runs.
     */
    public void setupViews() {
        clearButton1.setEnabled(false);
        clearButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
        saveButton12.setEnabled(false);
        saveButton12.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
        // date is the form written to SQL, for example yyyy-MM-dd with zero-padded parts.
        // displayDate is the dd-MM-yyyy form shown on screen.
        date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        displayDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        dateText.setText(displayDate);

        // Without a Locale argument the pattern uses the device's default locale, so the day name,
        // and therefore the stored day column, follows the device language.
        String dayName = new SimpleDateFormat("EEEE").format(new Date());
        String dayText1 = "Day : " + dayName;
        dayText.setText(dayText1);
        dayLabel = dayText.getText().toString();
        // Skips the 6-character prefix "Day : ", so "Day : Monday" gives "Monday". Changing the
        // prefix text means changing this offset too.
        day = dayLabel.substring(6);

        // The adapter keeps a reference to subjectNames itself, so later changes to that list show
        // up only after the adapter is notified.
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner1.setAdapter(arrayAdapter);

        subjectSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A Spinner also reports its initial selection after layout, so the save button
                // can become enabled before the user touches anything.
                saveButton1.setEnabled(true);
                saveButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                spinnerOneText = subjectNames.get(i); //i return the numeric value position
                // Same position i as the name above; this relies on the two lists staying
                // parallel.
                rowIndexC = subjectIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Periods 2 to 8 repeat the period-1 pattern. Each spinner has its own adapter, but all
        // share the same subjectNames list.
        ArrayAdapter arrayAdapter2 = new ArrayAdapter(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner2.setAdapter(arrayAdapter2);

        subjectSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton2.setEnabled(true);
                saveButton2.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName2 = subjectNames.get(i); //i return the numeric value position
                subjectId2 = subjectIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter arrayAdapter3 = new ArrayAdapter(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner3.setAdapter(arrayAdapter3);

        subjectSpinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton3.setEnabled(true);
                saveButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName3 = subjectNames.get(i); //i return the numeric value position
                subjectId3 = subjectIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        ArrayAdapter arrayAdapter4 = new ArrayAdapter(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner4.setAdapter(arrayAdapter4);

        subjectSpinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton4.setEnabled(true);
                saveButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName4 = subjectNames.get(i); //i return the numeric value position
                subjectId4 = subjectIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        ArrayAdapter arrayAdapter5 = new ArrayAdapter(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner5.setAdapter(arrayAdapter5);

        subjectSpinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton5.setEnabled(true);
                saveButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName5 = subjectNames.get(i); //i return the numeric value position
                subjectId5 = subjectIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        ArrayAdapter arrayAdapter6 = new ArrayAdapter(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner6.setAdapter(arrayAdapter6);

        subjectSpinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName6 = subjectNames.get(i); //i return the numeric value position
                subjectId6 = subjectIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        ArrayAdapter arrayAdapter7 = new ArrayAdapter(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner7.setAdapter(arrayAdapter7);

        subjectSpinner7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName7 = subjectNames.get(i); //i return the numeric value position
                subjectId7 = subjectIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        ArrayAdapter arrayAdapter8 = new ArrayAdapter(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner8.setAdapter(arrayAdapter8);

        subjectSpinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName8 = subjectNames.get(i); //i return the numeric value position
                subjectId8 = subjectIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Any edit to a period's learning/engage field re-enables that period's save button, so
        // changed text can be saved again after a save greyed the button out.
        learningEditText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton1.setEnabled(true);
                saveButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                // Only the field being typed in shows a cursor; its partner activity field hides
                // its cursor.
                learningEditText1.setCursorVisible(true);
                activity1.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        learningEditText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton2.setEnabled(true);
                saveButton2.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText2.setCursorVisible(true);
                activity2.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        learningEditText3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton3.setEnabled(true);
                saveButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText3.setCursorVisible(true);
                activityEdit3.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        learningEditText4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton4.setEnabled(true);
                saveButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText4.setCursorVisible(true);
                activityEdit4.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        learningEditText5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton5.setEnabled(true);
                saveButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText5.setCursorVisible(true);
                activityEdit5.setCursorVisible(false);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        learningEditText6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText6.setCursorVisible(true);
                activityEdit6.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        learningEditText7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText7.setCursorVisible(true);
                activityEdit7.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        learningEditText8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText8.setCursorVisible(true);
                activityEdit8.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Mirror of the learning/engage watchers. Typing in an activity field re-enables save and
        // moves the visible cursor to the activity field.
        activity1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton1.setEnabled(true);
                saveButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText1.setCursorVisible(false);
                activity1.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        activity2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton2.setEnabled(true);
                saveButton2.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText2.setCursorVisible(false);
                activity2.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        activityEdit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton3.setEnabled(true);
                saveButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText3.setCursorVisible(false);
                activityEdit3.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        activityEdit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton4.setEnabled(true);
                saveButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText4.setCursorVisible(false);
                activityEdit4.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        activityEdit5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton5.setEnabled(true);
                saveButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText5.setCursorVisible(false);
                activityEdit5.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        activityEdit6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText6.setCursorVisible(false);
                activityEdit6.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        activityEdit7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText7.setCursorVisible(false);
                activityEdit7.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        activityEdit8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText8.setCursorVisible(false);
                activityEdit8.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar calendar = Calendar.getInstance();
                inputOneCount = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, and DatePickerDialog also takes a zero-based
                // month, so it is passed through unchanged.
                inputTwoCount = calendar.get(Calendar.MONTH);
                inputThreeCount = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // month is zero-based, hence the +1. The parts are not zero-padded here,
                        // so day 9 of month 3 gives "-3-9" in the string, unlike the padded
                        // yyyy-MM-dd pattern set in setupViews.
                        date = String.valueOf(year) + "-" + String.valueOf(month +1) + "-" + String.valueOf(dayOfMonth);
                        // displayDate uses "/" separators, while the label set below uses "-".
                        // Neither is zero-padded.
                        displayDate = String.valueOf(dayOfMonth) +"/"+ String.valueOf(month +1) +"/"+String.valueOf(year);
                        dateText.setText((dayOfMonth) + "-" + (month + 1) + "-" + year);
                        dateText.setTextColor(Color.BLACK);
                        // The result is mapped below as 0 = Sunday through 6 = Saturday. The month
                        // is passed one-based.
                        int d = dayOfWeek(dayOfMonth, month+1, year);

                        if (d == 0)
                            dayText.setText("Day : " + "Sunday");
                        else if (d == 1)
                            dayText.setText("Day : " + "Monday");
                        else if (d == 2)
                            dayText.setText("Day : " + "Tuesday");
                        else if (d == 3)
                            dayText.setText("Day : " + "Wednesday");
                        else if (d == 4)
                            dayText.setText("Day : " + "Thursday");
                        else if (d == 5)
                            dayText.setText("Day : " + "Friday");
                        else if (d == 6)
                            dayText.setText("Day : " + "Saturday");

                        // Re-derives day from the label. If d falls outside 0 to 6, the label is
                        // unchanged and day keeps its previous value.
                        dayLabel = dayText.getText().toString();
                        day = dayLabel.substring(6);
                    }
                }, inputOneCount, inputTwoCount, inputThreeCount);
                // The minimum is one second before the maximum, and both are taken at "now", so
                // the picker only allows today.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });


        // Saves period 1. It needs a date, a non-placeholder subject and both text fields before
        // anything is written. Missing parts are only marked on screen.
        saveButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reassigned so the WHERE clause below always targets the period-1 row.
                period1 = 1;
                buttonOneText = learningEditText1.getText().toString().trim();
                // Doubling single quotes keeps the text inside the SQL string literal, so "it's"
                // becomes "it''s". trim() runs first, so a field holding only spaces counts as
                // empty.
                inputOneText = buttonOneText.replace("'", "''");

                activityInput1 = activity1.getText().toString().trim();
                activityEscaped1 = activityInput1.replace("'", "''");

                // Compares against the placeholder text, ignoring case. Any other label text
                // counts as a chosen date.
                if(dateText.getText().toString().equalsIgnoreCase("Select date")) {
                    dateText.setTextColor(Color.RED);
                    Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();
                }

                // Each check runs on its own so every missing input is marked in one tap, not just
                // the first.
                if(inputOneText.isEmpty())
                    learningEditText1.setError(getString(R.string.le_err));
                if(activityEscaped1.isEmpty())
                    activity1.setError(getString(R.string.ac_err));

                // ArrayAdapter item ids equal positions, so id 0 means the first entry of
                // subjectNames is selected, and that entry is treated as the "choose a subject"
                // placeholder.
                if (subjectSpinner1.getSelectedItemId() == 0)
                {
                    TextView selectedTextView = (TextView) subjectSpinner1.getSelectedView();
                    // This only repaints the currently shown view; the adapter's list is
                    // unchanged, and the text returns once the spinner redraws or the selection
                    // changes.
                    selectedTextView.setText("Please select subject");
                    selectedTextView.setTextColor(Color.RED);
                }

                // All three conditions must hold; otherwise this handler ends after marking errors
                // and nothing touches the database.
                if (!dateText.getText().toString().equalsIgnoreCase("Select date"))
                {
                    if(subjectSpinner1.getSelectedItemId() != 0) {
                        if (!inputOneText.isEmpty() && !activityEscaped1.isEmpty())
                        {
                            // The helper is created and the database opened here, before any SQL
                            // runs. The clear button for period 1 uses the same database field and
                            // is enabled only after this path succeeds.
                            dbHelper = new DatabaseHelper(getActivity());
                            openDatabase();
                            createAddElogTable();
                            // Incremented only when every check passed, so failed taps do not move
                            // the insert/update decision.
                            countB++;
                            System.out.println("@@@@@@@"+countB);
                            String insertTeacher, UpdateTeacher;
                            // The first save of a period inserts its row, later saves update it.
                            if (countB == 1)
                            {
                                System.out.println("########"+countB);
                                // The VALUES list must stay in the same order as the 11 column
                                // names. Numbers are also quoted, so period is written as the text
                                // '1'.
                                insertTeacher = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES('" + userId + "','" + roleId + "', '" + gradeId + "','" + sectionId + "','" + date + "','" + day + "','" +period1 +"','" + spinnerOneText + "','" + rowIndexC + "','" +inputOneText+ "','" +activityEscaped1+ "');";
                                database.execSQL(insertTeacher);
                            }
                            else if (countB >= 1)
                            {
                                System.out.println("$$$$$$$$$$"+countB);
                                // The WHERE clause matches on period alone, so every add_elog row
                                // whose period is '1' is updated. date and day are not touched
                                // here; saveButton12 sets them.
                                UpdateTeacher = " UPDATE " + "add_elog" + " SET subject = '" + spinnerOneText + "', subjectid = '" + rowIndexC +"', learningengage = '" +inputOneText+ "', activity = '" +activityEscaped1+ "' WHERE period='"+period1+"'";
                                database.execSQL(UpdateTeacher);
                            }
                            // Save stays grey until a text edit or spinner selection re-enables
                            // it.
                            saveButton1.setEnabled(false);
                            saveButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                            // The preview button is enabled only after period 1 has been saved,
                            // since it writes the date onto the period-1 row.
                            saveButton12.setEnabled(true);
                            saveButton12.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                            clearButton1.setEnabled(true);
                            clearButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                            learningEditText1.setCursorVisible(false);
                            activity1.setCursorVisible(false);
                        }
                    }
                }
            }
        });

        // Resets period 1 on screen and blanks its stored values.
        clearButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back to position 0, the placeholder entry.
                subjectSpinner1.setSelection(0);
                // Clearing the text fires the text watchers above, which enable saveButton1 again.
                learningEditText1.getText().clear();
                activity1.getText().clear();
                period1 = 1;
                clearButton1.setEnabled(false);
                clearButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                // The period-1 row is blanked, not deleted. countB is not reset, so the next
                // period-1 save goes down the UPDATE path, which needs this row to still exist.
                String updateTeacher = " UPDATE " + "add_elog" + " SET subject = '" + "" + "', subjectid = '" + "" +"', learningengage = '" + "" + "', activity = '" + "" + "' WHERE period='"+period1+"'";
                database.execSQL(updateTeacher);
                // Without a saved period-1 row the preview button stays off until period 1 is
                // saved again.
                saveButton12.setEnabled(false);
                saveButton12.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
            }
        });

        // Saves period 2. Unlike period 1, there is no date check, so date holds today's value
        // from setupViews unless the picker changed it.
        saveButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period2 = 2;
                buttonTwoText = learningEditText2.getText().toString().trim();
                inputTwoText = buttonTwoText.replace("'", "''");

                activityInput2 = activity2.getText().toString().trim();
                activityEscaped2 = activityInput2.replace("'", "''");

                if(inputTwoText.isEmpty())
                    learningEditText2.setError(getString(R.string.le_err));
                if(activityEscaped2.isEmpty())
                    activity2.setError(getString(R.string.ac_err));


                if (subjectSpinner2.getSelectedItemId() == 0)
                {
                    TextView selectedTextView = (TextView) subjectSpinner2.getSelectedView();
                    selectedTextView.setText("Please select subject");
                    selectedTextView.setTextColor(Color.RED);
                }

                if(subjectSpinner2.getSelectedItemId() != 0) {
                    if (!inputTwoText.isEmpty() && !activityEscaped2.isEmpty()) {
                        dbHelper = new DatabaseHelper(getActivity());
                        openDatabase();
                        createAddElogTable();
                        String insertTeacher, UpdateTeacher;
                        // The first successful save inserts the period-2 row; later ones update
                        // it.
                        saveCount2 = saveCount2 + 1;
                        if (saveCount2 == 1) {
                            // Same 11-column order as the period-1 insert, with period2,
                            // subjectName2 and subjectId2.
                            insertTeacher = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES('" + userId + "','" + roleId + "', '" + gradeId + "','" + sectionId + "','" + date + "','" + day + "','" + period2 + "','" + subjectName2 + "','" + subjectId2 + "','" + inputTwoText + "','" + activityEscaped2 + "');";
                            database.execSQL(insertTeacher);
                        } else if (saveCount2 >= 1) {
                            // Matches on period alone, so every row with period '2' is updated.
                            UpdateTeacher = " UPDATE " + "add_elog" + " SET subject = '" + subjectName2 + "', subjectid = '" + subjectId2 + "', learningengage = '" + inputTwoText + "', activity = '" + activityEscaped2 + "' WHERE period='" + period2 + "'";
                            database.execSQL(UpdateTeacher);
                        }
                        saveButton2.setEnabled(false);
                        saveButton2.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                        learningEditText2.setCursorVisible(false);
                        activity2.setCursorVisible(false);

                        clearButton2.setEnabled(true);
                        clearButton2.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                    }
                }
            }
        });

        // Resets period 2 on screen and removes its stored row.
        clearButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner2.setSelection(0);
                learningEditText2.getText().clear();
                activity2.getText().clear();
                period2 = 2;
                clearButton2.setEnabled(false);
                clearButton2.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                // Deletes every add_elog row whose period is '2'. saveCount2 is left as it is.
                String updateTeacher = " DELETE FROM " + "add_elog" +" WHERE period = '" + period2 +"'";
                database.execSQL(updateTeacher);
            }
        });

        // Period 3 follows the period-2 flow, using saveCount3 and the period-3 fields.
        saveButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period3 = 3;
                buttonThreeText = learningEditText3.getText().toString().trim();
                engageEscaped3 = buttonThreeText.replace("'", "''");

                activityText3 = activityEdit3.getText().toString().trim();
                activityEscaped3 = activityText3.replace("'", "''");

                if(engageEscaped3.isEmpty())
                    learningEditText3.setError(getString(R.string.le_err));
                if(activityEscaped3.isEmpty())
                    activityEdit3.setError(getString(R.string.ac_err));

                if (subjectSpinner3.getSelectedItemId() == 0)
                {
                    TextView selectedTextView = (TextView) subjectSpinner3.getSelectedView();
                    selectedTextView.setText("Please select subject");
                    selectedTextView.setTextColor(Color.RED);
                }

                if(subjectSpinner3.getSelectedItemId() != 0) {
                    if (!engageEscaped3.isEmpty() && !activityEscaped3.isEmpty()) {
                        dbHelper = new DatabaseHelper(getActivity());
                        openDatabase();
                        createAddElogTable();
                        String insertTeacher, UpdateTeacher;
                        saveCount3 = saveCount3 + 1;
                        if (saveCount3 == 1) {
                            insertTeacher = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES('" + userId + "','" + roleId + "', '" + gradeId + "','" + sectionId + "','" + date + "','" + day + "','" + period3 + "','" + subjectName3 + "','" + subjectId3 + "','" + engageEscaped3 + "','" + activityEscaped3 + "');";
                            database.execSQL(insertTeacher);
                        } else if (saveCount3 >= 1) {
                            UpdateTeacher = " UPDATE " + "add_elog" + " SET subject = '" + subjectName3 + "', subjectid = '" + subjectId3 + "', learningengage = '" + engageEscaped3 + "', activity = '" + activityEscaped3 + "' WHERE period='" + period3 + "'";
                            database.execSQL(UpdateTeacher);
                        }
                        saveButton3.setEnabled(false);
                        saveButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                        learningEditText3.setCursorVisible(false);
                        activityEdit3.setCursorVisible(false);
                        clearButton3.setEnabled(true);
                        clearButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                    }
                }
            }
        });

        // Resets period 3 and deletes every row whose period is '3'.
        clearButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner3.setSelection(0);
                learningEditText3.getText().clear();
                activityEdit3.getText().clear();
                period3 = 3;
                clearButton3.setEnabled(false);
                clearButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String updateTeacher = " DELETE FROM " + "add_elog" +" WHERE period = '" + period3 +"'";
                database.execSQL(updateTeacher);
            }
        });

        // Period 4 follows the period-2 flow, using saveCount4 and the period-4 fields.
        saveButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period4 = 4;
                buttonFourText = learningEditText4.getText().toString().trim();
                engageEscaped4 = buttonFourText.replace("'", "''");

                activityText4 = activityEdit4.getText().toString().trim();
                activityEscaped4 = activityText4.replace("'", "''");

                if(engageEscaped4.isEmpty())
                    learningEditText4.setError(getString(R.string.le_err));
                if(activityEscaped4.isEmpty())
                    activityEdit4.setError(getString(R.string.ac_err));

                if (subjectSpinner4.getSelectedItemId() == 0)
                {
                    TextView selectedTextView = (TextView) subjectSpinner4.getSelectedView();
                    selectedTextView.setText("Please select subject");
                    selectedTextView.setTextColor(Color.RED);
                }

                if(subjectSpinner4.getSelectedItemId() != 0) {
                    if (!engageEscaped4.isEmpty() && !activityEscaped4.isEmpty()) {
                        dbHelper = new DatabaseHelper(getActivity());
                        openDatabase();
                        createAddElogTable();
                        String insertTeacher, UpdateTeacher;
                        saveCount4 = saveCount4 + 1;
                        if (saveCount4 == 1) {
                            insertTeacher = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES('" + userId + "','" + roleId + "', '" + gradeId + "','" + sectionId + "','" + date + "','" + day + "','" + period4 + "','" + subjectName4 + "','" + subjectId4 + "','" + engageEscaped4 + "','" + activityEscaped4 + "');";
                            database.execSQL(insertTeacher);
                        } else if (saveCount4 >= 1) {
                            UpdateTeacher = " UPDATE " + "add_elog" + " SET subject = '" + subjectName4 + "', subjectid = '" + subjectId4 + "', learningengage = '" + engageEscaped4 + "', activity = '" + activityEscaped4 + "' WHERE period='" + period4 + "'";
                            database.execSQL(UpdateTeacher);
                        }
                        saveButton4.setEnabled(false);
                        saveButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                        learningEditText4.setCursorVisible(false);
                        activityEdit4.setCursorVisible(false);
                        clearButton4.setEnabled(true);
                        clearButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                    }
                }
            }
        });

        // Resets period 4 and deletes every row whose period is '4'.
        clearButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner4.setSelection(0);
                learningEditText4.getText().clear();
                activityEdit4.getText().clear();
                period4 = 4;
                clearButton4.setEnabled(false);
                clearButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String updateTeacher = " DELETE FROM " + "add_elog" +" WHERE period = '" + period4 +"'";
                database.execSQL(updateTeacher);
            }
        });

        // Period 5 follows the period-2 flow, using saveCount5 and the period-5 fields.
        saveButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period5 = 5;
                rawLearning5 = learningEditText5.getText().toString().trim();
                escapedLearning5 = rawLearning5.replace("'", "''");

                activityText5 = activityEdit5.getText().toString().trim();
                activityEscaped5 = activityText5.replace("'", "''");

                if(escapedLearning5.isEmpty())
                    learningEditText5.setError(getString(R.string.le_err));
                if(activityEscaped5.isEmpty())
                    activityEdit5.setError(getString(R.string.ac_err));

                if (subjectSpinner5.getSelectedItemId() == 0)
                {
                    TextView selectedTextView = (TextView) subjectSpinner5.getSelectedView();
                    selectedTextView.setText("Please select subject");
                    selectedTextView.setTextColor(Color.RED);
                }

                if(subjectSpinner5.getSelectedItemId() != 0) {
                    if (!escapedLearning5.isEmpty() && !activityEscaped5.isEmpty()) {
                        dbHelper = new DatabaseHelper(getActivity());
                        openDatabase();
                        createAddElogTable();
                        String insertTeacher, UpdateTeacher;
                        saveCount5 = saveCount5 + 1;
                        if (saveCount5 == 1) {
                            insertTeacher = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES('" + userId + "','" + roleId + "', '" + gradeId + "','" + sectionId + "','" + date + "','" + day + "','" + period5 + "','" + subjectName5 + "','" + subjectId5 + "','" + escapedLearning5 + "','" + activityEscaped5 + "');";
                            database.execSQL(insertTeacher);
                        } else if (saveCount5 >= 1) {
                            UpdateTeacher = " UPDATE " + "add_elog" + " SET subject = '" + subjectName5 + "', subjectid = '" + subjectId5 + "', learningengage = '" + escapedLearning5 + "', activity = '" + activityEscaped5 + "' WHERE period='" + period5 + "'";
                            database.execSQL(UpdateTeacher);
                        }
                        saveButton5.setEnabled(false);
                        saveButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                        learningEditText5.setCursorVisible(false);
                        activityEdit5.setCursorVisible(false);
                        clearButton5.setEnabled(true);
                        clearButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                    }
                }
            }
        });

        // Resets period 5 and deletes every row whose period is '5'.
        clearButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner5.setSelection(0);
                learningEditText5.getText().clear();
                activityEdit5.getText().clear();
                period5 = 5;
                clearButton5.setEnabled(false);
                clearButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String updateTeacher = " DELETE FROM " + "add_elog" +" WHERE period = '" + period5 +"'";
                database.execSQL(updateTeacher);
            }
        });

        // Period 6 follows the period-2 flow, using saveCount6 and the period-6 fields.
        saveButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period6 = 6;
                rawLearning6 = learningEditText6.getText().toString().trim();
                escapedLearning6 = rawLearning6.replace("'", "''");

                activityText6 = activityEdit6.getText().toString().trim();
                activityEscaped6 = activityText6.replace("'", "''");

                if(escapedLearning6.isEmpty())
                    learningEditText6.setError(getString(R.string.le_err));
                if(activityEscaped6.isEmpty())
                    activityEdit6.setError(getString(R.string.ac_err));

                if (subjectSpinner6.getSelectedItemId() == 0)
                {
                    TextView selectedTextView = (TextView) subjectSpinner6.getSelectedView();
                    selectedTextView.setText("Please select subject");
                    selectedTextView.setTextColor(Color.RED);
                }

                if(subjectSpinner6.getSelectedItemId() != 0) {
                    if (!escapedLearning6.isEmpty() && !activityEscaped6.isEmpty()) {
                        dbHelper = new DatabaseHelper(getActivity());
                        openDatabase();
                        createAddElogTable();
                        String insertTeacher, UpdateTeacher;
                        saveCount6 = saveCount6 + 1;
                        if (saveCount6 == 1) {
                            insertTeacher = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES('" + userId + "','" + roleId + "', '" + gradeId + "','" + sectionId + "','" + date + "','" + day + "','" + period6 + "','" + subjectName6 + "','" + subjectId6 + "','" + escapedLearning6 + "','" + activityEscaped6 + "');";
                            database.execSQL(insertTeacher);
                        } else if (saveCount6 >= 1) {
                            UpdateTeacher = " UPDATE " + "add_elog" + " SET subject = '" + subjectName6 + "', subjectid = '" + subjectId6 + "', learningengage = '" + escapedLearning6 + "', activity = '" + activityEscaped6 + "' WHERE period='" + period6 + "'";
                            database.execSQL(UpdateTeacher);
                        }
                        saveButton6.setEnabled(false);
                        saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                        learningEditText6.setCursorVisible(false);
                        activityEdit6.setCursorVisible(false);
                        clearButton6.setEnabled(true);
                        clearButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                    }
                }
            }
        });


        // Resets period 6 and deletes every row whose period is '6'.
        clearButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner6.setSelection(0);
                learningEditText6.getText().clear();
                activityEdit6.getText().clear();
                period6 = 6;
                clearButton6.setEnabled(false);
                clearButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String updateTeacher = " DELETE FROM " + "add_elog" +" WHERE period = '" + period6 +"'";
                database.execSQL(updateTeacher);
            }
        });


        // Period 7 follows the period-2 flow; its escaped activity text lives in escapedActivity7.
        saveButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period7 = 7;
                learningEngageText7 = learningEditText7.getText().toString().trim();
                escapedLearning7 = learningEngageText7.replace("'", "''");

                activityText7 = activityEdit7.getText().toString().trim();
                escapedActivity7 = activityText7.replace("'", "''");

                if(escapedLearning7.isEmpty())
                    learningEditText7.setError(getString(R.string.le_err));
                if(escapedActivity7.isEmpty())
                    activityEdit7.setError(getString(R.string.ac_err));

                if (subjectSpinner7.getSelectedItemId() == 0)
                {
                    TextView selectedTextView = (TextView) subjectSpinner7.getSelectedView();
                    selectedTextView.setText("Please select subject");
                    selectedTextView.setTextColor(Color.RED);
                }

                if(subjectSpinner7.getSelectedItemId() != 0) {
                    if (!escapedLearning7.isEmpty() && !escapedActivity7.isEmpty()) {
                        dbHelper = new DatabaseHelper(getActivity());
                        openDatabase();
                        createAddElogTable();
                        String insertTeacher, UpdateTeacher;
                        saveCount7 = saveCount7 + 1;
                        if (saveCount7 == 1) {
                            insertTeacher = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES('" + userId + "','" + roleId + "', '" + gradeId + "','" + sectionId + "','" + date + "','" + day + "','" + period7 + "','" + subjectName7 + "','" + subjectId7 + "','" + escapedLearning7 + "','" + escapedActivity7 + "');";
                            database.execSQL(insertTeacher);
                        } else if (saveCount7 >= 1) {
                            UpdateTeacher = " UPDATE " + "add_elog" + " SET subject = '" + subjectName7 + "', subjectid = '" + subjectId7 + "', learningengage = '" + escapedLearning7 + "', activity = '" + escapedActivity7 + "' WHERE period='" + period7 + "'";
                            database.execSQL(UpdateTeacher);
                        }
                        saveButton7.setEnabled(false);
                        saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                        learningEditText7.setCursorVisible(false);
                        activityEdit7.setCursorVisible(false);
                        clearButton7.setEnabled(true);
                        clearButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                    }
                }
            }
        });

        // Resets period 7 and deletes every row whose period is '7'.
        clearButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner7.setSelection(0);
                learningEditText7.getText().clear();
                activityEdit7.getText().clear();
                period7 = 7;
                clearButton7.setEnabled(false);
                clearButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String updateTeacher = " DELETE FROM " + "add_elog" +" WHERE period = '" + period7 +"'";
                database.execSQL(updateTeacher);
            }
        });

        // Period 8 follows the period-2 flow; its escaped activity text lives in escapedActivity8.
        saveButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period8 = 8;
                learningEngageText8 = learningEditText8.getText().toString().trim();
                escapedLearning8 = learningEngageText8.replace("'", "''");

                activityText8 = activityEdit8.getText().toString().trim();
                escapedActivity8 = activityText8.replace("'", "''");

                if(escapedLearning8.isEmpty())
                    learningEditText8.setError(getString(R.string.le_err));
                if(escapedActivity8.isEmpty())
                    activityEdit8.setError(getString(R.string.ac_err));

                if (subjectSpinner8.getSelectedItemId() == 0)
                {
                    TextView selectedTextView = (TextView) subjectSpinner8.getSelectedView();
                    selectedTextView.setText("Please select subject");
                    selectedTextView.setTextColor(Color.RED);
                }
                if(subjectSpinner8.getSelectedItemId() != 0) {
                    if (!escapedLearning8.isEmpty() && !escapedActivity8.isEmpty()) {
                        dbHelper = new DatabaseHelper(getActivity());
                        openDatabase();
                        createAddElogTable();
                        String insertTeacher, UpdateTeacher;
                        saveCount8 = saveCount8 + 1;
                        if (saveCount8 == 1) {
                            insertTeacher = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES('" + userId + "','" + roleId + "', '" + gradeId + "','" + sectionId + "','" + date + "','" + day + "','" + period8 + "','" + subjectName8 + "','" + subjectId8 + "','" + escapedLearning8 + "','" + escapedActivity8 + "');";
                            database.execSQL(insertTeacher);
                        } else if (saveCount8 >= 1) {
                            UpdateTeacher = " UPDATE " + "add_elog" + " SET subject = '" + subjectName8 + "', subjectid = '" + subjectId8 + "', learningengage = '" + escapedLearning8 + "', activity = '" + escapedActivity8 + "' WHERE period='" + period8 + "'";
                            database.execSQL(UpdateTeacher);
                        }
                        saveButton8.setEnabled(false);
                        saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                        learningEditText8.setCursorVisible(false);
                        activityEdit8.setCursorVisible(false);
                        clearButton8.setEnabled(true);
                        clearButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                    }
                }
            }
        });

        // Resets period 8 and deletes every row whose period is '8'.
        clearButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner8.setSelection(0);
                learningEditText8.getText().clear();
                activityEdit8.getText().clear();
                period8 = 8;
                clearButton8.setEnabled(false);
                clearButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String updateTeacher = " DELETE FROM " + "add_elog" +" WHERE period = '" + period8 +"'";
                database.execSQL(updateTeacher);
            }
        });


        // Finalises the day. It writes date and day onto the period-1 row, stores the note if
        // there is one, and opens the preview screen. It is enabled only after a successful
        // period-1 save.
        saveButton12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noteText = inputThirteen.getText().toString().trim();

                // The date and day update below targets the period-1 row only; rows for periods 2
                // to 8 keep the date they were inserted with.
                period1 = 1;

                if (dateText.getText().toString().equalsIgnoreCase("Select date")) {
                    dateText.setTextColor(Color.RED);
                    Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();
                }

                // Nothing is written or opened while the placeholder is still shown.
                if (dateText.getText().toString().equalsIgnoreCase("Select date")){ }
                else {
                    // A date changed with the picker after other periods were saved reaches only
                    // the period-1 row.
                    String updateTeacher = " UPDATE " + "add_elog" + " SET " + " date = '" + date + "', day = '" +day+ "' " + " WHERE period='" + period1 + "'";
                    database.execSQL(updateTeacher);
                    // An empty note leaves any earlier "elog_note" value in place; it does not
                    // clear it.
                    if(!noteText.isEmpty())
                    {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("elog_note", noteText);
                        // commit() writes synchronously, so the note is stored before the preview
                        // activity starts.
                        editor.commit();
                    }
                    // Greyed out before leaving so a second tap cannot start the preview twice; it
                    // comes back after the next period-1 save.
                    saveButton12.setEnabled(false);
                    saveButton12.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    Intent intent = new Intent(getContext(), PreviewaddeLogTeacherActivity.class);
                    startActivity(intent);
                }
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four lists must be assigned before this runs; they are emptied so the photo
                // source dialog starts from no cached entries.
                cachedEntries1.clear();
                cachedEntries2.clear();
                cachedEntries3.clear();
                cachedEntries4.clear();
                showPhotoSourceDialog();
            }
        });
    }

}
