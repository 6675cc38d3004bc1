/*
 * Shows the entries and attached files recorded for one past date, for a grade and section chosen
 * from saved preferences, the user's role and, for some roles, spinners filled from the server.
 * onCreateView calls setupViews, which reads the saved values, shows or hides the school and
 * section spinners by role and may start loadSchools or loadSections to fill them. Choosing a
 * section stores selectedSectionId and enables the date image. Picking a date clears the old
 * results and calls fetchEntriesByDate, which appends the response to itemList and entryList and
 * hands both lists to a new PreviousLogAdapter. The spinner listeners and the date callback share
 * these lists, the selected ids and the date field, and a new selection clears the date field so
 * that a late response is ignored.
 */
package app.elog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.analytics.DetailsSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.grade.ElogGradeFragment;
import app.model.ActivityEntry;
import app.model.ApiResponse;
import app.model.FileEntry2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps every view, saved value and current selection in fields, because the network callbacks and
 * the listeners created in setupViews, loadSchools and loadSections all read and change the same
 * state.
 */
public class PreviousElogFragment extends Fragment
{

    //TextView variables
    TextView gradeNameText, dateText, dayText;

    //Date picker EditText
    private EditText dateInput;

    //Image variable
    ImageView startDateImage;

    //LinearLayout for Dates
    private LinearLayout datesLayout;

    //Recycler View
    private RecyclerView recyclerView;

    //Adapter and LayoutManager
    private RecyclerView.Adapter recyclerAdapter;
    private RecyclerView.LayoutManager layoutManager;

    //Progress Bar
    ProgressBar progressBar;

    //Variable for Storing list of values for section and school
    ArrayList<String> sectionNames=null;
    /**
     * Runs parallel to sectionNames by index. After a load, index 0 holds the placeholder with id
     * 0, so spinner position i maps straight to sectionIds.get(i).
     */
    ArrayList<Integer> sectionIds=null;
    /**
     * schoolNames and schoolIds work the same way: index 0 is "Select School" with id 0, and
     * position i matches entry i-1 of the server's school list.
     */
    ArrayList<String> schoolNames=null;
    ArrayList<Integer> schoolIds=null;

    //Variables for DatePicker
    int selectedYear,selectedMonth,selectedDay;
    /**
     * selectedDate first holds the picked date as dd-MM-yyyy for display, then is rewritten with
     * spaces so that reverseWords can flip it into apiDate. For example, day 7 and month index 2
     * give "07-03-yyyy", which becomes "yyyy-03-07".
     */
    String selectedDate,apiDate;;

    //SharedPreferences Variables for getting saved values
    SharedPreferences prefs;
    /**
     * Filled from SharedPreferences in setupViews. Missing keys come back as empty strings, and
     * the elog names are used only by the role 2 label.
     */
    String email,md5Password,gradeName,sectionName,elogGradeName,elogSectionName,selectedSchoolName,selectedSectionName,token;
    /**
     * selectedSectionId starts at 0 and changes only in the section spinner listeners. Any role
     * that never fills that spinner therefore sends section 0 from the date callback.
     */
    int role,userId,gradeId,elogGradeId,elogSectionId,selectedSchoolId,selectedSectionId,syllabusId;

    //Spinners for School and Section
    Spinner  schoolSpinner,sectionSpinner;

    //for looping
    int entryIndex,itemIndex;

    //Array list for setting Adapter data
    ArrayList<ActivityEntry> itemList=null;
    /**
     * Both lists are handed to PreviousLogAdapter by reference. fetchEntriesByDate only appends to
     * them, so the date click and the section listeners clear them first; otherwise rows from an
     * earlier date would stay at the top.
     */
    ArrayList<FileEntry2> entryList=null;


    //Response Strings For Adapter
    String responseDate,responseDay,responseSubject;

    //Most recent request for the entries of a date
    private Call<ApiResponse> entriesCall;


