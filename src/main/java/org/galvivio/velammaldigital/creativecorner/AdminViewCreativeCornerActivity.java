/*
 * Lets a user pick a creative-corner category and then lists a student's creative images in that
 * category. onCreate picks a student id and role and asks the API for categories to fill the
 * spinner. The submit button reads the chosen category from the "category_id" preference and
 * requests the images, but only when a report student id is stored. Both requests run
 * asynchronously through Retrofit, and their callbacks hide the progress bar and show the outcome
 * as a list or a toast. The submit button's enabled state and grey or normal background track
 * whether a request is running.
 */
package org.galvivio.velammaldigital.creativecorner;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import adapters.CreativeCornerAdapter;

import app.api.ApiClientFactory;
import app.api.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;
import app.model.CreativeImageCategory;

public class AdminViewCreativeCornerActivity extends AppCompatActivity {
    /**
     * Static, like items, categorySpinner and adapter, so these belong to the class and each new
     * onCreate or load replaces them.
     */
    static AppCompatButton submitButton;

    SharedPreferences prefs;
    /**
     * Holds the value read from preferences when submit is pressed, 0 if none is stored; it is not
     * taken from the spinner directly.
     */
    int categoryId;
    String categoryName;
    int callbackCategoryId;
    int role;
    int userId;
    /**
     * Nonzero means a specific student's work is being viewed; 0 means the logged-in user's own
     * account.
     */
    int reportStudentId;
    /**
     * Loop counter kept as a field and reused by both response callbacks, which run on the main
     * thread one at a time.
     */
    int index;
    static List<CreativeImageCategory> items;
    private RecyclerView.LayoutManager layoutManager;
    static Spinner categorySpinner;
    ArrayList<Integer> categoryIds = null;
    ArrayList<String> categoryNames = null;
    static RecyclerView.Adapter adapter;
    RecyclerView recyclerView;
    CategorySpinnerAdapter categoryAdapter;
    ProgressBar progressBar;
    public final String prefsName = "MyPrefs";

