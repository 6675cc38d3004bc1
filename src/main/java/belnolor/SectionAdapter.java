/*
 * Binds announcements to cards showing grade, date, title and message, and opens the section's
 * communications screen when a card is tapped. Binding reloads the preferences into a field that
 * the tap handler later edits, so a tap relies on a row having been bound first, which any visible
 * row ensures. The tap handler writes the tapped item's grade and section ids to preferences
 * before starting the next activity.
 */
package belnolor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.analytics.RecyclerItemTouchListener;

import app.model.Announcement;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.internalcommunications.ViewInternalCommunicationsACOActivity;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionItemHolder>{

    private Activity activity;
    ArrayList<Announcement> items;
    int role, userId, syllabusId;
    SharedPreferences prefs;
    private RecyclerItemTouchListener touchListener;


    public SectionAdapter(Activity activity, ArrayList<Announcement> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public SectionItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_internalcommunications_sectionadapteritems, parent, false);
        return new SectionItemHolder(view);
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Returning the position gives every item its own view type, so a holder is only reused
        // for the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(final SectionItemHolder holder, final int position) {
        // Reloaded on each bind; the tap handler set up in onAttachedToRecyclerView edits this
        // same field.
        prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        role = prefs.getInt("role", 0);
        userId = prefs.getInt("userid", 0);
        syllabusId = prefs.getInt("syllabusid", 0);

        TextView grade = holder.gradeText;
        TextView date = holder.dateText;
        TextView title = holder.titleText;
        TextView message = holder.messageText;
        String gradeText = items.get(position).getGrade();
        String dateText = items.get(position).getDate();
        String titleText = items.get(position).getTitle();
        String messageText = items.get(position).getMessage();
        // The grade gets a label prefix, so a grade of 5 shows as Grade: 5.
        grade.setText("Grade: " + gradeText);
        date.setText(dateText);
        title.setText(titleText);
        message.setText(messageText);
    }

    /**
     * The row tap is listened for once per list the adapter is attached to, not once per bind,
     * and the listener leaves with the adapter.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The listener is kept in a field so onDetachedFromRecyclerView can remove the same
        // instance.
        touchListener = new RecyclerItemTouchListener(activity, recyclerView, new RecyclerItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position comes from the tapped view rather than the position
                // argument and indexes items directly.
                int itemPosition = recyclerView.getChildAdapterPosition(view);
                int gradeId = items.get(itemPosition).getGradeId();
                int sectionId = items.get(itemPosition).getSectionId();

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("IC_GRADEID", gradeId);
                editor.putInt("IC_SECTIONID", sectionId);
                // commit writes synchronously, so both ids are stored before the activity is
                // started.
                editor.commit();
                System.out.println("IC_GRADEIDsECTIONID: " + gradeId +sectionId);
                Intent intent = new Intent(activity, ViewInternalCommunicationsACOActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        recyclerView.addOnItemTouchListener(touchListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnItemTouchListener(touchListener);
    }

    /**
     * Finds the card's views once, so each bind only sets their text.
     */
    public static class SectionItemHolder extends RecyclerView.ViewHolder {
        TextView gradeText;
        TextView dateText;
        TextView titleText;
        TextView messageText;
        CardView cardView;

        public SectionItemHolder(View itemView) {
            super(itemView);
            gradeText = (TextView) itemView.findViewById(R.id.txt_grade);
            dateText = (TextView) itemView.findViewById(R.id.txt_date);
            titleText = (TextView) itemView.findViewById(R.id.txt_title);
            messageText = (TextView) itemView.findViewById(R.id.txt_message);
            cardView = (CardView) itemView.findViewById(R.id.card_view);

        }
    }
}
