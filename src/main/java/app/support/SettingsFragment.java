package app.support;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.communicate.TermsConditionsActivity;
import org.galvivio.velammaldigital.login.MainActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.analytics.DetailsSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;
import app.model.ReportResponse;

/**
 * Settings screen with two entries. It also holds the password-reset dialog state and the logout
 * cleanup helpers. The callback classes in this package read and write these package-private
 * fields directly, so every dialog view stays null until SecretCodeCallback inflates the dialog.
 */
public class SettingsFragment extends Fragment {
    /**
     * onItemClick matches the clicked text against these exact literals, so renaming an entry here
     * means changing the matching equals check as well.
     */
    String[] menuItems = {"Change Password", "Terms & Conditions"};
    /**
     * role, userId, schoolId, currentYear and the string fields below are copies taken in
     * setupViews. LogoutDialogListener reads them after it has emptied the preferences file, so at
     * that point they are the only copy left.
     */
    int role;
    int userId;
    int schoolId;
    int currentYear;
    String email;
    /**
     * Holds the most recent secret-code dialog. It is replaced each time SecretCodeCallback builds
     * a new one, and both CancelClickListener and the OK button dismiss whichever dialog is stored
     * here.
     */
    AlertDialog dialog;
    /**
     * Sent as stored to the logout and topic endpoints; this class never hashes it itself.
     */
    String md5Password;
    String token;
    /**
     * Comes from the "code" preference, not from what the user types. The OK handler after a
     * successful reset passes it to changePassword.
     */
    String code;
    /**
     * Holds what the user typed in the secret-code dialog, re-read on every tap of the send
     * button.
     */
    String secretCode;
    /**
     * Filled on each tap of the send text; only the hash of confirmPassword is sent, never these
     * raw strings.
     */
    String newPassword;
    String confirmPassword;
    String schoolName;
    /**
     * Must be the same file name used wherever these keys are written. Otherwise every getInt and
     * getString in setupViews falls back to its default.
     */
    public final String PREFS_NAME = "MyPrefs";
    SharedPreferences prefs;
    /**
     * Static, so all fragment instances and the static table helpers share one connection.
     */
    static DatabaseHelper dbHelper;
    /**
     * Stays null until openDatabase runs, and every create and clear method needs it set. The
     * tables use AUTOINCREMENT, so after a DELETE new ids keep counting from the old maximum
     * instead of restarting at 1.
     */
    static SQLiteDatabase database;
    /**
     * Assigned by SecretCodeCallback when it inflates the dialog. Code touching these views must
     * only run after the secret-code request has succeeded.
     */
    TextView titleText, cancelText, sendText, resetMessageText, messageText;
    EditText secretCodeInput, newPasswordInput, confirmPasswordInput;
    AppCompatButton sendCodeButton, okButton;
    AlertDialog.Builder dialogBuilder;
    LinearLayout passwordLayout;
    ListView settingsList;


    /**
     * Requests a secret code from the server using the provided email address.
     * This method creates an API service call to the "forgotPassword" endpoint and enqueues a callback
     * to handle the response or failure. Upon a successful response or failure, appropriate actions are taken.
     *
     * @param email The email address for which the secret code is requested.
     */
    private void requestSecretCode(String email) {
        // Create an API service call to the "forgotPassword" endpoint with the provided email address.
        Call<ApiResponse> secretCodeRequest = ApiClientFactory.createApiService().create(ApiService.class).forgotPassword(email);

        // Asynchronously execute the API call and handle the response using the provided callback.
        secretCodeRequest.enqueue(new SecretCodeCallback(this, email));
    }

    /**
     * Calls logoutUser with the stored credentials, the stored token and the "mobile" source.
     */
    final void logoutWithStoredCredentials() {
        // Call the logoutUser method with stored credentials and other details
        logoutUser(email, md5Password, userId, role, token, "mobile");
    }

