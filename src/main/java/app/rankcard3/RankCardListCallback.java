/*
 * Handles the reply to the student list request started by RankCardStudentListFragment. On a body
 * status of 200, it shows the grade heading and appends one inflated row per student to the
 * fragment's table. Each row's view button is wired to a StudentRankCardClickListener, which holds
 * this callback to reach the fragment, the grade id and the credentials. Every other outcome hides
 * the progress bar and the table and shows a toast. The loop counter and the current row are the
 * fragment's rowIndex and currentRow fields, shared with its initViews.
 */
package app.rankcard3;

import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.model.ReportResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RankCardListCallback implements Callback<ReportResponse> {
    final RankCardStudentListFragment fragment;
    /**
     * Kept so that click listeners can store it as rank_gradeid and reuse the credentials for the
     * PDF request.
     */
    final int gradeId;
    final String email;
    final String md5Password;

    RankCardListCallback(RankCardStudentListFragment fragment, int gradeId,
                         String email, String md5Password) {
        this.fragment = fragment;
        this.gradeId = gradeId;
        this.email = email;
        this.md5Password = md5Password;
    }

    @Override
    public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
        // Drops the reply once the fragment is no longer added, because the steps below touch its
        // views, resources and layout inflater.
        if (!fragment.isAdded()) {
            return;
        }
        if (response.isSuccessful()) {
            ReportResponse reportResponse = response.body();
            if (reportResponse != null) {
                // The body carries its own status besides the HTTP code: 200 lists students, and
                // 204 means no students were found.
                if (reportResponse.getStatusCode() == 200) {
                    fragment.progressBar.setVisibility(View.INVISIBLE);
                    fragment.gradeNameText.setVisibility(View.VISIBLE);
                    fragment.gradeNameText.setText(fragment.getResources().getString(R.string.grade) + " " + fragment.gradeName + " " + fragment.sectionName);
                    fragment.studentListTable.setVisibility(View.VISIBLE);
                    System.out.println("DDD" + reportResponse.getData().size());
                    // Rows are appended after the header that initViews keeps. Each button gets
                    // its own listener holding that student's id and name, so the shared loop
                    // fields are not read later at click time.
                    for (fragment.rowIndex = 0; fragment.rowIndex < reportResponse.getData().size(); fragment.rowIndex++) {
                        fragment.currentRow = fragment.getLayoutInflater().inflate(R.layout.rankcard_list_student, null, false);
                        TextView rollNoText = (TextView) fragment.currentRow.findViewById(R.id.txt_student_name);
                        AppCompatButton viewButton = (AppCompatButton) fragment.currentRow.findViewById(R.id.btn_view);
                        final int studentId = reportResponse.getData().get(fragment.rowIndex).getId();
                        final String studentName = reportResponse.getData().get(fragment.rowIndex).getName();
                        rollNoText.setText(studentName);
                        System.out.println("eEE&&&&&&&   " + fragment.rowIndex + studentId + studentName);
                        fragment.studentListTable.addView(fragment.currentRow);
                        viewButton.setOnClickListener(new StudentRankCardClickListener(this,studentId,studentName));
                    }

                }else if (reportResponse.getStatusCode() == 204){
                    fragment.progressBar.setVisibility(View.INVISIBLE);
                    fragment.studentListTable.setVisibility(View.GONE);
                    Toast.makeText(fragment.getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                } else {
                    fragment.progressBar.setVisibility(View.INVISIBLE);
                    fragment.studentListTable.setVisibility(View.GONE);
                    Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }else {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.studentListTable.setVisibility(View.GONE);
                Toast.makeText(fragment.getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
            }
        }else {
            // For these codes the error body is expected to be JSON whose "status" text is shown.
            // A missing body, bad JSON or a missing key falls back to the generic server error.
            if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.studentListTable.setVisibility(View.GONE);
                JSONObject jObjError = null;
                try {
                    jObjError = new JSONObject(response.errorBody().string());
                    Toast.makeText(fragment.getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                } catch (Exception exception) {
                    Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }

            } else {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.studentListTable.setVisibility(View.GONE);
                // Retrofit leaves body() null on unsuccessful responses, so this branch shows the
                // server error.
                ReportResponse bean = response.body();
                if (bean == null) {
                    Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onFailure(Call<ReportResponse> call, Throwable t) {
        System.out.println("6666");
        // The progress bar and the table are hidden before the activity check.
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.studentListTable.setVisibility(View.GONE);
        Log.d("failure", String.valueOf(t.getMessage()));
        // Connectivity decides the message: while connected the failure is treated as a server
        // error, otherwise as a lost connection.
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            if (fragment.getActivity() == null) {
                return;
            }
            Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        } else {
            if (fragment.getActivity() == null) {
                return;
            }
            Toast.makeText(fragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }

    }
}
