/*
 * Shows the student's portfolio page. It reads the saved credentials from MyPrefs, wires five
 * buttons straight to their screens and one to a category dialog, and, when online, sends two
 * requests whose replies fill the two lists. Every request, including the category request made by
 * the dialog, goes through Reply. Reply ignores replies that arrive after the fragment has
 * detached, hides the shared progress bar, and hands status 200 to the request's own onOk.
 * Choosing a creative corner category saves it in the preferences and empties the local
 * store_creative_corner table before the preview screen opens.
 */
package org.galvivio.velammaldigital.showcaseportfolio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.creativecorner.PreviewImagePageCreativeCornerActivity;
import org.galvivio.velammaldigital.goalsetting.AddGoalSettingStudentActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.showcaseportfolio.accomplishments.StudentPostMyAccomplishments;
import org.galvivio.velammaldigital.showcaseportfolio.fensario.StudentPostMyFensaRio;
import org.galvivio.velammaldigital.showcaseportfolio.reflection.AddReflectionActivity;
import org.galvivio.velammaldigital.showcaseportfolio.tallera.StudentPostMyTalleRa;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;
import app.fensario.ui.CreativeCornerAdapter;
import app.model.ApiResponse;
import app.model.Category2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import showcase.AccomplishmentAdapter;

/**
 * The student's portfolio page: opens the showcase screens (accomplishments, graphic organizers,
 * art corner, reflections, creative corner, goal setting) and lists the student's posted
 * accomplishments and art.
 */