    //GetElog by date function
    private void fetchEntriesByDate(int userId,int role,final String apiDate,int gradeId,int sectionId)
    {
        // A new service is created for each request, so nothing is held between calls except
        // entriesCall.
        ApiService api=ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = api.getPreviousElog(userId,role,apiDate,gradeId,sectionId);
        // Stored before enqueue, so that when the callback runs it can compare its own call with
        // the latest one and drop any answer superseded by a later date pick.
        entriesCall = call;
        call.enqueue(new Callback<ApiResponse>()
            {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
                {
                    // Only the latest request fills the list, and an emptied date field means the
                    // section changed after the request was sent.
                    if (call != entriesCall) { return; }
                    if (dateInput.getText().length()==0) { progressBar.setVisibility(View.INVISIBLE); return; }
                    // isSuccessful only covers HTTP 2xx. The server's own statusCode inside the
                    // body is checked separately below.
                    if (response.isSuccessful())
                    {
                        ApiResponse responseData = response.body();
                        if (responseData != null)
                        {

                            if (responseData.getStatusCode()==200)
                            {
                                progressBar.setVisibility(View.INVISIBLE);
                                datesLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.VISIBLE);

                                // Date, day and note come from one previous-data object that the
                                // code expects to be present whenever statusCode is 200.
                                responseDate=responseData.getElogPreviousData().getDate();
                                responseDay=responseData.getElogPreviousData().getDay();
                                responseSubject=responseData.getElogPreviousData().getNote();

                                // Turns the server date into display order by swapping the first
                                // and last parts. If the server sends "yyyy-03-07", the text
                                // becomes "07-03-yyyy", matching what the picker puts in the date
                                // field.
                                final String date = responseDate.toString().replaceAll("-"," ");
                                final String date2ndApr= reverseWords(date).replaceAll(" ","-");
                                dateText.setText("Date : "+date2ndApr);
                                dayText.setText("Day : "+responseDay);

                                // Copies every activity entry and then every file entry into the
                                // shared lists. The loop counters are fields that the spinner code
                                // also uses, which is fine because Retrofit on Android delivers
                                // these callbacks one at a time on the main thread.
                                for(entryIndex=0;entryIndex<responseData.getElogPreviousData().getElogList().size();entryIndex++)
                                {
                                    itemList.add(responseData.getElogPreviousData().getElogList().get(entryIndex));
                                }
                                for(itemIndex=0;itemIndex<responseData.getElogPreviousData().getElogFileList().size();itemIndex++)
                                {
                                    entryList.add(responseData.getElogPreviousData().getElogFileList().get(itemIndex));
                                }

                                // The adapter is built only while the fragment is attached to an
                                // activity. Each response creates a fresh adapter over the same
                                // two list objects.
                                if (getActivity()!=null)
                                {
                                    recyclerAdapter = new PreviousLogAdapter(getActivity(), itemList, entryList,responseSubject);
                                    recyclerView.setAdapter(recyclerAdapter);
                                }

                            }


                            // This is a separate check rather than an else. A body status of 400
                            // shows the server's status text as a toast, and any other status code
                            // shows nothing.
                            if(response.body().getStatusCode()== 400)
                            {
                                progressBar.setVisibility(View.INVISIBLE);
                                if (getActivity()==null){return;}
                                Toast toast = Toast.makeText(getActivity(), response.body().getStatus(),Toast.LENGTH_SHORT);
                                toast.show();
                            }

                        }
                    }
                    else
                    {
                        // Retrofit leaves body() null for responses outside 2xx. This branch
                        // therefore hides the progress bar and shows the server-error toast
                        // whenever the fragment is still attached.
                        progressBar.setVisibility(View.INVISIBLE);
                        ApiResponse resource2 = response.body();
                        if (resource2 == null)
                        {
                            if (getActivity()==null){return;}
                            Toast toast = Toast.makeText(getActivity(), R.string.server_error,Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                }
                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t)
                {
                    progressBar.setVisibility(View.INVISIBLE);
                    // A failure while the device reports a connection is shown as a server error;
                    // without a connection the disconnected message is shown instead.
                    if (ConnectivityReceiver.isConnected())
                    {
                        call.cancel();
                        if (getActivity()==null){return;}
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        if (getActivity()==null){return;}
                        Toast.makeText(getActivity(),R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }

                }
            });
    }

    //for Initialization of views
    private void setupViews(View view)
    {
        // getActivity() is expected to be non-null because this runs from onCreateView. Each value
        // falls back to 0 or "" when it was never saved.
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        email=prefs.getString("email","");
        md5Password=prefs.getString("md5_password","");
        userId=prefs.getInt("userid",0);
        gradeName=prefs.getString("gradename","");
        gradeId=prefs.getInt("gradeid",0);
        syllabusId=prefs.getInt("syllabusid",0);
        role=prefs.getInt("role",0);
        sectionName=prefs.getString("sectionname","");

        elogGradeId=prefs.getInt("elog_gradeid",0);
        elogGradeName=prefs.getString("elog_gradename","");
        elogSectionId=prefs.getInt("elog_sectionid",0);
        elogSectionName=prefs.getString("elog_sectionname","");

        token=prefs.getString("token","");

        // A syllabusId of 4 selects the Glimpse title and Glimpse labels for the usage record; any
        // other value uses the eLog ones. The record is submitted once each time the view is
        // created.
        if(syllabusId==4)
        {
            getActivity().setTitle(R.string.view_previous_glimpse);
            DetailsSubmitter.submitDetails(email,md5Password,userId,role,"Glimpses","View Previous Glimpse",token,"mobile");
        }
        else
        {
            getActivity().setTitle(R.string.view_previous_elog);
            DetailsSubmitter.submitDetails(email,md5Password,userId,role,"eLog","View Previous eLog",token,"mobile");
        }


        //For ArrayList
        itemList=new ArrayList<>();
        // The lists are created before any listener or request that touches them is set up. The
        // callbacks call clear and add on them without null checks, so this order matters.
        entryList=new ArrayList<>();
        schoolNames=new ArrayList<>() ;
        schoolIds=new ArrayList<>() ;
        sectionNames=new ArrayList<>() ;
        sectionIds=new ArrayList<>() ;

        //Finding textView by using Id
        gradeNameText=view.findViewById(R.id.gradename_txt);
        dateText=view.findViewById(R.id.date_txt);
        dayText=view.findViewById(R.id.day_txt);

        //Finding EditText by using Id
        dateInput=view.findViewById(R.id.et_date);
        // The field cannot be typed into and only the date picker fills it. Its text also tells
        // fetchEntriesByDate whether the selection is still current: an empty field means a
        // response arrived after the section changed.
        dateInput.setEnabled(false);

        //Finding Images by using Id
        startDateImage=view.findViewById(R.id.start_date_img);

        //Finding LinearLayout by using Id
        datesLayout=view.findViewById(R.id.ll_hor_dates);

        // Initializing RecyclerView
        recyclerView = view.findViewById(R.id.viewpreviouselog_recycler_view);

        //Finding progressBar by using Id
        progressBar=view.findViewById(R.id.progress);

        //initializing spinner by using Id
        schoolSpinner=view.findViewById(R.id.school_spinner);
        sectionSpinner=view.findViewById(R.id.section_spinner);


        // Role 2 shows no spinners and uses the saved elog grade and section. If elog_gradeid
        // differs from gradeid, this fragment is replaced in content_frame by ElogGradeFragment
        // and the list is not set up here.
        if(role==2)
        {
            schoolSpinner.setVisibility(View.GONE);
            sectionSpinner.setVisibility(View.GONE);
            if(prefs.getInt("elog_gradeid",0)!=prefs.getInt("gradeid",0))
            {
                ElogGradeFragment fragment = new ElogGradeFragment();
                FragmentManager manager = getParentFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(org.galvivio.velammaldigital.R.id.content_frame,fragment);
                transaction.commit();
            }
            else
            {
                // The heading uses the elog grade and section names, matching the ids this role
                // sends when a date is picked.
                gradeNameText.setText("GRADE "+elogGradeName+" "+elogSectionName);
                // Set Layout Manager, Item Animator and Decorator
                recyclerView.setHasFixedSize(true);
                // Each role branch sets up the list the same way. A role outside every branch gets
                // no layout manager and no heading text.
                layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            }

        }

        else if(role==4||role==5||role==21)
        {
            // These roles pick only a section, from the sections of their own saved grade, so only
            // the section spinner is shown and loadSections fills it.
            schoolSpinner.setVisibility(View.GONE);
            sectionSpinner.setVisibility(View.VISIBLE);
            gradeNameText.setText("GRADE "+gradeName);
            loadSections(userId,role,syllabusId,gradeId);
            // Set Layout Manager, Item Animator and Decorator
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        }

        else if(role==6||role==7||role==8||role==9||role==10||role==11)
        {
            // These roles pick a school and then a section. loadSchools fills the school spinner,
            // and each school choice fills the section spinner from the same response.
            schoolSpinner.setVisibility(View.VISIBLE);
            sectionSpinner.setVisibility(View.VISIBLE);
            gradeNameText.setText("GRADE "+gradeName);
            loadSchools(userId,role,syllabusId,gradeId);
            // Set Layout Manager, Item Animator and Decorator
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        }
        else if(role==1)
        {
            // Role 1 has no spinners and shows its saved grade and section name. Its date request
            // passes gradeId together with selectedSectionId, which stays 0 because no spinner
            // sets it.
            schoolSpinner.setVisibility(View.GONE);
            sectionSpinner.setVisibility(View.GONE);
            gradeNameText.setText("GRADE "+gradeName+" "+sectionName);
            // Set Layout Manager, Item Animator and Decorator
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        }

        startDateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears the previous results before the dialog opens. The next response then
                // replaces the old rows instead of adding to them, and a stale date header is not
                // shown.
                recyclerView.setAdapter(null);
                itemList.clear();
                entryList.clear();
                datesLayout.setVisibility(View.INVISIBLE);


                // The dialog opens on today's date. The selected fields only carry these starting
                // values into the dialog.
                final Calendar c = Calendar.getInstance();
                selectedYear = c.get(Calendar.YEAR);
                selectedMonth = c.get(Calendar.MONTH);
                selectedDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Pads month and day to two digits. monthOfYear counts from 0, so index 2
                        // becomes "03", and day 7 becomes "07", giving "07-03-yyyy"; day 15 of
                        // month index 10 gives "15-11-yyyy".
                        if (monthOfYear + 1 < 10) {
                            String month = "0" + (monthOfYear + 1);
                            if (dayOfMonth < 10) {
                                String day = "0" + dayOfMonth;
                                selectedDate = day + "-" + month + "-" + year;
                                Log.d("tag", "" + selectedDate);
                            } else {
                                selectedDate = dayOfMonth + "-" + month + "-" + year;
                                Log.d("tag", "" + selectedDate);
                            }
                        } else {
                            String month = "" + (monthOfYear + 1);
                            if (dayOfMonth < 10) {
                                String day = "0" + dayOfMonth;
                                selectedDate = day + "-" + month + "-" + year;
                                Log.d("tag", "" + selectedDate);
                            } else {
                                selectedDate = dayOfMonth + "-" + month + "-" + year;
                                Log.d("tag", "" + selectedDate);
                            }
                        }
                        // A non-empty date field also marks the coming request as current for the
                        // check in fetchEntriesByDate.
                        dateInput.setText(selectedDate);
                        dateInput.setError(null);

                        selectedDate = selectedDate.toString().replaceAll("-"," ");
                        // Reverses the dd MM yyyy parts into year-first order for the request, so
                        // "07 03 yyyy" becomes "yyyy-03-07".
                        apiDate= reverseWords(selectedDate).replaceAll(" ","-");

                        // Role 2 queries with the saved elog grade and section, while the listed
                        // roles use gradeId and the spinner's section. For any other role no
                        // request is sent and the progress bar stays hidden.
                        if(role==2)
                        {
                            progressBar.setVisibility(View.VISIBLE);
                            fetchEntriesByDate(userId,role,apiDate,elogGradeId,elogSectionId);
                        }
                        else if(role==4||role==5||role==6||role==7||role==8||role==9||role==10||role==11||role==21||role==1)
                        {
                            progressBar.setVisibility(View.VISIBLE);
                            fetchEntriesByDate(userId,role,apiDate,gradeId,selectedSectionId);
                        }
                    }

                }, selectedYear, selectedMonth, selectedDay);
                // Setting the maximum to the current time stops future dates from being picked.
                datePickerDialog.getDatePicker().setMaxDate(
                        System.currentTimeMillis());
                datePickerDialog.show();


            }
        });

    }

    //for Api calling (school and section lists)
    private void loadSchools(int userId,int role,int syllabusId,int gradeId)
    {
        //for API initialisation
        ApiService api1=ApiClientFactory.createApiService().create(ApiService.class);
        // Requests the school and section lists. Here the response is read as a list of schools,
        // each holding its own list of sections.
        Call<ApiResponse> call1 = api1.getCreativeCornerSectionList(userId,role,syllabusId,gradeId);

        call1.enqueue(new Callback<ApiResponse>()
            {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
                {
                    // Stops if the fragment has been detached, because the adapters and toasts
                    // below need an activity.
                    if (getActivity()==null){return;}
                    if (response.isSuccessful())
                    {
                        ApiResponse responseData = response.body();
                        if (responseData != null)
                        {

                            if (responseData.getStatusCode()==200)
                            {
                                // The section spinner stays disabled until a real school is chosen
                                // in the school listener.
                                sectionSpinner.setEnabled(false);

                                // All four lists are cleared before refilling, so a second
                                // response cannot duplicate entries.
                                schoolIds.clear();
                                schoolNames.clear();
                                sectionIds.clear();
                                sectionNames.clear();

                                // The placeholder goes in first, so spinner position i refers to
                                // school i-1 in the response.
                                schoolNames.add(0,"Select School");
                                schoolIds.add(0,0);

                                for(entryIndex=0;entryIndex<responseData.getSectionData().getSchoolList().size();entryIndex++)
                                {
                                    schoolNames.add(responseData.getSectionData().getSchoolList().get(entryIndex).getSchoolName());
                                    schoolIds.add(responseData.getSectionData().getSchoolList().get(entryIndex).getSchoolId());

                                    System.out.println("$$$$$"+schoolNames);
                                    System.out.println("$$$$$"+schoolIds);


                                    ArrayAdapter arrayAdapter =new ArrayAdapter<>(getActivity(),org.galvivio.velammaldigital.R.layout.spinner_textview_viewhomework_admin,schoolNames);
                                    schoolSpinner.setAdapter(arrayAdapter);
                                    // Any school selection, including the placeholder, clears the
                                    // section lists and the section adapter before rebuilding
                                    // them.
                                    schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l)
                                        {

                                            sectionIds.clear();
                                            sectionNames.clear();
                                            sectionSpinner.setAdapter(null);

                                            // Position 0 is the placeholder, so only other
                                            // positions load sections.
                                            if(i!=0)
                                            {
                                                sectionSpinner.setEnabled(true);
                                                sectionSpinner.setSelection(0);

                                                selectedSchoolId=schoolIds.get(i);
                                                selectedSchoolName=schoolNames.get(i);

                                                // p matches i here. p-1 converts the spinner
                                                // position back to the response index, so position 2
                                                // reads getSchoolList().get(1).
                                                int p=schoolSpinner.getSelectedItemPosition();

                                                System.out.println("school name:"+selectedSchoolId+" "+i+p);

                                                for(itemIndex=0;itemIndex<responseData.getSectionData().getSchoolList().get(p-1).getSectionList().size();itemIndex++)
                                                {
                                                    // The loop writes each section into the selection
                                                    // fields on its way. The real choice is stored later
                                                    // by the section listener from sectionIds and
                                                    // sectionNames.
                                                    selectedSectionId=responseData.getSectionData().getSchoolList().get(p-1).getSectionList().get(itemIndex).getSectionId();
                                                    selectedSectionName=responseData.getSectionData().getSchoolList().get(p-1).getSectionList().get(itemIndex).getSectionName();
                                                    sectionNames.add(selectedSectionName);
                                                    sectionIds.add(selectedSectionId);
                                                    System.out.println("&&&"+sectionIds);
                                                    System.out.println("&&&"+sectionNames);

                                                }

                                            }
                                            else
                                            {
                                                // Choosing the placeholder school disables the
                                                // section spinner, which still receives an adapter
                                                // with only "Select Section".
                                                sectionSpinner.setEnabled(false);
                                                sectionSpinner.setSelection(0);
                                            }

                                            // The placeholder is inserted after any real sections
                                            // in both branches, so index 0 is always "Select
                                            // Section" with id 0.
                                            sectionNames.add(0,"Select Section");
                                            sectionIds.add(0,0);

                                            ArrayAdapter arrayAdapter = new ArrayAdapter<>(getActivity(),org.galvivio.velammaldigital.R.layout.spinner_textview_viewhomework_admin,sectionNames);
                                            sectionSpinner.setAdapter(arrayAdapter);
                                            sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                                                {

                                                    // A real section stores its id and name and enables
                                                    // the date image. Clearing the date field means any
                                                    // response still on its way for the old section is
                                                    // dropped.
                                                    if(i!=0)
                                                        {
                                                            selectedSectionId=sectionIds.get(i);
                                                            selectedSectionName=sectionNames.get(i);

                                                            startDateImage.setEnabled(true);
                                                            dateInput.setText("");

                                                        }

                                                    else
                                                    {
                                                        // Selecting the placeholder disables the date image,
                                                        // so no request can be made without a section.
                                                        dateInput.setText("");
                                                        startDateImage.setEnabled(false);
                                                        recyclerView.setAdapter(null);
                                                    }

                                                    // Whatever the choice, the shown results and both
                                                    // lists are reset so that nothing from the previous
                                                    // section remains.
                                                    recyclerView.setAdapter(null);
                                                    itemList.clear();
                                                    entryList.clear();
                                                    datesLayout.setVisibility(View.INVISIBLE);

                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> adapterView) {

                                                }
                                            });

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });




                                }



                            }
                        }
                    }
                    else
                    {
                        // Only HTTP 400 is reported. The message comes from the "status" field of
                        // the JSON error body, and if reading or parsing that body fails for any
                        // reason, the generic server-error toast is shown instead.
                        if(response.code()==400)
                        {
                            progressBar.setVisibility(View.INVISIBLE);

                            try
                            {
                                JSONObject jsnobject = new JSONObject(response.errorBody().string());
                                Toast toast=Toast.makeText(getActivity(), jsnobject.getString("status"),Toast.LENGTH_LONG);
                                toast.show();
                            }

                            catch (Exception e)
                            {

                                Toast toast = Toast.makeText(getActivity(), R.string.server_error,Toast.LENGTH_SHORT);
                                toast.show();

                            }
                        }

                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t)
                {
                    progressBar.setVisibility(View.INVISIBLE);
                    if (getActivity()==null){return;}
                    if (ConnectivityReceiver.isConnected())
                    {
                        call.cancel();
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                    else
                        Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();

                }
            });
    }

    //for Api calling (section list)
    private void loadSections(int userId,int role,int syllabusId,int gradeId)
    {
        //for API initialisation
        ApiService api1=ApiClientFactory.createApiService().create(ApiService.class);
        // Uses the same request as loadSchools, but reads the flat section list for the grade
        // instead of the per-school lists.
        Call<ApiResponse> call1 = api1.getCreativeCornerSectionList(userId,role,syllabusId,gradeId);

        call1.enqueue(new Callback<ApiResponse>()
            {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
                {
                    // Detached fragments ignore the response, since the adapter and toasts need an
                    // activity.
                    if (getActivity()==null){return;}
                    if (response.isSuccessful())
                    {
                        ApiResponse responseData = response.body();
                        if (responseData != null)
                        {

                            if (responseData.getStatusCode()==200)
                            {
                                // The list is rebuilt from scratch with the placeholder at index
                                // 0, so spinner position i maps to sectionIds.get(i).
                                progressBar.setVisibility(View.INVISIBLE);
                                sectionIds.clear();
                                sectionNames.clear();

                                sectionNames.add(0,"Select Section");
                                sectionIds.add(0,0);

                                // For section k of the response, the name and id land at index
                                // k+1, after the placeholder.
                                for(entryIndex=0;entryIndex<responseData.getSectionData().getSectionList().size();entryIndex++)
                                {
                                    sectionNames.add(responseData.getSectionData().getSectionList().get(entryIndex).getSectionName());
                                    sectionIds.add(responseData.getSectionData().getSectionList().get(entryIndex).getSectionId());

                                    ArrayAdapter arrayAdapter =new ArrayAdapter<>(getActivity(),org.galvivio.velammaldigital.R.layout.spinner_textview_viewhomework_admin,sectionNames);
                                    sectionSpinner.setAdapter(arrayAdapter);
                                    sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                                        {

                                            // Same handling as the section listener in
                                            // loadSchools: a real section enables the date image
                                            // and clears the date field, and the placeholder
                                            // disables it.
                                            if(i!=0)
                                            {
                                                selectedSectionId=sectionIds.get(i);
                                                selectedSectionName=sectionNames.get(i);

                                                startDateImage.setEnabled(true);
                                                dateInput.setText("");

                                            }


                                            else
                                            {
                                                dateInput.setText("");
                                                startDateImage.setEnabled(false);
                                                recyclerView.setAdapter(null);
                                            }

                                            // Results are cleared on every selection, so a new
                                            // section never shows rows from the previous one.
                                            recyclerView.setAdapter(null);
                                            itemList.clear();
                                            entryList.clear();
                                            datesLayout.setVisibility(View.INVISIBLE);
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });




                                }



                            }
                            // This is not an else of the 200 check. A body status of 400 shows the
                            // server's status text.
                            if(response.body().getStatusCode()== 400)
                            {
                                progressBar.setVisibility(View.INVISIBLE);
                                Toast toast = Toast.makeText(getActivity(), response.body().getStatus(),Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                    }


                    else
                    {
                        // For an HTTP 400 error, the message comes from the error body's "status"
                        // field; if reading or parsing it fails, the generic error toast is shown.
                        if(response.code()==400)
                        {
                            progressBar.setVisibility(View.INVISIBLE);

                            try
                            {
                                JSONObject jsnobject = new JSONObject(response.errorBody().string());
                                Toast toast=Toast.makeText(getActivity(), jsnobject.getString("status"),Toast.LENGTH_LONG);
                                toast.show();
                            }

                            catch (Exception e)
                            {

                                Toast toast = Toast.makeText(getActivity(), R.string.server_error,Toast.LENGTH_SHORT);
                                toast.show();

                            }
                        }

                    }
                }
                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t)
                {
                    // The progress bar is hidden before the attachment check, so it is reset even
                    // when no toast can be shown.
                    progressBar.setVisibility(View.INVISIBLE);

                    if (getActivity()==null){return;}
                    if (ConnectivityReceiver.isConnected())
                    {
                        call.cancel();
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                    else
                        Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();

                }
            });
    }

    //reverses the order of the space-separated words
    public String reverseWords(String str)
    {
        // Null or empty input returns "" at once, so callers always get a non-null string.
        if (str == null || str.length() == 0)
        {
            return "";
        }
        // Splits on single spaces. Runs of spaces produce empty pieces, which the loop skips, so
        // "a  b" gives "b a" with one space between.
        String[] s = str.split(" ");
        StringBuilder sb = new StringBuilder();
        for(int i = s.length - 1; i >=0; i--)
        {
            if (!s[i].equals(""))
            {
                sb.append(s[i]);
                sb.append(" ");
                //now, it takes single space by default.
            }
        }

        // Covers input made only of spaces, such as "   ", where every piece was skipped.
        if (sb.length() == 0)
        {
            return "";
        }
        // Drops the trailing space added after the last word, so "07 03 yyyy" returns "yyyy 03
        // 07".
        return sb.substring(0, sb.length() - 1);
    }

    //Using OnCreateView to bind the view with XML file
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        //unlock the drawer
        NavigationActivity.unlockDrawer();

        //Initializing view to layout
        final View view = inflater.inflate(R.layout.viewteacher_previouselog_fragment_list, container, false);

        //To set Initialisation of views
        setupViews(view);

        // setupViews has already bound the views and may have started the school or section
        // request, whose callback fills the spinners after this view is returned.
        return view;
    }
}
