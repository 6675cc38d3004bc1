/*
 * Shows second-term results in the same expandable-list form, with one group per subject holding
 * its term-two grade and total and one child holding its term-two card. setupList takes the rank
 * flag, grade id and grade name from the "MyPrefs" preferences and the subject list from the
 * "rankcarddetails" argument, then runs one of four branches. Each branch fills parallel name,
 * grade and score lists and a subject-to-card map, gives them to RankCardAdapter2 and attaches a
 * listener that closes the previously opened group. Grades 6 to 8 end with a "Total" row built
 * from "term2annual".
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

import app.model.SecondReportCard;
import app.model.TermSubject;

import org.galvivio.velammaldigital.R;

public class RankCardTerm2Fragment extends Fragment{

    String prefsName = "MyPrefs";
    /**
     * Each subject key maps to a one-element list with its SecondReportCard; a repeated subject
     * overwrites the earlier card while groupNames keeps both entries.
     */
    private HashMap<String, ArrayList<SecondReportCard>> childMap;
    String name, value, score, gradeName;
    RankCardAdapter2 adapter;
    ExpandableListView termList;
    SharedPreferences prefs;
    ArrayList<TermSubject> rankDetails = null;
    ArrayList<String> groupNames = null;
    ArrayList<String> groupValues = null;
    ArrayList<String> groupScores = null;
    /**
     * rank picks between the rankGradeId and gradeName checks; both ints default to 0 when their
     * keys are missing.
     */
    int rank, rankGradeId;

    public RankCardTerm2Fragment() {
    }

    /**
     * Needs an attached activity and arguments carrying a "rankcarddetails" list; otherwise the
     * preference lookup, the getArguments() use or the size print throws a NullPointerException.
     * Every call starts from new lists, so nothing from a previous view survives.
     */
    private void setupList(View view){

        prefs = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        gradeName = prefs.getString("gradename", "");
        rank = prefs.getInt("rank",0);
        rankGradeId = prefs.getInt("rank_gradeid",0);
        termList = (ExpandableListView) view.findViewById(R.id.termexpandableListView);
         // The cast checks only that the value is an ArrayList; a wrong element type surfaces
         // later as a ClassCastException when an entry is read.
         rankDetails = (ArrayList<TermSubject>) getArguments().getSerializable("rankcarddetails");
        groupNames = new ArrayList<>();
        groupValues = new ArrayList<>();
        groupScores = new ArrayList<>();
        childMap = new HashMap<>();

        System.out.println("SSSSS"+rankDetails.size());

        // With rank 1 the numeric id decides, and with rank 0 the grade name decides; other
        // values, or grades outside 1 to 8, leave the list without an adapter.
        if(rank == 1){

            if(rankGradeId == 1 || rankGradeId == 2 || rankGradeId == 3 || rankGradeId == 4 || rankGradeId == 5) {
                // Every entry needs non-null getTerm() and getTerm().getTerm2(), because
                // both are read unchecked.
                for (int i=0; i<rankDetails.size(); i++) {
                    name = rankDetails.get(i).getSubject();
                    // Grade and total are read before anything is appended, so a null term here
                    // throws before any of the three lists grows, keeping them equal in length.
                    value = rankDetails.get(i).getTerm().getTerm2().getGrade();
                    score = rankDetails.get(i).getTerm().getTerm2().getTotal();
                    groupNames.add(name);
                    groupValues.add(value);
                    groupScores.add(score);
                    // Each subject gets its own list holding the same card object that supplied
                    // the grade and total above.
                    ArrayList<SecondReportCard> taskTypeNames = new ArrayList<SecondReportCard>();
                    taskTypeNames.add(rankDetails.get(i).getTerm().getTerm2());
                    childMap.put(name, taskTypeNames);
                }

                // Argument order is names, scores, then grade values; keep it when editing, since
                // the adapter receives scores ahead of grades.
                adapter = new RankCardAdapter2(getActivity(), groupNames, groupScores, groupValues, childMap);
                termList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                termList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    // Tracks the index of the most recently expanded group, starting at -1; each
                    // branch installs a new listener, so this resets whenever setupList runs.
                    int last = -1;

                    @Override
                    public void onGroupExpand(int i) {
                        // A different index collapses the previously expanded group, so opening
                        // one closes the other; the same index is left alone.
                        if (i != last) {
                            termList.collapseGroup(last);
                        }
                        last = i;
                    }
                });
                // An empty handler: collapsing by hand does not reset last, so the next different
                // expansion collapses a group that is already closed.
                termList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                    @Override
                    public void onGroupCollapse(int i) {

                    }
                });
            }else if(rankGradeId == 6 || rankGradeId == 7 || rankGradeId == 8) {

                for (int i = 0; i < rankDetails.size(); i++) {
                    name = rankDetails.get(i).getSubject();
                    value = rankDetails.get(i).getTerm().getTerm2().getGrade();
                    score = rankDetails.get(i).getTerm().getTerm2().getTotal();
                    groupNames.add(name);
                    groupValues.add(value);
                    groupScores.add(score);
                    ArrayList<SecondReportCard> taskTypeNames = new ArrayList<SecondReportCard>();
                    taskTypeNames.add(rankDetails.get(i).getTerm().getTerm2());
                    childMap.put(name, taskTypeNames);
                }
                // Example: four subjects produce five groups, the last being "Total" with an empty
                // grade and the "term2annual" score, or "" if unset. childMap gets no key for it
                // and so holds at most four entries.
                groupNames.add("Total");
                groupValues.add("");
                groupScores.add(prefs.getString("term2annual",""));

                adapter = new RankCardAdapter2(getActivity(), groupNames, groupScores, groupValues, childMap);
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

            // Same two grade bands as the rank 1 path, matched on the stored text; the default
            // empty name matches neither.
            if(gradeName.equalsIgnoreCase("1") || gradeName.equalsIgnoreCase("2") || gradeName.equalsIgnoreCase("3") || gradeName.equalsIgnoreCase("4") || gradeName.equalsIgnoreCase("5")) {
                for (int i = 0; i < rankDetails.size(); i++) {
                    name = rankDetails.get(i).getSubject();
                    value = rankDetails.get(i).getTerm().getTerm2().getGrade();
                    score = rankDetails.get(i).getTerm().getTerm2().getTotal();
                    groupNames.add(name);
                    groupValues.add(value);
                    groupScores.add(score);
                    ArrayList<SecondReportCard> taskTypeNames = new ArrayList<SecondReportCard>();
                    taskTypeNames.add(rankDetails.get(i).getTerm().getTerm2());
                    childMap.put(name, taskTypeNames);
                }

                adapter = new RankCardAdapter2(getActivity(), groupNames, groupScores, groupValues, childMap);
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
                    value = rankDetails.get(i).getTerm().getTerm2().getGrade();
                    score = rankDetails.get(i).getTerm().getTerm2().getTotal();
                    groupNames.add(name);
                    groupValues.add(value);
                    groupScores.add(score);
                    ArrayList<SecondReportCard> taskTypeNames = new ArrayList<SecondReportCard>();
                    taskTypeNames.add(rankDetails.get(i).getTerm().getTerm2());
                    childMap.put(name, taskTypeNames);
                }

                groupNames.add("Total");
                groupValues.add("");
                groupScores.add(prefs.getString("term2annual",""));

                adapter = new RankCardAdapter2(getActivity(), groupNames, groupScores, groupValues, childMap);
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

        // Reuses the term-one layout, so that layout must contain termexpandableListView for
        // setupList to find the list.
        View v = inflater.inflate(R.layout.fragment_rankcard_term1, container, false);


        setupList(v);

        return v;
    }
}
