/*
 * Shows which students of one section watched one topic. onCreate binds the views, reads ids and
 * display names from the "MyPrefs" shared preferences and calls loadStudentList. The asynchronous
 * callback fills the header and appends one table row per student with name, watch status, start
 * time and end time. Every field the callback writes to must be set in onCreate before the request
 * is made. Back navigation reopens NavigationActivity with an extra that asks for the content
 * report screen.
 */
package org.galvivio.velammaldigital.content;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

public class ContentReportStudentlistActivity extends AppCompatActivity
{
	// Views
	Toolbar toolbar;
	CardView cardView;
	TextView gradeSectionText, schoolText, subjectText, chapterText, conceptText, topicText, totalStudentsText, totalVideoStudentsText;
	TableLayout studentTable;
	ProgressBar progressBar;
	SharedPreferences prefs;
	View rowView;

	// Variables
	public final String PREFS_NAME = "MyPrefs";
	/**
	 * studentIndex serves as the row loop counter, and studentCount and watchStatus hold the
	 * values for the row being built.
	 */
	int userId, role, topicId, sectionId, studentIndex, studentCount, watchStatus, gradeId;
	String gradeName, sectionName, conceptName, chapterName, topicName, studentName, startTime, endTime, schoolName, subjectName, reportSchoolName;
	/**
	 * Collects the watch status of every row added so far, so the watched total can be recounted
	 * after each row.
	 */
	ArrayList<Integer> watchStatuses = new ArrayList<Integer>();


