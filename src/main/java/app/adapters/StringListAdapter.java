/*
 * Shows an ArrayList of strings as a numbered list, one TextView row per string, with each line
 * prefixed by its 1-based position. ReflectionAdapter creates one of these for each non-empty
 * nested list it binds.
 */
package app.adapters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.galvivio.velammaldigital.R;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.StringViewHolder> {

    ArrayList<String> items;
    private Activity activity;
    SharedPreferences prefs;
    String prefsName = "MyPrefs";

    /**
     * The list is kept by reference; its size and contents are read at bind time.
     */
    public StringListAdapter(Activity activity , ArrayList<String> items) {
        ArrayList<String> oneThings = new ArrayList<>();
        this.activity = activity;
        this.items = items;
    }

    @Override
    public StringViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.threethings_items, parent, false);
        return new StringViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are not reused across positions.
        return position;
    }

    @Override
    public void onBindViewHolder(StringViewHolder holder, int position) {
        prefs = activity.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);

        // Numbering starts at 1: position 0 holding "Read notes" is shown as "1. Read notes".
        holder.textView.setText((position +1) +". " + items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class StringViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public StringViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.things_txt);
        }
    }
}
