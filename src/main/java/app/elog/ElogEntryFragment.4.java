package app.elog;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import java.util.ArrayList;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ElogEntryFragment extends Fragment {
    Spinner gradeSpinner, sectionSpinner;

    TextView labelFive;

    int gradeId, sectionId;

    String escapedActivity5, gradeName2, sectionName;

    ArrayList<String> gradeNames = null;

    ArrayList<Integer> gradeIds = null;

    ArrayList<String> sectionNames = null;

    ArrayList<Integer> sectionIds = null;

    SharedPreferences prefs;

    ArrayAdapter<String> gradeAdapter, sectionAdapter;

    int gradeIndex, positionEleven;

    // loads the grades and their sections into the grade and section spinners
    private void loadGradesAndSections(String schoolName, String sessionKey, int fkAcacalYrId, int fkClassTeacId) {
        ApiService downloadService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = downloadService.listHomeworkGradeSubjects(schoolName, sessionKey, fkAcacalYrId, fkClassTeacId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A failure with a live connection is reported as a server error, and one without
                // a connection as disconnected.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    // The callback can arrive after the fragment has left its activity. In that
                    // case there is no context for a toast and nothing is shown.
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
                // Only 2xx replies reach this branch. The body's own status code is checked
                // separately below.
                if (response.isSuccessful()) {
                    ApiResponse uploadGrade = response.body();
                    if (uploadGrade != null) {
                        // The status code inside the body, not the HTTP code, decides whether the
                        // spinners are filled.
                        if (uploadGrade.getStatusCode() == 200) {
                            // Lists are cleared before refilling so a repeated load does not
                            // append duplicates. They must already be assigned by the time this
                            // callback runs.
                            gradeNames.clear();
                            gradeIds.clear();
                            sectionNames.clear();
                            sectionIds.clear();
                            // Index 0 holds a placeholder with id 0, so spinner positions run one
                            // ahead of the response list. Spinner position 3 is response entry 2.
                            gradeNames.add(0, "Select Grade");
                            gradeIds.add(0, 0);
                            for (int rv = 0; rv < uploadGrade.getGradeBasedSubjects().size(); rv++) {

                                // Entries missing a name or an id are skipped, so gradeIds and
                                // gradeNames always grow together and stay index-aligned.
                                if (uploadGrade.getGradeBasedSubjects().get(rv).getGrade() != null
                                        && uploadGrade.getGradeBasedSubjects().get(rv).getGradeId() != null) {
                                    gradeIds.add(uploadGrade.getGradeBasedSubjects().get(rv).getGradeId());

                                    gradeNames.add(uploadGrade.getGradeBasedSubjects().get(rv).getGrade());

                                    // The adapter wraps gradeNames itself rather than a copy, so
                                    // later changes to that list show through it.
                                    gradeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin,
                                            gradeNames);
                                    gradeSpinner.setAdapter(gradeAdapter);


                                    // Restores the grade saved by the section listener below. An
                                    // empty default matches no entry, so getPosition returns -1.
                                    int spinnerPosition = gradeAdapter.getPosition(prefs.getString("elog_gradename", ""));
                                    gradeSpinner.setSelection(spinnerPosition);

                                    gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // ArrayAdapter reports an item's position as its id,
                                            // so an id of 0 means the placeholder row is selected.
                                            long itemId = gradeSpinner.getSelectedItemId();
                                            if (itemId != 0) {
                                                gradeId = gradeIds.get(position);
                                                gradeName2 = gradeNames.get(position);
                                                System.out.println("grade" + gradeId + gradeName2 + position);
                                                // Subtracts one to skip the placeholder and index
                                                // into the response list. Spinner position 2 gives
                                                // response entry 1.
                                                gradeIndex = gradeSpinner.getSelectedItemPosition() - 1;

                                                // The section spinner is usable only while a real
                                                // grade is selected. The else branch below disables
                                                // it again.
                                                sectionSpinner.setEnabled(true);
                                                // The section lists are rebuilt from the chosen
                                                // grade each time it changes, starting again with
                                                // the placeholder at index 0.
                                                sectionNames.clear();
                                                sectionIds.clear();

                                                sectionNames.add(0, "Select Section");
                                                sectionIds.add(0, 0);
                                                for (int sv = 0; sv < uploadGrade.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().size(); sv++) {

                                                    // Sections missing a name or an id are skipped,
                                                    // keeping sectionIds and sectionNames aligned by
                                                    // position.
                                                    if (uploadGrade.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(sv).getSection() != null
                                                            && uploadGrade.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(sv).getSectionId() != null) {

                                                        sectionIds.add(uploadGrade.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(sv).getSectionId());
                                                        sectionNames.add(uploadGrade.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(sv).getSection());

                                                        sectionAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin,
                                                                sectionNames);
                                                        sectionSpinner.setAdapter(sectionAdapter);

                                                        // restore the saved section selection

                                                        int spinnerPositionEleven = sectionAdapter.getPosition(prefs.getString("elog_sectionname", ""));
                                                        sectionSpinner.setSelection(spinnerPositionEleven);

                                                        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                            @Override
                                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                                                long selSubId = sectionSpinner.getSelectedItemId();
                                                                // As with grades, an id of 0 is the placeholder row
                                                                // and nothing is stored for it.
                                                                if (selSubId != 0) {
                                                                    sectionId = sectionIds.get(position);
                                                                    sectionName = sectionNames.get(position);
                                                                    System.out.println("section" + sectionId + sectionName + position);
                                                                    positionEleven = sectionSpinner.getSelectedItemPosition() - 1;

                                                                    // Grade and section are saved together under the
                                                                    // keys read back when the spinners are filled. The
                                                                    // next load then reselects both.
                                                                    SharedPreferences.Editor e = prefs.edit();
                                                                    e.putString("elog_gradename", gradeName2);
                                                                    e.putString("elog_sectionname", sectionName);
                                                                    e.putInt("elog_gradeid", gradeId);
                                                                    e.putInt("elog_sectionid", sectionId);
                                                                    e.apply();
                                                                    e.commit();
                                                                }
                                                            }

                                                            @Override
                                                            public void onNothingSelected(AdapterView<?> parent) {

                                                            }
                                                        });

                                                    }
                                                }
                                            } else {
                                                sectionNames.add(0, "Select Section");
                                                sectionIds.add(0, 0);
                                                sectionAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin,
                                                        sectionNames);
                                                sectionSpinner.setAdapter(sectionAdapter);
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
                        } else {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();


                        }
                    } catch (Exception e) {

                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ApiResponse downloadResult = (ApiResponse) response.body();

                    if (downloadResult != null) {
                    } else {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
