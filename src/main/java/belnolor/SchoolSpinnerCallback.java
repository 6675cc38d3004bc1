package belnolor;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import pe.b_2;
import pe.d_2;
import pe.p_2;

import app.model.ApiResponse;

class SchoolSpinnerCallback implements d_2<ApiResponse> {
    final BelnoLorFragment2 fragment;
    final int userId;

    SchoolSpinnerCallback(BelnoLorFragment2 fragment, int userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public void b(b_2<ApiResponse> call, p_2<ApiResponse> response) {
        if (response.e()) {
            ApiResponse apiResponse = response.a();
            if (apiResponse == null) {
                return;
            }
            if (apiResponse.getStatusCode() == 200) {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                for (int i = 0; i < apiResponse.getSchoolListData().size(); i++) {
                    fragment.spinnerNames.add(apiResponse.getSchoolListData().get(i).getSchoolName());
                    fragment.spinnerIds.add(apiResponse.getSchoolListData().get(i).getSchoolId());
                }

                fragment.spinnerAdapter = new ArrayAdapter<>
                        (fragment.m(), R.layout.spinner_textview_viewhomework_admin, fragment.spinnerNames);
                fragment.schoolSpinner.setAdapter(fragment.spinnerAdapter);
                fragment.schoolSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
            }
            if (response.a().getStatusCode() == 400) {
                fragment.progressBar.setVisibility(View.INVISIBLE);

                if (fragment.m() == null)
                    return;
                Toast.makeText(fragment.m(), response.a().getStatus(), Toast.LENGTH_SHORT).show();
            }
        } else {
            fragment.progressBar.setVisibility(View.INVISIBLE);

            ApiResponse apiError = response.a();
            if (apiError == null) {
                if (fragment.m() == null)
                    return;
                Toast.makeText(fragment.m(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void a(b_2<ApiResponse> call, Throwable t) {
        fragment.progressBar.setVisibility(View.INVISIBLE);

        if (ConnectivityReceiver.isConnected()) {//server issues
            call.cancel();
            if (fragment.m() == null)
                return;
            Toast.makeText(fragment.m(), R.string.server_error, Toast.LENGTH_SHORT).show();
        } else {
            if (fragment.m() == null)
                return;
            Toast.makeText(fragment.m(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }
}
