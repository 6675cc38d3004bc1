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

class SubjectCallback implements d_2<ApiResponse> {
    final StudentAttendanceFragment fragment;
    final int gradeId;
    final String email;
    final String md5Password;

    SubjectCallback(StudentAttendanceFragment fragment, int gradeId, String email, String md5Password) {
        this.fragment = fragment;
        this.gradeId = gradeId;
        this.email = email;
        this.md5Password = md5Password;
    }

    @Override
    public void b(b_2<ApiResponse> call, p_2<ApiResponse> response) {
        if (response.e()) {
            ApiResponse apiResponse = response.a();
            if (apiResponse != null) {
                switch (apiResponse.getStatusCode()) {
                    case 200:
                        if (apiResponse.getSubjectListData() != null) {
                            if (apiResponse.getSubjectListData().size() != 0) {
                                if (apiResponse.getSubjectListData().get(0).getSubjectList() != null) {
                                    fragment.subjectIds.clear();
                                    fragment.subjectNames.clear();

                                    for (int i = 0; i < apiResponse.getSubjectListData().get(0).getSubjectList().size(); i++) {
                                        fragment.subjectIds.add(apiResponse.getSubjectListData().get(0).getSubjectList().get(i).getSubjectId());
                                        fragment.subjectNames.add(apiResponse.getSubjectListData().get(0).getSubjectList().get(i).getSubjectName());
                                        fragment.subjectAdapter = new ArrayAdapter<>(fragment.m(), R.layout.spinner_textview_viewhomework_admin, fragment.subjectNames);
                                        fragment.subjectSpinner.setAdapter(fragment.subjectAdapter);
                                        fragment.subjectSpinner.setOnItemSelectedListener(new SubjectTermListener(this));
                                    }
                                }
                            }
                        }
                        break;
                }
            } else {
                if (fragment.m() == null) {
                    return;
                }
                Toast.makeText(fragment.m(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (response.b() == 400 || response.b() == 401 ||
                    response.b() == 204) {
                try {
                    if (fragment.m() == null) {
                        return;
                    }
                    JSONObject jObjError = new JSONObject(response.d().M());
                    Toast.makeText(fragment.m(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    if (fragment.m() == null) {
                        return;
                    }
                    Toast.makeText(fragment.m(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                ApiResponse resource = response.a();
                if (resource != null) {
                } else {
                    if (fragment.m() == null) {
                        return;
                    }
                    Toast.makeText(fragment.m(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void a(b_2 call, Throwable t) {
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            if (fragment.m() == null) {
                return;
            }
            Toast.makeText(fragment.m(), R.string.server_error, Toast.LENGTH_SHORT).show();
        } else {
            if (fragment.m() == null) {
                return;
            }
            Toast.makeText(fragment.m(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }

    }
}
