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
import app.db.DatabaseHelper;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.eLog.PreviewaddeLogTeacherActivity;

/**
 * Form for one day's log with nine periods. Each period is validated and saved on its own as a row
 * in add_elog, keyed by its period number. saveButton1 then stamps the date and day on period 1,
 * stores the note and opens PreviewaddeLogTeacherActivity.
 */
public class ElogEntryFragment extends Fragment {
    EditText noteEditText, editOne, editTwo, period1ActivityEditText, editThree, period2ActivityEditText, editFour, period3ActivityEditText,
            editFive, period4ActivityEditText, editSix, period5ActivityEditText, editSeven, period6ActivityEditText, editEight, period7ActivityEditText,
            editNine, period8ActivityEditText, period9ActivityEditText;
    /**
     * eighthButton saves period 1, ninthButton saves period 2 and saveButton3 to saveButton9 save
     * periods 3 to 9. saveButton1 is the final submit, and clearPeriodN resets period N.
     */
    AppCompatButton clearPeriod1Button, clearPeriod2Button, clearPeriod3Button, clearPeriod4Button, clearPeriod5Button,
            clearPeriod6Button, clearPeriod7Button, clearPeriod8Button, clearPeriod9Button,
            saveButton1, saveButton3, saveButton4, saveButton5, saveButton6, saveButton7, saveButton8, saveButton9,
            eighteenthButton, ninthButton, eighthButton;
    Spinner subjectSpinner1, subjectSpinner2, subjectSpinner3, subjectSpinner4, subjectSpinner5, subjectSpinner6, subjectSpinner7, subjectSpinner8, subjectSpinner9;
    DatabaseHelper dbHelper; SQLiteDatabase database; SharedPreferences prefs;
    /**
     * flagOne, flagTwo and flagThree hold the year, the zero-based month and the day the picker
     * opens on.
     */
    int userId, roleId, gradeId, sectionId; private int flagOne, flagTwo, flagThree;
    /**
     * The two lists are parallel: index i in subjectNames pairs with index i in subjectIds, and
     * all nine spinner adapters wrap the same subjectNames object. Both lists must keep the same
     * length and order, or get(i) pairs a name with the wrong id or throws.
     */
    ArrayList<String> subjectNames = new ArrayList<>(); ArrayList<Integer> subjectIds = new ArrayList<>();
    ImageView dateImage; TextView dateText, dayText; String date, day, displayDate;
    /**
     * Each period number is set to its constant, 1 to 9, before any statement uses it.
     */
    int period1Number, period2Number, period3, period4, period5, period6, period7, period8, period9;
    String period1SubjectName, subjectName4, subjectName5, subjectName6, subjectName7, subjectName8, subjectName9, period2SubjectName, period3SubjectName;
    /**
     * The escaped forms of each text are only tested for emptiness, and the raw forms are what
     * gets bound.
     */
    String period1LearningText, escapedPeriod1Learning, period1ActivityText, escapedPeriod1Activity;
    String dayLabelText, engagementText2, activitySqlPeriod2, activityTextPeriod2, activityTextPeriod3, learningEngageTextPeriod2, learningEngageTextPeriod3, escapedEngagement3, escapedEngagement4, escapedEngagement5, escapedEngagement6;
    String engagement1Text, engagement8Escaped, engagement9Escaped, activityText7, activityText8, activityText9;
    String rawActivity4, escapedActivity4, rawActivity5, escapedActivity5, rawActivity6, escapedActivity6;
    String escapedActivity7, escapedActivity8, escapedActivity9;
    String activitySqlPeriod3, learningEngageTextPeriod4, learningEngageText5, learningEngageText6, learningEngageText7, learningEngageText8, learningEngageText9, noteText;
    int countOne, countTwo, countThree;
    int subjectId4, subjectId5, subjectId6, subjectId7, subjectId8, subjectId9;
    // Save counts per period: the first save inserts the period's row, later saves update it
    int indexOneCounter = 0, indexTwoCounter = 0, indexThreeCounter = 0;
    /**
     * Periods 4 to 9 follow the same insert-then-update rule as the counters above, and their
     * clear buttons reset them to 0.
     */
    int saveCount4 = 0, saveCount5 = 0, saveCount6 = 0, saveCount7 = 0, saveCount8 = 0, saveCount9 = 0;
    ArrayList<String> namesNine = null, namesTen = null, namesEleven = null, namesTwelve = null;

