package app.homework;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.model.ApiResponse;
import pe.b_2;
import pe.d_2;
import pe.p_2;

/**
 * Receives the server time and, from it, attaches the start-date and valid-date click listeners.
 * These listeners are set only here.
 */
class ServerTimeCallback implements d_2<ApiResponse> {
    final HomeworkFragment2 fragment;

    ServerTimeCallback(HomeworkFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(b_2<ApiResponse> call, p_2<ApiResponse> response) {
        if (response.e()) {
            ApiResponse serverTimeResponse = response.a();
            if (serverTimeResponse != null && serverTimeResponse.getStatusCode() == 200) {
                fragment.extraText = serverTimeResponse.getServerTimeIso();
                System.out.println("ServerTime : " + fragment.extraText);
                // Subject details are requested before the date is parsed, so they still load when
                // the time string cannot be split or parsed.
                fragment.loadSubjectDetails(fragment.email, fragment.passwordHash, fragment.userId, fragment.roleId);
                // Only the part before "T" is read. "…-03-07T09:30:00" gives month 3 and day 7,
                // because parseInt drops the leading zeros.
                String[] dateSplit = fragment.extraText.split("T")[0].split("-");
                final int year = Integer.parseInt(dateSplit[0]);
                final int month = Integer.parseInt(dateSplit[1]);
                final int day = Integer.parseInt(dateSplit[2]);
                fragment.startDateImage.setOnClickListener(new StartDateClickListener(ServerTimeCallback.this, year, month, day));
                fragment.validDateImage.setOnClickListener(new ValidDateClickListener(ServerTimeCallback.this, year, month, day));
            }
        } else if (response.b() == 402) {
            fragment.progressBar.setVisibility(View.INVISIBLE);
            try {
                // Toasts are shown only while fragment.m() is non-null.
                if (fragment.m() != null) {
                    JSONObject jObjError = new JSONObject(response.d().M());
                    Toast.makeText(fragment.m(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                if (fragment.m() != null)
                    Toast.makeText(fragment.m(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void a(b_2<ApiResponse> call, Throwable t) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        // With a connection, the call is cancelled and the failure is reported as a server error.
        // Without one, it is reported as lost connectivity.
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
