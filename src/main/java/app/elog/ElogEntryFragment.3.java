package app.elog;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;
import app.model.ApiResponse;
import java.util.ArrayList;
import net.Call;
import net.Callback;
import net.Response;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

/**
 * Fragment with the grade, section and subject spinners. The chosen grade and section are also
 * written to SharedPreferences.
 */
public class ElogEntryFragment extends Fragment {
    DatabaseHelper dbHelper;

    /**
     * gradeNames, sectionNames and their id lists start as null. They must be assigned before a
     * successful response arrives, because onResponse calls clear() on them first thing.
     */
    ArrayList<String> gradeNames = null, sectionNames = null, subjectNames = new ArrayList<>();
    /**
     * Each id list runs parallel to the name list on the line above, so index n in both describes
     * one entry. Index 0 is filled with a placeholder whose id is 0.
     */
    ArrayList<Integer> gradeIds = null, sectionIds = null, subjectIds = new ArrayList<>();
    EditText period8ActivityEditText;

    Spinner gradeSpinner, sectionSpinner, subjectSpinner1;
    TextView labelFive;
    /**
     * gradeIndex is the chosen grade's position in the response list, one less than its spinner
     * position.
     */
    int gradeId, sectionId, gradeIndex;
    int subjectId7, subjectId8;
    /**
     * Only the values 2 and 3 make the section listener fill the subject lists from the fixed
     * tables.
     */
    int countFifteen;
    int positionEleven;  // Section index
    String gradeName2, sectionName;
    String inputText, inputNote;
    ArrayAdapter<String> gradeAdapter, sectionAdapter;
    SharedPreferences prefs;

