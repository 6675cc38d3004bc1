/*
 * Robolectric tests of the development portfolio, built on PortfolioTest helpers that log in, pick
 * the class, open pages, choose dialog items and start the next screen. The posting tests follow
 * one chain: a student row's upload button, the camera, the preview with its title, then send.
 * After send they check the record stored in the portal's development_portfolios. The other tests
 * seed that collection directly, then check how the post lists page in five at a time, keep the
 * scroll place, and bind the right files. Concept creation, graphic organizers and a subject
 * teacher's grade fields are checked through the same page.
 */
package org.galvivio.velammaldigital.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.showcaseportfolio.tallera.AdminViewTalleRaActivity;
import org.galvivio.velammaldigital.vepo.developmentportfolio.CameraDevelopmentPortfolio;
import org.galvivio.velammaldigital.vepo.developmentportfolio.PreviewImagePageDevelopmentPortfolioActivity;
import org.galvivio.velammaldigital.vepo.developmentportfolio.StudentPostDevelopmentPortfolioActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.portfolio.DevelopmentPortfolioPostFragment;

/**
 * Builds on PortfolioTest, which holds nav, the server and the helpers used below.
 */
public class DevelopmentPortfolioTest extends PortfolioTest {

    /** The teacher picks the class and takes a photo for arun; the preview that shows it. */
    private PreviewImagePageDevelopmentPortfolioActivity photoOfArun() {
        // The camera screen stores its photo in the documents folder, so it is created before
        // anything else.
        documentsFolder();
        // The teacher's class picks yield the first student's row, whose buttons start the upload.
        View arun = teacherPicksTheClass();
        arun.findViewById(R.id.btn_upload).performClick();
        choose("Take Photo");
        // start gives the screen that nav launched, as the named class, so the chain can go on to
        // capture.
        CameraDevelopmentPortfolio camera = start(nav, CameraDevelopmentPortfolio.class);
        click(camera, R.id.imgCapture);
        // The preview starts from the camera screen, not from nav.
        return start(camera, PreviewImagePageDevelopmentPortfolioActivity.class);
    }

    @Test
    public void aTeacherPostsAPhotoForAStudentAndViewsTheStudentsPosts() {
        documentsFolder();
        View arun = teacherPicksTheClass();
        arun.findViewById(R.id.btn_upload).performClick();
        choose("Take Photo");
        CameraDevelopmentPortfolio camera = start(nav, CameraDevelopmentPortfolio.class);
        click(camera, R.id.imgCapture);
        PreviewImagePageDevelopmentPortfolioActivity preview = start(camera, PreviewImagePageDevelopmentPortfolioActivity.class);
        ((TextView) preview.findViewById(R.id.txt_input_title)).setText("Folding paper halves");
        click(preview, R.id.send);
        // After a send the preview starts the next screen with this extra, which leads back to the
        // portfolio.
        assertEquals("back_to_developmentportfolio", nextStarted(preview).getStringExtra("developmentportfolio"));
        JsonObject post = server.portal.find("development_portfolios", "studentId", 101);
        assertEquals("Folding paper halves", post.get("title").getAsString());
        // Chapter 2, concept 1 and category 1 come from the class picks, and 301 is the teacher
        // who took the photo.
        assertEquals(2, post.get("chapterId").getAsInt());
        assertEquals(1, post.get("conceptId").getAsInt());
        assertEquals(1, post.get("categoryId").getAsInt());
        assertEquals(301, post.get("created_by").getAsInt());

        arun.findViewById(R.id.btn_view).performClick();
        StudentPostDevelopmentPortfolioActivity posts = start(nav, StudentPostDevelopmentPortfolioActivity.class);
        RecyclerView list = posts.findViewById(R.id.dp_recyler_view);
        // The student's posts list must hold just the one post sent above.
        waitUntil("the post listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aPostWithoutATitleIsStoppedBeforeItIsSent() {
        PreviewImagePageDevelopmentPortfolioActivity preview = photoOfArun();
        click(preview, R.id.send);
        // With an empty title the preview stops at its own toast, and no record of any kind is
        // stored.
        assertEquals("Please enter the Title", ShadowToast.getTextOfLatestToast());
        assertTrue(server.portal.where("development_portfolios").isEmpty());
    }

    @Test
    public void aPostThePortalRefusesCanBeCorrectedAndSentOnce() {
        PreviewImagePageDevelopmentPortfolioActivity preview = photoOfArun();
        ((TextView) preview.findViewById(R.id.txt_input_title)).setText("  ");
        click(preview, R.id.send);
        waitUntil("the refusal shown", () -> preview.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        // Send comes back and the progress bar hides again, so the user can correct the title and
        // retry.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.send).getVisibility());
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.progress).getVisibility());

        ((TextView) preview.findViewById(R.id.txt_input_title)).setText("Folding paper halves");
        click(preview, R.id.send);
        nextStarted(preview);
        // One file after the retry shows that the refused send stored nothing and the photo was
        // not added twice.
        assertEquals(1, server.portal.find("development_portfolios", "studentId", 101).getAsJsonArray("files").size());
    }

