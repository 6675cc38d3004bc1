/*
 * Robolectric tests drive the homework screens of NavigationActivity from login to stored result.
 * Each test logs in through the base class, opens a drawer page, and works its widgets by clicks,
 * dialog taps and date picks. It then checks the records that the test server's portal holds, or
 * the toasts, views and started intents. Private helpers wrap the recurring steps: waiting for a
 * page's fragment view, filling the assign form, laying a list out to reach its rows, and
 * attaching a generated PDF. Replies arrive asynchronously, so each assertion comes after a
 * waitUntil or settle on the state it reads.
 */
package org.galvivio.velammaldigital.homework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import org.galvivio.velammaldigital.LDM.Flipbook;
import org.galvivio.velammaldigital.PortalTest;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Base64;
import java.util.List;

import app.analytics.AppConstants;

/**
 * Builds on PortalTest, whose logIn, logOut, tap, waitUntil, settle, nextStarted, prefs and server
 * every test here uses.
 */
public class HomeworkTest extends PortalTest {

    /** Logs in on the device once the user before has logged out through the drawer. */
    private static Intent logInAgain(String email, String password) {
        // Logging out first means the next login starts from a signed-out device; the returned
        // intent is then opened as a new NavigationActivity.
        logOut();
        return logIn(email, password);
    }

