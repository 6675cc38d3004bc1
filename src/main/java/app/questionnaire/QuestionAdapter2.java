/*
 * Binds a fixed list of seven routine questions to a list of answers for a RecyclerView, one row
 * per answer. The row count comes from the answer list. Each row takes its question text from the
 * built-in array by position, wrapping around with a modulo when there are more answers than
 * questions. Each row shows a 1-based number, the question, and the answer styled by its value.
 */
package app.questionnaire;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.galvivio.velammaldigital.R;

import app.model.QuestionAnswer;

public class QuestionAdapter2 extends RecyclerView.Adapter<QuestionAdapter2.QuestionViewHolder> {
    private Context context;
    private List<QuestionAnswer> answers;
    /**
     * Position i of the answer list is paired with entry i of this array, so reordering it changes
     * which answer sits under which question.
     */
    private String[] questions={"Brushed?","Bathed?","Ate Breakfast?","Ate food himself / herself?","Slept before 9.30 PM?","Cleaned up Toys?","Obedient to the Elders?"};

    public QuestionAdapter2(Context context, List<QuestionAnswer> answers){
        this.context = context;
        this.answers = answers;
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing false for attachToRoot lets the RecyclerView attach the row itself while still
        // using the parent's layout params.
        View view = inflater.inflate(R.layout.kgroutine_view_questionitems, viewGroup, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder viewHolder, int i) {
        // For example, position 0 shows "1.  Brushed?", and position 7 wraps back to "8.
        // Brushed?".
        viewHolder.questionText.setText((i + 1)+".  "+questions[i%questions.length]);
        // Matching ignores case. "No" and a blank answer (shown as "-") are red, "Yes" is green.
        // Any other value shows no text.
        if(answers.get(i).getAnswer().equalsIgnoreCase("No")) {
            viewHolder.answerText.setText(answers.get(i).getAnswer());
            viewHolder.answerText.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else if(answers.get(i).getAnswer().equalsIgnoreCase("")) {
            viewHolder.answerText.setText("-");
            viewHolder.answerText.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else if(answers.get(i).getAnswer().equalsIgnoreCase("Yes")) {
            viewHolder.answerText.setText(answers.get(i).getAnswer());
            viewHolder.answerText.setTextColor(ContextCompat.getColor(context, R.color.green));
        } else {
            // Rows are recycled, so the text is set explicitly here to clear whatever a previous
            // binding left in it.
            viewHolder.answerText.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    /**
     * Holds the two TextViews, looked up once per inflated row so that binding does not search the
     * view tree again.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {

        TextView questionText;
        TextView answerText;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            questionText = itemView.findViewById(R.id.question_txt);
            answerText = itemView.findViewById(R.id.answer_status);

        }
    }
}