    @Test
    public void aPreviewLeftForTheCameraDeletesItsOwnPhoto() {
        PreviewImagePageDevelopmentPortfolioActivity withPhoto = photoOfArun();
        // fab_add on the preview adds another photo, and the next preview holds two.
        click(withPhoto, R.id.fab_add);
        choose("Take Photo");
        CameraDevelopmentPortfolio again = start(withPhoto, CameraDevelopmentPortfolio.class);
        click(again, R.id.imgCapture);
        PreviewImagePageDevelopmentPortfolioActivity withTwo = start(again, PreviewImagePageDevelopmentPortfolioActivity.class);
        // Each delete removes one photo; when the last one goes, the preview finishes.
        click(withTwo, R.id.btn_delete);
        click(withTwo, R.id.btn_delete);
        assertTrue(withTwo.isFinishing());
        // Backing out of the camera returns to the first preview, whose only photo is then
        // deleted, which finishes it too.
        again.onBackPressed();
        click(withPhoto, R.id.btn_delete);
        assertTrue(withPhoto.isFinishing());
    }

    @Test
    public void aTeacherAddsAConceptToTheChapter() {
        View root = teacherPicksTheClass().getRootView();
        // The concept controls are reached from the root view, because they sit outside the
        // student row.
        root.findViewById(R.id.addconcept_btn).performClick();
        ((TextView) root.findViewById(R.id.txt_input_concept)).setText("Mixed fractions");
        root.findViewById(R.id.btn_add).performClick();
        waitUntil("the concept offered", () -> {
            ListAdapter concepts = ((AutoCompleteTextView) root.findViewById(R.id.autocompletetxt_concept)).getAdapter();
            // The concept list grows from two to three entries, with the new name last at index 2.
            return concepts.getCount() == 3 && "Mixed fractions".equals(concepts.getItem(2));
        });
        // The concept is stored under the chosen chapter, id 2.
        assertEquals(2, server.portal.find("concepts", "name", "Mixed fractions").get("chapter_id").getAsInt());
    }

