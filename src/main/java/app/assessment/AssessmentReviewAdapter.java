/*
 * Binds a two-level list of subjects and their quizzes. Each group row shows a title and a
 * Base64-decoded image. Each child row shows a quiz's status and an action button, chosen by
 * comparing the quiz's start and end dates with the server time and by checking the user's role
 * against a stored role list. Child rows are found by looking up the group title at a position in
 * childrenMap, so groupNames, groupImages and the map keys must line up. Pressing a row's button
 * commits the quiz's settings to shared preferences and then starts the quiz activity for its
 * assessment type. Views, role, allowed and the timing values are single adapter fields that are
 * overwritten on each bind or click.
 */
package app.assessment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.athena.AssessmentQuizSqliteActivity;
import org.galvivio.velammaldigital.athenaplus.AssessmentQuizSqliteActivityAP;

import app.model.QuizDetail;

public class AssessmentReviewAdapter extends BaseExpandableListAdapter {
    /**
     * Views of whichever child row was bound last. Each getChildView call reassigns them before
     * use, so they carry no state from one row to the next.
     */
    TextView titleView,statusView;
    TextView resultsView;
    Button actionButton;
    Fragment fragment = null;
    private Context context;
    /**
     * Quiz end time in epoch seconds. It is set in the button's click handler and stored under
     * quizendremseconds.
     */
    long endSeconds;
    /**
     * Group titles by position. Each title is also the key into childrenMap and the suffix of the
     * allowedroles preference key read when a child binds.
     */
    private ArrayList<String> groupNames; // header titles

    /**
     * Read from MyPrefs on each child bind. The click handler reads this field at click time, so
     * it sees the role from the latest bind.
     */
    int role;
    boolean allowed;
    // child data keyed by header title
    private HashMap<String, ArrayList<QuizDetail>> childrenMap;
    SharedPreferences prefs;
    /**
     * Seconds stored as remtimelimit: the smaller of the time limit and the seconds left before
     * the quiz ends. It is computed only for roles 1 and 18 while the end has not passed; in other
     * cases the field is left as it was.
     */
    int remainingSeconds;
    /**
     * Bitmap decoded for the group row bound last; it is only passed on to that row's ImageView.
     */
    Bitmap groupImage;
    private ArrayList<String> groupImages; // Base64-encoded header images
    /**
     * End time in seconds minus the minute-truncated server time in seconds.
     */
    long secondsUntilEnd;
    /**
     * One server clock value shared by every row this adapter binds, so the statuses do not move
     * forward while the adapter lives.
     */
    String serverTime;

    /**
     * Keeps the given lists and map by reference, so changes the caller makes to them later show
     * up on the next bind.
     */
    public AssessmentReviewAdapter(Context context, ArrayList<String> groupImages,
                                   ArrayList<String> groupNames,
                                   HashMap<String, ArrayList<QuizDetail>> childrenMap,String serverTime) {
        this.context = context;
        this.groupImages = groupImages;
        this.groupNames = groupNames;
        this.childrenMap = childrenMap;
        this.serverTime=serverTime;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {


        // Finds the child list by the group's title, then indexes into it. A title with no map
        // entry throws a NullPointerException here instead of returning null.
        return this.childrenMap.get(this.groupNames.get(groupPosition))
                .get(childPosition);    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Binds a quiz row in three steps: the title with a suffix for its type, then the status
        // branch decided by dates, role and attempts, then the click handler.
        final QuizDetail quizDetail = (QuizDetail) getChild(groupPosition, childPosition);


        // A recycled row keeps its earlier texts and visibilities until a branch below overwrites
        // them.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout root's own layout params are not applied.
            convertView = layoutInflater.inflate(R.layout.assessment_list_item, null);
        }

        titleView = convertView.findViewById(R.id.expandedListItem);
        statusView=convertView.findViewById(R.id.assignment_status);
        resultsView=convertView.findViewById(R.id.assignment_status_results);
        actionButton=convertView.findViewById(R.id.assignment_status_results_btn);
        final String startDate = quizDetail.getStartDate();
        final String endDate = quizDetail.getEndDate();
        final String quizTitle = quizDetail.getQuizName();
        final int  quizId = quizDetail.getQuizId();
        final int  userAttempt = quizDetail.getUserAttempt();
        final int  attemptCount = quizDetail.getAttemptCount();
        final int  totalQuestion = quizDetail.getTotalQuestion();
        final int  timeLimit = quizDetail.getTimeLimit();
        final int  assQuizType = quizDetail.getAssessmentType();
        final String  description = quizDetail.getDescription();
        final int  screenShotStatus = quizDetail.getScreenShotStatus();



        // Types 1 and 2 get a label suffix and are the only types the button can launch. Any other
        // type shows the plain name.
        if (assQuizType == 1) {

            titleView.setText(quizDetail.getQuizName() + " (Athena)");
        } else if (assQuizType == 2) {
            titleView.setText(quizDetail.getQuizName() + " (Athena Plus)");
        } else {
            titleView.setText(quizDetail.getQuizName());
        }

        titleView.setTextColor(ContextCompat.getColor(context, R.color.blue));




          // Read again on every bind; the click handler's editor also comes from this field.
          prefs = context.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);

