/*
 * Binds an expandable list in which each group is a subject row showing a score and a grade, and
 * each child is a ReportCard breakdown of that subject's marks. groupNames, groupScores and
 * groupGrades are read at the same index, and each group name is the key of its child list in
 * childMap. Both view methods reread the shared preferences on every call. When "rank" is 1 the
 * int "rank_gradeid" picks the layout, and when it is 0 the string "gradename" does. Grades 1 to 5
 * use the layout's own captions and a "/100" scale; grades 6 to 8 use the t2 caption strings and
 * show the last group as a "/500" overall total. Because the list recycles views, each view keeps
 * its original captions or header style in its tag and gets them back before reuse.
 */
package app.rankcard3;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.method.TransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.galvivio.velammaldigital.R;

import app.model.ReportCard;

public class RankCardAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<String> groupNames;
    private ArrayList<String> groupScores;
    private ArrayList<String> groupGrades;
    /**
     * Child lists keyed by subject name. getChild and getChildrenCount reach them through
     * groupNames, so every group name must be a key here; otherwise get returns null and the call
     * after it throws.
     */
    private HashMap<String, ArrayList<ReportCard>> childMap;
    /**
     * These fields are rewritten from preferences at the start of every getChildView and
     * getGroupView, so a changed stored value shows on the next bind without rebuilding the
     * adapter.
     */
    String gradeName;
    /**
     * The same preferences file that the fragment opens, so the "rank" and "rank_gradeid" values
     * written by StudentRankCardClickListener are seen here.
     */
    String prefsName = "MyPrefs";
    SharedPreferences prefs;
    int rankFlag;
    int rankGradeId;

    /**
     * Keeps the given lists by reference. The three group lists must have the same length and line
     * up by index, since getGroupView reads the score and grade at the group's position.
     */
    public RankCardAdapter(Context context, ArrayList<String> groupNames,
                           ArrayList<String> groupScores,
                           ArrayList<String> groupGrades,
                           HashMap<String,ArrayList<ReportCard>> childMap) {
        this.context = context;
        this.groupNames = groupNames;
        this.groupScores = groupScores;
        this.groupGrades = groupGrades;
        this.childMap = childMap;

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Resolves the subject name at groupPosition, then indexes that subject's list. For
        // example, if group 2 is named "Maths", the result is
        // childMap.get("Maths").get(childPosition).
        return this.childMap.get(this.groupNames
                .get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // The cast holds because childMap stores only ReportCard lists.
        ReportCard child = (ReportCard) getChild(groupPosition,
                childPosition);
        // Preferences are read on each bind rather than once, so the caption set follows the
        // latest "rank", "rank_gradeid" and "gradename" values.
        prefs = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        gradeName = prefs.getString("gradename", "");
        rankFlag  = prefs.getInt("rank", 0);
        rankGradeId  = prefs.getInt("rank_gradeid", 0);
        // Inflates only when the list has no recycled row to hand back. A reused row still carries
        // the texts of its last bind, and the branches below overwrite them.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.rankcard_subjects_item_child, null);
        }
        TextView wa1 = convertView.findViewById(R.id.wa1);
        TextView wa2 = convertView.findViewById(R.id.wa2);
        TextView wa3 = convertView.findViewById(R.id.wa3);
        TextView averageWa = convertView.findViewById(R.id.averagewa);
        TextView sa1 = convertView.findViewById(R.id.sa1);
        TextView sea = convertView.findViewById(R.id.sea);
        TextView notebooks = convertView.findViewById(R.id.notebooks);
        TextView total = convertView.findViewById(R.id.ttotal);
        TextView grade = convertView.findViewById(R.id.tgrade);
        // The eight caption views in a fixed order. The tag array is built from this same array
        // and restoreLabels copies by index, so the order must stay the same in both places.
        TextView[] labels = {wa1, wa2, wa3, averageWa, sa1, sea, notebooks, total};
        // A fresh row keeps its layout labels in the tag, so a recycled row can get them back.
        if (convertView.getTag() == null) {
            // Runs before any branch changes a caption, so the tag always holds the layout's own
            // caption text, never a t2 string.
            CharSequence[] layoutLabels = new CharSequence[labels.length];
            for (int i = 0; i < labels.length; i++) {
                layoutLabels[i] = labels[i].getText();
            }
            convertView.setTag(layoutLabels);
        }

        // Value views paired one to one with the captions above. txt_grade has no caption in the
        // labels array, so the grade caption is never swapped.
        TextView txt_wa1 = convertView.findViewById(R.id.txt_wa1);
        TextView txt_wa2 = convertView.findViewById(R.id.txt_wa2);
        TextView txt_wa3 = convertView.findViewById(R.id.txt_wa3);
        TextView txt_averageWa = convertView.findViewById(R.id.txt_averagewa);
        TextView txt_sa1 = convertView.findViewById(R.id.txt_sa1);
        TextView txt_sea = convertView.findViewById(R.id.txt_sea);
        TextView txt_notebooks = convertView.findViewById(R.id.txt_notebooks);
        TextView txt_totalMarks = convertView.findViewById(R.id.txt_total);
        TextView txt_grade = convertView.findViewById(R.id.txt_grade);

        // Rank mode, switched on by StudentRankCardClickListener, keys the layout on the numeric
        // rank_gradeid. Mode 0 uses the string gradename instead.
        if (rankFlag == 1) {
            // Grades 1 to 5 use the layout captions. For example, a row first bound for grade 7
            // shows the t2wa1 caption; when it is rebound for grade 3, the original caption comes
            // back from the tag.
            if(rankGradeId == 1 || rankGradeId == 2 || rankGradeId == 3 ||
                    rankGradeId == 4 || rankGradeId == 5){
                restoreLabels(labels, (CharSequence[]) convertView.getTag());
                // Only the mark may be null: the component objects themselves are dereferenced, so
                // each ReportCard must carry all three. A null mark becomes empty text so that a
                // recycled row drops its old value.
                if (child.getPt1Component().getMark() == null) {
                    txt_wa1.setText("");
                }else {
                    txt_wa1.setText(child.getPt1Component().getMark());
                }
                if (child.getPt2Component().getMark() == null) {
                    txt_wa2.setText("");
                }else {
                    txt_wa2.setText(child.getPt2Component().getMark());
                }
                if (child.getPt3Component().getMark() == null) {
                    txt_wa3.setText("");
                }else {
                    txt_wa3.setText(child.getPt3Component().getMark());
                }
                if (child.getPeriodicTest() == null) {
                    txt_averageWa.setText("");
                }else {
                    txt_averageWa.setText(child.getPeriodicTest());
                }
                if (child.getCumulativeAssessmentMark() == null) {
                    txt_sa1.setText("");
                }else {
                    txt_sa1.setText(child.getCumulativeAssessmentMark());
                }
                if (child.getSubjectEnrichment() == null) {
                    txt_sea.setText("");
                }else {
                    txt_sea.setText(child.getSubjectEnrichment());
                }
                if (child.getNoteBookMaintenance() == null) {
                    txt_notebooks.setText("");
                }else {
                    txt_notebooks.setText(child.getNoteBookMaintenance());
                }
                if (child.getTotal() == null) {
                    txt_totalMarks.setText("");
                }else {
                    txt_totalMarks.setText(child.getTotal());
                }
                if (child.getGrade() == null) {
                    txt_grade.setText("");
                }else {
                    txt_grade.setText(child.getGrade());
                }

            }else if(rankGradeId == 6 || rankGradeId == 7 || rankGradeId == 8){
                // For grades 6 to 8, every label switches to its t2 text, whether or not its mark
                // is present.
                wa1.setText(R.string.t2wa1);
                wa2.setText(R.string.t2wa2);
                wa3.setText(R.string.t2wa3);
                averageWa.setText(R.string.t2averagewa3);
                sa1.setText(R.string.t2sa1);
                sea.setText(R.string.t2sea);
                notebooks.setText(R.string.t2notebooks);
                total.setText(R.string.t2total);
                // Values follow the same null-to-empty rule as grades 1 to 5. Each caption has
                // already been switched above, so the caption set inside each else changes nothing
                // further.
                if (child.getPt1Component().getMark() == null) {
                    txt_wa1.setText("");
                }else {
                    wa1.setText(R.string.t2wa1);
                    txt_wa1.setText(child.getPt1Component().getMark());
                }
                if (child.getPt2Component().getMark() == null) {
                    txt_wa2.setText("");
                }else {
                    wa2.setText(R.string.t2wa2);
                    txt_wa2.setText(child.getPt2Component().getMark());
                }
                if (child.getPt3Component().getMark() == null) {
                    txt_wa3.setText("");
                }else {
                    wa3.setText(R.string.t2wa3);
                    txt_wa3.setText(child.getPt3Component().getMark());
                }
                if (child.getPeriodicTest() == null) {
                    txt_averageWa.setText("");
                }else {
                    averageWa.setText(R.string.t2averagewa3);
                    txt_averageWa.setText(child.getPeriodicTest());
                }
                if (child.getCumulativeAssessmentMark() == null) {
                    txt_sa1.setText("");
                }else {
                    sa1.setText(R.string.t2sa1);
                    txt_sa1.setText(child.getCumulativeAssessmentMark());
                }
                if (child.getSubjectEnrichment() == null) {
                    txt_sea.setText("");
                }else {
                    sea.setText(R.string.t2sea);
                    txt_sea.setText(child.getSubjectEnrichment());
                }
                if (child.getNoteBookMaintenance() == null) {
                    txt_notebooks.setText("");
                }else {
                    notebooks.setText(R.string.t2notebooks);
                    txt_notebooks.setText(child.getNoteBookMaintenance());
                }
                if (child.getTotal() == null) {
                    txt_totalMarks.setText("");
                }else {
                    total.setText(R.string.t2total);
                    txt_totalMarks.setText(child.getTotal());
                }
                // The grade value has no caption in labels, so only its text is set.
                if (child.getGrade() == null) {
                    txt_grade.setText("");
                }else {
                    txt_grade.setText(child.getGrade());
                }
            }
        } else if (rankFlag == 0) {
            // Mode 0 compares the stored grade name as text, ignoring case. "5" matches, but " 5"
            // or "Grade 5" match neither branch, and the row's texts are then left as they were.
            if (gradeName.equalsIgnoreCase("1") || gradeName.equalsIgnoreCase("2") || gradeName.equalsIgnoreCase("3")
                    || gradeName.equalsIgnoreCase("4") || gradeName.equalsIgnoreCase("5")) {
                // The same restore as in the rank branch, so rows recycled between the two modes
                // and between grade bands show the right captions.
                restoreLabels(labels, (CharSequence[]) convertView.getTag());
                if (child.getPt1Component().getMark() == null) {
                    txt_wa1.setText("");
                }else {
                    txt_wa1.setText(child.getPt1Component().getMark());
                }
                if (child.getPt2Component().getMark() == null) {
                    txt_wa2.setText("");
                }else {
                    txt_wa2.setText(child.getPt2Component().getMark());
                }
                if (child.getPt3Component().getMark() == null) {
                    txt_wa3.setText("");
                }else {
                    txt_wa3.setText(child.getPt3Component().getMark());
                }
                if (child.getPeriodicTest() == null) {
                    txt_averageWa.setText("");
                }else {
                    txt_averageWa.setText(child.getPeriodicTest());
                }
                if (child.getCumulativeAssessmentMark() == null) {
                    txt_sa1.setText("");
                }else {
                    txt_sa1.setText(child.getCumulativeAssessmentMark());
                }
                if (child.getSubjectEnrichment() == null) {
                    txt_sea.setText("");
                }else {
                    txt_sea.setText(child.getSubjectEnrichment());
                }
                if (child.getNoteBookMaintenance() == null) {
                    txt_notebooks.setText("");
                }else {
                    txt_notebooks.setText(child.getNoteBookMaintenance());
                }
                if (child.getTotal() == null) {
                    txt_totalMarks.setText("");
                }else {
                    txt_totalMarks.setText(child.getTotal());
                }
                if (child.getGrade() == null) {
                    txt_grade.setText("");
                }else {
                    txt_grade.setText(child.getGrade());
                }
            } else if (gradeName.equalsIgnoreCase("6") || gradeName.equalsIgnoreCase("7") || gradeName.equalsIgnoreCase("8")) {
                // Grades 6 to 8 in mode 0 get the same t2 captions and value filling as in the
                // rank branch.
                wa1.setText(R.string.t2wa1);
                wa2.setText(R.string.t2wa2);
                wa3.setText(R.string.t2wa3);
                averageWa.setText(R.string.t2averagewa3);
                sa1.setText(R.string.t2sa1);
                sea.setText(R.string.t2sea);
                notebooks.setText(R.string.t2notebooks);
                total.setText(R.string.t2total);
                if (child.getPt1Component().getMark() == null) {
                    txt_wa1.setText("");
                }else {
                    wa1.setText(R.string.t2wa1);
                    txt_wa1.setText(child.getPt1Component().getMark());
                }
                if (child.getPt2Component().getMark() == null) {
                    txt_wa2.setText("");
                }else {
                    wa2.setText(R.string.t2wa2);
                    txt_wa2.setText(child.getPt2Component().getMark());
                }
                if (child.getPt3Component().getMark() == null) {
                    txt_wa3.setText("");
                }else {
                    wa3.setText(R.string.t2wa3);
                    txt_wa3.setText(child.getPt3Component().getMark());
                }
                if (child.getPeriodicTest() == null) {
                    txt_averageWa.setText("");
                }else {
                    averageWa.setText(R.string.t2averagewa3);
                    txt_averageWa.setText(child.getPeriodicTest());
                }
                if (child.getCumulativeAssessmentMark() == null) {
                    txt_sa1.setText("");
                }else {
                    sa1.setText(R.string.t2sa1);
                    txt_sa1.setText(child.getCumulativeAssessmentMark());
                }
                if (child.getSubjectEnrichment() == null) {
                    txt_sea.setText("");
                }else {
                    sea.setText(R.string.t2sea);
                    txt_sea.setText(child.getSubjectEnrichment());
                }
                if (child.getNoteBookMaintenance() == null) {
                    txt_notebooks.setText("");
                }else {
                    notebooks.setText(R.string.t2notebooks);
                    txt_notebooks.setText(child.getNoteBookMaintenance());
                }
                if (child.getTotal() == null) {
                    txt_totalMarks.setText("");
                }else {
                    total.setText(R.string.t2total);
                    txt_totalMarks.setText(child.getTotal());
                }
                if (child.getGrade() == null) {
                    txt_grade.setText("");
                }else {
                    txt_grade.setText(child.getGrade());
                }
            }
        }
        // Returned whether or not a grade branch matched, so the list always gets a view back.
        return convertView;

    }

    /**
     * Copies texts[i] into labels[i] by position. texts needs at least labels.length entries,
     * which holds for tags built from the same eight-view array.
     */
    private static void restoreLabels(TextView[] labels, CharSequence[] texts) {
        for (int i = 0; i < labels.length; i++) {
            labels[i].setText(texts[i]);
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same name-to-list lookup as getChild, so the count and the children always come
        // from one list.
        return this.childMap.get(this.groupNames
                .get(groupPosition)).size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is the subject name string, which getGroupView casts back.
        return this.groupNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groupNames.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // True only when the score is null, that is, when the row shows "No data". Rows with a
        // score are set not clickable in the shared tail.
        boolean clicakable;
        String headerTitle = (String) getGroup(groupPosition);
        // The score and grade come from the parallel lists at the same position as the title.
        String score = groupScores.get(groupPosition);
        String grade = groupGrades.get(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.rankcard_subjects_item_parent,
                    null);
        }

        // Read on each bind, as in getChildView, so the header follows the current mode and grade.
        prefs = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        gradeName = prefs.getString("gradename", "");
        rankFlag  = prefs.getInt("rank", 0);
        rankGradeId  = prefs.getInt("rank_gradeid", 0);
        TextView lblListHeader = convertView.findViewById(R.id.txt_subjectname_parent);
        TextView totalTxt = convertView.findViewById(R.id.txt_total);
        TextView gradeTxt = convertView.findViewById(R.id.txt_grade);
        // A fresh header keeps its layout style in the tag, so a recycled header can get it back.
        if (convertView.getTag() == null) {
            // Stored as transformation method, text colors and typeface, in that order. The casts
            // on the next lines depend on this order.
            convertView.setTag(new Object[]{lblListHeader.getTransformationMethod(),
                    lblListHeader.getTextColors(), lblListHeader.getTypeface()});
        }
        Object[] headerStyle = (Object[]) convertView.getTag();
        // Restoring the transformation method also removes setAllCaps, and the saved colors and
        // typeface remove the bold colored styling. A header that once showed the overall total
        // therefore looks like a plain subject again.
        lblListHeader.setTransformationMethod((TransformationMethod) headerStyle[0]);
        lblListHeader.setTextColor((ColorStateList) headerStyle[1]);
        lblListHeader.setTypeface((Typeface) headerStyle[2], Typeface.NORMAL);

        lblListHeader.setText(headerTitle);

        if (rankFlag == 1) {
            if(rankGradeId == 1 || rankGradeId == 2 || rankGradeId == 3 ||
                    rankGradeId == 4 || rankGradeId == 5){
                // A missing score shows "No data", and "NYP" in any case is shown as it is. Any
                // other value is read as out of 100, so "78" becomes "78/100".
                if (score == null) {
                    totalTxt.setText("No data");
                    clicakable = true;
                }else {
                    if (score.equalsIgnoreCase("NYP")) {
                        totalTxt.setText((score));
                    } else {
                        totalTxt.setText((score + "/100"));
                    }
                    clicakable = false;
                }
            }else if(rankGradeId == 6 || rankGradeId == 7 || rankGradeId == 8){
                // The last group holds the overall total
                if ((groupPosition == groupScores.size() - 1)) {
                    // The total row gets caps, a fixed color and bold type, and its grade cell is
                    // cleared. score is compared without a null check here, so the last score must
                    // be present. A score of "412" shows as "412/500".
                    lblListHeader.setAllCaps(true);
                    lblListHeader.setTextColor(Color.parseColor("#148381"));
                    lblListHeader.setTypeface(lblListHeader.getTypeface(), Typeface.BOLD);
                    gradeTxt.setText("");
                    if (score.equalsIgnoreCase("NYP")) {
                        totalTxt.setText((score));
                    } else {
                        totalTxt.setText((score + "/500"));
                    }
                    // Returns early so that the shared tail does not write a grade into the
                    // cleared cell or change the clickable state set here.
                    convertView.setClickable(true);
                    return convertView;
                }else {
                    if (score == null) {
                        totalTxt.setText("No data");
                        clicakable = true;
                    } else {
                        if (score.equalsIgnoreCase("NYP")) {
                            totalTxt.setText((score));
                        } else {
                            totalTxt.setText((score + "/100"));
                        }
                        clicakable = false;
                    }
                }
            }else {
                // Rank grade ids outside 1 to 8 return with only the title and the restored header
                // style set.
                return convertView;
            }
        }else if (rankFlag == 0) {
            // Mode 0 applies the same scoring rules as rank mode, keyed on the gradename text
            // instead of the numeric id.
            if (gradeName.equalsIgnoreCase("1") || gradeName.equalsIgnoreCase("2") || gradeName.equalsIgnoreCase("3")
                    || gradeName.equalsIgnoreCase("4") || gradeName.equalsIgnoreCase("5")) {
                if (score == null) {
                    totalTxt.setText("No data");
                    clicakable = true;
                }else {
                    if (score.equalsIgnoreCase("NYP")) {
                        totalTxt.setText((score));
                    } else {
                        totalTxt.setText((score + "/100"));
                    }
                    clicakable = false;
                }
            }else if (gradeName.equalsIgnoreCase("6") || gradeName.equalsIgnoreCase("7") || gradeName.equalsIgnoreCase("8")) {
                // The last group holds the overall total
                if ((groupPosition == groupScores.size() - 1)) {
                    lblListHeader.setAllCaps(true);
                    lblListHeader.setTextColor(Color.parseColor("#148381"));
                    lblListHeader.setTypeface(lblListHeader.getTypeface(), Typeface.BOLD);
                    gradeTxt.setText("");
                    if (score.equalsIgnoreCase("NYP")) {
                        totalTxt.setText((score));
                    } else {
                        totalTxt.setText((score + "/500"));
                    }
                    convertView.setClickable(true);
                    return convertView;
                }else {
                    if (score == null) {
                        totalTxt.setText("No data");
                        clicakable = true;
                    } else {
                        if (score.equalsIgnoreCase("NYP")) {
                            totalTxt.setText((score));
                        } else {
                            totalTxt.setText((score + "/100"));
                        }
                        clicakable = false;
                    }
                }
            }else {
                // Grade names that match neither band return with totals and grade cells
                // untouched.
                return convertView;
            }
        }else {
            // "rank" values other than 0 and 1 also skip all score handling.
            return convertView;
        }
        // The shared tail for every non-total row that matched a grade band: it applies the
        // clickable flag and shows the grade from groupGrades.
        convertView.setClickable(clicakable);
        gradeTxt.setText(grade);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they do not follow an item when the lists change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row accepts selection.
        return true;
    }

}
