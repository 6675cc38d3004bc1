/*
 * Robolectric tests that play a student, and once the principal, through the portfolio's posting
 * screens and check what the fake server stored. Each test logs in with openPage, clicks a
 * portfolio button and fills the form. It then takes a photo through a camera screen or answers
 * the library picker with a file, and sends from a preview screen. The inherited nav activity,
 * server and helpers such as start, click, choose, nextStarted, waitUntil and settle carry state
 * from one step to the next. listedOnReturn, pick, choosePdf, creativeCornerWithAPhoto and
 * sendWithThePhotoDeleted hold steps that several tests share.
 */
package org.galvivio.velammaldigital.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.creativecorner.CCCameraActivity;
import org.galvivio.velammaldigital.creativecorner.PreviewImagePageCreativeCornerActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.showcaseportfolio.StudentPortfolioFragment;
import org.galvivio.velammaldigital.showcaseportfolio.accomplishments.CCAccomplishments;
import org.galvivio.velammaldigital.showcaseportfolio.accomplishments.PreviewImagePageAccomplishmentActivity;
import org.galvivio.velammaldigital.showcaseportfolio.accomplishments.StudentPostMyAccomplishments;
import org.galvivio.velammaldigital.showcaseportfolio.fensario.CCFensaRio;
import org.galvivio.velammaldigital.showcaseportfolio.fensario.PreviewImagePageFensaRioActivity;
import org.galvivio.velammaldigital.showcaseportfolio.fensario.StudentPostMyFensaRio;
import org.galvivio.velammaldigital.showcaseportfolio.reflection.AddReflectionActivity;
import org.galvivio.velammaldigital.showcaseportfolio.tallera.AdminViewTalleRaActivity;
import org.galvivio.velammaldigital.showcaseportfolio.tallera.CCTalleRa;
import org.galvivio.velammaldigital.showcaseportfolio.tallera.PreviewImagePageTalleRaActivity;
import org.galvivio.velammaldigital.showcaseportfolio.tallera.StudentPostMyTalleRa;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.analytics.AppConstants;

/**
 * Every test here begins with openPage, and several later read records back from server.portal by
 * the user id 101 that this login's posts are stored under.
 */
public class ShowcaseTest extends PortfolioTest {

    @Test
    public void aStudentPhotographsAnAccomplishmentAndSeesItInHisPortfolio() {
        // Only tests that pass through a camera screen call this first, before any photo is taken.
        documentsFolder();
        Fragment page = openPage("arun@greenfield.example", "student123", R.id.nav_student_portfolio);
        assertTrue(page instanceof StudentPortfolioFragment);
        // The button starts the posting screen from nav; start(nav, ...) takes that started intent
        // and builds the screen from it.
        page.getView().findViewById(R.id.btn_accomplishments).performClick();
        StudentPostMyAccomplishments add = start(nav, StudentPostMyAccomplishments.class);
        ((EditText) add.findViewById(R.id.title_edittext)).setText("Chess champion");
        // With a title set, upload opens a chooser whose "Take Photo" item leads to the camera
        // screen.
        click(add, R.id.btn_upload);
        choose("Take Photo");
        CCAccomplishments camera = start(add, CCAccomplishments.class);
        click(camera, R.id.imgCapture);
        PreviewImagePageAccomplishmentActivity preview = start(camera, PreviewImagePageAccomplishmentActivity.class);
        click(preview, R.id.send);
        // The preview's next started intent goes back to the portfolio, and its extra tells the
        // next screen which list to show.
        Intent back = nextStarted(preview);
        assertEquals("back_to_viewAccomplishment", back.getStringExtra("viewAccomplishment"));
        assertEquals(preview.getString(R.string.upload_files), ShadowToast.getTextOfLatestToast());
        // One accomplishment with one image should be stored under the student's id.
        JsonObject stored = server.portal.find("accomplishments", "user_id", 101);
        assertEquals("Chess champion", stored.get("title").getAsString());
        assertEquals(1, stored.getAsJsonArray("images").size());

        // Starting the returned intent must show the new post in the accomplishment list.
        listedOnReturn(back, R.id.accomplishment_recyler_view, 1, "the accomplishment listed");
    }

