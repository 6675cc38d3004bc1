package app.homework;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import pe.b_2;
import pe.d_2;
import pe.p_2;

import app.model.ApiResponse;

class GradesCallback implements d_2<ApiResponse> {
    final HomeworkFragment2 fragment;

    GradesCallback(HomeworkFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * Fills the grade spinner from a status-200 body. Each failure path shows a toast only when
     * m() is non-null.
     */
    @Override
    public void b(b_2<ApiResponse> call, p_2<ApiResponse> response) {
        if (response.e()) {
            ApiResponse response2 = response.a();
            if (response2 != null) {
                if (response2.getStatusCode().intValue() == 200) {
                    fragment.gradeSpinner.setEnabled(true);
                    // Placeholder at index 0; GradeSelectedListener treats position 0 as no grade
                    // and subtracts 1 for later positions.
                    fragment.gradeNames.add(0, "Select Grade");
                    fragment.gradeIds.add(0, 0);
                    // Grades missing a name or id are skipped. The listener keeps response2, so
                    // later section and subject lookups read this same body.
                    for (fragment.loopIndex = 0; fragment.loopIndex < response2.getGradeBasedSubjects().size(); fragment.loopIndex++)
                        if ((response2.getGradeBasedSubjects().get(fragment.loopIndex).getGrade() != null) && (response2.getGradeBasedSubjects().get(fragment.loopIndex).getGradeId() != null)) {
                            fragment.gradeIds.add(response2.getGradeBasedSubjects().get(fragment.loopIndex).getGradeId());
                            fragment.gradeNames.add(response2.getGradeBasedSubjects().get(fragment.loopIndex).getGrade());
                            fragment.gradeAdapter = new ArrayAdapter(fragment.m(), R.layout.spinner_textview_viewhomework_admin, fragment.gradeNames);
                            fragment.gradeSpinner.setAdapter(fragment.gradeAdapter);
                            fragment.gradeSpinner.setOnItemSelectedListener(new GradeSelectedListener(this, response2));
                        }
                }
            } else if (fragment.m() == null) {
                return;
            } else {
                Toast.makeText(fragment.m(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
            }
        } else if (response.b() == 400 || response.b() == 401 || response.b() == 204) {
            // For 400, 401 and 204 the error body is read as JSON and its "status" string is
            // shown. Any failure while reading it falls back to server_error.
            try {
                if (fragment.m() != null) {
                    JSONObject jObjError = new JSONObject(response.d().M());
                    Toast.makeText(fragment.m(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                if (fragment.m() == null) {
                    return;
                }
                Toast.makeText(fragment.m(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        } else if (response.a() != null || fragment.m() == null) {
        } else {
            Toast.makeText(fragment.m(), R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void a(b_2<ApiResponse> call, Throwable t) {
        // With a connection the call is cancelled and server_error is shown; without one,
        // internet_disconnected is shown.
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            if (fragment.m() == null) {
                return;
            }
            Toast.makeText(fragment.m(), R.string.server_error, Toast.LENGTH_SHORT).show();
        } else if (fragment.m() == null) {
        } else {
            Toast.makeText(fragment.m(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }
}