    /**
     * Role sent with a report student's id instead of the logged-in user's role.
     */
    int defaultRole = 1;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adminview_creative_corner_activity);

        //get the shared preferences
        prefs = this.getSharedPreferences("MyPrefs", MODE_PRIVATE);

        //get layout views
        categorySpinner =  findViewById(R.id.viewcategory_spinner);
        toolbar = findViewById(R.id.toolbar_creativecorner);
        submitButton = findViewById(R.id.submit_btn_cc);
        progressBar = findViewById(R.id.progress);
        recyclerView =  findViewById(R.id.creative_corner_recyler_view);

        setSupportActionBar(toolbar);
        //set the title to toolbar
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(R.string.view_creative_corner);


        //Initialising array list
        categoryNames = new ArrayList<String>();
        categoryIds = new ArrayList<>();

        items = new ArrayList<>();

        // All three values default to 0 when the key is missing, which sends the code down the
        // logged-in-user path below.
        userId = prefs.getInt("userid",0);
        role = prefs.getInt("role",0);
        reportStudentId = prefs.getInt("report_student_id",0);

        //LOAD CATEGORIES -API CALL
        progressBar.setVisibility(View.VISIBLE);
        int studentID, role_;
        // Example: with userid 42, role 3 and report_student_id 0, categories load for (42, 3);
        // with report_student_id 7 they load for (7, 1).
        if(reportStudentId==0){
            System.out.println("EEEE"+userId);
            studentID =  userId;
            role_=  role;
        }
        else {
            System.out.println("&&&&&&&"+ reportStudentId);
            studentID = reportStudentId;
            role_ = defaultRole;
        }
        loadCategories(studentID,role_);



        //setup click listeners
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    // Read at tap time, so any category stored since onCreate is used.
                    categoryId = prefs.getInt("category_id", 0);
                    recyclerView.setHasFixedSize(true);

                    // Using a linear layout manager
                    layoutManager = new LinearLayoutManager(AdminViewCreativeCornerActivity.this);
                    recyclerView.setLayoutManager(layoutManager);

                    recyclerView.setHasFixedSize(true);

                    //set item animator to default
                    recyclerView.setItemAnimator(new DefaultItemAnimator());

                    // Adds the divider only on the first tap; without this check each tap would
                    // stack another divider under every row.
                    if (recyclerView.getItemDecorationCount() == 0) {
                        recyclerView.addItemDecoration(new DividerItemDecoration(AdminViewCreativeCornerActivity.this, DividerItemDecoration.VERTICAL));
                    }

                    progressBar.setVisibility(View.VISIBLE);
                    // The button stays disabled while a request runs. Any outcome other than a
                    // successful load turns it back on; after a successful load it stays disabled.
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));


                        // With no report student id no request is made, and the button goes
                        // straight back to enabled.
                        if(reportStudentId!=0) {
                            System.out.println("&&&&&&&" + reportStudentId);
                            loadCreativeCorners(reportStudentId, categoryId);
                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                            submitButton.setEnabled(true);
                            submitButton.setTextColor(getResources().getColor(R.color.white));
                            submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                        }
            }
        });
    }


    //LOAD CREATIVE CORNERS
    private void loadCreativeCorners(int studentId, int categoryId) {
        // A new service and call are built per load; each Call object can be enqueued only once.
        ApiService service =
                ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call =
                service.listCreativeImage(studentId, categoryId);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    // A load counts as successful only with an HTTP 2xx response and a body
                    // statusCode of 200. Any other body status leaves the list as it was and
                    // turns submit back on.
                    if (apiResponse != null && apiResponse.getStatusCode() == 200) {
                        progressBar.setVisibility(View.INVISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // Cleared before refilling so a repeated load replaces the list instead of
                        // appending to it.
                        items.clear();

                        submitButton.setEnabled(false);
                        submitButton.setTextColor(getResources().getColor(R.color.white));
                        submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                        // Copies every returned image into items in server order; an empty list
                        // yields an empty RecyclerView.
                        for (index = 0; index < apiResponse.getListCreativeImage().size(); index++) {
                            items.add(apiResponse.getListCreativeImage().get(index));
                        }
                        // A new adapter is set on each load rather than notifying the old one.
                        adapter = new CreativeCornerAdapter(AdminViewCreativeCornerActivity.this, items);
                            recyclerView.setAdapter(adapter);
                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                            submitButton.setEnabled(true);
                            submitButton.setTextColor(getResources().getColor(R.color.white));
                            submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                            Toast.makeText(AdminViewCreativeCornerActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                 else {
                    // Other codes show the generic server error toast. A 400 error body is expected to be JSON with a "status"
                    // field shown to the user. An unreadable body or a missing field falls back to
                    // the generic server error toast.
                    if (response.code() == 400) {
                        progressBar.setVisibility(View.INVISIBLE);
                        submitButton.setEnabled(true);
                        submitButton.setTextColor(getResources().getColor(R.color.white));
                        submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                        try {
                            // errorBody() is read as a string once and parsed as JSON; a parse
                            // failure or a missing "status" key drops into the catch below.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(AdminViewCreativeCornerActivity.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(AdminViewCreativeCornerActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        submitButton.setEnabled(true);
                        submitButton.setTextColor(getResources().getColor(R.color.white));
                        submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                        Toast.makeText(AdminViewCreativeCornerActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                submitButton.setEnabled(true);
                submitButton.setTextColor(getResources().getColor(R.color.white));
                submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                // Tells a server fault apart from lost connectivity, so the user gets the matching
                // message.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AdminViewCreativeCornerActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AdminViewCreativeCornerActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }



    //LOAD CATEGORIES -API CALL
    private void loadCategories( int studentID, int role_) {
        ApiService service =
                ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call =
                service.getCreativeCornerCategory(studentID,role_);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if(response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    // Success needs both HTTP 2xx and statusCode 200 in the body, as in
                    // loadCreativeCorners.
                    if (apiResponse != null && apiResponse.getStatusCode() == 200) {
                        //hide the progress bar
                        progressBar.setVisibility(View.INVISIBLE);

                        //add select category at index 0
                        categoryNames.add(0, "Select Category");
                        // Example: if the server returns one category "Art" with id 5, names
                        // become [Select Category, All, Art] and ids [-1, 0, 5].
                        categoryIds.add(0,-1);
                        categoryNames.add(1, "All");
                        categoryIds.add(1,0);
                        //set the categories by looping into apiresponse categories
                        for (index = 0; index < apiResponse.getCreativeCategories().size(); index++) {
                            callbackCategoryId = apiResponse.getCreativeCategories().get(index).getId();
                            categoryName = apiResponse.getCreativeCategories().get(index).getCategoryName();
                            //add to the arraylist
                            categoryIds.add(callbackCategoryId);
                            categoryNames.add(categoryName);
                        }

                        System.out.println("2222"+categoryNames);
                        System.out.println("44444"+categoryIds);

                        // The two lists are parallel: the id at each position belongs to the name
                        // at the same position.
                        categoryAdapter = new CategorySpinnerAdapter(AdminViewCreativeCornerActivity.this,categoryIds, categoryNames);
                        categorySpinner.setAdapter(categoryAdapter);

                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(AdminViewCreativeCornerActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Unlike loadCreativeCorners, this path has no button state to restore; only
                    // the progress bar is hidden.
                    if(response.code()==400){
                        progressBar.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(AdminViewCreativeCornerActivity.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(AdminViewCreativeCornerActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(AdminViewCreativeCornerActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Failure covers network errors and exceptions; the spinner is left without an
                // adapter in this case.
                progressBar.setVisibility(View.INVISIBLE);
                if(ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AdminViewCreativeCornerActivity.this, R.string.server_error,Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(AdminViewCreativeCornerActivity.this, R.string.internet_disconnected,Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

}
