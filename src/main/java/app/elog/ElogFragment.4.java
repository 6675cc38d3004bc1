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

public class ElogFragment extends Fragment {
    TextView periodText6;
    Spinner gradeSpinner2,sectionSpinner;
    String gradeName2,sectionName,sectionID1;
    /**
     * The name and id lists run in parallel: the name at index i belongs to the id at index i.
     * They start as null and must be created before fetchGrades runs, because the callback clears
     * them.
     */
    ArrayList<String> gradeName=null;
    ArrayList<Integer> gradeId1=null;
    ArrayList<String> sectionname1=null;
    ArrayList<Integer> sectionid1=null;
    ArrayAdapter<String> gradeadapter,sectionadapter;
    int gradeId,sectionId;
    int inputFifteenCount,gradeIndex;
    SharedPreferences prefs;


    /**
     * Requests the grade and section lists for a centre and fills both spinners once the response
     * arrives. The callback runs after this method returns, so the fields it sets are not ready on
     * return.
     */
    private void fetchGrades(String Centre_Id,String status,int from,int to) {
        ApiClientFactory.createApiService().create(ApiService.class).listHomeworkGradeSubjects(Centre_Id,status,from,to).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse homeworkResponse = response.body();
                    if (homeworkResponse != null) {
                        // A body whose own status code is not 200 leaves the spinners as they were
                        // and shows no message.
                        if (homeworkResponse.getStatusCode().intValue() == 200)
                        {
                            gradeName.clear();
                            gradeId1.clear();
                            sectionname1.clear();
                            sectionid1.clear();
                            // Position 0 is a placeholder with id 0, so real grades start at
                            // position 1.
                            gradeName.add(0,"Select Grade");
                            gradeId1.add(0,0);
                            for(int i=0;i<homeworkResponse.getGradeBasedSubjects().size();i++) {
                                // Entries with no grade name or no grade id are left out of the
                                // spinner.
                                if(homeworkResponse.getGradeBasedSubjects().get(i).getGrade()!=null&&homeworkResponse.getGradeBasedSubjects().get(i).getGradeId()!=null)
                                {
                                    gradeId1.add(homeworkResponse.getGradeBasedSubjects().get(i).getGradeId());
                                    gradeName.add(homeworkResponse.getGradeBasedSubjects().get(i).getGrade());

                                    gradeadapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_textview_viewhomework_admin, gradeName);
                                    gradeSpinner2.setAdapter(gradeadapter);

                                    // restore the last chosen grade
                                    int pos=gradeadapter.getPosition(prefs.getString("elog_gradename",""));
                                    gradeSpinner2.setSelection(pos);

                                    gradeSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                            Integer zero = 0;
                                            // For an ArrayAdapter the item id is the position, so
                                            // 0 means the placeholder is selected.
                                            if (gradeSpinner2.getSelectedItemId()!=0) {
                                                gradeId = gradeId1.get(position).intValue();
                                                gradeName2 = gradeName.get(position);
                                                System.out.println("grade" + gradeId+ gradeName2 + position);
                                                // This shifts the spinner position back by one to
                                                // index the response list, because of the
                                                // placeholder. For example, position 3 reads
                                                // subjects entry 2.
                                                gradeIndex = gradeSpinner2.getSelectedItemPosition() - 1;
                                                sectionSpinner.setEnabled(true);
                                                sectionname1.clear();
                                                sectionid1.clear();

                                                sectionname1.add(0,"Select Section");
                                                sectionid1.add(0,zero);
                                                // Only the sections of the chosen grade are listed.
                                                // Entries missing a name or id are skipped.
                                                for (int k = 0; k < homeworkResponse.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().size(); k++) {
                                                    if(homeworkResponse.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(k).getSection()!=null&&homeworkResponse.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(k).getSectionId()!=null) {
                                                        sectionid1.add(homeworkResponse.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(k).getSectionId());
                                                        sectionname1.add(homeworkResponse.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(k).getSection());

                                                        sectionadapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_textview_viewhomework_admin, sectionname1);
                                                        sectionSpinner.setAdapter(sectionadapter);
                                                        // restore the last chosen section
                                                        int pos1=sectionadapter.getPosition(prefs.getString("elog_sectionname",""));
                                                        sectionSpinner.setSelection(pos1);

                                                        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                            @Override
                                                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                                                if (sectionSpinner.getSelectedItemId()!=0) {
                                                                    sectionId = sectionid1.get(position).intValue();
                                                                    sectionName = sectionname1.get(position);
                                                                    System.out.println("section" + sectionId + sectionName + position);
                                                                    // This drops the section placeholder the same way.
                                                                    // For example, position 1 gives 0.
                                                                    inputFifteenCount = sectionSpinner.getSelectedItemPosition() - 1;

                                                                        // The choice is saved only once both a grade and a
                                                                        // section are picked. These four keys are read back
                                                                        // when the spinners are restored.
                                                                        SharedPreferences.Editor editor = prefs.edit();
                                                                        editor.putString("elog_gradename", gradeName2);
                                                                        editor.putString("elog_sectionname", sectionName);
                                                                        editor.putInt("elog_gradeid", gradeId);
                                                                        editor.putInt("elog_sectionid",sectionId);
                                                                        editor.apply();
                                                                        editor.commit();


                                                                }

                                                            }

                                                            @Override
                                                            public void onNothingSelected(AdapterView<?> adapterView) {

                                                            }
                                                        });
                                                    }}
                                            }
                                            else
                                            {
                                                // With the grade placeholder selected, the section
                                                // spinner gets a new adapter and stays disabled
                                                // until a real grade is chosen.
                                                sectionname1.add(0,"Select Section");
                                                sectionid1.add(0,zero);


                                                sectionadapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_textview_viewhomework_admin, sectionname1);
                                                sectionSpinner.setAdapter(sectionadapter);
                                                sectionSpinner.setEnabled(false);

                                            }


                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });





                                }

                            }

                        }
                    } else {
                        // The callback can arrive after the fragment has left its activity. A
                        // Toast needs that activity, so every message path checks for null first.
                        if (getActivity()==null)
                        {
                            return;
                        }
                        Toast.makeText(getActivity(),R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }

                }
                else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    try {
                        if (getActivity()==null)
                        {
                            return;
                        }
                        JSONObject body = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(),body.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        if (getActivity()==null)
                        {
                            return;
                        }
                        Toast.makeText(getActivity(),R.string.server_error, Toast.LENGTH_SHORT).show();

                    }

                } else {
                    // Other failing codes that come with a body show nothing.
                    if (response.body() != null) {
                        if (getActivity()==null)
                        {
                            return;
                        }
                    } else {
                        if (getActivity()==null)
                        {
                            return;
                        }
                        Toast.makeText(getActivity(),R.string.server_error, Toast.LENGTH_SHORT).show();

                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A true result here shows the server-error message. Otherwise the no-connection
                // message is shown.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity()==null)
                    {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();

                } else {
                    if (getActivity()==null)
                    {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();

                }
            }
        });



    }


}
