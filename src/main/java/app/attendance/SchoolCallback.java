package app.attendance;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import pe.b_2;
import pe.d_2;
import pe.p_2;

import app.model.ApiResponse;

class SchoolCallback implements d_2<ApiResponse> {
    final StudentAttendanceFragment fragment;
    final int userId;
    final int gradeId;
    final int syllabusId;

    SchoolCallback(StudentAttendanceFragment fragment, int userId, int gradeId, int syllabusId) {
        this.fragment = fragment;
        this.userId = userId;
        this.gradeId = gradeId;
        this.syllabusId = syllabusId;
    }

    @Override
    public void b(b_2<ApiResponse> call, p_2<ApiResponse> response) {
        if (response.e()) {
            ApiResponse apiResponse = response.a();
            if (apiResponse != null) {
                switch (apiResponse.getStatusCode()) {
                    case 200:
                        fragment.schoolIds.clear();
                        fragment.schoolNames.clear();

                        for (int i = 0; i < (apiResponse.getSectionData().getSchools().size()); i++) {
                            fragment.schoolNames.add(apiResponse.getSectionData().getSchools().get(i).getSchoolName());
                            fragment.schoolIds.add(apiResponse.getSectionData().getSchools().get(i).getSchoolId());
                            fragment.schoolAdapter = new ArrayAdapter<>(fragment.m(), R.layout.spinner_textview_viewhomework_admin, fragment.schoolNames);
                            fragment.schoolSpinner.setAdapter(fragment.schoolAdapter);
                            fragment.schoolSpinner.setOnItemSelectedListener(new SchoolSelectListener(this, apiResponse));
                        }
                        break;
                }
            }
        } else {
            if (response.b() == 400) {
                try {
                    JSONObject jObjError = new JSONObject(response.d().M());
                    Toast.makeText(fragment.m(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(fragment.m(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void a(b_2 call, Throwable t) {
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            Toast.makeText(fragment.m(), R.string.server_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.m(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }

    }
}
