/*
 * Handles the server reply to updating an existing marks entry. It copies adapter.marks when
 * constructed, right after the click, so the value written to marksList on status 200 is the one
 * that was sent, even if a later click changes the adapter field. It re-enables the marks field
 * first on every response and failure. Error codes and transport failures are reported with the
 * same messages as for new entries.
 */
package app.attendance;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.AttendanceResponse;

class UpdateEntryCallback implements Callback<AttendanceResponse> {
    final MarksClickListener listener;
    /**
     * Snapshot of the marks sent with this request.
     */
    final double marks;

    UpdateEntryCallback( MarksClickListener listener) {
        this.listener = listener;
        this.marks = listener.adapter.marks;
    }

    @Override
    public void onResponse( Call<AttendanceResponse> call,  Response<AttendanceResponse> response) {
        // Re-enabling before any branch means an early return cannot leave the field locked.
        this.listener.marksEdit.setEnabled(true);
        if (!response.isSuccessful()) {
            if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {
                try {
                    Toast.makeText(this.listener.adapter.activity, new JSONObject(response.errorBody().string()).getString("status"), Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception ex) {
                    // unreadable error body: fall back to the generic server error
                }
            } else {
                AttendanceResponse users = response.body();
            }
            Toast.makeText(this.listener.adapter.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
            return;
        }
        AttendanceResponse users = response.body();
        if (users != null) {
            int statusCode = users.getStatusCode();

            if (statusCode == 200) {
                this.listener.statusIcon.setVisibility(View.VISIBLE);
                System.out.println("Success");
                // The entry id is unchanged on update, so only the marks are written back.
                this.listener.adapter.marksList.set(this.listener.position, this.marks);
                this.listener.adapter.notifyItemChanged(this.listener.position);
                this.listener.marksEdit.setEnabled(true);
                return;
            }
            // A body status other than 200 returns without any message.
            return;
        }
        // A successful HTTP reply with no body is reported as no data found.
        Toast.makeText(this.listener.adapter.activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure( Call<AttendanceResponse> call,  Throwable t) {
        Log.d("failure", String.valueOf(t.getMessage()));
        this.listener.marksEdit.setEnabled(true);
        // A failure while the device is connected is reported as a server error; otherwise the
        // message says the internet is disconnected.
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            Toast.makeText(this.listener.adapter.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.listener.adapter.activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }
}
