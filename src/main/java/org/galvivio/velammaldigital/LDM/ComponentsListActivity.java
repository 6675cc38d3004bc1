/*
 * Shows the components of one chapter as an expandable list and opens the matching resource when a
 * group is tapped. onCreate reads the user, grade, syllabus, subject and chapter from the
 * "MyPrefs" shared preferences, clears the stored quiz timing keys and, when the device is online,
 * calls fetchAccessToken, which gets the server time and then calls fetchComponents.
 * fetchComponents turns the response into an ordered list of group names and a name-to-details map
 * for LdmQuizAdapter, then installs the list listeners. A tap on a resource group sends each
 * component that has exactly one detail either to FileDownloader or to a viewer activity, which is
 * handed its link through shared preferences.
 */
package org.galvivio.velammaldigital.LDM;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;

import app.analytics.DetailsSubmitter;
import app.analytics.FileDownloader;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.ldm.LdmQuizAdapter;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.audio.AudioActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;
import app.model.ChapterComponents;

/**
 * Activity state is filled in three stages: onCreate loads the user and chapter values from
 * preferences, fetchAccessToken sets serverTime, and fetchComponents fills the group collections
 * and the adapter. The click handler then reuses the scratch fields linkType, mediaType and
 * resourceUrl on every tap.
 */
