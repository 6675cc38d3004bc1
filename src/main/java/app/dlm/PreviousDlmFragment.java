/*
 * Lets a user pick a past date and shows the DLM entries the server returns for that day.
 * setupViews reads session values from shared preferences, binds the views, sends an analytics
 * event and sets a click listener on the date image that opens a date picker capped at the current
 * time. The chosen date is shown as dd-MM-yyyy, reordered by reverseWords into yyyy-MM-dd and
 * passed to loadPreviousDlm. loadPreviousDlm enqueues a Retrofit call and, on status 200, fills
 * six list fields and binds them to a PreviousDlmAdapter. The lists are cleared on each click of
 * the date image, so one result replaces the last instead of adding to it.
 */
package app.dlm;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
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
import java.util.Calendar;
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

public class PreviousDlmFragment extends Fragment
{
    SharedPreferences prefs;
    /**
     * role selects the request shape: 1 uses the user's own grade and section in the header, and 2
     * uses the elog grade and section for both the header and the request.
     */
    int userId, gradeId, syllabusId, role, elogGradeId, elogSectionId;
    /**
     * dateSpaced holds the picked date as "dd MM yyyy" on the way to dateDashed, which is the
     * "yyyy-MM-dd" form sent to the server.
     */
    String gradeName, sectionName, email, elogGradeName, elogSectionName, dateDashed, dateSpaced;
    CoordinatorLayout rootLayout;
    RecyclerView recyclerView;
    LinearLayout backLayout, datesLayout;
    ProgressBar progressBar;
    ImageView startDateImage, image1, image2;
    TextView gradeNameText, dateText, dayText;
    private RecyclerView.LayoutManager layoutManager;
    EditText dateEdit;
    /**
     * Static, so this field is shared by every instance of the fragment; each successful load
     * replaces it.
     */
    private static RecyclerView.Adapter dlmAdapter;
    /**
     * itemIndex and entryIndex are the loop counters of onResponse, kept as fields; itemId holds
     * the value of the current detail row.
     */
    int itemId, entryIndex, itemIndex;
    /**
     * Filled from Calendar before the picker opens, so selectedMonth is zero-based like the
     * DatePicker expects.
     */
    int selectedYear, selectedMonth, selectedDay;
    /**
     * itemIds, itemTitles and itemSubtitles are parallel: index n of each comes from the same
     * detail row of one response.
     */
    ArrayList<Integer> itemIds = new ArrayList<>();
    ArrayList<String> itemTitles = new ArrayList<>();
    ArrayList<String> itemSubtitles = new ArrayList<>();
    /**
     * entryTitles and entrySubtitles are parallel in the same way, one pair per image in the
     * response.
     */
    ArrayList<String> entryTitles = new ArrayList<>();
    ArrayList<String> entrySubtitles = new ArrayList<>();
    /**
     * Gets one note per successful response; it is cleared with the other lists on each new pick.
     */
    ArrayList<String> dayCodes = new ArrayList<>();
    String itemTitle, itemSubtitle, entryTitle, entrySubtitle, dayCode, apiDate, dayName;
    String token, md5Password;

    /**
     * Background choices for backLayout, one picked at random at setup and again on each date
     * click.
     */
    int[] bgDrawables =
            {
                    R.drawable.bgimage_02,
                    R.drawable.bgimage_03,
                    R.drawable.bgimage_04,
                    R.drawable.bgimage_09,
                    R.drawable.bgimage_10,
            };

    int[] simgDrawables =
            {
                    R.drawable.simg_03,
                    R.drawable.simg_04,
                    R.drawable.simg_05,
                    R.drawable.simg_06,
                    R.drawable.simg_10,
            };

    /**
     * Holds the same images as simgDrawables in reverse order; image2 draws from it with its own
     * random index, so the two images can still match.
     */
    int[] simgDrawablesReversed =
            {
                    R.drawable.simg_10,
                    R.drawable.simg_06,
                    R.drawable.simg_05,
                    R.drawable.simg_04,
                    R.drawable.simg_03,
            };

