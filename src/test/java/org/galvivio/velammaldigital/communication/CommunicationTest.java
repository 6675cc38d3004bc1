/*
 * Drives the posting and reading of communications and circulars through the app's screens, then
 * checks the rows, pushes and notifications the portal recorded. A test logs an account in, opens
 * a drawer item with page() and fills the form with type(). It attaches photos through photo(), or
 * files through a result handed back to the drawer. It then picks a grade, section or school and
 * presses send. Results are read from toasts, from server.portal, and by logging in again as the
 * reader. The helpers keep no fields. Most of them wait or settle the main looper before reading
 * views, because lists, spinners and dialogs fill in only after the looper runs.
 */
package org.galvivio.velammaldigital.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.galvivio.velammaldigital.LDM.Flipbook;
import org.galvivio.velammaldigital.PortalTest;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.circular.CameraCircularActivity;
import org.galvivio.velammaldigital.internalcommunications.CameraICActivity;
import org.galvivio.velammaldigital.internalcommunications.ViewInternalCommunicationsACOActivity;
import org.galvivio.velammaldigital.login.MainActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.analytics.AppConstants;
import app.grade.ElogGradeFragment;

public class CommunicationTest extends PortalTest {

    /** The phone's documents folder, where the camera screens save their photos and downloads land. */
    @Before
    public void storage() {
        // Storage is marked mounted and the documents folder is created before any screen opens.
        // One test marks storage unmounted after this runs, to reach the other branch.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(AppConstants.documentsPath).mkdirs();
        // The external storage root is set to the folder two levels above documentsPath. The admin
        // attachment test later reads its downloaded file under documentsPath/Temp.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.documentsPath).getParentFile().getParentFile().toPath());
    }

    /** The next user logs in on the phone once the user before has logged out through the drawer. */
    private static Intent logInAnew(String email, String password) {
        logOut();
        return logIn(email, password);
    }

    private static NavigationActivity drawer(Intent intent) {
        // setup() takes the drawer through create, start and resume before it is returned.
        return Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
    }

