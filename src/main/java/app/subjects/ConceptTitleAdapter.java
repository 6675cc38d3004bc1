/*
 * Lists concept titles in numbered rows. The adapter takes its count from titles. Each getView
 * call inflates a new row instead of reusing the recycled view, then writes the 1-based number and
 * the title.
 */
package app.subjects;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;

import org.galvivio.velammaldigital.R;

public class ConceptTitleAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    private ArrayList<Integer> ids;
    private ArrayList<String> titles;

    /**
     * titles backs the adapter and is read by position in getView; ids is stored next to it.
     */
    public ConceptTitleAdapter(Activity activity, ArrayList<Integer> ids, ArrayList<String> titles) {
        super(activity, R.layout.fragment_concept_title_row_item, titles);
        this.activity = activity;
        this.ids = ids;
        this.titles = titles;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        String title = titles.get(position);


        LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflator.inflate(R.layout.fragment_concept_title_row_item, null);

        TextView sno = (TextView) view.findViewById(R.id.concept_title_sno);
        TextView ch_title = (TextView) view.findViewById(R.id.concept_title);

        CardView card = view.findViewById(R.id.concept_card_view);


        // Integer addition runs before the string is joined, so position 0 shows "1." and not
        // "01.".
        sno.setText(position + 1 + ".");
        ch_title.setText(title);

        return view;
    }


}
