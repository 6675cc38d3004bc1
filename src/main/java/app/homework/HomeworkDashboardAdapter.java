/*
 * Shows one dashboard row per HomeworkSummary in a RecyclerView, each with a school name, its
 * total approved homework and five levels of posted, approved, section, pending and rejected
 * counts. onCreateViewHolder inflates the row layout, and DashboardViewHolder looks up its 27
 * TextViews once. onBindViewHolder then copies the summary at the bound position into those views.
 * The adapter keeps the list it was given at construction by reference, so later changes to that
 * list appear only once RecyclerView is told to rebind.
 */
package app.homework;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.galvivio.velammaldigital.R;

import app.model.HomeworkSummary;

public class HomeworkDashboardAdapter extends RecyclerView.Adapter<HomeworkDashboardAdapter.DashboardViewHolder> {

    /**
     * Refilled from the "MyPrefs" store on every bind; a missing key yields 0.
     */
    int role, userId, syllabusId;
    /**
     * Backing list, whose size sets the row count and whose index matches the adapter position.
     */
    ArrayList<HomeworkSummary> items;
    SharedPreferences prefs;
    /**
     * Used to open the shared preferences on each bind.
     */
    private Activity activity;

    /**
     * The list must not be null, because getItemCount calls size() on it.
     */
    public HomeworkDashboardAdapter(Activity activity, ArrayList<HomeworkSummary> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Returning the position gives each row its own view type, so RecyclerView reuses a holder
     * only for the row at the same position and calls onCreateViewHolder for each new position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(DashboardViewHolder dashboardViewHolder, int i) {
        // The preferences are reopened and the three ids reread on every bind, so a value changed
        // elsewhere is picked up the next time any row binds.
        prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        role = prefs.getInt("role", 0);
        userId = prefs.getInt("userid", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        TextView mSchoolName = dashboardViewHolder.schoolName;
        TextView mCount = dashboardViewHolder.homeworkCount;
        TextView mHWPosted1 = dashboardViewHolder.hwPosted1;
        TextView mHWPosted2 = dashboardViewHolder.hwPosted2;
        TextView mHWPosted3 = dashboardViewHolder.hwPosted3;
        TextView mHWPosted4 = dashboardViewHolder.hwPosted4;
        TextView mHWPosted5 = dashboardViewHolder.hwPosted5;

        TextView mHWApproved1 = dashboardViewHolder.hwApproved1;
        TextView mHWApproved2 = dashboardViewHolder.hwApproved2;
        TextView mHWApproved3 = dashboardViewHolder.hwApproved3;
        TextView mHWApproved4 = dashboardViewHolder.hwApproved4;
        TextView mHWApproved5 = dashboardViewHolder.hwApproved5;

        TextView mSectionCount1 = dashboardViewHolder.sectionCount1;
        TextView mSectionCount2 = dashboardViewHolder.sectionCount2;
        TextView mSectionCount3 = dashboardViewHolder.sectionCount3;
        TextView mSectionCount4 = dashboardViewHolder.sectionCount4;
        TextView mSectionCount5 = dashboardViewHolder.sectionCount5;


        TextView mHWPending1 = dashboardViewHolder.hwPending1;
        TextView mHWPending2 = dashboardViewHolder.hwPending2;
        TextView mHWPending3 = dashboardViewHolder.hwPending3;
        TextView mHWPending4 = dashboardViewHolder.hwPending4;
        TextView mHWPending5 = dashboardViewHolder.hwPending5;

        TextView mHWReject1 = dashboardViewHolder.hwReject1;
        TextView mHWReject2 = dashboardViewHolder.hwReject2;
        TextView mHWReject3 = dashboardViewHolder.hwReject3;
        TextView mHWReject4 = dashboardViewHolder.hwReject4;
        TextView mHWReject5 = dashboardViewHolder.hwReject5;


        // Counts are turned into text with "" + value because TextView.setText(int) would treat
        // the int as a string resource id; for example, 12 is shown as "12".
        String mSchoolname = items.get(i).getSchoolName();
        int homeworkcount = items.get(i).getTotalApprovedHomework();
        mSchoolName.setText(mSchoolname);
        mCount.setText("" + homeworkcount);

        // Levels 1 to 5 map to the views ending in 1 to 5. Each of the five groups below follows
        // the same pattern: read five getters, then write five views.
        int mHWposted1 = items.get(i).getLevel1();
        int mHWposted2 = items.get(i).getLevel2();
        int mHWposted3 = items.get(i).getLevel3();
        int mHWposted4 = items.get(i).getLevel4();
        int mHWposted5 = items.get(i).getLevel5();

        mHWPosted1.setText("" + mHWposted1);
        mHWPosted2.setText("" + mHWposted2);
        mHWPosted3.setText("" + mHWposted3);
        mHWPosted4.setText("" + mHWposted4);
        mHWPosted5.setText("" + mHWposted5);

        int mHWApproved1Count = items.get(i).getLevel1Approved();
        int mHWApproved2Count = items.get(i).getLevel2Approved();
        int mHWApproved3Count = items.get(i).getLevel3Approved();
        int mHWApproved4Count = items.get(i).getLevel4Approved();
        int mHWApproved5Count = items.get(i).getLevel5Approved();
        mHWApproved1.setText("" + mHWApproved1Count);
        mHWApproved2.setText("" + mHWApproved2Count);
        mHWApproved3.setText("" + mHWApproved3Count);
        mHWApproved4.setText("" + mHWApproved4Count);
        mHWApproved5.setText("" + mHWApproved5Count);

        int mSectionCount1Count = items.get(i).getLevel1SectionCount();
        int mSectionCount2Count = items.get(i).getLevel2SectionCount();
        int mSectionCount3Count = items.get(i).getLevel3SectionCount();
        int mSectionCount4Count = items.get(i).getLevel4SectionCount();
        int mSectionCount5Count = items.get(i).getLevel5SectionCount();

        mSectionCount1.setText("" + mSectionCount1Count);
        mSectionCount2.setText("" + mSectionCount2Count);
        mSectionCount3.setText("" + mSectionCount3Count);
        mSectionCount4.setText("" + mSectionCount4Count);
        mSectionCount5.setText("" + mSectionCount5Count);


        int mHWPending1Count = items.get(i).getLevel1Pending();
        int mHWPending2Count = items.get(i).getLevel2Pending();
        int mHWPending3Count = items.get(i).getLevel3Pending();
        int mHWPending4Count = items.get(i).getLevel4Pending();
        int mHWPending5Count = items.get(i).getLevel5Pending();

        mHWPending1.setText("" + mHWPending1Count);
        mHWPending2.setText("" + mHWPending2Count);
        mHWPending3.setText("" + mHWPending3Count);
        mHWPending4.setText("" + mHWPending4Count);
        mHWPending5.setText("" + mHWPending5Count);

        int mReject1 = items.get(i).getLevel1Reject();
        int mReject2 = items.get(i).getLevel2Reject();
        int mReject3 = items.get(i).getLevel3Reject();
        int mReject4 = items.get(i).getLevel4Reject();
        int mReject5 = items.get(i).getLevel5Reject();
        mHWReject1.setText("" + mReject1);
        mHWReject2.setText("" + mReject2);
        mHWReject3.setText("" + mReject3);
        mHWReject4.setText("" + mReject4);
        mHWReject5.setText("" + mReject5);
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches the view itself.
     * The view type i is not used here, so every position gets the same layout.
     */
    @Override
    public DashboardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homeworkdashboard_items, viewGroup, false);
        return new DashboardViewHolder(v);

    }

    /**
     * Caches the row's views so that binding needs no findViewById lookups; onBindViewHolder reads
     * these package-private fields directly.
     */
    public static class DashboardViewHolder extends RecyclerView.ViewHolder {
        TextView schoolName;
        TextView homeworkCount;
        TextView hwPosted1, hwPosted2, hwPosted3, hwPosted4, hwPosted5;
        TextView hwApproved1, hwApproved2, hwApproved3, hwApproved4, hwApproved5;
        TextView sectionCount1, sectionCount2, sectionCount3, sectionCount4, sectionCount5;
        TextView hwPending1, hwPending2, hwPending3, hwPending4, hwPending5;
        TextView hwReject1, hwReject2, hwReject3, hwReject4, hwReject5;

        /**
         * Each id must exist in homeworkdashboard_items, because findViewById returns null for an
         * id it cannot find and the later setText on that field would then throw.
         */
        public DashboardViewHolder(View itemView) {
            super(itemView);
            schoolName = (TextView) itemView.findViewById(R.id.txt_school);
            homeworkCount = (TextView) itemView.findViewById(R.id.txt_homeworkcount);

            hwPosted1 = (TextView) itemView.findViewById(R.id.txthwposted1);
            hwPosted2 = (TextView) itemView.findViewById(R.id.txthwposted2);
            hwPosted3 = (TextView) itemView.findViewById(R.id.txthwposted3);
            hwPosted4 = (TextView) itemView.findViewById(R.id.txthwposted4);
            hwPosted5 = (TextView) itemView.findViewById(R.id.txthwposted5);

            hwApproved1 = (TextView) itemView.findViewById(R.id.txthwapproved1);
            hwApproved2 = (TextView) itemView.findViewById(R.id.txthwapproved2);
            hwApproved3 = (TextView) itemView.findViewById(R.id.txthwapproved3);
            hwApproved4 = (TextView) itemView.findViewById(R.id.txthwapproved4);
            hwApproved5 = (TextView) itemView.findViewById(R.id.txthwapproved5);

            sectionCount1 = (TextView) itemView.findViewById(R.id.txtsectioncount1);
            sectionCount2 = (TextView) itemView.findViewById(R.id.txtsectioncount2);
            sectionCount3 = (TextView) itemView.findViewById(R.id.txtsectioncount3);
            sectionCount4 = (TextView) itemView.findViewById(R.id.txtsectioncount4);
            sectionCount5 = (TextView) itemView.findViewById(R.id.txtsectioncount5);

            hwPending1 = (TextView) itemView.findViewById(R.id.txthwpending1);
            hwPending2 = (TextView) itemView.findViewById(R.id.txthwpending2);
            hwPending3 = (TextView) itemView.findViewById(R.id.txthwpending3);
            hwPending4 = (TextView) itemView.findViewById(R.id.txthwpending4);
            hwPending5 = (TextView) itemView.findViewById(R.id.txthwpending5);

            hwReject1 = (TextView) itemView.findViewById(R.id.txthwreject1);
            hwReject2 = (TextView) itemView.findViewById(R.id.txthwreject2);
            hwReject3 = (TextView) itemView.findViewById(R.id.txthwreject3);
            hwReject4 = (TextView) itemView.findViewById(R.id.txthwreject4);
            hwReject5 = (TextView) itemView.findViewById(R.id.txthwreject5);

        }
    }
}
