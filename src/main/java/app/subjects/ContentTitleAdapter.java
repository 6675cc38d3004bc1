/*
 * Lists content items in numbered rows, each showing a title and a tag. The count comes from
 * titles, and tags is read at the same position, so tags must be at least as long as titles. Each
 * getView call inflates a fresh row instead of reusing the recycled view.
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

public class ContentTitleAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    private ArrayList<Integer> ids;
    private ArrayList<String> titles;
    private ArrayList<String> tags;

    /**
     * titles backs the adapter; ids and tags are parallel lists kept for the same positions.
     */
    public ContentTitleAdapter(Activity activity, ArrayList<Integer> ids, ArrayList<String> titles, ArrayList<String> tags) {
        super(activity, R.layout.fragment_content_title_row_item, titles);

        this.activity = activity;
        this.ids = ids;
        this.titles = titles;
        this.tags = tags;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        String title = titles.get(position);
        String tag = tags.get(position);


        LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflator.inflate(R.layout.fragment_content_title_row_item, null);

        TextView sno = (TextView) view.findViewById(R.id.content_title_sno);
        TextView ch_title = (TextView) view.findViewById(R.id.content_title);
        TextView tag_title = (TextView) view.findViewById(R.id.content_tag);

        CardView card = view.findViewById(R.id.card_view);


        // Addition runs first, so position 0 is shown as "1.".
        sno.setText(position + 1 + ".");
        ch_title.setText(title);
        // A tag equal to "Vdocipher" in any letter case is shown as "Video"; any other tag is
        // shown as given.
        if(tag.equalsIgnoreCase("Vdocipher")){
            tag_title.setText("Video");
        }else {
            tag_title.setText(tag);
        }

        return view;
    }


}
