/*
 * Shows each component as a numbered RecyclerView row, with a table under it listing the names of
 * the concepts found in that component's details. Binding reads the shared component list by
 * position, fills the holder's views and inflates one concept row per concept. Tapping a
 * component's name stores the whole list as Gson JSON plus the tapped index in the "MyPrefs"
 * preferences, then starts ComponentDetailsActivity. The preferences handle is fetched again on
 * every bind and read later by that click listener.
 */
package app.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.ldmcontent.ComponentDetailsActivity;

import app.model.ComponentItem;

public class ComponentListAdapter extends RecyclerView.Adapter<ComponentListAdapter.ComponentViewHolder> {


    private Activity activity;
    ArrayList<ComponentItem> components;
    String title;

    String prefsName = "MyPrefs";
    SharedPreferences prefs;


    public ComponentListAdapter(Activity activty, ArrayList<ComponentItem> components, String title) {
        this.activity = activty;
        // The list is kept by reference and read again on every bind and click, so it must not be
        // null once the RecyclerView asks for the item count.
        this.components = components;
        this.title = title;

    }

    @Override
    public ComponentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_items, parent, false);
        return new ComponentViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return components.size();
    }

    /**
     * Returning the position makes every row its own view type, so a holder is only rebound to the
     * position it was built for; this is what keeps the arrow hidden on the last row without it
     * ever being reset.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    public void onBindViewHolder(final ComponentViewHolder holder, final int position) {

        prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        final TextView componentname = holder.nameText;
        TextView number = holder.numberText;
        ImageView img_vertical = holder.arrowImage;

        TableLayout details_table = holder.detailsTable;
        // Clearing first stops concept rows from an earlier bind of this holder piling up with the
        // new ones.
        details_table.removeAllViews();

        if(components!=null && components.size()!=0) {
            // Numbers start at one: position 0 shows "1".
            number.setText("" + (position + 1));

           // Only the last row hides its vertical arrow, so no arrow follows the final component.
           if ((position)==components.size()-1){

               img_vertical.setVisibility(View.GONE);
            }
            System.out.println("Size:" + components.size());

            System.out.println("components:" + components.get(position).getName());
            componentname.setText(components.get(position).getName());

            componentname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    System.out.println("Size111111     :" + components.size());


                    // The listener captures this bind's position, so it stores the index of the
                    // tapped row, and the list is serialized as it stands when the tap happens.
                    SharedPreferences.Editor edtr = prefs.edit();

                    edtr.putString("ldm_component_arr_details", new Gson().toJson(components));
                    edtr.putInt("ldm_component_viewpager_position", position);

                    edtr.apply();
                    edtr.commit();

                    Intent i = new Intent(activity, ComponentDetailsActivity.class);
                    activity.startActivity(i);
                }
            });

            System.out.println("11111111");

            // A component whose details are null or empty, or whose details all have null or empty
            // concept lists, adds no rows and leaves the table's visibility as the layout set it.
            if (components.get(position).getComponentDetails()==null){

                System.out.println("22222");

            }
            else {
                System.out.println("3333333");
                if (components.get(position).getComponentDetails().size()==0){

                    System.out.println("44444");

                }
                else {
                    System.out.println("555555");

                    // Rows are flattened across all details in order: for example, details holding
                    // 2 and 3 concepts give 5 rows.
                    for (int i = 0; i < components.get(position).getComponentDetails().size(); i++) {
                        System.out.println("666666");
                        if (components.get(position).getComponentDetails().get(i).getConcept()==null){

                            System.out.println("777777");

                        }
                        else {
                            System.out.println("88888");

                            if (components.get(position).getComponentDetails().get(i).getConcept().size()==0){

                                System.out.println("9999");

                            }
                            else {
                                System.out.println("1010101010101010");
                                details_table.setVisibility(View.VISIBLE);



                                for (int j = 0; j < components.get(position).getComponentDetails().get(i).getConcept().size(); j++) {
                                    System.out.println("121212121212");

                                    String concept = components.get(position).getComponentDetails().get(i).getConcept().get(j).getName();

                                    // Each concept gets its own inflated row; only its name is
                                    // filled in, and its nested table is emptied.
                                    View detailsView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ldm_concept_sessions_items, null);

                                    TextView concept_name = detailsView.findViewById(R.id.concept_text);
                                    TableLayout concept_details_table = detailsView.findViewById(R.id.list_concept_table);
                                    TableRow dpl_tbl_hdr = detailsView.findViewById(R.id.dpl_tbl_hdr);


                                    concept_details_table.removeAllViews();

                                    concept_name.setText(concept);

                                    details_table.addView(detailsView);
                                }
                            }
                        }
                    }
                }
            }
        }
    }








    /**
     * Looks up the row's views once when the holder is created, so binding only sets their
     * contents.
     */
    public static class ComponentViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        AppCompatButton numberText;
        ImageView arrowImage;

        TableLayout detailsTable;

        public ComponentViewHolder(View itemView) {
            super(itemView);

            nameText =  itemView.findViewById(R.id.txt_componentname);
            numberText =  itemView.findViewById(R.id.btn_circle);
            arrowImage =  itemView.findViewById(R.id.img_vertical);

            detailsTable =  itemView.findViewById(R.id.list_table_details);


        }

    }
}
