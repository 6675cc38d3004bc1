package app.elog;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;
import app.model.ApiResponse;
import pe.b_2;
import pe.d_2;
import pe.p_2;

/**
 * Lets the user pick a grade, then a section, then a subject, with each spinner filled from the
 * choice before it. The chosen grade and section are also kept in prefs.
 */
public class ElogFragment extends Fragment {

    /**
     * subjectNames and subjectIds are parallel: the entries at the same index name and identify
     * the same subject.
     */
    ArrayList<String> subjectNames =new ArrayList<String>();

    /**
     * Only subjectIds is created here. gradeIds and sectionIds, like gradeNames and sectionNames
     * below, start null and must be assigned before a grade response arrives, because the callback
     * clears them.
     */
    ArrayList<Integer> gradeIds, sectionIds, subjectIds=new ArrayList<Integer>();
    ArrayAdapter<String> gradeAdapter, sectionAdapter;
    ArrayList<String> gradeNames = null;ArrayList<String> sectionNames=null;


    Spinner gradeSpinner,sectionSpinner, subjectSpinner1 ;



    /**
     * gradeIndex is the selected grade spinner position minus one, leaving out the placeholder.
     */
    int gradeId,gradeIndex;
    int  sectionId,inputFifteenCount;


    String gradeName2,sectionName,subjectName7,subjectName6;







    TextView periodText6;

    AppCompatButton saveButton4;

    String buttonFourText,rawLearning5;
    /**
     * Replaced with a new DatabaseHelper each time a real section is chosen.
     */
    DatabaseHelper dbHelper;
    /**
     * Must be set before a section is chosen, since that choice writes the elog_* keys through it.
     */
    SharedPreferences prefs;

