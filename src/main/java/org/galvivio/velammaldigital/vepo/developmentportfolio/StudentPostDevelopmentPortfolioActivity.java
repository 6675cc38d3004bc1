/*
 * Shows a paged list of development-portfolio entries for one student, using the login details and
 * filter ids saved in the "MyPrefs" shared preferences. onCreate reads those values, labels the
 * header with grade, section and student, and calls loadFirstPage for page 1 with five entries per
 * page. loadFirstPage fills the shared items list, builds the adapter and works out totalPages
 * from the server's total count. After that, the scroll listener's loadMoreItems advances
 * currentPage and, one second later, calls loadNextPage, which appends to the same items list.
 * isLoading and allPagesLoaded are the flags that listener reads to decide whether to ask again.
 */
package org.galvivio.velammaldigital.vepo.developmentportfolio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.analytics.AppConstants;
import app.portfolio.FensaRioAdapter;
import app.pagination.EndlessScrollListener;

import app.model.ApiResponse;
import app.model.ConceptNote;

public class StudentPostDevelopmentPortfolioActivity extends AppCompatActivity {

    AppCompatImageView backImage;
    TextView gradeText;
    AutoCompleteTextView subjectInput, chapterInput, conceptInput, categoryInput;
    FloatingActionButton uploadButton;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    SharedPreferences prefs;
    /**
     * Identity values come from preferences, with 0 as the default when a key is absent;
     * totalCount holds the server's count of entries from the first page and drives totalPages.
     */
    int userId, gradeId, role, syllabusId, subjectId, chapterId, conceptId, categoryId, totalCount;
    String email, md5Password, chapterName, conceptName, categoryName, studentName;
    ArrayList<String> subjectNames = null;
    ArrayList<Integer> subjectIds = null;
    ArrayList<String> chapterNames = null;
    ArrayList<Integer> chapterIds = null;
    ArrayList<String> conceptNames = null;
    ArrayList<Integer> conceptIds = null, categoryIds = null;
    ArrayList<String> categoryNames = null;
    ArrayList<String> studentNames = null;
    ArrayList<String> subjectNameList = null, chapterNameList = null, conceptNameList = null;
    TextInputLayout subjectLayout, chapterLayout, conceptLayout, categoryLayout;
    private FensaRioAdapter adapter;
    /**
     * The dp-prefixed ids are the filter selections read from preferences and sent unchanged with
     * every page request; studentId picks whose entries are listed.
     */
    int studentId, currentYear, dpSubjectId, dpChapterId, dpConceptId, dpCategoryId;
    String sectionName, dpSubjectName;

    /**
     * Paging state shared by the scroll listener and both loaders: currentPage is the last page
     * asked for, starting at 1, and totalPages is set only once a non-empty first page arrives, so
     * it is 0 until then.
     */
    private boolean isLoading = false;
    private boolean allPagesLoaded = false;
    private int currentPage = 1;
    int totalPages;

