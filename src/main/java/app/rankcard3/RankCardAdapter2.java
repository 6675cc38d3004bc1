/*
 * Binds a two-level list of report-card rows: each group is a subject with a total and a grade
 * drawn from parallel lists, and each child shows the component marks of one SecondReportCard.
 * Both view methods reread the stored "rank", "rank_gradeid" and "gradename" preferences on every
 * bind and pick a mode from them. With rank 1 the integer grade id decides the mode, and with rank
 * 0 the grade name string does. Modes 1 to 5 and 6 to 8 differ in heading labels, in the
 * denominator shown after totals and in a highlighted last group row. Because rows are recycled,
 * the views keep their inflated defaults in tags and restore them before restyling.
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

import app.model.SecondReportCard;

public class RankCardAdapter2 extends BaseExpandableListAdapter{

	/**
	 * Both view methods overwrite this field and the three below it on every call, so they hold
	 * only the values read by the latest bind, and a stored change shows on the next bind.
	 */
	SharedPreferences prefs;
	String prefsName = "MyPrefs";
	String gradeName;
	int rank;
	int rankGradeId;

	private Context context;
	private ArrayList<String> groupNames;
	private ArrayList<String> scores;
	private ArrayList<String> grades;
	private HashMap<String, ArrayList<SecondReportCard>> children;

	/**
	 * The three lists are indexed by group position and must be at least as long as groupNames.
	 * children is looked up by the group's name, so two groups with the same name share one child
	 * list.
	 */
	public RankCardAdapter2(Context context, ArrayList<String> groupNames,
			ArrayList<String> scores, ArrayList<String> grades,HashMap<String, ArrayList<SecondReportCard>> children) {
		this.context = context;
		this.groupNames = groupNames;
		this.scores = scores;
		this.grades = grades;
		this.children = children;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Goes from position to name, then from name to list, then to the entry, so every group
		// name must be a key in children.
		return this.children.get(this.groupNames.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions; hasStableIds reports false, so nothing ties an id to a child
		// across data changes.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		SecondReportCard sa1 = (SecondReportCard) getChild(groupPosition,childPosition);
		// Reading the preferences here, on each bind, means a changed rank or grade is picked up
		// the next time a row is drawn.
		prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		gradeName = prefs.getString("gradename", "");
		rank = prefs.getInt("rank", 0);
        rankGradeId=prefs.getInt("rank_gradeid",0);
		// A recycled row still shows the headings and values of the child it last displayed. Each
		// matched branch below therefore sets all nine value fields, while a row that matches no
		// branch is returned as it is.
		View childView = convertView;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so no parent layout parameters are applied to the row.
			childView = inflater.inflate(R.layout.rankcard_subjects_item_child,null);
		}
		TextView view_wa1 = (TextView) childView.findViewById(R.id.wa1);
		TextView view_wa2 = (TextView) childView.findViewById(R.id.wa2);
		TextView view_wa3 = (TextView) childView.findViewById(R.id.wa3);
		TextView view_wa_average = (TextView) childView.findViewById(R.id.averagewa);
		TextView view_sa1 = (TextView) childView.findViewById(R.id.sa1);
		TextView view_sea = (TextView) childView.findViewById(R.id.sea);
		TextView view_notebooks = (TextView) childView.findViewById(R.id.notebooks);
		TextView view_total = (TextView) childView.findViewById(R.id.ttotal);
		TextView view_grade = (TextView) childView.findViewById(R.id.tgrade);
		TextView wa1 = (TextView) childView.findViewById(R.id.txt_wa1);
		TextView wa2 = (TextView) childView.findViewById(R.id.txt_wa2);
		TextView wa3 = (TextView) childView.findViewById(R.id.txt_wa3);
		TextView wa_average = (TextView) childView.findViewById(R.id.txt_averagewa);
		TextView sa1Mark = (TextView) childView.findViewById(R.id.txt_sa1);
		TextView sea = (TextView) childView.findViewById(R.id.txt_sea);
		TextView notebooks = (TextView) childView.findViewById(R.id.txt_notebooks);
		TextView total = (TextView) childView.findViewById(R.id.txt_total);
		TextView txt_grade = (TextView) childView.findViewById(R.id.txt_grade);
		// The order here must match the tag array built below, because restoreHeadings pairs the
		// two by index. The grade heading is left out because no branch changes it.
		TextView[] headings = {view_wa1, view_wa2, view_wa3, view_wa_average, view_sa1, view_sea, view_notebooks, view_total};
		// A fresh row keeps its layout headings in the tag, so a recycled row can get them back.
		if (childView.getTag() == null) {
			CharSequence[] layoutHeadings = new CharSequence[headings.length];
			for (int i = 0; i < headings.length; i++) {
				layoutHeadings[i] = headings[i].getText();
			}
			// Stored only on the first bind of a fresh row, before any branch can relabel the
			// headings, so it holds the layout's own text.
			childView.setTag(layoutHeadings);
		}
			// With rank 1 the integer rank_gradeid picks the mode; with rank 0 the gradename
			// string does. Any other rank, or an id or name outside 1 to 8 (including the defaults
			// 0 and the empty string), reaches the final return with the row unfilled.
			if (rank == 1) {
			if (rankGradeId == 1 || rankGradeId == 2 || rankGradeId == 3 || rankGradeId == 4 || rankGradeId == 5) {
				// Undoes any t2 headings that a recycled row picked up in a 6 to 8 bind, putting
				// back the texts captured when the row was first bound.
				restoreHeadings(headings, (CharSequence[]) childView.getTag());
				// Each value shows empty text when its getter returns null, so a recycled row
				// never keeps an older child's mark.
				if (sa1.getPt4Component().getMark() == null) {
					wa1.setText("");
				} else {
					wa1.setText(sa1.getPt4Component().getMark());
				}
				if (sa1.getPt5Component().getMark() == null) {
					wa2.setText("");
				} else {
					wa2.setText(sa1.getPt5Component().getMark());
				}
				if (sa1.getPt6Component().getMark() == null) {
					wa3.setText("");
				} else {
					wa3.setText(sa1.getPt6Component().getMark());
				}

				if (sa1.getPeriodicTest() == null) {
					wa_average.setText("");
				} else {
					wa_average.setText(sa1.getPeriodicTest());

				}
				if (sa1.getCumulativeAssessmentMark() == null) {
					sa1Mark.setText("");
				} else {
					sa1Mark.setText(sa1.getCumulativeAssessmentMark());
				}
				if (sa1.getSubjectEnrichment() == null) {
					sea.setText("");
				} else {
					sea.setText(sa1.getSubjectEnrichment());
				}
				if (sa1.getNoteBookMaintenance() == null) {
					notebooks.setText("");
				} else {
					notebooks.setText(sa1.getNoteBookMaintenance());
				}
				if (sa1.getTotal() == null) {
					total.setText("");
				} else {
					total.setText(sa1.getTotal());
				}
				if (sa1.getGrade() == null) {
					txt_grade.setText("");
				} else {
					txt_grade.setText(sa1.getGrade());
				}
				return childView;
			}
			// Grades 6 to 8 relabel every heading with its t2 string, whether or not its value is
			// present; the grade heading is never relabelled.
			if (rankGradeId == 6 || rankGradeId == 7 || rankGradeId == 8) {

				view_wa1.setText(R.string.t2wa1);
				view_wa2.setText(R.string.t2wa2);
				view_wa3.setText(R.string.t2wa3);
				view_wa_average.setText(R.string.t2averagewa3);
				view_sa1.setText(R.string.t2sa1);
				view_sea.setText(R.string.t2sea);
				view_notebooks.setText(R.string.t2notebooks);
				view_total.setText(R.string.t2total);
				if (sa1.getPt4Component().getMark() == null) {
					wa1.setText("");
				} else {
					view_wa1.setText(R.string.t2wa1);
					wa1.setText(sa1.getPt4Component().getMark());
				}
				if (sa1.getPt5Component().getMark() == null) {
					wa2.setText("");
				} else {
					view_wa2.setText(R.string.t2wa2);
					wa2.setText(sa1.getPt5Component().getMark());
				}
				if (sa1.getPt6Component().getMark() == null) {
					wa3.setText("");
				} else {
					view_wa3.setText(R.string.t2wa3);
					wa3.setText(sa1.getPt6Component().getMark());
				}
				if (sa1.getPeriodicTest() == null) {
					wa_average.setText("");
				} else {
					view_wa_average.setText(R.string.t2averagewa3);

					wa_average.setText(sa1.getPeriodicTest());

				}
				if (sa1.getCumulativeAssessmentMark() == null) {
					sa1Mark.setText("");
				} else {
					view_sa1.setText(R.string.t2sa1);
					sa1Mark.setText(sa1.getCumulativeAssessmentMark());
				}
				if (sa1.getSubjectEnrichment() == null) {
					sea.setText("");
				} else {
					view_sea.setText(R.string.t2sea);
					sea.setText(sa1.getSubjectEnrichment());
				}
				if (sa1.getNoteBookMaintenance() == null) {
					notebooks.setText("");
				} else {
					view_notebooks.setText(R.string.t2notebooks);
					notebooks.setText(sa1.getNoteBookMaintenance());
				}
				if (sa1.getTotal() == null) {
					total.setText("");
				} else {
					view_total.setText(R.string.t2total);
					total.setText(sa1.getTotal());
				}
				if (sa1.getGrade() == null) {
					txt_grade.setText("");
				} else {
					txt_grade.setText(sa1.getGrade());
				}
				return childView;
			}
		} else if (rank == 0) {

			// Same handling as the rank 1 branch, but keyed on the grade name: only the exact
			// strings "1" to "5" match, so a name such as "05" or " 5" matches no branch.
			if (gradeName.equalsIgnoreCase("1") || gradeName.equalsIgnoreCase("2") || gradeName.equalsIgnoreCase("3")
					|| gradeName.equalsIgnoreCase("4") || gradeName.equalsIgnoreCase("5")) {
				restoreHeadings(headings, (CharSequence[]) childView.getTag());
				if (sa1.getPt4Component().getMark() == null) {
					wa1.setText("");
				} else {
					wa1.setText(sa1.getPt4Component().getMark());
				}
				if (sa1.getPt5Component().getMark() == null) {
					wa2.setText("");
				} else {
					wa2.setText(sa1.getPt5Component().getMark());
				}
				if (sa1.getPt6Component().getMark() == null) {
					wa3.setText("");
				} else {
					wa3.setText(sa1.getPt6Component().getMark());
				}
				if (sa1.getPeriodicTest() == null) {
					wa_average.setText("");
				} else {
					wa_average.setText(sa1.getPeriodicTest());
				}
				if (sa1.getCumulativeAssessmentMark() == null) {
					sa1Mark.setText("");
				} else {
					sa1Mark.setText(sa1.getCumulativeAssessmentMark());
				}
				if (sa1.getSubjectEnrichment() == null) {
					sea.setText("");
				} else {
					sea.setText(sa1.getSubjectEnrichment());
				}
				if (sa1.getNoteBookMaintenance() == null) {
					notebooks.setText("");
				} else {
					notebooks.setText(sa1.getNoteBookMaintenance());
				}
				if (sa1.getTotal() == null) {
					total.setText("");
				} else {
					total.setText(sa1.getTotal());
				}
				if (sa1.getGrade() == null) {
					txt_grade.setText("");
				} else {
					txt_grade.setText(sa1.getGrade());
				}
				return childView;
			}
			// Names "6" to "8" get the t2 headings and values, as ids 6 to 8 do above.
			if (gradeName.equalsIgnoreCase("6") || gradeName.equalsIgnoreCase("7") || gradeName.equalsIgnoreCase("8")) {

				view_wa1.setText(R.string.t2wa1);
				view_wa2.setText(R.string.t2wa2);
				view_wa3.setText(R.string.t2wa3);
				view_wa_average.setText(R.string.t2averagewa3);
				view_sa1.setText(R.string.t2sa1);
				view_sea.setText(R.string.t2sea);
				view_notebooks.setText(R.string.t2notebooks);
				view_total.setText(R.string.t2total);
				if (sa1.getPt4Component().getMark() == null) {
					wa1.setText("");
				} else {
					view_wa1.setText(R.string.t2wa1);
					wa1.setText(sa1.getPt4Component().getMark());
				}
				if (sa1.getPt5Component().getMark() == null) {
					wa2.setText("");
				} else {
					view_wa2.setText(R.string.t2wa2);
					wa2.setText(sa1.getPt5Component().getMark());
				}
				if (sa1.getPt6Component().getMark() == null) {
					wa3.setText("");
				} else {
					view_wa3.setText(R.string.t2wa3);
					wa3.setText(sa1.getPt6Component().getMark());
				}
				if (sa1.getPeriodicTest() == null) {
					wa_average.setText("");
				} else {
					view_wa_average.setText(R.string.t2averagewa3);
					wa_average.setText(sa1.getPeriodicTest());
				}
				if (sa1.getCumulativeAssessmentMark() == null) {
					sa1Mark.setText("");
				} else {
					view_sa1.setText(R.string.t2sa1);
					sa1Mark.setText(sa1.getCumulativeAssessmentMark());
				}
				if (sa1.getSubjectEnrichment() == null) {
					sea.setText("");
				} else {
					view_sea.setText(R.string.t2sea);
					sea.setText(sa1.getSubjectEnrichment());
				}
				if (sa1.getNoteBookMaintenance() == null) {
					notebooks.setText("");
				} else {
					view_notebooks.setText(R.string.t2notebooks);
					notebooks.setText(sa1.getNoteBookMaintenance());
				}
				if (sa1.getTotal() == null) {
					total.setText("");
				} else {
					view_total.setText(R.string.t2total);
					total.setText(sa1.getTotal());
				}
				if (sa1.getGrade() == null) {
					txt_grade.setText("");
				} else {
					txt_grade.setText(sa1.getGrade());
				}
				return childView;
			}
		}

		// Reached only when no mode matched. The row keeps whatever it last displayed, or the
		// layout's own text if it was freshly inflated.
		return childView;
	}

	/**
	 * Sets each heading to the text at the same index. texts must have at least headings.length
	 * entries, which holds because the tag array is built from the same heading array.
	 */
	private static void restoreHeadings(TextView[] headings, CharSequence[] texts) {
		for (int i = 0; i < headings.length; i++) {
			headings[i].setText(texts[i]);
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Counts children through the same name lookup as getChild, so the two agree on which list
		// a group uses.
		return this.children.get(this.groupNames.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groupNames.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// Only groupNames sets the group count; scores and grades are read at the same positions
		// without a length check.
		return this.groupNames.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		String subjectname = (String) getGroup(groupPosition);
		// The total and grade are taken from the parallel lists at the same position as the
		// subject name.
		String total = scores.get(groupPosition);
		String grade = grades.get(groupPosition);

		View groupView = convertView;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			groupView = inflater.inflate(R.layout.rankcard_subjects_item_parent, null);
		}

		TextView txt_subjectname_parent = (TextView) groupView
				.findViewById(R.id.txt_subjectname_parent);
		TextView txt_total = (TextView) groupView
				.findViewById(R.id.txt_total);
		TextView txt_grade = (TextView) groupView
				.findViewById(R.id.txt_grade);
		prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		gradeName = prefs.getString("gradename", "");
		rank = prefs.getInt("rank", 0);
        rankGradeId=prefs.getInt("rank_gradeid",0);
		txt_subjectname_parent.setText(subjectname);
		// Captures the name view's inflated color, typeface and transformation method once, in a
		// tag keyed by the view's own id, then reapplies them on every bind. This undoes the caps,
		// color and bold set on a last row when that view is recycled for an ordinary row.
		// Restoring the transformation method also clears the all-caps set by setAllCaps.
		Object[] nameStyle = (Object[]) txt_subjectname_parent.getTag(R.id.txt_subjectname_parent);
		if (nameStyle == null) {
			nameStyle = new Object[] { txt_subjectname_parent.getTextColors(),
					txt_subjectname_parent.getTypeface(), txt_subjectname_parent.getTransformationMethod() };
			txt_subjectname_parent.setTag(R.id.txt_subjectname_parent, nameStyle);
		}
		txt_subjectname_parent.setTextColor((ColorStateList) nameStyle[0]);
		txt_subjectname_parent.setTypeface((Typeface) nameStyle[1], Typeface.NORMAL);
		txt_subjectname_parent.setTransformationMethod((TransformationMethod) nameStyle[2]);
		if (rank==1){
			if (rankGradeId==1||rankGradeId==2||rankGradeId==3||rankGradeId==4||rankGradeId==5){
				// A missing total shows "No data", and "NYP" in any case is shown as it is. Any
				// other value gets a denominator, so "85" becomes "85/100". The clickable flag is
				// set on both paths, so a recycled row does not keep the previous row's setting.
				if (total == null) {
					txt_total.setText("No data");
                    groupView.setClickable(true);
				} else {
                    groupView.setClickable(false);
					if (total.equalsIgnoreCase("NYP")) {
						txt_total.setText(total);
					} else {
						txt_total.setText(total+"/100");
					}
				}

			}else if (rankGradeId==6||rankGradeId==7||rankGradeId==8) {
				// The last row carries the overall total
				if (groupPosition == scores.size() - 1) {
					// With six scores, position 5 is this row. The check uses scores.size() rather
					// than groupNames.size(), so the two lists must have equal length for the last
					// name to be the one styled.
					txt_subjectname_parent.setAllCaps(true);
					txt_subjectname_parent.setTextColor(Color.parseColor("#148381"));
					txt_subjectname_parent.setTypeface(txt_subjectname_parent.getTypeface(), Typeface.BOLD);
					// This row returns early, so its grade text is cleared rather than set, and a
					// total such as "420" shows as "420/500".
					txt_grade.setText("");
					if (total == null) {
						txt_total.setText("No data");
					} else if (total.equalsIgnoreCase("NYP")) {
						txt_total.setText(total);
					} else {
						txt_total.setText(total+"/500");
					}
					groupView.setClickable(true);
					return groupView;
				} else {
					if (total == null) {
						txt_total.setText("No data");
						groupView.setClickable(true);
					} else {
						groupView.setClickable(false);
						if (total.equalsIgnoreCase("NYP")) {
							txt_total.setText(total);
						} else {
							txt_total.setText(total + "/100");
						}
					}
				}
			} else {
				// An id outside 1 to 8 returns without touching the total, the grade or the
				// clickable flag, so a recycled row keeps its old values there.
				return groupView;
			}

		}else if (rank==0){
			// gradename is matched without case against "1" to "5" and "6" to "8", mirroring the
			// rank 1 ids.
			if (gradeName.equalsIgnoreCase("1")||gradeName.equalsIgnoreCase("2")||gradeName.equalsIgnoreCase("3")||gradeName.equalsIgnoreCase("4")||
					gradeName.equalsIgnoreCase("5")){
				if (total == null) {
					txt_total.setText("No data");
                    groupView.setClickable(true);
				} else {
                    groupView.setClickable(false);
					if (total.equalsIgnoreCase("NYP")) {
						txt_total.setText(total);
					} else {
						txt_total.setText(total+"/100");
					}
				}

			}else if (gradeName.equalsIgnoreCase("6")||gradeName.equalsIgnoreCase("7")||gradeName.equalsIgnoreCase("8")) {
				// Same last-row styling and /500 total as the rank 1 branch.
				if (groupPosition == scores.size() - 1) {
					txt_subjectname_parent.setAllCaps(true);
					txt_subjectname_parent.setTextColor(Color.parseColor("#148381"));
					txt_subjectname_parent.setTypeface(txt_subjectname_parent.getTypeface(), Typeface.BOLD);
					txt_grade.setText("");
					if (total == null) {
						txt_total.setText("No data");
					} else if (total.equalsIgnoreCase("NYP")) {
						txt_total.setText(total);
					} else {
						txt_total.setText(total+"/500");
					}
					groupView.setClickable(true);
					return groupView;
				} else {
					if (total == null) {
						txt_total.setText("No data");
						groupView.setClickable(true);
					} else {
						groupView.setClickable(false);
						if (total.equalsIgnoreCase("NYP")) {
							txt_total.setText(total);
						} else {
							txt_total.setText(total + "/100");
						}
					}
				}
			} else {
				return groupView;
			}
		} else {
			// A rank other than 0 or 1 sets only the subject name and its restored style.
			return groupView;
		}

		
			// Only ordinary rows in a matched mode get here, so the grade from the list is set
			// after the total has been formatted.
			txt_grade.setText(grade);
		return groupView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are reported as unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row can be selected.
		return true;
	}

}