    /**
     * Sets up the views and initializes the UI components of the fragment.
     *
     * @param rootView The root view of the fragment.
     */
    private void setupViews(View rootView) {
        // Get the SharedPreferences with the specified name
        prefs = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Find and initialize UI components using their IDs
        settingsList = (ListView) rootView.findViewById(R.id.settings_list_view);
        // Retrieve user information from SharedPreferences
        role = prefs.getInt("role", 0);

        // Missing keys fall back to "" or 0. Nothing here checks for those defaults before the
        // values are sent to the server.
        email = prefs.getString("email", "");
        code = prefs.getString("code", "");
        // The key names are case- and spelling-sensitive ("userid", "schoolid", "currentyear"); a
        // key written under a different spelling reads back as 0.
        userId = prefs.getInt("userid", 0);
        md5Password = prefs.getString("md5_password", "");
        schoolName = prefs.getString("schoolname", "");
        schoolId = prefs.getInt("schoolid", 0);
        currentYear = prefs.getInt("currentyear", 0);
        token = prefs.getString("token", "");

        // Create an adapter for the task list based on the user's role
        ArrayAdapter<String> adapter;
        if (role == 1) {
            adapter = new ArrayAdapter<String>(getActivity(), R.layout.fragment_settings_list_view, R.id.settings_text_view, menuItems);
        } else {
            adapter = new ArrayAdapter<String>(getActivity(), R.layout.fragment_settings_list_view, R.id.settings_text_view, menuItems);
        }

        // Set the adapter for the task list ListView
        settingsList.setAdapter(adapter);

        // Set up an item click listener for the task list
        settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The action is picked from the item's text, not its position, so menuItems can be
            // reordered freely.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Retrieve the selected menu item from the task list
                String tasks = (String) parent.getItemAtPosition(position);

                // Determine the action to execute based on the selected menu item
                if (tasks.equals("Profile Information")) {

                } else if (tasks.equals("Change Password")) {
                    // The tap is recorded before the request is made, so it is logged even when
                    // the secret-code request later fails.
                    DetailsSubmitter.submitDetails(email, md5Password, userId, role, "VDA", "Change Password", token, "mobile");
                    // This only asks the server to send a code. The dialog appears later in
                    // SecretCodeCallback, and only if the reply matches the message it expects.
                    requestSecretCode(email);
                } else if (tasks.equals("Terms & Conditions")) {
                    Intent settings = new Intent(getActivity(), TermsConditionsActivity.class);
                    // Opens a separate activity; nothing on this screen changes.
                    startActivity(settings);
                }
            }
        });
    }

    /**
     * Default constructor for the SettingsFragment class.
     */
    public SettingsFragment() {
        // Empty constructor required by Fragment class
    }


    /**
     * Checks if a secret code is valid based on its length.
     * A valid secret code should be exactly 8 characters long.
     *
     * @param s The secret code to be validated.
     * @return True if the secret code is valid, false otherwise.
     */
    final boolean isValidCode(String s) {
        // Requires exactly 8 characters, with no check on which characters; null is rejected. For
        // example, "AB12CD34" passes, while "AB12CD3" (7) and "AB12CD345" (9) fail.
        if (s != null && s.length() == 8)
            return true;

        return false;
    }

    /**
     * Checks if a password is valid based on its length.
     * A valid password should contain at least 6 characters.
     *
     * @param s The password to be validated.
     * @return True if the password is valid, false otherwise.
     */
    final boolean isValidPassword(String s) {
        // Requires at least 6 characters, with no upper limit; null is rejected. "abc123" passes
        // and "abc12" fails.
        if (s != null && s.length() >= 6)
            return true;

        return false;
    }

    /**
     * Checks if a password is valid based on its length.
     * A valid password should contain at least 6 characters.
     *
     * @param s The password to be validated.
     * @return True if the password is valid, false otherwise.
     */
    final boolean isPasswordLongEnough(String s) {
        // Same rule as isValidPassword. ResetPasswordClickListener uses that one for the error
        // message and this one for the send decision, so changing only one makes the message and
        // the decision disagree.
        if (s != null && s.length() >= 6)
            return true;

        return false;
    }

    /**
     * Resets the user's password using an API call.
     * This method creates an API service call to reset the password using the provided secret code
     * and the new password.
     *
     * @param secretCode           The secret code for password reset.
     * @param encryptedNewPassword The new password to be set for reset.
     */
    final void resetPassword(String secretCode, String encryptedNewPassword) {
        // Create an API service call to the "resetPassword" endpoint with the secret code and password.
        Call<ApiResponse> resetPassword = ApiClientFactory.createApiService().create(ApiService.class).resetPassword(secretCode, encryptedNewPassword);

        // Asynchronously execute the API call and define a callback to handle the response or failure.
        resetPassword.enqueue(new Callback<ApiResponse>() {
            // cancel runs before the activity check, so the call is cancelled even after the
            // fragment has been detached. The toast is skipped when there is no activity to show
            // it in.
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Handle the failure response.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity() == null) {
                        return;
                    }

                    // Show a toast message for server error.
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (getActivity() == null) {
                        return;
                    }

                    // Show a toast message for internet connectivity issue.
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            // Only a non-null body with status code 200 and the status text "Password reset
            // successfully" (any case) moves the dialog to the done state. A 200 with any other
            // text leaves the dialog unchanged.
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    final ApiResponse responseData = response.body();
                    if (responseData == null) {
                        return;
                    }

                    String responseMessage = response.body().getStatus();

                    // Check for the status code and response message for password reset success.
                    if (response.body().getStatusCode() == 200 && responseMessage.equalsIgnoreCase("Password reset successfully")) {
                        // Hides the password step and shows the confirmation text and OK button in
                        // the same dialog instead of opening a new one.
                        newPasswordInput.setVisibility(View.GONE);
                        confirmPasswordInput.setVisibility(View.GONE);
                        passwordLayout.setVisibility(View.GONE);
                        resetMessageText.setVisibility(View.VISIBLE);
                        resetMessageText.setText("Password reset successfully");

                        okButton.setVisibility(View.VISIBLE);
                        // Touching outside no longer closes the dialog, so OK is the only way out
                        // and changePassword is always reached through it.
                        dialog.setCanceledOnTouchOutside(false);

                        // Set up a click listener
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismissed before changePassword is called. The logout prompt
                                // from LogoutCallback is a separate dialog that appears once the
                                // server replies.
                                dialog.dismiss();

                                // Detect changed password
                                changePassword(email, code);
                            }
                        });
                    }

                    // Check for a specific response status code (400) for handling errors.
                    if (response.body().getStatusCode() == 400) {
                        // A 400 shows the server's own status text. This check is independent of
                        // the 200 check above, so a body matching neither case does nothing.
                        if (getActivity() == null) {
                            return;
                        }

                        // Show a toast message for error response.
                        Toast.makeText(getActivity(), response.body().getStatus(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // In this branch a non-null body is dropped silently; only a missing body
                    // produces the generic server-error toast.
                    final ApiResponse responseData = response.body();
                    if (responseData != null) {
                        return;
                    }

                    if (getActivity() == null) {
                        return;
                    }

                    // Show a toast message for server error.
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Verifies a secret code for password reset using an API call.
     * This method creates an API service call to verify the secret code and processes the response
     * using the provided callback. The callback handles the response or failure of the API call.
     *
     * @param email      The user's email address.
     * @param secretCode The secret code to be verified.
     */
    final void verifySecretCode(String email, String secretCode) {
        // Create an API service call to the "checkSecretCode" endpoint with the email and secret code.
        Call<ApiResponse> secretCodeVerification = ApiClientFactory.createApiService().create(ApiService.class).checksecretcode(email, secretCode);

        // Asynchronously execute the API call and handle the response using the provided callback.
        secretCodeVerification.enqueue(new PasswordResetCallback(this, secretCode));
    }

    /**
     * Updates the topic subscription status using an API call.
     * This method creates an API service call to update the topic subscription status for a user,
     * using their email, password, and a list of topics with subscription status.
     *
     * @param email                     The user's email address.
     * @param md5Password               The user's MD5-hashed password.
     * @param notificationStatusMessage The list of topics with subscription status to be updated.
     */
    private void updateTopicSubscriptions(String email, String md5Password, JSONArray notificationStatusMessage) {
        // Create an API service call to the "updateTopicSubscriptionStatus" endpoint with user details and topic list.
        Call<ReportResponse> updatedTopics = ApiClientFactory.createApiService().create(ApiService.class).updateTopicSubscriptionStatus(email, md5Password, notificationStatusMessage);

        // Asynchronously execute the API call and define a callback to handle the response or failure.
        updatedTopics.enqueue(new Callback<ReportResponse>() {
            // cancel is called only when ConnectivityReceiver reports a connection, so the failure
            // is shown as a server error. Without a connection it is shown as a network problem.
            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {
                if (getContext() == null) {
                    return;
                }
                // Handle the failure response.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    // Show a toast message for server error.
                    Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    // Show a toast message for internet connectivity issue.
                    Toast.makeText(getContext(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                if (getContext() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    final ReportResponse responseData = response.body();
                    // Any non-null body ends the handling without a message. Only an empty body
                    // shows "no data".
                    if (responseData != null) {
                        responseData.getStatusCode().intValue();
                        return;
                    }

                    // Show a toast message for empty responseData in a successful response.
                    Toast.makeText(getContext(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                } else {
                    // For 400, 401 and 204, the text from response.errorBody().string() is parsed as JSON and
                    // its "status" value is shown. A parse error or a missing "status" key falls
                    // into the catch and shows the generic server error instead.
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getContext(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            // Show a toast message for server error in case of response code 400, 401, or 204.
                            Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // For any other code, the handler is silent when a body is present and
                        // shows the generic toast when it is missing.
                        final ReportResponse responseData = response.body();
                        if (responseData != null) {
                            return;
                        }

                        // Show a toast message for empty responseData in a non-successful response.
                        Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Unsubscribes from topics using an API call.
     * This method creates an API service call to unsubscribe from topics for a user,
     * using their email, password, user ID, school details, and other information.
     * It also handles the response and updates the topic subscription status accordingly.
     *
     * @param email         The user's email address.
     * @param md5Password   The user's MD5-hashed password.
     * @param userId        The user's ID.
     * @param role          The user's role.
     * @param schoolname    The user's school name.
     * @param schoolid      The user's school ID.
     * @param currentyear   The user's current academic year.
     * @param token         The user's token.
     * @param deviceInfo    The device model.
     * @param subscribedStatus The status string sent with the request.
     */
    final void unsubscribeTopics(String email, String md5Password, int userId, int role, String schoolname, int schoolid, int currentyear, String token, String deviceInfo, String subscribedStatus) {
        // Create an API service call to the "filterTopicsByUser" endpoint with user details.
        Call<ReportResponse> unsubscribeTopics = ApiClientFactory.createApiService().create(ApiService.class).filterTopicsByDevice(email, md5Password, userId, role, schoolname, schoolid, currentyear, token, deviceInfo, subscribedStatus);

        // Asynchronously execute the API call and define a callback to handle the response or failure.
        unsubscribeTopics.enqueue(new Callback<ReportResponse>() {
            // Same failure handling as the other callbacks. Toasts here use getContext() rather
            // than getActivity().
            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {
                if (getContext() == null) {
                    return;
                }
                // Handle the failure response.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    // Show a toast message for server error.
                    Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    // Show a toast message for internet connectivity issue.
                    Toast.makeText(getContext(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                if (response.isSuccessful()) {
                    final ReportResponse responseData = response.body();
                    if (responseData != null) {
                        // Only status code 200 with at least one result goes further. A non-200
                        // code with a body is dropped without a message.
                        if (responseData.getStatusCode() == 200) {
                            // Nothing to unsubscribe from when the result list is empty.
                            if (responseData.getResult().size() == 0) {
                                return;
                            }

                            JSONObject notificationStatusObject;
                            JSONArray notificationStatusArray;
                            JSONObject notificationStatusMessage;
                            ArrayList<Integer> arrTopic;
                            notificationStatusObject = new JSONObject();
                            notificationStatusArray = new JSONArray();
                            arrTopic = new ArrayList<>();

                            // Loop through the topics and unsubscribe
                            for (int i = 0; i < responseData.getResult().size(); i++) {
                                // Ids are collected in result order. The second loop relies on
                                // arrTopic having the same length and order as the result list.
                                int topicId = responseData.getResult().get(i).getId();
                                String topicname = responseData.getResult().get(i).getName();
                                responseData.getResult().get(i).getDeviceId();

                                System.out.println("topicname " + topicname);

                                arrTopic.add(topicId);

                                // Each topic name is passed to FirebaseMessaging separately, and
                                // the outcome only reaches the log. The server update below is
                                // sent without waiting for these tasks, so it reports every topic
                                // as "unsubscribed" whatever their outcome.
                                FirebaseMessaging.getInstance().unsubscribeFromTopic(responseData.getResult().get(i).getName()).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        String msg = "Unsubscribed";
                                        if (!task.isSuccessful()) {
                                            msg = "Unsubscribe failed";
                                        }
                                        Log.d("TAG", msg);
                                    }
                                });
                            }

                            System.out.println("ARRTOPIC: " + arrTopic.toString());
                            try {
                                // Entry j is built from result j, matching arrTopic because both
                                // come from the same list in the same order. Example: results with
                                // ids 7 and 9 give
                                // [{"id":7,"subscribed_status":"unsubscribed",...},{"id":9,...}].
                                for (int j = 0; j < arrTopic.size(); j++) {
                                    notificationStatusMessage = new JSONObject();

                                    notificationStatusMessage.put("id", responseData.getResult().get(j).getId());
                                    notificationStatusMessage.put("subscribed_status", "unsubscribed");
                                    // This is the fragment field loaded in setupViews, not the
                                    // userId parameter of this method; both hold the same value
                                    // when called from LogoutDialogListener.
                                    notificationStatusMessage.put("modified_by", SettingsFragment.this.userId);
                                    notificationStatusArray.put(j, notificationStatusMessage);
                                }

                                notificationStatusObject.put("data", notificationStatusArray);
                            } catch (JSONException e) {
                                // A JSONException stops filling the array, but the entries added
                                // so far are still sent below.
                                e.printStackTrace();
                            }

                            Log.e("unsubscribed", notificationStatusArray.toString());

                            // Update topic subscription status
                            updateTopicSubscriptions(email, md5Password, notificationStatusArray);

                        }
                    } else {
                        if (getContext() == null) {
                            return;
                        }
                        // Show a toast message for empty responseData in a successful response.
                        Toast.makeText(getContext(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (getContext() == null) {
                        return;
                    }
                    // Error bodies for these codes are parsed for a "status" text; anything
                    // unparsable falls back to the generic server error.
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getContext(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            // Show a toast message for server error in case of response code 400, 401, or 204.
                            Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        final ReportResponse responseData = response.body();
                        if (responseData != null) {
                            return;
                        }

                        // Show a toast message for empty responseData in a non-successful response.
                        Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Changes the user's password using an API call.
     * This method creates an API service call to check and change the user's password, using their email and secret code.
     *
     * @param email      The user's email address.
     * @param secretCode The user's secret code for password change.
     */
    private void changePassword(String email, String secretCode) {
        // Create an API service call to the "checkPassword" endpoint with user details.
        Call<ApiResponse> changePassword = ApiClientFactory.createApiService().create(ApiService.class).checkpassword(email, secretCode);

        // Asynchronously execute the API call and define a callback to handle the response or failure.
        changePassword.enqueue(new LogoutCallback(this, email));
    }

    /**
     * Truncates the "athena_assessment_quiz" table in the database by executing a SQL DELETE statement.
     *
     */
    public static void clearAthenaAssessmentQuiz() {
        // Define the SQL statement to delete all records from the "athena_assessment_quiz" table.
        String sql = "DELETE FROM athena_assessment_quiz";

        // Execute the SQL statement using the static database object.
        database.execSQL(sql);
    }


    /**
     * Truncates the "athenaplus_assessment" and "athenaplus_assessment_files" tables in the database
     * by executing SQL DELETE statements.
     *
     */
    public static void clearAthenaPlusAssessment() {
        // Define the SQL statements to delete all records from the "athenaplus_assessment" table.
        String sql1 = "DELETE FROM athenaplus_assessment";

        // Execute the first SQL statement using the static database object.
        database.execSQL(sql1);

        // Define the SQL statements to delete all records from the "athenaplus_assessment_files" table.
        String sql2 = "DELETE FROM athenaplus_assessment_files";

        // Execute the second SQL statement using the static database object.
        database.execSQL(sql2);
    }

    /**
     * Truncates the "store_creative_corner" table in the database by executing a SQL DELETE statement.
     *
     */
    public static void clearStoreCreativeCorner() {
        // Define the SQL statement to delete all records from the "store_creative_corner" table.
        String sql = "DELETE FROM store_creative_corner";

        // Execute the SQL statement using the static database object.
        database.execSQL(sql);
    }

    /**
     * Truncates the "add_dlm" table in the database by executing a SQL DELETE statement.
     *
     */
    public static void clearAddDlm() {
        // Define the SQL statement to delete all records from the "add_dlm" table.
        String sql = "DELETE FROM add_dlm";

        // Execute the SQL statement using the static database object.
        database.execSQL(sql);
    }

    /**
     * Truncates the "add_elog" table in the database by executing a SQL DELETE statement.
     *
     */
    public static void clearAddElog() {
        // Define the SQL statement to delete all records from the "add_elog" table.
        String sql = "DELETE FROM add_elog";

        // Execute the SQL statement using the static database object.
        database.execSQL(sql);
    }

    /**
     * Clears all data from the "athenaplus_assessment_files_teacher_gradingV1" and
     * "athenaplus_assessment_store_teacher_grading" tables in the SQLite database.
     */
    public static void clearTeacherGradingTables() {

        // Clear all rows in the "athenaplus_assessment_files_teacher_gradingV1" table.
        String deleteAthenaPlusAssessmentFilesTeacherGradingV1 = "DELETE FROM athenaplus_assessment_files_teacher_gradingV1";

        // Execute the SQL command to delete all rows in the "athenaplus_assessment_files_teacher_gradingV1" table.
        database.execSQL(deleteAthenaPlusAssessmentFilesTeacherGradingV1);

        // Clear all rows in the "athenaplus_assessment_store_teacher_grading" table.
        String deleteAthenaPlusAssessmentStoreTeacherGrading = "DELETE FROM athenaplus_assessment_store_teacher_grading";

        // Execute the SQL command to delete all rows in the "athenaplus_assessment_store_teacher_grading" table.
        database.execSQL(deleteAthenaPlusAssessmentStoreTeacherGrading);

    }

    /**
     * Logs out the user from the current session by calling the "logout" API endpoint.
     *
     * @param email        The user's email address.
     * @param md5Password  The user's MD5-hashed password.
     * @param userid       The user's ID.
     * @param role         The user's role.
     * @param token        The user's stored token.
     * @param deviceSource The source of the logout request.
     */
    private void logoutUser(String email, String md5Password, int userid, int role, String token, String deviceSource) {
        // Create an API service call to the "logout" endpoint with the provided parameters.
        Call<ApiResponse> userLogout = ApiClientFactory.createApiService().create(ApiService.class).logout(email, md5Password, userid, role, token, deviceSource);

        // Asynchronously execute the API call and define a callback to handle the response or failure.
        userLogout.enqueue(new Callback<ApiResponse>() {
            // Logs the Throwable's message before choosing between the server-error toast and the
            // offline toast.
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.d("failure", String.valueOf(t.getMessage()));
                if (getContext() == null) {
                    return;
                }
                // Handle the failure response.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    // Show a toast message for server error.
                    Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    // Show a toast message for internet connectivity issue.
                    Toast.makeText(getContext(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    final ApiResponse responseData = response.body();
                    if (responseData != null) {
                        // Only status code 200 opens MainActivity. The task is cleared, so the
                        // current activity does not stay on the back stack.
                        if (responseData.getStatusCode() == 200) {
                            if (getActivity() == null) {
                                return;
                            }
                            // Response code 200 means logout is successful.
                            Intent main = new Intent(getActivity(), MainActivity.class);
                            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(main);
                        }
                    } else {
                        if (getContext() == null) {
                            return;
                        }
                        // Show a toast message for empty responseData in a successful response.
                        Toast.makeText(getContext(), R.string.no_data1_found, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (getContext() == null) {
                        return;
                    }
                    // 402 is treated like 400, 401 and 204 here, which the other callbacks in this
                    // class do not do.
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getContext(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            // Show a toast message for server error in case of response code 400, 401, 204, or 402.
                            Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Any other code is silent when a body is present and shows the generic
                        // toast when it is missing.
                        final ApiResponse responseData = response.body();
                        if (responseData != null) {
                            return;
                        }

                        // Show a toast message for empty responseData in a non-successful response.
                        Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Creates the "store_creative_corner" table in the database using the provided SQL.
     *
     */
    public static void createStoreCreativeCornerTable() {
        // Define the SQL statement to create the "store_creative_corner" table.
        String sql = "CREATE TABLE IF NOT EXISTS store_creative_corner(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                + "file_type VARCHAR, file_content BLOB,  image_tag VARCHAR, file_order INTEGER );";

        // Execute the SQL statement using the static database object.
        database.execSQL(sql);
    }

    /**
     * Creates the "add_dlm" table in the database using the provided SQL.
     *
     */
    public static void createAddDlmTable() {
        // Define the SQL statement to create the "add_dlm" table.
        String sql = "CREATE TABLE IF NOT EXISTS add_dlm(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "userid INTEGER, roleid INTEGER, school_shortname VARCHAR, gradeid INTEGER, sectionid INTEGER, "
                + "date VARCHAR, day VARCHAR, note VARCHAR, learning_area VARCHAR, learning_area_id INTEGER, "
                + "learning_activities VARCHAR, home_connect VARCHAR, image1 VARCHAR, imagetag1 VARCHAR, "
                + "image2 VARCHAR, imagetag2 VARCHAR, image3 VARCHAR, imagetag3 VARCHAR, period INTEGER );";

        // Execute the SQL statement using the static database object.
        database.execSQL(sql);
    }

    /**
     * Creates the "add_elog" table in the database using the provided SQL.
     *
     */
    public static void createAddElogTable() {
        // Define the SQL statement to create the "add_elog" table.
        String sql = "CREATE TABLE IF NOT EXISTS add_elog(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "userid INTEGER, roleid INTEGER, gradeid INTEGER, sectionid INTEGER, date VARCHAR, day VARCHAR, "
                + "period INTEGER, subject VARCHAR, subjectid INTEGER, learningengage VARCHAR, activity VARCHAR);";

        // Execute the SQL statement using the static database object.
        database.execSQL(sql);
    }

    /**
     * Truncates the "store_homework" table in the database by executing a SQL DELETE statement.
     *
     */
    public void clearStoreHomework() {
        // Define the SQL statement to delete all records from the "store_homework" table.
        String sql = "DELETE FROM store_homework";

        // Execute the SQL statement using the static database object.
        database.execSQL(sql);
    }

    /**
     * Truncates the "store_circular" table in the database by executing a SQL DELETE statement.
     *
     */
    public void clearStoreCircular() {
        // Define the SQL statement to delete all records from the "store_circular" table.
        String sql = "DELETE FROM store_circular";

        // Execute the SQL statement using the static database object.
        database.execSQL(sql);
    }

    /**
     * Truncates the "store_accomplishments" table in the database by executing a SQL DELETE statement.
     *
     */
    public void clearStoreAccomplishments() {
        // Define the SQL statement to delete all records from the "store_accomplishments" table.
        String sql = "DELETE FROM store_accomplishments";

        // Execute the SQL statement using the static database object.
        database.execSQL(sql);
    }

    /**
     * Truncates the "store_fensario" table in the database by executing a SQL DELETE statement.
     *
     */
    public void clearStoreFensario() {
        // Define the SQL statement to delete all records from the "store_fensario" table.
        String sql = "DELETE FROM store_fensario";

        // Execute the SQL statement using the static database object.
        database.execSQL(sql);
    }

    /**
     * Truncates the "store_developmentportfolio" table in the database by executing a SQL DELETE statement.
     *
     */
    public void clearStoreDevelopmentPortfolio() {
        // Define the SQL statement to delete all records from the "store_developmentportfolio" table.
        String sql = "DELETE FROM store_developmentportfolio";

        // Execute the SQL statement using the static database object.
        database.execSQL(sql);
    }

    /**
     * Truncates the "store_tallera" table in the database by executing a SQL DELETE statement.
     *
     */
    public void clearStoreTalleRa() {
        // Define the SQL statement to delete all records from the "store_tallera" table.
        String sql = "DELETE FROM store_tallera";

        // Execute the SQL statement using the static database object.
        database.execSQL(sql);
    }


    /**
     * Truncates the "elog_files" table in the database by executing a SQL DELETE statement.
     *
     */
    public void clearElogFiles() {
        // Define the SQL statement to delete all records from the "elog_files" table.
        String sql = "DELETE FROM elog_files";

        // Execute the SQL statement using the static database object.
        database.execSQL(sql);
    }


    /**
     * Truncates the "store_ic" table in the database by executing a SQL DELETE statement.
     *
     */
    public void clearStoreIc() {
        // Define the SQL statement to delete all records from the "store_ic" table.
        String sql = "DELETE FROM store_ic";

        // Execute the SQL statement using the static database object.
        database.execSQL(sql);
    }


    /**
     * Opens or creates the SQLite database named by DatabaseHelper.DATABASE_NAME
     * and sets it as the current database.
     */
    public void openDatabase() {
        // Open or create the SQLite database and set it as the current database.
        database = getContext().openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, 0, null);
    }

    /**
     * Creates the "athena_assessment_quiz" table in the database using the provided SQL.
     */
    public void createAthenaAssessmentQuizTable() {
        // Define the SQL statement to create the "athena_assessment_quiz" table.
        String sql = "CREATE TABLE IF NOT EXISTS athena_assessment_quiz(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id INTEGER, quiz_name VARCHAR, question_id INTEGER, question_description VARCHAR, "
                + "question_image VARCHAR, option1_id INTEGER, option1_text VARCHAR, option1_image VARCHAR, "
                + "option2_id INTEGER, option2_text VARCHAR, option2_image VARCHAR, option3_id INTEGER, "
                + "option3_text VARCHAR, option3_image VARCHAR, option4_id INTEGER, option4_text VARCHAR, "
                + "option4_image VARCHAR, user_selected_option_id INTEGER, ans_id INTEGER, result INTEGER, "
                + "feedback_text VARCHAR, feedback_image VARCHAR,  start_date VARCHAR, end_date VARCHAR, "
                + "state VARCHAR, marks VARCHAR, grade VARCHAR, otp VARCHAR, playbackinfo VARCHAR);";

        // Execute the SQL statement using the static database object.
        database.execSQL(sql);
    }

    /**
     * Creates the "store_accomplishments" table in the database using the provided SQL.
     *
     */
    public void createStoreAccomplishmentsTable() {
        // Define the SQL statement to create the "store_accomplishments" table.
        String sql = "CREATE TABLE IF NOT EXISTS store_accomplishments(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                + "file_type VARCHAR, file_content BLOB,  image_tag VARCHAR, file_order INTEGER );";

        // Execute the SQL statement using the static database object.
        database.execSQL(sql);
    }

    /**
     * Creates the "store_fensario" table in the database using the provided SQL.
     *
     */
    public void createStoreFensarioTable() {
        // Define the SQL statement to create the "store_fensario" table.
        String sql = "CREATE TABLE IF NOT EXISTS store_fensario(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                + "file_type VARCHAR, file_content BLOB,  image_tag VARCHAR, file_order INTEGER );";

        // Execute the SQL statement using the static database object.
        database.execSQL(sql);
    }

    /**
     * Creates the "store_homework" table in the database using the provided SQL.
     *
     */
    public void createStoreHomeworkTable() {
        // Define the SQL statement to create the "store_homework" table.
        String sql = "CREATE TABLE IF NOT EXISTS store_homework(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                + "file_type VARCHAR, file_content BLOB);";

        // Execute the SQL statement using the static database object.
        database.execSQL(sql);
    }

    /**
     * Creates the "athenaplus_assessment" and "athenaplus_assessment_files" tables in the database using the provided SQL.
     *
     */
    public void createAthenaPlusAssessmentTables() {
        // Define the SQL statement to create the "athenaplus_assessment" table.
        String sql = "CREATE TABLE IF NOT EXISTS athenaplus_assessment(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id INTEGER, quiz_name VARCHAR, question_id INTEGER, question_description VARCHAR, "
                + "question_image VARCHAR, option1_id INTEGER, option1_text VARCHAR, option1_image VARCHAR, "
                + "option2_id INTEGER, option2_text VARCHAR, option2_image VARCHAR, option3_id INTEGER, "
                + "option3_text VARCHAR, option3_image VARCHAR, option4_id INTEGER, option4_text VARCHAR, "
                + "option4_image VARCHAR, user_selected_option_id INTEGER, ans_id INTEGER, result INTEGER, "
                + "feedback_text VARCHAR, feedback_image VARCHAR,  start_date VARCHAR, end_date VARCHAR, "
                + "state VARCHAR, marks VARCHAR, grade VARCHAR, question_type INTEGER, question_mark INTEGER, "
                + "answer_type VARCHAR, desc_text VARCHAR );";

        // Execute the first SQL statement using the static database object.
        database.execSQL(sql);

        // Define the SQL statement to create the "athenaplus_assessment_files" table.
        String sql2 = "CREATE TABLE IF NOT EXISTS athenaplus_assessment_files(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id INTEGER, quiz_name VARCHAR, question_id INTEGER, file_type VARCHAR, file_content BLOB, "
                + "file_order INTEGER );";

        // Execute the second SQL statement using the static database object.
        database.execSQL(sql2);
    }

    /**
     * Creates the store_circular table in the database using the provided SQL.
     *
     */
    public void createStoreCircularTable() {
        // Define the SQL statement to create the store_circular table.
        String sql = "CREATE TABLE IF NOT EXISTS store_circular(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                + "file_type VARCHAR, file_content BLOB);";

        // Execute the SQL statement using the static database object.
        database.execSQL(sql);
    }

    /**
     * Creates the store_developmentportfolio table in the database using the provided SQL.
     *
     */
    public void createStoreDevelopmentPortfolioTable() {
        // Define the SQL statement to create the store_developmentportfolio table.
        String sql = "CREATE TABLE IF NOT EXISTS store_developmentportfolio(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                + "file_type VARCHAR, file_content BLOB,  image_tag VARCHAR );";

        // Execute the SQL statement using the static database object.
        database.execSQL(sql);
    }

    /**
     * Creates the elog_files table in the database using the provided SQL.
     *
     */
    public void createElogFilesTable() {
        // Define the SQL statement to create the elog_files table.
        String sql = "CREATE TABLE IF NOT EXISTS elog_files(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                + "file_type VARCHAR, file_content BLOB);";

        // Execute the SQL statement using the static database object.
        database.execSQL(sql);
    }

    /**
     * Creates the store_tallera table in the database using the provided SQL.
     *
     */
    public void createStoreTalleRaTable() {
        // Define the SQL statement to create the store_tallera table.
        String sql = "CREATE TABLE IF NOT EXISTS store_tallera(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                + "file_type VARCHAR, file_content BLOB,  image_tag VARCHAR, file_order INTEGER );";

        // Execute the SQL statement using the static database object.
        database.execSQL(sql);
    }

    /**
     * Creates the store_ic table in the database using the provided SQL.
     *
     */
    public void createStoreIcTable() {
        // Define the SQL statement to create the store_ic table.
        String sql = "CREATE TABLE IF NOT EXISTS store_ic(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                + "file_type VARCHAR, file_content BLOB);";

        // Execute the SQL statement using the static database object.
        database.execSQL(sql);
    }


    /**
     * Creates two tables, "athenaplus_assessment_files_teacher_gradingV1" and
     * "athenaplus_assessment_store_teacher_grading," in the SQLite database.
     */
    public void createTeacherGradingTables() {

        // Creating the "athenaplus_assessment_files_teacher_gradingV1" table.
        String createTableQuery = "CREATE TABLE IF NOT EXISTS athenaplus_assessment_files_teacher_gradingV1(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id INTEGER, quiz_name VARCHAR, question_id INTEGER, file_type VARCHAR, file_content VARCHAR, "
                + "file_order INTEGER, file_id INTEGER );";

        // CREATE TABLE IF NOT EXISTS leaves an existing table untouched, so editing this column
        // list does not change devices that already have the table. Here file_content is declared
        // VARCHAR, unlike the BLOB column in the other file tables.
        database.execSQL(createTableQuery);

        // Creating the "athenaplus_assessment_store_teacher_grading" table.
        String createTableQuery2 = "CREATE TABLE IF NOT EXISTS athenaplus_assessment_store_teacher_grading(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id INTEGER, quiz_name VARCHAR, question_id INTEGER, question_type INTEGER, store_mark VARCHAR, "
                + "remarks VARCHAR );";

        // The two tables are independent. LogoutDialogListener creates both before
        // clearTeacherGradingTables deletes from them, because a DELETE on a missing table fails.
        database.execSQL(createTableQuery2);

    }


    /**
     * Called when the fragment is created.
     *
     * @param inflater           LayoutInflater to inflate the fragment layout.
     * @param container          ViewGroup that contains the fragment.
     * @param savedInstanceState Bundle containing previously saved state.
     * @return The fragment's view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Re-enables the navigation drawer while this screen is shown.
        NavigationActivity.unlockDrawer();
        getActivity().setTitle("Settings");

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // setupViews needs the activity for SharedPreferences and the adapter. It runs here
        // because onCreateView is only called while the fragment is attached.
        setupViews(rootView);

        return rootView;
    }

}
