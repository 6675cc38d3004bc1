/*
 * Lists session plans page by page for a chosen subject and, for some roles, for chosen chapters.
 * initViews reads the login values from SharedPreferences and sets up the RecyclerView with an
 * endless-scroll listener. For roles 2, 4, 5 and 21 it also builds a one-school JSON array and
 * loads the subject list. Picking a subject resets paging, then either loads page one directly
 * (role 2) or loads chapters (roles 4, 5, 21), whose multi-choice dialog then loads page one for
 * the ticked chapters. currentPage, totalPages, loading and lastPageReached are shared by the load
 * callbacks and the scroll listener, and sessionPlans collects every page loaded for the current
 * selection.
 */
package app.zenrevik.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.c_2;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.zenrevik.AddZenreVikActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.analytics.DetailsSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.model.SessionInfo;

import pagination.EndlessScrollListener;

import pe.b_2;
import pe.d_2;
import pe.p_2;

/**
 * All screen state lives in package fields: the selection lists, paging counters and the JSON
 * filters sent with every page request.
 */
public class ZenreVikListFragment extends Fragment {
    Spinner subjectSpinner;
    String subjectName, gradeName, email, md5Password, token;
    TextView gradeNameText, chapterText, schoolText;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * currentPage is the last page requested; totalPages is totalCount divided by 10 and rounded
     * up; loopIndex only counts through the subject loop in loadSessionPlans.
     */
    int currentPage, totalPages, userRole, subjectId, gradeId, userId, syllabusId, schoolId, totalCount, selectedSubjectPosition, loopIndex;
    ArrayAdapter<String> subjectAdapter;
    /**
     * Index 0 of subjectIds and subjectNames holds the "Select Subject" entry with id 0, so a
     * spinner position indexes both lists directly.
     */
    ArrayList<Integer> subjectIds = null;
    ArrayList<String> subjectNames = null;
    ArrayList<String> chapterList = null;
    /**
     * chapterArray and chapterChecked are rebuilt from chapterList on each chapter load and share
     * its indexes; chapterChecked holds the dialog's ticks.
     */
    String[] chapterArray;
    boolean[] chapterChecked;
    /**
     * Every plan loaded for the current selection, across pages; it is cleared when a subject is
     * picked or the chapter dialog opens.
     */
    ArrayList<SessionInfo> sessionPlans = null;
    private ZenreVikAdapter zenreVikAdapter;
    SharedPreferences sharedPreferences;
    /**
     * The scroll listener reads these two flags through isLoading and isLastPage; loading is set
     * before a next-page request and cleared by loadNextPage when a page arrives.
     */
    boolean loading;
    boolean lastPageReached;
    /**
     * Chapter indexes in the order they were ticked, not sorted; OK builds the label and
     * chapterJson in this order.
     */
    ArrayList<Integer> selectedChapterIndexes;
    ArrayList<Integer> schoolIdList;
    /**
     * schoolJson holds the one stored school id, while chapterJson holds chapter names, not ids.
     */
    JSONArray schoolJson;
    JSONArray chapterJson;
    FloatingActionButton addButton;