public class StudentPortfolioFragment extends Fragment {
    /**
     * Filled from MyPrefs in onCreateView and sent as credentials with every request on this page.
     */
    SharedPreferences prefs;
    ProgressBar progressBar;
    RecyclerView accomplishmentList, artList;
    String email, md5Password;
    int userId, role;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.student_portfolio);
        View root = inflater.inflate(R.layout.fragment_student_portfolio, container, false);
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Missing keys fall back to empty strings and 0, and the requests are still sent with
        // those values.
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        userId = prefs.getInt("userid", 0);
        role = prefs.getInt("role", 0);
        progressBar = root.findViewById(R.id.progress);
        accomplishmentList = root.findViewById(R.id.accomplishment_recyler_view);
        artList = root.findViewById(R.id.artcorner_recyler_view);
        accomplishmentList.setLayoutManager(new LinearLayoutManager(getContext()));
        artList.setLayoutManager(new LinearLayoutManager(getContext()));
        open(root, R.id.btn_accomplishments, StudentPostMyAccomplishments.class);
        open(root, R.id.btn_graphic_organizers, StudentPostMyTalleRa.class);
        open(root, R.id.btn_art_corner, StudentPostMyFensaRio.class);
        open(root, R.id.btn_reflections, AddReflectionActivity.class);
        open(root, R.id.btn_goal_setting, AddGoalSettingStudentActivity.class);
        root.findViewById(R.id.btn_creative_corner).setOnClickListener(v -> chooseCreativeCorner());

        // When offline, only a toast is shown, both lists stay empty, and nothing is retried.
        if (ConnectivityReceiver.isConnected()) {
            // One progress bar serves both requests, and whichever reply arrives first hides it.
            progressBar.setVisibility(View.VISIBLE);
            ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
            service.viewAccomplishment(email, md5Password, userId).enqueue(new Reply() {
                @Override
                void onOk(ApiResponse reply) {
                    accomplishmentList.setAdapter(new AccomplishmentAdapter(getActivity(), reply.getAccomplishmentImages()));
                }
            });
            service.viewFensaRio(email, md5Password, userId, 0, 0, 0).enqueue(new Reply() {
                @Override
                void onOk(ApiResponse reply) {
                    artList.setAdapter(new CreativeCornerAdapter(getActivity(), reply.getFensaRioImages()));
                }
            });
        } else {
            Toast.makeText(getContext(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
        return root;
    }

    /**
     * Starts the given screen each time the button is pressed, with no extras attached.
     */
    void open(View root, int button, Class<?> screen) {
        root.findViewById(button).setOnClickListener(v -> startActivity(new Intent(getActivity(), screen)));
    }

    /**
     * The creative corner starts from a category and a description: they are kept under
     * category_id and category_desc, the staged images are emptied, and the preview screen, where
     * photos are added and sent, opens.
     */
    void chooseCreativeCorner() {
        View form = getLayoutInflater().inflate(R.layout.dialog_creative_corner, null);
        final Spinner categorySpinner = form.findViewById(R.id.category_spinner);
        final EditText description = form.findViewById(R.id.description_edittext);
        // ids and names are parallel lists, so spinner position i maps to category id ids.get(i).
        final ArrayList<Integer> ids = new ArrayList<>();
        final ArrayList<String> names = new ArrayList<>();
        // The request goes out before the dialog is shown, and the spinner fills only when the
        // reply arrives.
        ApiClientFactory.createApiService().create(ApiService.class).getCreativeCornerCategory(userId, role).enqueue(new Reply() {
            @Override
            void onOk(ApiResponse reply) {
                for (Category2 category : reply.getCreativeCategories()) {
                    ids.add(category.getId());
                    names.add(category.getCategoryName());
                }
                categorySpinner.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_textview_viewhomework_admin, names));
            }
        });
        new AlertDialog.Builder(getContext()).setTitle(R.string.view_creative_corner).setView(form)
                .setPositiveButton("Next", (dialog, which) -> {
                    // Until the categories load, the spinner has no items and reports position -1,
                    // so Next closes the dialog without saving anything.
                    if (categorySpinner.getSelectedItemPosition() < 0) {
                        return;
                    }
                    // commit writes synchronously, so both values are stored before the next
                    // screen starts.
                    prefs.edit().putInt("category_id", ids.get(categorySpinner.getSelectedItemPosition()))
                            .putString("category_desc", description.getText().toString()).commit();
                    SQLiteDatabase database = getContext().openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
                    // Uses the same schema as an ordered camera table, including the file_order
                    // column.
                    database.execSQL("CREATE TABLE IF NOT EXISTS store_creative_corner(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                            + "file_type VARCHAR, file_content BLOB,  image_tag VARCHAR, file_order INTEGER );");
                    // Removes images staged by any earlier creative corner post, so the new post
                    // starts empty.
                    database.execSQL("DELETE FROM store_creative_corner");
                    database.close();
                    startActivity(new Intent(getActivity(), PreviewImagePageCreativeCornerActivity.class));
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /** Status 200 goes to onOk; anything else shows the portal's message or the server error. */
    abstract class Reply implements Callback<ApiResponse> {
        /**
         * Called only when the body is present and its statusCode is 200.
         */
        abstract void onOk(ApiResponse reply);

        @Override
        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
            // A reply that arrives after the fragment detaches has no context, so it is dropped
            // before any view or toast is touched.
            if (getContext() == null) {
                return;
            }
            progressBar.setVisibility(View.INVISIBLE);
            ApiResponse reply = response.body();
            // A body with status 400 and a status message shows that message. No body with HTTP
            // 204 shows nothing. No body with HTTP 500, or a body with no message and a code other
            // than 204, shows the server error.
            if (reply != null && reply.getStatusCode() == 200) {
                onOk(reply);
            } else if (reply != null && reply.getStatus() != null) {
                Toast.makeText(getContext(), reply.getStatus(), Toast.LENGTH_SHORT).show();
            } else if (response.code() != 204) {
                Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<ApiResponse> call, Throwable t) {
            if (getContext() == null) {
                return;
            }
            // A failure while connected is reported as a server error, and a failure while offline
            // as a lost connection.
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(getContext(), ConnectivityReceiver.isConnected() ? R.string.server_error
                    : R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }
}
