/*
 * Receives the student list for the section chosen in AdminRankCardFragment. On success it appends
 * one inflated row per student to the fragment's table and gives each row's button a
 * RankCardClickListener holding this callback, through which the listener reaches the fragment,
 * grade and credentials. It works directly on the fragment's package fields. Each outcome, except
 * a reply arriving after the fragment is detached, hides the progress bar and re-enables the
 * submit button the fragment disabled before the request; outcomes other than a 200 statusCode
 * also hide the table.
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ReportResponse;

class StudentListCallback implements Callback<ReportResponse> {

    /**
     * The fragment's views and fields are reached through this reference; gradeId, email and
     * md5Password are the values the list was requested with.
     */
    final AdminRankCardFragment fragment;
    final int gradeId;
    final String email;
    final String md5Password;

    StudentListCallback(AdminRankCardFragment fragment, int gradeId, String email, String md5Password) {
        this.fragment = fragment;
        this.gradeId = gradeId;
        this.email = email;
        this.md5Password = md5Password;
    }

    @Override
    public void onFailure(Call<ReportResponse> call, Throwable t) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.studentTable.setVisibility(View.GONE);

        // Re-enabled so the user can retry.
        fragment.submitButton.setEnabled(true);
        fragment.submitButton.setTextColor(fragment.submitButton.getResources().getColor(R.color.white));
        fragment.submitButton.setBackground(fragment.submitButton.getResources().getDrawable(R.drawable.rounded_shape));

        // String.valueOf turns a null message into the text "null".
        Log.d("failure", String.valueOf(t.getMessage()));
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            // Toasts are skipped once the fragment has no activity.
            if (fragment.getActivity() == null) return;
            Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        } else {
            if (fragment.getActivity() == null) return;
            Toast.makeText(fragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
        // Once the fragment is detached nothing is updated, which also leaves the submit button
        // disabled.
        if (!fragment.isAdded()) {
            return;
        }
        if (response.isSuccessful()) {
            ReportResponse studentResponse = response.body();
            if (studentResponse != null) {
                if (studentResponse.getStatusCode() == 200) {
                    fragment.progressBar.setVisibility(View.INVISIBLE);

                    fragment.submitButton.setEnabled(true);
                    fragment.submitButton.setTextColor(fragment.getResources().getColor(R.color.white));
                    fragment.submitButton.setBackground(fragment.getResources().getDrawable(R.drawable.rounded_shape));

                    // The submit handler emptied the table down to its first child before this
                    // request, so the rows below list only this section; with an empty data list
                    // the table shows just that child.
                    fragment.studentTable.setVisibility(View.VISIBLE);

                    // The counter is the fragment's loopIndex field.
                    for (fragment.loopIndex = 0; fragment.loopIndex < studentResponse.getData().size(); fragment.loopIndex++) {
                        // Inflated without a parent and then added to the table, giving each
                        // student a separate row view.
                        fragment.rowView = fragment.getLayoutInflater().inflate(R.layout.rankcard_list_student, null, false);
                        TextView studentNameText = fragment.rowView.findViewById(R.id.txt_student_name);
                        AppCompatButton submitButton = fragment.rowView.findViewById(R.id.btn_view);

                        int studentId = studentResponse.getData().get(fragment.loopIndex).getId();
                        String studentName = studentResponse.getData().get(fragment.loopIndex).getName();

                        studentNameText.setText(studentName);

                        System.out.println("eEE&&&&&&&   " + fragment.loopIndex + studentId + studentName);

                        fragment.studentTable.addView(fragment.rowView);
                        // Each listener keeps its own row's id and name, so a later tap opens that
                        // student whatever the loop counter holds by then.
                        submitButton.setOnClickListener(new RankCardClickListener(this, studentId, studentName));
                    }
                } else {
                    // A 200 reply whose statusCode isn't 200, like a missing body below, is
                    // treated as no students found.
                    fragment.progressBar.setVisibility(View.INVISIBLE);
                    fragment.studentTable.setVisibility(View.GONE);

                    fragment.submitButton.setEnabled(true);
                    fragment.submitButton.setTextColor(fragment.getResources().getColor(R.color.white));
                    fragment.submitButton.setBackground(fragment.getResources().getDrawable(R.drawable.rounded_shape));

                    Toast.makeText(fragment.getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                }
            } else {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.studentTable.setVisibility(View.GONE);

                fragment.submitButton.setEnabled(true);
                fragment.submitButton.setTextColor(fragment.getResources().getColor(R.color.white));
                fragment.submitButton.setBackground(fragment.getResources().getDrawable(R.drawable.rounded_shape));

                Toast.makeText(fragment.getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
            }

        } else if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {
            fragment.progressBar.setVisibility(View.INVISIBLE);
            fragment.studentTable.setVisibility(View.GONE);

            fragment.submitButton.setEnabled(true);
            fragment.submitButton.setTextColor(fragment.getResources().getColor(R.color.white));
            fragment.submitButton.setBackground(fragment.getResources().getDrawable(R.drawable.rounded_shape));

            // The error body is read as JSON and its "status" string shown; failing that, a server
            // error.
            try {
                JSONObject jsonObj_ = new JSONObject(response.errorBody().string());
                Toast.makeText(fragment.getActivity(), jsonObj_.getString("status"), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            fragment.progressBar.setVisibility(View.INVISIBLE);
            fragment.studentTable.setVisibility(View.GONE);

            fragment.submitButton.setEnabled(true);
            fragment.submitButton.setTextColor(fragment.getResources().getColor(R.color.white));
            fragment.submitButton.setBackground(fragment.getResources().getDrawable(R.drawable.rounded_shape));

            // Retrofit leaves body() null for unsuccessful replies, so this toast shows for any
            // other status code.
            if (response.body() == null) {
                Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
