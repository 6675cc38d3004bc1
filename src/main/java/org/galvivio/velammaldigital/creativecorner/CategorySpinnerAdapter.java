/*
 * Lists category names in a spinner, with a parallel list of category ids. Each row is inflated
 * from a layout and shows its name in black. Every getView call also puts a selection listener on
 * the static categorySpinner of AdminViewCreativeCornerActivity. When a category is picked, that
 * listener empties the activity's items list and enables or disables its submit button. If the
 * picked id is not -1, it also saves the id under "category_id" in the "MyPrefs" preferences.
 */
package org.galvivio.velammaldigital.creativecorner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.galvivio.velammaldigital.R;

/**
 * names and ids are parallel lists: one position indexes both, so they must stay the same length
 * and in the same order.
 */
public class CategorySpinnerAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    private ArrayList<String> names;
    private ArrayList<Integer> ids;
    /**
     * Set to the id of the row most recently drawn, then overwritten in the listener with the id
     * of the selected row.
     */
    int categoryId;
    SharedPreferences spnprefs;
    String categoryName;

    public CategorySpinnerAdapter(Activity activity, ArrayList<Integer> id, ArrayList<String> name) {
        // The name list goes to the superclass, so the row count follows names; ids must have at
        // least as many entries.
        super(activity, R.layout.spinner_textview_viewhomework_admin, name);
        this.activity = activity;
        this.ids = id;
        this.names = name;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Fetched on each call because the listener set below writes the selected id to these
        // preferences.
        spnprefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        System.out.println("2222" + names);
        System.out.println("44444" + ids);

        categoryName = names.get(position);

        // If ids is shorter than names, this throws IndexOutOfBoundsException.
        categoryId = ids.get(position);
        System.out.println("rrr" + categoryName);

        LayoutInflater layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView;
            // A fresh row is inflated on every call without using convertView; with a null parent,
            // the root layout parameters of the XML are not applied.
            itemView = layoutInflater.inflate(
                    R.layout.spinner_textview_viewhomework_admin, null);

            TextView text = (TextView) itemView.findViewById(R.id.textView1);

            text.setText(categoryName);
            text.setTextColor(Color.BLACK);


        // A new listener is set on every getView call. It reads the id at the selected position
        // into the categoryId field.
        AdminViewCreativeCornerActivity.categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    // Empties the items list and notifies its adapter before the new category is
                    // handled, so rows from the earlier category stop showing.
                    if (AdminViewCreativeCornerActivity.items.size()!=0){

                        AdminViewCreativeCornerActivity.items.clear();
                        AdminViewCreativeCornerActivity.adapter.notifyDataSetChanged();
                    }

                    // i is the spinner position, the same index used for ids and names.
                    categoryId = ids.get(i);
                    // An id of -1 leaves submit disabled and grey and saves nothing, so any
                    // category_id stored earlier is kept.
                    if(categoryId==-1){

                        AdminViewCreativeCornerActivity.submitButton.setEnabled(false);
                        AdminViewCreativeCornerActivity.submitButton.setTextColor(activity.getResources().getColor(R.color.white));
                        AdminViewCreativeCornerActivity.submitButton.setBackground(activity.getResources().getDrawable(R.drawable.rounded_shape_grey));

                    }else{

                        AdminViewCreativeCornerActivity.submitButton.setEnabled(true);
                        AdminViewCreativeCornerActivity.submitButton.setTextColor(activity.getResources().getColor(R.color.white));
                        AdminViewCreativeCornerActivity.submitButton.setBackground(activity.getResources().getDrawable(R.drawable.rounded_shape));
                        // The saved id stays in "MyPrefs" under "category_id" until another non -1
                        // category is picked.
                        SharedPreferences.Editor categoryEditor = spnprefs.edit();
                        categoryEditor.putInt("category_id",categoryId);
                        categoryEditor.apply();
                        categoryEditor.commit();

                    }

                    return;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        return itemView;
    }

}