    /**
     * Requests one page. On a non-empty result it creates a new adapter filled from sessionPlans
     * and works out totalPages by dividing by a fixed 10, which matches the pageSize of 10 passed
     * by every caller here.
     */
    final void loadFirstPage(final String email, final String md5Password, int userId, int roleId, int sylabusId, JSONArray schoolid, int gradeId, int subjectId, JSONArray chapterId, final int currentpage, int pageSize) {
        ApiService apiService = ApiClientFactory.createApiService().d(ApiService.class);
        b_2<ApiResponse> call = apiService.listSessionPlans(email, md5Password, userId, roleId, sylabusId, schoolid, gradeId, subjectId, chapterId, currentpage, pageSize);
        call.M(new d_2<ApiResponse>() {
            // Hides the progress bar and returns without a toast if the fragment is detached;
            // otherwise the message depends on ConnectivityReceiver.isConnected().
            @Override
            public void a(b_2<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                if (getActivity() == null)
                    return;
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void b(b_2<ApiResponse> call, p_2<ApiResponse> response) {
                // Branches test e() first and then b(); only the b() values 204, 400 and 401
                // produce a message, and other combinations change nothing, including the progress
                // bar.
                if (response.e()) {
                    ApiResponse apiResponse = response.a();
                    if (apiResponse != null) {
                        System.out.println("AAAAAAAAAAAAAAAA");
                        // A body status other than 200 leaves the list unchanged and the progress
                        // bar showing.
                        if (apiResponse.getStatusCode() == 200) {
                            progressBar.setVisibility(View.GONE);
                            System.out.println("sIZE    %%%%%%   " + apiResponse.getZenreVikList().size());
                            // An empty first page leaves the RecyclerView without an adapter, as
                            // the caller left it, and lastPageReached stays false.
                            if (apiResponse.getZenreVikList().size() == 0) {
                                return;
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                for (int i = 0; i < apiResponse.getZenreVikList().size(); i++) {
                                    System.out.println(apiResponse.getZenreVikList().get(i).getSessionId());
                                    // The callers empty sessionPlans first, so after this loop it
                                    // holds just this page.
                                    sessionPlans.add(apiResponse.getZenreVikList().get(i));
                                }
                                // A new adapter each time, so rows from an earlier selection do
                                // not carry over.
                                zenreVikAdapter = new ZenreVikAdapter(getActivity());
                                recyclerView.setAdapter(zenreVikAdapter);
                                System.out.println("sIZE   #####   " + sessionPlans.size());

                                Log.d("TAG", "loadFirstPage: ");

                                totalCount = apiResponse.getTotalCount();
                                System.out.println("totalcount:" + totalCount);
                                // Example: totalCount 23 gives 2.3, and Math.ceil makes totalPages
                                // 3; totalCount 20 gives exactly 2.
                                Double tCount = (double) totalCount / 10;
                                System.out.println("totalcount1111 :  " + tCount);
                                totalPages = (int) Math.ceil(tCount);
                                System.out.println("totalpages:" + totalPages);

                                // first page result
                                System.out.println("currentpage:" + currentpage);
                                // addAll receives the whole list, which at this point holds only
                                // the first page.
                                zenreVikAdapter.addAll(sessionPlans);


                                // With page 1 of 3 a loading row is added and the scroll listener
                                // can ask for page 2; with a single page, paging stops here.
                                if (currentpage < totalPages) {
                                    zenreVikAdapter.showLoading();
                                    // there are more pages, auto will load next page
                                } else {
                                    lastPageReached = true;
                                    loading = false;
                                }
                            }
                        }
                    } else if (response.b() == 204) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_LONG).show();
                    }
                } else if (response.b() == 400 || response.b() == 401) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response.d().M());
                        String status = jsonObject.getString("status");
                        Toast.makeText(getActivity(), status, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Sends the same request as loadFirstPage for a later page, but only appends the new rows to
     * the existing adapter, so loadFirstPage must already have created zenreVikAdapter.
     */
    private void loadNextPage(final String email, final String md5Password, int userId, int roleId, int sylabusId, JSONArray schoolid, int gradeId, int subjectId, JSONArray chapterId, final int currentpage, int pageSize) {
        ApiService apiService = ApiClientFactory.createApiService().d(ApiService.class);
        b_2<ApiResponse> call = apiService.listSessionPlans(email, md5Password, userId, roleId, sylabusId, schoolid, gradeId, subjectId, chapterId, currentpage, pageSize);
        call.M(new d_2<ApiResponse>() {
            @Override
            public void a(b_2<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                if (getActivity() == null)
                    return;
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void b(b_2<ApiResponse> call, p_2<ApiResponse> response) {
                if (response.e()) {
                    ApiResponse apiResponse = response.a();
                    if (apiResponse != null) {
                        System.out.println("BBBBBBBBBBBBBBB");
                        if (apiResponse.getStatusCode() == 200) {
                            progressBar.setVisibility(View.GONE);
                            System.out.println("sIZE    %%%%%%   " + apiResponse.getZenreVikList().size());
                            // An empty later page removes the loading row and clears loading but
                            // leaves lastPageReached false.
                            if (apiResponse.getZenreVikList().size() == 0) {
                                System.out.println("1111111");
                                zenreVikAdapter.hideLoading();
                                loading = false;
                                return;
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                for (int i = 0; i < apiResponse.getZenreVikList().size(); i++) {
                                    System.out.println("eeeeeee====" + apiResponse.getZenreVikList().get(i).getSessionId());
                                    sessionPlans.add(apiResponse.getZenreVikList().get(i));
                                }
                                zenreVikAdapter.hideLoading();
                                System.out.println("topiclists====" + sessionPlans.size());



                                Log.d("TAG", "loadNextPage: "+currentpage+totalPages);


                                // Only the rows just appended are passed on. Example: 10 plans
                                // already held plus 7 new ones make 17, so subList(10, 17) copies
                                // the 7 new plans.
                                zenreVikAdapter.addAll(new ArrayList<SessionInfo>(sessionPlans.subList(sessionPlans.size() - apiResponse.getZenreVikList().size(), sessionPlans.size())));
                                loading = false;

                                // Example: page 2 of 3 adds another loading row; page 3 of 3 sets
                                // lastPageReached.
                                if (currentpage != totalPages) {
                                    zenreVikAdapter.showLoading();
                                    // there are more pages, auto will load next page
                                } else {
                                    lastPageReached = true;
                                }
                            }
                        }
                    } else if (response.b() == 204) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_LONG).show();
                    }
                } else if (response.b() == 400 || response.b() == 401) {
                    progressBar.setVisibility(View.GONE);

                    try {
                        JSONObject jsonObject = new JSONObject(response.d().M());
                        String status = jsonObject.getString("status");
                        Toast.makeText(getActivity(), status, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.view_zenrevik);
        // The inflated view is fully wired by initViews before it is returned.
        View v = inflater.inflate(R.layout.fragment_zenrevik_list, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        // Missing keys fall back to empty strings and 0; role 0 matches none of the branches at
        // the end of this method, so nothing is loaded.
        sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        email = sharedPreferences.getString("email", "");
        md5Password = sharedPreferences.getString("md5_password", "");
        userRole = sharedPreferences.getInt("role", 0);
        gradeId = sharedPreferences.getInt("gradeid", 0);
        userId = sharedPreferences.getInt("userid", 0);
        syllabusId = sharedPreferences.getInt("syllabusid", 0);
        schoolId = sharedPreferences.getInt("schoolid", 0);
        gradeName = sharedPreferences.getString("gradename", "");
        token = sharedPreferences.getString("token", "");
        // Runs each time the view is created, before any view is looked up.
        DetailsSubmitter.submitDetails(email, md5Password, userId, userRole, "Session Plan", "View Session Plan", token, "mobile");
        gradeNameText = v.findViewById(R.id.gradename_txt);
        recyclerView = v.findViewById(R.id.sp_recylerview);
        progressBar = v.findViewById(R.id.progress);
        subjectSpinner = v.findViewById(R.id.subject_spinner);
        chapterText = v.findViewById(R.id.multiselect_chapter);
        schoolText = v.findViewById(R.id.multiselect_school);
        addButton = v.findViewById(R.id.fab);
        subjectIds = new ArrayList<>();
        subjectNames = new ArrayList<>();
        chapterList = new ArrayList<>();
        sessionPlans = new ArrayList<>();
        schoolIdList = new ArrayList<>();
        selectedChapterIndexes = new ArrayList<>();
        sessionPlans.clear();
        subjectIds.clear();
        subjectNames.clear();
        chapterList.clear();
        schoolIdList.clear();
        selectedChapterIndexes.clear();

        //for endless scrolling
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Only these roles get the grade label; for any other role the text stays as the layout
        // sets it.
        if (userRole == 2 || userRole == 3 || userRole == 4 || userRole == 5 || userRole == 6 || userRole == 7 || userRole == 8 || userRole == 9 || userRole == 10 || userRole == 11 || userRole == 21) {
            gradeNameText.setText("GRADE " + gradeName);
        }
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), AddZenreVikActivity.class);
                startActivity(i);
            }
        });
        //pagination
        recyclerView.k(new EndlessScrollListener(linearLayoutManager) {
            @Override
            public boolean isLastPage() {
                System.out.println("EEEEEEE");
                return lastPageReached;
            }

            @Override
            public boolean isLoading() {
                System.out.println("FFFFFF");
                return loading;
            }

            @Override
            protected void loadMoreItems() {
                System.out.println("LOAD" + currentPage + " " + totalPages + " " + sessionPlans.size());
                // currentPage and loading change at once, before the one-second delay. Example:
                // with page 1 of 3, the request after the delay is for page 2.
                if (currentPage < totalPages) {
                    //increase the current page by 1
                    currentPage += 1;
                    loading = true;
                    //passing new current page,subjectid,gradeid
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Role 2 always sends a new empty chapter array; roles 4, 5 and 21
                            // send chapterJson as the chapter dialog last left it; any other role
                            // sends no request.
                            if (userRole == 2) {
                                System.out.println(
                                        "schoolJSONArray" + schoolJson
                                );
                                System.out.println(
                                        "subject_id" + subjectId
                                );
                                chapterJson = new JSONArray();
                                System.out.println(
                                        "chapterJSONArray" + chapterJson
                                );
                            } else if (userRole == 4 || userRole == 5 || userRole == 21) {
                                System.out.println(
                                        "schoolJSONArray" + schoolJson
                                );
                                System.out.println(
                                        "subject_id" + subjectId
                                );
                                System.out.println(
                                        "chapterJSONArray" + chapterJson
                                );
                            } else
                                return;
                            loadNextPage(email, md5Password, userId, userRole, syllabusId, schoolJson, gradeId, subjectId, chapterJson, currentPage, 10);
                        }
                    }, 1000);
                } else {
                    // No pages are left, so both flags are set to stop further loads.
                    lastPageReached = true;
                    loading = false;
                }
            }
        });
        // Role 2 filters by subject only and hides both pickers; roles 4, 21 and 5 keep the
        // chapter picker. Both branches build schoolJson from the one stored school id before
        // loading subjects.
        if (userRole == 2) {
            chapterText.setVisibility(View.GONE);
            schoolText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            schoolIdList.add(schoolId);
            schoolJson = new JSONArray(schoolIdList);
            loadSessionPlans(email, md5Password, userId, gradeId, syllabusId, userRole);
        } else if (userRole == 4 || userRole == 21 || userRole == 5) {
            schoolText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            schoolIdList.add(schoolId);
            schoolJson = new JSONArray(schoolIdList);
            loadSessionPlans(email, md5Password, userId, gradeId, syllabusId, userRole);
        } else return;
    }

