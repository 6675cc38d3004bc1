package app.dlm;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;
import java.util.ArrayList;
import app.model.ApiResponse;
import net.Call;
import net.Callback;
import net.Response;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

/**
 * lets the user pick a grade and section from the server list, remembers the pick in preferences
 * and builds the learning-area choices for the current grade level.
 */
public class AddDlmFragment extends Fragment {
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    /**
     * ids of the grade and section last picked in the spinners; both are written to preferences
     * along with their names.
     */
    int sectionId,  gradeId;
    SharedPreferences preferences;
    String elogGradeName, elogSectionName;
    /**
     * lastSavedRow is the picked section's index among the real sections, that is, the spinner row
     * minus the placeholder row.
     */
    int lastSavedRow, gradeLevel;
    Spinner gradeSpinner, sectionSpinner, period1Spinner, period4Spinner;
    ArrayList<String> learningAreaNames = new ArrayList<>();
    String selectedSubject,selectedTerm;
    ArrayList<Integer> learningAreaIds = new ArrayList<>();
    /**
     * these four lists start null and the load callbacks call clear() on them, so they must be
     * given lists before any response arrives.
     */
    ArrayList<String> gradeNames = null;
    /**
     * holds grade ids, one per gradeSpinner row, in step with gradeNames; row 0 holds 0 for the
     * placeholder.
     */
    ArrayList<Integer> elogLearningAreaIds = null;
    ArrayList<String> elogLearningAreaNames = null;
    /**
     * holds section ids in step with elogLearningAreaNames; row 0 holds 0 for the placeholder.
     */
    ArrayList<Integer> elogLearningAreaItemIds = null;
    ArrayAdapter<String> firstAdapter;
    ArrayAdapter<String> secondAdapter;
    String pendingValue;