    /**
     * Returns 0 to bgDrawables.length - 1, here 0 to 4, using a new Random on each call.
     */
    private int randomBgIndex()
    {
        Random randomGenerator = new Random();
        return randomGenerator.nextInt(bgDrawables.length);
    }

    /**
     * Picks any index of simgDrawables, 0 to length minus 1.
     */
    private int randomSimgIndex()
    {
        Random randomGenerator = new Random();
        return randomGenerator.nextInt(simgDrawables.length);
    }

    /**
     * Picks any index of simgDrawablesReversed, 0 to length minus 1.
     */
    private int randomReversedSimgIndex()
    {
        Random randomGenerator = new Random();
        return randomGenerator.nextInt(simgDrawablesReversed.length);
    }

    /**
     * Must run after inflation, because it looks up every view in rootView and later callbacks use
     * these fields.
     */
    private void setupViews(View rootView)
    {
        // Missing keys fall back to 0 or "", so a role of 0 leaves the header blank and makes the
        // picker never send a request.
        prefs = getActivity().getSharedPreferences ("MyPrefs", Context.MODE_PRIVATE);
        userId = prefs.getInt("userid", 0);
        gradeName = prefs.getString("gradename", "");
        gradeId = prefs.getInt("gradeid", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        role = prefs.getInt("role", 0);
        sectionName = prefs.getString("sectionname", "");
        token = prefs.getString("token", "");
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        elogGradeId = prefs.getInt("elog_gradeid", 0);
        elogGradeName = prefs.getString("elog_gradename", "");
        elogSectionId = prefs.getInt("elog_sectionid", 0);
        elogSectionName = prefs.getString("elog_sectionname", "");

        rootLayout = rootView.findViewById(R.id.previousdlm_view_student_root);
        gradeNameText = rootView.findViewById(R.id.gradename_txt);
        dateText = rootView.findViewById(R.id.date_txt);
        dayText = rootView.findViewById(R.id.day_txt);
        dateEdit = rootView.findViewById(R.id.et_date);
        // Disabled so the text can only come from the date picker.
        dateEdit.setEnabled(false);
        startDateImage = rootView.findViewById(R.id.start_date_img);
        datesLayout = rootView.findViewById(R.id.ll_hor_dates);
        recyclerView = rootView.findViewById(R.id.viewpreviousdlm_recycler_view);
        progressBar = rootView.findViewById(R.id.progress);
        backLayout = rootView.findViewById(R.id.back_img);
        image1 = rootView.findViewById(R.id.img1);
        image2 = rootView.findViewById(R.id.img2);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL));
        // Picks new random images each time the view is created.
        backLayout.setBackgroundResource(bgDrawables[randomBgIndex()]);
        image1.setBackgroundResource(simgDrawables[randomSimgIndex()]);
        image2.setBackgroundResource(simgDrawablesReversed[randomReversedSimgIndex()]);

        //Analytics
        DetailsSubmitter.submitDetails(email, md5Password, userId, role,
                "DLM", "View Previous DLM", token, "mobile");

        if(role == 1)
        {
            gradeNameText.setText("GRADE " + gradeName + " " +sectionName);
        }
        else if(role == 2)
        {
            // A role 2 user whose elog grade differs from their own grade is sent to
            // ElogGradeFragment in content_frame; setup still finishes, so the date listener is
            // attached either way.
            if(prefs.getInt("elog_gradeid", 0) != prefs.getInt("gradeid", 0))
            {
                ElogGradeFragment elogGradeFragment = new ElogGradeFragment();
                FragmentTransaction fm = getParentFragmentManager().beginTransaction();
                fm.replace(R.id.content_frame, elogGradeFragment);
                fm.commit();
            }
            else
            {
                gradeNameText.setText("GRADE : " + elogGradeName + " " +elogSectionName);
            }

        }

        startDateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Setting Adapter to Null, Clearing ArrayLists, hiding back_img
                recyclerView.setAdapter(null);
                itemIds.clear();itemTitles.clear();itemSubtitles.clear();entryTitles.clear();
                entrySubtitles.clear();dayCodes.clear();
                // Hidden until a 200 response makes it visible again.
                backLayout.setVisibility(View.INVISIBLE);
                backLayout.setBackgroundResource(bgDrawables[randomBgIndex()]);

                Calendar calendar = Calendar.getInstance();

                selectedYear = calendar.get(Calendar.YEAR);
                selectedMonth = calendar.get(Calendar.MONTH);
                selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
                // The picker opens on today's date, built from the three fields set just above.
                DatePickerDialog picker = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int selYear, int selMonth, int selDay) {
                                // DatePicker months are zero-based, so a picked month of 2 becomes
                                // 3 and is padded to "03"; a day of 5 is padded to "05", giving
                                // "05-03-" plus the year.
                                selMonth++;
                                String days = "" + selDay, months = "" + selMonth;
                                if (selMonth < 10) {
                                    months = "0" + months;
                                }
                                if (selDay < 10) {
                                    days = "0" + days;
                                }
                                String dateText = (new StringBuilder().append(days).append("-")
                                        .append(months).append("-").append(selYear).toString());

                                Log.d("tag", dateText + "");

                                dateEdit.setText(dateText);
                                dateEdit.setError(null);

                                // "dd-MM-yyyy" becomes "dd MM yyyy", reverseWords turns it into
                                // "yyyy MM dd", and restoring the dashes gives "yyyy-MM-dd".
                                dateSpaced = dateText;
                                dateSpaced = dateSpaced.replaceAll("-", " ");
                                dateDashed = reverseWords(dateSpaced);
                                dateDashed = dateDashed.replaceAll(" ", "-");
                                String date = dateEdit.getText().toString();
                                if(date.isEmpty()){dateEdit.setError("Please select date");}

                                if (!date.isEmpty())
                                {
                                    // The progress bar stays up until a callback in
                                    // loadPreviousDlm hides it.
                                    progressBar.setVisibility(View.VISIBLE);
                                    if(role == 1)
                                    {
                                        // Role 1 sends 0 for grade and section; role 2 sends the
                                        // stored elog grade and section ids.
                                        loadPreviousDlm(userId, role, dateDashed, 0, 0);
                                    }
                                    else if(role == 2)
                                    {
                                        loadPreviousDlm(userId, role, dateDashed, elogGradeId, elogSectionId);
                                    }
                                }
                            }
                        }, selectedYear, selectedMonth, selectedDay);
                // Caps the picker at the current time, so only today and earlier can be chosen.
                picker.getDatePicker().setMaxDate(System.currentTimeMillis());
                picker.show();
            }
        });
    }

    /**
     * Runs the request asynchronously; the results appear only through the callback, which writes
     * into the list fields and views of this fragment.
     */
    private void loadPreviousDlm(int usid, int roles, String dates, int gradeids, int sectionIds)
    {
        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).viewpreviousdlm(usid,roles,dates,gradeids,sectionIds);
        call.enqueue(new Callback<ApiResponse>() 
        {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                // Tells a connectivity failure apart from a server-side failure by checking the
                // network state when the call fails.
                if (ConnectivityReceiver.isConnected())
                {
                    call.cancel();
                    // The fragment may be detached by the time the callback runs, and the toast
                    // needs a live activity.
                    if(getActivity() == null){return;}
                    Toast.makeText(getActivity(),R.string.server_error,Toast.LENGTH_SHORT).show();
                }
                else {
                    if(getActivity() == null){return;}
                    Toast.makeText(getActivity(), R.string.internet_disconnected,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if(response.isSuccessful())
                {
                    if(response.body() == null){return;}
                    if(response.body().getStatusCode() == 200)
                    {
                        progressBar.setVisibility(View.INVISIBLE);
                        backLayout.setVisibility(View.VISIBLE);
                        datesLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // The returned date has its dash-separated parts reversed for display, so
                        // "yyyy-MM-dd" shows as "dd-MM-yyyy".
                        apiDate = response.body().getDlmPreviousData().getDate();
                        dayName = response.body().getDlmPreviousData().getDay();
                        dayCode = response.body().getDlmPreviousData().getNote();

                        String tempDate = apiDate.toString().replaceAll("-"," ");
                        String formattedDate = reverseWords(tempDate);
                        formattedDate = formattedDate.replaceAll(" ", "-");

                        dateText.setText("Date : " + formattedDate);
                        dayText.setText("Day : " + dayName);
                        dayCodes.add(dayCode);

                        // Each detail row adds one entry to each of the three item lists, keeping
                        // them the same length.
                        for(itemIndex = 0; itemIndex < response.body().getDlmPreviousData().getDlmDetails().size(); itemIndex++)
                        {
                            itemId = response.body().getDlmPreviousData().getDlmDetails().get(itemIndex).getLearningAreas();
                            itemTitle = response.body().getDlmPreviousData().getDlmDetails().get(itemIndex).getLearningActivities();
                            itemSubtitle=  response.body().getDlmPreviousData().getDlmDetails().get(itemIndex).getHomeConnect();
                            itemIds.add(itemId);
                            itemTitles.add(itemTitle);
                            itemSubtitles.add(itemSubtitle);
                        }

                        // Each image adds its image value and its tag at the same index of the two
                        // entry lists.
                        for(entryIndex= 0; entryIndex< response.body().getDlmPreviousData().getDlmImages().size(); entryIndex++)
                        {
                            entryTitle = response.body().getDlmPreviousData().getDlmImages().get(entryIndex).getKgImg();
                            entrySubtitle = response.body().getDlmPreviousData().getDlmImages().get(entryIndex).getKgImgTag();
                            entryTitles.add(entryTitle);
                            entrySubtitles.add(entrySubtitle);
                        }

                        if(getActivity() == null){return;}
                        // The adapter gets the list objects themselves, so the next click clears
                        // the data it shows, which is why that click first sets the adapter to
                        // null.
                        dlmAdapter = new PreviousDlmAdapter(getActivity(), itemIds, itemTitles, itemSubtitles,
                                entryTitles, entrySubtitles, dayCodes);
                        recyclerView.setAdapter(dlmAdapter);
                    }

                    // Checked separately from 200, so a body with any other status code changes
                    // nothing and leaves the progress bar visible.
                    if(response.body().getStatusCode() == 400)
                    {
                        progressBar.setVisibility(View.INVISIBLE);
                        if(getActivity() == null){return;}
                        // Shows the status text from the server body as the message.
                        Toast.makeText(getActivity(), response.body().getStatus(),Toast.LENGTH_SHORT).show();
                    }
                }
                else if (response.body() == null) {
                    progressBar.setVisibility(View.INVISIBLE);
                    if(getActivity() == null){return;}
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                else {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Splits on single spaces, skips empty tokens and joins the rest in reverse order with single
     * spaces. For example "a b c" gives "c b a", "a  b" gives "b a", and null or "" gives "".
     */
    public String reverseWords(String str)
    {
        if (str == null || str.length() == 0) return "";

        String[] words = str.split(" ");
        StringBuilder reversedStr = new StringBuilder();

        for(int i = words.length-1; i >= 0; i--)
        {
            if(words[i].equals("")){continue;}
            reversedStr.append(words[i]).append(" ");
        }

        // Drops the trailing space added after the last word; if every token was empty, as with "
        // ", nothing was appended and "" is returned.
        if (reversedStr.length() != 0) {
            return reversedStr.substring(0, reversedStr.length() - 1);
        }

        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        NavigationActivity.unlockDrawer();
        // The activity title is set before the layout is inflated and setupViews binds the views.
        getActivity().setTitle(R.string.view_previous_dlm);

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.viewstudent_previousdlm_fragment_list, container, false);
        setupViews(rootView);
        return rootView;
    }
}