	/**
	 * Sends the user id, role, topic id and section id, and builds the whole table inside the
	 * Retrofit callback on the main thread.
	 */
	private void loadStudentList(int user_id, int role, int topic_id, int section_id)
	{
		ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
		Call<ApiResponse> call = apiService.contentstudentlist(user_id, role, topic_id, section_id);
		call.enqueue(new Callback<ApiResponse>()
		{
			@Override
			public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
			{
				if (response.isSuccessful())
				{
					ApiResponse apiResponse = response.body();
					if (apiResponse == null)
						return;
					// Only status 200 reveals the card and table; until then only the progress bar
					// shows.
					if (apiResponse.getStatusCode() == 200)
					{
						progressBar.setVisibility(View.INVISIBLE);
						cardView.setVisibility(View.VISIBLE);
						gradeSectionText.setText(gradeName + " " + sectionName);
						// Role 2 shows the user's own school from "schoolname". Any other role
						// shows "contentreport_schoolname", the school picked for the report.
						if (ContentReportStudentlistActivity.this.role == 2)
							schoolText.setText(schoolName);
						else
							schoolText.setText(reportSchoolName);
						subjectText.setText(subjectName);
						chapterText.setText(chapterName);
						conceptText.setText(conceptName);
						topicText.setText(topicName);
						studentTable.setVisibility(View.VISIBLE);

						// Student Names
						for (studentIndex = 0; studentIndex < apiResponse.getContentStudentList().size(); studentIndex++)
						{
							// Set on every pass to the full list size, so the total is the same
							// each time. With an empty list the loop never runs, and the total
							// keeps its layout text.
							studentCount = apiResponse.getContentStudentList().size();
							totalStudentsText.setText("" + studentCount);

							// Inflated with no parent and not attached, so studentTable.addView
							// below is the only place the row joins the table.
							rowView = getLayoutInflater().inflate(R.layout.list_contentreport_studentrowitems, null, false);
							TextView name = (TextView) rowView.findViewById(R.id.txt_student_name);
							TextView watchStatus_txt = (TextView) rowView.findViewById(R.id.txt_status);
							TextView startTimetxt = (TextView) rowView.findViewById(R.id.txt_start_time);
							TextView endTimetxt = (TextView) rowView.findViewById(R.id.txt_end_time);

							// Put values from server to variables
							studentName = apiResponse.getContentStudentList().get(studentIndex).getStudentName();
							watchStatus = apiResponse.getContentStudentList().get(studentIndex).getVideoStatus();
							startTime = apiResponse.getContentStudentList().get(studentIndex).getStartTime();
							endTime = apiResponse.getContentStudentList().get(studentIndex).getEndTime();

							// After each add, the watched count is recounted over the whole list.
							// For statuses 0, 1, 1, the text reads 0, then 1, then 2, and ends at
							// 2.
							watchStatuses.add(watchStatus);
							HashSet<Integer> hs = new HashSet<Integer>(watchStatuses);
							// Debug output only: it prints each distinct status with its count to
							// standard output and does not affect the UI.
							for (Integer i : hs)
								System.out.println(i + ": " + Collections.frequency(watchStatuses, i));
							System.out.println("Not watched: "+Collections.frequency(watchStatuses, 0));
							System.out.println("Watched: "+Collections.frequency(watchStatuses, 1));
							totalVideoStudentsText.setText(""+Collections.frequency(watchStatuses, 1));

							// Set values in row list
							name.setText(studentName);
							// The raw numeric status is shown as is, for example "1" or "0", with
							// no label mapping.
							watchStatus_txt.setText(""+watchStatus);
							startTimetxt.setText(startTime);
							endTimetxt.setText(endTime);

							studentTable.addView(rowView);
						}
					}
					// A separate check rather than an else, so a 400 body shows the server's
					// status message as a toast.
					if (response.body().getStatusCode() == 400)
					{
						progressBar.setVisibility(View.INVISIBLE);
						if (getApplicationContext() == null)
							return;
						Toast.makeText(ContentReportStudentlistActivity.this, response.body().getStatus(), Toast.LENGTH_SHORT).show();
					}
				} else
				{
					progressBar.setVisibility(View.INVISIBLE);
					// For a non-2xx response, a toast appears only when the body is null. The
					// progress bar is hidden either way.
					if (response.body() == null)
					{
						if (getApplicationContext() == null)
							return;
						Toast.makeText(ContentReportStudentlistActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(Call<ApiResponse> call, Throwable t)
			{
				progressBar.setVisibility(View.INVISIBLE);
				// A connected device means the server call failed, so the toast says server error;
				// otherwise it says the internet is disconnected.
				if (ConnectivityReceiver.isConnected())
				{
					call.cancel();
					if (getApplicationContext() == null)
						return;
					Toast.makeText(ContentReportStudentlistActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
				} else
				{
					if (getApplicationContext() == null)
						return;
					Toast.makeText(ContentReportStudentlistActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * super is not called, so the default finish does not run. A new NavigationActivity is
	 * started, and its extra selects the content report view.
	 */
	@Override
	public void onBackPressed()
	{
		Intent back = new Intent(ContentReportStudentlistActivity.this, NavigationActivity.class);
		back.putExtra("contentreportfragment", "back_to_contentreportfragment");
		startActivity(back);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contentreport_student_listview);
		toolbar = (Toolbar) findViewById(R.id.toolbar_content_report);
		studentTable = (TableLayout) findViewById(R.id.student_list_table);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		cardView = (CardView) findViewById(R.id.studentlist_card_view);
		gradeSectionText = (TextView) findViewById(R.id.txt_grade_section);
		schoolText = (TextView) findViewById(R.id.txt_school);
		subjectText = (TextView) findViewById(R.id.txt_subject);
		chapterText = (TextView) findViewById(R.id.txt_chapter);
		conceptText = (TextView) findViewById(R.id.txt_concept);
		topicText = (TextView) findViewById(R.id.txt_topic);
		totalStudentsText = (TextView) findViewById(R.id.txt_total_students);
		totalVideoStudentsText = (TextView) findViewById(R.id.txt_total_students_video);

		// Toolbar
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		getSupportActionBar().setTitle(R.string.content_report);

		// Retrieve values from sharedpreference
		prefs = this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		userId = prefs.getInt("userid", 0);
		role = prefs.getInt("role", 0);
		gradeName = prefs.getString("gradename", "");
		gradeId = prefs.getInt("gradeid", 0);
		sectionName = prefs.getString("contentreport_sectionname", "");
		sectionId = prefs.getInt("contentreport_sectionid", 0);
		reportSchoolName = prefs.getString("contentreport_schoolname", "");
		subjectName = prefs.getString("contentreport_subjectname", "");
		chapterName = prefs.getString("contentreport_chaptername", "");
		conceptName = prefs.getString("contentreport_conceptname", "");
		topicName = prefs.getString("contentreport_topicname", "");
		topicId = prefs.getInt("contentreport_topicid", 0);
		schoolName = prefs.getString("schoolname", "");

		// The request starts only after every view and preference field above is set, because the
		// callback reads them.
		loadStudentList(userId, role, topicId, sectionId);
	}

}
