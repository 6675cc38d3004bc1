/*
 * Switches one homework row from display to edit mode when its modify button is tapped, then hands
 * the row's views, item and adapter to HomeworkSubmitClickListener through this listener's fields.
 */
package app.homework;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import org.galvivio.velammaldigital.R;

import app.model.Homework;

class HomeworkEditClickListener implements View.OnClickListener {
    final EditText description_details;
    final HomeworkAdapter2 adapter;
    final EditText reference_details;
    final TextView description;
    final TextView reference;
    final AppCompatButton modifyBtn;
    final AppCompatButton updateBtn;

    final Homework data;
    final int groupPosition;
    final int childPosition;

    HomeworkEditClickListener(HomeworkAdapter2 adapter, EditText description_details, EditText reference_details, TextView description, TextView reference, AppCompatButton modifyBtn, AppCompatButton updateBtn, Homework data, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.description_details = description_details;
        this.reference_details = reference_details;
        this.description = description;
        this.reference = reference;
        this.modifyBtn = modifyBtn;
        this.updateBtn = updateBtn;
        this.data = data;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {

        // Edit fields replace the message and link text, and the update button is shown enabled
        // with the normal style, because an earlier submit on this view may have left it disabled
        // and grey.
        description_details.setVisibility(View.VISIBLE);
        reference_details.setVisibility(View.VISIBLE);
        description.setVisibility(View.GONE);
        reference.setVisibility(View.GONE);
        modifyBtn.setVisibility(View.GONE);
        updateBtn.setVisibility(View.VISIBLE);
        updateBtn.setEnabled(true);
        updateBtn.setTextColor(adapter.activity.getResources().getColor(R.color.white));
        updateBtn.setBackground(adapter.activity.getResources().getDrawable(R.drawable.rounded_shape));
        // The fields start from what the row currently shows, trimmed.
        description_details.setText(description.getText().toString().trim());

        String referencURl = "";
        // The link field takes the row's text only when the item has a reference URL; otherwise it
        // starts empty, whatever the hidden text view still holds.
        if (data.getReferenceUrl().equalsIgnoreCase("")) {
            reference_details.setText(referencURl);
        } else {
            referencURl = reference.getText().toString().trim();
            reference_details.setText(referencURl);
        }

        // A new submit listener bound to this row replaces any earlier one on the button.
        updateBtn.setOnClickListener(new HomeworkSubmitClickListener(this));
    }
}