    // Loads the grades with their sections from the server and fills the grade, section and subject spinners.
    private void loadGrades(String username2, String password2, int year2, int term2){
        // The credentials, year and term are passed to listHomeworkGradeSubjects as given. b()
        // below receives a response, and a() receives a thrown failure.
        ApiService apiService = ApiClientFactory.createApiService().d(ApiService.class);
        apiService.listHomeworkGradeSubjects(username2,password2,year2,term2).M(new d_2<ApiResponse>() {
            @Override
            public void b(b_2<ApiResponse> call, p_2<ApiResponse> response) {
                if(response.e()){
                    ApiResponse responseData = response.a();
                    if(responseData != null) {
                        // The body carries its own status code. Only 200 fills the spinners; any
                        // other value leaves them as they are and shows no message.
                        if (responseData.getStatusCode() == 200) {
                            // All six lists are cleared before refilling, so a repeated load does
                            // not stack entries on top of the previous ones. The section and
                            // subject lists depend on the grade and are rebuilt from the
                            // placeholders.
                            gradeNames.clear();
                            gradeIds.clear();
                            sectionNames.clear();
                            sectionIds.clear();
                            subjectNames.clear();
                            subjectIds.clear();

                            // The placeholder at index 0 with id 0 keeps gradeNames and gradeIds
                            // aligned by position, so a spinner position picks the matching id
                            // directly. Server grade i lands at position i + 1.
                            gradeNames.add(0,"Select Grade");
                            gradeIds.add(0, 0);
                            // A grade with a null name or null id gets no entry in either list,
                            // which keeps the two lists the same length.
                            for(int i=0; i<responseData.getGradeBasedSubjects().size(); i++) {
                                if(responseData.getGradeBasedSubjects().get(i).getGrade() != null && responseData.getGradeBasedSubjects().get(i).getGradeId() != null) {
                                    gradeIds.add(responseData.getGradeBasedSubjects().get(i).getGradeId());
                                    gradeNames.add(responseData.getGradeBasedSubjects().get(i).getGrade());

                                    // This runs once per accepted grade, so the adapter and
                                    // listener are replaced on every pass and the ones set for the
                                    // last grade remain. Each adapter wraps the same gradeNames
                                    // list. If no grade passes the null check, the spinner keeps
                                    // whatever adapter it had before.
                                    gradeAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_textview_viewhomework_admin, gradeNames);


                                    gradeSpinner.setAdapter(gradeAdapter);

                                    gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                                            // ArrayAdapter reports an item's position as its id.
                                            // So this is 0 exactly when the "Select Grade"
                                            // placeholder is chosen, and nonzero for any real
                                            // grade.
                                            long val2 = gradeSpinner.getSelectedItemId();


                                            if (val2!=0) {
                                                // Ids and names are read at the callback's position;
                                                // both lists share the placeholder at index 0, so
                                                // the same position fits both.
                                                gradeId = gradeIds.get(position);
                                                gradeName2 = gradeNames.get(position);
                                                System.out.println("grade"+gradeId+gradeName2+position);
                                                // Maps the spinner position back to the server's
                                                // grade list by dropping the placeholder. For
                                                // example, position 3 reads getGradeBasedSubjects()
                                                // entry 2. This holds only while every server grade
                                                // was added above. A grade skipped for a null name
                                                // or id shifts every later position by one against
                                                // the server list.
                                                gradeIndex = gradeSpinner.getSelectedItemPosition()-1;
                                                sectionSpinner.setEnabled(true);
                                                // A new grade makes the earlier section and subject
                                                // choices meaningless. Both pairs of lists are
                                                // therefore reset to just their placeholders before
                                                // this grade's sections are added.
                                                sectionNames.clear();
                                                sectionIds.clear();
                                                sectionNames.add(0,"Select Section");
                                                sectionIds.add(0, 0);
                                                subjectNames.clear();
                                                subjectIds.clear();
                                                subjectNames.add("Select Subject");
                                                subjectIds.add(0, 0);

                                                // Sections are read from the grade at gradeIndex. As
                                                // with grades, the adapter and listener are rebuilt
                                                // for each accepted section, and the placeholder at
                                                // index 0 keeps sectionNames and sectionIds aligned.
                                                for (int i=0; i<responseData.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().size(); i++) {
                                                    if(responseData.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(i).getSection() != null &&
                                                       responseData.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(i).getSectionId() != null) {
                                                        sectionIds.add(responseData.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(i).getSectionId());
                                                        sectionNames.add(responseData.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(i).getSection());


                                                        sectionAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_textview_viewhomework_admin, sectionNames);


                                                        sectionSpinner.setAdapter(sectionAdapter);

                                                        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                            @Override
                                                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                                                                long val3 = sectionSpinner.getSelectedItemId();
                                                                // 0 means the "Select Section" placeholder, for the
                                                                // same reason as on the grade spinner.
                                                                if (val3!=0) {
                                                                    sectionId = sectionIds.get(position);
                                                                    sectionName = sectionNames.get(position);

                                                                    System.out.println("section"+sectionId+sectionName+position);
                                                                    // Like gradeIndex, this is the section's index in
                                                                    // this grade's server section list: spinner position
                                                                    // minus one for the placeholder. It stays valid only
                                                                    // while no section was skipped by the null check
                                                                    // above.
                                                                    inputFifteenCount = sectionSpinner.getSelectedItemPosition()-1;

                                                                    // The grade and section are saved as a pair under
                                                                    // the elog_* keys. The section listener is only
                                                                    // installed when a real grade is chosen, so
                                                                    // gradeName2 and gradeId always hold that grade by
                                                                    // the time a section is picked.
                                                                    SharedPreferences.Editor editor = prefs.edit();
                                                                    editor.putString("elog_gradename", gradeName2);
                                                                    editor.putString("elog_sectionname", sectionName);
                                                                    editor.putInt("elog_gradeid",gradeId);
                                                                    editor.putInt("elog_sectionid",sectionId);

                                                                    editor.apply();
                                                                    editor.commit();


                                                                    // Emptied here because each grade branch below
                                                                    // starts with its own "Select Subject" placeholder
                                                                    // and id 0.
                                                                    subjectNames.clear();
                                                                    subjectIds.clear();

                                                                    // Subject names of the selected grade and their ids, in the same order
                                                                    if (gradeName2.equalsIgnoreCase("1") || gradeName2.equalsIgnoreCase("2")){
                                                                        // Each branch fills subjectNames and subjectIds as
                                                                        // parallel lists: the name at position p pairs with
                                                                        // the id at position p, so both must keep the same
                                                                        // length and order. In grades 1 and 2, "Tamil" sits
                                                                        // at position 7 and pairs with id 1. A subject keeps
                                                                        // the same id in every grade, whatever its position.
                                                                        subjectNames.add("Select Subject");
                                                                        subjectNames.add("English");
                                                                        subjectNames.add("Mathematics");
                                                                        subjectNames.add("Science");
                                                                        subjectNames.add("Global Perspectives");
                                                                        subjectNames.add("Information and Communication Technology");
                                                                        subjectNames.add("Hindi");
                                                                        subjectNames.add("Tamil");
                                                                        subjectNames.add("Dance");
                                                                        subjectNames.add("Music");
                                                                        subjectNames.add("Library");
                                                                        subjectNames.add("P.E");
                                                                        subjectNames.add("Art");
                                                                        subjectNames.add("GPS");
                                                                        subjectNames.add("Computing");
                                                                        subjectNames.add("Yoga");
                                                                        subjectNames.add("Clubs");
                                                                        subjectNames.add("Zumba");
                                                                        subjectIds.add(0);
                                                                        subjectIds.add(2);
                                                                        subjectIds.add(3);
                                                                        subjectIds.add(4);
                                                                        subjectIds.add(33);
                                                                        subjectIds.add(34);
                                                                        subjectIds.add(7);
                                                                        subjectIds.add(1);
                                                                        subjectIds.add(37);
                                                                        subjectIds.add(38);
                                                                        subjectIds.add(39);
                                                                        subjectIds.add(40);
                                                                        subjectIds.add(41);
                                                                        subjectIds.add(42);
                                                                        subjectIds.add(85);
                                                                        subjectIds.add(49);
                                                                        subjectIds.add(43);
                                                                        subjectIds.add(60);
                                                                    }
                                                                    else if(gradeName2.equalsIgnoreCase("3")||gradeName2.equalsIgnoreCase("4")||gradeName2.equalsIgnoreCase("5")){
                                                                        // Clubs comes before GPS here, unlike grades 1 and
                                                                        // 2. Their ids are therefore listed as 43 then 42 to
                                                                        // stay paired with the names.
                                                                        subjectNames.add("Select Subject");
                                                                        subjectNames.add("English");
                                                                        subjectNames.add("Mathematics");
                                                                        subjectNames.add("Science");
                                                                        subjectNames.add("Global Perspectives");
                                                                        subjectNames.add("Information and Communication Technology");
                                                                        subjectNames.add("Hindi");
                                                                        subjectNames.add("Tamil");
                                                                        subjectNames.add("French");
                                                                        subjectNames.add("Dance");
                                                                        subjectNames.add("Music");
                                                                        subjectNames.add("Library");
                                                                        subjectNames.add("P.E");
                                                                        subjectNames.add("Art");
                                                                        subjectNames.add("Clubs");
                                                                        subjectNames.add("GPS");
                                                                        subjectNames.add("Computing");
                                                                        subjectNames.add("Yoga");
                                                                        subjectIds.add(0);
                                                                        subjectIds.add(2);
                                                                        subjectIds.add(3);
                                                                        subjectIds.add(4);
                                                                        subjectIds.add(33);
                                                                        subjectIds.add(34);
                                                                        subjectIds.add(7);
                                                                        subjectIds.add(1);
                                                                        subjectIds.add(18);
                                                                        subjectIds.add(37);
                                                                        subjectIds.add(38);
                                                                        subjectIds.add(39);
                                                                        subjectIds.add(40);
                                                                        subjectIds.add(41);
                                                                        subjectIds.add(43);
                                                                        subjectIds.add(42);
                                                                        subjectIds.add(85);
                                                                        subjectIds.add(49);
                                                                    }
                                                                    else if(gradeName2.equalsIgnoreCase("6")||gradeName2.equalsIgnoreCase("7")||gradeName2.equalsIgnoreCase("8")){
                                                                        subjectNames.add("Select Subject");
                                                                        subjectNames.add("English");
                                                                        subjectNames.add("Mathematics");
                                                                        subjectNames.add("Physics");
                                                                        subjectNames.add("Chemistry");
                                                                        subjectNames.add("Biology");
                                                                        subjectNames.add("Global Perspectives");
                                                                        subjectNames.add("Information and Communication Technology");
                                                                        subjectNames.add("Hindi");
                                                                        subjectNames.add("Tamil");
                                                                        subjectNames.add("French");
                                                                        subjectNames.add("Dance");
                                                                        subjectNames.add("Music");
                                                                        subjectNames.add("Library");
                                                                        subjectNames.add("P.E");
                                                                        subjectNames.add("Art");
                                                                        subjectNames.add("Clubs");
                                                                        subjectNames.add("Computing");
                                                                        subjectNames.add("Yoga");
                                                                        subjectIds.add(0);
                                                                        subjectIds.add(2);
                                                                        subjectIds.add(3);
                                                                        subjectIds.add(10);
                                                                        subjectIds.add(8);
                                                                        subjectIds.add(9);
                                                                        subjectIds.add(33);
                                                                        subjectIds.add(34);
                                                                        subjectIds.add(7);
                                                                        subjectIds.add(1);
                                                                        subjectIds.add(18);
                                                                        subjectIds.add(37);
                                                                        subjectIds.add(38);
                                                                        subjectIds.add(39);
                                                                        subjectIds.add(40);
                                                                        subjectIds.add(41);
                                                                        subjectIds.add(43);
                                                                        subjectIds.add(85);
                                                                        subjectIds.add(49);
                                                                    }
                                                                    else if(gradeName2.equalsIgnoreCase("9")){
                                                                        subjectNames.add("Select Subject");
                                                                        subjectNames.add("English");
                                                                        subjectNames.add("Mathematics");
                                                                        subjectNames.add("Physics");
                                                                        subjectNames.add("Chemistry");
                                                                        subjectNames.add("Biology");
                                                                        subjectNames.add("Economics");
                                                                        subjectNames.add("Business Studies");
                                                                        subjectNames.add("Accounting");
                                                                        subjectNames.add("Information and Communication Technology");
                                                                        subjectNames.add("Computer Science");
                                                                        subjectNames.add("Art and Design");
                                                                        subjectNames.add("Global Perspectives");
                                                                        subjectNames.add("Environmental Management");
                                                                        subjectNames.add("Hindi");
                                                                        subjectNames.add("Tamil");
                                                                        subjectNames.add("French");
                                                                        subjectNames.add("P.E");
                                                                        subjectNames.add("Clubs");
                                                                        subjectNames.add("Design & Technology");
                                                                        subjectIds.add(0);
                                                                        subjectIds.add(2);
                                                                        subjectIds.add(3);
                                                                        subjectIds.add(10);
                                                                        subjectIds.add(8);
                                                                        subjectIds.add(9);
                                                                        subjectIds.add(13);
                                                                        subjectIds.add(15);
                                                                        subjectIds.add(46);
                                                                        subjectIds.add(34);
                                                                        subjectIds.add(11);
                                                                        subjectIds.add(47);
                                                                        subjectIds.add(33);
                                                                        subjectIds.add(35);
                                                                        subjectIds.add(7);
                                                                        subjectIds.add(1);
                                                                        subjectIds.add(18);
                                                                        subjectIds.add(40);
                                                                        subjectIds.add(43);
                                                                        subjectIds.add(83);
                                                                    }
                                                                    else if(gradeName2.equalsIgnoreCase("10")){
                                                                        // Grade 10 uses the grade 9 list without Design &
                                                                        // Technology, with the same ids for every shared
                                                                        // subject.
                                                                        subjectNames.add("Select Subject");
                                                                        subjectNames.add("English");
                                                                        subjectNames.add("Mathematics");
                                                                        subjectNames.add("Physics");
                                                                        subjectNames.add("Chemistry");
                                                                        subjectNames.add("Biology");
                                                                        subjectNames.add("Economics");
                                                                        subjectNames.add("Business Studies");
                                                                        subjectNames.add("Accounting");
                                                                        subjectNames.add("Information and Communication Technology");
                                                                        subjectNames.add("Computer Science");
                                                                        subjectNames.add("Art and Design");
                                                                        subjectNames.add("Global Perspectives");
                                                                        subjectNames.add("Environmental Management");
                                                                        subjectNames.add("Hindi");
                                                                        subjectNames.add("Tamil");
                                                                        subjectNames.add("French");
                                                                        subjectNames.add("P.E");
                                                                        subjectNames.add("Clubs");
                                                                        subjectIds.add(0);
                                                                        subjectIds.add(2);
                                                                        subjectIds.add(3);
                                                                        subjectIds.add(10);
                                                                        subjectIds.add(8);
                                                                        subjectIds.add(9);
                                                                        subjectIds.add(13);
                                                                        subjectIds.add(15);
                                                                        subjectIds.add(46);
                                                                        subjectIds.add(34);
                                                                        subjectIds.add(11);
                                                                        subjectIds.add(47);
                                                                        subjectIds.add(33);
                                                                        subjectIds.add(35);
                                                                        subjectIds.add(7);
                                                                        subjectIds.add(1);
                                                                        subjectIds.add(18);
                                                                        subjectIds.add(40);
                                                                        subjectIds.add(43);
                                                                    }
                                                                    else if(gradeName2.equalsIgnoreCase("11")){
                                                                        subjectNames.add("Select Subject");
                                                                        subjectNames.add("English");
                                                                        subjectNames.add("Mathematics");
                                                                        subjectNames.add("Physics");
                                                                        subjectNames.add("Chemistry");
                                                                        subjectNames.add("Biology");
                                                                        subjectNames.add("Economics");
                                                                        subjectNames.add("Accounting");
                                                                        subjectNames.add("Computer Science");
                                                                        subjectNames.add("Art and Design");
                                                                        subjectNames.add("Global Perspectives");
                                                                        subjectNames.add("Library");
                                                                        subjectNames.add("P.E");
                                                                        subjectNames.add("Business Studies");
                                                                        // "IT" has id 32, separate from "Information and
                                                                        // Communication Technology", which is 34 in the
                                                                        // other grades. The two are distinct subjects to the
                                                                        // server and must not be merged.
                                                                        subjectNames.add("IT");
                                                                        subjectNames.add("Psychology");
                                                                        subjectNames.add("Environmental Management");
                                                                        subjectIds.add(0);
                                                                        subjectIds.add(2);
                                                                        subjectIds.add(3);
                                                                        subjectIds.add(10);
                                                                        subjectIds.add(8);
                                                                        subjectIds.add(9);
                                                                        subjectIds.add(13);
                                                                        subjectIds.add(46);
                                                                        subjectIds.add(11);
                                                                        subjectIds.add(47);
                                                                        subjectIds.add(33);
                                                                        subjectIds.add(39);
                                                                        subjectIds.add(40);
                                                                        subjectIds.add(15);
                                                                        subjectIds.add(32);
                                                                        subjectIds.add(84);
                                                                        subjectIds.add(35);
                                                                    }
                                                                    else if(gradeName2.equalsIgnoreCase("12")){
                                                                        // Grade 12 uses the grade 11 list without Psychology
                                                                        // and Environmental Management, with the same ids
                                                                        // for every shared subject.
                                                                        subjectNames.add("Select Subject");
                                                                        subjectNames.add("English");
                                                                        subjectNames.add("Mathematics");
                                                                        subjectNames.add("Physics");
                                                                        subjectNames.add("Chemistry");
                                                                        subjectNames.add("Biology");
                                                                        subjectNames.add("Economics");
                                                                        subjectNames.add("Accounting");
                                                                        subjectNames.add("Computer Science");
                                                                        subjectNames.add("Art and Design");
                                                                        subjectNames.add("Global Perspectives");
                                                                        subjectNames.add("Library");
                                                                        subjectNames.add("P.E");
                                                                        subjectNames.add("Business Studies");
                                                                        subjectNames.add("IT");
                                                                        subjectIds.add(0);
                                                                        subjectIds.add(2);
                                                                        subjectIds.add(3);
                                                                        subjectIds.add(10);
                                                                        subjectIds.add(8);
                                                                        subjectIds.add(9);
                                                                        subjectIds.add(13);
                                                                        subjectIds.add(46);
                                                                        subjectIds.add(11);
                                                                        subjectIds.add(47);
                                                                        subjectIds.add(33);
                                                                        subjectIds.add(39);
                                                                        subjectIds.add(40);
                                                                        subjectIds.add(15);
                                                                        subjectIds.add(32);

                                                                    }

                                                                    // A grade name outside "1" to "12" matches no
                                                                    // branch, so the subject lists reach this point
                                                                    // empty, without even the placeholder. A new
                                                                    // DatabaseHelper is built on every real section
                                                                    // choice. The database is opened before the table is
                                                                    // created and before showSubjects() runs, and all
                                                                    // three run only after the subject lists are filled.
                                                                    dbHelper = new DatabaseHelper(getActivity());
                                                                    openDatabase();
                                                                    createAddElogTable();
                                                                    showSubjects();

                                                                }else {
                                                                    subjectNames.add("Select Subject");
                                                                    subjectIds.add(0, 0);

                                                                    ArrayAdapter<String> subjectAdapter = new ArrayAdapter<String>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
                                                                    subjectSpinner1.setAdapter(subjectAdapter);


                                                                }
                                                            }

                                                            @Override
                                                            public void onNothingSelected(AdapterView<?> adapterView) {

                                                            }
                                                        });
                                                    }

                                                }
                                            }else {
                                                sectionNames.add(0,"Select Section");
                                                sectionIds.add(0, 0);
                                                sectionAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_textview_viewhomework_admin, sectionNames);


                                                sectionSpinner.setAdapter(sectionAdapter);
                                                // Choosing the grade placeholder disables the
                                                // section spinner; only a real grade choice enables
                                                // it again.
                                                sectionSpinner.setEnabled(false);
                                                subjectNames.add("Select Subject");
                                                subjectIds.add(0, 0);

                                                ArrayAdapter<String> subjectAdapter = new ArrayAdapter<String>(t(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
                                                subjectSpinner1.setAdapter(subjectAdapter);


                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });
                                }
                            }
                        }

                    }else {
                        // getActivity() is null when the fragment is not attached to an activity,
                        // and a toast needs a context, so nothing is shown then. The same guard
                        // comes before every toast below.
                        if (getActivity() == null)
                            return;

                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();

                    }
                } else if(response.b() == 400 || response.b() == 401 || response.b() == 204){

                    // For codes 400, 401 and 204 the error body is read as JSON and its "status"
                    // string is shown. If the body is not JSON or has no "status", org.json throws
                    // and the generic server-error toast is shown instead.
                    try {
                        if (getActivity() != null) {
                            JSONObject jObjError = new JSONObject(response.d().M());
                            Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        }

                    }catch (Exception e1){
                        if (getActivity() == null)
                            return;

                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                }else {
                    // Any other code shows the server-error toast only when response.a() is null;
                    // otherwise nothing is shown.
                    if (response.a() != null || getActivity() == null)
                        return;

                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();

                }
            }


            @Override
            public void a(b_2<ApiResponse> call, Throwable t) {
                // A failure while connected is reported as a server error, and the call is
                // cancelled first. Without a connection the disconnected message is shown instead.
                if(ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity() == null)
                        return;

                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else { // No internet connection
                    if (getActivity() == null)
                        return;

                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();

                }
            }
        });
    }
}
