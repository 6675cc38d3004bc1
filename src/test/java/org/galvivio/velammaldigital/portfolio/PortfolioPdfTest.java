/*
 * Runs two portfolio pages with a principal login, each keeping one PDF per student per term. Each
 * page is run through upload, view and delete. A ContentProvider registered under
 * portfolio.test.files serves a PDF from a temporary folder, and the upload's document-picker
 * result points at it. runsTheTerm checks the bytes the portal stores, the file the viewer opens,
 * and that deleting empties the page's list.
 */
package org.galvivio.velammaldigital.portfolio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.galvivio.velammaldigital.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import app.analytics.AppConstants;
import app.britetix.BriteTixFragment;
import melnenex.MelneNexFragment;

/** The student portfolio PDFs and BriteTix: one PDF per student per term, uploaded, viewed and deleted. */
public class PortfolioPdfTest extends PortfolioTest {

    /**
     * The bytes written to the picked file; they are compared with the portal's stored content and
     * with the file the viewer opens.
     */
    static final byte[] PDF = "%PDF-1.4 report card".getBytes(StandardCharsets.UTF_8);

    /** The device's document picker: serves the files of a folder by name. */
    public static class PickedFiles extends ContentProvider {
        /**
         * Static because the provider instance is built by Robolectric. openTerm must set it
         * before registering the provider, and both query and openFile read it.
         */
        static File folder;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            // Answers with one row: the URI's last segment as the display name and that file's
            // length in the folder as the size.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), new File(folder, uri.getLastPathSegment()).length()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens the named file read-only; a missing file throws FileNotFoundException.
            return ParcelFileDescriptor.open(new File(folder, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "application/pdf";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The upload only queries and reads, so these writes change nothing and report no
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The principal of grade 5 opens the page, picks section A and Term 1; returns Arun's row. */
    private View openTerm(int item, Class<? extends Fragment> page) throws IOException {
        // Each run gets a new temporary folder holding the file, so no earlier test's file is
        // served.
        PickedFiles.folder = Files.createTempDirectory("picked").toFile();
        try (FileOutputStream out = new FileOutputStream(new File(PickedFiles.folder, "arun.pdf"))) {
            out.write(PDF);
        }
        Robolectric.setupContentProvider(PickedFiles.class, "portfolio.test.files");
        // Points external storage at the documents folder and makes its Temp folder, where the
        // viewer's copy is later read from.
        documentsFolder();
        Fragment shown = openPage("principal@greenfield.example", "principal123", item);
        assertEquals(page, shown.getClass());
        return arunsRow(shown.getView());
    }

    private static View arunsRow(View root) {
        pick(root, R.id.autocompletetxt_section, "A");
        pick(root, R.id.autocompletetxt_term, "Term 1");
        TableLayout table = root.findViewById(R.id.student_list_table);
        // Waits for three table rows and reads the one at index 1, asserting its student name
        // before returning it.
        waitUntil("the students", () -> table.getChildCount() == 3);
        View row = table.getChildAt(1);
        assertEquals("Arun Kumar", ((TextView) row.findViewById(R.id.txt_student_name)).getText().toString());
        return row;
    }

    /** Uploads arun.pdf from Arun's row through the document picker. */
    private void upload(View row) {
        row.findViewById(R.id.btn_upload).performClick();
        settle();
        // The upload tap may first show a source dialog; only then is the library entry chosen.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            choose("Choose from Library");
        }
        ShadowActivity.IntentForResult picker;
        // Skips screens started without a result request, which carry a negative request code,
        // until the one awaiting a result is found.
        do {
            picker = shadowOf(nav).getNextStartedActivityForResult();
        } while (picker.requestCode < 0);
        // Empties the record of started screens, so the next started-screen check after the view
        // tap finds the viewer.
        while (shadowOf(nav).getNextStartedActivity() != null) {
            // the screens started so far, the picker's chooser last
        }
        // Returns a content URI that the registered provider resolves to arun.pdf in the temporary
        // folder.
        shadowOf(nav).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://portfolio.test.files/arun.pdf")));
        settle();
    }

    private View freshRow() {
        // Looks up the page now in the content frame and picks section and term again, so the
        // buttons are read from rows shown after the upload.
        Fragment page = nav.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return arunsRow(page.getView());
    }

    /**
     * item is the drawer entry, page is the fragment class it must open, list names the portal
     * list, and posted is the expected success toast.
     */
    private void runsTheTerm(int item, Class<? extends Fragment> page, String list, String posted) throws IOException {
        View row = openTerm(item, page);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_upload).getVisibility());
        upload(row);
        waitUntil("the file stored", () -> server.portal.find(list, "studentId", 101) != null);
        JsonObject stored = server.portal.find(list, "studentId", 101);
        // The stored row must carry term 25 and type pdf. Its content is decoded with the MIME
        // decoder, which skips line breaks, so wrapped Base64 still compares equal.
        assertEquals(25, stored.get("termId").getAsInt());
        assertEquals("pdf", stored.get("fileType").getAsString());
        assertArrayEquals(PDF, Base64.getMimeDecoder().decode(stored.get("fileContent").getAsString()));
        waitUntil("the upload confirmed", () -> posted.equals(ShadowToast.getTextOfLatestToast()));

        View stored1 = freshRow();
        assertEquals(View.VISIBLE, stored1.findViewById(R.id.btn_view).getVisibility());
        stored1.findViewById(R.id.btn_view).performClick();
        Intent viewer = nextStarted(nav);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The viewer's file is read from documentsPath/Temp under the last segment of the URI it
        // was given.
        File saved = new File(AppConstants.documentsPath + "/Temp/" + viewer.getData().getLastPathSegment());
        assertArrayEquals(PDF, Files.readAllBytes(saved.toPath()));

        stored1.findViewById(R.id.btn_delete).performClick();
        // After the wait, the whole list is also checked to be empty, so no other row is left
        // either.
        waitUntil("the file deleted", () -> server.portal.find(list, "studentId", 101) == null);
        assertTrue(server.portal.where(list).isEmpty());
    }

    @Test
    public void thePrincipalUploadsViewsAndDeletesAStudentPortfolioPdf() throws IOException {
        runsTheTerm(R.id.melnenex, MelneNexFragment.class, "student_portfolios", "Student Portfolio Posted Successfully");
    }

    @Test
    public void thePrincipalUploadsViewsAndDeletesABriteTixPdf() throws IOException {
        runsTheTerm(R.id.nav_britetix, BriteTixFragment.class, "britetix", "BriteTix Posted Successfully");
    }
}