public class ComponentsListActivity extends AppCompatActivity {
    String email;
    String md5Password;
    String token;
    String serverTime;
    SharedPreferences prefs;
    /**
     * Each id is read with a default of 0, so a missing preference reaches the components request
     * as 0 rather than failing here.
     */
    int userId,gradeId,syllabusId,role,chapterId,subjectId;
    String chapterName="";
    ProgressBar progressBar;
    Toolbar toolbar;
    /**
     * These start as null and are only created in onCreate, so the two network methods depend on
     * onCreate having run first, which the activity lifecycle ensures.
     */
    ArrayList<Integer> groupIds=null;
    ArrayList<String> groupNames=null;
    /**
     * Keys are group names, not positions, so two components with the same name share one entry.
     */
    HashMap<String, ArrayList<ChapterComponents>> itemsByGroup=null;
    LdmQuizAdapter adapter;
    ExpandableListView componentsList;
    /**
     * Shared between taps: the click handler overwrites these for each detail it processes instead
     * of using locals.
     */
    int groupId,groupType,linkType;
    String groupName;
    String mediaType;
    String resourceUrl;
    /**
     * super.onBackPressed() is not called, so the default back handling does not run. Instead
     * NavigationActivity is started with the "ldm" extra set to "back_to_ldm", and this activity
     * stays in the back stack underneath it.
     */
    @Override
    public void onBackPressed() {
        Intent goBack = new Intent(ComponentsListActivity.this, NavigationActivity.class);
        goBack.putExtra("ldm", "back_to_ldm");
        startActivity(goBack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_component_list);
        // All user values come from the same private "MyPrefs" file that the launched viewers are
        // later handed their links through.
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // The chapter name defaults to an empty string, which then becomes an empty toolbar title.
        chapterName = prefs.getString("component_chapter_name", "");
        userId = prefs.getInt("userid",0);
        gradeId = prefs.getInt("gradeid", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        role = prefs.getInt("role", 0);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        subjectId = prefs.getInt("subjectid",0);
        chapterId = prefs.getInt("content_chapterid", 0);
        token = prefs.getString("token", "");

        // setSupportActionBar must run before getSupportActionBar, otherwise the call on the next
        // lines would return no action bar to set the title on.
        toolbar = (Toolbar) findViewById(R.id.toolbar_component);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(chapterName);

        componentsList = (ExpandableListView) findViewById(R.id.expandablecomponentslist);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // The collections are created before any request is sent, because the response callbacks
        // clear and fill them.
        groupIds=new ArrayList<Integer>();
        groupNames=new ArrayList<String>();
        itemsByGroup=new HashMap<String, ArrayList<ChapterComponents>>();
        // These quiz timing keys are removed each time this screen is created, so any quiz opened
        // from it starts with none of them stored.
        SharedPreferences.Editor prefEdit=prefs.edit();
        prefEdit.remove("remtimelimit");
        prefEdit.remove("timelimit");
        prefEdit.remove("enddatequizremseconds");
        prefEdit.remove("quizendremseconds");
        prefEdit.remove("inp_remtime");
        prefEdit.remove("inp_stime");
        prefEdit.remove("quiz_end");
        prefEdit.remove("quiz_endAP");
        prefEdit.apply();
        prefEdit.commit();

        // Offline, only a toast is shown. No request is made, the list stays without an adapter,
        // and nothing retries automatically.
        if(ConnectivityReceiver.isConnected()) {
            // The progress bar is shown here and hidden by whichever response or failure branch
            // ends the load.
            progressBar.setVisibility(View.VISIBLE);
            // The user's credentials, role and two fixed labels are passed to DetailsSubmitter
            // before the load starts.
            DetailsSubmitter.submitDetails(email, md5Password, userId, role, "Content", "LDM-Stack", token, "mobile");
            fetchAccessToken();
        }else{
            Toast.makeText(ComponentsListActivity.this, R.string.internet_disconnected,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This is the first step of the load. It asks the server for its time and only then requests
     * the components, so serverTime is set before the adapter is built from it. Retrofit runs
     * both callbacks on the Android main thread, so they can touch views directly.
     */
    private void fetchAccessToken(){
        // A fresh Retrofit service is built for each request, and nothing is cached between the
        // two calls.
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getServerTime();
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A successful HTTP reply whose body is null matches none of the inner branches,
                // so the progress bar stays visible and no message appears.
                if(response.isSuccessful()){
                    ApiResponse loginResource = response.body();
                    if(loginResource != null){
                        // Only a status code of 200 inside the body moves the load on to
                        // fetchComponents. Any other code ends it with the server error toast.
                        if(loginResource.getStatusCode().intValue() == 200) {
                            serverTime = loginResource.getServerTimeIso();
                            // The component request is passed the field values that onCreate
                            // loaded, in the argument order getLdmComponent declares.
                            fetchComponents(email,md5Password,userId,gradeId,syllabusId,role,chapterId,subjectId);
                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(ComponentsListActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if(response.code() == 402){
                    progressBar.setVisibility(View.INVISIBLE);
                    try {
                        JSONObject errorJsonObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(ComponentsListActivity.this, errorJsonObject.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        // This covers an error body that is missing, is not JSON, or has no
                        // "status" key.
                        Toast.makeText(ComponentsListActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(ComponentsListActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    // The call is cancelled before the toast. This changes nothing about what the
                    // user sees.
                    call.cancel();
                    Toast.makeText(ComponentsListActivity.this, R.string.server_error,Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ComponentsListActivity.this, R.string.internet_disconnected,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The same user and chapter values are passed in, one by one, as the request arguments. The
     * callback below builds the list from the response and attaches every list listener, so the
     * screen has no interaction until this request succeeds.
     */
    private void fetchComponents(String uname, String password, int puserid, int pgrade, int psyllabusid, int pRole, int pchapterid, int psubjectid){
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getLdmComponent(uname,password,puserid,pgrade,psyllabusid,pRole,pchapterid,psubjectid);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call,final Response<ApiResponse> response) {
                if(response.isSuccessful()){
                    // The response body is held in a final local so that the group click listener
                    // can read the same components later, long after this callback returns.
                    final ApiResponse loginResource = response.body();
                    if(loginResource != null){
                        if(loginResource.getStatusCode().intValue()==200){
                            // The progress bar is hidden as soon as a 200 body arrives, even if
                            // the component list turns out to be null and nothing is shown.
                            progressBar.setVisibility(View.INVISIBLE);
                            // groupNames is rebuilt from scratch, but itemsByGroup is not cleared;
                            // its entries are only replaced by name as the loop puts them.
                            groupIds.clear();
                            groupNames.clear();


                            // A null component list with status 200 leaves the list with no
                            // adapter and no listeners, and shows no message.
                            if(loginResource.getComponents()!=null) {
                                for (int i = 0; i < loginResource.getComponents().size(); i++) {
                                    groupId = loginResource.getComponents().get(i).getOrder();
                                    groupName = loginResource.getComponents().get(i).getName();
                                    groupType = loginResource.getComponents().get(i).getIsConcept();
                                    // Every component adds exactly one name, in response order,
                                    // including components with no details. This keeps group
                                    // position i in the list equal to index i in getComponents(),
                                    // which the click handler relies on.
                                    groupNames.add(groupName);

                                    if (loginResource.getComponents().get(i).getComponentDetails() != null) {

                                        // Components whose details are null or empty get a group
                                        // name but no map entry.
                                        if (loginResource.getComponents().get(i).getComponentDetails().size() != 0) {
                                            // The details are copied into a new list instead of
                                            // storing the response's list. With duplicate names,
                                            // the later component's copy replaces the earlier one
                                            // under the shared key.
                                            ArrayList<ChapterComponents> chCmpList = new ArrayList<ChapterComponents>();
                                            chCmpList.clear();

                                            for (int j = 0; j < loginResource.getComponents().get(i).getComponentDetails().size(); j++) {
                                                chCmpList.add(loginResource.getComponents().get(i).getComponentDetails().get(j));
                                            }
                                            itemsByGroup.put(groupName, chCmpList);
                                        }

                                    }

                                }
                                // serverTime holds the server time from fetchAccessToken and
                                // is passed to the adapter unchanged.
                                adapter = new LdmQuizAdapter(ComponentsListActivity.this, groupNames, itemsByGroup,serverTime);
                                // Setting the adapter is what fills the list. The listeners below
                                // are attached only after that, on the same view.
                                componentsList.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // The listener keeps at most one group expanded. For example,
                                // expanding group 0 stores 0; expanding group 3 then collapses
                                // group 0 and stores 3.
                                componentsList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                                    // The stored value is still -1 until the first group is
                                    // expanded.
                                    int lastExpandedPosition = -1;

                                    @Override
                                    public void onGroupExpand(int groupPosition) {
                                        // The stored position is not reset when a group collapses.
                                        // So collapsing group 3 and expanding it again skips the
                                        // collapse call, because the position is unchanged.
                                        if (groupPosition != lastExpandedPosition) {
                                            componentsList.collapseGroup(lastExpandedPosition);
                                        }
                                        lastExpandedPosition = groupPosition;
                                    }
                                });


                                // Collapsing needs no bookkeeping, so lastExpandedPosition keeps
                                // pointing at the group that was just collapsed.
                                componentsList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                                    @Override
                                    public void onGroupCollapse(int i) {
                                    }
                                });


                                // Tapping a group header triggers the content action. The tapped
                                // name decides the path: resource groups open or download their
                                // links, test groups only check their quiz lists, and any other
                                // name does nothing beyond the default expand.
                                componentsList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                                    @Override
                                    public boolean onGroupClick(ExpandableListView arg0, View arg1, int groupPosition, long arg3) {
                                        // Prints the tapped group position to standard output for
                                        // debugging.
                                        System.out.println("Group position:" + groupPosition);

                                        // groupPosition indexes the captured response's component
                                        // list directly, which works because groupNames was filled
                                        // one name per component in the same order.
                                        if (loginResource.getComponents() != null) {
                                            // Resource groups: open the single linked resource of each component
                                            if(loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("eBook")||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Mindmap / Infographic / Concept Map")||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Interactives")|| loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Worksheets")|| loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("How Things Work")||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Fantastic Facts")||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Do It Yourself")||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Teachers Manual")||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Writing Guide") ||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Writing Guide PDF") || loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Write Guiding PDF")|| loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Write and upload / App Typing")|| loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Speak Activity PDF")|| loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Concept Map") || loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Map Work - eAtlas")||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Mindmap / Infographic") ||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Math Lab Activities")  ||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Common Errors Instruction Sheet") || loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Vocabulary Games / Interactives") || loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Listening Activity") ||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Listen") ||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Writing Activity") || loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Speaking Activity") || loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Reading Activity")  || loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Grammar") || loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Map Work") || loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Vocabulary")|| loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Extended Reference link")|| loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Extended References") ||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("மின்னூல்")||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("மின்னூல்(eBook)") ||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("பணித்தாள்கள்")||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("பணித்தாள்கள்(Worksheets)") ||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("கவனித்தல் பணித்தாள் (பார்த்தல்/கேட்டல்)") || loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("பேசுதல் பணித்தாள்") ||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("பேசுதல் பணித்தாள்(Speaking Activity)")   || loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("படித்தல் பணித்தாள்") ||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("படித்தல் பணித்தாள்(Reading Activity)") ||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("எழுதுதல் பணித்தாள்") ||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("எழுதுதல் பணித்தாள்(Writing Activity)") ||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("சொற்களஞ்சியப் பணித்தாள்") ||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("சொற்களஞ்சியப் பணித்தாள்(Vocabulary)") ||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("ஆசிரியர் வழிகாட்டி")||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("ஆசிரியர் வழிகாட்டி(Teachers Manual)")||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("விரிவான இணைப்பு")||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Read Out Loud") ||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("கற்றல் பணித்தாள்")||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("வலுவூட்டல் பணித்தாள்")||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("மதிப்பீட்டுப் பணித்தாள்") || loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("ECR")||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Learner Guide")||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Skills")) {

                                                if (loginResource.getComponents().get(groupPosition).getComponentDetails() != null) {
                                                    if (loginResource.getComponents().get(groupPosition).getComponentDetails().size() != 0) {

                                                        // Every component in the group is processed in one
                                                        // tap. So a group whose components each have a
                                                        // single detail can start several downloads or
                                                        // activities at once.
                                                        for (int j = 0; j < loginResource.getComponents().get(groupPosition).getComponentDetails().size(); j++) {
                                                            String mlink;
                                                            // A component with null details is skipped silently.
                                                            if (loginResource.getComponents().get(groupPosition).getComponentDetails().get(j).getDetails() != null) {
                                                                System.out.println("eeeeeeeeeee");
                                                                // An empty detail list only prints a marker. Only a
                                                                // detail list of exactly one entry is acted on, and
                                                                // components with two or more details are passed
                                                                // over.
                                                                if (loginResource.getComponents().get(groupPosition).getComponentDetails().get(j).getDetails().size() == 0) {
                                                                    System.out.println("fffffffffff");
                                                                } else if (loginResource.getComponents().get(groupPosition).getComponentDetails().get(j).getDetails().size() == 1) {
                                                                    System.out.println("KASFASGFDSGDFVGDFBGDFBHNDFBHDFBNDFHCDFBHNDFBH");
                                                                    // With the size fixed at 1, this loop body runs
                                                                    // once, for detail 0.
                                                                    for (int k = 0; k < loginResource.getComponents().get(groupPosition).getComponentDetails().get(j).getDetails().size(); k++) {
                                                                        // The link is read as-is. The extension check and
                                                                        // every launch below work on this value, not on
                                                                        // resourceUrl.
                                                                        mlink = loginResource.getComponents().get(groupPosition).getComponentDetails().get(j).getDetails().get(k).getLink();
                                                                        System.out.println("qqqqq");

                                                                        // A null linkType or mediaType resets that field. A
                                                                        // null resourceUrl leaves that activity field as the
                                                                        // last detail set it, possibly during an earlier tap.
                                                                        if (loginResource.getComponents().get(groupPosition).getComponentDetails().get(j).getDetails().get(k).getLinkType() != null) {
                                                                            // linkType chooses the viewer below. When it is
                                                                            // missing it becomes 0, which matches none of the
                                                                            // numbered branches, so nothing opens unless
                                                                            // mediaType is "link" or "links".
                                                                            linkType = loginResource.getComponents().get(groupPosition).getComponentDetails().get(j).getDetails().get(k).getLinkType();
                                                                        } else {
                                                                            linkType = 0;
                                                                        }

                                                                        if (loginResource.getComponents().get(groupPosition).getComponentDetails().get(j).getDetails().get(k).getType() != null) {
                                                                            mediaType = loginResource.getComponents().get(groupPosition).getComponentDetails().get(j).getDetails().get(k).getType();
                                                                        } else {
                                                                            // A missing type becomes an empty string, so the
                                                                            // equalsIgnoreCase checks below can run without it
                                                                            // being null.
                                                                            mediaType = "";
                                                                        }
                                                                        System.out.println("SSSQQQQ222233344eee " + mediaType);

                                                                        if (loginResource.getComponents().get(groupPosition).getComponentDetails().get(j).getDetails().get(k).getResourceUrl() != null) {


                                                                            resourceUrl = loginResource.getComponents().get(groupPosition).getComponentDetails().get(j).getDetails().get(k).getResourceUrl();
                                                                        }



                                                                        // A mediaType of "link" or "links" (any case) sends
                                                                        // the link straight to FileDownloader, whatever
                                                                        // linkType holds. All other media types go through
                                                                        // the linkType branches.
                                                                        if (!mediaType.equalsIgnoreCase("link"))
                                                                        {
                                                                            if (!mediaType.equalsIgnoreCase("links")) {


                                                                                // Link types 1, 2, 3, 4, 5, 6 and 8 are handled, and
                                                                                // any other value does nothing. Types 3 and 8 also
                                                                                // need a matching mediaType.
                                                                                if (linkType == 1) {
                                                                                    System.out.println("11111111111");
                                                                                    // The extension is the text after the last dot, for
                                                                                    // example "pdf" from ".../chapter1/book.pdf". A link
                                                                                    // with no dot gives lastIndexOf -1, so the whole
                                                                                    // link is compared and matches neither "pdf" nor
                                                                                    // "html".
                                                                                    String extension = mlink.substring(mlink.lastIndexOf(".") + 1);

                                                                                    if (extension.equalsIgnoreCase("pdf")) {
                                                                                        System.out.println("2!2!2!2!2!2!2!2!");
                                                                                        // The downloader is constructed and not kept.
                                                                                        // Creating it is the entire action for PDF links.
                                                                                        new FileDownloader(ComponentsListActivity.this, mlink);

                                                                                    } else if (extension.equalsIgnoreCase("html")) {
                                                                                        System.out.println("2#2#2#2#2#2#2#2#");
                                                                                        // The HTML link is stored under "flipbook_link"
                                                                                        // before Flipbook starts. Each viewer launch below
                                                                                        // hands over its link this way, through preferences,
                                                                                        // not through intent extras.
                                                                                        SharedPreferences.Editor editLaunch = prefs.edit();
                                                                                        editLaunch.putString("flipbook_link", mlink);
                                                                                        editLaunch.apply();
                                                                                        editLaunch.commit();
                                                                                        Intent contentlaunchintent = new Intent(ComponentsListActivity.this, Flipbook.class);
                                                                                        startActivity(contentlaunchintent);
                                                                                    }
                                                                                } else if (linkType == 2) {

                                                                                    System.out.println("22222222222");

                                                                                    new FileDownloader(ComponentsListActivity.this, mlink);
                                                                                } else if (linkType == 3) {
                                                                                    System.out.println("33333333333");
                                                                                    // With link type 3, only the media type "video"
                                                                                    // opens the player, and any other type does nothing.
                                                                                    // The link is stored under "ldm_youtube_code".
                                                                                    if (mediaType.equalsIgnoreCase("video")) {
                                                                                        System.out.println("Video" + mlink);
                                                                                        SharedPreferences.Editor editLaunch = prefs.edit();
                                                                                        editLaunch.putString("ldm_youtube_code", mlink);
                                                                                        editLaunch.apply();
                                                                                        editLaunch.commit();
                                                                                        Intent contentlaunchintent = new Intent(ComponentsListActivity.this, LDMVideoYoutubeActivity.class);
                                                                                        startActivity(contentlaunchintent);
                                                                                    }
                                                                                } else if (linkType == 8) {
                                                                                    System.out.println("8888888");
                                                                                    // Link type 8 acts only when the media type is
                                                                                    // "vdocipher". The link itself is stored as the
                                                                                    // player's id under "ldm_vdocipher_id".
                                                                                    if (mediaType.equalsIgnoreCase("vdocipher")) {
                                                                                        System.out.println("VDOCIPHER" + mlink);


                                                                                        SharedPreferences.Editor editLaunch = prefs.edit();
                                                                                        editLaunch.putString("ldm_vdocipher_id", mlink);
                                                                                        editLaunch.apply();
                                                                                        editLaunch.commit();
                                                                                        Intent contentlaunchintent = new Intent(ComponentsListActivity.this, LDMVdocipherPlayerActivity.class);
                                                                                        startActivity(contentlaunchintent);
                                                                                    }
                                                                                } else if (linkType == 4) {
                                                                                    System.out.println("4444444444");
                                                                                    // Link type 4 opens ArticulateWebview with the link
                                                                                    // stored under "ldm_articulate_code", whatever the
                                                                                    // media type.
                                                                                    SharedPreferences.Editor editLaunch = prefs.edit();
                                                                                    editLaunch.putString("ldm_articulate_code", mlink);
                                                                                    editLaunch.apply();
                                                                                    editLaunch.commit();
                                                                                    Intent contentlaunchintent = new Intent(ComponentsListActivity.this, ArticulateWebview.class);
                                                                                    startActivity(contentlaunchintent);
                                                                                } else if (linkType == 5) {
                                                                                    System.out.println("55555555");
                                                                                    // Link type 5 stores the link under "ldm_image" for
                                                                                    // ImageActivity, with no further checks.
                                                                                    SharedPreferences.Editor editLaunch = prefs.edit();
                                                                                    editLaunch.putString("ldm_image", mlink);
                                                                                    editLaunch.apply();
                                                                                    editLaunch.commit();
                                                                                    Intent contentlaunchintent = new Intent(ComponentsListActivity.this, ImageActivity.class);
                                                                                    startActivity(contentlaunchintent);


                                                                                } else if (linkType == 6) {
                                                                                    System.out.println("AUDIOOOOOOO");
                                                                                    System.out.println("6666666666");
                                                                                    // Link type 6 stores the link under "ldm_audio" and
                                                                                    // opens AudioActivity.
                                                                                    SharedPreferences.Editor editLaunch = prefs.edit();
                                                                                    editLaunch.putString("ldm_audio", mlink);
                                                                                    editLaunch.apply();
                                                                                    editLaunch.commit();
                                                                                    Intent contentlaunchintent = new Intent(ComponentsListActivity.this, AudioActivity.class);
                                                                                    startActivity(contentlaunchintent);
                                                                                }

                                                                            }
                                                                            else {
                                                                                // This is the path for a mediaType of "links".
                                                                                System.out.println("000000000000");
                                                                                new FileDownloader(ComponentsListActivity.this, mlink);
                                                                            }
                                                                        } else {
                                                                            // This is the path for a mediaType of "link".
                                                                            System.out.println("000000000000");
                                                                            new FileDownloader(ComponentsListActivity.this, mlink);
                                                                        }

                                                                    }
                                                                }
                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                            // Test groups: only check the quiz details
                                            else if(loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Session End Test") || loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Lesson End Test") || loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("Diagnostic")|| loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("பிரிவேளை நிறைவுத் தேர்வு(Session End Test)") || loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("பாட நிறைவுத் தேர்வு(Lesson End Test)") ||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("பிரிவேளை நிறைவுத் தேர்வு") ||loginResource.getComponents().get(groupPosition).getName().equalsIgnoreCase("பாட நிறைவுத் தேர்வு")) {
                                                if (loginResource.getComponents().get(groupPosition).getComponentDetails() != null) {
                                                    if (loginResource.getComponents().get(groupPosition).getComponentDetails().size() != 0) {
                                                        for (int j = 0; j < loginResource.getComponents().get(groupPosition).getComponentDetails().size(); j++) {
                                                            // Components whose quiz details are null are skipped
                                                            // without a message.
                                                            if (loginResource.getComponents().get(groupPosition).getComponentDetails().get(j).getQuizDetails() != null) {
                                                                System.out.println("eeeeeeeeeee");
                                                                if (loginResource.getComponents().get(groupPosition).getComponentDetails().get(j).getQuizDetails().size() == 0) {
                                                                    // The toast is raised once for each component with
                                                                    // an empty quiz list, so a group with two such
                                                                    // components shows it twice.
                                                                    Toast.makeText(ComponentsListActivity.this, "No Quiz Found", Toast.LENGTH_SHORT).show();
                                                                } else if (loginResource.getComponents().get(groupPosition).getComponentDetails().get(j).getQuizDetails().size() == 1) {
                                                                    System.out.println("eeeeeeeee");
                                                                } else {
                                                                    System.out.println("rrrrrrrrrrr");
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // Returning false leaves the tap unconsumed, so the list
                                        // still expands or collapses the group after the action
                                        // above. The expand listener then keeps only this group
                                        // open.
                                        return false;
                                    }
                                });


                                // Child taps are left unconsumed and start no action. All content
                                // is launched from the group header tap.
                                componentsList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                                    @Override
                                    public boolean onChildClick(ExpandableListView parent,final View v, int groupPosition,final int childPosition, long id) {
                                        return false;
                                    }
                                });


                            }
                        }
                        else if(loginResource.getStatusCode().intValue()==402)
                        {
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(ComponentsListActivity.this,R.string.no_data_found,Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(ComponentsListActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        // A successful HTTP reply with an empty body is also reported as no data
                        // found.
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(ComponentsListActivity.this,R.string.no_data_found,Toast.LENGTH_SHORT).show();
                    }
                }
                else if(response.code()==400 || response.code()==401 || response.code() == 204 || response.code() == 402){
                    progressBar.setVisibility(View.INVISIBLE);
                    try {
                        JSONObject errorJsonObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(ComponentsListActivity.this, errorJsonObject.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(ComponentsListActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    progressBar.setVisibility(View.INVISIBLE);
                    // Retrofit leaves body() null for unsuccessful responses, so any other HTTP
                    // code ends in the server error toast.
                    ApiResponse loginErrorResource = response.body();
                    if(loginErrorResource == null){
                        Toast.makeText(ComponentsListActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }


            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(ComponentsListActivity.this, R.string.server_error,Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ComponentsListActivity.this, R.string.internet_disconnected,Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
