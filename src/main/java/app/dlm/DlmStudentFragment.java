package app.dlm;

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

import pe.b_2;
import pe.d_2;
import pe.p_2;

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
    ArrayList<Integer> itemIds=new ArrayList<Integer>();
    ArrayList<String> itemNames=new ArrayList<String>();
    ArrayList<String> itemDetails=new ArrayList<String>();
    ArrayList<String> subjectNames=new ArrayList<String>();
    ArrayList<String> subjectDetails=new ArrayList<String>();
    ArrayList<String> dates=new ArrayList<String>();
    private static RecyclerView.Adapter adapter;
    int[] bgImages={R.drawable.bgimage_02,R.drawable.bgimage_03,R.drawable.bgimage_04,R.drawable.bgimage_09,R.drawable.bgimage_10};
    int[] sideImagesA={R.drawable.simg_03,R.drawable.simg_04,R.drawable.simg_05,R.drawable.simg_06,R.drawable.simg_10};
    int[] sideImagesB={R.drawable.simg_10,R.drawable.simg_06,R.drawable.simg_05,R.drawable.simg_04,R.drawable.simg_03};
    int itemIndex,subjectIndex;

    private void loadDlmData(int userId,int role,int gradeId,int sectionId) {
        ApiService apiService = ApiClientFactory.createApiService().d(ApiService.class);
        b_2<ApiResponse> call = apiService.viewDlm(userId,role,gradeId,sectionId);
        call.M(new d_2<ApiResponse>() {
            @Override
            public void b(b_2<ApiResponse> call, p_2<ApiResponse> response) {
                if (response.e()) {
                ApiResponse apiResponse = response.a();
                    if (apiResponse==null){
                        return;
                    }
                    if (apiResponse.getStatus()==200){
                        progressBar.setVisibility(View.INVISIBLE);
                        backLayout.setVisibility(View.VISIBLE);
                        date=apiResponse.getData().getDate();
                        dayName=apiResponse.getData().getDay();
                        rawDate=apiResponse.getData().getRawDate();
                        String toSwapDate=date.toString();
                        String one=  toSwapDate.replaceAll("-"," ");
                        String afterReverseDate=reverseWords(one);
                        String finalDate=  afterReverseDate.replaceAll(" ","-");
                        dateText.setText("Date : "+finalDate);
                        dayText.setText("Day : "+dayName);
                        dates.add(rawDate);
                        for (itemIndex=0;itemIndex<apiResponse.getData().getItems().size();itemIndex++){
                            itemId=apiResponse.getData().getItems().get(itemIndex).getId();
                            itemName=apiResponse.getData().getItems().get(itemIndex).getName();
                            itemDetail=apiResponse.getData().getItems().get(itemIndex).getDetail();
                            itemIds.add(itemId);
                            itemNames.add(itemName);
                            itemDetails.add(itemDetail);
                        }
                        for (subjectIndex=0;subjectIndex<apiResponse.getData().getSubjects().size();subjectIndex++){
                            subjectName=apiResponse.getData().getSubjects().get(subjectIndex).getName();
                            subjectDetail=apiResponse.getData().getSubjects().get(subjectIndex).getDetail();
                            subjectNames.add(subjectName);
                            subjectDetails.add(subjectDetail);
                        }

                        if (m()!=null){
                            adapter = new LearningAdapter(m(),itemIds,itemNames,itemDetails,subjectNames,subjectDetails,dates);
                            recyclerView.setAdapter(adapter);

                        }

                    }

                    if (response.a().getStatus()==400){
                        progressBar.setVisibility(View.INVISIBLE);
                        if (m()==null){
                            return;
                        }
                        else {
                            Toast.makeText(m(), response.a().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                else {
                    progressBar.setVisibility(View.INVISIBLE);
                    ApiResponse  responseData = response.a();
                    if (responseData!=null){
                        return;
                    }
                    if (m()==null){
                        return;
                    }
                    else {
                        Toast.makeText(m(), R.string. server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void a(b_2<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (m()==null){
                        return;
                    }
                    else {
                        Toast.makeText(m(), R.string. server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (m()==null){
                        return;
                    }
                    else {
                        Toast.makeText(m(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    private int randomBgIndex(){
        return new Random().nextInt(5);
    }
    private int randomSideIndexA(){
        return new Random().nextInt(5);
    }
    private int randomSideIndexB(){
        return new Random().nextInt(5);
    }

    private void initViews(View rootView) {
        sharedPreferences = m().getSharedPreferences("MyPrefs", 0);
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
        layoutManager = new LinearLayoutManager(m());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.h(new DividerItemDecoration(t(), LinearLayoutManager.VERTICAL));
        backLayout.setBackgroundResource(bgImages[randomBgIndex()]);
        leftImage.setBackgroundResource(sideImagesA[randomSideIndexA()]);
        rightImage.setBackgroundResource(sideImagesB[randomSideIndexB()]);

        DetailsSubmitter.submitDetails(email,md5Password,userId,role,"DLM","View DLM",token,"mobile");
        if (role==1){
            gradeText.setText("GRADE"+" : "+gradeName+" "+sectionName);
            loadDlmData(userId,role,0,0);
        }

        else if (role==2){
            int grade_id=sharedPreferences.getInt("elog_gradeid",0);
            int grade=sharedPreferences.getInt("gradeid", 0);
            if (grade_id==grade){
                gradeText.setText("GRADE"+" : "+elogGradeName+" "+elogSectionName);
                loadDlmData(userId, role, elogGradeId, elogSectionId);
            }
            else {
                // elog grade differs from the stored grade: open the grade fragment instead
                ElogGradeFragment fragment = new ElogGradeFragment();
                FragmentTransaction fragmentA = C().p();
                fragmentA.o(R.id.content_frame, fragment);
                fragmentA.g();
            }
        }
    }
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
        return x.length()==0?"":x.substring(0, x.length() - 1);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        NavigationActivity.unlockDrawer();
        m().setTitle(R.string.view_dlm);
        View rootView = inflater.inflate(R.layout.viewstudent_dlm_fragment_list, container, false);
        initViews(rootView); // cast the views
        return rootView; // return the view
    }
}