    /**
     * Requests the subjects for the grade and syllabus, not the session plans. It fills the
     * spinner behind a "Select Subject" entry and attaches the selection listener that drives
     * every later load.
     */
    private void loadSessionPlans(String email, String md5Password, int userId, int gradeId, int syllabusId, int userRole) {
        ApiService apiService = ApiClientFactory.createApiService().d(ApiService.class);
        b_2<ApiResponse> call = apiService.listSubjectsByCurriculum(email, md5Password, userId, gradeId, syllabusId, userRole);
        call.M(new d_2<ApiResponse>() {
            @Override
            public void b(b_2<ApiResponse> call, p_2<ApiResponse> response) {
                if (response.e()) {
                    ApiResponse apiResponse = response.a();
                    if (apiResponse != null) {
                        if (apiResponse.getStatusCode() == 200) {
                            progressBar.setVisibility(View.INVISIBLE);
                            // Only the first entry of getSubjectListData() is used; if that entry
                            // or its subject list is missing or empty, the bar is hidden and the
                            // spinner gets no adapter.
                            if (apiResponse != null && apiResponse.getSubjectListData() != null && apiResponse.getSubjectListData().size() != 0 && apiResponse.getSubjectListData().get(0).getSubjectList() != null) {
                                // Inserting at 0 keeps a spinner position equal to a list index,
                                // so position 1 is the first real subject.
                                subjectNames.add(0, "Select Subject");
                                subjectIds.add(0, 0);
                                for (loopIndex = 0; loopIndex < apiResponse.getSubjectListData().get(0).getSubjectList().size(); loopIndex++) {

                                    // The subjectId and subjectName fields are overwritten by each
                                    // entry, so after the loop they hold the last subject until
                                    // one is picked.
                                    subjectId = apiResponse.getSubjectListData().get(0).getSubjectList().get(loopIndex).getSubjectId();
                                    subjectName = apiResponse.getSubjectListData().get(0).getSubjectList().get(loopIndex).getSubjectName();
                                    subjectIds.add(subjectId);
                                    subjectNames.add(subjectName);
                                    subjectAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
                                    subjectSpinner.setAdapter(subjectAdapter);
                                    subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            System.out.println("CCCCCCCC");
                                            currentPage = 1;
                                            loading = false;
                                            lastPageReached = false;
                                            sessionPlans.clear();
                                            recyclerView.setAdapter(null);
                                            chapterList.clear();
                                            selectedChapterIndexes.clear();
                                            // For an ArrayAdapter the item id is the position, so
                                            // this test is false only for the placeholder at 0.
                                            if (subjectSpinner.getSelectedItemId() != 0) {
                                                // Index among the real subjects, one less than the
                                                // spinner position.
                                                selectedSubjectPosition = subjectSpinner.getSelectedItemPosition() - 1;
                                                // Example: picking position 2 reads
                                                // subjectIds.get(2), the second subject in the
                                                // reply, because index 0 is the placeholder.
                                                subjectId = subjectIds.get(position);
                                                subjectName = subjectNames.get(position);
                                                System.out.println("Subjectid" + subjectId + subjectName);
                                                if (userRole == 2) {
                                                    progressBar.setVisibility(View.VISIBLE);
                                                    System.out.println("schoolJSONArray:" + schoolJson);
                                                    // Role 2 goes straight to page one with an empty
                                                    // chapter array.
                                                    chapterJson = new JSONArray();
                                                    loadFirstPage(email, md5Password, userId, userRole, syllabusId, schoolJson, gradeId, subjectId, chapterJson, currentPage, 10);
                                                } else if (userRole == 4 || userRole == 5 || userRole == 21) {
                                                    chapterText.setEnabled(true);
                                                    chapterText.setText("Select Chapter");
                                                    progressBar.setVisibility(View.VISIBLE);
                                                    System.out.println("schoolJSONArray:" + schoolJson);
                                                    // Roles 4, 5 and 21 load chapters first; their page
                                                    // one is requested only from the chapter dialog.
                                                    loadChapters(email, md5Password, userId, userRole, syllabusId, schoolJson, gradeId, subjectId);
                                                }
                                            } else if (userRole == 4 || userRole == 5 || userRole == 21) {
                                                // With the placeholder picked, the chapter roles get
                                                // a disabled, blank chapter picker; role 2 keeps
                                                // only the cleared list.
                                                chapterText.setEnabled(false);
                                                chapterText.setText("");
                                                System.out.println("Not selected");
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                        }
                                    });
                                }
                            } else return;
                        }
                    } else {
                        // Reached when e() is true but no body was parsed.
                        progressBar.setVisibility(View.INVISIBLE);
                        if (getActivity() == null)
                            return;
                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.b() == 400 || response.b() == 401 || response.b() == 204) {
                    // Unlike the page loads, 204 also goes through the error-body path here, and
                    // the detached check comes before each toast.
                    progressBar.setVisibility(View.INVISIBLE);
                    try {
                        if (getActivity() == null)
                            return;
                        JSONObject jsonObject = new JSONObject(response.d().M());
                        String status = jsonObject.getString("status");
                        Toast.makeText(getActivity(), status, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        if (getActivity() == null)
                            return;
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any other b() value shows a server error only when a() gave no body.
                    progressBar.setVisibility(View.INVISIBLE);
                    ApiResponse apiResponse = response.a();
                    if (apiResponse == null) {
                        if (getActivity() == null)
                            return;
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    } else return;
                }
            }

            @Override
            public void a(b_2<ApiResponse> call, Throwable t) {
                // Every path in this method hides the bar with INVISIBLE rather than GONE, so it
                // keeps its space in the layout.
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity() == null)
                        return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (getActivity() == null)
                        return;
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Requests the chosen subject's chapters and appends their names to chapterList. It copies
     * them into chapterArray with a matching chapterChecked array, then sets the chapterText click
     * listener that opens the multi-choice dialog.
     */
    final void loadChapters(String email, String md5Password, int userId, int userRole, int syllabusId, JSONArray schoolJSONArray, int gradeId, int subjectId) {
        ApiService apiService = ApiClientFactory.createApiService().d(ApiService.class);
        b_2<ApiResponse> call = apiService.listZenreVikChapters(email, md5Password, userId, userRole, syllabusId, schoolJSONArray, gradeId, subjectId);
        call.M(new d_2<ApiResponse>() {
            @Override
            public void a(b_2<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                if (getActivity() == null)
                    return;
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void b(b_2<ApiResponse> call, p_2<ApiResponse> response) {
                if (response.e()) {
                    ApiResponse apiResponse = response.a();
                    if (apiResponse != null) {
                        progressBar.setVisibility(View.GONE);
                        if (apiResponse.getStatusCode() == 200) {
                            // An empty chapter list leaves chapterText as the spinner set it, and
                            // this load installs no dialog listener.
                            if (apiResponse.getChapterList().size() == 0) {
                                return;
                            } else {
                                for (int j = 0; j < apiResponse.getChapterList().size(); j++) {
                                    // The subject selection cleared chapterList before this call,
                                    // so it holds just this subject's chapters.
                                    chapterList.add(apiResponse.getChapterList().get(j).getChapterName());
                                }
                                chapterText.setEnabled(true);
                                chapterText.setText("Select Chapter");
                                chapterArray = new String[chapterList.size()];
                                for (int i = 0; i < chapterList.size(); i++) {
                                    chapterArray[i] = chapterList.get(i);
                                    System.out.println("Chapter: " + chapterArray[i]);
                                }

                                // A new all-false array, so no chapter starts ticked after a
                                // subject change; the spinner cleared selectedChapterIndexes along
                                // with it.
                                chapterChecked = new boolean[chapterArray.length];

                                chapterText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Opening the dialog already resets paging and empties the
                                        // list, before any choice is made.
                                        currentPage = 1;
                                        loading = false;
                                        lastPageReached = false;
                                        sessionPlans.clear();
                                        recyclerView.setAdapter(null);
                                        // Snapshots kept for Cancel: the ticks, the ticked indexes
                                        // and the previous chapterJson.
                                        final boolean[] checkedBefore = chapterChecked.clone();
                                        final ArrayList<Integer> indexesBefore = new ArrayList<>(selectedChapterIndexes);
                                        final JSONArray chapterJsonBefore = chapterJson;
                                        // chapterJson starts empty each time the dialog opens; OK
                                        // refills it from selectedChapterIndexes.
                                        chapterJson = new JSONArray();
                                        c_2.a_2 mBuilder = new c_2.a_2(t());
                                        mBuilder.setTitle("Select Chapter");
                                        mBuilder.b(false);
                                        mBuilder.g(chapterArray, chapterChecked, new DialogInterface.OnMultiChoiceClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int position, boolean isChecked) {
                                                if (isChecked) {
                                                    selectedChapterIndexes.add(position);
                                                } else {
                                                    // Integer.valueOf makes remove(Object) run, removing
                                                    // the position by value rather than the element at
                                                    // that index.
                                                    selectedChapterIndexes.remove((Integer.valueOf(position)));
                                                }
                                            }
                                        });
                                        mBuilder.k("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                StringBuilder item = new StringBuilder();
                                                System.out.println("listID: " + selectedChapterIndexes.size());
                                                // Builds the comma-separated label and the JSON
                                                // array in tick order. Example: with chapters A, B
                                                // and C, ticking C and then A gives "C, A" and a
                                                // two-name array in that order.
                                                for (int i = 0; i < selectedChapterIndexes.size(); i++) {
                                                    item.append(chapterArray[selectedChapterIndexes.get(i)]);
                                                    if (i != selectedChapterIndexes.size() - 1) {
                                                        item.append(", ");
                                                    }
                                                    System.out.println("listvalue: " + selectedChapterIndexes.get(i));
                                                    System.out.println("list: " + chapterArray[selectedChapterIndexes.get(i)]);
                                                    System.out.println("leeeeeeee: " + chapterArray.length);
                                                    chapterJson.put(chapterArray[selectedChapterIndexes.get(i)]);
                                                    System.out.println("chapterJSONArray0: " + chapterJson.toString());
                                                }
                                                chapterText.setText(item.toString());
                                                if (userRole == 4 || userRole == 5 || userRole == 21) {
                                                    System.out.println("schoolJSONArray:" + schoolJson);
                                                    System.out.println("@@@@@@@@");
                                                    // With no chapter ticked, OK leaves the list empty
                                                    // and sends no request.
                                                    if (chapterJson.length() > 0) {
                                                        progressBar.setVisibility(View.VISIBLE);
                                                        // Reads the subjectId field set by the spinner, not
                                                        // the loadChapters parameter of the same name.
                                                        loadFirstPage(email, md5Password, userId, userRole, syllabusId, schoolJson, gradeId, ZenreVikListFragment.this.subjectId, chapterJson, currentPage, 10);
                                                    }
                                                }
                                            }
                                        });

                                        mBuilder.h("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Puts back the ticks and chapter filter from before the dialog opened and reloads the list they filter.
                                                System.arraycopy(checkedBefore, 0, chapterChecked, 0, checkedBefore.length);
                                                selectedChapterIndexes.clear();
                                                selectedChapterIndexes.addAll(indexesBefore);
                                                chapterJson = chapterJsonBefore;
                                                // If the earlier filter was empty or never set,
                                                // Cancel leaves the list empty and sends no request.
                                                if (chapterJson != null && chapterJson.length() > 0) {
                                                    progressBar.setVisibility(View.VISIBLE);
                                                    loadFirstPage(email, md5Password, userId, userRole, syllabusId, schoolJson, gradeId, ZenreVikListFragment.this.subjectId, chapterJson, currentPage, 10);
                                                }
                                                dialog.dismiss();
                                            }
                                        });

                                        mBuilder.i("Clear All", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Unticks every chapter and empties the indexes and
                                                // the label; chapterJson is not changed here.
                                                for (int i = 0; i < chapterChecked.length; i++) {
                                                    chapterChecked[i] = false;
                                                    selectedChapterIndexes.clear();
                                                    chapterText.setText("");
                                                }
                                            }
                                        });

                                        mBuilder.n();
                                    }
                                });
                            }
                        }
                    } else if (response.b() == 204) {
                        // Reached when e() is true, no body was parsed and b() is 204.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_LONG).show();
                    }
                } else if (response.b() == 400 || response.b() == 401) {
                    // For 400 or 401 the status field of the parsed error JSON is shown, with the
                    // server error as fallback.
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response.d().M());
                        String status = jsonObject.getString("status");
                        Toast.makeText(getActivity(), status, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
