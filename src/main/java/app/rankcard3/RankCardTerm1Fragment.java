/*
 * Shows first-term results as an expandable list with one group per subject, carrying its term-one
 * grade and total, and one child holding that subject's term-one card. When the view is inflated,
 * setupList reads a rank flag, grade id and grade name from the "MyPrefs" preferences and the
 * subject list from the fragment arguments. Those values pick one of four branches. Each branch
 * fills parallel name, grade and score lists plus a subject-to-card map, passes them to
 * RankCardAdapter and adds a listener that collapses the previously opened group. Grades 6 to 8
 * also get a closing "Total" row.
 */
package app.rankcard3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import app.model.ReportCard;
import app.model.TermSubject;

import org.galvivio.velammaldigital.R;

public class RankCardTerm1Fragment extends Fragment{

    String prefsName = "MyPrefs";
    /**
     * Keyed by the same subject string added to groupNames, and each value is a one-element list
     * with that subject's term-one card. A repeated subject name overwrites the earlier entry
     * while groupNames keeps both.
     */
    private HashMap<String, ArrayList<ReportCard>> childMap;
    String name, value, score, gradeName;
    RankCardAdapter adapter;
    ExpandableListView termList;
    SharedPreferences prefs;
    ArrayList<TermSubject> rankDetails = null;
    /**
     * Parallel lists: index k in names, grade values and scores describes the same group row, so
     * every branch appends to all three in step.
     */
    ArrayList<String> groupNames = null;
    ArrayList<String> groupValues = null;
    ArrayList<String> groupScores = null;
    /**
     * rank defaults to 0 when its key is missing, which sends control to the grade-name checks
     * instead of rankGradeId.
     */
    int rank, rankGradeId;

    public RankCardTerm1Fragment() {
    }