    /**
     * fetches grades with their sections for the given year, term and grade, fills gradeSpinner,
     * and wires the grade and section spinners so that picking a section saves the choice and
     * builds the learning-area list. The request runs asynchronously, and all list and spinner
     * changes happen in the callback.
     */
    private void loadGradeSpinner(final String schoolYear, final String term, final int grade_id, final int year_id) {
        final Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).listHomeworkGradeSubjects(schoolYear, term, grade_id, year_id);
        call.enqueue(new Callback<ApiResponse>() {


            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
            {
                if (response.isSuccessful())
                {
                    ApiResponse listResult = response.body();
                    if (listResult != null) {
                        // a status other than 200 in the body leaves the lists and spinners as
                        // they were and shows no message.
                        if (listResult.getStatusCode()==200) {
                            int i;
                            // every list is emptied before refilling, so a repeat load does not
                            // stack rows from the previous response.
                            gradeNames.clear();
                            elogLearningAreaIds.clear();
                            elogLearningAreaNames.clear();
                            elogLearningAreaItemIds.clear();
                            learningAreaNames.clear();
                            learningAreaIds.clear();
                            // row 0 is a placeholder with id 0 in both lists, so spinner row n,
                            // gradeNames[n] and elogLearningAreaIds[n] stay aligned.
                            gradeNames.add(0, "Select Grade");
                            elogLearningAreaIds.add(0, 0);
                            // maps each spinner row to its index in the response list
                            final ArrayList<Integer> gradePosition = new ArrayList<Integer>();
                            gradePosition.clear();
                            // this entry is for the placeholder row. It is never used as a
                            // response index, because row 0 never reaches the section loop.
                            gradePosition.add(0);
                            for (i = 0; i < listResult.getGradeBasedSubjects().size(); i++) {
                                // grades missing a name or an id are skipped and get no row.
                                if (listResult.getGradeBasedSubjects().get(i).getGrade() != null && listResult.getGradeBasedSubjects().get(i).getGradeId() != null) {
                                   // only grade ids 13, 14 and 15 become rows, and every other
                                   // grade in the response is dropped.
                                   if ((listResult.getGradeBasedSubjects().get(i).getGradeId() == 13) || (listResult.getGradeBasedSubjects().get(i).getGradeId() == 14) || (listResult.getGradeBasedSubjects().get(i).getGradeId() == 15)) {
                                       elogLearningAreaIds.add(listResult.getGradeBasedSubjects().get(i).getGradeId());
                                       gradeNames.add(listResult.getGradeBasedSubjects().get(i).getGrade());
                                       gradePosition.add(i);
                                       // the adapter is backed by gradeNames itself. It and the
                                       // grade listener are rebuilt for each kept grade, so the
                                       // ones left bound come from the last kept grade.
                                       firstAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, gradeNames);
                                       gradeSpinner.setAdapter(firstAdapter);
                                       gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                           @Override
                                           public void onItemSelected(AdapterView<?> parent, View view, int posnGrade, long id) {
                                               // ArrayAdapter reports an item's position as its id,
                                               // so id 0 means the placeholder row was picked.
                                               if (gradeSpinner.getSelectedItemId() != 0) {
                                                   // posnGrade indexes the parallel grade lists, and
                                                   // gradePosition turns it into the index in the
                                                   // response list. For example, if only response items
                                                   // 2 and 5 pass the filter, row 1 maps to index 2 and
                                                   // row 2 maps to index 5.
                                                   gradeId = elogLearningAreaIds.get(posnGrade);
                                                   elogGradeName = gradeNames.get(posnGrade);
                                                   int j;
                                                   System.out.println("grade" + gradeId + elogGradeName + posnGrade + gradePosition.get(posnGrade));
                                                   sectionSpinner.setEnabled(true);
                                                   // the section and learning-area lists are reset,
                                                   // each with its placeholder at row 0, before the
                                                   // chosen grade's sections are added.
                                                   elogLearningAreaNames.clear();
                                                   elogLearningAreaItemIds.clear();
                                                   elogLearningAreaNames.add(0, "Select Section");
                                                   elogLearningAreaItemIds.add(0, 0);
                                                   learningAreaNames.clear();
                                                   learningAreaIds.clear();
                                                   learningAreaNames.add("Select Subject");
                                                   learningAreaIds.add(0, 0);
                                                    // the sections come from the response captured by
                                                    // this callback, so they reflect the load that set
                                                    // this listener.
                                                    for (j = 0; j < listResult.getGradeBasedSubjects().get((gradePosition.get(posnGrade).intValue())).getSectionDetails().size(); j++)
                                                    {
                                                        // sections missing a name or an id are skipped.
                                                        if (listResult.getGradeBasedSubjects().get(gradePosition.get(posnGrade)).getSectionDetails().get(j).getSection() !=null && listResult.getGradeBasedSubjects().get(gradePosition.get(posnGrade)).getSectionDetails().get(j).getSectionId() != null)
                                                        {
                                                            elogLearningAreaItemIds.add(listResult.getGradeBasedSubjects().get(gradePosition.get(posnGrade)).getSectionDetails().get(j).getSectionId());
                                                            elogLearningAreaNames.add(listResult.getGradeBasedSubjects().get(gradePosition.get(posnGrade)).getSectionDetails().get(j).getSection());
                                                            // the section adapter and its listener are rebuilt
                                                            // for each added section, and the last ones stay
                                                            // bound.
                                                            secondAdapter= new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, elogLearningAreaNames);
                                                            sectionSpinner.setAdapter(secondAdapter);
                                                            sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                                @Override
                                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                                    // id 0 is the placeholder section row.
                                                                    if (sectionSpinner.getSelectedItemId() != 0) {
                                                                        sectionId = elogLearningAreaItemIds.get(position);
                                                                        elogSectionName = elogLearningAreaNames.get(position);
                                                                        System.out.println("section" + sectionId + elogSectionName + position);
                                                                        // subtracting one drops the placeholder row, so
                                                                        // picking spinner row 3 gives 2.
                                                                        lastSavedRow = sectionSpinner.getSelectedItemPosition() - 1;
                                                                        // the pick is saved under these keys, and
                                                                        // restoreGradeSelection reads the names back to
                                                                        // preselect the rows.
                                                                        Editor ed = preferences.edit();
                                                                        ed.putString("elog_gradename", elogGradeName);
                                                                        ed.putString("elog_sectionname", elogSectionName);
                                                                        ed.putInt("elog_gradeid", gradeId);
                                                                        ed.putInt("elog_sectionid", sectionId);
                                                                        ed.apply();
                                                                        // apply starts an asynchronous write; commit then
                                                                        // writes synchronously and blocks this UI callback
                                                                        // until it finishes.
                                                                        ed.commit();
                                                                        learningAreaNames.clear();
                                                                        learningAreaIds.clear();
                                                                        int gradeId;
                                                                        // this local gradeId hides the field, so the
                                                                        // learning-area list follows gradeLevel, not the
                                                                        // grade just picked.
                                                                        gradeId=gradeLevel;
                                                                        learningAreaNames.add("Select Learning Area");
                                                                        // gradeLevel 4 gets twelve learning areas; any other
                                                                        // value gets five.
                                                                        if (gradeId == 4) {
                                                                            learningAreaNames.add("English");
                                                                            learningAreaNames.add("Maths");
                                                                            learningAreaNames.add("Rhymes");
                                                                            learningAreaNames.add("Phonics");
                                                                            learningAreaNames.add("Zumba");
                                                                            learningAreaNames.add("Drawing");
                                                                            learningAreaNames.add("Awareness");
                                                                            learningAreaNames.add("Handwriting");
                                                                            learningAreaNames.add("Story");
                                                                            learningAreaNames.add("Wellness");
                                                                            learningAreaNames.add("PET");
                                                                            learningAreaNames.add("Scrap Work");
                                                                            // ids pair with learningAreaNames row by row,
                                                                            // starting with 0 for the placeholder. Both lists
                                                                            // have 13 rows here and must keep the same length
                                                                            // and order.
                                                                            learningAreaIds.add(0);
                                                                            learningAreaIds.add(2);
                                                                            learningAreaIds.add(3);
                                                                            learningAreaIds.add(58);
                                                                            learningAreaIds.add(59);
                                                                            learningAreaIds.add(60);
                                                                            learningAreaIds.add(67);
                                                                            learningAreaIds.add(61);
                                                                            learningAreaIds.add(62);
                                                                            learningAreaIds.add(63);
                                                                            learningAreaIds.add(64);
                                                                            learningAreaIds.add(48);
                                                                            learningAreaIds.add(65);
                                                                        } else {
                                                                            learningAreaNames.add("Literacy");
                                                                            learningAreaNames.add("Numeracy");
                                                                            learningAreaNames.add("Circle time");
                                                                            learningAreaNames.add("Skill");
                                                                            learningAreaNames.add("Extended Activities");
                                                                            // six rows in each list: the placeholder plus five
                                                                            // learning areas, paired by row.
                                                                            learningAreaIds.add(0);
                                                                            learningAreaIds.add(22);
                                                                            learningAreaIds.add(25);
                                                                            learningAreaIds.add(82);
                                                                            learningAreaIds.add(79);
                                                                            learningAreaIds.add(73);
                                                                        }
                                                                        // a new helper is made on every section pick, and
                                                                        // these calls run only after both learning-area
                                                                        // lists are filled.
                                                                        dbHelper = new DatabaseHelper(getActivity());
                                                                        openDatabase();
                                                                        createTable();
                                                                        loadSubjects();
                                                                    } else {
                                                                        // placeholder section row: period1Spinner is rebound
                                                                        // to learningAreaNames with a "Select Subject" row
                                                                        // added.
                                                                        learningAreaNames.add("Select Subject");
                                                                        learningAreaIds.add(0, 0);
                                                                        ArrayAdapter<String> commonAdapter = new ArrayAdapter<String>(t(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
                                                                        period1Spinner.setAdapter(commonAdapter);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onNothingSelected(AdapterView<?> parent) {

                                                                }
                                                            });
                                                        }
                                                    }
                                               }
                                               else {
                                                   // placeholder row selected: reset and disable the section spinner
                                                   elogLearningAreaNames.add(0, "Select Section");
                                                   elogLearningAreaItemIds.add(0, 0);
                                                   secondAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, elogLearningAreaNames);
                                                   sectionSpinner.setAdapter(secondAdapter);
                                                   sectionSpinner.setEnabled(false);
                                                   // period1Spinner is rebound to the learning-area
                                                   // list with a "Select Subject" row added.
                                                   learningAreaNames.add("Select Subject");
                                                   learningAreaIds.add(0, 0);
                                                   ArrayAdapter<String> commonAdapter = new ArrayAdapter<String>(t(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
                                                   period1Spinner.setAdapter(commonAdapter);
                                               }
                                           }

                                           @Override
                                           public void onNothingSelected(AdapterView<?> parent) {

                                           }
                                       });
                                   }
                                }
                            }
                        }
                    } else if (getActivity() == null) {
                        // the fragment is detached, so there is no context for a toast.
                        return;
                    } else {
                        // a successful response with no body shows no_data_found.
                        Toast.makeText(getActivity(), getActivity().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    ApiResponse listResult = response.body();
                    // for 400, 401 and 204 the error body is read for a message. Any other failing
                    // code shows server_error, and only when the body is null.
                    if(response.code()==400 || response.code()==401 || response.code()==204)
                    {
                        try {
                            if (getActivity() != null) {
                                // expects a JSON object with a "status" string. An unparsable body
                                // or a missing key throws, and the catch shows server_error
                                // instead.
                                JSONObject obj = new JSONObject(response.errorBody().string());
                                Toast.makeText(getActivity(), obj.getString("status"), Toast.LENGTH_LONG).show();
                            } else {
                                return;
                            }
                        } catch (Exception e) {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                            } else {
                                return;
                            }
                        }
                    } else if(listResult==null)
                    {
                        if(getActivity() != null)
                        {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }else{
                            return;
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                // when the device is online the failure is reported as a server error; otherwise
                // it is reported as lost connectivity.
                if(ConnectivityReceiver.isConnected())
                {
                    call.cancel();
                    if(getActivity() != null)
                    {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }else{
                        return;
                    }
                }else
                {
                    if(getActivity() != null)
                    {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.internet_disconnected), Toast.LENGTH_SHORT).show();
                    }else{
                        return;
                    }
                }
            }
        });
    }

    /**
     * sends the same request and builds the same grade and section lists as loadGradeSpinner, but
     * preselects the grade and section names saved in preferences. Its section listener only saves
     * the pick and does not build the learning-area list.
     */
    private void restoreGradeSelection(final String schoolYear, final String term, final int grade_id, final int year_id) {
        final Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).listHomeworkGradeSubjects(schoolYear, term, grade_id, year_id);
        call.enqueue(new Callback<ApiResponse>() {


            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
            {
                if (response.isSuccessful())
                {
                    ApiResponse listResult = response.body();
                    if (listResult != null) {
                        if (listResult.getStatusCode()==200) {
                            int i;
                            // unlike loadGradeSpinner, this leaves the learning-area lists
                            // untouched.
                            gradeNames.clear();
                            elogLearningAreaIds.clear();
                            elogLearningAreaNames.clear();
                            elogLearningAreaItemIds.clear();
                            gradeNames.add(0, "Select Grade");
                            elogLearningAreaIds.add(0, 0);
                            // maps each spinner row to its index in the response list
                            final ArrayList<Integer> gradePosition = new ArrayList<Integer>();
                            gradePosition.clear();
                            gradePosition.add(0);
                            for (i = 0; i < listResult.getGradeBasedSubjects().size(); i++) {
                                if (listResult.getGradeBasedSubjects().get(i).getGrade() != null && listResult.getGradeBasedSubjects().get(i).getGradeId() != null) {
                                    if ((listResult.getGradeBasedSubjects().get(i).getGradeId() == 13) || (listResult.getGradeBasedSubjects().get(i).getGradeId() == 14) || (listResult.getGradeBasedSubjects().get(i).getGradeId() == 15)) {
                                        elogLearningAreaIds.add(listResult.getGradeBasedSubjects().get(i).getGradeId());
                                        gradeNames.add(listResult.getGradeBasedSubjects().get(i).getGrade());
                                        gradePosition.add(i);
                                        firstAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, gradeNames);
                                        gradeSpinner.setAdapter(firstAdapter);
                                        // preselect the grade saved earlier
                                        int position=firstAdapter.getPosition(preferences.getString("elog_gradename", ""));
                                        // position is -1 when the saved name is not among the rows
                                        // added so far. Each pass of the loop repeats the lookup
                                        // as rows are added.
                                        gradeSpinner.setSelection(position);
                                        gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int posnGrade, long id) {
                                                if (gradeSpinner.getSelectedItemId() != 0) {
                                                    gradeId = elogLearningAreaIds.get(posnGrade);
                                                    elogGradeName = gradeNames.get(posnGrade);
                                                    int j;
                                                    System.out.println("grade" + gradeId + elogGradeName + posnGrade + gradePosition.get(posnGrade));
                                                    sectionSpinner.setEnabled(true);
                                                    elogLearningAreaNames.clear();
                                                    elogLearningAreaItemIds.clear();
                                                    elogLearningAreaNames.add(0, "Select Section");
                                                    elogLearningAreaItemIds.add(0, 0);
                                                    for (j = 0; j < listResult.getGradeBasedSubjects().get((gradePosition.get(posnGrade).intValue())).getSectionDetails().size(); j++) {
                                                        if (listResult.getGradeBasedSubjects().get(gradePosition.get(posnGrade)).getSectionDetails().get(j).getSection() != null && listResult.getGradeBasedSubjects().get(gradePosition.get(posnGrade)).getSectionDetails().get(j).getSectionId() != null) {
                                                            elogLearningAreaItemIds.add(listResult.getGradeBasedSubjects().get(gradePosition.get(posnGrade)).getSectionDetails().get(j).getSectionId());
                                                            elogLearningAreaNames.add(listResult.getGradeBasedSubjects().get(gradePosition.get(posnGrade)).getSectionDetails().get(j).getSection());
                                                            secondAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, elogLearningAreaNames);
                                                            sectionSpinner.setAdapter(secondAdapter);
                                                            // preselect the section saved earlier
                                                            int position=secondAdapter.getPosition(preferences.getString("elog_sectionname", ""));
                                                            // the saved section name is looked up among the
                                                            // current grade's rows only, giving -1 when it is
                                                            // not there.
                                                            sectionSpinner.setSelection(position);
                                                            sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                                @Override
                                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                                    // this listener only stores the pick; it does not
                                                                    // rebuild learning areas or open the database.
                                                                    if (sectionSpinner.getSelectedItemId() != 0) {
                                                                        sectionId = elogLearningAreaItemIds.get(position);
                                                                        elogSectionName = elogLearningAreaNames.get(position);
                                                                        System.out.println("section" + sectionId + elogSectionName + position);
                                                                        // minus one drops the placeholder row, as in
                                                                        // loadGradeSpinner.
                                                                        lastSavedRow = sectionSpinner.getSelectedItemPosition() - 1;
                                                                        Editor ed = preferences.edit();
                                                                        ed.putString("elog_gradename", elogGradeName);
                                                                        ed.putString("elog_sectionname", elogSectionName);
                                                                        ed.putInt("elog_gradeid", gradeId);
                                                                        ed.putInt("elog_sectionid", sectionId);
                                                                        ed.apply();
                                                                        ed.commit();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onNothingSelected(AdapterView<?> parent) {

                                                                }
                                                            });
                                                        }

                                                    }
                                                } else {
                                                    // placeholder row selected: reset and disable the section spinner
                                                    elogLearningAreaNames.add(0, "Select Section");
                                                    elogLearningAreaItemIds.add(0, 0);
                                                    secondAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, elogLearningAreaNames);
                                                    sectionSpinner.setAdapter(secondAdapter);
                                                    sectionSpinner.setEnabled(false);
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {

                                            }
                                        });
                                    }
                                }
                            }
                        }
                    } else if (getActivity() == null) {
                        return;
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    ApiResponse listResult = response.body();
                    // same error handling as loadGradeSpinner: 400, 401 and 204 are read for a
                    // "status" message.
                    if(response.code()==400 || response.code()==401    || response.code()==204)
                    {
                        try {
                            if (getActivity() != null) {
                                JSONObject obj = new JSONObject(response.errorBody().string());
                                Toast.makeText(getActivity(), obj.getString("status"), Toast.LENGTH_LONG).show();
                            } else {
                                return;
                            }
                        } catch (Exception e) {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                            } else {
                                return;
                            }
                        }
                    }
                    else if(listResult==null)
                    {
                        if(getActivity() != null)
                        {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }else{
                            return;
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                // same as loadGradeSpinner: online means a server error, offline means lost
                // connectivity.
                if(ConnectivityReceiver.isConnected())
                {
                    call.cancel();
                    if(getActivity() != null)
                    {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }else{
                        return;
                    }
                }else
                {
                    if(getActivity() != null)
                    {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.internet_disconnected), Toast.LENGTH_SHORT).show();
                    }else{
                        return;
                    }
                }
            }
        });
    }
}