    /**
     * Wires every view of the form. It expects all view fields, prefs and the subject lists to be
     * set before it is called. Each call adds another TextWatcher to every field, so the watchers
     * pile up if it runs twice.
     */
    public void setupForm() {

        // Submit and clear for period 1 start disabled and become available only after period 1 is
        // saved. That save is also what assigns database before these handlers use it.
        clearPeriod1Button.setEnabled(false);
        clearPeriod1Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
        saveButton1.setEnabled(false);
        saveButton1.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

        // The stored date uses yyyy-MM-dd and the shown date uses dd-MM-yyyy, both taken from
        // today at setup.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        date = simpleDateFormat.format(new Date());
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        displayDate = simpleDateFormat1.format(new Date());
        dateText.setText(displayDate);
        // This format has no explicit Locale, so the weekday name follows the device's default
        // locale. The picker path below always writes English names.
        String dow = new SimpleDateFormat("EEEE").format(new Date());
        dayText.setText("Day : " + dow);
        dayLabelText = dayText.getText().toString();
        // "Day : " is exactly six characters, so substring(6) keeps only the weekday: "Day :
        // Monday" gives "Monday". Any change to that prefix here or in the picker branches has to
        // change this offset too.
        day = dayLabelText.substring(6);
        ArrayAdapter<String> classAdapter = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner1.setAdapter(classAdapter);
        subjectSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner delivers onItemSelected once for the initial position 0 after the
                // adapter is set, so this save button becomes enabled right after setup even
                // before the user touches anything.
                eighthButton.setEnabled(true); eighthButton.setBackground(P().getDrawable(R.drawable.rounded_shape));
                period1SubjectName = subjectNames.get(i);
                // countOne receives the id at the same index as the chosen name. The period 1
                // statements bind it as subjectid.
                countOne = subjectIds.get(i);
            } @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ArrayAdapter<String> classAdapter1 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner2.setAdapter(classAdapter1);
        subjectSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ninthButton.setEnabled(true); ninthButton.setBackground(P().getDrawable(R.drawable.rounded_shape));
                period2SubjectName = subjectNames.get(i);
                countTwo = subjectIds.get(i);
            } @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ArrayAdapter<String> classAdapter2 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner3.setAdapter(classAdapter2);
        subjectSpinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton3.setEnabled(true); saveButton3.setBackground(P().getDrawable(R.drawable.rounded_shape));
                period3SubjectName = subjectNames.get(i);
                countThree = subjectIds.get(i);
            } @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ArrayAdapter<String> classAdapter3 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner4.setAdapter(classAdapter3);
        subjectSpinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton4.setEnabled(true); saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));
                subjectName4 = subjectNames.get(i);
                subjectId4 = subjectIds.get(i);
            } @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ArrayAdapter<String> classAdapter4 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner5.setAdapter(classAdapter4);
        subjectSpinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton5.setEnabled(true); saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));
                subjectName5 = subjectNames.get(i);
                subjectId5 = subjectIds.get(i);
            } @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ArrayAdapter<String> classAdapter5 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner6.setAdapter(classAdapter5);
        subjectSpinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton6.setEnabled(true); saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));
                subjectName6 = subjectNames.get(i);
                subjectId6 = subjectIds.get(i);
            } @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ArrayAdapter<String> classAdapter6 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner7.setAdapter(classAdapter6);
        subjectSpinner7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton7.setEnabled(true); saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                subjectName7 = subjectNames.get(i);
                subjectId7 = subjectIds.get(i);
            } @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ArrayAdapter<String> classAdapter7 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner8.setAdapter(classAdapter7);
        subjectSpinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton8.setEnabled(true); saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                subjectName8 = subjectNames.get(i);
                subjectId8 = subjectIds.get(i);
            } @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ArrayAdapter<String> classAdapter8 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner9.setAdapter(classAdapter8);
        subjectSpinner9.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton9.setEnabled(true); saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape));
                subjectName9 = subjectNames.get(i);
                subjectId9 = subjectIds.get(i);
            } @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // TextWatchers also fire on text set from code, such as the clear() calls in the clear
        // handlers, and each one enables its period's save button again.
        editOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                eighthButton.setEnabled(true); eighthButton.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // Typing in one of a period's two fields hides the cursor in the other, so only
                // the field being edited shows one.
                editOne.setCursorVisible(true);
                period1ActivityEditText.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        editTwo.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ninthButton.setEnabled(true); ninthButton.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editTwo.setCursorVisible(true);
                period2ActivityEditText.setCursorVisible(false);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        editThree.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton3.setEnabled(true); saveButton3.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editThree.setCursorVisible(true);
                period3ActivityEditText.setCursorVisible(false);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        editFour.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton4.setEnabled(true); saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editFour.setCursorVisible(true);
                period4ActivityEditText.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        editFive.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton5.setEnabled(true); saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editFive.setCursorVisible(true);
                period5ActivityEditText.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        editSix.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton6.setEnabled(true); saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editSix.setCursorVisible(true);
                period6ActivityEditText.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        editSeven.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton7.setEnabled(true); saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editSeven.setCursorVisible(true);
                period7ActivityEditText.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        editEight.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton8.setEnabled(true); saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editEight.setCursorVisible(true);
                period8ActivityEditText.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        editNine.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton9.setEnabled(true); saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editNine.setCursorVisible(true);
                period9ActivityEditText.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        period1ActivityEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                eighthButton.setEnabled(true); eighthButton.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // The reverse of the learning field's watcher: the activity field shows the cursor
                // and the learning field hides it.
                editOne.setCursorVisible(false);
                period1ActivityEditText.setCursorVisible(true); }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        period2ActivityEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ninthButton.setEnabled(true); ninthButton.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editTwo.setCursorVisible(false);
                period2ActivityEditText.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        period3ActivityEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton3.setEnabled(true); saveButton3.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editThree.setCursorVisible(false);
                period3ActivityEditText.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        period4ActivityEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton4.setEnabled(true); saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editFour.setCursorVisible(false);
                period4ActivityEditText.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        period5ActivityEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton5.setEnabled(true); saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editFive.setCursorVisible(false);
                period5ActivityEditText.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        period6ActivityEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton6.setEnabled(true); saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editSix.setCursorVisible(false);
                period6ActivityEditText.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        period7ActivityEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton7.setEnabled(true); saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editSeven.setCursorVisible(false);
                period7ActivityEditText.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        period8ActivityEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton8.setEnabled(true); saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editEight.setCursorVisible(false);
                period8ActivityEditText.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        period9ActivityEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton9.setEnabled(true); saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape));
                editNine.setCursorVisible(false);
                period9ActivityEditText.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        dateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calendar.MONTH is zero-based, the same form DatePickerDialog expects, so these
                // three values open the picker on today without adjustment.
                Calendar calendar = Calendar.getInstance();
                flagOne = calendar.get(Calendar.YEAR);
                flagTwo = calendar.get(Calendar.MONTH);
                flagThree = calendar.get(Calendar.DAY_OF_MONTH);
                // The listener stores three forms of the chosen date: date for the database,
                // displayDate, and the text shown in dateText.
                DatePickerDialog datePickerDialog = new DatePickerDialog(t(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1. These parts are not
                        // zero-padded, unlike the yyyy-MM-dd default from setup: month index 2 and
                        // day 5 give "-3-5" rather than "-03-05".
                        date = year + "-" + (month + 1) + "-" + dayOfMonth;
                        displayDate = dayOfMonth + "/" + (month + 1) + "/" + year;
                        dateText.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                        // Undoes the red set by a save or submit that found no date.
                        dateText.setTextColor(Color.BLACK);
                        // The branches read 0 as Sunday through 6 as Saturday.
                        int selectedDay = dayOfWeek(dayOfMonth, month + 1, year);
                        if (selectedDay == 0) {
                            dayText.setText("Day : Sunday");
                        } else if (selectedDay == 1) {
                            dayText.setText("Day : Monday");
                        } else if (selectedDay == 2) {
                            dayText.setText("Day : Tuesday");
                        } else if (selectedDay == 3) {
                            dayText.setText("Day : Wednesday");
                        } else if (selectedDay == 4) {
                            dayText.setText("Day : Thursday");
                        } else if (selectedDay == 5) {
                            dayText.setText("Day : Friday");
                        } else if (selectedDay == 6) {
                            dayText.setText("Day : Saturday");
                        }
                        dayLabelText = dayText.getText().toString();
                        // Same six-character offset as in setup. If dayOfWeek returned a value
                        // outside 0 to 6, no branch ran and day keeps the weekday set before.
                        day = dayLabelText.substring(6);
                    }
                }, flagOne, flagTwo, flagThree);
                // The minimum is one second before now and the maximum is now, so the picker
                // offers only the current day.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });


        eighthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period1Number = 1;
                period1LearningText = editOne.getText().toString().trim();
                // Bind arguments take the raw trimmed text. The quote-doubled copies are only
                // tested for emptiness, and doubling never turns a non-empty string into an empty
                // one.
                escapedPeriod1Learning = period1LearningText.replace("'", "''");
                period1ActivityText = period1ActivityEditText.getText().toString().trim();
                escapedPeriod1Activity = period1ActivityText.replace("'", "''");
                // This only fires while dateText still shows the placeholder text. setupForm
                // replaces that text with today's date.
                if (dateText.getText().toString().equalsIgnoreCase("Select date")){
                    dateText.setTextColor(Color.RED);
                    Toast.makeText(m(), "Please select date", Toast.LENGTH_SHORT).show();
                }
                if (escapedPeriod1Learning.isEmpty()) {
                    editOne.setError(X(R.string.le_err));
                }
                if (escapedPeriod1Activity.isEmpty()) {
                    period1ActivityEditText.setError(X(R.string.ac_err));
                }
                // An ArrayAdapter reports an item's position as its id, so id 0 means the first
                // entry of subjectNames. That entry counts as "no subject" and is never saved.
                if (subjectSpinner1.getSelectedItemId() == 0){
                    // The cast needs the spinner item layout's root view to be a TextView. Only
                    // the shown text is replaced, not the list entry, and the next selection draws
                    // the real name again.
                    TextView errorText = (TextView)subjectSpinner1.getSelectedView();
                    // The message is shown in red in place of the placeholder entry.
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                // The checks above are separate ifs with no early return, so one tap marks every
                // missing field. This condition repeats them all so that nothing is written while
                // any of them failed.
                if (!dateText.getText().toString().equalsIgnoreCase("Select date") &&
                        subjectSpinner1.getSelectedItemId() != 0 &&
                        !escapedPeriod1Learning.isEmpty() &&
                        !escapedPeriod1Activity.isEmpty()) {
                    // openDatabase and createAddElogTable run on every valid save, before the
                    // statements below that need the add_elog table.
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    // The counter only moves once validation has passed. A refused tap therefore
                    // doesn't turn the first real save into an UPDATE of a row that was never
                    // inserted.
                    int indexOne = ++indexOneCounter;
                    System.out.println("@@@@@@@" + indexOne);
                    if (indexOne == 1) {
                        System.out.println("########" + indexOne);
                        String str = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?, ?,?,?,?,?,?,?,?,?);";
                        // Every value is bound as text, including the ids and the period number:
                        // period 1 is stored as "1".
                        database.execSQL(str, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period1Number), String.valueOf(period1SubjectName), String.valueOf(countOne), period1LearningText, period1ActivityText});
                    }
                    else if (indexOne >= 1) {
                        System.out.println("$$$$$$$$$$" + indexOne);
                        String st =
                                " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE period=?";
                        database.execSQL(st, new Object[]{String.valueOf(period1SubjectName), String.valueOf(countOne), period1LearningText, period1ActivityText, String.valueOf(period1Number)});
                    }
                    // After a successful save the save button stays grey until a spinner change or
                    // an edit enables it again. Saving period 1 is what makes submit and clear
                    // available.
                    eighthButton.setEnabled(false); eighthButton.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    saveButton1.setEnabled(true); saveButton1.setBackground(P().getDrawable(R.drawable.rounded_shape));
                    clearPeriod1Button.setEnabled(true); clearPeriod1Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
                    // Both cursors are hidden until the user types in one of the fields again.
                    editOne.setCursorVisible(false); period1ActivityEditText.setCursorVisible(false);
                }
            }
        });
        // Unlike periods 2 to 9, clearing period 1 blanks its row instead of deleting it and
        // leaves indexOneCounter as it is, so the next save for period 1 updates that same row.
        clearPeriod1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting the spinner and clearing both texts goes through the listeners above,
                // which enable eighthButton again. The empty fields then fail validation, so
                // nothing is written until the user fills them in.
                subjectSpinner1.setSelection(0);
                editOne.getText().clear();
                period1ActivityEditText.getText().clear();
                // Set here as well, so the statement below doesn't depend on the save handler
                // having run first.
                period1Number = 1;
                clearPeriod1Button.setEnabled(false); clearPeriod1Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // The only value joined into this statement is the period number, quoted as text
                // to match how it was bound on insert.
                String st =
                        " UPDATE add_elog SET subject = '', subjectid = '', learningengage = '', activity = '' WHERE period='" + period1Number + "'";
                database.execSQL(st);
                // Submit needs period 1 saved again, since the submit UPDATE targets the period 1
                // row.
                saveButton1.setEnabled(false); saveButton1.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
            }
        });
        ninthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period2Number = 2;
                learningEngageTextPeriod2 = editTwo.getText().toString().trim();
                engagementText2 = learningEngageTextPeriod2.replace("'", "''");
                activityTextPeriod2 = period2ActivityEditText.getText().toString().trim();
                activitySqlPeriod2 = activityTextPeriod2.replace("'", "''");

                if (engagementText2.isEmpty()) {
                    editTwo.setError(X(R.string.le_err));
                }
                if (activitySqlPeriod2.isEmpty()) {
                    period2ActivityEditText.setError(X(R.string.ac_err));
                }
                if (subjectSpinner2.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) subjectSpinner2.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                // Only period 1 requires a date. Periods 2 to 9 check the subject and both texts.
                if (subjectSpinner2.getSelectedItemId() != 0 && !engagementText2.isEmpty() && !activitySqlPeriod2.isEmpty()) {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    // First valid save inserts the period 2 row and later ones update it. Clearing
                    // resets the counter, so the next save inserts again.
                    int indexTwo = ++indexTwoCounter;
                    if (indexTwo == 1) {
                        String str = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?, ?,?,?,?,?,?,?,?,?);";
                        database.execSQL(str, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period2Number), String.valueOf(period2SubjectName), String.valueOf(countTwo), learningEngageTextPeriod2, activityTextPeriod2});
                    } else if (indexTwo >= 1) {
                        String st =
                                " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE period=?";
                        database.execSQL(st, new Object[]{String.valueOf(period2SubjectName), String.valueOf(countTwo), learningEngageTextPeriod2, activityTextPeriod2, String.valueOf(period2Number)});
                    }
                    // Saving period 2 does not enable submit. Only period 1 does that.
                    ninthButton.setEnabled(false);
                    ninthButton.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    editTwo.setCursorVisible(false);
                    period2ActivityEditText.setCursorVisible(false);
                    clearPeriod2Button.setEnabled(true);
                    clearPeriod2Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });
        clearPeriod2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner2.setSelection(0);
                editTwo.getText().clear(); period2ActivityEditText.getText().clear();
                period2Number = 2;
                clearPeriod2Button.setEnabled(false);
                clearPeriod2Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Periods 2 to 9 delete their row on clear, while period 1 only blanks its fields.
                String st =
                        " DELETE FROM add_elog WHERE period = '" + period2Number + "'";
                database.execSQL(st);
                // the row is gone, so the next save has to insert it again
                indexTwoCounter = 0;
            }
        });
        saveButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period3 = 3;
                learningEngageTextPeriod3 = editThree.getText().toString().trim();
                escapedEngagement3 = learningEngageTextPeriod3.replace("'","''");
                activityTextPeriod3 = period3ActivityEditText.getText().toString().trim();
                activitySqlPeriod3 = activityTextPeriod3.replace("'","''");

                if (escapedEngagement3.isEmpty()) {
                    editThree.setError(X(R.string.le_err));
                }
                if (activitySqlPeriod3.isEmpty()) {
                    period3ActivityEditText.setError(X(R.string.ac_err));
                }
                if (subjectSpinner3.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) subjectSpinner3.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                if (subjectSpinner3.getSelectedItemId() != 0 && !escapedEngagement3.isEmpty() && !activitySqlPeriod3.isEmpty()) {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    int indexThree = ++indexThreeCounter;
                    if (indexThree == 1) {
                        String str = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?, ?,?,?,?,?,?,?,?,?);";
                        database.execSQL(str, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period3), String.valueOf(period3SubjectName), String.valueOf(countThree), learningEngageTextPeriod3, activityTextPeriod3});
                    }
                    else if (indexThree >= 1) {
                        String st =
                                " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE period=?";
                        database.execSQL(st, new Object[]{String.valueOf(period3SubjectName), String.valueOf(countThree), learningEngageTextPeriod3, activityTextPeriod3, String.valueOf(period3)});
                    }
                    saveButton3.setEnabled(false);
                    saveButton3.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    editThree.setCursorVisible(false); period3ActivityEditText.setCursorVisible(false);
                    clearPeriod3Button.setEnabled(true);
                    clearPeriod3Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });
        clearPeriod3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner3.setSelection(0);
                editThree.getText().clear(); period3ActivityEditText.getText().clear();
                period3 = 3;
                clearPeriod3Button.setEnabled(false);
                clearPeriod3Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String st =
                        " DELETE FROM add_elog WHERE period = '" + period3 + "'";
                database.execSQL(st);
                // Same as period 2: the row is deleted, so the next save inserts it again.
                indexThreeCounter = 0;
            }
        });
        saveButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period4 = 4;
                learningEngageTextPeriod4 = editFour.getText().toString().trim();
                escapedEngagement4 = learningEngageTextPeriod4.replace("'","''");
                rawActivity4 = period4ActivityEditText.getText().toString().trim();
                escapedActivity4 = rawActivity4.replace("'","''");

                if (escapedEngagement4.isEmpty()) {
                    editFour.setError(X(R.string.le_err));
                }
                if (escapedActivity4.isEmpty()) {
                    period4ActivityEditText.setError(X(R.string.ac_err));
                }
                if (subjectSpinner4.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) subjectSpinner4.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                if (subjectSpinner4.getSelectedItemId() != 0 && !escapedEngagement4.isEmpty() && !escapedActivity4.isEmpty()) {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    int saveCounter4 = ++saveCount4;
                    if (saveCounter4 == 1) {
                        String str = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?, ?,?,?,?,?,?,?,?,?);";
                        database.execSQL(str, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period4), String.valueOf(subjectName4), String.valueOf(subjectId4), learningEngageTextPeriod4, rawActivity4});
                    }
                    else if (saveCounter4 >= 1) {
                        String st =
                                " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE period=?";
                        database.execSQL(st, new Object[]{String.valueOf(subjectName4), String.valueOf(subjectId4), learningEngageTextPeriod4, rawActivity4, String.valueOf(period4)});
                    }
                    saveButton4.setEnabled(false);
                    saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    editFour.setCursorVisible(false); period4ActivityEditText.setCursorVisible(false);
                    clearPeriod4Button.setEnabled(true);
                    clearPeriod4Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });
        clearPeriod4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner4.setSelection(0);
                editFour.getText().clear(); period4ActivityEditText.getText().clear();
                period4 = 4;
                clearPeriod4Button.setEnabled(false);
                clearPeriod4Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String st =
                        " DELETE FROM add_elog WHERE period = '" + period4 + "'";
                database.execSQL(st);
                saveCount4 = 0;
            }
        });
        saveButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period5 = 5;
                learningEngageText5 = editFive.getText().toString().trim();
                escapedEngagement5 = learningEngageText5.replace("'","''");
                rawActivity5 = period5ActivityEditText.getText().toString().trim();
                escapedActivity5 = rawActivity5.replace("'","''");

                if (escapedEngagement5.isEmpty()) {
                    editFive.setError(X(R.string.le_err));
                }
                if (escapedActivity5.isEmpty()) {
                    period5ActivityEditText.setError(X(R.string.ac_err));
                }
                if (subjectSpinner5.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) subjectSpinner5.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                if (subjectSpinner5.getSelectedItemId() != 0 && !escapedEngagement5.isEmpty() && !escapedActivity5.isEmpty()) {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    int saveCounter5 = ++saveCount5;
                    if (saveCounter5 == 1) {
                        String str = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?, ?,?,?,?,?,?,?,?,?);";
                        database.execSQL(str, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period5), String.valueOf(subjectName5), String.valueOf(subjectId5), learningEngageText5, rawActivity5});
                    }
                    else if (saveCounter5 >= 1) {
                        String st =
                                " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE period=?";
                        database.execSQL(st, new Object[]{String.valueOf(subjectName5), String.valueOf(subjectId5), learningEngageText5, rawActivity5, String.valueOf(period5)});
                    }
                    saveButton5.setEnabled(false);
                    saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    editFive.setCursorVisible(false); period5ActivityEditText.setCursorVisible(false);
                    clearPeriod5Button.setEnabled(true);
                    clearPeriod5Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });
        clearPeriod5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner5.setSelection(0);
                editFive.getText().clear();
                period5ActivityEditText.getText().clear();
                period5 = 5;
                clearPeriod5Button.setEnabled(false);
                clearPeriod5Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String st =
                        " DELETE FROM add_elog WHERE period = '" + period5 + "'";
                database.execSQL(st);
                saveCount5 = 0;
            }
        });
        saveButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period6 = 6;
                learningEngageText6 = editSix.getText().toString().trim();
                escapedEngagement6 = learningEngageText6.replace("'","''");
                rawActivity6 = period6ActivityEditText.getText().toString().trim();
                escapedActivity6 = rawActivity6.replace("'","''");

                if (escapedEngagement6.isEmpty()) {
                    editSix.setError(X(R.string.le_err));
                }
                if (escapedActivity6.isEmpty()) {
                    period6ActivityEditText.setError(X(R.string.ac_err));
                }
                if (subjectSpinner6.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) subjectSpinner6.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                if (subjectSpinner6.getSelectedItemId() != 0 && !escapedEngagement6.isEmpty() && !escapedActivity6.isEmpty()) {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    int saveCounter6 = ++saveCount6;
                    if (saveCounter6 == 1) {
                        String str = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?, ?,?,?,?,?,?,?,?,?);";
                        database.execSQL(str, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period6), String.valueOf(subjectName6), String.valueOf(subjectId6), learningEngageText6, rawActivity6});
                    }
                    else if (saveCounter6 >= 1) {
                        String st =
                                " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE period=?";
                        database.execSQL(st, new Object[]{String.valueOf(subjectName6), String.valueOf(subjectId6), learningEngageText6, rawActivity6, String.valueOf(period6)});
                    }
                    saveButton6.setEnabled(false);
                    saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    editSix.setCursorVisible(false); period6ActivityEditText.setCursorVisible(false);
                    clearPeriod6Button.setEnabled(true);
                    clearPeriod6Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });
        clearPeriod6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner6.setSelection(0);
                editSix.getText().clear(); period6ActivityEditText.getText().clear();
                period6 = 6;
                clearPeriod6Button.setEnabled(false);
                clearPeriod6Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String st =
                        " DELETE FROM add_elog WHERE period = '" + period6 + "'";
                database.execSQL(st);
                saveCount6 = 0;
            }
        });
        saveButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period7 = 7;
                learningEngageText7 = editSeven.getText().toString().trim();
                engagement1Text = learningEngageText7.replace("'", "''");
                activityText7 = period7ActivityEditText.getText().toString().trim();
                escapedActivity7 = activityText7.replace("'", "''");


                if (engagement1Text.isEmpty()) {
                    editSeven.setError(X(R.string.le_err));
                }
                if (escapedActivity7.isEmpty()) {
                    period7ActivityEditText.setError(X(R.string.ac_err));
                }
                if (subjectSpinner7.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) subjectSpinner7.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                if (subjectSpinner7.getSelectedItemId() != 0 && !engagement1Text.isEmpty() && !escapedActivity7.isEmpty()) {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    int saveCounter7 = ++saveCount7;
                    if (saveCounter7 == 1) {
                        String str = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?, ?,?,?,?,?,?,?,?,?);";
                        database.execSQL(str, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period7), String.valueOf(subjectName7), String.valueOf(subjectId7), learningEngageText7, activityText7});
                    }
                    else if (saveCounter7 >= 1) {
                        String st =
                                " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE period=?";
                        database.execSQL(st, new Object[]{String.valueOf(subjectName7), String.valueOf(subjectId7), learningEngageText7, activityText7, String.valueOf(period7)});
                    }
                    saveButton7.setEnabled(false);
                    saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    editSeven.setCursorVisible(false); period7ActivityEditText.setCursorVisible(false);
                    clearPeriod7Button.setEnabled(true);
                    clearPeriod7Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });
        clearPeriod7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner7.setSelection(0);
                editSeven.getText().clear(); period7ActivityEditText.getText().clear();
                period7 = 7;
                clearPeriod7Button.setEnabled(false);
                clearPeriod7Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String st =
                        " DELETE FROM add_elog WHERE period = '" + period7 + "'";
                database.execSQL(st);
                saveCount7 = 0;
            }
        });
        saveButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                if (subjectSpinner8.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) subjectSpinner8.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                if (subjectSpinner8.getSelectedItemId() != 0 && !engagement8Escaped.isEmpty() && !escapedActivity8.isEmpty()) {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    int saveCounter8 = ++saveCount8;
                    if (saveCounter8 == 1) {
                        String str = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?, ?,?,?,?,?,?,?,?,?);";
                        database.execSQL(str, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period8), String.valueOf(subjectName8), String.valueOf(subjectId8), learningEngageText8, activityText8});
                    }
                    else if (saveCounter8 >= 1) {
                        String st =
                                " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE period=?";
                        database.execSQL(st, new Object[]{String.valueOf(subjectName8), String.valueOf(subjectId8), learningEngageText8, activityText8, String.valueOf(period8)});
                    }
                    saveButton8.setEnabled(false);
                    saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    editEight.setCursorVisible(false); period8ActivityEditText.setCursorVisible(false);
                    clearPeriod8Button.setEnabled(true);
                    clearPeriod8Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });
        clearPeriod8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner8.setSelection(0);
                editEight.getText().clear(); period8ActivityEditText.getText().clear();
                period8 = 8;
                clearPeriod8Button.setEnabled(false);
                clearPeriod8Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String st =
                        " DELETE FROM add_elog WHERE period = '" + period8 + "'";
                database.execSQL(st);
                saveCount8 = 0;
            }
        });
        saveButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period9 = 9;
                learningEngageText9 = editNine.getText().toString().trim();
                engagement9Escaped = learningEngageText9.replace("'","''");
                activityText9 = period9ActivityEditText.getText().toString().trim();
                escapedActivity9 = activityText9.replace("'","''");

                if (engagement9Escaped.isEmpty()) {
                    editNine.setError(X(R.string.le_err));
                }
                if (escapedActivity9.isEmpty()) {
                    period9ActivityEditText.setError(X(R.string.ac_err));
                }
                if (subjectSpinner9.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) subjectSpinner9.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                if (subjectSpinner9.getSelectedItemId() != 0 && !engagement9Escaped.isEmpty() && !escapedActivity9.isEmpty()) {

                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createAddElogTable();
                    int saveCounter9 = ++saveCount9;
                    if (saveCounter9 == 1) {
                        String str = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?, ?,?,?,?,?,?,?,?,?);";
                        database.execSQL(str, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period9), String.valueOf(subjectName9), String.valueOf(subjectId9), learningEngageText9, activityText9});
                    }
                    else if (saveCounter9 >= 1) {
                        String st =
                                " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE period=?";
                        database.execSQL(st, new Object[]{String.valueOf(subjectName9), String.valueOf(subjectId9), learningEngageText9, activityText9, String.valueOf(period9)});
                    }
                    saveButton9.setEnabled(false);
                    saveButton9.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    editNine.setCursorVisible(false); period9ActivityEditText.setCursorVisible(false);
                    clearPeriod9Button.setEnabled(true);
                    clearPeriod9Button.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });
        clearPeriod9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner9.setSelection(0);
                editNine.getText().clear(); period9ActivityEditText.getText().clear();
                period9 = 9;
                clearPeriod9Button.setEnabled(false);
                clearPeriod9Button.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String st =
                        " DELETE FROM add_elog WHERE period = '" + period9 + "'";
                database.execSQL(st);
                saveCount9 = 0;
            }
        });



        saveButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The note is optional. Only the date is checked before submitting.
                noteText = noteEditText.getText().toString().trim();
                period1Number = 1;
                if (dateText.getText().toString().equalsIgnoreCase("Select date")){
                    dateText.setTextColor(Color.RED);
                    Toast.makeText(m(), "Please select date", Toast.LENGTH_SHORT).show();
                }
                else if (!dateText.getText().toString().equalsIgnoreCase("Select date")) {
                    // Only the period 1 row gets the current date and day at submit. Rows for
                    // periods 2 to 9 keep the date and day that were current when each was saved.
                    String str = " UPDATE add_elog SET  date = '" + date + "', day = '" + day + "'  WHERE period='" + period1Number + "'";
                    database.execSQL(str);
                    // An empty note writes nothing, so any note stored earlier under "elog_note"
                    // stays in place.
                    if (!noteText.isEmpty()) {
                        SharedPreferences.Editor preferencesEditor = prefs.edit();
                        preferencesEditor.putString("elog_note", noteText);
                        // commit() writes synchronously, so the note is stored before the next
                        // screen starts. apply() would return before the write finishes.
                        preferencesEditor.commit();
                    }
                    // Submit stays disabled until period 1 is saved again, because only the period
                    // 1 save enables it.
                    saveButton1.setEnabled(false);
                    saveButton1.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    // The row update and the note both happen before the preview starts.
                    Intent in = new Intent(t(), PreviewaddeLogTeacherActivity.class);
                    startActivity(in);
                }
            }
        });

        eighteenthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four lists start as null in their declarations, so they must be assigned
                // before this button is tapped.
                namesNine.clear(); namesTen.clear(); namesEleven.clear(); namesTwelve.clear();
                showPhotoChooser();
            }
        });
    }
}