    /**
     * Loads the grades with their sections and wires the grade, section and subject spinners.
     */
    private void loadGrades(String schoolId, String session, int userId, int roleId) {
        // The response is handled in the callback passed to enqueue below, and the spinners change
        // only there.
        Call<ApiResponse> call = ApiClientFactory.createApiService()
                .create(ApiService.class)
                .listHomeworkGradeSubjects( schoolId, session,
                        userId,roleId );

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // On failure, the connectivity state picks the message: server_error while
                // connected, internet_disconnected otherwise.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    // The callback can arrive after the fragment has left its activity. Each Toast
                    // needs the activity as its context, so it is guarded by this null check.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse data = response.body();
                    if (data != null) {
                        // Even with HTTP success, the body must carry status code 200 before any
                        // list is touched.
                        if ( data.getStatusCode() == 200 ) {
                            //Set array list data
                            gradeNames.clear();
                            gradeIds.clear();
                            sectionNames.clear();
                            sectionIds.clear();
                            subjectNames.clear();
                            subjectIds.clear();
                            // Index 0 of the grade lists is the placeholder, which matches the
                            // id-0 test in the grade listener.
                            gradeNames .add( 0, "Select Grade" );
                            gradeIds .add( 0, 0 );
                            for ( int i = 0; i < data.getGradeBasedSubjects().size(); i++) {
                                // Grades with a null name or null id are left out, which keeps
                                // gradeNames and gradeIds the same length.
                                if (data.getGradeBasedSubjects().get(i).getGrade() != null && data.getGradeBasedSubjects().get(i).getGradeId() != null) {
                                    gradeIds.add(data.getGradeBasedSubjects().get(i).getGradeId());
                                    gradeNames.add(data.getGradeBasedSubjects().get(i).getGrade());
                                    // The adapter and listener are set again for every grade that
                                    // is kept. The spinner uses whatever was assigned last.
                                    gradeAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_textview_viewhomework_admin, gradeNames);
                                    gradeSpinner.setAdapter(gradeAdapter);
                                    gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // ArrayAdapter reports an item's position as its id,
                                            // so a selected id of 0 means the "Select Grade"
                                            // placeholder is showing.
                                            if (gradeSpinner.getSelectedItemId() != 0) {
                                                gradeId = gradeIds.get(position);
                                                gradeName2 = gradeNames.get(position);
                                                System.out.println("grade" + gradeId+gradeName2+position);

                                                // Spinner position 0 is the "Select Grade"
                                                // placeholder, so position - 1 is used as the index
                                                // into getGradeBasedSubjects(). For example, spinner
                                                // position 3 reads entry 2. The spinner and the
                                                // response stay aligned only while no earlier entry
                                                // was skipped by the null check in the outer loop.
                                                gradeIndex = gradeSpinner.getSelectedItemPosition() - 1;
                                                sectionSpinner.setEnabled(true);
                                                // The section and subject lists are rebuilt for the
                                                // newly picked grade. Each one starts with its
                                                // placeholder at index 0 with id 0.
                                                sectionNames.clear();
                                                sectionIds.clear();

                                                sectionNames.add(0, "Select Section");
                                                sectionIds.add(0, 0);

                                                subjectNames.clear();
                                                subjectIds.clear();

                                                subjectNames.add("Select Subject");
                                                subjectIds.add(0, 0);
                                                // Sections are read from the entry at gradeIndex in
                                                // the response this listener captured. Entries with
                                                // a null name or null id are skipped, so
                                                // sectionNames and sectionIds keep the same length.
                                                for (int i = 0; i < data.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().size(); i++) {
                                                    if (data.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(i).getSection() != null && data.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(i).getSectionId() != null) {
                                                        sectionIds.add(data.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(i).getSectionId());
                                                        sectionNames.add(data.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(i).getSection());

                                                        sectionAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_textview_viewhomework_admin, sectionNames);
                                                        sectionSpinner.setAdapter(sectionAdapter);

                                                        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                            @Override
                                                            public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                                                                // As with grades, id 0 here is the "Select Section"
                                                                // placeholder.
                                                                if (sectionSpinner.getSelectedItemId() != 0) {
                                                                    sectionId = sectionIds.get(position1);
                                                                    sectionName = sectionNames.get(position1);
                                                                    System.out.println("section" + sectionId+sectionName+position1);

                                                                    // This subtracts the placeholder from the section
                                                                    // position, so spinner position 2 gives 1.
                                                                    positionEleven = sectionSpinner.getSelectedItemPosition() - 1;
                                                                    // The chosen grade name, section name and their ids
                                                                    // are stored under the "elog_" keys each time a real
                                                                    // section is picked. apply() queues the write in the
                                                                    // background, and commit() then writes the same
                                                                    // edits synchronously.
                                                                    SharedPreferences.Editor editor = prefs.edit();
                                                                    editor.putString("elog_gradename", gradeName2);
                                                                    editor.putString("elog_sectionname", sectionName);
                                                                    editor.putInt("elog_gradeid", gradeId);
                                                                    editor.putInt("elog_sectionid", sectionId);
                                                                    editor.apply();
                                                                    editor.commit();

                                                                    // Reset subject names and IDs
                                                                    subjectNames.clear();
                                                                    subjectIds.clear();

                                                                    // Only countFifteen values 2 and 3 build a subject
                                                                    // list here. For any other value, subjectNames and
                                                                    // subjectIds are still empty from the clear above
                                                                    // when loadSubjects runs.
                                                                    if (countFifteen == 3|| countFifteen ==2 ) {
                                                                        // The grade is matched by its display name, ignoring
                                                                        // case. Any name other than "1" to "10" falls
                                                                        // through to the full list in the last branch.
                                                                        if ( gradeName2.equalsIgnoreCase("1") || gradeName2.equalsIgnoreCase("2")) {
                                                                            subjectNames.add("Select Subject");
                                                                            subjectNames.add("2nd L Tamil");
                                                                            subjectNames.add("English");
                                                                            subjectNames.add("EVS");
                                                                            subjectNames.add("Maths");
                                                                            subjectNames.add("2nd L Hindi");
                                                                            subjectNames.add("Computer Science");
                                                                            subjectNames.add("PET");
                                                                            subjectNames.add("Yoga");
                                                                            subjectNames.add("Karate");
                                                                            subjectNames.add("Music");
                                                                            subjectNames.add("Dance");
                                                                            subjectNames.add("Art & Craft");
                                                                            subjectNames.add("Library");
                                                                            subjectNames.add("CCA/GPS");
                                                                            subjectNames.add("Aerobics/Zumba");

                                                                            // Ids are added in the same order as the names
                                                                            // above, so the n-th name pairs with the n-th id.
                                                                            // Here "EVS" at index 3 pairs with id 5, and "Maths"
                                                                            // at index 4 pairs with id 3. Reordering one block
                                                                            // without the other shifts every later pairing.
                                                                            subjectIds.add(0);
                                                                            subjectIds.add(1);
                                                                            subjectIds.add(2);
                                                                            subjectIds.add(5);
                                                                            subjectIds.add(3);
                                                                            subjectIds.add(7);
                                                                            subjectIds.add(11);
                                                                            subjectIds.add(48);
                                                                            subjectIds.add(49);
                                                                            subjectIds.add(50);
                                                                            subjectIds.add(38);
                                                                            subjectIds.add(37);
                                                                            subjectIds.add(44);
                                                                            subjectIds.add(39);
                                                                            subjectIds.add(51);
                                                                            subjectIds.add(52);
                                                                        } else if (gradeName2.equalsIgnoreCase("3") ||
                                                                                gradeName2.equalsIgnoreCase("4")
                                                                                || gradeName2.equalsIgnoreCase("5")) {
                                                                            subjectNames.add("Select Subject");
                                                                            subjectNames.add("2nd L Tamil");
                                                                            subjectNames.add("English");
                                                                            subjectNames.add("Maths");
                                                                            subjectNames.add("2nd L Hindi");
                                                                            subjectNames.add("Science");
                                                                            subjectNames.add("Social");
                                                                            subjectNames.add("Computer Science");
                                                                            subjectNames.add("PET");
                                                                            subjectNames.add("Yoga");
                                                                            subjectNames.add("Karate");
                                                                            subjectNames.add("Music");
                                                                            subjectNames.add("Dance");
                                                                            subjectNames.add("Art & Craft");
                                                                            subjectNames.add("Library");
                                                                            subjectNames.add("CCA/GPS");
                                                                            subjectNames.add("Aerobics/Zumba");
                                                                            subjectNames.add("3rd Lang Tamil");
                                                                            subjectNames.add("3rd Lang Hindi");

                                                                            // Both sides hold 19 entries. "Maths" at index 3
                                                                            // pairs with id 3, and "2nd L Hindi" at index 4
                                                                            // pairs with id 7.
                                                                            subjectIds.add(0);
                                                                            subjectIds.add(1);
                                                                            subjectIds.add(2);
                                                                            subjectIds.add(3);
                                                                            subjectIds.add(7);
                                                                            subjectIds.add(4);
                                                                            subjectIds.add(6);
                                                                            subjectIds.add(11);
                                                                            subjectIds.add(48);
                                                                            subjectIds.add(49);
                                                                            subjectIds.add(50);
                                                                            subjectIds.add(38);
                                                                            subjectIds.add(37);
                                                                            subjectIds.add(44);
                                                                            subjectIds.add(39);
                                                                            subjectIds.add(51);
                                                                            subjectIds.add(52);
                                                                            subjectIds.add(56);
                                                                            subjectIds.add(57);
                                                                        }else if (gradeName2.equalsIgnoreCase("6")|| gradeName2.equalsIgnoreCase("7") || gradeName2.equalsIgnoreCase("8")) {
                                                                            // Add subjects for grade 6, 7, 8
                                                                            subjectNames.add("Select Subject");
                                                                            subjectNames.add("2nd L Tamil");
                                                                            subjectNames.add("English");
                                                                            subjectNames.add("Maths");
                                                                            subjectNames.add("2nd L Hindi");
                                                                            subjectNames.add("Science");
                                                                            subjectNames.add("Social");
                                                                            subjectNames.add("2nd Lang French");
                                                                            subjectNames.add("Computer Science");
                                                                            subjectNames.add("PET");
                                                                            subjectNames.add("Yoga");
                                                                            subjectNames.add("Karate");
                                                                            subjectNames.add("Music");
                                                                            subjectNames.add("Dance");
                                                                            subjectNames.add("Art & Craft");
                                                                            subjectNames.add("Library");
                                                                            subjectNames.add("CCA/GPS");
                                                                            subjectNames.add("Aerobics/Zumba");
                                                                            subjectNames.add("3rd Lang Tamil");
                                                                            subjectNames.add("3rd Lang Hindi");
                                                                            subjectNames.add("IIT Physics");
                                                                            subjectNames.add("IIT Chemistry");
                                                                            subjectNames.add("IIT Maths");

                                                                            // Compared with grades 3 to 5, this adds "2nd Lang
                                                                            // French" (id 18) after "Social" and the three IIT
                                                                            // subjects (ids 53, 54, 55) at the end. Both sides
                                                                            // hold 23 entries.
                                                                            subjectIds.add(0);
                                                                            subjectIds.add(1);
                                                                            subjectIds.add(2);
                                                                            subjectIds.add(3);
                                                                            subjectIds.add(7);
                                                                            subjectIds.add(4);
                                                                            subjectIds.add(6);
                                                                            subjectIds.add(18);
                                                                            subjectIds.add(11);
                                                                            subjectIds.add(48);
                                                                            subjectIds.add(49);
                                                                            subjectIds.add(50);
                                                                            subjectIds.add(38);
                                                                            subjectIds.add(37);
                                                                            subjectIds.add(44);
                                                                            subjectIds.add(39);
                                                                            subjectIds.add(51);
                                                                            subjectIds.add(52);
                                                                            subjectIds.add(56);
                                                                            subjectIds.add(57);
                                                                            subjectIds.add(53);
                                                                            subjectIds.add(54);
                                                                            subjectIds.add(55);
                                                                        }
                                                                        else if (gradeName2.equalsIgnoreCase("9") || gradeName2.equalsIgnoreCase("10")) {
                                                                            subjectNames.add("Select Subject");
                                                                            subjectNames.add("2nd L Tamil");
                                                                            subjectNames.add("English");
                                                                            subjectNames.add("Maths");
                                                                            subjectNames.add("2nd L Hindi");
                                                                            subjectNames.add("Science");
                                                                            subjectNames.add("Social");
                                                                            subjectNames.add("2nd Lang French");
                                                                            subjectNames.add("Computer Science");
                                                                            subjectNames.add("PET");
                                                                            subjectNames.add("Yoga");
                                                                            subjectNames.add("Karate");
                                                                            subjectNames.add("Music");
                                                                            subjectNames.add("Dance");
                                                                            subjectNames.add("Library");
                                                                            subjectNames.add("CCA/GPS");
                                                                            subjectNames.add("Aerobics/Zumba");
                                                                            subjectNames.add("3rd Lang Tamil");
                                                                            subjectNames.add("3rd Lang Hindi");
                                                                            subjectNames.add("IIT Physics");
                                                                            subjectNames.add("IIT Chemistry");
                                                                            subjectNames.add("IIT Maths");

                                                                            // This block has no "Art & Craft", so id 44 is left
                                                                            // out as well. Both sides hold 22 entries.
                                                                            subjectIds.add(0);
                                                                            subjectIds.add(1);
                                                                            subjectIds.add(2);
                                                                            subjectIds.add(3);
                                                                            subjectIds.add(7);
                                                                            subjectIds.add(4);
                                                                            subjectIds.add(6);
                                                                            subjectIds.add(18);
                                                                            subjectIds.add(11);
                                                                            subjectIds.add(48);
                                                                            subjectIds.add(49);
                                                                            subjectIds.add(50);
                                                                            subjectIds.add(38);
                                                                            subjectIds.add(37);
                                                                            subjectIds.add(39);
                                                                            subjectIds.add(51);
                                                                            subjectIds.add(52);
                                                                            subjectIds.add(56);
                                                                            subjectIds.add(57);
                                                                            subjectIds.add(53);
                                                                            subjectIds.add(54);
                                                                            subjectIds.add(55);
                                                                        } else {
                                                                            // Any other grade gets the full subject list
                                                                            subjectNames.add("Select Subject");
                                                                            subjectNames.add("2nd L Tamil");
                                                                            subjectNames.add("English");
                                                                            subjectNames.add("Maths");
                                                                            subjectNames.add("Science");
                                                                            subjectNames.add("EVS");
                                                                            subjectNames.add("Social");
                                                                            subjectNames.add("2nd L Hindi");
                                                                            subjectNames.add("Chemistry");
                                                                            subjectNames.add("Biology");
                                                                            subjectNames.add("Physics");
                                                                            subjectNames.add("Computer Science");
                                                                            subjectNames.add("Informatics Practices");
                                                                            subjectNames.add("Economics");
                                                                            subjectNames.add("Accounts");
                                                                            subjectNames.add("Business Studies");
                                                                            subjectNames.add("Commerce");
                                                                            subjectNames.add("Business Maths");
                                                                            subjectNames.add("2nd Lang French");
                                                                            subjectNames.add("PET");
                                                                            subjectNames.add("Yoga");
                                                                            subjectNames.add("Karate");
                                                                            subjectNames.add("Music");
                                                                            subjectNames.add("Dance");
                                                                            subjectNames.add("Art & Craft");
                                                                            subjectNames.add("Library");
                                                                            subjectNames.add("CCA/GPS");
                                                                            subjectNames.add("Aerobics/Zumba");
                                                                            subjectNames.add("3rd Lang Tamil");
                                                                            subjectNames.add("3rd Lang Hindi");
                                                                            subjectNames.add("IIT Physics");
                                                                            subjectNames.add("IIT Chemistry");
                                                                            subjectNames.add("IIT Maths");

                                                                            // In this list, ids 0 to 18 follow the names one to
                                                                            // one. Each subject keeps the id it has in the grade
                                                                            // blocks above, for example "Maths" 3, "2nd L Hindi"
                                                                            // 7, "Computer Science" 11 and "2nd Lang French" 18.
                                                                            subjectIds.add(0);
                                                                            subjectIds.add(1);
                                                                            subjectIds.add(2);
                                                                            subjectIds.add(3);
                                                                            subjectIds.add(4);
                                                                            subjectIds.add(5);
                                                                            subjectIds.add(6);
                                                                            subjectIds.add(7);
                                                                            subjectIds.add(8);
                                                                            subjectIds.add(9);
                                                                            subjectIds.add(10);
                                                                            subjectIds.add(11);
                                                                            subjectIds.add(12);
                                                                            subjectIds.add(13);
                                                                            subjectIds.add(14);
                                                                            subjectIds.add(15);
                                                                            subjectIds.add(16);
                                                                            subjectIds.add(17);
                                                                            subjectIds.add(18);
                                                                            subjectIds.add(48);
                                                                            subjectIds.add(49);
                                                                            subjectIds.add(50);
                                                                            subjectIds.add(38);
                                                                            subjectIds.add(37);
                                                                            subjectIds.add(44);
                                                                            subjectIds.add(39);
                                                                            subjectIds.add(51);
                                                                            subjectIds.add(52);
                                                                            subjectIds.add(56);
                                                                            subjectIds.add(57);
                                                                            subjectIds.add(53);
                                                                            subjectIds.add(54);
                                                                            subjectIds.add(55);
                                                                        }
                                                                    }


                                                                    // A new DatabaseHelper is created on every real
                                                                    // section pick. The three calls that follow run in
                                                                    // this order, and only after the subject lists above
                                                                    // have been rebuilt.
                                                                    dbHelper = new DatabaseHelper(getActivity());
                                                                    openDatabase();
                                                                    createAddElogTable();
                                                                    loadSubjects();
                                                                } else {
                                                                    // The section placeholder is showing, so the subject
                                                                    // spinner gets a fresh adapter over subjectNames
                                                                    // with a "Select Subject" entry added.
                                                                    subjectNames.add("Select Subject");
                                                                    subjectIds.add(0, 0);

                                                                    ArrayAdapter<String> subjectAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
                                                                    subjectSpinner1.setAdapter(subjectAdapter);
                                                                }
                                                            }

                                                            @Override
                                                            public void onNothingSelected(AdapterView<?> parent) {

                                                            }
                                                        });
                                                    }
                                                }
                                            }else {
                                                // If no grade is selected, reset section spinner
                                                sectionNames.add(0, "Select Section");
                                                sectionIds.add(0, 0);

                                                sectionAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_textview_viewhomework_admin, sectionNames);
                                                sectionSpinner.setAdapter(sectionAdapter);
                                                // The section spinner stays disabled until a real
                                                // grade is picked, at which point the grade listener
                                                // enables it again.
                                                sectionSpinner.setEnabled(false);

                                                subjectNames.add("Select Subject");
                                                subjectIds.add(0, 0);
                                                // Create the adapter and set it to the Spinner
                                                ArrayAdapter<String> subjectAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
                                                subjectSpinner1.setAdapter(subjectAdapter);
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                }
                            }
                        }
                        // Reached for any non-null body, so a body status other than 200 ends here
                        // without a message.
                        return;
                    } else {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    try {
                        if (getActivity() == null) {
                            return;
                        }
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any other unsuccessful code shows server_error only when there is no body.
                    if (response.body() != null || getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