    /** Opens a drawer item and returns its page's view. */
    private static View page(NavigationActivity nav, int item) {
        tap(item);
        // Settling after the tap lets the fragment transaction it starts finish before
        // content_frame is read. Without it the frame can still hold the previous page.
        settle();
        return nav.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** A layout pass over a view, as the screen gives it (720 wide). */
    private static void layOut(View view, int height) {
        // Both specs are EXACTLY, so the view gets 720 by height whatever its layout params ask.
        // Without a layout pass, a RecyclerView has no child rows and a Spinner reports no
        // selection.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, height);
    }

    /** The rows a list shows. */
    private static List<View> rows(RecyclerView list) {
        // Only rows that fit in the 4000-pixel height become children, so the returned list holds
        // just those rows.
        layOut(list, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for a list to show the given number of rows. */
    private static List<View> rowsOf(View root, int listId, int count) {
        RecyclerView list = root.findViewById(listId);
        // The wait is for the adapter's exact item count, so a list holding more items than
        // expected times out rather than passes.
        waitUntil(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return rows(list);
    }

    /** A tap on a list row, as the finger gives it. */
    private static void tap(RecyclerView list, View row) {
        // The touch point is the row's centre in the list's coordinates, since getLeft and getTop
        // are relative to the parent.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at one point, 50 ms apart, read as a tap and not as a long press or a
        // scroll. Sending them through the list's dispatchTouchEvent lets the list's own touch
        // handling see them, which performClick on the row would skip.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Picks a spinner's entry once its list has the given size. */
    private static void pick(View root, int spinnerId, int size, int position) {
        Spinner spinner = root.findViewById(spinnerId);
        // The entries arrive after the page shows, so position is valid only once at least size
        // entries are there.
        waitUntil("the spinner's entries", () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() >= size);
        spinner.setSelection(position, false);
        // setSelection alone does not notify the listener. AdapterView reports a changed selection
        // only after a layout pass, which this forces; settle then lets whatever the listener
        // starts run.
        layOut(spinner, 100);
        settle();
    }

    /** Presses the dialog's OK; the dialog hands the press on through the main looper. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static void chooseFromDialog(int position) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick with a freshly built row view, and an id equal to position, reaches the
        // dialog's item listener as a finger would. In the section dialog, which takes several
        // choices, two calls mark two sections.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Takes a photo on the camera screen the page started and returns the drawer it goes back to. */
    private static NavigationActivity photo(NavigationActivity nav, Class<? extends Activity> camera) {
        // The page must have just started the camera screen. The class check catches a wrong entry
        // chosen from the upload dialog.
        Intent intent = nextStarted(nav);
        assertEquals(camera.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(camera, intent).setup().get();
        settle();
        screen.findViewById(R.id.imgCapture).performClick();
        // Pressing capture makes the camera screen start the drawer again. That intent builds a
        // new NavigationActivity, which callers use in place of the old one.
        return drawer(nextStarted(screen));
    }

    private static List<String> files(View page) {
        List<String> names = new ArrayList<>();
        // Each row of table_list is one attachment, named by its file_type text, and callers count
        // these rows.
        TableLayout table = page.findViewById(R.id.table_list);
        for (int i = 0; i < table.getChildCount(); i++) {
            names.add(text(table.getChildAt(i), R.id.file_type));
        }
        return names;
    }

    @Test
    public void aPrincipalSendsACommunicationWithAPhotoAndAFileThatTheSectionReads() throws IOException {
        // The student's own phone is subscribed to the section's topics.
        loggedInElsewhere("arun@greenfield.example", "internal_communication");

        NavigationActivity nav = drawer(logIn("principal@greenfield.example", "principal123"));
        View form = page(nav, R.id.nav_postinternalcommunications);
        type(form, R.id.title_txt, "Field trip");
        type(form, R.id.message_txt, "Grade 5 visits the science park on Monday.");
        type(form, R.id.url_txt, "https://park.example/visit");
        form.findViewById(R.id.btn_upload).performClick();
        // Entry 0 of the upload dialog leads to the camera, as photo() checks by class.
        chooseFromDialog(0);
        nav = photo(nav, CameraICActivity.class);
        // The form is read from the new drawer. The title surviving shows the form came back with
        // what was typed.
        form = nav.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals("Field trip", ((EditText) form.findViewById(R.id.title_txt)).getText().toString());
        assertEquals(1, files(form).size());

        // A small file whose name ends in .pdf is written to the cache and offered through the
        // FileProvider authority, so the picker's result carries a content URI.
        File pdf = new File(nav.getCacheDir(), "bus timetable.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4 bus timetable".getBytes());
        }
        form.findViewById(R.id.btn_upload).performClick();
        // Entry 1 of the upload dialog starts a file picker. Its intent is taken and answered with
        // RESULT_OK, which reaches the form's result handling and adds a second attachment.
        chooseFromDialog(1);
        Intent picker = nextStarted(nav);
        shadowOf(nav).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(nav, "org.galvivio.velammaldigital.provider", pdf)));
        assertEquals(2, files(form).size());

        // Position 1 of a grade list with at least three entries is the grade the post records as
        // grade_id 5. Setting position 0 posts nothing, as a later test shows.
        pick(form, R.id.spinner_grade, 3, 1);
        form.findViewById(R.id.multiselect_section).performClick();
        chooseFromDialog(0);
        confirm();
        // After confirm, the section field shows the chosen section's name, and the post records
        // it as section_id 1.
        assertEquals("A", ((TextView) form.findViewById(R.id.multiselect_section)).getText().toString());
        form.findViewById(R.id.btn_send).performClick();

        waitUntil("the post", () -> "Posted successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = server.portal.find("communications", "title", "Field trip");
        assertEquals(5, sent.get("grade_id").getAsInt());
        assertEquals(1, sent.get("section_id").getAsInt());
        // fileList keeps the order of attaching: the photo first as jpg, then the document as pdf.
        assertEquals("jpg", sent.getAsJsonArray("fileList").get(0).getAsJsonObject().get("fileType").getAsString());
        assertEquals("pdf", sent.getAsJsonArray("fileList").get(1).getAsJsonObject().get("fileType").getAsString());
        // The push row and the student's notification row are waited for separately, because they
        // may be written after the success toast.
        waitUntil("the topic push", () -> server.portal.find("pushes", "topic", "GPS_internal_communication_5_1") != null);
        waitUntil("the student's notification", () -> server.portal.where("notifications", "user_id", 101, "module", "internal_communication")
                .stream().anyMatch(n -> n.get("title").getAsString().endsWith("Announcements - Field trip")));

        // Logged in as the student on the same phone, the list shows two posts: the new one first,
        // ahead of the one already there, with both attachments in its file table.
        nav = drawer(logInAnew("arun@greenfield.example", "student123"));
        List<View> posts = rowsOf(page(nav, R.id.nav_viewinternalcommunications), R.id.ic_recylerview, 2);
        assertEquals("Field trip", text(posts.get(0), R.id.txt_title));
        assertEquals(2, ((TableLayout) posts.get(0).findViewById(R.id.table_filelist)).getChildCount());
    }

    @Test
    public void aStudentReadsTheSectionsCommunicationsAndOpensTheFlipbook() {
        NavigationActivity nav = drawer(logIn("arun@greenfield.example", "student123"));
        View post = rowsOf(page(nav, R.id.nav_viewinternalcommunications), R.id.ic_recylerview, 1).get(0);
        assertEquals("Sports Day", text(post, R.id.txt_title));
        // The existing post has no reference link, so its link view is hidden.
        assertEquals(View.GONE, post.findViewById(R.id.txt_referencelink).getVisibility());
        TableLayout attachments = post.findViewById(R.id.table_filelist);
        assertEquals("FILE_101413.pdf", text(attachments.getChildAt(2), R.id.remedialvideo_link_text));

        // Attachment row 0 opens the Flipbook screen and stores its address under flipbook_link,
        // read back through prefs().
        attachments.getChildAt(0).findViewById(R.id.remedialvideo_link_text).performClick();
        assertEquals(Flipbook.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
        assertEquals("https://content.example/flipbooks/sports-day.html", prefs().getString("flipbook_link", ""));
    }

    @Test
    public void anAdminPicksASchoolAndSectionAndOpensTheAttachments() throws IOException {
        NavigationActivity nav = drawer(logIn("anitha@schools.example", "admin123"));
        View page = page(nav, R.id.nav_viewinternalcommunications);
        // An admin picks a school first. Position 0 of at least two schools lists three section
        // rows, each showing a grade and section with a title.
        pick(page, R.id.school_spinner, 2, 0);
        List<View> sections = rowsOf(page, R.id.ic_recylerview, 3);
        assertEquals("Grade: 5 A", text(sections.get(0), R.id.txt_grade));
        assertEquals("Sports Day", text(sections.get(0), R.id.txt_title));
        // Tapping a section row starts ViewInternalCommunicationsACOActivity, which is then built
        // from that started intent.
        tap(page.findViewById(R.id.ic_recylerview), sections.get(0));
        Intent open = nextStarted(nav);
        assertEquals(ViewInternalCommunicationsACOActivity.class.getName(), open.getComponent().getClassName());

        ViewInternalCommunicationsACOActivity view = Robolectric.buildActivity(ViewInternalCommunicationsACOActivity.class, open).setup().get();
        // This screen is an activity with no content_frame fragment, so the list is found from its
        // window's decor view.
        View post = rowsOf(view.getWindow().getDecorView(), R.id.ic_recylerview, 1).get(0);
        TableLayout attachments = post.findViewById(R.id.table_filelist);
        // Attachment 1 is an image shown in a dialog that its close button dismisses. Attachment 2
        // is a document that shows a ProgressDialog while it downloads.
        attachments.getChildAt(1).findViewById(R.id.remedialvideo_link_text).performClick();
        Dialog image = ShadowDialog.getLatestDialog();
        assertNotNull(image.findViewById(R.id.imgdia));
        image.findViewById(R.id.imgclose).performClick();
        assertFalse(image.isShowing());

        attachments.getChildAt(2).findViewById(R.id.remedialvideo_link_text).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        // The document comes down from the portal and opens in the phone's PDF viewer.
        Intent[] viewer = new Intent[1];
        // The intent is kept in a one-element array because a lambda can only read effectively
        // final locals. The wait passes on the first ACTION_VIEW start.
        waitUntil("the viewer", () -> (viewer[0] = shadowOf(view).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(viewer[0].getAction()));
        assertFalse(loading.isShowing());
        assertEquals("application/pdf", viewer[0].getType());
        // The viewer's URI ends in the downloaded file's name. That file is looked up under
        // documentsPath/Temp and compared byte for byte as ASCII.
        File saved = new File(AppConstants.documentsPath + "/Temp/" + viewer[0].getData().getLastPathSegment());
        assertEquals("%PDF-1.4\n% Sports Day timetable\n%%EOF\n", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.US_ASCII));
    }

    @Test
    public void anAdminSendsACircularWithAPhotoThatTheSchoolReads() throws IOException {
        // The student's own phone is subscribed to the school's circulars.
        loggedInElsewhere("arun@greenfield.example", "circular");

        NavigationActivity nav = drawer(logIn("suresh@schools.example", "admin123"));
        View form = page(nav, R.id.nav_circular);
        type(form, R.id.title_txt, "Holiday");
        type(form, R.id.message_txt, "The school is closed on Tuesday.");
        form.findViewById(R.id.btn_upload).performClick();
        chooseFromDialog(0);
        nav = photo(nav, CameraCircularActivity.class);
        form = nav.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals("Holiday", ((EditText) form.findViewById(R.id.title_txt)).getText().toString());
        assertEquals(1, files(form).size());

        // School position 1 gives school_id 1 here, while position 2 gives 3 in the next test, so
        // the ids come from the list's entries and not from the positions.
        pick(form, R.id.school_spinner, 2, 1);
        form.findViewById(R.id.btn_send).performClick();
        waitUntil("the circular", () -> "Circular Posted successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = server.portal.find("circulars", "title", "Holiday");
        assertEquals(1, sent.get("school_id").getAsInt());
        assertEquals(1, sent.getAsJsonArray("fileList").size());
        waitUntil("the student's notification", () -> server.portal.find("notifications", "user_id", 101, "module", "circular",
                "title", "Holiday") != null);
        // the form comes back, empty, with its schools
        form = nav.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        // Picking again waits until the reloaded form has its schools, and only then is the title
        // field checked.
        pick(form, R.id.school_spinner, 2, 0);
        settle();
        assertEquals("", ((EditText) form.findViewById(R.id.title_txt)).getText().toString());

        // Read as the student, the school's circular list shows the new circular.
        nav = drawer(logInAnew("arun@greenfield.example", "student123"));
        View circular = rowsOf(page(nav, R.id.nav_view_circular), R.id.circular_recylerview, 1).get(0);
        assertEquals("Holiday", text(circular, R.id.txt_title));
    }

    @Test
    public void anAdminSendsACircularWithAFileToAnotherSchoolWhoseStudentIsNotified() throws IOException {
        loggedInElsewhere("tara@lakeview.example", "circular");

        NavigationActivity nav = drawer(logIn("suresh@schools.example", "admin123"));
        View form = page(nav, R.id.nav_circular);
        type(form, R.id.title_txt, "Sports meet");
        type(form, R.id.message_txt, "The sports meet is on Saturday.");
        File notes = new File(nav.getCacheDir(), "meet notes"); // saved without an extension
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write("Bring your house colours.".getBytes());
        }
        form.findViewById(R.id.btn_upload).performClick();
        chooseFromDialog(1);
        // The picker returns a content URI for the file without an extension, and the form still
        // lists it as one attachment.
        shadowOf(nav).receiveResult(nextStarted(nav), Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(nav, "org.galvivio.velammaldigital.provider", notes)));
        assertEquals(1, files(form).size());

        pick(form, R.id.school_spinner, 3, 2);
        form.findViewById(R.id.btn_send).performClick();
        waitUntil("the circular", () -> "Circular Posted successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = server.portal.find("circulars", "title", "Sports meet");
        assertEquals(3, sent.get("school_id").getAsInt());
        // fileContent is Base64. The MIME decoder accepts the line breaks some encoders insert,
        // and decoding gives back the file's text.
        assertEquals("Bring your house colours.", new String(java.util.Base64.getMimeDecoder().decode(
                sent.getAsJsonArray("fileList").get(0).getAsJsonObject().get("fileContent").getAsString())));
        // The circular reaches a student of school 3, whose phone was subscribed at the top of the
        // test.
        waitUntil("the Lakeview student's notification", () -> server.portal.find("notifications", "user_id", 105, "module", "circular",
                "title", "Sports meet") != null);
    }

    @Test
    public void aStudentOpeningADocumentOnAPhoneWithoutStorageIsToldSo() {
        // Unmounting storage after the @Before setup sends the download down its no-storage
        // branch: a toast appears, and the loading dialog closes without a viewer starting.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        NavigationActivity nav = drawer(logIn("arun@greenfield.example", "student123"));
        View post = rowsOf(page(nav, R.id.nav_viewinternalcommunications), R.id.ic_recylerview, 1).get(0);
        ((TableLayout) post.findViewById(R.id.table_filelist)).getChildAt(2).findViewById(R.id.remedialvideo_link_text).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        waitUntil("the message", () -> "Oops!! There is no SD Card.".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil("the loading closed", () -> !loading.isShowing());
    }

    @Test
    public void anAdminReadsTheCircularsOfTheSchoolPicked() {
        NavigationActivity nav = drawer(logIn("anitha@schools.example", "admin123"));
        View page = page(nav, R.id.nav_view_circular);
        // Position 1 lists that school's single circular, and its reference link is shown as text.
        pick(page, R.id.school_spinner, 2, 1);
        View circular = rowsOf(page, R.id.circular_recylerview, 1).get(0);
        assertEquals("Term fees", text(circular, R.id.txt_title));
        assertEquals("https://riverside.example/fees", text(circular, R.id.txt_referencelink));
    }

    @Test
    public void aPrincipalTappingSendBeforeHerGradesHaveComeIsAskedForASectionAndPostsNothing() {
        NavigationActivity nav = drawer(logIn("principal@greenfield.example", "principal123"));
        tap(R.id.nav_postinternalcommunications);
        // executePendingTransactions shows the form without running the looper, so the grade list
        // has not arrived when send is pressed.
        nav.getSupportFragmentManager().executePendingTransactions(); // the form shows; its grades are on their way
        View form = nav.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        type(form, R.id.title_txt, "Early");
        type(form, R.id.message_txt, "Sent before the grades came");
        form.findViewById(R.id.btn_send).performClick();
        settle();
        // The section field carries the error, and the portal still holds only the one
        // communication it started with.
        assertEquals("Please select section", String.valueOf(((TextView) form.findViewById(R.id.multiselect_section)).getError()));
        assertEquals(1, server.portal.list("communications").size());
    }

    /** The principal's Post Communication form, filled in, with grade 5's first section confirmed. */
    private View principalsFormToFirstSection(String title, String message) {
        NavigationActivity nav = drawer(logIn("principal@greenfield.example", "principal123"));
        View form = page(nav, R.id.nav_postinternalcommunications);
        type(form, R.id.title_txt, title);
        type(form, R.id.message_txt, message);
        pick(form, R.id.spinner_grade, 3, 1);
        form.findViewById(R.id.multiselect_section).performClick();
        chooseFromDialog(0);
        confirm();
        return form;
    }

    /**
     * The Post Communication form of Lakeview's class teacher of 6 A, filled in: she picks her class
     * where her drawer offers the class picker (Today's DLM) and opens the app again.
     */
    private View classTeachersForm(String title, String message) {
        NavigationActivity nav = drawerOf(logIn("nila@lakeview.example", "teacher123"));
        tap(R.id.nav_view_dlm);
        waitUntil("the class picker", () -> nav.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ElogGradeFragment);
        View picker = nav.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        Spinner grade = picker.findViewById(R.id.spinner_grade);
        // Her grade is preselected at position 1 once the grade list arrives. Settling before
        // choosing a section lets the section list follow that grade.
        waitUntil("her grade", () -> grade.getAdapter() != null && grade.getSelectedItemPosition() == 1);
        settle();
        ((Spinner) picker.findViewById(R.id.spinner_section)).setSelection(1);
        settle();
        // The intent MainActivity starts builds the drawer whose post form is returned, now with
        // her class's pages.
        View form = page(drawerOf(nextStarted(Robolectric.buildActivity(MainActivity.class).setup().get())), R.id.nav_postinternalcommunications);
        type(form, R.id.title_txt, title);
        type(form, R.id.message_txt, message);
        return form;
    }

    @Test
    public void aPrincipalsPostThatReachesAStudentIsConfirmedOnce() throws IOException {
        loggedInElsewhere("arun@greenfield.example", "internal_communication");
        View form = principalsFormToFirstSection("Picnic", "The picnic is on Thursday.");
        // Counting toasts from before the press makes the check exactly one confirmation, not at
        // least one.
        int before = ShadowToast.shownToastCount();
        form.findViewById(R.id.btn_send).performClick();
        waitUntil("the student's notification", () -> server.portal.where("notifications", "user_id", 101, "module", "internal_communication")
                .stream().anyMatch(n -> n.get("title").getAsString().endsWith("Announcements - Picnic")));
        waitUntil("the post", () -> "Posted successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Settling after the first toast gives a possible second toast time to show before the
        // count is taken.
        settle();
        assertEquals(1, ShadowToast.shownToastCount() - before);
    }

    @Test
    public void aClassTeachersPostIsConfirmedWhenNoSubscribedPrincipalHasHerGrade() throws IOException {
        loggedInElsewhere("vice@lakeview.example", "internal_communication");
        View form = classTeachersForm("Sports day", "Sports day is on Monday.");
        int before = ShadowToast.shownToastCount();
        form.findViewById(R.id.btn_send).performClick();
        waitUntil("the post", () -> "Posted successfully".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(1, ShadowToast.shownToastCount() - before);
        // Her post carries section_id 5 although she chose no section on this form.
        assertEquals(5, server.portal.find("communications", "title", "Sports day").get("section_id").getAsInt());
        // No notification row exists for user 304, yet the post is still confirmed.
        assertTrue(server.portal.where("notifications", "user_id", 304).isEmpty());
        // The view in content_frame, reached through the static drawerLayout, has been reset: the
        // title is empty and send is enabled again.
        View reset = NavigationActivity.drawerLayout.findViewById(R.id.content_frame);
        assertEquals("", text(reset, R.id.title_txt));
        assertTrue(reset.findViewById(R.id.btn_send).isEnabled());
    }

    @Test
    public void aPrincipalWhoReopensTheSectionsAndCancelsStillSendsToThoseConfirmed() {
        View form = principalsFormToFirstSection("Library", "The library opens at eight.");
        form.findViewById(R.id.multiselect_section).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        form.findViewById(R.id.btn_send).performClick();
        waitUntil("the post", () -> "Posted successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.portal.find("communications", "title", "Library").get("section_id").getAsInt());
    }

    @Test
    public void aPrincipalWhoSetsTheGradeBackToSelectGradePostsNothing() {
        View form = principalsFormToFirstSection("Unsent", "The grade was taken back.");
        // Setting the grade back to position 0 leaves nothing posted, and the count stays at the
        // one row already there.
        pick(form, R.id.spinner_grade, 3, 0);
        form.findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals(1, server.portal.list("communications").size());
    }

    @Test
    public void aCoordinatorIsNotifiedOnceOfAPostToTwoSections() throws IOException {
        loggedInElsewhere("suresh@greenfield.example", "internal_communication");
        NavigationActivity nav = drawer(logIn("principal@greenfield.example", "principal123"));
        View form = page(nav, R.id.nav_postinternalcommunications);
        type(form, R.id.title_txt, "Assembly");
        type(form, R.id.message_txt, "Grade 5 assembly on Friday.");
        pick(form, R.id.spinner_grade, 3, 1);
        form.findViewById(R.id.multiselect_section).performClick();
        // Two entries marked before one confirm select two sections. The post then makes one
        // communication per section, but only one notification for user 302.
        chooseFromDialog(0);
        chooseFromDialog(1);
        confirm();
        form.findViewById(R.id.btn_send).performClick();
        waitUntil("the post", () -> "Posted successfully".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(2, server.portal.where("communications", "title", "Assembly").size());
        assertEquals(1, server.portal.where("notifications", "user_id", 302, "module", "internal_communication").size());
    }

    @Test
    public void anAdminWhoPicksAnotherSchoolAndBackOpensASectionOnce() {
        NavigationActivity nav = drawer(logIn("anitha@schools.example", "admin123"));
        View page = page(nav, R.id.nav_viewinternalcommunications);
        pick(page, R.id.school_spinner, 2, 1);
        RecyclerView list = page.findViewById(R.id.ic_recylerview);
        // Waiting until the other school's list has an adapter makes the switch back a second load
        // of the first school.
        waitUntil("the other school's sections", () -> list.getAdapter() != null);
        pick(page, R.id.school_spinner, 2, 0);
        List<View> sections = rowsOf(page, R.id.ic_recylerview, 3);
        tap(list, sections.get(0));
        assertEquals(ViewInternalCommunicationsACOActivity.class.getName(), nextStarted(nav).getComponent().getClassName());
        // A second started intent would be waiting here if the row tap had opened its section
        // twice.
        assertEquals(null, shadowOf(nav).getNextStartedActivity());
    }

    @Test
    public void aStudentDownloadsAnImageThatOpensInTheViewer() {
        NavigationActivity nav = drawer(logIn("arun@greenfield.example", "student123"));
        View post = rowsOf(page(nav, R.id.nav_viewinternalcommunications), R.id.ic_recylerview, 1).get(0);
        ((TableLayout) post.findViewById(R.id.table_filelist)).getChildAt(1).findViewById(R.id.remedialvideo_link_text).performClick();
        // Attachment 1's dialog offers a download. The viewer intent that follows uses a content
        // URI and grants read permission to the app that opens it.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_download).performClick();
        Intent viewer = nextStarted(nav);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("content", viewer.getData().getScheme());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void sendingWithNoTitleShowsTheScreensMessageAndPostsNothing() {
        NavigationActivity nav = drawer(logIn("principal@greenfield.example", "principal123"));
        View form = page(nav, R.id.nav_postinternalcommunications);
        type(form, R.id.message_txt, "No title here");
        pick(form, R.id.spinner_grade, 3, 1);
        form.findViewById(R.id.multiselect_section).performClick();
        chooseFromDialog(0);
        confirm();
        form.findViewById(R.id.btn_send).performClick();
        settle();
        // The title error is checked on the principal's communication form and, after switching
        // users, on the admin's circular form. Each portal table keeps only the one row it held
        // before.
        assertEquals("Please enter title", String.valueOf(((EditText) form.findViewById(R.id.title_txt)).getError()));
        assertEquals(1, server.portal.list("communications").size());

        nav = drawer(logInAnew("suresh@schools.example", "admin123"));
        form = page(nav, R.id.nav_circular);
        type(form, R.id.message_txt, "No title here");
        pick(form, R.id.school_spinner, 2, 1);
        form.findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals("Please enter title", String.valueOf(((EditText) form.findViewById(R.id.title_txt)).getError()));
        assertEquals(1, server.portal.list("circulars").size());
    }
}