      role =prefs.getInt("role", 0);

        Gson gson = new Gson();
        Type listType = new TypeToken<List<Integer>>() {
        }.getType();
        // "allowedroles" and the row's subject name must hold a JSON integer list before any row
        // binds; the subjects fragment writes it. With the key absent, fromJson of an empty string
        // gives null, and this line is outside the try block below.
        List<Integer> list = gson.fromJson(prefs.getString("allowedroles" + groupNames.get(groupPosition), ""), listType);

        // Decides which status rules apply. Listed roles get an action button before the start and
        // after the end as well. Unlisted roles get a button only inside the window, and only
        // within their attempt count.
        allowed = list.contains(role);

        Log.d("quiz_start_dt", startDate);
        Log.d("quiz_end_dt", endDate);

        // Any exception from here on, including a date that does not match the pattern, ends this
        // bind early. The row is then shown with no status, results or action button, and no click
        // listener.
        try {
            // Quiz dates use a 12-hour clock with an AM/PM marker and are parsed in the device's
            // default locale and time zone. The comparisons below are between instants, so a quiz
            // date is taken as device local time.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
            final Date startquiz = sdf.parse(startDate);
            final Date endquiz = sdf.parse(endDate);
            System.out.println("startquiz " + startquiz);
            System.out.println("endquiz " + endquiz);
            System.out.println("Server time:" + serverTime);
            // the server time is an ISO timestamp in GMT
            SimpleDateFormat inFromUser2=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            inFromUser2.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date serverTimeDat=inFromUser2.parse(serverTime);

            System.out.println("Server time:" + serverTimeDat);
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
            // Formatting the server time into the quiz pattern and parsing it back drops seconds
            // and milliseconds, in the device's zone. Example: a local server time of 10:05:42.300
            // becomes "10:05 AM", so currentquiz is 10:05:00.
            String output = format.format(serverTimeDat);

            Log.v("output date ", output);
            Date currentquiz = new Date();
            SimpleDateFormat sdc = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
            // If this parse fails, currentquiz keeps the device's current time from above.
            try {
                currentquiz = sdc.parse(output);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }




            final long currentquizMilliseconds = currentquiz.getTime();
            System.out.println("currentquizMilliseconds " + currentquizMilliseconds);
            // Epoch seconds of the truncated server time. The click handler subtracts this value
            // from the end time.
            final long currentquizseconds = TimeUnit.MILLISECONDS.toSeconds(currentquizMilliseconds);
            System.out.println("currentquizseconds " + currentquizseconds);


            // Branches on where the exact server time falls. Start through end inclusive is open,
            // past the end is closed, and before the start is scheduled; equal instants hit this
            // first branch because it is tested first. Example: start 09:00 and end 11:00 with
            // server 11:00:00.000 is open, while 11:00:30 is closed.
            if (serverTimeDat.compareTo(startquiz) >= 0 && serverTimeDat.compareTo(endquiz) <= 0) {
                if (allowed) {
                    // For listed roles the attempt count only gates showing anything. Any count of
                    // zero or more behaves the same, and both cases offer the button.
                    if (attemptCount >= 0) {
                        if (userAttempt == 0) {
                            statusView.setText("Available");
                            statusView.setTextColor(ContextCompat.getColor(context, R.color.black));
                            resultsView.setVisibility(View.GONE);
                            actionButton.setVisibility(View.VISIBLE);
                            actionButton.setText("Attempt Now");
                        } else {
                            statusView.setText("Attempted");
                            statusView.setTextColor(ContextCompat.getColor(context, R.color.black));
                            resultsView.setVisibility(View.VISIBLE);
                            resultsView.setText("Attempts :  "+ String.valueOf(userAttempt));
                            actionButton.setVisibility(View.VISIBLE);
                            actionButton.setText("Reattempt Now");
                        }
                    }
                } else {

                    // Unlisted roles with a positive count are held to it. Example with
                    // attemptCount 3: userAttempt 0 shows Available; 2 shows Attempted with
                    // Reattempt Now; 3 or more shows Finished in red with no button.
                    if (attemptCount > 0) {
                        if (userAttempt == 0) {
                            statusView.setText("Available");
                            statusView.setTextColor(ContextCompat.getColor(context, R.color.black));
                            resultsView.setVisibility(View.GONE);
                            actionButton.setVisibility(View.VISIBLE);
                            actionButton.setText("Attempt Now");
                        } else if (userAttempt == attemptCount) {

                            statusView.setText("Finished");

                            statusView.setTextColor(ContextCompat.getColor(context, R.color.red));
                            resultsView.setVisibility(View.VISIBLE);
                            resultsView.setText("Attempts :  "+ String.valueOf(userAttempt));
                            actionButton.setVisibility(View.GONE);

                        } else if(userAttempt>attemptCount)
                        {
                            statusView.setText("Finished");

                            statusView.setTextColor(ContextCompat.getColor(context, R.color.red));
                            resultsView.setVisibility(View.VISIBLE);
                            resultsView.setText("Attempts :  "+ String.valueOf(userAttempt));
                            actionButton.setVisibility(View.GONE);

                        }

                        else {
                            statusView.setText("Attempted");
                            statusView.setTextColor(ContextCompat.getColor(context, R.color.black));
                            resultsView.setVisibility(View.VISIBLE);
                            resultsView.setText("Attempts :  "+ String.valueOf(userAttempt));
                            actionButton.setVisibility(View.VISIBLE);
                            actionButton.setText("Reattempt Now");
                        }
                    } else if (attemptCount == 0) {
                        if (userAttempt == 0) {
                            statusView.setText("Available");
                            statusView.setTextColor(ContextCompat.getColor(context, R.color.black));
                            resultsView.setVisibility(View.GONE);
                            actionButton.setVisibility(View.VISIBLE);
                            actionButton.setText("Attempt Now");
                        } else {
                            statusView.setText("Attempted");
                            statusView.setTextColor(ContextCompat.getColor(context, R.color.black));
                            resultsView.setVisibility(View.VISIBLE);
                            resultsView.setText("Attempts :  "+ String.valueOf(userAttempt));
                            actionButton.setVisibility(View.VISIBLE);
                            actionButton.setText("Reattempt Now");
                        }
                    }

                }
            } else if (serverTimeDat.compareTo(startquiz) >= 0 && serverTimeDat.compareTo(endquiz) >= 0) {
                if (allowed) {
                 if (userAttempt == 0) {
                        statusView.setText("Closed");
                        statusView.setTextColor(ContextCompat.getColor(context, R.color.red));
                        resultsView.setVisibility(View.GONE);
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText("Attempt Now");
                } else {
                        statusView.setText("Closed");
                        statusView.setTextColor(ContextCompat.getColor(context, R.color.red));
                        resultsView.setVisibility(View.VISIBLE);
                        resultsView.setText("Attempts :  "+ String.valueOf(userAttempt));
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText("Reattempt Now");
                }
                } else {
                    statusView.setText("Closed");
                    statusView.setTextColor(ContextCompat.getColor(context, R.color.red));
                    resultsView.setVisibility(View.VISIBLE);
                    resultsView.setText("Attempts :  "+ String.valueOf(userAttempt));
                    actionButton.setVisibility(View.GONE);
                }


            } else if (serverTimeDat.compareTo(startquiz) <= 0 && serverTimeDat.compareTo(endquiz) <= 0) {

                if (allowed) {
                    if (userAttempt == 0) {
                        statusView.setText("Available");
                        statusView.setTextColor(ContextCompat.getColor(context, R.color.black));
                        resultsView.setVisibility(View.GONE);
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText("Attempt Now");
                    } else {
                        statusView.setText("Attempted");
                        statusView.setTextColor(ContextCompat.getColor(context, R.color.black));
                        resultsView.setVisibility(View.VISIBLE);
                        resultsView.setText("Attempts :  "+ String.valueOf(userAttempt));
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText("Reattempt Now");
                    }
                } else {
                    statusView.setText("Scheduled");
                    statusView.setTextColor(ContextCompat.getColor(context, R.color.black));
                    resultsView.setVisibility(View.VISIBLE);
                    resultsView.setText(startDate);
                    actionButton.setVisibility(View.GONE);
                }

            }
            // The handler is replaced on every bind, so a recycled button launches the quiz of the
            // row it now shows. It captures this bind's final locals, such as ids, limits and
            // parsed dates, but reads role, prefs, endSeconds and remainingSeconds as adapter
            // fields at click time.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {



                    // endDate was already parsed with this same pattern during the bind, so this
                    // gives the same instant as endquiz.
                    Date eendquiz = new Date();
                    SimpleDateFormat esdc = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                    try {
                        eendquiz = esdc.parse(endDate);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }


                    long eendquizMilliseconds = eendquiz.getTime();
                    System.out.println("eendquizMilliseconds " + eendquizMilliseconds);
                     // Set for every role and stored below as quizendremseconds.
                     endSeconds = TimeUnit.MILLISECONDS.toSeconds(eendquizMilliseconds);
                    System.out.println("endquizseconds " + endSeconds);



                    if (role == 1 || role== 18) {


                        // The check uses the exact server time, but the subtraction below uses the
                        // minute-truncated one.
                        if (serverTimeDat.compareTo(endquiz) <= 0) {

                            System.out.println("CURRENTTIMELESS");
                             secondsUntilEnd = endSeconds - currentquizseconds;
                            System.out.println("CURRENT DATE AND TIME" + serverTimeDat);
                            System.out.println("QUIZ END DATE AND TIME" + endquiz);
                            System.out.println("REMIANING TIME" + secondsUntilEnd);
                            // Takes the smaller of the seconds left and timeLimit, comparing
                            // timeLimit as seconds. Example: end 10:30 and server 10:05:42 give
                            // 1500 seconds left; a timeLimit of 1200 yields 1200, and 1800 yields
                            // 1500.
                            if (secondsUntilEnd > timeLimit) {
                                System.out.println("REMIANING TIME is greater" + secondsUntilEnd);
                                remainingSeconds = timeLimit;
                            } else {
                                System.out.println("REMIANING TIME is less" + secondsUntilEnd);
                                remainingSeconds = (int) secondsUntilEnd;
                            }
                            System.out.println("**************************" + endSeconds);
                            System.out.println("**************************" + remainingSeconds);
                            System.out.println("**************************" + timeLimit);
                        } else {
                            System.out.println("CURRENTTIMEMORE");
                        }
                    }
                    int quizAttemptResult=0;


                    // Stores the next attempt number, so a row showing 2 attempts stores 3.
                    quizAttemptResult = userAttempt + 1;

                    // commit writes synchronously, so all these values are saved before the
                    // activity below is started.
                    SharedPreferences.Editor editor =prefs.edit();
                    editor.putInt("quizid",quizId);
                    editor.putString("quiz_name",quizTitle );
                    editor.putInt("user_attempt", quizAttemptResult);
                    editor.putInt("totalquestion",totalQuestion);
                    editor.putInt("timelimit",timeLimit);
                    editor.putInt("remtimelimit",remainingSeconds);
                    editor.putString("general_instructions",description);
                    editor.putInt("screenshot_status",screenShotStatus);
                    editor.putLong("quizendremseconds",endSeconds);
                    editor.putInt("exam_ldm",0);
                    editor.commit();
                    System.out.println(groupPosition + " " + childPosition);
                    System.out.println(groupPosition + " " + childPosition+quizId);
                    System.out.println(groupPosition + " " + childPosition+quizTitle);
                    System.out.println(groupPosition + " " + childPosition+totalQuestion);
                    System.out.println(groupPosition + " " + childPosition+timeLimit);
                    System.out.println(groupPosition + " " + childPosition+description);
                    System.out.println(groupPosition + " " + childPosition+screenShotStatus);
                  System.out.println(groupPosition + " " + childPosition+remainingSeconds);
                    System.out.println(groupPosition + " " + childPosition+endSeconds);
                    System.out.println(groupPosition + " " + childPosition+startquiz);
                    System.out.println(groupPosition + " " + childPosition+endquiz);
                    Intent i = null;

                    // Only types 1 and 2 start an activity. Any other type returns here after the
                    // preferences have already been written.
                    if (assQuizType == 1) {
                        i = new Intent(context.getApplicationContext(),
                                AssessmentQuizSqliteActivity.class);
                    } else if (assQuizType == 2) {
                        i = new Intent(context.getApplicationContext(),
                                AssessmentQuizSqliteActivityAP.class);
                    } else {
                        return;
                    }
                    // The application context is not an activity, so starting from it needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(i);
                }

            });
        } catch (Exception e) {
            Log.e("AssessmentReviewAdapter", "quiz row bind failed", e);
            statusView.setText("");
            resultsView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            // Clearing the listener stops a recycled button from launching the quiz of a row bound
            // earlier.
            actionButton.setOnClickListener(null);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group title must map to a list, even an empty one; a missing entry throws here.
        return this.childrenMap.get(this.groupNames.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groupNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groupNames.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        // groupImages is read at the same position as the title, so both lists need the same
        // length and order.
        String encodeImages=groupImages.get(groupPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_group, null);
        }
        TextView listTitleTextView = convertView.findViewById(R.id.listTitle);
        ImageView listImageView =  convertView.findViewById(R.id.listImage);
        // Base64.decode throws IllegalArgumentException on malformed input, and this method does
        // not catch it. decodeByteArray returns null for bytes that are not an image, and setting
        // a null bitmap clears the view.
        byte[] decodedString = Base64.decode(encodeImages,
                Base64.DEFAULT);

        groupImage = BitmapFactory.decodeByteArray(decodedString,0,decodedString.length);
        listImageView.setImageBitmap(groupImage);
        listTitleTextView.setText(headerTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