    /** Opens the drawer screen the return starts, waits until its list holds the posts and returns the list. */
    static RecyclerView listedOnReturn(Intent back, int listId, int posts, String what) {
        // Builds a fresh NavigationActivity from the returned intent, as starting that intent
        // would, and runs it through setup.
        NavigationActivity again = Robolectric.buildActivity(NavigationActivity.class, back).setup().get();
        // A one-slot array, because the lambda below can only capture an effectively final local;
        // it keeps the last list found.
        RecyclerView[] list = new RecyclerView[1];
        waitUntil(what, () -> {
            Fragment shown = again.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            // The fragment or its view can still be null while the screen loads; a null list just
            // keeps the wait going.
            list[0] = shown == null || shown.getView() == null ? null : shown.getView().findViewById(listId);
            // The count must equal posts exactly, so a list holding fewer or more posts keeps the
            // wait going.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == posts;
        });
        return list[0];
    }

    @Test
    public void aStudentsPdfAccomplishmentIsListedInHisPortfolio() throws IOException {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device: a pdf's bytes decode to no bitmap
        Fragment page = openPage("arun@greenfield.example", "student123", R.id.nav_student_portfolio);
        page.getView().findViewById(R.id.btn_accomplishments).performClick();
        StudentPostMyAccomplishments add = start(nav, StudentPostMyAccomplishments.class);
        ((EditText) add.findViewById(R.id.title_edittext)).setText("Quiz certificate");
        click(add, R.id.btn_upload);
        choose("Choose from Library");
        // A small file in the screen's cache dir that starts with a pdf header; the space in the
        // name is kept in the uri.
        File pdf = new File(add.getCacheDir(), "quiz certificate.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4 quiz certificate".getBytes());
        }
        // Answers the picker intent that the screen started, handing back a content uri from the
        // app's FileProvider authority.
        shadowOf(add).receiveResult(nextStarted(add), Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(add, "org.galvivio.velammaldigital.provider", pdf)));
        PreviewImagePageAccomplishmentActivity preview = start(add, PreviewImagePageAccomplishmentActivity.class);
        click(preview, R.id.send);
        Intent back = nextStarted(preview);
        // The stored image entry records the file type as pdf, not as a picture.
        assertEquals("pdf", server.portal.find("accomplishments", "user_id", 101).getAsJsonArray("images")
                .get(0).getAsJsonObject().get("filetype").getAsString());

        // the list is laid out as the screen shows it: the post's grid shows the pdf
        RecyclerView list = listedOnReturn(back, R.id.accomplishment_recyler_view, 1, "the accomplishment listed");
        // Measuring and laying out at 720 by 1280 creates the rows; without this, getChildAt(0)
        // would have no row to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // The post's inner grid must hold one cell, the pdf, even though its bytes decode to no
        // bitmap.
        RecyclerView grid = list.getChildAt(0).findViewById(R.id.gridview_image);
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void aPhotoRemovedBeforeSendingStopsTheSend() {
        documentsFolder();
        Fragment page = openPage("arun@greenfield.example", "student123", R.id.nav_student_portfolio);
        page.getView().findViewById(R.id.btn_accomplishments).performClick();
        StudentPostMyAccomplishments add = start(nav, StudentPostMyAccomplishments.class);
        ((EditText) add.findViewById(R.id.title_edittext)).setText("Chess champion");
        click(add, R.id.btn_upload);
        choose("Take Photo");
        CCAccomplishments camera = start(add, CCAccomplishments.class);
        click(camera, R.id.imgCapture);
        PreviewImagePageAccomplishmentActivity preview = start(camera, PreviewImagePageAccomplishmentActivity.class);
        // Deleting the photo file before sending must block the upload, so no accomplishment gets
        // stored.
        sendWithThePhotoDeleted(preview);
        assertTrue(server.portal.where("accomplishments").isEmpty());
    }

    @Test
    public void aPickedPictureThatDoesNotDecodeLeavesTheAccomplishmentScreenRunning() throws IOException {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device: these bytes decode to no bitmap
        Fragment page = openPage("arun@greenfield.example", "student123", R.id.nav_student_portfolio);
        page.getView().findViewById(R.id.btn_accomplishments).performClick();
        StudentPostMyAccomplishments add = start(nav, StudentPostMyAccomplishments.class);
        ((EditText) add.findViewById(R.id.title_edittext)).setText("Chess champion");
        click(add, R.id.btn_upload);
        choose("Choose from Library");
        // Text bytes under a .jpg name, so decoding gives no bitmap.
        File picture = new File(add.getCacheDir(), "award.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write("not a picture".getBytes());
        }
        shadowOf(add).receiveResult(nextStarted(add), Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(add, "org.galvivio.velammaldigital.provider", picture)));
        // The screen must not fail on the bad picture; it still starts the preview screen.
        assertEquals(PreviewImagePageAccomplishmentActivity.class.getName(), nextStarted(add).getComponent().getClassName());
    }

    @Test
    public void eachAccomplishmentPhotoShowsItsOwnTag() {
        documentsFolder();
        Fragment page = openPage("arun@greenfield.example", "student123", R.id.nav_student_portfolio);
        page.getView().findViewById(R.id.btn_accomplishments).performClick();
        StudentPostMyAccomplishments add = start(nav, StudentPostMyAccomplishments.class);
        ((EditText) add.findViewById(R.id.title_edittext)).setText("Chess champion");
        click(add, R.id.btn_upload);
        choose("Take Photo");
        CCAccomplishments camera = start(add, CCAccomplishments.class);
        click(camera, R.id.imgCapture);
        PreviewImagePageAccomplishmentActivity preview = start(camera, PreviewImagePageAccomplishmentActivity.class);
        // Adds a second photo to the same post, through the chooser and the camera again.
        click(preview, R.id.fab_add);
        choose("Take Photo");
        CCAccomplishments second = start(preview, CCAccomplishments.class);
        click(second, R.id.imgCapture);
        // The preview started from the second camera holds both photos as pages 0 and 1.
        ViewPager pager = start(second, PreviewImagePageAccomplishmentActivity.class).findViewById(R.id.viewpager);
        ((EditText) pager.getChildAt(0).findViewById(R.id.imagetag_edittext)).setText("Gold medal");
        // Moving to page 1 and back, with settle after each move so the page-change work runs,
        // must leave the typed tag shown in page 0's txt view.
        pager.setCurrentItem(1);
        settle();
        pager.setCurrentItem(0);
        settle();
        assertEquals("Gold medal", ((TextView) pager.getChildAt(0).findViewById(R.id.txt)).getText().toString());
        // the second photo, beside it, still offers its own empty tag
        assertEquals(View.VISIBLE, pager.getChildAt(1).findViewById(R.id.imagetag_edittext).getVisibility());
        // The second page's text view stays hidden until a tag is typed for it.
        assertEquals(View.GONE, pager.getChildAt(1).findViewById(R.id.txt).getVisibility());
    }

    @Test
    public void anAccomplishmentWithoutATitleIsStoppedOnTheScreen() {
        Fragment page = openPage("arun@greenfield.example", "student123", R.id.nav_student_portfolio);
        page.getView().findViewById(R.id.btn_accomplishments).performClick();
        StudentPostMyAccomplishments add = start(nav, StudentPostMyAccomplishments.class);
        // Upload with an empty title sets an error on the field instead of opening the chooser.
        click(add, R.id.btn_upload);
        assertEquals("Please enter the title", String.valueOf(((EditText) add.findViewById(R.id.title_edittext)).getError()));
        // Nothing is started and nothing is stored when the title is missing.
        assertNull(shadowOf(add).getNextStartedActivity());
        assertTrue(server.portal.where("accomplishments").isEmpty());
    }

    /** Picks the item at the position of a picker and lets its listeners run. */
    static void pick(android.app.Activity screen, int spinner, int position) {
        // The choices load asynchronously, so this waits until the picker has more items than the
        // position; otherwise setSelection would point past the list.
        waitUntil("the choices", () -> ((Spinner) screen.findViewById(spinner)).getCount() > position);
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        // settle lets the selection listener run, so a subject pick can load that subject's
        // chapters before the chapter picker is used.
        settle();
    }

    @Test
    public void aStudentPhotographsAGraphicOrganizerForAChapter() {
        documentsFolder();
        Fragment page = openPage("arun@greenfield.example", "student123", R.id.nav_student_portfolio);
        page.getView().findViewById(R.id.btn_graphic_organizers).performClick();
        StudentPostMyTalleRa add = start(nav, StudentPostMyTalleRa.class);
        // Subject position 2 is expected to be stored as subjectid 2, and chapter position 1 as
        // chapterid 2.
        pick(add, R.id.subject_spinner, 2);
        pick(add, R.id.chapter_spinner, 1);
        ((EditText) add.findViewById(R.id.title_edittext)).setText("Fraction wall");
        click(add, R.id.btn_upload);
        choose("Take Photo");
        CCTalleRa camera = start(add, CCTalleRa.class);
        click(camera, R.id.imgCapture);
        PreviewImagePageTalleRaActivity preview = start(camera, PreviewImagePageTalleRaActivity.class);
        click(preview, R.id.send);
        // After sending, the preview returns to the portfolio with the graphic organizer marker.
        assertEquals("back_to_talleRa", nextStarted(preview).getStringExtra("talleRa"));
        JsonObject stored = server.portal.find("talleras", "user_id", 101);
        assertEquals("Fraction wall", stored.get("title").getAsString());
        assertEquals(2, stored.get("subjectid").getAsInt());
        // The art test expects chapter position 1 stored as chapterid 4, so ids come from the
        // chapters loaded for the picked subject, not from the position.
        assertEquals(2, stored.get("chapterid").getAsInt());
    }

    @Test
    public void aPickedPictureThatCannotBeOpenedLeavesTheGraphicOrganizerScreenRunning() {
        Fragment page = openPage("arun@greenfield.example", "student123", R.id.nav_student_portfolio);
        page.getView().findViewById(R.id.btn_graphic_organizers).performClick();
        StudentPostMyTalleRa add = start(nav, StudentPostMyTalleRa.class);
        pick(add, R.id.subject_spinner, 2);
        pick(add, R.id.chapter_spinner, 1);
        ((EditText) add.findViewById(R.id.title_edittext)).setText("Fraction wall");
        click(add, R.id.btn_upload);
        choose("Choose from Library");
        File gone = new File(add.getCacheDir(), "fraction wall.jpg"); // removed since it was picked
        // The uri names a file that was never written, so opening it fails.
        shadowOf(add).receiveResult(nextStarted(add), Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(add, "org.galvivio.velammaldigital.provider", gone)));
        // The screen still moves on to the preview rather than stopping.
        assertEquals(PreviewImagePageTalleRaActivity.class.getName(), nextStarted(add).getComponent().getClassName());
    }

    /** On a phone's screen, where the portfolio's art list starts above the fold. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aStudentAddsArtToTheArtCornerAndSeesItListed() {
        documentsFolder();
        Fragment page = openPage("arun@greenfield.example", "student123", R.id.nav_student_portfolio);
        page.getView().findViewById(R.id.btn_art_corner).performClick();
        StudentPostMyFensaRio add = start(nav, StudentPostMyFensaRio.class);
        // Subject 3, chapter position 1 and category position 1 are expected to be stored as
        // chapterid 4 and categoryid 1.
        pick(add, R.id.subject_spinner, 3);
        pick(add, R.id.chapter_spinner, 1);
        pick(add, R.id.category_spinner, 1);
        ((EditText) add.findViewById(R.id.title_edittext)).setText("Leaf prints");
        click(add, R.id.btn_upload);
        choose("Take Photo");
        CCFensaRio camera = start(add, CCFensaRio.class);
        click(camera, R.id.imgCapture);
        PreviewImagePageFensaRioActivity preview = start(camera, PreviewImagePageFensaRioActivity.class);
        click(preview, R.id.send);
        Intent back = nextStarted(preview);
        assertEquals("back_to_fensaRio", back.getStringExtra("fensaRio"));
        // Looked up by its text, because this student already has stored art and a lookup by user
        // id could match another piece.
        JsonObject stored = server.portal.find("fensarios", "descriptiontext", "Leaf prints");
        assertEquals(101, stored.get("user_id").getAsInt());
        assertEquals(4, stored.get("chapterid").getAsInt());
        assertEquals(1, stored.get("categoryid").getAsInt());

        // with arun's two stored pieces, the page lays out all three rows
        RecyclerView art = listedOnReturn(back, R.id.artcorner_recyler_view, 3, "the art listed");
        // settle lets the list lay out its rows on the phone-sized screen set by the Config
        // qualifiers.
        settle();
        // All three rows are laid out as children, not just counted by the adapter.
        assertEquals(3, art.getChildCount());
    }

    /** On a phone's screen, where the portfolio's art list starts above the fold. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aStudentsPdfArtIsListedInHisPortfolio() throws IOException {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device: a pdf's bytes decode to no bitmap
        Fragment page = openPage("arun@greenfield.example", "student123", R.id.nav_student_portfolio);
        page.getView().findViewById(R.id.btn_art_corner).performClick();
        StudentPostMyFensaRio add = start(nav, StudentPostMyFensaRio.class);
        pick(add, R.id.subject_spinner, 3);
        pick(add, R.id.chapter_spinner, 1);
        pick(add, R.id.category_spinner, 1);
        ((EditText) add.findViewById(R.id.title_edittext)).setText("Leaf prints");
        click(add, R.id.btn_upload);
        // Picks a pdf from the library instead of taking a photo.
        choosePdf(add, "leaf prints");
        PreviewImagePageFensaRioActivity preview = start(add, PreviewImagePageFensaRioActivity.class);
        click(preview, R.id.send);
        // The new pdf piece joins the two stored ones, so the list must reach exactly three.
        RecyclerView art = listedOnReturn(nextStarted(preview), R.id.artcorner_recyler_view, 3, "the art listed");
        settle();
        // The pdf row must be laid out like the picture rows.
        assertEquals(3, art.getChildCount());
    }

    @Test
    public void aStudentsPdfGraphicOrganizerOpensForThePrincipal() throws IOException {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device: a pdf's bytes decode to no bitmap
        Fragment page = openPage("arun@greenfield.example", "student123", R.id.nav_student_portfolio);
        page.getView().findViewById(R.id.btn_graphic_organizers).performClick();
        StudentPostMyTalleRa add = start(nav, StudentPostMyTalleRa.class);
        pick(add, R.id.subject_spinner, 2);
        pick(add, R.id.chapter_spinner, 1);
        ((EditText) add.findViewById(R.id.title_edittext)).setText("Fraction wall");
        click(add, R.id.btn_upload);
        // The graphic organizer here is a pdf from the library.
        choosePdf(add, "fraction wall");
        PreviewImagePageTalleRaActivity preview = start(add, PreviewImagePageTalleRaActivity.class);
        click(preview, R.id.send);
        assertEquals("back_to_talleRa", nextStarted(preview).getStringExtra("talleRa"));
        // Logs the student out so the principal can log in next.
        logOut();

        // the principal opens arun's graphic organizers: the post's grid shows the pdf
        teacherPicksTheClass().findViewById(R.id.txt_student_name).performClick();
        choose("Graphic Organizers");
        // Choosing the section starts the admin list screen from nav.
        AdminViewTalleRaActivity view = start(nav, AdminViewTalleRaActivity.class);
        RecyclerView list = view.findViewById(R.id.tallera_recyler_view);
        waitUntil("the organizer listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Unlike the accomplishment test, this screen's own layout is enough; settle lets it place
        // the row before it is read.
        settle();
        RecyclerView grid = list.getChildAt(0).findViewById(R.id.gridview_image);
        // The principal's view shows the pdf as one grid cell.
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void aStudentWritesAReflectionOnAChapter() {
        Fragment page = openPage("arun@greenfield.example", "student123", R.id.nav_student_portfolio);
        page.getView().findViewById(R.id.btn_reflections).performClick();
        AddReflectionActivity add = start(nav, AddReflectionActivity.class);
        pick(add, R.id.subject_spinner, 1);
        pick(add, R.id.chapter_spinner, 1);
        // Six fields, filled in order: three for the three-things list, two for the next, and one
        // for the one-thing answer.
        int[] fields = {R.id.three_one_txt, R.id.three_two_txt, R.id.three_three_txt, R.id.two_one_txt, R.id.two_txt, R.id.one_txt};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) add.findViewById(fields[i])).setText("thing " + i);
        }
        // Submitting should return to the reflections list and show the success toast.
        click(add, R.id.btn_submit);
        assertEquals("back_to_reflection", nextStarted(add).getStringExtra("reflection"));
        assertEquals(add.getString(R.string.sucess_reflection), ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.portal.find("reflections", "user_id", 101);
        // Subject position 1 and chapter position 1 are expected to be stored as chapterId 1.
        assertEquals(1, stored.get("chapterId").getAsInt());
        assertEquals(3, stored.getAsJsonArray("threeThings").size());
        // The last field's text is stored as oneThing.
        assertEquals("thing 5", stored.get("oneThing").getAsString());
    }

    @Test
    public void aReflectionWhoseChapterIsNotPickedIsNotSavedUnderAnotherChapter() {
        Fragment page = openPage("arun@greenfield.example", "student123", R.id.nav_student_portfolio);
        page.getView().findViewById(R.id.btn_reflections).performClick();
        AddReflectionActivity add = start(nav, AddReflectionActivity.class);
        // Only the subject is picked; the chapter picker is left as loaded.
        pick(add, R.id.subject_spinner, 1);
        int[] fields = {R.id.three_one_txt, R.id.three_two_txt, R.id.three_three_txt, R.id.two_one_txt, R.id.two_txt, R.id.one_txt};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) add.findViewById(fields[i])).setText("thing " + i);
        }
        click(add, R.id.btn_submit);
        // Submitting must neither leave the screen nor store a reflection under some default
        // chapter.
        assertNull(shadowOf(add).getNextStartedActivity());
        assertNull(server.portal.find("reflections", "user_id", 101));
    }

    @Test
    public void aStudentPostsToTheCreativeCornerUnderACategory() {
        documentsFolder();
        Fragment page = openPage("arun@greenfield.example", "student123", R.id.nav_student_portfolio);
        page.getView().findViewById(R.id.btn_creative_corner).performClick();
        // The creative corner button opens a dialog form, not a new activity.
        android.app.Dialog form = ShadowDialog.getLatestDialog();
        // Waits for exactly three categories to load before picking one.
        waitUntil("the categories", () -> ((Spinner) form.findViewById(R.id.category_spinner)).getCount() == 3);
        ((Spinner) form.findViewById(R.id.category_spinner)).setSelection(1);
        ((EditText) form.findViewById(R.id.description_edittext)).setText("Paper boat");
        ((androidx.appcompat.app.AlertDialog) form).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        PreviewImagePageCreativeCornerActivity preview = start(nav, PreviewImagePageCreativeCornerActivity.class);
        // fab_add on the empty preview opens the chooser used to take the first photo.
        click(preview, R.id.fab_add);
        choose("Take Photo");
        CCCameraActivity camera = start(preview, CCCameraActivity.class);
        click(camera, R.id.imgCapture);
        // The camera starts a new preview that holds the photo; the test sends from that one.
        PreviewImagePageCreativeCornerActivity withPhoto = start(camera, PreviewImagePageCreativeCornerActivity.class);
        click(withPhoto, R.id.send);
        assertEquals("back_to_studentaddcreativecorner", nextStarted(withPhoto).getStringExtra("studentaddcreativecorner"));
        // Creative corner records use the userid key, unlike the other tables here.
        JsonObject stored = server.portal.find("creative_corner", "userid", 101);
        assertEquals(2, stored.get("categoryid").getAsInt());
        assertEquals("Paper boat", stored.get("descriptiontext").getAsString());
        assertEquals(1, stored.getAsJsonArray("images").size());
    }

    @Test
    public void aCreativeCornerPhotoRemovedBeforeSendingStopsTheSend() {
        PreviewImagePageCreativeCornerActivity withPhoto = creativeCornerWithAPhoto();
        // The helper deletes the photo file and checks that the send is refused.
        sendWithThePhotoDeleted(withPhoto);
        // Nothing reaches the creative corner table.
        assertTrue(server.portal.where("creative_corner").isEmpty());
    }

    @Test
    public void aCreativeCornerScreenLeftForTheCameraDeletesItsOwnPhoto() {
        PreviewImagePageCreativeCornerActivity withPhoto = creativeCornerWithAPhoto();
        // Adds a second photo from the one-photo preview, which starts a second camera and a
        // second preview.
        click(withPhoto, R.id.fab_add);
        choose("Take Photo");
        CCCameraActivity again = start(withPhoto, CCCameraActivity.class);
        click(again, R.id.imgCapture);
        PreviewImagePageCreativeCornerActivity withTwo = start(again, PreviewImagePageCreativeCornerActivity.class);
        // Two deletes empty the two-photo preview, and an empty preview finishes.
        click(withTwo, R.id.btn_delete);
        click(withTwo, R.id.btn_delete);
        assertTrue(withTwo.isFinishing());
        // Backing out of the second camera returns to the first preview.
        again.onBackPressed();
        // Deleting that preview's single photo empties it, so it finishes too.
        click(withPhoto, R.id.btn_delete);
        assertTrue(withPhoto.isFinishing());
    }

    @Test
    public void aSentCreativeCornerPostClosesItsEmptiedPreview() {
        PreviewImagePageCreativeCornerActivity withPhoto = creativeCornerWithAPhoto();
        // Once sent, the preview has nothing left to show and must finish.
        click(withPhoto, R.id.send);
        // Consumes the started return intent before checking the preview.
        nextStarted(withPhoto);
        assertTrue(withPhoto.isFinishing());
    }

    @Test
    public void aCreativeCornerPostGivenUpClosesItsEmptiedPreview() {
        PreviewImagePageCreativeCornerActivity withPhoto = creativeCornerWithAPhoto();
        // Back on a preview holding a photo asks first in a dialog.
        withPhoto.onBackPressed();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        // Giving up still returns to the creative corner list with the same marker as a send.
        assertEquals("back_to_studentaddcreativecorner", nextStarted(withPhoto).getStringExtra("studentaddcreativecorner"));
        assertTrue(withPhoto.isFinishing());
    }

    /** Arun starts a creative corner post and takes one photo; the preview that shows it. */
    private PreviewImagePageCreativeCornerActivity creativeCornerWithAPhoto() {
        // The photo is taken through the camera, so the documents folder is set up first.
        documentsFolder();
        Fragment page = openPage("arun@greenfield.example", "student123", R.id.nav_student_portfolio);
        page.getView().findViewById(R.id.btn_creative_corner).performClick();
        android.app.Dialog form = ShadowDialog.getLatestDialog();
        waitUntil("the categories", () -> ((Spinner) form.findViewById(R.id.category_spinner)).getCount() == 3);
        ((EditText) form.findViewById(R.id.description_edittext)).setText("Paper boat");
        ((androidx.appcompat.app.AlertDialog) form).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        PreviewImagePageCreativeCornerActivity preview = start(nav, PreviewImagePageCreativeCornerActivity.class);
        click(preview, R.id.fab_add);
        choose("Take Photo");
        CCCameraActivity camera = start(preview, CCCameraActivity.class);
        click(camera, R.id.imgCapture);
        // Stops before sending, so each caller chooses what happens to the photo.
        return start(camera, PreviewImagePageCreativeCornerActivity.class);
    }

    /** Chooses a small pdf from the library for the screen's upload. */
    private static void choosePdf(Activity add, String name) throws IOException {
        choose("Choose from Library");
        // The file name is the given name with .pdf added, and the content begins with a pdf
        // header followed by that name.
        File pdf = new File(add.getCacheDir(), name + ".pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write(("%PDF-1.4 " + name).getBytes());
        }
        // Answers the library picker the screen has just started, with a content uri for the file.
        shadowOf(add).receiveResult(nextStarted(add), Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(add, "org.galvivio.velammaldigital.provider", pdf)));
    }

    /** The student deletes the photo from the phone, then presses Send: the screen stops with a message. */
    private static void sendWithThePhotoDeleted(Activity preview) {
        // Lists the .jpg files in the documents folder; listFiles gives null if the folder is
        // missing, so the caller must have taken a photo through the camera first.
        for (File photo : new File(AppConstants.documentsPath).listFiles((dir, name) -> name.endsWith(".jpg"))) {
            // Each delete must succeed, so that at least the listed photos are really gone before
            // sending.
            assertTrue(photo.delete());
        }
        click(preview, R.id.send);
        // Sending must stop with this toast instead of uploading.
        assertEquals("Unable to read the file", ShadowToast.getTextOfLatestToast());
        // The send button stays visible so the student can try again.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.send).getVisibility());
    }
}