    private static NavigationActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so the drawer and content
        // frame exist before any tap.
        return Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
    }

    /** Opens a drawer item and returns its page once shown. */
    private static Fragment page(NavigationActivity nav, int item) {
        // The drawer tap only requests the page; the fragment is added later, which is why shown
        // waits for it.
        tap(item);
        return shown(nav);
    }

    private static Fragment shown(NavigationActivity nav) {
        // A one-slot array lets the lambda hand out the fragment it found, since a lambda may only
        // capture effectively final locals.
        Fragment[] page = new Fragment[1];
        // Both conditions are needed, because a fragment can already be attached before its view
        // is created, and callers call findViewById on that view straight away.
        waitUntil("the page", () -> (page[0] = nav.getSupportFragmentManager().findFragmentById(R.id.content_frame)) != null
                && page[0].getView() != null);
        return page[0];
    }

    /** Picks a row of the list in the latest dialog, as a tap would. */
    private static void tapItem(int position) {
        // The cast to the androidx AlertDialog gives access to getListView; it holds only while
        // the latest dialog is a list dialog such as the upload choice or the section
        // multi-select.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Getting the row view from the adapter gives performItemClick a real row, so the dialog's
        // item listener runs as it does on a tap; the position doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void pickDate(View opener, LocalDate date) {
        // The opener's click must show the picker; if it showed another dialog, the cast on the
        // next line fails.
        opener.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so a month value of 6 is passed as 5.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the date-set callback and whatever it posts before the
        // caller reads the form.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void select(Spinner spinner, int position) {
        // Spinner choices load asynchronously; a selection beyond the adapter's count would not
        // take, so the adapter must hold at least position + 1 items first.
        waitUntil("choices", () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
        // settle lets the selection listener and any load it starts finish before the next field
        // is touched.
        settle();
    }

    /** Fills the assign form: grade, sections, subject (0 for none), dates, message and link. */
    private static void fillForm(View form, int[] sections, int subject) {
        Spinner grade = form.findViewById(R.id.spinner_grade);
        // Every form uses grade position 1; the first test expects it to be stored as gradeId 5.
        select(grade, 1);
        // Opens the section multi-select; each index in sections is tapped in turn, so {0, 1}
        // ticks the first two, which the publish test expects as section ids 1 and 2.
        form.findViewById(R.id.multiselect_section).performClick();
        for (int section : sections) {
            tapItem(section);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A subject of 0 skips the spinner and leaves its starting entry, which is how the
        // missing-subject test gets the form's own message.
        if (subject > 0) {
            select(form.findViewById(R.id.spinner_subject), subject);
        }
        // The start-date opener gets its click listener only after the server date has arrived;
        // clicking earlier would show no picker and break the cast in pickDate.
        waitUntil("the server date", () -> form.findViewById(R.id.start_date_img).hasOnClickListeners());
        // Start today and valid until two days later; the first test checks exactly these two ISO
        // dates in the stored record.
        pickDate(form.findViewById(R.id.start_date_img), LocalDate.now());
        pickDate(form.findViewById(R.id.valid_date_img), LocalDate.now().plusDays(2));
        ((EditText) form.findViewById(R.id.txt_message)).setText("Learn the poem by heart");
        ((EditText) form.findViewById(R.id.txt_link)).setText("https://poems.example/rain");
    }

    /** Lays a list out as a screen would and returns its n-th row; an expandable list opens its first group. */
    private static View row(ViewGroup list, int n) {
        // Once the first group is expanded, its children are laid out after the group header, so n
        // = 0 is the header and n = 1 onward are the rows inside it.
        if (list instanceof ExpandableListView) {
            ((ExpandableListView) list).expandGroup(0);
        }
        // With no window to lay views out, the list is measured and laid out by hand at 1080 by
        // 4000 pixels; only rows that fit in that area become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // getChildAt returns null when fewer than n + 1 rows were laid out, and the caller's next
        // findViewById then throws.
        return list.getChildAt(n);
    }

    /** The phone's shared storage, mounted, with the app's documents folder, where downloads land. */
    private static void storage() {
        // Storage is marked mounted and the documents folder is created. The external storage root
        // is then set two levels above that folder, so paths built from the root lead back to
        // documentsPath.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(AppConstants.documentsPath).mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.documentsPath).getParentFile().getParentFile().toPath());
    }

    /** Picks a two-page PDF from the phone for the assign form and returns its bytes. */
    private static byte[] attachPdf(NavigationActivity nav, View form) throws Exception {
        // A real two-page PDF made with iText, so callers can later compare bytes and count pages.
        File pdf = new File(nav.getCacheDir(), "rain poem.pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        document.add(new Paragraph("Rain, rain, go away"));
        document.newPage();
        document.add(new Paragraph("Come again another day"));
        // close writes the end of the PDF and closes the stream, so the bytes read below are
        // complete.
        document.close();
        // The upload button opens a choice list; item 1 starts the file picker, while item 0 leads
        // to the camera in the first test.
        form.findViewById(R.id.btn_upload).performClick();
        tapItem(1);
        // The picker's intent is answered at once with RESULT_OK and a content URI from the app's
        // FileProvider authority, as if the user had chosen the file.
        shadowOf(nav).receiveResult(nextStarted(nav), Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(nav, "org.galvivio.velammaldigital.provider", pdf)));
        // The bytes as written, for comparison with what the portal stored or what a viewer opens.
        return Files.readAllBytes(pdf.toPath());
    }

    private static byte[] storedPdf(JsonObject homework) {
        // Reads the first file entry; the MIME decoder skips line breaks that a wrapped Base64
        // text may contain, where the basic decoder would reject them.
        return Base64.getMimeDecoder().decode(homework.getAsJsonArray("fileList").get(0).getAsJsonObject().get("fileContent").getAsString());
    }

    private static void pickDateOn(Fragment page, LocalDate date) {
        // The review and dashboard pages both use dateimg as their date opener.
        pickDate(page.getView().findViewById(R.id.dateimg), date);
    }

    @Test
    public void aTeacherAssignsHomeworkWithAPhotoForApproval() {
        NavigationActivity nav = open(logIn("meena@greenfield.example", "teacher123"));
        View form = page(nav, R.id.nav_add_homework).getView();

        // The photo: the camera screen stores it and returns to the form.
        form.findViewById(R.id.btn_upload).performClick();
        // Item 0 of the upload choice starts the camera screen; nextStarted hands back the intent
        // the form launched.
        tapItem(0);
        Intent camera = nextStarted(nav);
        assertEquals(CameraHomeworkActivity.class.getName(), camera.getComponent().getClassName());
        // The camera screen stores the photo in the documents folder, so the folder must exist
        // before capture.
        new File(AppConstants.documentsPath).mkdirs();
        // visible() attaches the activity to a window, which the capture click below needs.
        CameraHomeworkActivity shot = Robolectric.buildActivity(CameraHomeworkActivity.class, camera).setup().visible().get();
        settle();
        shot.findViewById(R.id.imgCapture).performClick();
        // After capture the camera screen starts NavigationActivity again; the form comes back
        // with the photo listed.
        nav = open(nextStarted(shot));
        form = shown(nav).getView();
        // The first row of the attachment table is the new photo, whose name begins with IMG_.
        View photoRow = ((ViewGroup) form.findViewById(R.id.table_list)).getChildAt(0);
        assertTrue(((TextView) photoRow.findViewById(R.id.file_type)).getText().toString().startsWith("IMG_"));

        fillForm(form, new int[]{0}, 1);
        form.findViewById(R.id.btn_submit).performClick();
        // For this teacher, submitting ends with a dialog holding the approval note view rather
        // than a publish toast.
        waitUntil("the approval note", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_homework_teacher) != null);

        // where matches every field and value pair given, so exactly one hit shows that the submit
        // stored a single record.
        List<JsonObject> added = server.portal.where("homework", "userId", 201, "message", "Learn the poem by heart");
        assertEquals(1, added.size());
        JsonObject hw = added.get(0);
        // Pending because this teacher's homework goes for approval; grade 5, section 1 and
        // subject 1 come from the form picks.
        assertEquals("Pending", hw.get("status").getAsString());
        assertEquals(5, hw.get("gradeId").getAsInt());
        assertEquals(1, hw.get("sectionId").getAsInt());
        assertEquals(1, hw.get("subjectId").getAsInt());
        assertEquals(LocalDate.now().toString(), hw.get("openDate").getAsString());
        assertEquals(LocalDate.now().plusDays(2).toString(), hw.get("validTill").getAsString());
        assertEquals("jpg", hw.getAsJsonArray("fileList").get(0).getAsJsonObject().get("fileType").getAsString());
    }

    @Test
    public void publishedHomeworkReachesTheStudentsOfTheChosenSections() throws Exception {
        // Sets up the student's session elsewhere, as the approval test also does before it
        // expects a notification.
        loggedInElsewhere("arun@greenfield.example", "homework");
        NavigationActivity nav = open(logIn("suresh@greenfield.example", "teacher123"));
        View form = page(nav, R.id.nav_add_homework).getView();
        // Two sections give two records, one per section, both Approved at once for this teacher.
        fillForm(form, new int[]{0, 1}, 1);
        form.findViewById(R.id.btn_submit).performClick();
        waitUntil("the publish", () -> "Homework published successfully".equals(ShadowToast.getTextOfLatestToast()));

        List<JsonObject> added = server.portal.where("homework", "userId", 302, "subjectId", 3, "status", "Approved");
        assertEquals(2, added.size());
        assertEquals(1, added.get(0).get("sectionId").getAsInt());
        assertEquals(2, added.get(1).get("sectionId").getAsInt());
        // The notification can be stored after the toast, hence a second wait; its homework_id
        // joins both ids with a comma, so ids 7 and 8 give "7,8".
        waitUntil("the notification", () -> server.portal.find("notifications", "module", "homework", "homework_id",
                added.get(0).get("id") + "," + added.get(1).get("id")) != null);
        JsonObject sent = server.portal.find("notifications", "module", "homework", "homework_id",
                added.get(0).get("id") + "," + added.get(1).get("id"));
        // The topic carries grade 5 and then section 1.
        assertTrue(sent.get("topic").getAsString().contains("GPS_homework_5_1_"));
        assertEquals(added.get(0).get("id") + "," + added.get(1).get("id"), sent.get("homework_id").getAsString());

        // Chitra, of section B, sees it among today's homework.
        nav = open(logInAgain("chitra@greenfield.example", "changeme"));
        RecyclerView list = page(nav, R.id.nav_view_homework).getView().findViewById(R.id.homework_recylerview);
        waitUntil("the homework", () -> list.getAdapter() != null);
        assertEquals("Learn the poem by heart", ((TextView) row(list, 0).findViewById(R.id.txt_message)).getText().toString());
    }

    @Test
    public void aStudentViewsTheHomeworkOfADateAndOpensItsFiles() {
        NavigationActivity nav = open(logIn("arun@greenfield.example", "student123"));
        View page = page(nav, R.id.nav_view_homework).getView();
        // The current date has no homework, so the page shows this toast; prev_img then steps back
        // one day.
        waitUntil("today's empty day", () -> ShadowToast.showedToast("Homework isn't found"));
        page.findViewById(R.id.prev_img).performClick();
        TextView date = page.findViewById(R.id.date_text);
        // The date text uses day-month-year with dashes.
        waitUntil("the day before", () -> "15-06-2026".equals(date.getText().toString()));
        RecyclerView list = page.findViewById(R.id.homework_recylerview);
        ViewGroup files = row(list, 0).findViewById(R.id.table_filelist);
        assertEquals("Read the story and draw its hero", ((TextView) row(list, 0).findViewById(R.id.txt_message)).getText().toString());

        // The first file opens an image dialog, and closing it leaves the page ready for the next
        // click.
        files.getChildAt(0).findViewById(R.id.remedialvideo_link_text).performClick();
        Dialog image = ShadowDialog.getLatestDialog();
        assertNotNull(image.findViewById(R.id.imgdia));
        image.findViewById(R.id.imgclose).performClick();

        // The second file starts Flipbook and saves its link in preferences under flipbook_link.
        files.getChildAt(1).findViewById(R.id.remedialvideo_link_text).performClick();
        assertEquals(Flipbook.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
        assertEquals("https://books.example/stories-we-share/index.html", prefs().getString("flipbook_link", ""));
    }

    @Test
    public void aStudentDownloadsAHomeworkPictureThatAViewerCanOpen() throws Exception {
        // Storage has to be set up before the activity opens, because the download writes there.
        storage();
        NavigationActivity nav = open(logIn("arun@greenfield.example", "student123"));
        View page = page(nav, R.id.nav_view_homework).getView();
        waitUntil("today's empty day", () -> ShadowToast.showedToast("Homework isn't found"));
        page.findViewById(R.id.prev_img).performClick();
        RecyclerView list = page.findViewById(R.id.homework_recylerview);
        // Exactly one homework must be listed before its first row is used.
        waitUntil("the day before", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        ((ViewGroup) row(list, 0).findViewById(R.id.table_filelist)).getChildAt(0).findViewById(R.id.remedialvideo_link_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_download).performClick();

        Intent viewer = shadowOf(nav).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The viewer gets a content URI, which it can read only with the read grant set.
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        String picture = server.portal.find("homework", "message", "Read the story and draw its hero")
                .getAsJsonArray("fileList").get(0).getAsJsonObject().get("fileContent").getAsString();
        // Reading back through the content resolver and comparing with the portal's Base64 content
        // shows the download kept every byte.
        try (InputStream shown = nav.getContentResolver().openInputStream(viewer.getData())) {
            assertArrayEquals(Base64.getDecoder().decode(picture), shown.readAllBytes());
        }
    }

    @Test
    public void aTeacherEditsAndResubmitsPendingHomework() {
        NavigationActivity nav = open(logIn("meena@greenfield.example", "teacher123"));
        ExpandableListView list = page(nav, R.id.nav_view_homework).getView().findViewById(R.id.grade_expandable);
        waitUntil("the list", () -> list.getExpandableListAdapter() != null);
        // Row 0 is the group header; rows after it are that group's homework.
        assertEquals("Grade 5 - A", ((TextView) row(list, 0).findViewById(R.id.listTitle)).getText().toString());
        View pending = row(list, 2);
        assertEquals("Pending", ((TextView) pending.findViewById(R.id.txt_status)).getText().toString());
        // Modify makes the message editable in place, and update sends the new text.
        pending.findViewById(R.id.btn_modify_teacher).performClick();
        ((EditText) pending.findViewById(R.id.edittxt_message)).setText("Ten sums on fractions, page 43");
        pending.findViewById(R.id.btn_update_teacher).performClick();

        waitUntil("the update", () -> "Homework updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject hw = server.portal.find("homework", "id", 2);
        assertEquals("Ten sums on fractions, page 43", hw.get("message").getAsString());
        // Editing leaves the status Pending; the homework still waits for approval.
        assertEquals("Pending", hw.get("status").getAsString());
    }

    @Test
    public void aTeacherEditsTheTextOfHomeworkHoldingAPdfAndThePdfStays() throws Exception {
        storage();
        NavigationActivity nav = open(logIn("meena@greenfield.example", "teacher123"));
        View form = page(nav, R.id.nav_add_homework).getView();
        byte[] pdf = attachPdf(nav, form);
        fillForm(form, new int[]{0}, 1);
        form.findViewById(R.id.btn_submit).performClick();
        waitUntil("the approval note", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_homework_teacher) != null);
        // The record must hold exactly the bytes of the attached PDF from the start.
        JsonObject hw = server.portal.find("homework", "userId", 201, "message", "Learn the poem by heart");
        assertArrayEquals(pdf, storedPdf(hw));

        ExpandableListView list = page(nav, R.id.nav_view_homework).getView().findViewById(R.id.grade_expandable);
        waitUntil("the list", () -> list.getExpandableListAdapter() != null);
        // Row 3 is the newly added homework, after the ones already listed.
        View pending = row(list, 3);
        assertEquals("Learn the poem by heart", ((TextView) pending.findViewById(R.id.txt_message)).getText().toString());
        pending.findViewById(R.id.btn_modify_teacher).performClick();
        ((EditText) pending.findViewById(R.id.edittxt_message)).setText("Learn both verses by heart");
        pending.findViewById(R.id.btn_update_teacher).performClick();

        waitUntil("the update", () -> "Homework updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        // hw is not fetched again, so these checks rely on the portal updating the stored object
        // in place; the PDF must survive an edit of the text alone.
        assertEquals("Learn both verses by heart", hw.get("message").getAsString());
        assertArrayEquals(pdf, storedPdf(hw));
    }

    @Test
    public void aStudentOpensThePdfOfPublishedHomework() throws Exception {
        storage();
        // This teacher's homework is Approved at once, so a student can see it straight away.
        NavigationActivity nav = open(logIn("suresh@greenfield.example", "teacher123"));
        View form = page(nav, R.id.nav_add_homework).getView();
        byte[] pdf = attachPdf(nav, form);
        fillForm(form, new int[]{0}, 1);
        form.findViewById(R.id.btn_submit).performClick();
        waitUntil("the publish", () -> server.portal.find("homework", "userId", 302, "status", "Approved") != null);
        // settle lets the publish finish before logging out, so no reply lands on a signed-out
        // app.
        settle();
        logOut();

        nav = open(logIn("arun@greenfield.example", "student123"));
        RecyclerView list = page(nav, R.id.nav_view_homework).getView().findViewById(R.id.homework_recylerview);
        waitUntil("today's homework", () -> list.getAdapter() != null);
        ViewGroup files = row(list, 0).findViewById(R.id.table_filelist);
        files.getChildAt(0).findViewById(R.id.remedialvideo_link_text).performClick();
        Intent[] viewer = new Intent[1];
        // nav is reassigned above and so can't be captured by the lambda; this effectively final
        // copy can.
        NavigationActivity student = nav;
        waitUntil("the viewer", () -> (viewer[0] = shadowOf(student).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(viewer[0].getAction()));
        assertEquals("application/pdf", viewer[0].getType());
        // The viewer's file lies under the Temp folder of documentsPath, named by the URI's last
        // path segment.
        File opened = new File(AppConstants.documentsPath + "/Temp/" + viewer[0].getData().getLastPathSegment());
        assertArrayEquals(pdf, Files.readAllBytes(opened.toPath()));
        // A page count of 2 shows the whole generated document arrived, not just a readable
        // header.
        assertEquals(2, new PdfReader(opened.getPath()).getNumberOfPages());
    }

    @Test
    public void anAdminApprovesATeachersHomework() throws Exception {
        loggedInElsewhere("arun@greenfield.example", "homework");
        NavigationActivity nav = open(logIn("principal@greenfield.example", "principal123"));
        Fragment review = page(nav, R.id.nav_review_homework);
        // The review page is set to the day that holds the teacher's homework.
        pickDateOn(review, LocalDate.of(2026, 6, 15));
        ExpandableListView list = review.getView().findViewById(R.id.grade_expandable);
        waitUntil("the day's homework", () -> list.getExpandableListAdapter() != null);
        View pending = row(list, 2);
        // Row 1 has its button row hidden, while row 2, the pending homework, offers approve.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.ll_btns).getVisibility());
        pending.findViewById(R.id.btn_approve).performClick();

        waitUntil("the approval", () -> "Homework approved successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Approved", server.portal.find("homework", "id", 2).get("status").getAsString());
        // This notification's homework_id is the single id 2, with nothing joined to it.
        JsonObject sent = server.portal.find("notifications", "homework_id", 2);
        assertTrue(sent.get("topic").getAsString().contains("GPS_homework_5_1_"));
    }

    @Test
    public void theDashboardCountsADaysHomeworkByLevel() {
        NavigationActivity nav = open(logIn("principal@greenfield.example", "principal123"));
        Fragment dashboard = page(nav, R.id.nav_homework_dashboard);
        pickDateOn(dashboard, LocalDate.of(2026, 6, 15));
        RecyclerView list = dashboard.getView().findViewById(R.id.recylerview);
        waitUntil("the counts", () -> list.getAdapter() != null);
        View school = row(list, 0);
        assertEquals("Greenfield Public School", ((TextView) school.findViewById(R.id.txt_school)).getText().toString());
        // ids[i] pairs with counts[i]; both arrays hold seven entries, and the loop checks each
        // view's text.
        int[] ids = {R.id.txt_homeworkcount, R.id.txthwposted3, R.id.txthwapproved3, R.id.txthwpending3, R.id.txthwreject3,
                R.id.txtsectioncount3, R.id.txthwposted1};
        String[] counts = {"1", "2", "1", "1", "0", "1", "0"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(counts[i], ((TextView) school.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void aMissingSubjectShowsTheFormsOwnMessage() {
        NavigationActivity nav = open(logIn("meena@greenfield.example", "teacher123"));
        View form = page(nav, R.id.nav_add_homework).getView();
        // A subject of 0 leaves the subject spinner on its starting entry.
        fillForm(form, new int[]{0}, 0);
        form.findViewById(R.id.btn_submit).performClick();
        settle();
        Spinner subject = form.findViewById(R.id.spinner_subject);
        // The form writes its message into the spinner's selected view, and no record is stored.
        assertEquals("Please select subject", ((TextView) subject.getSelectedView()).getText().toString());
        assertTrue(server.portal.where("homework", "message", "Learn the poem by heart").isEmpty());
    }

    @Test
    public void aFileOfAnotherTypeIsNotSentWithThePdfsContent() throws Exception {
        NavigationActivity nav = open(logIn("meena@greenfield.example", "teacher123"));
        View form = page(nav, R.id.nav_add_homework).getView();
        attachPdf(nav, form);
        // Four bytes of ZIP signature, enough for a file of another type to follow the PDF.
        File zip = new File(nav.getCacheDir(), "worksheets.zip");
        Files.write(zip.toPath(), new byte[]{'P', 'K', 3, 4});
        form.findViewById(R.id.btn_upload).performClick();
        tapItem(1);
        shadowOf(nav).receiveResult(nextStarted(nav), Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(nav, "org.galvivio.velammaldigital.provider", zip)));
        fillForm(form, new int[]{0}, 1);
        form.findViewById(R.id.btn_submit).performClick();
        waitUntil("the approval note", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_homework_teacher) != null);

        JsonObject hw = server.portal.find("homework", "userId", 201, "message", "Learn the poem by heart");
        // Only the PDF entry is sent, so the other file adds no entry carrying the PDF's content.
        assertEquals(1, hw.getAsJsonArray("fileList").size());
        assertEquals("pdf", hw.getAsJsonArray("fileList").get(0).getAsJsonObject().get("fileType").getAsString());
    }

    @Test
    public void theDashboardShowsOnlyTheLastDatePicked() {
        NavigationActivity nav = open(logIn("principal@greenfield.example", "principal123"));
        Fragment dashboard = page(nav, R.id.nav_homework_dashboard);
        // settle lets the page's first load finish before the two picks.
        settle();
        // The second date is picked before the first date's reply is handled.
        for (LocalDate date : new LocalDate[]{LocalDate.of(2026, 6, 15), LocalDate.of(2026, 6, 16)}) {
            dashboard.getView().findViewById(R.id.dateimg).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        RecyclerView list = dashboard.getView().findViewById(R.id.recylerview);
        waitUntil("the counts", () -> list.getAdapter() != null);
        settle();
        // One row whose count is "0", the second date's figure, shows that a late reply for the
        // first date did not overwrite it.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("0", ((TextView) row(list, 0).findViewById(R.id.txt_homeworkcount)).getText().toString());
    }

    @Test
    public void aStudentWhoOpensViewHomeworkTwiceInARowStaysInTheApp() {
        NavigationActivity nav = open(logIn("arun@greenfield.example", "student123"));
        // The second tap replaces the first page before its replies come back.
        tap(R.id.nav_view_homework);
        tap(R.id.nav_view_homework);
        View page = shown(nav).getView();
        waitUntil("today's empty day", () -> ShadowToast.showedToast("Homework isn't found"));
        settle();
        // A visible date text means the app is still on the homework page after both replies.
        assertEquals(View.VISIBLE, page.findViewById(R.id.date_text).getVisibility());
    }

    @Test
    public void aTeacherEditsTheTextOfHomeworkHoldingAPictureAndALinkAndBothStay() {
        // A teacher of another school, whose homework holds a picture and a link.
        NavigationActivity nav = open(logIn("geetha@riverside.example", "teacher123"));
        ExpandableListView list = page(nav, R.id.nav_view_homework).getView().findViewById(R.id.grade_expandable);
        waitUntil("the list", () -> list.getExpandableListAdapter() != null);
        View pending = row(list, 1);
        pending.findViewById(R.id.btn_modify_teacher).performClick();
        ((EditText) pending.findViewById(R.id.edittxt_message)).setText("Colour the map of the rivers and name them");
        pending.findViewById(R.id.btn_update_teacher).performClick();

        waitUntil("the update", () -> "Homework updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject hw = server.portal.find("homework", "id", 3);
        assertEquals("Colour the map of the rivers and name them", hw.get("message").getAsString());
        // The file entries must come back unchanged after an edit of the text alone: the picture's
        // type and content, then the link in the second entry.
        assertEquals("png", hw.getAsJsonArray("fileList").get(0).getAsJsonObject().get("fileType").getAsString());
        assertEquals("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAEklEQVR42mPQqzX6jw8zjAwFABubdwFEA4aaAAAAAElFTkSuQmCC",
                hw.getAsJsonArray("fileList").get(0).getAsJsonObject().get("fileContent").getAsString());
        assertEquals("https://maps.example/rivers/index.html",
                hw.getAsJsonArray("fileList").get(1).getAsJsonObject().get("fileContent").getAsString());
    }
}
