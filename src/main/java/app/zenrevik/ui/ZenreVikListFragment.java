/*
 * Shows a paged list of session entries for the signed-in user, filtered by school, subject and
 * chapter. When the view is created it reads the credentials and the user's role from private
 * preferences, and for some roles it asks for subjects and schools through callback classes that
 * are given the fragment. loadFirstPage and loadChapters are package-visible rather than private.
 * The first page fills the shared topics list and sets totalPages. After that, an endless-scroll
 * listener asks for more pages of ten and reads the loadingMore and allLoaded flags, and each page
 * rebuilds the adapter from everything loaded so far.
 */
package app.zenrevik.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.DetailsSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.model.SessionInfo;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.zenrevik.AddZenreVikActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.pagination.EndlessScrollListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZenreVikListFragment extends Fragment {


    Spinner subjectSpinner;
    /**
     * Read from preferences in setupViews, with 0 for a missing key; subjectId starts at 0 and is
     * the value the delayed next-page request sends.
     */
    int gradeId, subjectId = 0, syllabusId, userId;
    SharedPreferences prefs;
    ArrayList<Integer> subjectIds = null;
    ArrayList<String> subjectNames = null, chapterNameList = null, schoolNameList = null;
    String gradeName, subjectName, token, email, md5Password;
    int selectedSubjectPosition;
    ArrayAdapter<String> subjectAdapter;
    TextView gradeLabel;
    /**
     * totalPages is derived from totalCount in loadFirstPage; currentPage is advanced by scrolling
     * and wound back by resetAfterFailedPage.
     */
    int role, subjectIndex, totalCount, totalPages, currentPage;
    ProgressBar progressBar;
    /**
     * Grows with every page received and is never trimmed by the page loaders, so each new adapter
     * is filled with all pages so far.
     */
    ArrayList<SessionInfo> topics = null;
    FloatingActionButton addButton;
    /**
     * Holds the view from the most recent setupViews; the listener classes reach it through the
     * fragment.
     */
    RecyclerView sessionList;
    /**
     * Replaced by a new instance on every non-empty page, so it stays null until the first such
     * page arrives.
     */
    private ZenreVikAdapterWithProgress adapter;
    TextView chapterText, schoolText;
    /**
     * loadingMore is true from the moment a next page is scheduled until its reply is handled or
     * rolled back; allLoaded is set once the last page is reached and is not cleared anywhere in
     * this class.
     */
    boolean loadingMore, allLoaded;
    ArrayList<Integer> selectedChapterIndices, selectedSchoolIndices, schoolIdList;
    ArrayList<String> selectedSchoolNames;
    /**
     * Parallel to chapterNames and schoolNames; the multi-choice dialogs write their ticks into
     * these arrays. No school is ticked until the schools arrive, whichever reply comes first.
     */
    boolean[] chapterChecked, schoolChecked = new boolean[0];
    String[] chapterNames, schoolNames;
    Integer[] schoolIds;
    /**
     * Sent as the school and chapter filters of every list request; setupViews resets schoolArray
     * to an empty array only for the roles that load data.
     */
    JSONArray chapterArray, schoolArray;

    public ZenreVikListFragment() {
    }

    /**
     * Builds a fresh view each time, and setupViews re-reads preferences and restarts the loads
     * for that view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.view_zenrevik);
        View v = inflater.inflate(R.layout.fragment_zenrevik_list, container, false);
        setupViews(v);
        return v;
    }

    private void setupViews(final View v) {

        // Missing keys fall back to an empty string or 0; a role of 0 matches neither role check
        // below, so nothing is labelled or loaded for it.
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        role = prefs.getInt("role", 0);
        gradeId = prefs.getInt("gradeid", 0);
        userId = prefs.getInt("userid", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        gradeName = prefs.getString("gradename", "");

        token = prefs.getString("token", "");

        // Fixed labels passed with the stored credentials to DetailsSubmitter each time the view
        // is set up.
        String adminDetails = "Session Plan";
        String actDetails = "View Session Plan";
        String deviceType = "mobile";

        DetailsSubmitter.submitDetails(email, md5Password, userId, role, adminDetails, actDetails, token, deviceType);



        gradeLabel = v.findViewById(R.id.gradename_txt);
        sessionList = v.findViewById(R.id.sp_recylerview);

        progressBar = v.findViewById(R.id.progress);
        subjectSpinner = v.findViewById(R.id.subject_spinner);
        chapterText = v.findViewById(R.id.multiselect_chapter);
        schoolText = v.findViewById(R.id.multiselect_school);
        addButton = v.findViewById(R.id.fab);

        // New lists replace any left from a previous view of this fragment, so data from an
        // earlier view is not added to.
        topics = new ArrayList<>();
        subjectIds = new ArrayList<>();
        subjectNames = new ArrayList<>();
        schoolIdList = new ArrayList<>();
        schoolNameList = new ArrayList<>();
        chapterNameList = new ArrayList<>();
        selectedChapterIndices = new ArrayList<>();
        selectedSchoolIndices = new ArrayList<>();
        selectedSchoolNames = new ArrayList<>();

        topics.clear();
        subjectIds.clear();
        subjectNames.clear();
        schoolIdList.clear();
        schoolNameList.clear();
        chapterNameList.clear();
        selectedChapterIndices.clear();
        selectedSchoolIndices.clear();
        selectedSchoolNames.clear();

        // Shared with the scroll listener below, and its saved state is what loadNextPage restores
        // after swapping adapters.
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        sessionList.setLayoutManager(mLayoutManager);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addTopicIntent = new Intent(getActivity(), AddZenreVikActivity.class);
                startActivity(addTopicIntent);
            }
        });

        // Only these role values get the grade heading; for any other role the label keeps its
        // layout text.
        if (role == 2 || role == 3 || role == 4 || role == 5 || role == 6 || role == 7 ||
                role == 8 || role == 9 || role == 10 || role == 11 || role == 21)
            gradeLabel.setText("GRADE " + gradeName);


        sessionList.addOnScrollListener(new EndlessScrollListener(mLayoutManager) {
            @Override
            public boolean isLoading() {
                return loadingMore;
            }

            @Override
            public boolean isLastPage() {
                return allLoaded;
            }

            // Schedules the next page only while currentPage is below totalPages, and otherwise
            // marks the list as finished. For example, with totalPages 3 and currentPage 2, page 3
            // is requested and loadingMore stays true until its reply is handled.
            @Override
            protected void loadMoreItems() {
                System.out.println("LOAD" + currentPage + " " + totalPages + " " + topics.size());
                if (currentPage < totalPages) {
                    currentPage += 1;
                    loadingMore = true;
                    // Next page is requested after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("schoolJSONArray" + schoolArray);
                            System.out.println("subject_id" + subjectId);
                            System.out.println("chapterJSONArray" + chapterArray);
                            // The fields are read when the delay ends, not when it was scheduled,
                            // so any filter or currentPage change made within that second goes
                            // into this request.
                            loadNextPage(email, md5Password, userId, role, syllabusId, schoolArray,
                                    gradeId, subjectId, chapterArray, currentPage, 10);
                        }
                    }, 1000);
                } else {
                    // Reached when no pages remain, including before a first page has set
                    // totalPages, when both values are 0.
                    allLoaded = true;
                    loadingMore = false;

                }
            }
        });


        // Only these roles load subjects and schools here; roles 2, 4, 5 and 21 get the grade
        // heading but nothing is loaded for them.
        if (role == 3 || role == 6 || role == 7 ||
                role == 8 || role == 9 || role == 10 || role == 11) {
            progressBar.setVisibility(View.VISIBLE);
            // An empty school filter is in place before either reply arrives.
            schoolArray = new JSONArray();
            // Both requests are sent at once, and their replies may come back in either order.
            loadSubjects(email, md5Password, userId, gradeId, syllabusId, role);
            loadSchools(userId, role, syllabusId, gradeId);

        }


    }

    private void loadSubjects(String email, String md5Password, int userId, int gradeId, int syllabusId, int role) {
        // A new service is built for each request.
        final ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getSubjectList(email, md5Password,
                userId, gradeId, syllabusId, role);
        // The callback receives this fragment and the credentials, but not the role.
        call.enqueue(new SubjectLoadCallback(this, email, md5Password, userId, syllabusId, gradeId));
    }

    final void loadChapters(String emailID, String password, int userId, int role, int syllabusId, JSONArray schoolArray,
                      int gradeId, int subjectId) {
        final ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getZenreVikChapterList(emailID, password,
                userId, role, syllabusId, schoolArray, gradeId, subjectId);
        call.enqueue(new ChapterLoadCallback(this, emailID, password));
    }


    private void loadSchools(int userId, int role, int syllabusId, int gradeId) {
        final ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        // Schools come from the section-list endpoint, which is called with ids only and no email
        // or password.
        Call<ApiResponse> call = apiService.getCreativeCornerSectionList(userId, role, syllabusId, gradeId);
        call.enqueue(new SchoolLoadCallback(this, userId, syllabusId, gradeId));
    }


    /**
     * Fills topics from the first page, builds the adapter and works out totalPages. It does not
     * set the currentPage field; the currentPage parameter only decides whether a loading row
     * follows the items.
     */
    final void loadFirstPage(String emailID, String password, int userId, int role, int syllabusId, JSONArray schoolArray,
                       int gradeId, int subjectId, JSONArray chapterArray, final int currentPage, final int perPage) {

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getZenreVikList(emailID, password, userId, role, syllabusId, schoolArray,
                gradeId, subjectId, chapterArray, currentPage, perPage);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The reply can arrive after the fragment has left its activity, and returning
                // here keeps views and toasts from being touched then.
                if (getActivity() == null)
                    return;
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {

                        if (apiResponse.getStatusCode() == 200) {
                            // The spinner is hidden for every 200 reply, including an empty one,
                            // which then returns without showing the list or setting an adapter.
                            progressBar.setVisibility(View.GONE);

                            System.out.println("sIZE    %%%%%%   " + apiResponse.getZenreVikList().size());
                            if (apiResponse.getZenreVikList().size() == 0) {
                                return;
                            }
                            sessionList.setVisibility(View.VISIBLE);

                            for (int i = 0; i < apiResponse.getZenreVikList().size(); i++) {
                                topics.add(apiResponse.getZenreVikList().get(i));
                            }

                            adapter = new ZenreVikAdapterWithProgress(getActivity());
                            sessionList.setAdapter(adapter);

                            System.out.println("sIZE   #####   " + topics.size());
                            Log.d("TAG", "loadFirstPage: ");

                            totalCount = apiResponse.getTotalCount();
                            System.out.println("totalcount:" + totalCount);


                            // Pages hold 10 items each
                            double temp = totalCount / 10.0;
                            System.out.println("totalcount1111 :  "+temp);
                            // Rounded up so a partial last page counts: a totalCount of 23 gives
                            // 2.3 and so 3 pages, and 0 gives 0 pages. This assumes the size of 10
                            // that scrolling requests, whatever perPage was passed.
                            totalPages = (int) Math.ceil(temp);
                            System.out.println("totalpages:" + totalPages);
                            System.out.println("currentpage:" + currentPage);

                            // The new adapter receives the whole topics list.
                            adapter.addAll(topics);
                            // If more pages remain, a loading row is shown at the end; otherwise
                            // the flags mark the list complete, so scrolling asks for nothing
                            // more.
                            if (currentPage < totalPages) {
                                adapter.showLoading();
                            } else {
                                //Last Page
                                allLoaded = true;
                                loadingMore = false;
                            }

                        }


                    } else if (response.code() == 204) {
                        progressBar.setVisibility(View.GONE);

                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_LONG).show();
                    }
                } else if (response.code() == 400 || response.code() == 401) {
                    progressBar.setVisibility(View.GONE);

                    try {
                        // Any failure here, such as a missing error body, a body that is not JSON
                        // or one without a status field, falls to the catch and shows the generic
                        // server error.
                        JSONObject json = new JSONObject(response.errorBody().string());

                        Toast.makeText(getActivity(), json.getString("status"), Toast.LENGTH_LONG).show();


                    } catch (Exception e) {

                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // The spinner is hidden before the activity check, so it is cleared even when no
                // message can be shown.
                progressBar.setVisibility(View.GONE);
                if (getActivity() == null)
                    return;

                // Connectivity decides which message appears; with a connection, the failure is
                // reported as a server error.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Steps back to the previous page after a next-page request that did not succeed, so
     * scrolling can ask for the same page again.
     */
    private void resetAfterFailedPage(int page) {
        // Acts only if this page is still the latest one requested and still pending, so a late
        // failure of an older request cannot move currentPage. For example, page 3 failing while
        // currentPage is 3 sets it to 2, and the next scroll asks for page 3 again.
        if (currentPage == page && loadingMore) {
            currentPage = page - 1;
            loadingMore = false;
            // Removes the loading row that the previous page added.
            adapter.hideLoading();
        }
    }

    private void loadNextPage(String emailID, String password, int userId, int role, int syllabusId, JSONArray schoolArray,
                              int gradeId, int subjectId, JSONArray chapterArray, final int currentPage, final int perPage) {

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getZenreVikList(emailID, password, userId, role, syllabusId, schoolArray,
                gradeId, subjectId, chapterArray, currentPage, perPage);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Rolled back before the activity check, so the paging state is restored even if
                // the fragment has been detached.
                if (!response.isSuccessful()) {
                    resetAfterFailedPage(currentPage);
                }
                if (getActivity() == null)
                    return;
                if (response.isSuccessful()) {

                    final ApiResponse apiResponse = response.body();

                    if (apiResponse != null) {
                        System.out.println("BBBBBBBBBBBBBBB");
                        if (apiResponse.getStatusCode() == 200) {
                            progressBar.setVisibility(View.GONE);
                            System.out.println("sIZE    %%%%%%   " + apiResponse.getZenreVikList().size());

                            // An empty page ends the loading without setting allLoaded, so
                            // currentPage stays advanced and a later scroll may ask for the page
                            // after it.
                            if (apiResponse.getZenreVikList().size() == 0) {
                                System.out.println("1111111");

                                adapter.hideLoading();
                                loadingMore = false;

                                return;
                            }
                            sessionList.setVisibility(View.VISIBLE);
                            for (int i = 0; i < apiResponse.getZenreVikList().size(); i++) {
                                System.out.println("eeeeeee====" + apiResponse.getZenreVikList().get(i).getSessionId());
                                topics.add(apiResponse.getZenreVikList().get(i));
                            }

                            // The scroll position is saved and restored around the adapter swap; a
                            // new adapter on its own would return the list to its top.
                            Parcelable listState = sessionList.getLayoutManager().onSaveInstanceState();
                            adapter = new ZenreVikAdapterWithProgress(getActivity());
                            sessionList.setAdapter(adapter);
                            sessionList.getLayoutManager().onRestoreInstanceState(listState);

                            System.out.println("topiclists====" + topics.size());
                            Log.d("TAG", "loadNextPage: " + currentPage + totalPages);

                            // Every page re-adds all of topics to the new adapter, so this work
                            // grows with the total number of items loaded.
                            adapter.addAll(topics);
                            loadingMore = false;
                            // Compares for inequality: on page 3 of 3 allLoaded is set, and on
                            // page 2 of 3 another loading row is shown.
                            if (currentPage != totalPages) {
                                adapter.showLoading();
                            } else {
                                //Last Page
                                allLoaded = true;
                            }

                        }


                    } else if (response.code() == 204) {
                        progressBar.setVisibility(View.GONE);

                        if (getActivity() != null)
                            Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_LONG).show();
                    }
                } else if (response.code() == 400 || response.code() == 401) {
                    progressBar.setVisibility(View.GONE);

                    try {
                        JSONObject json = new JSONObject(response.errorBody().string());

                        Toast.makeText(getActivity(), json.getString("status"), Toast.LENGTH_LONG).show();


                    } catch (Exception e) {

                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // A failed request winds the page back so that scrolling can retry it, and this
                // happens before the detached-fragment check returns.
                resetAfterFailedPage(currentPage);
                if (getActivity() == null)
                    return;

                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


}