    @Test
    public void aTeacherOpensAStudentsGraphicOrganizersFromTheList() {
        // A graphic organizer record for the student, seeded so the list has one entry.
        JsonObject organizer = new JsonObject();
        organizer.addProperty("user_id", 101);
        organizer.addProperty("subjectid", 2);
        organizer.addProperty("chapterid", 2);
        organizer.addProperty("title", "Fraction wall");
        organizer.addProperty("created_at", "10/06/2026");
        organizer.add("images", new JsonArray());
        server.portal.add("talleras", organizer);
        View arun = teacherPicksTheClass();
        // Tapping the student's name offers a list of choices; Graphic Organizers opens the admin
        // viewer.
        arun.findViewById(R.id.txt_student_name).performClick();
        choose("Graphic Organizers");
        AdminViewTalleRaActivity view = start(nav, AdminViewTalleRaActivity.class);
        RecyclerView list = view.findViewById(R.id.tallera_recyler_view);
        waitUntil("the organizer listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The viewer finds the student through the id stored in preferences under go_student_id.
        assertEquals(101, prefs().getInt("go_student_id", 0));
    }

    @Test
    public void aSubjectTeacherFindsTheSectionsAndStudentsOfHisGrade() {
        Fragment page = openPage("vijay@greenfield.example", "teacher123", R.id.nav_development_portfolio);
        View root = page.getView();
        // The grade comes from the subject teacher's login, before any field is picked.
        assertEquals("Grade : 5", ((TextView) root.findViewById(R.id.gradename_txt)).getText().toString());
        pick(root, R.id.autocompletetxt_school, "Greenfield Public School");
        pick(root, R.id.autocompletetxt_section, "B");
        pick(root, R.id.autocompletetxt_subject, "Mathematics");
        pick(root, R.id.autocompletetxt_chapter, "Fractions");
        pick(root, R.id.autocompletetxt_concept, "Parts of a whole");
        pick(root, R.id.autocompletetxt_category, "Classwork");
        TableLayout table = root.findViewById(R.id.student_list_table);
        // The table holds a header row and one student, so the count of 2 means just the one
        // student of section B.
        waitUntil("the students", () -> table.getChildCount() == 2);
        assertEquals("Chitra Devi", ((TextView) table.getChildAt(1).findViewById(R.id.txt_student_name)).getText().toString());

        // his Subjects name the grade of his login
        tap(R.id.nav_oldcontent);
        settle();
        View subjects = nav.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals("GRADE 5", ((TextView) subjects.findViewById(R.id.gradename_txt)).getText().toString());
    }

    @Test
    public void aStudentPostsToHisOwnDevelopmentPortfolio() {
        documentsFolder();
        Fragment page = openPage("arun@greenfield.example", "student123", R.id.nav_development_portfolio);
        // A student gets the post page itself, without a class picker.
        assertTrue(page instanceof DevelopmentPortfolioPostFragment);
        View root = page.getView();
        pick(root, R.id.autocompletetxt_subject, "Mathematics");
        pick(root, R.id.autocompletetxt_chapter, "Fractions");
        pick(root, R.id.autocompletetxt_concept, "Equivalent fractions");
        pick(root, R.id.autocompletetxt_category, "Project");
        root.findViewById(R.id.btn_upload).performClick();
        choose("Take Photo");
        CameraDevelopmentPortfolio camera = start(nav, CameraDevelopmentPortfolio.class);
        click(camera, R.id.imgCapture);
        PreviewImagePageDevelopmentPortfolioActivity preview = start(camera, PreviewImagePageDevelopmentPortfolioActivity.class);
        ((TextView) preview.findViewById(R.id.txt_input_title)).setText("My fraction poster");
        click(preview, R.id.send);
        assertEquals("back_to_developmentportfolio", nextStarted(preview).getStringExtra("developmentportfolio"));
        JsonObject post = server.portal.find("development_portfolios", "studentId", 101);
        // created_by is the student's own id, 101, rather than a teacher's.
        assertEquals(101, post.get("created_by").getAsInt());
        assertEquals(2, post.get("conceptId").getAsInt());
        assertEquals(2, post.get("categoryId").getAsInt());
    }

    @Test
    public void aStudentScrollsThroughEveryPageOfHisPosts() {
        // Eleven posts with a page size of five load as 5, 10 and then 11.
        for (int i = 1; i <= 11; i++) {
            JsonObject file = new JsonObject();
            file.addProperty("fileType", "pdf");
            file.addProperty("fileContent", "JVBERi0xLjQ=");
            file.addProperty("fileTag", "");
            JsonArray files = new JsonArray();
            files.add(file);
            JsonObject post = new JsonObject();
            post.addProperty("studentId", 101);
            post.addProperty("subjectId", 2);
            post.addProperty("chapterId", 2);
            post.addProperty("conceptId", 2);
            post.addProperty("categoryId", 2);
            post.addProperty("title", "Fraction poster " + i);
            post.addProperty("created_by", 101);
            post.addProperty("created_at", "10/06/2026");
            post.add("files", files);
            server.portal.add("development_portfolios", post);
        }
        Fragment page = openPage("arun@greenfield.example", "student123", R.id.nav_development_portfolio);
        View root = page.getView();
        pick(root, R.id.autocompletetxt_subject, "Mathematics");
        pick(root, R.id.autocompletetxt_chapter, "Fractions");
        pick(root, R.id.autocompletetxt_concept, "Equivalent fractions");
        pick(root, R.id.autocompletetxt_category, "Project");
        RecyclerView list = root.findViewById(R.id.dp_recyler_view);
        waitUntil("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // each page is added below the posts already shown, and the last one comes too
        for (int shown : new int[] {10, 11}) {
            // Scrolling to the last loaded row asks for the next page, and idleFor runs the
            // looper's delayed tasks for a second so the load can start.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitUntil(shown + " posts", () -> list.getAdapter().getItemCount() == shown);
        }
    }

    @Test
    public void aTeacherScrollingToTheNextPageOfAStudentsPostsStaysWhereHeWas() {
        // Six posts give a first page of five and a second page of one.
        for (int i = 1; i <= 6; i++) {
            postOfArun("Fraction wall " + i, 1, 1, 301);
        }
        teacherPicksTheClass().findViewById(R.id.btn_view).performClick();
        StudentPostDevelopmentPortfolioActivity posts = start(nav, StudentPostDevelopmentPortfolioActivity.class);
        nextPageKeepsThePlace(posts.findViewById(R.id.dp_recyler_view), "Fraction wall 2");
    }

    @Test
    public void aStudentScrollingToTheNextPageOfHisPostsStaysWhereHeWas() {
        for (int i = 1; i <= 6; i++) {
            postOfArun("Fraction poster " + i, 2, 2, 101);
        }
        Fragment page = openPage("arun@greenfield.example", "student123", R.id.nav_development_portfolio);
        View root = page.getView();
        pick(root, R.id.autocompletetxt_subject, "Mathematics");
        pick(root, R.id.autocompletetxt_chapter, "Fractions");
        pick(root, R.id.autocompletetxt_concept, "Equivalent fractions");
        pick(root, R.id.autocompletetxt_category, "Project");
        nextPageKeepsThePlace(root.findViewById(R.id.dp_recyler_view), "Fraction poster 2");
    }

    @Test
    public void aPostWithoutFilesShowsNoneOfAnotherPostsFiles() {
        // Five posts, so all of them arrive on the first page.
        for (int i = 1; i <= 5; i++) {
            postOfArun("Fraction wall " + i, 1, 1, 301);
        }
        // find returns the stored record, so this replaces its files with an empty array in the
        // portal itself.
        server.portal.find("development_portfolios", "title", "Fraction wall 1").add("files", new JsonArray());
        teacherPicksTheClass().findViewById(R.id.btn_view).performClick();
        StudentPostDevelopmentPortfolioActivity posts = start(nav, StudentPostDevelopmentPortfolioActivity.class);
        RecyclerView list = posts.findViewById(R.id.dp_recyler_view);
        waitUntil("the posts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // he drags the list up a little at a time until its last post shows
        for (int step = 0; step < 50 && list.findViewHolderForAdapterPosition(4) == null; step++) {
            list.scrollBy(0, 100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View last = list.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("Fraction wall 1", ((TextView) last.findViewById(R.id.title_txt)).getText().toString());
        RecyclerView.Adapter<?> files = ((RecyclerView) last.findViewById(R.id.gridview_image)).getAdapter();
        // A null adapter counts as zero files.
        assertEquals(0, files == null ? 0 : files.getItemCount());
    }

    /** Scrolls a list of six posts to the fifth, where the next page loads, and checks the list stays there. */
    private void nextPageKeepsThePlace(RecyclerView list, String fifthTitle) {
        // Shared by the teacher and student tests above, which both seed six posts.
        waitUntil("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // Position 4 is the last row of the first page, and showing it starts the load of the
        // second page.
        list.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 6);
        settle();
        // the list is not thrown back to the first post, and the post the spinner stood on shows
        assertEquals(4, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        TextView fifth = list.getLayoutManager().findViewByPosition(4).findViewById(R.id.title_txt);
        assertEquals(fifthTitle, fifth.getText().toString());
    }

    /** Stores a post of Arun's on Mathematics, Fractions, with one PDF, as the portal holds it. */
    private void postOfArun(String title, int conceptId, int categoryId, int createdBy) {
        // Each seeded post holds one PDF file with an empty tag, in the form the portal stores.
        JsonObject file = new JsonObject();
        file.addProperty("fileType", "pdf");
        file.addProperty("fileContent", "JVBERi0xLjQ=");
        file.addProperty("fileTag", "");
        JsonArray files = new JsonArray();
        files.add(file);
        JsonObject post = new JsonObject();
        post.addProperty("studentId", 101);
        post.addProperty("subjectId", 2);
        post.addProperty("chapterId", 2);
        post.addProperty("conceptId", conceptId);
        post.addProperty("categoryId", categoryId);
        post.addProperty("title", title);
        post.addProperty("created_by", createdBy);
        post.addProperty("created_at", "10/06/2026");
        post.add("files", files);
        server.portal.add("development_portfolios", post);
    }
}
