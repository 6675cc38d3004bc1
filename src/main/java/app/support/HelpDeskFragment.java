/*
 * Shows a help-desk form where the user types a subject and a message, can attach one gallery
 * image, and sends them to the server. When the view is built, bindViews reads the stored user
 * identity from the MyPrefs preferences, reports the screen visit through DetailsSubmitter, and
 * wires the attach and submit buttons. The attach button leads to a chooser. The picked image is
 * compressed to JPEG, Base64-encoded into the shared encodedImage field and shown in the preview,
 * and the submit handler later reads that field. submitTicket sends the request asynchronously,
 * and its callback restores the button, clears the form on success and reports errors with toasts.
 */
package app.support;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.analytics.DetailsSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view fields are bound again on each view creation. selectedBitmap and encodedImage carry the
 * picked image from the picker callback to the submit handler.
 */
public class HelpDeskFragment extends Fragment {

    AppCompatButton submitButton;
    EditText subjectInput;
    EditText messageInput;
    ImageView attachButton;
    ImageView imagePreview;
    LinearLayout rootLayout;

    Bitmap selectedBitmap;
    /**
     * Holds the Base64 JPEG text of the last picked image. It is null until an image is picked,
     * and the no-image submit branch sets it to an empty string.
     */
    String encodedImage;
    String subject;
    String message;
    SharedPreferences prefs;
    ProgressBar progressBar;
    /**
     * userId is read from preferences with a default of 0 and is sent with every help-desk
     * request.
     */
    int userId;
    String email;
    String md5Password;
    String token;

