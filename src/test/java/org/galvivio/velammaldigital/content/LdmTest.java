/*
 * Exercises the LDM chapter screens: a chapter's components, the pager of cards for a component,
 * the component list a test card opens, and the viewers each entry starts. Lookups use all, a
 * depth-first search by id, and page, which idles the main looper and then finds a pager page by
 * its heading text. Tests reach their screens through ContentTest's helpers and openComponent.
 * Several tests first edit the portal's stored rows, so the app loads the changed data. The checks
 * cover loaded URLs, toasts, player state text, stored quiz attempts and bytes written to shared
 * storage.
 */
package org.galvivio.velammaldigital.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.itextpdf.text.pdf.PdfReader;

import org.galvivio.velammaldigital.LDM.ComponentsListActivity;
import org.galvivio.velammaldigital.LDM.LDMVdocipherPlayerActivity;
import org.galvivio.velammaldigital.LDM.LDMVideoYoutubeActivity;
import org.galvivio.velammaldigital.PortalTest;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.athena.AssessmentGetdataSQLite;
import org.galvivio.velammaldigital.audio.AudioActivity;
import org.galvivio.velammaldigital.athena.AssessmentPreviewQuizSQLiteActivity;
import org.galvivio.velammaldigital.athena.AssessmentQuizSqliteActivity;
import org.galvivio.velammaldigital.ldmcontent.ComponentDetailsActivity;
import org.galvivio.velammaldigital.ldmcontent.ComponentsActivity;
import org.galvivio.velammaldigital.ldmcontent.DetailsViewActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.analytics.AppConstants;

public class LdmTest extends PortalTest {

