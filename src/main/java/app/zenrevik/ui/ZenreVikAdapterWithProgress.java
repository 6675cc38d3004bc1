/*
 * Shows SessionInfo entries in a RecyclerView as cards with chapter, creator and school texts,
 * except that while the loading flag is on the last position is drawn as a spinner row. addItem
 * and addAll append with one insert notice per entry; showLoading sets the flag and hideLoading
 * clears it and has the last row redrawn. On every bind a role code from the "MyPrefs" preferences
 * decides the visible texts and the edit button. Taps store the session's fields in those
 * preferences before opening the card or edit activity.
 */
package app.zenrevik.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.zenrevik.EditZenreVikActivity;
import org.galvivio.velammaldigital.zenrevik.ZenreVikActivity;

import app.model.SessionInfo;

public class ZenreVikAdapterWithProgress extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Refreshed on each bind and used later by the click listeners.
     */
    SharedPreferences prefs;
    /**
     * 0 when preferences hold no role; 0 and unlisted codes leave the texts unchanged and hide the
     * edit button.
     */
    int role;
    /**
     * While true, getItemViewType gives the last position type 0.
     */
    private boolean loading=false;
    // data source
    ArrayList<SessionInfo> items = null;

    public class SessionViewHolder extends RecyclerView.ViewHolder {
        private TextView chapterText;
        private TextView createdText;
        private TextView schoolText;
        private ImageView editButton;
        private CardView cardView;
        public SessionViewHolder(View itemView) {
            super(itemView);

            chapterText=(TextView)itemView.findViewById(R.id.chapter_txt);
            createdText=(TextView)itemView.findViewById(R.id.created_txt);
            schoolText=(TextView)itemView.findViewById(R.id.school_txt);
            editButton=(ImageView) itemView.findViewById(R.id.btn_edit);
            cardView=(CardView)itemView.findViewById(R.id.card_view);

        }
    }



    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.loadmore_progress);
        }
    }




    public ZenreVikAdapterWithProgress(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    // add all sessions
    public void addAll(ArrayList<SessionInfo>data){

        // Each entry goes through addItem, so RecyclerView sees one insert per entry; a null list
        // throws NullPointerException.
        for (SessionInfo sessionInfo : data) {
            addItem(sessionInfo);
        }

    }

    public void showLoading(){
        // Sets the flag only; the spinner appears once the last position is next bound, e.g. when
        // addItem appends a row, which becomes the new last position and binds as type 0.
        loading=true;
        System.out.println("EEEEE"+items.size());
        System.out.println("YYYYYYY"+items.size());
    }
    public SessionInfo getItem(int x){
        return items.get(x);
    }
    /**
     * Clears the flag and reports the last position as changed, so it is drawn as a session card
     * again; items keeps every entry. An empty list has no row to redraw.
     */
    public void hideLoading()
    {
        loading=false;
        System.out.println("REMOVING"+items.size());
        // -1 when items is empty, which the check below keeps away from getItem.
        int position = items.size() - 1;
        SessionInfo item = position < 0 ? null : getItem(position);

        if (item != null) {
            // Rebinds the last row with loading now false, so it gets type 1 and a card holder:
            // with 6 entries, position 5 goes from spinner to the sixth session's card.
            notifyItemChanged(position);
        }


    }




    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {


        // Example: 3 entries with loading on give types 1, 1, 0; the third entry's card stays
        // hidden behind the spinner until hideLoading.
        return (position == items.size() - 1 && loading==true) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Read per bind, so a changed role applies as rows are rebound.
        prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        role= prefs.getInt("role", 0);
        System.out.println("sIZE    ======   "+items.size());

        // Fetched ahead of the switch, so even the spinner row's entry must be non-null; final for
        // capture by the listeners.
        final String chapterName=items.get(position).getChapterName();
        final int sessionId=items.get(position).getSessionId();
        final int status=items.get(position).getStatus();
        final String teacherName=items.get(position).getTeacherName();
        final String schoolShortName=items.get(position).getSchoolShortName();
        System.out.println("POSTIIIIONNNN"+getItemViewType(position));
        switch (getItemViewType(position)) {
            case 0:
                System.out.println("BBBB");
                ((ProgressViewHolder) holder).progressBar.setVisibility(ProgressBar.VISIBLE);
                break;

            case 1:
                System.out.println("AAAAAAA");
                SessionViewHolder sessionholder=(SessionViewHolder) holder;
                sessionholder.chapterText.setText(chapterName);

                // 2 hides creator and school, 4, 5 and 21 hide only school, 3 and 6 to 11 fill
                // both.
                if(role == 2){
                    sessionholder.createdText.setVisibility(View.GONE);
                    sessionholder.schoolText.setVisibility(View.GONE);
                }
                else if(role==4||role==5||role==21) {
                    sessionholder.createdText.setText("Created by : "+teacherName);
                    sessionholder.schoolText.setVisibility(View.GONE);
                }
                else if(role==3||role==6||role==7||role==8||role==9||role==10||role==11) {
                    sessionholder.createdText.setText("Created by : "+teacherName);
                    sessionholder.schoolText.setText("School : "+schoolShortName);
                }
                // The edit button shows only for these roles with status 1, else it is INVISIBLE
                // and still takes up space.
                if(role==2||role==3||role==4||role==5||role==6||role==7||role==8||role==9||role==10||role==11||role==21) {
                    if (status == 1) {
                        sessionholder.editButton.setVisibility(View.VISIBLE);
                        // Replaced on every bind, so a recycled holder never keeps a listener for
                        // an earlier row.
                        sessionholder.editButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Session id and chapter go into preferences before
                                // EditZenreVikActivity starts. The intent carries no extras.
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("sessionid", sessionId);
                                editor.putString("sessionchapter", chapterName);
                                editor.apply();
                                editor.commit();
                                Intent intent = new Intent(context, EditZenreVikActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    } else
                        sessionholder.editButton.setVisibility(View.INVISIBLE);
                }
                else
                    sessionholder.editButton.setVisibility(View.INVISIBLE);
                // Also stores the status, which the edit path leaves out, then opens
                // ZenreVikActivity.
                sessionholder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("sessionid", sessionId);
                        editor.putString("sessionchapter", chapterName);
                        editor.putInt("sessionstatus", status);
                        editor.apply();
                        editor.commit();
                        Intent intent = new Intent(context, ZenreVikActivity.class);
                        context.startActivity(intent);
                    }
                });
                System.out.println("ID    ======   "+items.get(position).getSessionId()+"       "+position);
                break;
        }

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Left null for any type besides 0 and 1; getItemViewType only yields those.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {

            case 0:
                View vItem = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new ProgressViewHolder(vItem);
                break;

            case 1:
                View v = inflater.inflate(R.layout.view_zenrevik_adapter_items,parent,false);
                viewHolder = new SessionViewHolder(v);
                break;
        }
        return viewHolder;
    }


    public void addItem(SessionInfo dataObj) {
        items.add(dataObj);
        System.out.println("FFFF"+items.size());
        // Index of the appended entry: growing from 7 to 8 entries reports position 7.
        notifyItemInserted(items.size() - 1);
    }
}
