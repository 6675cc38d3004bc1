/*
 * Drives a login screen and a two-dialog password recovery flow, sending each request through a
 * Retrofit ApiService built by ApiClientFactory. A login click validates the email and password,
 * hashes the password with PasswordHasher and sends only the hash. On a 200 body status the
 * profile is written to the private "MyPrefs" store, the role is checked against an allowed set,
 * and a consent lookup decides between NavigationActivity and ConsentActivity. Recovery runs in a
 * fixed order: the forgot dialog requests a code, success builds the secret-code dialog and binds
 * its views to fields, a verified code turns that dialog into a reset form, and the reset call
 * shows a confirmation. Later steps read instance fields such as recoveryEmail, secretCode and the
 * dialog views, so they depend on the earlier steps having assigned them, and each toast in the
 * callbacks is guarded by a getActivity() check because responses can arrive after the fragment
 * detaches.
 */
package login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.analytics.PasswordHasher;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.login.ConsentActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.Gson;

public class LoginFragment extends Fragment implements View.OnClickListener
{
    /**
     * Opened in setupViews on the "MyPrefs" store; login writes the profile here and the consent
     * step adds the isLoggedIn flag.
     */
    SharedPreferences prefs;
    /**
     * Set on every login click before validation, and saved under md5_password only after a login
     * that returns status 200.
     */
    String md5Password;
    int userId;
    String userName;
    String userEmail;
    String profileImage;
    /**
     * Copied from the login response and mirrored into prefs; role also decides whether the
     * consent lookup runs.
     */
    int role,syllabusId,schoolId;
    String gradeName,schoolName,sectionName,userCode,schoolFullName;

    public LoginFragment() {
        // Required empty public constructor
    }

    private EditText emailField;
    private EditText passwordField;
    /**
     * newPasswordField and confirmPasswordField are first bound to login-layout ids in setupViews,
     * then rebound to the secret-code dialog's inputs in requestSecretCode.
     */
    private EditText forgotEmailField,newPasswordField,confirmPasswordField,secretCodeField;
    Button loginButton;
    /**
     * Apart from forgotPasswordLink and the forgot-dialog views, these are assigned only when
     * requestSecretCode builds the secret-code dialog; verifySecretCode and resetPassword
     * dereference them, so they rely on that step having run.
     */
    private TextView forgotPasswordLink,forgotEmailTitle,forgotCancelButton,forgotSendButton,dialogTitle,secretCodeMessage,secretCancelLink,sendLink,resetMessage;
    private AppCompatButton codeSendButton,secretOkButton;
    private ProgressBar progressBar;
    AppCompatCheckBox showPasswordCheckBox;
    /**
     * forgotPasswordDialog is rebuilt on each tap of the forgot link; secretCodeDialog is replaced
     * on each successful code request.
     */
    private AlertDialog forgotPasswordDialog,secretCodeDialog;
    private AlertDialog.Builder secretCodeDialogBuilder;
    /**
     * Carried between recovery steps: recoveryEmail from the forgot dialog feeds verifySecretCode,
     * and secretCode from the code dialog feeds resetPassword.
     */
    String recoveryEmail,secretCode,newPassword,confirmPassword;
    /**
     * loginRootLayout anchors the login snackbars; passwordFieldsLayout belongs to the secret-code
     * dialog and is set in requestSecretCode.
     */
    LinearLayout loginRootLayout,passwordFieldsLayout;

