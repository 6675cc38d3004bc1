/*
 * Shows a daily plan screen built from a server call. onCreateView unlocks the navigation drawer,
 * sets the title, inflates the layout and hands it to initViews. initViews reads login values
 * stored under "MyPrefs", sets up the list and random decoration images, records the visit through
 * DetailsSubmitter, and then, by role, either calls loadDlmData or swaps in ElogGradeFragment.
 * loadDlmData's asynchronous callback refills six parallel lists that are kept as fields, builds a
 * LearningAdapter from them, and reports errors with toasts.
 */
package app.dlm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Random;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.analytics.DetailsSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.grade.ElogGradeFragment;
import app.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DlmStudentFragment extends Fragment{
    CoordinatorLayout root;
    LinearLayout backLayout,contentLayout;
    ImageView leftImage,rightImage;
    TextView gradeText,dateText,dayText;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    private RecyclerView.LayoutManager layoutManager;
    int userId,gradeId,elogGradeId,elogSectionId,itemId,role;
    String token,sectionName,gradeName,email,elogGradeName,elogSectionName,md5Password,date,dayName,rawDate,itemName,subjectName,itemDetail,subjectDetail;
    SharedPreferences sharedPreferences;
    /**
     * These lists are parallel: entries at the same index describe one row, and the adapter
     * receives all six. The dates list only ever holds the single note value from the response.
     */
    ArrayList<Integer> itemIds=new ArrayList<Integer>();
    ArrayList<String> itemNames=new ArrayList<String>();
    ArrayList<String> itemDetails=new ArrayList<String>();
    ArrayList<String> subjectNames=new ArrayList<String>();
    ArrayList<String> subjectDetails=new ArrayList<String>();
    ArrayList<String> dates=new ArrayList<String>();
    private RecyclerView.Adapter adapter;
    /**
     * Each picker returns 0 to 4, so every one of these three arrays must keep at least five
     * entries. sideImagesB holds the same drawables as sideImagesA in reverse order.
     */
    int[] bgImages={R.drawable.bgimage_02,R.drawable.bgimage_03,R.drawable.bgimage_04,R.drawable.bgimage_09,R.drawable.bgimage_10};
    int[] sideImagesA={R.drawable.simg_03,R.drawable.simg_04,R.drawable.simg_05,R.drawable.simg_06,R.drawable.simg_10};
    int[] sideImagesB={R.drawable.simg_10,R.drawable.simg_06,R.drawable.simg_05,R.drawable.simg_04,R.drawable.simg_03};
    /**
     * Loop counters kept as fields rather than locals; they are only used inside the response
     * callback.
     */
    int itemIndex,subjectIndex;

    /**
     * Returns at once. The callback runs later on Retrofit's callback thread, by which time the
     * fragment may be detached, which is why each toast first checks getActivity().
     */
    private void loadDlmData(int userId,int role,int gradeId,int sectionId) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.viewdlm(userId,role,gradeId,sectionId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                ApiResponse apiResponse = response.body();
                    if (apiResponse==null){
                        return;
                    }
                    // The status code comes from the response body and is separate from the HTTP
                    // status checked above; codes other than 200 and 400 change nothing on screen.
                    if (apiResponse.getStatusCode()==200){
                        progressBar.setVisibility(View.INVISIBLE);
                        backLayout.setVisibility(View.VISIBLE);
                        date=apiResponse.getDlmData().getDate();
                        dayName=apiResponse.getDlmData().getDay();
                        rawDate=apiResponse.getDlmData().getNote();
                        // Reverses the dash-separated parts by swapping dashes for spaces,
                        // reversing the words and restoring dashes, so "aa-bb-cc" is shown as
                        // "cc-bb-aa".
                        String toSwapDate=date.toString();
                        String one=  toSwapDate.replaceAll("-"," ");
                        String afterReverseDate=reverseWords(one);
                        String finalDate=  afterReverseDate.replaceAll(" ","-");
                        dateText.setText("Date : "+finalDate);
                        dayText.setText("Day : "+dayName);
                        // Clearing before refilling keeps a repeated load from appending a second
                        // copy of every row.
                        dates.clear();
                        itemIds.clear();
                        itemNames.clear();
                        itemDetails.clear();
                        subjectNames.clear();
                        subjectDetails.clear();
                        dates.add(rawDate);
                        // Each details entry adds one value to each of three lists at the same
                        // index, which keeps those lists the same length.
                        for (itemIndex=0;itemIndex<apiResponse.getDlmData().getDlmDetails().size();itemIndex++){
                            itemId=apiResponse.getDlmData().getDlmDetails().get(itemIndex).getLearningAreas();
                            itemName=apiResponse.getDlmData().getDlmDetails().get(itemIndex).getLearningActivities();
                            itemDetail=apiResponse.getDlmData().getDlmDetails().get(itemIndex).getHomeConnect();
                            itemIds.add(itemId);
                            itemNames.add(itemName);
                            itemDetails.add(itemDetail);
                        }
                        // The image entries fill a separate pair of lists, so their length can
                        // differ from the details lists.
                        for (subjectIndex=0;subjectIndex<apiResponse.getDlmData().getDlmImages().size();subjectIndex++){
                            subjectName=apiResponse.getDlmData().getDlmImages().get(subjectIndex).getKgImg();
                            subjectDetail=apiResponse.getDlmData().getDlmImages().get(subjectIndex).getKgImgTag();
                            subjectNames.add(subjectName);
                            subjectDetails.add(subjectDetail);
                        }

                        // A fresh adapter is set on every successful load; it is skipped if the
                        // fragment has lost its activity.
                        if (getActivity()!=null){
                            adapter = new LearningAdapter(getActivity(),itemIds,itemNames,itemDetails,subjectNames,subjectDetails,dates);
                            recyclerView.setAdapter(adapter);

                        }

                    }

                    // Reads body() again; the earlier null check makes this safe to call. A 400
                    // shows the server's own status text.
                    if (response.body().getStatusCode()==400){
                        progressBar.setVisibility(View.INVISIBLE);
                        if (getActivity()==null){
                            return;
                        }
                        else {
                            Toast.makeText(getActivity(), response.body().getStatus(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                else {
                    progressBar.setVisibility(View.INVISIBLE);
                    // Retrofit leaves body() null for non-2xx responses, so the server_error toast
                    // is what normally appears here.
                    ApiResponse  responseData = response.body();
                    if (responseData!=null){
                        return;
                    }
                    if (getActivity()==null){
                        return;
                    }
                    else {
                        Toast.makeText(getActivity(), R.string. server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Runs when the request could not complete at all; the connectivity check picks
                // between a server error and a no-internet message.
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity()==null){
                        return;
                    }
                    else {
                        Toast.makeText(getActivity(), R.string. server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (getActivity()==null){
                        return;
                    }
                    else {
                        Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Each picker builds a new Random and returns a value from 0 to 4, which matches the array
     * lengths above.
     */
    private int randomBgIndex(){
        return new Random().nextInt(5);
    }
    private int randomSideIndexA(){
        return new Random().nextInt(5);
    }
    private int randomSideIndexB(){
        return new Random().nextInt(5);
    }

    /**
     * Must run after inflation while the fragment is attached, since it calls getActivity() and
     * requireContext(). Missing preference keys fall back to 0 or "".
     */
    private void initViews(View rootView) {
        sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userId=sharedPreferences.getInt("userid", 0);
        gradeName=sharedPreferences.getString("gradename", "");
        gradeId=sharedPreferences.getInt("gradeid", 0);
        role=sharedPreferences.getInt("role", 0);
        sectionName=sharedPreferences.getString("sectionname", "");
        elogGradeId=sharedPreferences.getInt("elog_gradeid",0);
        elogGradeName=sharedPreferences.getString("elog_gradename", "");
        elogSectionId=sharedPreferences.getInt("elog_sectionid",0);
        elogSectionName=sharedPreferences.getString("elog_sectionname", "");
        token= sharedPreferences.getString("token", "");
        email=sharedPreferences.getString("email","");
        md5Password=sharedPreferences.getString("md5_password","");
        root = (CoordinatorLayout) rootView.findViewById(R.id.elog_dlm_student_root);
        gradeText = (TextView) rootView.findViewById(R.id.gradename_txt);
        dateText = (TextView) rootView.findViewById(R.id.date_txt);
        dayText = (TextView) rootView.findViewById(R.id.day_txt);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.viewedlm_recycler_view); // Recycler view
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        backLayout=(LinearLayout) rootView.findViewById(R.id.back_img);
        contentLayout=(LinearLayout) rootView.findViewById(R.id.ll_1);
        leftImage=(ImageView) rootView.findViewById(R.id.img1);
        rightImage=(ImageView) rootView.findViewById(R.id.img2);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL));
        // Decoration is chosen at random each time the view is created, independently for the
        // background and both side images.
        backLayout.setBackgroundResource(bgImages[randomBgIndex()]);
        leftImage.setBackgroundResource(sideImagesA[randomSideIndexA()]);
        rightImage.setBackgroundResource(sideImagesB[randomSideIndexB()]);

        // The visit is recorded before any role check, so it is sent even when the screen then
        // switches to the grade fragment or loads nothing.
        DetailsSubmitter.submitDetails(email,md5Password,userId,role,"DLM","View DLM",token,"mobile");
        // Role 1 requests with grade and section 0. Role 2 uses the stored elog grade and section.
        // Any other role makes no request.
        if (role==1){
            gradeText.setText("GRADE"+" : "+gradeName+" "+sectionName);
            loadDlmData(userId,role,0,0);
        }

        else if (role==2){
            // Both keys default to 0, so when neither is stored they compare equal and the request
            // goes out with grade 0 and section 0.
            int grade_id=sharedPreferences.getInt("elog_gradeid",0);
            int grade=sharedPreferences.getInt("gradeid", 0);
            if (grade_id==grade){
                gradeText.setText("GRADE"+" : "+elogGradeName+" "+elogSectionName);
                loadDlmData(userId, role, elogGradeId, elogSectionId);
            }
            else {
                // elog grade differs from the stored grade: open the grade fragment instead
                ElogGradeFragment fragment = new ElogGradeFragment();
                // Replaces the content frame while this fragment's own view is still being
                // returned from onCreateView.
                FragmentTransaction fragmentA = getParentFragmentManager().beginTransaction();
                fragmentA.replace(R.id.content_frame, fragment);
                fragmentA.commit();
            }
        }
    }
    /**
     * Splits on single spaces and skips the empty tokens left by repeated spaces, then joins the
     * rest in reverse order with one space each. For example, "aa  bb cc" becomes "cc bb aa".
     * Null, empty or all-space input gives "".
     */
    public String reverseWords(String s)
    {
        if (s ==null||s.length()==0){
            return "";
        }


        String[] w = s.split(" ");
        StringBuilder x = new StringBuilder();

        for (int i =w.length-1; i >=0; i--) {
            if(!w[i].equals("")) {
                x.append(w[i]);
                x.append(" ");
            }

        }
        // Drops the trailing space added after the last word; the length check covers input whose
        // tokens were all empty.
        return x.length()==0?"":x.substring(0, x.length() - 1);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The title and drawer are set before inflation. initViews may start the request or the
        // fragment swap before this view is returned.
        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.view_dlm);
        View rootView = inflater.inflate(R.layout.viewstudent_dlm_fragment_list, container, false);
        initViews(rootView); // cast the views
        return rootView; // return the view
    }
}
