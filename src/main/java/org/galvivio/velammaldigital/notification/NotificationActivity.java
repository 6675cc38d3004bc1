/*
 * Shows the signed-in user's notifications in a paged list that grows as the user scrolls.
 * onCreate reads stored credentials and ids from the "MyPrefs" preferences, wires a
 * NotificationAdapter and an EndlessScrollListener to the RecyclerView, and after a one-second
 * delay requests page 1 through loadFirstPage. Later pages come from loadMoreItems, which advances
 * currentPage and calls loadNextPage. Both loaders append the page to the adapter and add or drop
 * its loading footer. currentPage, totalPages, loadingNextPage and reachedLastPage are the paging
 * state shared by the scroll listener and both callbacks, and resetNextPageLoad rolls a failed
 * page back so it can be retried.
 */
package org.galvivio.velammaldigital.notification;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.analytics.DetailsSubmitter;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.Notification2;
import app.model.ReportResponse;

import app.pagination.EndlessScrollListener;

public class NotificationActivity extends AppCompatActivity {
	/**
	 * totalPages stays 0 until page 1 arrives, so a loadMoreItems call before then takes the else
	 * branch and marks the last page as reached.
	 */
	int userId, userRole, syllabusId, schoolId, totalCount, totalPages, currentYear, role;
	String email, md5Password, token;
	Toolbar toolbar;
	SharedPreferences prefs;
	/**
	 * Scratch buffer for one page: each loader clears it, fills it from the response and hands it
	 * to the adapter, which appends the items one by one to its own list.
	 */
	ArrayList<Notification2> notifications = null;
	private NotificationAdapter notificationAdapter;
	private ProgressBar progressBar;
	/**
	 * loadingNextPage is true while a next-page request is pending; reachedLastPage is what
	 * isLastPage reports to the scroll listener once no pages remain.
	 */
	private boolean loadingNextPage = false, reachedLastPage = false;
	/**
	 * The last page requested, counting from 1; loadMoreItems raises it before a request and
	 * resetNextPageLoad lowers it again on failure.
	 */
	private int currentPage = 1;
	RecyclerView notificationRecyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_recyclerview_activity);
		toolbar = findViewById(R.id.toolbar_notification);
		notificationRecyclerView = findViewById(R.id.viewnotification_recycler_view);
		progressBar = findViewById(R.id.progress);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));

		getSupportActionBar().setTitle(R.string.notifications);
		// Every value below comes from this one file; a missing key yields 0 or an empty string,
		// which is then sent to the server unchanged.
		prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

		notifications = new ArrayList<>();
		userId = prefs.getInt("userid", 0);
		email = prefs.getString("email", "");
		md5Password = prefs.getString("md5_password", "");
		userRole = prefs.getInt("role", 0);
		syllabusId = prefs.getInt("syllabusid", 0);
		schoolId = prefs.getInt("schoolid", 0);
		currentYear = prefs.getInt("currentyear", 0);
		token = prefs.getString("token", "");
		role = prefs.getInt("role", 0);
		// Passes the stored credentials and this screen's fixed labels to DetailsSubmitter once
		// per onCreate, before any list request is made.
		DetailsSubmitter.submitDetails(email, md5Password, userId, role, "VDA", "Notifications", token, "mobile");
		final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		notificationAdapter = new NotificationAdapter(NotificationActivity.this);
		notificationRecyclerView.setLayoutManager(layoutManager);
		notificationRecyclerView.setAdapter(notificationAdapter);
		notificationRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
			@Override
			public boolean isLoading() {
				return loadingNextPage;
			}

			@Override
			public boolean isLastPage() {
				return reachedLastPage;
			}

			@Override
			protected void loadMoreItems() {

				System.out.println("LOAD" + currentPage + " " + totalPages);

				// Advances only while pages remain: with totalPages 3 and currentPage 2,
				// currentPage becomes 3 and page 3 is fetched after one second; at currentPage 3
				// the else branch ends paging instead.
				if (currentPage < totalPages) {
					currentPage += 1;
					// isLoading reports true from here until a response or resetNextPageLoad
					// clears the flag, covering the one-second wait as well.
					loadingNextPage = true;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							// Reads the fields when the Runnable runs, so the page sent is the one
							// just incremented above.
							loadNextPage(email, md5Password, userId, currentYear, currentPage, 10);

						}
					}, 1000);
				} else {
					reachedLastPage = true;
					loadingNextPage = false;
				}
			}
		});
		// pages hold 10 notifications each
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				// currentPage is still 1 here, and the page size of 10 must match the divisor used
				// in loadFirstPage to count pages.
				loadFirstPage(email, md5Password, userId, currentYear, currentPage, 10);
			}
		}, 1000);
	}

	/**
	 * Fetches page 1 into the empty adapter. The currentPage parameter is only what gets sent; the
	 * totalPages checks below use the field, which is also 1 at this point. Every response path
	 * hides the progress bar, and errors are shown as toasts with no retry.
	 */
	private void loadFirstPage(final String email, final String md5Password, final int userId, final int currentYear, final int currentPage, final int pagesize) {
		ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
		Call<ReportResponse> call = service.getNotifications(email, md5Password, userId, currentYear, currentPage, pagesize);

		call.enqueue(new Callback<ReportResponse>() {
			@Override
			public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
				if (response.isSuccessful()) {
					ReportResponse res = response.body();
					if (res != null) {
						// A body whose status code is not 200 counts as a server error even when
						// the HTTP call itself succeeded.
						if (res.getStatusCode() == 200) {
							progressBar.setVisibility(View.GONE);
							System.out.println("sIZE    %%%%%%   " + (res.getResult() == null ? 0 : res.getResult().size()));
							// A missing or empty result only shows no_data_found: the adapter
							// stays empty, no footer is added and reachedLastPage stays false.
							if (res.getResult() != null && res.getResult().size() != 0) {
								notifications.clear();

								notificationRecyclerView.setVisibility(View.VISIBLE);


								for (int i = 0; i < res.getResult().size(); i++) {
									System.out.println(res.getResult().get(i).getId());
									notifications.add(res.getResult().get(i));
								}
								System.out.println("sIZE   #####   " + notifications.size());
								Log.d("TAG", "loadFirstPage: ");

								totalCount = res.getTotalCount();
								System.out.println("totalcount:" + totalCount);
								// Page count rounds up: totalCount 25 gives 2.5 and so 3 pages,
								// while 20 gives exactly 2.
								double div = totalCount / 10.0;
								System.out.println("totalcount1111 :  " + div);
								totalPages = (int) Math.ceil(div);
								System.out.println("totalpages:" + totalPages);
								System.out.println("currentpage:" + NotificationActivity.this.currentPage);
								notificationAdapter.addNotifications(notifications);


								// With pages left, an empty placeholder row is appended as the
								// loading footer; otherwise paging is closed and no footer is
								// shown.
								if (NotificationActivity.this.currentPage < totalPages) {
									notificationAdapter.showLoadingFooter();
								} else {
									reachedLastPage = true;
								}
							} else {
								Toast.makeText(NotificationActivity.this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
							}
						} else {
							progressBar.setVisibility(View.GONE);
							Toast.makeText(NotificationActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
						}

					} else {
						progressBar.setVisibility(View.GONE);
						Toast.makeText(NotificationActivity.this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
					}
				} else {
					// For these codes the error body is parsed as JSON and its "status" value is
					// shown; a missing body, invalid JSON or an absent key all land in the catch
					// and show server_error.
					if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
						progressBar.setVisibility(View.GONE);
						try {
							JSONObject jsonObject = new JSONObject(response.errorBody().string());
							String message = jsonObject.getString("status");

							Toast.makeText(NotificationActivity.this, message, Toast.LENGTH_LONG).show();

						} catch (Exception e) {
							Toast.makeText(NotificationActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
						}
					} else {
						progressBar.setVisibility(View.GONE);
						ReportResponse res = response.body();
						if (res == null) {
							Toast.makeText(NotificationActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}

			@Override
			public void onFailure(Call<ReportResponse> call, Throwable t) {
				progressBar.setVisibility(View.GONE);
				// A failure while connected is shown as a server error; otherwise the user is told
				// the internet is disconnected.
				if (ConnectivityReceiver.isConnected()) {
					call.cancel();
					Toast.makeText(NotificationActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(NotificationActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Fetches one later page and appends it after removing the loading footer. Failure paths call
	 * resetNextPageLoad, which undoes the increment from loadMoreItems so the next scroll asks for
	 * the same page again.
	 */
	private void loadNextPage(String email, String md5Password, int userId, int currentYear, int currentPage, int pageSize) {
		ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
		Call<ReportResponse> call = service.getNotifications(email, md5Password, userId, currentYear, currentPage, pageSize);

		call.enqueue(new Callback<ReportResponse>() {
			@Override
			public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
				if (response.isSuccessful()) {
					ReportResponse res = response.body();
					if (res != null) {
						if (res.getStatusCode() == 200) {
							progressBar.setVisibility(View.GONE);
							// A missing result is treated as a failure and rolls the page back,
							// but the footer row stays in place.
							if (res.getResult() == null) {
								System.out.println("PPPP");
								resetNextPageLoad();
							} else {
								System.out.println("00000");
								// An empty page drops the footer and ends the pending load without
								// rolling back currentPage or setting reachedLastPage.
								if (res.getResult().size() == 0) {
									System.out.println("1111111");
									notificationAdapter.removeLoadingFooter();
									loadingNextPage = false;
								} else {
									System.out.println("2222222");
									notificationAdapter.removeLoadingFooter();
									loadingNextPage = false;
									notificationRecyclerView.setVisibility(View.VISIBLE);
									notifications.clear();
									for (int i = 0; i < res.getResult().size(); i++) {
										System.out.println("eeeeeee====" + res.getResult().get(i).getId());
										notifications.add(res.getResult().get(i));
									}
									System.out.println("topiclists====" + notifications.size());
									Log.d("TAG", "loadNextPage: " + NotificationActivity.this.currentPage + totalPages);
									notificationAdapter.addNotifications(notifications);
									// The footer comes back unless this page equals totalPages; on
									// the page that does, paging is closed.
									if (NotificationActivity.this.currentPage != totalPages) {
										notificationAdapter.showLoadingFooter();
									} else {
										reachedLastPage = true;
									}
								}
							}
						} else {
							resetNextPageLoad();
							Toast.makeText(NotificationActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
						}

					} else {
						progressBar.setVisibility(View.GONE);
						resetNextPageLoad();
						Toast.makeText(NotificationActivity.this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
					}
				} else {
					// Any unsuccessful HTTP response rolls the page back first, then reports the
					// error the same way loadFirstPage does.
					resetNextPageLoad();
					if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
						progressBar.setVisibility(View.GONE);
						try {
							JSONObject jsonObject = new JSONObject(response.errorBody().string());
							String message = jsonObject.getString("status");

							Toast.makeText(NotificationActivity.this, message, Toast.LENGTH_LONG).show();

						} catch (Exception e) {
							Toast.makeText(NotificationActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
						}
					} else {
						progressBar.setVisibility(View.GONE);
						ReportResponse res = response.body();
						if (res == null) {
							Toast.makeText(NotificationActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}

			@Override
			public void onFailure(Call<ReportResponse> call, Throwable t) {
				progressBar.setVisibility(View.GONE);
				resetNextPageLoad();
				if (ConnectivityReceiver.isConnected()) {
					call.cancel();
					Toast.makeText(NotificationActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(NotificationActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Undoes one loadMoreItems step by clearing the pending flag and moving currentPage back, so
	 * the failed page is requested again. It must run at most once per increment, or currentPage
	 * falls below the last page actually shown.
	 */
	private void resetNextPageLoad() {
		loadingNextPage = false;
		currentPage -= 1;
	}

}