    /**
     * Called from onCreateView, so the fields and listeners exist before any click or callback
     * uses them; the fragment itself handles both the login button and the forgot link in onClick.
     */
    private void setupViews(View view) {
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        emailField = view.findViewById(R.id.et_email);
        passwordField =  view.findViewById(R.id.et_password);
        loginButton =  view.findViewById(R.id.btn_login);
        forgotPasswordLink = view.findViewById(R.id.tv_forgotpass);
        progressBar = view.findViewById(R.id.progress);
        newPasswordField = view.findViewById(R.id.et_newpassword);
        confirmPasswordField = view.findViewById(R.id.et_confirmnewpassword);
        showPasswordCheckBox = view.findViewById(R.id.check_login_box);
        loginRootLayout=view.findViewById(R.id.login_root);

        loginButton.setOnClickListener(this);
        forgotPasswordLink.setOnClickListener(this);
        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Swapping the transformation method only changes how the text is drawn, so the
                // typed password is kept when toggling.
                if (isChecked) {
                    // Show password
                    passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // Hide password
                    passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    /**
     * Only length is checked: exactly 8 characters of any kind pass, so "ab12cd34" is accepted
     * while "ab12" or an empty string is not; the server then decides whether the code matches.
     */
    private boolean isValidSecretCode(String code)
    {
        return(null!=code&&code.length()==8);
    }
    private boolean isValidEmail(String email)
    {
        String regex="^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*"
                + "@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*"
                + "(\\.[A-Za-z]{2,})$";
        // The pattern is compiled again on every call, and login and forgot clicks call this up to
        // twice each.
        Pattern pattern=Pattern.compile(regex);
        Matcher matcher=pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Same six-character minimum as isPasswordValid: "abcde" fails and "abcdef" passes; this one
     * is applied to the reset dialog's new password.
     */
    private boolean isNewPasswordValid(String password)
    {
        return(password!=null&&password.length()>=6);
    }
    private boolean isPasswordValid(String password)
    {
        return(password!=null&&password.length()>=6);
    }
    /**
     * Sends the email, the already-hashed password and a device type; the result is handled
     * asynchronously and the callbacks either restore the login controls or keep them disabled for
     * the consent step.
     */
    private void login(String email,String password,String deviceType)
    {
        // A fresh ApiService is built for every request; the recovery and consent methods do the
        // same.
        ApiService apiService= ApiClientFactory.createApiService().create(ApiService.class);
        apiService.login(email,password,deviceType).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                    // The connectivity check separates server failures from lost connectivity so
                    // the matching message is shown.
                    if (ConnectivityReceiver.isConnected()) {
                    //Error
                        call.cancel();
                        // The controls are restored before the activity check, so the button is
                        // usable again even when the toast is skipped.
                        progressBar.setVisibility(View.INVISIBLE);
                        loginButton.setEnabled(true);
                        loginButton.setBackgroundResource(R.drawable.rounded_shape);
                        if(getActivity()==null) return;
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                    else{
                        progressBar.setVisibility(View.INVISIBLE);
                        loginButton.setEnabled(true);
                        loginButton.setBackgroundResource(R.drawable.rounded_shape);
                        if(getActivity()==null) return;
                        Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();

                }
            }
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                // Two layers of status: the HTTP response must be successful, then the body's own
                // statusCode picks the branch; a body code other than 200 or 400 changes nothing
                // on screen.
                if (response.isSuccessful()) {
                    if (null == response.body()) return;
                    if(response.body().getStatusCode() == 200) {
                        // On success the button is greyed and the spinner shown while the consent
                        // lookup runs; they come back only for a refused role or on the consent
                        // call's error paths.
                        loginButton.setEnabled(false);
                        loginButton.setBackgroundResource(R.drawable.rounded_shape_grey);
                        progressBar.setVisibility(View.VISIBLE);

                        // Every value is read through getData(), so a 200 body is expected to
                        // carry a data object.
                        userId = response.body().getData().getUserId();
                        userName = response.body().getData().getName();
                        userEmail = response.body().getData().getEmail();
                        profileImage = response.body().getData().getProfileImg();
                        gradeName = response.body().getData().getGradeName();
                        schoolName = response.body().getData().getSchoolName();
                        sectionName=response.body().getData().getSectionName();
                        userCode = response.body().getData().getCode();
                        role = response.body().getData().getRole();
                        syllabusId = response.body().getData().getSyllabusId();
                        schoolFullName = response.body().getData().getSchoolFullName();
                        schoolId = response.body().getData().getSchoolId();

                        // All profile values and the hashed password go into one editor and are
                        // committed synchronously, so they are stored before the role and consent
                        // steps run.
                        final SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("userid", userId);
                        editor.putString("name", userName);
                        editor.putString("email", userEmail);
                        editor.putString("profileimg", profileImage);
                        editor.putString("gradename", gradeName);
                        editor.putString("schoolname", schoolName);
                        editor.putString("schoolfullname",schoolFullName);
                        editor.putString("sectionname",sectionName);
                        editor.putString("code", userCode);
                        editor.putInt("role", role);
                        editor.putInt("syllabusid", syllabusId);
                        editor.putInt("schoolid", schoolId);
                        editor.putString("md5_password",md5Password);

                        // The nested grade, subject and grade-subject objects are stored as JSON
                        // strings through Gson, since SharedPreferences holds only primitives and
                        // strings.
                        Gson serializer = new Gson();
                        String json_grade = serializer.toJson(response.body().getData().getGradeObject());
                        editor.putString("gradeobject", json_grade);

                        String json_subject = serializer.toJson(response.body().getData().getSubjectObject());
                        editor.putString("subjectobject", json_subject);

                        String json_grade_subject = serializer.toJson(response.body().getData().getGradeSubjectObj());
                        editor.putString("gradesubjectobject", json_grade_subject);

                        editor.commit();
                        // Allowed roles are 1 to 11, 15, 16 and 18 to 21; role 12 or 17, for
                        // example, takes the else branch. The profile was committed above, so it
                        // stays in prefs even when the role is refused.
                        if (role == 1 || role == 2 || role == 3 || role == 4 || role == 5 || role == 6
                                ||role==10||role==11||role==7||role==8||role==9||role==19||role==20||role==18||role==21||role==15||role==16)
                        {
                            // Uses the id and role just read from the response, not values
                            // reloaded from prefs.
                            checkConsentAndNavigate(userId,role);
                        } else {
                            // Restores the controls the success branch disabled and shows the
                            // support message on the login root layout.
                            progressBar.setVisibility(View.INVISIBLE);
                            loginButton.setEnabled(true);
                            loginButton.setBackgroundResource(R.drawable.rounded_shape);
                            Snackbar.make(loginRootLayout, "Please contact support@mail.example for login credentials", Snackbar.LENGTH_LONG).show();
                        }
                    }


                    // Checked separately from the 200 branch; a 400 body's status text is shown to
                    // the user unchanged.
                    if(response.body().getStatusCode()==400)
                    {
                        progressBar.setVisibility(View.INVISIBLE);
                        loginButton.setEnabled(true);
                        loginButton.setBackgroundResource(R.drawable.rounded_shape);
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), response.body().getStatus(), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // A non-successful HTTP response always re-enables the form, but the toast
                    // appears only when the body is null.
                    progressBar.setVisibility(View.INVISIBLE);
                    loginButton.setEnabled(true);
                    loginButton.setBackgroundResource(R.drawable.rounded_shape);
                    if (null == response.body()) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                }

            }

            });

        }
    /**
     * Sends the 8-character code and the hashed new password; the result is shown inside the
     * secret-code dialog, whose views requestSecretCode bound.
     */
    private void resetPassword(String code,String newPassword)
    {
        ApiService apiService= ApiClientFactory.createApiService().create(ApiService.class);
        apiService.resetPassword(code,newPassword).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (ConnectivityReceiver.isConnected()) {
                    //Error
                    call.cancel();
                    if(getActivity()==null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                else{
                    if(getActivity()==null) return;
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();

                }
            }
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()) {
                    if (null == response.body()) return;
                    String status=response.body().getStatus();
                    if(response.body().getStatusCode()==200) {
                        // A 200 code alone is not enough: the status text must equal the success
                        // message ignoring case, or the dialog stays unchanged.
                        if(status.equalsIgnoreCase("Password reset successfully"))
                        {
                            // Hides the password inputs and replaces them with the confirmation
                            // text and an OK button whose listener, set here, closes the dialog.
                            newPasswordField.setVisibility(View.GONE);
                            confirmPasswordField.setVisibility(View.GONE);
                            passwordFieldsLayout.setVisibility(View.GONE);
                            resetMessage.setVisibility(View.VISIBLE);
                            resetMessage.setText("Password reset successfully");
                            secretOkButton.setVisibility(View.VISIBLE);
                            secretOkButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    secretCodeDialog.dismiss();

                                }
                            });
                        }

                    }


                    // A 400 body's status text is shown as a toast while the dialog stays open for
                    // another attempt.
                    if(response.body().getStatusCode()==400)
                    {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), response.body().getStatus(), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // Only a null body on a non-successful response produces the server-error
                    // toast.
                    if (null == response.body()) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }
    /**
     * Asks the server to match the code against the email captured in the forgot dialog; a match
     * turns the same dialog into the reset form instead of opening a new one.
     */
    private void verifySecretCode(String email,String code)
    {
        ApiService apiService= ApiClientFactory.createApiService().create(ApiService.class);
        apiService.checksecretcode(email,code).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (ConnectivityReceiver.isConnected()) {
                    //Error
                    call.cancel();
                    if(getActivity()==null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                else{
                    if(getActivity()==null) return;
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();

                }
            }
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()) {
                    if (null == response.body()) return;
                    String status=response.body().getStatus();

                    if(response.body().getStatusCode()==200) {
                        // Success is recognised by the exact status text ignoring case; a 200 with
                        // any other text marks the code field "Invalid Code".
                        if(status.equalsIgnoreCase("Your secret code is valid"))
                        {
                            // Switches from code entry to reset mode by hiding the code message,
                            // field and button and showing the two password inputs.
                            dialogTitle.setText(R.string.reset_pass);
                            secretCodeMessage.setVisibility(View.GONE);
                            secretCodeField.setVisibility(View.GONE);
                            codeSendButton.setVisibility(View.GONE);
                            newPasswordField.setVisibility(View.VISIBLE);
                            confirmPasswordField.setVisibility(View.VISIBLE);
                            passwordFieldsLayout.setVisibility(View.VISIBLE);

                            // The reset listener is attached here, only once a code has been
                            // accepted.
                            sendLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Messages are set in sequence and a later one overwrites an
                                    // earlier one on the same field: an empty new password ends
                                    // with "Please enter password" rather than the
                                    // invalid-password text.
                                    newPassword=newPasswordField.getText().toString();
                                    confirmPassword=confirmPasswordField.getText().toString();
                                    // The hash is taken from the confirm field; it is sent only
                                    // after the equality check below passes, when it equals the
                                    // hash of the new password.
                                    String password= PasswordHasher.hash(confirmPassword);
                                    if(!isNewPasswordValid(newPassword))
                                    {
                                        newPasswordField.setError("Please enter valid password");
                                    }
                                    // Rejects the four listed default-style passwords with their
                                    // own message.
                                    if((isNewPasswordValid(newPassword) && newPassword.equals("changeme")
                                            || newPassword.equals("changeme@123")
                                            || newPassword.equals("Changeme")
                                            || newPassword.equals("Changeme@123")))
                                    {
                                        newPasswordField.setError("The Password should not be like changeme or changeme@123");
                                    }

                                    if (newPassword.isEmpty())
                                    {
                                        newPasswordField.setError("Please enter password");
                                    }
                                    if(confirmPassword.isEmpty())
                                    {
                                        confirmPasswordField.setError("Please re-enter password");
                                    }
                                    // The reset goes out only when both fields are filled, the new
                                    // password has at least six characters, is not one of the four
                                    // defaults and equals the confirmation; "secret1" twice
                                    // passes, while "secret1" and "secret2" gets "Password
                                    // mismatch".
                                    if(!newPassword.isEmpty()&&!confirmPassword.isEmpty())
                                    {
                                        if(isPasswordValid(newPassword) &&
                                      !(newPassword.equals("changeme") || newPassword.equals("changeme@123")
                                            || newPassword.equals("Changeme") || newPassword.equals("Changeme@123")))

                                        {
                                            if(newPassword.equals(confirmPassword)) {
                                                resetPassword(secretCode, password);
                                            }
                                            else{
                                                confirmPasswordField.setError("Password mismatch");
                                            }
                                        }
                                    }
                                }
                            });
                            // The cancel link is wired only in reset mode and simply closes the
                            // secret-code dialog.
                            secretCancelLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    secretCodeDialog.dismiss();

                                }
                            });
                        }
                        else {
                             secretCodeField.setError("Invalid Code");
                        }
                    }

                    // Checked after the 200 branch; a 400 status text is shown as a toast and the
                    // dialog stays open.
                    if(response.body().getStatusCode()==400)
                    {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), response.body().getStatus(), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    if (null == response.body()) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }
    /**
     * Builds a new dialog from forgot_password_dialog on each tap, rebinding the forgot-dialog
     * fields; the dialog reference is stored before show so requestSecretCode can dismiss it
     * later.
     */
    private void showForgotPasswordDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View viewInflated = getActivity().getLayoutInflater().inflate(R.layout.forgot_password_dialog, null);
        forgotEmailField = viewInflated.findViewById(R.id.fp_email);
        forgotEmailTitle = viewInflated.findViewById(R.id.fp_emailtitle);
        forgotCancelButton = viewInflated.findViewById(R.id.btn_cancel);
        forgotSendButton = viewInflated.findViewById(R.id.btn_send);
        builder.setView(viewInflated);
        forgotSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Stored before validation, so verifySecretCode later uses whatever was typed on
                 // the last send tap.
                 recoveryEmail=forgotEmailField.getText().toString();
                 // As on the login form, the empty-field message is set after the format message
                 // and replaces it.
                 if(!isValidEmail(recoveryEmail))
                 {
                     forgotEmailField.setError("Please enter valid email");
                 }
                 if(recoveryEmail.isEmpty())
                 {
                     forgotEmailField.setError("Please enter mail");
                 }
                 if(!recoveryEmail.isEmpty())
                {
                    if(isValidEmail(recoveryEmail)) {
                        requestSecretCode(recoveryEmail);
                    }
                }
            }
        });
        forgotCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // forgotPasswordDialog is assigned below before the dialog is shown, so it is set
                // by the time this can run.
                forgotPasswordDialog.dismiss();
            }
        });
        forgotPasswordDialog = builder.create();
        forgotPasswordDialog.show();
    }
    /**
     * Asks the server to email a secret code; on the expected success text it closes the forgot
     * dialog and builds the secret-code dialog, binding the views that verifySecretCode and
     * resetPassword use.
     */
    private void requestSecretCode(String email)
    {
        ApiService apiService= ApiClientFactory.createApiService().create(ApiService.class);
        apiService.forgotPassword(email).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (ConnectivityReceiver.isConnected()) {
                    //Error
                    call.cancel();
                    if(getActivity()==null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                else{
                    if(getActivity()==null) return;
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();

                }
            }
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()) {
                    if (null == response.body()) return;
                    String status=response.body().getStatus();
                    if(response.body().getStatusCode()==200) {
                        // Matched against the full success text ignoring case; a 200 with
                        // different text leaves the forgot dialog open and shows nothing.
                        if(status.equalsIgnoreCase("Secret code sent to your email successfully. It will expire after 30 mins."))
                        {
                            forgotPasswordDialog.dismiss();
                            secretCodeDialogBuilder = new AlertDialog.Builder(getActivity());
                            View viewInflated = getActivity().getLayoutInflater().inflate(R.layout.secret_code_dialog, null);
                            dialogTitle = viewInflated.findViewById(R.id.fp_title);
                            secretCodeField = viewInflated.findViewById(R.id.fp_code);
                            codeSendButton = viewInflated.findViewById(R.id.btn_codesend);
                            // newPasswordField and confirmPasswordField are rebound here from the
                            // login layout to this dialog's inputs, so the reset step reads what
                            // is typed in the dialog.
                            newPasswordField=viewInflated.findViewById(R.id.et_newpassword);
                            confirmPasswordField=viewInflated.findViewById(R.id.et_confirmnewpassword);
                            passwordFieldsLayout=viewInflated.findViewById(R.id.linearLayout2);
                            secretCancelLink= viewInflated.findViewById(R.id.fp_cancel);
                            sendLink=viewInflated.findViewById(R.id.fp_send);
                            resetMessage=viewInflated.findViewById(R.id.reset_msg);
                            secretOkButton=viewInflated.findViewById(R.id.btn_ok);
                            secretCodeMessage= viewInflated.findViewById(R.id.fp_msg);
                            secretCodeDialogBuilder.setView(viewInflated);
                            dialogTitle.setText(R.string.recovery_code);
                            secretCodeDialog=secretCodeDialogBuilder.create();
                            secretCodeDialog.show();
                            // The message is set after show; the inflated views can still be
                            // changed while the dialog is visible.
                            secretCodeMessage.setText("Secret code sent to your email successfully");
                            codeSendButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Stored in secretCode for resetPassword; the check goes out
                                    // only for a non-empty 8-character code, e.g. "ab12cd34",
                                    // while "ab12" gets "Please enter valid code".
                                    secretCode=secretCodeField.getText().toString();
                                    if(!isValidSecretCode(secretCode))
                                    {
                                        secretCodeField.setError("Please enter valid code");
                                    }
                                    if(secretCode.isEmpty())
                                    {
                                        secretCodeField.setError("Please enter code");
                                    }
                                    if(!secretCode.isEmpty())
                                    {
                                        if(isValidSecretCode(secretCode)) {
                                           verifySecretCode(recoveryEmail,secretCode);
                                        }
                                    }
                                }
                            });

                        }

                    }

                    if(response.body().getStatusCode()==400)
                    {
                        // These three statuses concern the typed address, so they appear as an
                        // error on the still-open forgot email field; other 400 texts become a
                        // toast.
                        if (status.equalsIgnoreCase("Email ID doesn't exist")||status.equalsIgnoreCase("Please enter email")||status.equalsIgnoreCase("Please enter valid email"))
                        {
                            forgotEmailField.setError(status);
                        }
                        else {
                            if (getActivity() == null) return;
                            Toast.makeText(getActivity(), response.body().getStatus(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else {
                    if (null == response.body()) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }
    /**
     * Final login step: asks whether this user and role have accepted consent and routes
     * accordingly; the spinner from the login success stays until this call navigates or fails.
     */
    private void checkConsentAndNavigate(int userId,int roleId)
    {
        ApiService apiService= ApiClientFactory.createApiService().create(ApiService.class);
        apiService.getConsent(userId,roleId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // The controls are restored before the connectivity check, so both kinds of
                // failure re-enable the form.
                progressBar.setVisibility(View.INVISIBLE);
                loginButton.setEnabled(true);
                loginButton.setBackgroundResource(R.drawable.rounded_shape);
                if (ConnectivityReceiver.isConnected()) {
                    //Error
                    call.cancel();
                    if(getActivity()==null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                else{
                    if(getActivity()==null) return;
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();

                }
            }
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()) {
                    ApiResponse res=response.body();
                    if (res == null) return;
                    if(response.body().getStatusCode()==200) {
                        // Only "Accepted" sets isLoggedIn, committed before NavigationActivity
                        // starts; "Not Accepted" opens ConsentActivity without the flag, and any
                        // other value leaves the screen as it is with the spinner shown.
                        String consent_status=res.getConsentData().getConsentStatus();
                        if (consent_status.equalsIgnoreCase("Accepted")) {
                            final SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("isLoggedIn" ,true);
                            editor.commit();
                            Intent i = new Intent(getActivity(), NavigationActivity.class);
                             startActivity(i);

                        }
                        else if (consent_status.equalsIgnoreCase("Not Accepted"))
                        {
                            Intent i = new Intent(getActivity(), ConsentActivity.class);
                             startActivity(i);
                        }
                    }
                    // A 400 body re-enables the form and shows the server's status text.
                    if(response.body().getStatusCode()==400)
                    {
                        progressBar.setVisibility(View.INVISIBLE);
                        loginButton.setEnabled(true);
                        loginButton.setBackgroundResource(R.drawable.rounded_shape);
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), response.body().getStatus(), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // A non-successful HTTP response re-enables the form; the toast needs a null
                    // body.
                    progressBar.setVisibility(View.INVISIBLE);
                    loginButton.setEnabled(true);
                    loginButton.setBackgroundResource(R.drawable.rounded_shape);
                    if (null == response.body()) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }

    /**
     * Warns once when the screen starts offline; the form stays usable and each request repeats
     * the connectivity check if it fails.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!ConnectivityReceiver.isConnected()) {
            if (getActivity() == null) return;
            Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Dispatches by view id for the two views that setupViews registered with this listener.
     */
    @Override
    public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.btn_login:
                    String email = emailField.getText().toString();
                    String password = passwordField.getText().toString();
                    // Hashed before validation, so md5Password changes on every tap, even an
                    // invalid one; only the hash is passed to login.
                    md5Password= PasswordHasher.hash(password);

                    // Messages are set in order and later ones overwrite earlier ones: an empty
                    // email ends with "Email Id cannot be blank", not the invalid-format text.
                    if (!isValidEmail(email)) {
                        emailField.setError("Please enter valid email");
                    }
                    if(!isPasswordValid(password))
                    {
                        passwordField.setError("Please enter valid password");
                    }

                    if (email.isEmpty()) {
                        emailField.setError("Email Id cannot be blank");
                    }
                    if (password.isEmpty()) {
                        passwordField.setError("Password cannot be blank");
                    }
                    // When both fields are empty this snackbar is shown on top of both field
                    // errors.
                    if(email.isEmpty() && password.isEmpty())
                    {
                        Snackbar.make(loginRootLayout,"Please enter the required fields", Snackbar.LENGTH_LONG).show();
                    }
                    if (!email.isEmpty()&&!password.isEmpty())
                    {
                        if(isValidEmail(email) && isPasswordValid(password))
                        {
                            login(email,md5Password,"mobile");
                        }
                    }
                    break;
                case R.id.tv_forgotpass:
                    showForgotPasswordDialog();
                    break;
        }
    }
    /**
     * Inflates fragment_login without attaching it to the container and binds it through
     * setupViews before returning, so the fields are ready before any listener fires.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login, container, false);
        setupViews(root);

        return root;

    }


}