    /** The views under root with the id, in layout order. */
    static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        // Pre-order walk: a matching view is added before its descendants and children are visited
        // by index, so the list follows layout order. When nothing matches the list is empty, and
        // callers using get(0) fail with an index error.
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** The page of the pager whose heading is the text. */
    static View page(Activity activity, String heading) {
        // Idling first lets pending layout and pager work attach pages before the tree is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (View v : all(activity.getWindow().getDecorView(), R.id.component)) {
            // Each view with the component id is read as a TextView, and the first whose text
            // equals the heading is used.
            if (((TextView) v).getText().toString().equals(heading)) {
                // The page view is taken as two parents above its heading.
                return (View) v.getParent().getParent();
            }
        }
        // Throwing instead of returning null makes a missing card fail with its heading in the
        // message.
        throw new AssertionError("no page " + heading);
    }

    /** Opens the LDM chapter Fractions and taps the component of the row. */
    private ComponentDetailsActivity openComponent(int row) {
        // nav_content, unlike ContentTest's nav_oldcontent, leads to the LDM components. Chapter
        // (1, 0) is Fractions.
        View subjects = ContentTest.openSubjects("arun@greenfield.example", "student123", R.id.nav_content);
        ContentTest.tapChapter((android.widget.ExpandableListView) subjects, 1, 0);
        ComponentsActivity components = ContentTest.start(ComponentsActivity.class, nextStarted((Activity) subjects.getContext()));
        RecyclerView list = components.findViewById(R.id.component_recyclerview);
        // Exactly seven components are expected, matching the card headings "1. eBook" to "7.
        // Articulate". Rows 0 to 6 index them.
        waitUntil("the components", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        // Scrolling and then waiting makes the RecyclerView bind a holder for the row; a row that
        // is not laid out has none.
        list.scrollToPosition(row);
        waitUntil("the row", () -> list.findViewHolderForAdapterPosition(row) != null);
        all(list.findViewHolderForAdapterPosition(row).itemView, R.id.txt_componentname).get(0).performClick();
        return ContentTest.start(ComponentDetailsActivity.class, shadowOf(components).getNextStartedActivity());
    }

    /** Taps the Worksheets card's link at the index and returns the address its viewer loads, found by its title. */
    private static String worksheetUrl(ComponentDetailsActivity details, int index, String titleText) {
        // index picks the link among the Worksheets card's rows, counted from 0.
        all(page(details, "2. Worksheets"), R.id.list_concepttext).get(index).performClick();
        DetailsViewActivity worksheet = ContentTest.start(DetailsViewActivity.class, shadowOf(details).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        String loaded = null;
        // Every entry in the viewer has a title. The web view under the matching title's parent is
        // read. With no match the result stays null, and with several matches the last one is
        // kept.
        for (View title : all(worksheet.getWindow().getDecorView(), R.id.details_txt)) {
            if (((TextView) title).getText().toString().equals(titleText)) {
                loaded = shadowOf((WebView) all((View) title.getParent(), R.id.ldmdetails_webview).get(0)).getLastLoadedUrl();
            }
        }
        return loaded;
    }

    @Test
    public void aChaptersComponentsOpenTheirViewers() {
        ComponentDetailsActivity details = openComponent(0);
        // Opening a component stores its chapter name in preferences.
        assertEquals("Fractions", prefs().getString("component_chapter_name", ""));
        WebView ebook = (WebView) all(page(details, "1. eBook"), R.id.ldm_webview).get(0);
        assertEquals("https://content.example/ldm/fractions/ebook.html", shadowOf(ebook).getLastLoadedUrl());

        // a component of several links lists them; a link opens in the details pager
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url="
                + Uri.encode(server.fileUrl("ldm_components", new JsonPrimitive(2), 2, "pdf")), worksheetUrl(details, 1, "Worksheet 2: quarters"));

        // the videos of a component's concepts: YouTube, then VdoCipher through the portal's otp
        ((ViewPager) details.findViewById(R.id.viewpager)).setCurrentItem(2); // a swipe
        View videos = page(details, "3. Videos");
        all(videos, R.id.dpl_tbl_hdr).get(0).performClick();
        LDMVideoYoutubeActivity youtube = ContentTest.start(LDMVideoYoutubeActivity.class, shadowOf(details).getNextStartedActivity());
        assertEquals("Cutting in two", ((TextView) youtube.findViewById(R.id.topic_title_txt)).getText().toString());
        // One second of idle time lets the player attach its first child, whose text names the
        // loaded video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("YouTube video hALv3s0001", ((TextView) ((ViewGroup) youtube.findViewById(R.id.youtube_player_view)).getChildAt(0)).getText().toString());

        all(videos, R.id.dpl_tbl_hdr).get(1).performClick();
        LDMVdocipherPlayerActivity vdo = ContentTest.start(LDMVdocipherPlayerActivity.class, shadowOf(details).getNextStartedActivity());
        TextView state = vdo.findViewById(R.id.vdo_state);
        // VdoCipher playback starts only after the portal's otp arrives, so the ready-and-playing
        // state is polled. The pause button then changes playWhenReady at once.
        waitUntil("the video to play", () -> "playWhenReady true, state READY".equals(state.getText().toString()));
        vdo.findViewById(R.id.vdo_play_pause).performClick();
        assertEquals("playWhenReady false, state READY", state.getText().toString());
    }

    @Test
    public void aWorksheetLinkedWithAQueryOfItsOwnReachesTheViewerWhole() {
        // the portal links this worksheet by a download address whose query names the file
        String link = "https://content.example/ldm/download?chapter=2&file=thirds.pdf";
        // Appends a third worksheet with order 3 to component 2's first detail list, so it shows
        // at index 2.
        server.portal.find("ldm_components", "id", 2).getAsJsonArray("component_details").get(0).getAsJsonObject()
                .getAsJsonArray("details").add(JsonParser.parseString("{\"title\": \"Worksheet 3: thirds\", \"link\": \""
                        + link + "\", \"type\": \"pdf\", \"link_type\": 1, \"order\": 3}"));
        String loaded = worksheetUrl(openComponent(1), 2, "Worksheet 3: thirds");
        assertTrue(loaded, loaded.startsWith("https://drive.google.com/viewerng/viewer?embedded=true&url="));
        // getQueryParameter decodes the url parameter back. Equality shows the link's own & and =
        // survived inside it, rather than being split into the outer query.
        assertEquals(link, Uri.parse(loaded).getQueryParameter("url"));
    }

    /**
     * Taps the Videos component's concepts on the screen: Equal parts plays its video, Thirds (no video
     * data yet) is not handed Equal parts, and Quarters' sessions, then Comparing's, both show.
     */
    private static void tapTheVideosConcepts(Activity screen, List<View> concepts, int sessionsId) {
        // Index 0 of concepts is not tapped; rows 1 to 4 are the concepts named in the comments.
        concepts.get(1).performClick(); // Equal parts
        TextView equalParts = ContentTest.start(LDMVdocipherPlayerActivity.class, shadowOf(screen).getNextStartedActivity())
                .findViewById(R.id.online_vdo_player_fragment);
        waitUntil("Equal parts to play", () -> "VdoCipher video 9a8b7c6d5e4f30211a2b3c4d5e6f7081".equals(equalParts.getText().toString()));

        // Clearing toasts stops an earlier toast from satisfying the wait for the Thirds answer.
        ShadowToast.reset();
        concepts.get(2).performClick(); // Thirds
        TextView thirds = ContentTest.start(LDMVdocipherPlayerActivity.class, shadowOf(screen).getNextStartedActivity())
                .findViewById(R.id.online_vdo_player_fragment);
        // Waits for either outcome, player text or the server error toast. The text must then be
        // empty, so Thirds never shows the Equal parts video.
        waitUntil("the player's answer", () -> thirds.length() > 0
                || thirds.getContext().getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", thirds.getText().toString());

        concepts.get(3).performClick(); // Quarters
        concepts.get(4).performClick(); // Comparing
        // Comparing's session list is found under its row's grandparent by the id the caller
        // passes, since the details pager and the component list lay sessions out under different
        // ids.
        View comparing = all((View) concepts.get(4).getParent().getParent(), sessionsId).get(0);
        assertEquals(View.VISIBLE, comparing.getVisibility());
        assertEquals("Ordering fractions", ((TextView) all(comparing, R.id.session_text).get(1)).getText().toString());
    }

    @Test
    public void theVideosConceptsOpenTheirOwnVideoAndSessions() {
        ComponentDetailsActivity details = openComponent(2);
        tapTheVideosConcepts(details, all(page(details, "3. Videos"), R.id.dpl_tbl_hdr), R.id.list_conceptdetails);

        // the same concepts in the component list a test's page opens
        ((ViewPager) details.findViewById(R.id.viewpager)).setCurrentItem(4); // a swipe
        // Page 4 is the fifth card, the Session End Test. Tapping its text opens the component
        // list.
        all(page(details, "5. Session End Test"), R.id.ldm_text).get(0).performClick();
        ComponentsListActivity list = ContentTest.start(ComponentsListActivity.class, shadowOf(details).getNextStartedActivity());
        ExpandableListView groups = list.findViewById(R.id.expandablecomponentslist);
        waitUntil("the components", () -> groups.getExpandableListAdapter() != null);
        groups.expandGroup(2);
        // Group 2 is the Videos component. Its child view is built straight from the adapter with
        // a null convertView, not taken from the list on screen.
        View videos = groups.getExpandableListAdapter().getChildView(2, 0, true, null, groups);
        tapTheVideosConcepts(list, all(videos, R.id.dpl_tbl_hdr), R.id.list_concept_table);
    }

    @Test
    public void theLastCardShowsNoNextButton() {
        View articulate = page(openComponent(6), "7. Articulate");
        // Component 6 is the last card. Its next button is INVISIBLE, keeping its space, while
        // previous stays visible.
        assertEquals(View.INVISIBLE, articulate.findViewById(R.id.next_imgbtn).getVisibility());
        assertEquals(View.VISIBLE, articulate.findViewById(R.id.previous_imgbtn).getVisibility());
    }

    /** Taps the row of the page and returns the details pager it opens: the entries' titles, then the page shown. */
    private static String openRow(ComponentDetailsActivity details, String page, int row) {
        all(page(details, page), R.id.list_concepttext).get(row).performClick();
        DetailsViewActivity entries = ContentTest.start(DetailsViewActivity.class, shadowOf(details).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // A TreeSet sorts the titles and drops duplicates. With the pager index appended, tapping
        // row 1 of Audio gives "[Listen: halves, Listen: quarters] at 1", so the pager opened at
        // the tapped row.
        Set<String> titles = new TreeSet<>();
        for (View title : all(entries.getWindow().getDecorView(), R.id.details_txt)) {
            titles.add(((TextView) title).getText().toString());
        }
        return titles + " at " + ((ViewPager) entries.findViewById(R.id.detailsviewpager)).getCurrentItem();
    }

    @Test
    public void eachCardsRowOpensThatCardsEntries() {
        // the pager also builds the cards beside the one shown
        ComponentDetailsActivity details = openComponent(5);
        // Component 5 shows the Audio card. The pager is then moved to 6 before the Articulate row
        // is tapped.
        assertEquals("[Listen: halves, Listen: quarters] at 1", openRow(details, "6. Audio", 1));
        ((ViewPager) details.findViewById(R.id.viewpager)).setCurrentItem(6); // a swipe
        assertEquals("[Sharing a pizza, The fraction wall] at 0", openRow(details, "7. Articulate", 0));
    }

    @Test
    public void aComponentWithNothingSaysSo() {
        ComponentDetailsActivity details = openComponent(3);
        // Component 3's Lesson End Test has no quiz, so the card's text holds the message instead
        // of a title.
        assertEquals("No Quiz Found", ((TextView) all(page(details, "4. Lesson End Test"), R.id.ldm_text).get(0)).getText().toString());
    }

    @Test
    public void aCardWhoseSectionLacksAListShowsItsHeadingAndTheNextCard() {
        // the portal leaves the eBook's concept list out
        server.portal.find("ldm_components", "id", 1).getAsJsonArray("component_details").get(0).getAsJsonObject().remove("concept");
        ComponentDetailsActivity details = openComponent(0);
        assertNull(shadowOf((WebView) all(page(details, "1. eBook"), R.id.ldm_webview).get(0)).getLastLoadedUrl());
        assertEquals(2, all(page(details, "2. Worksheets"), R.id.list_concepttext).size());
    }

    @Test
    public void aChapterWithNoComponentsSaysSo() {
        ExpandableListView subjects = ContentTest.openSubjects("arun@greenfield.example", "student123", R.id.nav_content);
        ContentTest.tapChapter(subjects, 1, 1); // Mathematics, Decimals
        // For chapter (1, 1) the components screen itself starts and shows the toast, unlike the
        // older path, where the subjects screen refuses.
        ContentTest.start(ComponentsActivity.class, nextStarted((Activity) subjects.getContext()));
        waitUntil("the message", () -> "No components for this chapter".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The dialog showing, once it holds the view. */
    private static Dialog dialog(int viewId) {
        // The latest dialog must be showing and must contain the view, so a dialog left over from
        // an earlier step does not match.
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aTestsQuizIsTakenFromTheComponentListAndReturnsToIt() {
        ComponentDetailsActivity details = openComponent(4);
        TextView test = (TextView) all(page(details, "5. Session End Test"), R.id.ldm_text).get(0);
        assertEquals("Fractions Check", test.getText().toString());
        test.performClick();
        ComponentsListActivity list = ContentTest.start(ComponentsListActivity.class, shadowOf(details).getNextStartedActivity());
        ExpandableListView groups = list.findViewById(R.id.expandablecomponentslist);
        waitUntil("the components", () -> groups.getExpandableListAdapter() != null);
        // Group 4 of the component list is the quiz. Its results button starts another attempt.
        groups.expandGroup(4);
        View quiz = groups.getExpandableListAdapter().getChildView(4, 0, true, null, groups);
        assertEquals("Fractions Check (Athena)", ((TextView) quiz.findViewById(R.id.expandedListItem)).getText().toString());
        quiz.findViewById(R.id.assignment_status_results_btn).performClick(); // arun's second attempt

        AssessmentQuizSqliteActivity questions = ContentTest.start(AssessmentQuizSqliteActivity.class, nextStarted(list));
        // The proceed dialog must be dismissed before the two questions load into the pager.
        dialog(R.id.btn_proceed).findViewById(R.id.btn_proceed).performClick();
        ViewPager pager = questions.findViewById(R.id.pager);
        waitUntil("the questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // Option 2 is chosen on the first question before preview. The submit button sits on the
        // preview's second row, which is scrolled in and bound first.
        pager.getChildAt(0).findViewById(R.id.option2).performClick();
        pager.getChildAt(0).findViewById(R.id.btn_preview).performClick();
        AssessmentPreviewQuizSQLiteActivity preview = ContentTest.start(AssessmentPreviewQuizSQLiteActivity.class, nextStarted(questions));
        RecyclerView answers = preview.findViewById(R.id.assessment_preview_listview);
        answers.scrollToPosition(1);
        waitUntil("the submit button", () -> answers.findViewHolderForAdapterPosition(1) != null);
        answers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_submit).performClick();
        dialog(R.id.btn_leave).findViewById(R.id.btn_leave).performClick();
        AssessmentGetdataSQLite result = ContentTest.start(AssessmentGetdataSQLite.class, nextStarted(preview));
        // Both the stored attempt 2 reaching Finished and the progress view hiding are awaited.
        // Marks "1/2" mean one of the two questions scored.
        waitUntil("the marks", () -> server.portal.find("quiz_attempts", "user_id", 101, "attempt", 2, "status", "Finished") != null
                && result.findViewById(R.id.review_report_progress).getVisibility() != View.VISIBLE);
        assertEquals("1/2", server.portal.find("quiz_attempts", "user_id", 101, "attempt", 2).get("marks").getAsString());

        // Back from the results brings up a rating dialog. Both bars are set before submit, and
        // the list that returns then shows two attempts.
        result.onBackPressed(); // rate it, then back to the list
        Dialog rating = dialog(R.id.easeuse_rating);
        ((RatingBar) rating.findViewById(R.id.easeuse_rating)).setRating(4f);
        ((RatingBar) rating.findViewById(R.id.content_rating)).setRating(3f);
        rating.findViewById(R.id.btn_submit).performClick();
        ExpandableListView back = ContentTest.start(ComponentsListActivity.class, nextStarted(result)).findViewById(R.id.expandablecomponentslist);
        waitUntil("the components", () -> back.getExpandableListAdapter() != null);
        assertEquals("Attempts :  2", ((TextView) back.getExpandableListAdapter().getChildView(4, 0, true, null, back)
                .findViewById(R.id.assignment_status_results)).getText().toString());
    }

    @Test
    public void aComponentOfOneEntryListsItInTheComponentList() {
        // the Audio component with a single clip
        server.portal.find("ldm_components", "id", 6).getAsJsonArray("component_details").get(0).getAsJsonObject()
                .getAsJsonArray("details").remove(1);
        ComponentDetailsActivity details = openComponent(4);
        all(page(details, "5. Session End Test"), R.id.ldm_text).get(0).performClick();
        ComponentsListActivity list = ContentTest.start(ComponentsListActivity.class, shadowOf(details).getNextStartedActivity());
        ExpandableListView groups = list.findViewById(R.id.expandablecomponentslist);
        waitUntil("the components", () -> groups.getExpandableListAdapter() != null);
        groups.expandGroup(5);
        View audio = groups.getExpandableListAdapter().getChildView(5, 0, true, null, groups);
        TextView clip = (TextView) all(audio, R.id.list_text).get(0);
        assertEquals("Listen: halves", clip.getText().toString());
        clip.performClick();
        assertEquals(AudioActivity.class.getName(), nextStarted(list).getComponent().getClassName());
    }

    @Test
    public void aWorksheetOfTheComponentListOpensWithThePortalsBytes() throws Exception {
        // the phone's shared storage, where downloads land
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(AppConstants.documentsPath).mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.documentsPath).getParentFile().getParentFile().toPath());
        ComponentDetailsActivity details = openComponent(4);
        all(page(details, "5. Session End Test"), R.id.ldm_text).get(0).performClick();
        ComponentsListActivity list = ContentTest.start(ComponentsListActivity.class, shadowOf(details).getNextStartedActivity());
        ExpandableListView groups = list.findViewById(R.id.expandablecomponentslist);
        waitUntil("the components", () -> groups.getExpandableListAdapter() != null);
        // Group 1 is the Worksheets component; its first file is downloaded and then opened.
        groups.expandGroup(1);
        View worksheets = groups.getExpandableListAdapter().getChildView(1, 0, true, null, groups);
        all(worksheets, R.id.list_text).get(0).performClick();

        // The one-element array lets the lambda keep the intent it polled. Each poll takes the
        // next started intent, skipping others until an ACTION_VIEW one appears.
        Intent[] viewer = new Intent[1];
        waitUntil("the viewer", () -> (viewer[0] = shadowOf(list).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(viewer[0].getAction()));
        assertEquals("application/pdf", viewer[0].getType());
        // The opened file is found in documentsPath's Temp folder by the intent's last path
        // segment.
        File opened = new File(AppConstants.documentsPath + "/Temp/" + viewer[0].getData().getLastPathSegment());
        // It must match byte for byte the base64 fileContent stored for component 2. PdfReader
        // then counts one page.
        byte[] stored = Base64.getDecoder().decode(server.portal.find("ldm_components", "id", 2).getAsJsonArray("fileList")
                .get(0).getAsJsonObject().get("fileContent").getAsString());
        assertArrayEquals(stored, Files.readAllBytes(opened.toPath()));
        assertEquals(1, new PdfReader(opened.getPath()).getNumberOfPages());
    }
}