    /**
     * Backing list given to FensaRioAdapter; loadFirstPage clears and refills it, and loadNextPage
     * appends to this same list and then calls notifyDataSetChanged on the adapter built from it.
     */
    ArrayList<ConceptNote> items = null;


    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of going through the default back handling.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studentpostdevelopmentportfolio);
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        backImage = findViewById(R.id.back_img);
        gradeText = findViewById(R.id.gradename_txt);
        subjectInput = findViewById(R.id.autocompletetxt_subject);
        chapterInput = findViewById(R.id.autocompletetxt_chapter);
        categoryInput = findViewById(R.id.autocompletetxt_category);
        conceptInput = findViewById(R.id.autocompletetxt_concept);
        subjectLayout = findViewById(R.id.txt_input_edtxt_subject);
        chapterLayout = findViewById(R.id.txt_input_edtxt_chapter);
        conceptLayout = findViewById(R.id.txt_input_edtxt_concept);
        categoryLayout = (TextInputLayout) findViewById(R.id.txt_input_edtxt_category);
        uploadButton = findViewById(R.id.btn_upload);
        recyclerView = findViewById(R.id.dp_recyler_view);


        // Missing keys fall back to 0 or an empty string, and those values are sent to the server
        // as they are.
        userId = prefs.getInt("userid", 0);
        gradeId = prefs.getInt("gradeid", 0);
        sectionName = prefs.getString("sectionname", "");
        role = prefs.getInt("role", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        currentYear = prefs.getInt("currentyear", 0);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        dpSubjectId = prefs.getInt("dp_subjectid", 0);
        dpChapterId = prefs.getInt("dp_chapterid", 0);
        dpConceptId = prefs.getInt("dp_conceptid", 0);
        dpCategoryId = prefs.getInt("dp_categoryid", 0);
        dpSubjectName = prefs.getString("dp_subjectname", "");
        chapterName = prefs.getString("dp_chaptername", "");
        conceptName = prefs.getString("dp_conceptname", "");
        categoryName = prefs.getString("dp_categoryname", "");
        studentId = prefs.getInt("dp_studentid", 0);
        studentName = prefs.getString("dp_studentname", "");


        subjectNameList = new ArrayList<>();
        chapterNameList = new ArrayList<>();
        conceptNameList = new ArrayList<>();
        studentNames = new ArrayList<>();
        subjectIds = new ArrayList<Integer>();
        subjectNames = new ArrayList<String>();
        conceptIds = new ArrayList<Integer>();
        chapterIds = new ArrayList<Integer>();
        categoryIds = new ArrayList<Integer>();
        categoryNames = new ArrayList<String>();
        conceptNames = new ArrayList<String>();
        chapterNames = new ArrayList<String>();
        subjectIds.clear();
        subjectNames.clear();
        chapterIds.clear();
        chapterNames.clear();
        categoryIds.clear();
        conceptNames.clear();
        conceptIds.clear();
        categoryNames.clear();

        // The four filter inputs are disabled here whatever the connection state, and hidden below
        // when online, so the list follows the saved filter values only.
        subjectLayout.setEnabled(false);
        chapterLayout.setEnabled(false);
        conceptLayout.setEnabled(false);
        categoryLayout.setEnabled(false);


        items = new ArrayList<>();

        // Offline, no request is made and only a toast is shown; the back button still works
        // because its listener is set after this branch.
        if (ConnectivityReceiver.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            subjectLayout.setVisibility(View.GONE);
            chapterLayout.setVisibility(View.GONE);
            conceptLayout.setVisibility(View.GONE);
            categoryLayout.setVisibility(View.GONE);
            uploadButton.setVisibility(View.GONE);

            // Three grade ids take their label prefix from AppConstants; any other id prints
            // "Grade : " and the number, with no separator before the section, so grade 7, section
            // A and student S read "Grade : 7A - S".
            if(gradeId==15){
                gradeText.setText(AppConstants.gradePs + prefs.getString("dp_sectionname", "") + " - " + prefs.getString("dp_studentname", ""));
            }else if(gradeId==13){
                gradeText.setText(AppConstants.gradeJkg + prefs.getString("dp_sectionname", "") + " - " + prefs.getString("dp_studentname", ""));
            }else if(gradeId==14){
                gradeText.setText(AppConstants.gradeSkg + prefs.getString("dp_sectionname", "") + " - " + prefs.getString("dp_studentname", ""));
            }else{
                gradeText.setText("Grade : " + gradeId + prefs.getString("dp_sectionname", "") + " - " + prefs.getString("dp_studentname", ""));
            }
            // enqueue returns at once and Retrofit delivers the response on the main thread, so
            // the layout manager and scroll listener below are in place before the adapter is
            // attached.
            loadFirstPage(email, md5Password, userId, role, studentId, currentYear, dpSubjectId, dpChapterId, dpConceptId, dpCategoryId, currentPage, 5);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            // The listener is given isLastPage and isLoading, which read this activity's flags,
            // and loadMoreItems, which it calls when more entries are wanted.
            recyclerView.addOnScrollListener(new EndlessScrollListener(mLayoutManager) {
                @Override
                public boolean isLastPage() {
                    return allPagesLoaded;
                }

                @Override
                public boolean isLoading() {
                    return isLoading;
                }

                @Override
                protected void loadMoreItems() {
                    System.out.println("LOAD"+ currentPage+ " " + totalPages );
                    // With totalPages 3, calls from page 1 and page 2 advance to 2 and 3; once
                    // page 3 is current, the else branch marks all pages loaded.
                    if (currentPage < totalPages) {
                        currentPage = currentPage+1;
                        // isLoading is set before the wait, so the listener's isLoading check
                        // reports a load in progress for the whole delay.
                        isLoading = true;
                        // The Handler is created on the main thread, so the delayed runnable runs
                        // there one second later and reads currentPage as it stands at that time.
                        Handler h = new Handler();
                        Runnable r = new Runnable() {
                            public void run() {
                                if (role == 1) {
                                    System.out.println("3333333");
                                    // role 1 asks for the same student and saved filters as the first page
                                    loadNextPage(email, md5Password, userId, role, studentId, currentYear, dpSubjectId, dpChapterId, dpConceptId, dpCategoryId, currentPage, 5);
                                } else {
                                    loadNextPage(email, md5Password, userId, role, studentId, currentYear, dpSubjectId, dpChapterId, dpConceptId, dpCategoryId, currentPage, 5);
                                }
                            }
                        };
                        h.postDelayed(r, 1000);
                    } else {
                        // Reached once the last page has been loaded; both flags then tell the
                        // listener to stop asking.
                        allPagesLoaded = true;
                        isLoading = false;
                    }

                }

            });

        } else {
            Toast.makeText(StudentPostDevelopmentPortfolioActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Handles the page-1 response: it replaces items, creates a new adapter and decides from
     * totalPages whether a load-more row is added. The 204, 400/401 and onFailure paths also
     * detach the adapter and clear items, so a failed reload shows an empty list.
     */
    private void loadFirstPage(String email, String md5Password, int userId, int role, int studentId, int currentYear, int subjectId, int chapterId, int conceptId, int categoryId, int currentPage, int pageSize) {
        // totalPages below divides by a literal 5, so it agrees with pageSize only while callers
        // pass 5.
        Call<ApiResponse> call1 = ApiClientFactory.createApiService().create(ApiService.class).getDevelopmentPortfolioList(email, md5Password, userId, role, studentId, currentYear, subjectId, chapterId, conceptId, categoryId, currentPage, pageSize);
        call1.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse resourceResponse = response.body();
                    if (resourceResponse != null) {
                        System.out.println("AAAAAAAAAAAAAAAA");
                        int statusCode = resourceResponse.getStatusCode();
                        // statusCode is the code inside the response body, checked separately from
                        // the HTTP status.
                        if (statusCode == 200) {
                            progressBar.setVisibility(View.GONE);
                            // An empty first page returns after the progress bar is hidden,
                            // leaving the recycler without an adapter and allPagesLoaded false.
                            if (resourceResponse.getDevelopmentPortfolios().size() != 0) {
                                items.clear();
                                recyclerView.setVisibility(View.VISIBLE);
                                for (int i = 0; i < resourceResponse.getDevelopmentPortfolios().size(); i++) {
                                    items.add(resourceResponse.getDevelopmentPortfolios().get(i));
                                }
                                System.out.println("sIZE   #####   "+items.size());

                                Log.d("TAG", "loadFirstPage: ");
                                totalCount = resourceResponse.getTotalCount();
                                System.out.println("totalcount:"+totalCount);
                                // Floating-point division then rounding up counts a partial last
                                // page: 12 entries give 2.4 and so 3 pages, while 10 entries give
                                // exactly 2.
                                double exactPages = (double)totalCount /(double)5;
                                System.out.println("totalcount1111 :  "+exactPages);
                                totalPages = (int) Math.ceil(exactPages);
                                System.out.println("totalpages:"+totalPages);
                                System.out.println("currentpage:"+currentPage);
                                // A new adapter is made on each first-page load; loadNextPage
                                // later works on this instance.
                                adapter = new FensaRioAdapter(StudentPostDevelopmentPortfolioActivity.this, items);
                                recyclerView.setAdapter(adapter);
                                System.out.println("1111");
                                // currentPage here is the parameter, 1 for the first page. With 3
                                // entries totalPages is 1, so paging ends at once; with 12 entries
                                // it is 3, and a load-more row is added.
                                if (currentPage < totalPages) {
                                    System.out.println("222222");
                                    adapter.addLoadMore();
                                } else {
                                    System.out.println("1010101010");
                                    allPagesLoaded = true;
                                    isLoading = false;
                                }

                            } else {
                                return;
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(StudentPostDevelopmentPortfolioActivity.this,
                                    R.string.server_error,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.code() == 204) {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setAdapter(null);
                        items.clear();
                        Toast.makeText(StudentPostDevelopmentPortfolioActivity.this,
                                R.string.no_data1_found, Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (response.code() == 400 || response.code() == 401) {
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setAdapter(null);
                    items.clear();
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(StudentPostDevelopmentPortfolioActivity.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(StudentPostDevelopmentPortfolioActivity.this,
                                R.string.server_error,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(StudentPostDevelopmentPortfolioActivity.this,
                            R.string.server_error,
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setAdapter(null);
                items.clear();

                // Connectivity is checked again at failure time to tell a lost connection apart
                // from other errors.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(StudentPostDevelopmentPortfolioActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(StudentPostDevelopmentPortfolioActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Handles each later page, and needs the adapter from loadFirstPage; the listener only gets
     * here after a non-empty first page has set totalPages above 0. The trailing row is removed
     * through removeLastItem first, matching the addLoadMore call that came before the request,
     * and then new entries are appended to items and the adapter refreshed.
     */
    private void loadNextPage(String email, String md5Password, int userId, int role, int studentId, int currentYear, int subjectId, int chapterId, int conceptId, int categoryId, int currentPage, int pageSize) {
        Call<ApiResponse> call1 = ApiClientFactory.createApiService().create(ApiService.class).getDevelopmentPortfolioList(email, md5Password, userId, role, studentId, currentYear, subjectId, chapterId, conceptId, categoryId, currentPage, pageSize);
        call1.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse resourceResponse = response.body();
                    if (resourceResponse != null) {
                        System.out.println("AAAAAAAAAAAAAAAA");
                        int statusCode = resourceResponse.getStatusCode();
                        if (statusCode == 200) {
                            progressBar.setVisibility(View.GONE);
                            if (resourceResponse.getDevelopmentPortfolios().size() != 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.removeLastItem();
                                for (int i = 0; i < resourceResponse.getDevelopmentPortfolios().size(); i++) {
                                    items.add(resourceResponse.getDevelopmentPortfolios().get(i));
                                }
                                System.out.println("sIZE   #####   "+items.size());
                                Log.d("TAG", "loadNextPage: "+ currentPage + totalPages);
                                adapter.notifyDataSetChanged();

                                // isLoading is cleared once the page is merged, so the listener
                                // may request the next one.
                                isLoading = false;
                                // currentPage is the parameter passed in, equal to the field when
                                // the request was made; at page 3 of 3 allPagesLoaded is set,
                                // otherwise another load-more row is added.
                                if (currentPage != totalPages) {
                                    adapter.addLoadMore();
                                } else {
                                    allPagesLoaded = true;
                                }
                            } else {
                                // An empty later page still removes the trailing row and clears
                                // isLoading, but leaves allPagesLoaded as it was.
                                adapter.removeLastItem();
                                isLoading = false;
                                return;
                            }

                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(StudentPostDevelopmentPortfolioActivity.this,
                                    R.string.server_error,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.code() == 204) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(StudentPostDevelopmentPortfolioActivity.this,
                                R.string.no_data1_found, Toast.LENGTH_LONG).show();
                    }
                } else if (response.code() == 400 || response.code() == 401) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(StudentPostDevelopmentPortfolioActivity.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(StudentPostDevelopmentPortfolioActivity.this,
                                R.string.server_error,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(StudentPostDevelopmentPortfolioActivity.this,
                            R.string.server_error,
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A failed later page keeps the entries already shown and only reports the error.
                progressBar.setVisibility(View.GONE);

                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(StudentPostDevelopmentPortfolioActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(StudentPostDevelopmentPortfolioActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
