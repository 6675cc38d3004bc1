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

class SectionListCallback implements d_2<ApiResponse> {
    final int gradeId;
    final StudentAttendanceFragment2 fragment;

    SectionListCallback(StudentAttendanceFragment2 f, int gradeId) {
        fragment = f;
        this.gradeId = gradeId;
    }

    @Override
    public void b(b_2<ApiResponse> call, p_2<ApiResponse> response) {
        if (response.e()) {
            ApiResponse authResponse = response.a();
            if (authResponse != null) {
                if (authResponse.getStatusCode() == 200) {
                    fragment.sectionNames.clear();
                    fragment.sectionIds.clear();
                    for (int i = 0; i < authResponse.getSectionData().getSectionList().size(); i++) {
                        fragment.sectionNames.add(authResponse.getSectionData().getSectionList().get(i).getSectionName());
                        fragment.sectionIds.add(authResponse.getSectionData().getSectionList().get(i).getSectionId());

                        fragment.sectionAdapter = new ArrayAdapter<String>(fragment.m(), R.layout.spinner_textview_viewhomework_admin, fragment.sectionNames);
                        fragment.sectionSpinner.setAdapter(fragment.sectionAdapter);
                        fragment.sectionSpinner.setOnItemSelectedListener(new SectionSelectedListener(this));
                    }
                }
            }
        } else if (response.b() == 400) {
            try {
                JSONObject jObjError = new JSONObject(response.d().M());
                Toast.makeText(fragment.m(), jObjError.getString("status"), Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                Toast.makeText(fragment.m(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void a(b_2<ApiResponse> call, Throwable throwable) {
        if (ConnectivityReceiver.isConnected()) {

            call.cancel();
            Toast.makeText(fragment.m(), R.string.server_error, Toast.LENGTH_SHORT).show();
        } else {

            Toast.makeText(fragment.m(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }
}