    /**
     * Rebuilds every list and the map from scratch on each call, so a recreated view never shows
     * rows from an earlier build. It needs an attached activity and arguments holding a
     * "rankcarddetails" list; without either, a call below throws a NullPointerException.
     */
    private void setupList(View view){

        prefs = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        gradeName = prefs.getString("gradename", "");
        rank = prefs.getInt("rank",0);
        rankGradeId = prefs.getInt("rank_gradeid",0);
        termList = (ExpandableListView) view.findViewById(R.id.termexpandableListView);
        // A value that is not an ArrayList fails here with a ClassCastException; element types are
        // only checked when entries are read.
        rankDetails = (ArrayList<TermSubject>) getArguments().getSerializable("rankcarddetails");
        groupNames = new ArrayList<String>();
        groupValues = new ArrayList<String>();
        groupScores = new ArrayList<String>();
        childMap = new HashMap<String, ArrayList<ReportCard>>();

        System.out.println("SSSSS"+rankDetails.size());

        // Any rank other than 0 or 1, or a grade outside 1 to 8, matches no branch, so no adapter
        // is set and the list stays empty.
        if(rank == 1){

            if(rankGradeId == 1 || rankGradeId == 2 || rankGradeId == 3 || rankGradeId == 4 || rankGradeId == 5) {
                // Every entry needs non-null getTerm() and getTerm().getTerm1(),
                // because both are read without checks.
                for (int i=0; i<rankDetails.size(); i++) {
                    name = rankDetails.get(i).getSubject();
                    groupNames.add(name);
                    value = rankDetails.get(i).getTerm().getTerm1().getGrade();
                    score = rankDetails.get(i).getTerm().getTerm1().getTotal();
                    groupValues.add(value);
                    groupScores.add(score);
                    // A fresh list per subject keeps map values independent; the card added is the
                    // same object whose grade and total filled the group row.
                    ArrayList<ReportCard> taskTypeNames = new ArrayList<ReportCard>();
                    taskTypeNames.add(rankDetails.get(i).getTerm().getTerm1());
                    childMap.put(name, taskTypeNames);
                }

                // The adapter takes scores before grade values, the reverse of the field order, so
                // these two arguments must not be swapped.
                adapter = new RankCardAdapter(getActivity(), groupNames, groupScores, groupValues, childMap);
                termList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                termList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    // Index of the group last expanded, -1 before any expansion; a new listener,
                    // and so a new index, is made each time setupList runs.
                    int last = -1;

                    @Override
                    public void onGroupExpand(int i) {
                        // Opening a different group closes the one tracked in last; re-opening the
                        // same index skips the collapse.
                        if (i != last) {
                            termList.collapseGroup(last);
                        }
                        last = i;
                    }
                });
                // The collapse handler does nothing, so a manual collapse leaves last unchanged
                // and the next expansion of another group calls collapseGroup on an already closed
                // group.
                termList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                    @Override
                    public void onGroupCollapse( int i) {

                    }
                });
            }else if(rankGradeId == 6 || rankGradeId == 7 || rankGradeId == 8) {

                for (int i = 0; i < rankDetails.size(); i++) {
                    name = rankDetails.get(i).getSubject();
                    groupNames.add(name);
                    value = rankDetails.get(i).getTerm().getTerm1().getGrade();
                    score = rankDetails.get(i).getTerm().getTerm1().getTotal();
                    System.out.println("RRRRR"+value);
                    groupValues.add(value);
                    groupScores.add(score);
                    ArrayList<ReportCard> taskTypeNames = new ArrayList<ReportCard>();
                    taskTypeNames.add(rankDetails.get(i).getTerm().getTerm1());
                    childMap.put(name, taskTypeNames);
                }
                // Example: three distinct subjects give four groups ending in "Total", while
                // childMap keeps only three keys because none is put for this row. Its grade is
                // empty and its score is the "term1annual" preference, or an empty string if that
                // key is absent.
                groupNames.add("Total");
                groupValues.add("");
                groupScores.add(prefs.getString("term1annual",""));

                adapter = new RankCardAdapter(getActivity(), groupNames, groupScores, groupValues, childMap);
                termList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                termList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    int last = -1;

                    @Override
                    public void onGroupExpand(int i) {
                        if (i != last) {
                            termList.collapseGroup(last);
                        }
                        last = i;
                    }
                });
                termList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                    @Override
                    public void onGroupCollapse(int i) {

                    }
                });

            }

        }else if(rank == 0){

            // Mirrors the grade id split above but compares the stored grade name, whose default
            // empty string matches none of these values.
            if(gradeName.equalsIgnoreCase("1") || gradeName.equalsIgnoreCase("2") || gradeName.equalsIgnoreCase("3") || gradeName.equalsIgnoreCase("4") || gradeName.equalsIgnoreCase("5")) {
                for (int i = 0; i < rankDetails.size(); i++) {
                    name = rankDetails.get(i).getSubject();
                    groupNames.add(name);
                    value = rankDetails.get(i).getTerm().getTerm1().getGrade();
                    score = rankDetails.get(i).getTerm().getTerm1().getTotal();
                    groupValues.add(value);
                    groupScores.add(score);
                    ArrayList<ReportCard> taskTypeNames = new ArrayList<ReportCard>();
                    taskTypeNames.add(rankDetails.get(i).getTerm().getTerm1());
                    childMap.put(name, taskTypeNames);
                }

                adapter = new RankCardAdapter(getActivity(), groupNames, groupScores, groupValues, childMap);
                termList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                termList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    int last = -1;

                    @Override
                    public void onGroupExpand(int i) {
                        if (i != last) {
                            termList.collapseGroup(last);
                        }
                        last = i;
                    }
                });
                termList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                    @Override
                    public void onGroupCollapse(int i) {

                    }
                });
            }else if( gradeName.equalsIgnoreCase("6") || gradeName.equalsIgnoreCase("7") || gradeName.equalsIgnoreCase("8")) {

                for (int i = 0; i < rankDetails.size(); i++) {
                    name = rankDetails.get(i).getSubject();
                    groupNames.add(name);
                    value = rankDetails.get(i).getTerm().getTerm1().getGrade();
                    score = rankDetails.get(i).getTerm().getTerm1().getTotal();
                    System.out.println("EEEEEE"+value);
                    groupValues.add(value);
                    groupScores.add(score);
                    ArrayList<ReportCard> taskTypeNames = new ArrayList<ReportCard>();
                    taskTypeNames.add(rankDetails.get(i).getTerm().getTerm1());
                    childMap.put(name, taskTypeNames);
                }

                groupNames.add("Total");
                groupValues.add("");
                groupScores.add(prefs.getString("term1annual",""));

                adapter = new RankCardAdapter(getActivity(), groupNames, groupScores, groupValues, childMap);
                termList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                termList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    int last = -1;

                    @Override
                    public void onGroupExpand(int i) {
                        if (i != last) {
                            termList.collapseGroup(last);
                        }
                        last = i;
                    }
                });
                termList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                    @Override
                    public void onGroupCollapse(int i) {

                    }
                });

            }


        }


    }









    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_rankcard_term1, container, false);


        // setupList runs before the view is returned, so the list is already filled when the
        // fragment shows it.
        setupList(v);

        return v;
    }
}