    int role;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.helpdesk);
        View view = inflater.inflate(R.layout.fragment_help_desk, container, false);
        // bindViews runs each time the view is inflated, so the preference reads and the visit
        // report repeat whenever the user returns to this screen.
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {

        submitButton = view.findViewById(R.id.btn_submit);
        subjectInput = view.findViewById(R.id.subject_txt);
        messageInput = view.findViewById(R.id.message_txt);
        attachButton = view.findViewById(R.id.attach_img);
        imagePreview = view.findViewById(R.id.image);
        rootLayout = view.findViewById(R.id.help_desk_root);
        progressBar = view.findViewById(R.id.progress);


        // Missing keys fall back to 0 or an empty string, so the reads below never fail when
        // nothing is stored.
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userId = prefs.getInt("userid",0);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        token = prefs.getString("token","");
        role = prefs.getInt("role",0);

        // Reports this screen visit with the fixed labels shown, once per view creation.
        DetailsSubmitter.submitDetails(
                email,
                md5Password,
                userId,
                role,
                "VDA",
                "Help Desk",
                token,
                "mobile"
        );




        attachButton.setOnClickListener(v -> showImageOptions());

        submitButton.setOnClickListener(v-> {

            // Both fields are checked before either branch runs. An empty field gets an inline
            // error, and because both branches below need non-empty text, nothing is sent. For
            // example, subject "Login" with an empty message marks only the message field.
            subject = subjectInput.getText().toString();
            message = messageInput.getText().toString();

            if(subject.isEmpty()) subjectInput.setError("Please enter subject");

            if(message.isEmpty()) messageInput.setError("Please enter message");

            // Without an attached image the ticket is sent with an empty image
            if(!subject.isEmpty()
                    && !message.isEmpty()
            && imagePreview.getDrawable() == null) {

                encodedImage = "";
                // Disabling and greying the button until a callback restores it keeps a second tap
                // from sending a duplicate request.
                submitButton.setEnabled(false);
                submitButton.setTextColor(getResources().getColor(R.color.white));
                submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                progressBar.setVisibility(View.VISIBLE);
                submitTicket(userId,subject,message,encodedImage);

            }

            // The picker callback sets the preview's bitmap right after writing encodedImage, so
            // this branch sends the text of the picked image.
            if(!subject.isEmpty()
                    && !message.isEmpty()
                    && imagePreview.getDrawable() != null) {

                submitButton.setEnabled(false);
                submitButton.setTextColor(getResources().getColor(R.color.white));
                submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                progressBar.setVisibility(View.VISIBLE);
                submitTicket(userId,subject,message,encodedImage);

            }
        });
    }

    /**
     * A service is built from ApiClientFactory on each call, and the request is enqueued, so the
     * callbacks run later. Every callback path hides the progress bar and re-enables the button
     * before doing anything else.
     */
    private void submitTicket(int userId, String subject, String message, String encodedImage) {
        ApiService  apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.sendHelpdeskRequest(userId,subject,message,encodedImage);

        call.enqueue(new Callback<>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if(response.isSuccessful()){
                    progressBar.setVisibility(View.INVISIBLE);
                    submitButton.setEnabled(true);
                    // getResources needs the fragment to be attached. If the user has left the
                    // screen while the request was in flight, the callback stops here.
                    if (getActivity() == null) return;
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                    ApiResponse myResponse = response.body();

                    // A successful HTTP reply with no body leaves the form as typed and shows no
                    // message.
                    if (myResponse == null) {
                        return;
                    }

                    // The body carries its own status code. On 200 the form and the preview are
                    // cleared so a new request can be typed. Codes other than 200 and 400 fall
                    // through with no message.
                    if (response.body().getStatusCode() == 200) {
                            progressBar.setVisibility(View.INVISIBLE);

                            subjectInput.getText().clear();
                            messageInput.getText().clear();
                            imagePreview.setImageDrawable(null);

                        // The dialog can't be dismissed by the user, so the timer below is the
                        // only thing that closes it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setCancelable(false);
                               View alertView = getLayoutInflater().inflate(R.layout.dialog_alert_helpdesk, null);
                               builder.setView(alertView);

                               final AlertDialog dialog = builder.create();

                               dialog.show();
                               submitButton.setEnabled(true);
                               submitButton.setTextColor(getResources().getColor(R.color.white));
                               submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                               // The confirmation dialog closes itself after three seconds
                               Timer timer = new Timer();
                               TimerTask timerTask = new TimerTask() {
                                   @Override
                                   public void run() {
                                       dialog.dismiss();
                                   }
                               };
                               timer.schedule(timerTask,3000);

                    }
                    // On 400 the server's status text is shown as a toast, and the typed subject
                    // and message stay in place so the user can correct them.
                    if (response.body().getStatusCode() == 400) {
                        progressBar.setVisibility(View.INVISIBLE);
                        submitButton.setEnabled(true);
                        submitButton.setTextColor(getResources().getColor(R.color.white));
                        submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), response.body().getStatus(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    submitButton.setEnabled(true);
                    if (getActivity() == null) return;
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                    // For a non-2xx reply, the server-error toast appears only when no body was
                    // parsed. A parsed error body ends the callback with no message.
                    ApiResponse errorResponse = response.body();
                    if (errorResponse != null) return;
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);

                submitButton.setEnabled(true);
                if(getActivity() ==  null) return;
                submitButton.setTextColor(getResources().getColor(R.color.white));
                submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                // A failure while the device reports a connection is treated as a server error.
                // Without a connection, the user is told the internet is disconnected instead.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();

                    if(getActivity() ==  null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if(getActivity() ==  null) return;
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only the library entry goes on to the picker. Cancel closes the dialog and leaves any
     * current image and encodedImage unchanged.
     */
    private void showImageOptions() {
        final CharSequence[] items = {"Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Add Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Entries are matched by their text, so renaming an item in the array also needs
                // these comparisons changed.
                if (items[item].equals("Choose from Library")) openGallery();
                else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void openGallery() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        Intent intentChoose = Intent.createChooser(intent, "Complete action using");
        imagePicker.launch(intentChoose);
    }

    /**
     * The launcher is registered as a field initializer because the result API requires
     * registration before the fragment is created. Registering later throws an
     * IllegalStateException.
     */
    private ActivityResultLauncher<Intent> imagePicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<>() {
        @Override
        public void onActivityResult(ActivityResult result) {

            // Every result code other than RESULT_CANCELED is handled.
            if (result.getResultCode() == Activity.RESULT_OK || result.getResultCode() != Activity.RESULT_CANCELED) {
                Uri uri;

                Intent intent = result.getData();

                if (intent != null) {
                    ClipData clipData = intent.getClipData();

                    // Several picked images arrive as ClipData, a single one as the intent's data
                    if (clipData != null) {
                        // Each item in turn overwrites selectedBitmap, encodedImage and the
                        // preview, so when several images arrive only the last one is sent.
                        for (int i = 0; i < clipData.getItemCount(); i++) {

                            ClipData.Item item = clipData.getItemAt(i);
                            uri = item.getUri();
                            Log.d("Uri Selected", uri.toString());
                            try {
                                selectedBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri); byte[] byteArray;
                                ByteArrayOutputStream byteArrayOutputStream =
                                        new ByteArrayOutputStream();
                                // Quality 20 applies strong JPEG compression to keep the request
                                // small. With the DEFAULT flag, the Base64 text contains a line
                                // break every 76 characters.
                                selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 20,
                                        byteArrayOutputStream);
                                byteArray = byteArrayOutputStream.toByteArray();
                                encodedImage = Base64.encodeToString(byteArray,
                                        Base64.DEFAULT);

                                imagePreview.setVisibility(View.VISIBLE);
                                imagePreview.setImageBitmap(selectedBitmap);


                            } catch (Exception e) {
                                // A failed read or encode is only logged, and any earlier image
                                // and its encoded text stay in place.
                                Log.e("ModelFactory", "File select error", e);
                            }
                        }
                    } else {
                        // A single pick arrives as the intent's data URI and is processed the same
                        // way as each multi-pick item.
                        if (intent.getData() != null) {
                            uri = intent.getData();
                            Log.i("ModelFactory", "Uri = " + uri.toString());
                            try {


                                selectedBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri); byte[] byteArray;
                                ByteArrayOutputStream byteArrayOutputStream =
                                        new ByteArrayOutputStream();
                                selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 20,
                                        byteArrayOutputStream);
                                byteArray = byteArrayOutputStream.toByteArray();
                                encodedImage = Base64.encodeToString(byteArray,
                                        Base64.DEFAULT);

                                imagePreview.setVisibility(View.VISIBLE);
                                imagePreview.setImageBitmap(selectedBitmap);

                            } catch (Exception e) {
                                Log.e("ModelFactory", "File select error", e);
                            }
                        }
                    }
                }
            }
        }
    });
}
