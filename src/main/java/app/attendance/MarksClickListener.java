/*
 * Checks the marks and total-attendance fields of one list row when the marks field is tapped, and
 * sends the marks to the server through Retrofit. The parsed inputs go into shared adapter fields
 * (marksInput, totalAttendance, marks), so the callbacks and every later click read whatever the
 * latest click stored. A row whose entry id is 0 is saved as a new entry and answered through
 * NewEntryCallback; any other id is updated and answered through UpdateEntryCallback. Bad input
 * swaps the field's background to the error drawable and sends nothing.
 */
package app.attendance;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;

import retrofit2.Call;
import retrofit2.Callback;

import org.galvivio.velammaldigital.R;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.AttendanceResponse;

class MarksClickListener implements View.OnClickListener {
    final StudentAttendanceAdapter adapter;

    final EditText marksEdit;
    /**
     * Adapter position captured at bind time; it indexes the adapter's parallel lists here and in
     * the callbacks.
     */
    final int position;
    final EditText totalAttendanceEdit;
    /**
     * The callbacks make this icon visible when the server accepts the marks.
     */
    final AppCompatImageView statusIcon;

    MarksClickListener( StudentAttendanceAdapter adapter, EditText marksEdit,EditText totalAttendanceEdit,  int position, AppCompatImageView statusIcon) {
        this.adapter = adapter;
        this.marksEdit = marksEdit;
        this.totalAttendanceEdit = totalAttendanceEdit;
        this.position = position;
        this.statusIcon = statusIcon;
    }

    @Override
    public void onClick(View v) {
        System.out.println("UUUUUUUUUU");

        this.adapter.marksInput = this.marksEdit.getText().toString();
        String s_t = this.totalAttendanceEdit.getText().toString();
        // An empty total field leaves adapter.totalAttendance at its earlier value, from the
        // constructor or a previous click.
        if (!s_t.equalsIgnoreCase("")) {
            int parseInt;
            try {
                parseInt = Integer.parseInt(s_t);
            } catch (NumberFormatException e) {
                // A non-numeric total marks the total field as an error and stops before the marks
                // are read.
                this.totalAttendanceEdit.setBackground(adapter.activity.getResources().getDrawable(R.drawable.err_rounded_border_edittext));
                return;
            }
            adapter.totalAttendance = parseInt;
        }

        // An empty marks field sends no request and leaves the background unchanged.
        if (!this.adapter.marksInput.equalsIgnoreCase("")) {
            try {
                adapter.marks = Double.parseDouble(this.adapter.marksInput);
            } catch (NumberFormatException e) {
                this.marksEdit.setBackground(adapter.activity.getResources().getDrawable(R.drawable.err_rounded_border_edittext));
                return;
            }
            // Accepts marks in the range (0, total]. For example, with a total of 20, a value of
            // 15.5 is sent, while 0 or 21 falls through to the error background below.
            if (adapter.marks <= adapter.totalAttendance.intValue() && adapter.marks > 0.0d) {
                System.out.println("id: " + String.valueOf(adapter.entryIds.get(this.position)));
                System.out.println("studentid: " + String.valueOf(adapter.studentIds.get(this.position)));
                System.out.println("studentname: " + adapter.studentNames.get(this.position));
                Call<AttendanceResponse> callNewEntry;
                Callback callback;
                // An entry id of 0 means the student has no stored record yet, so it is created
                // rather than updated.
                if (adapter.entryIds.get(this.position).intValue() == 0) {
                    System.out.println("NEW ENTRY");
                    // Disabling the field blocks repeat taps while the request is in flight.
                    this.marksEdit.setEnabled(false);
                    callNewEntry = ApiClientFactory.createApiService().create(ApiService.class).saveAttendance(adapter.email, adapter.md5Password, adapter.classId, adapter.currentYear, adapter.examId, adapter.subjectId, adapter.termId, adapter.studentIds.get(this.position).intValue(), adapter.marks, adapter.totalAttendance.intValue(), adapter.userId, adapter.userId);
                    callback = new NewEntryCallback(this);
                } else {
                    System.out.println("EXISTING  ENTRY");
                    this.marksEdit.setEnabled(false);
                    callNewEntry = ApiClientFactory.createApiService().create(ApiService.class).updateAttendance(adapter.email, adapter.md5Password, adapter.entryIds.get(this.position).intValue(), adapter.classId, adapter.currentYear, adapter.examId, adapter.subjectId, adapter.termId, adapter.studentIds.get(this.position).intValue(), adapter.marks, adapter.totalAttendance.intValue(), adapter.userId, adapter.userId);
                    callback = new UpdateEntryCallback(this);
                }
                // The request is asynchronous, so the normal background is restored at once,
                // before the server answers.
                callNewEntry.enqueue(callback);
                this.marksEdit.setBackground(adapter.activity.getResources().getDrawable(R.drawable.rounded_border_edittext));
                return;
            }
            this.marksEdit.setBackground(adapter.activity.getResources().getDrawable(R.drawable.err_rounded_border_edittext));
        }
    }
}
