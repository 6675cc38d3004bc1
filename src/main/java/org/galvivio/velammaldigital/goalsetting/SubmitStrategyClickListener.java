/*
 * Submit-button handler for the strategy form, which TestDetailsCallback binds. It requires both
 * strategy texts. It converts the test date and mark that TestDetailsCallback left on the
 * activity, then sends everything through saveStrategy.
 */
package org.galvivio.velammaldigital.goalsetting;

import android.view.View;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.galvivio.velammaldigital.R;

class SubmitStrategyClickListener implements View.OnClickListener {
    final TestDetailsCallback callback;

    SubmitStrategyClickListener(TestDetailsCallback callback) {

        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The two checks run independently, so two empty fields get their errors at the same time.
        // The send below needs both fields filled.
        if (callback.host.strategy1Input.getText().toString().isEmpty()) {
            callback.host.strategy1Input.setError("Please enter the strategy and went well");
        }
        if (callback.host.strategy2Input.getText().toString().isEmpty()) {
            callback.host.strategy2Input.setError("Please enter the strategy to improve");
        }
        if (!callback.host.strategy1Input.getText().toString().isEmpty() && !callback.host.strategy2Input.getText().toString().isEmpty()) {
            String strategyWentWellInput = callback.host.strategy1Input.getText().toString();

            String strategyMustImproveInput = callback.host.strategy2Input.getText().toString();

            // recordDate must be in dd/MM/yyyy form and is rewritten as yyyy-MM-dd. A parse
            // failure only prints the stack trace, so nothing is sent and the progress bar is
            // never shown.
            DateFormat srcDf = new SimpleDateFormat("dd/MM/yyyy");
            Date date = null;
            try {
                date = srcDf.parse(callback.host.recordDate);
                SimpleDateFormat destDf = new SimpleDateFormat("yyyy-MM-dd");
                String testDateInput = destDf.format(date);
                callback.host.progressBar.setVisibility(View.VISIBLE);

                // The mark is sent as "<score>/<total>"
                String actualMarks = callback.host.recordMark;
                // For example, "72/100" splits into "72" and "100", and 72 is the mark sent. A
                // mark with no slash gives an empty second part.
                String[] split = actualMarks.split("/");

                String type = split[0];
                String testDutation = split.length > 1 ? split[1] : "";
                System.out.println("AAAA " + type + " BBBBB " + testDutation);
                try {

                    // If the score part is not a whole number, the progress bar is hidden and the
                    // button stays enabled, so the user can tap again.
                    int strategy_actual_mark = Integer.parseInt(type);
                    callback.host.submitButton.setEnabled(false);
                    callback.host.submitButton.setTextColor(callback.host.getResources().getColor(R.color.white));
                    callback.host.submitButton.setBackground(callback.host.getResources().getDrawable(R.drawable.rounded_shape_grey));
                    callback.host.saveStrategy(callback.email, callback.password, callback.userId, callback.host.subjectId, callback.host.chapterId, strategy_actual_mark, testDateInput, strategyWentWellInput, strategyMustImproveInput);

                } catch (NumberFormatException ne) {
                    System.out.println("Could not parse " + ne);
                    callback.host.progressBar.setVisibility(View.GONE);
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
    }
}
