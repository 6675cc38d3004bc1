/*
 * Binds a list of TestPrediction records to RecyclerView rows inflated from
 * goalsetting_adapter_items, one row per list element. onCreateViewHolder inflates a row, and the
 * holder looks up its seven TextViews once. onBindViewHolder then fills those views from the
 * record at the bound position, with a fixed label before each value. The adapter keeps a
 * reference to the caller's list, so the row count follows that list's current size.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.galvivio.velammaldigital.R;

import app.model.TestPrediction;

/**
 * One row per goal setting of a student: subject, chapter, predicted and actual score, test date
 * and the two strategies.
 */
public class GoalSettingAdapter extends RecyclerView.Adapter<GoalSettingAdapter.GoalViewHolder> {
    private Activity activity;
    /**
     * Read by position in onBindViewHolder and sized by getItemCount. A null list makes both calls
     * throw NullPointerException.
     */
    List<TestPrediction> goals;

    public GoalSettingAdapter(Activity activity, List<TestPrediction> goals) {
        this.activity = activity;
        this.goals = goals;
    }

    @Override
    public GoalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.goalsetting_adapter_items, parent, false));
    }

    @Override
    public void onBindViewHolder(GoalViewHolder holder, int position) {
        TestPrediction goal = goals.get(position);
        holder.subjectText.setText("Subject : " + goal.getSubjectName());
        holder.chapterText.setText("Chapter : " + goal.getChapterName());
        // Unlike the lines below, the predicted score has no null check and always gets the fixed
        // "/100" suffix. For example, 75 gives "Predicted score : 75/100".
        holder.predictText.setText("Predicted score : " + goal.getPredictedScore() + "/100");
        // A null actual score, date or strategy leaves only the label, such as "Actual score : ",
        // instead of the word null that string concatenation would insert.
        holder.actualText.setText("Actual score : " + (goal.getActualScore() == null ? "" : goal.getActualScore()));
        holder.dateText.setText("Test date : " + (goal.getTestDate() == null ? "" : goal.getTestDate()));
        holder.wentWellText.setText("What went well : " + (goal.getStrategyWentWell() == null ? "" : goal.getStrategyWentWell()));
        holder.improveText.setText("What to improve : " + (goal.getStrategyMustImprove() == null ? "" : goal.getStrategyMustImprove()));
    }

    @Override
    public int getItemCount() {
        return goals.size();
    }

    public static class GoalViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set once per inflated row in the constructor and reused each time RecyclerView rebinds
         * the holder to another position.
         */
        TextView subjectText, chapterText, predictText, actualText, dateText, wentWellText, improveText;

        public GoalViewHolder(View itemView) {
            super(itemView);
            subjectText = itemView.findViewById(R.id.subject_txt);
            chapterText = itemView.findViewById(R.id.chapter_txt);
            predictText = itemView.findViewById(R.id.premar_txt);
            actualText = itemView.findViewById(R.id.outactualmarks);
            dateText = itemView.findViewById(R.id.test_date);
            wentWellText = itemView.findViewById(R.id.strat_text1);
            improveText = itemView.findViewById(R.id.strat_text2);
        }
    }
}
