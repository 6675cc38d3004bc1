/*
 * Drives the content screens end to end under Robolectric, against the portal server that
 * PortalTest provides. Static helpers chain the steps a user takes: a login intent becomes the
 * drawer, a drawer item yields the subjects list, and a tapped chapter starts the next screen.
 * Each started intent is checked and then built with start. LdmTest reuses openSubjects,
 * tapChapter and start, so their signatures are shared. The tests check views, toasts and the rows
 * the portal stores, and poll with waitUntil because replies arrive asynchronously.
 */
package org.galvivio.velammaldigital.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.galvivio.velammaldigital.PortalTest;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ContentTest extends PortalTest {

    /**
     * JUnit runs this before each test, so the address is in place before any screen of that test
     * starts.
     */
    @Before
    public void keepTitlesHere() {
        // the video titles are asked of YouTube's oEmbed: point it at this machine
        System.setProperty("youtube.url", server.url());
    }

    /** Logs in, opens the drawer item as a tap does, and waits for the subjects. */
    static ExpandableListView openSubjects(String email, String password, int navItem) {
        // Hands the intent from logIn to the drawer overload, so both entry points open the drawer
        // the same way.
        return openSubjects(logIn(email, password), navItem);
    }

    /** Opens the drawer the login screen started, then the item as a tap does. */
    static ExpandableListView openSubjects(Intent drawer, int navItem) {
        NavigationActivity nav = drawerOf(drawer);
        // The tap selects the item, and idling the main looper runs the work it posted before the
        // list is looked up.
        tap(navItem);
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = nav.findViewById(R.id.expandableListView);
        // The adapter's presence is the sign used here that the subjects have loaded.
        waitUntil("the subjects", () -> list.getExpandableListAdapter() != null);
        return list;
    }

    /** Taps the chapter of the subject, both counted from 0. */
    static void tapChapter(ExpandableListView list, int group, int child) {
        // Expanding first puts the group's children into the flat list; a collapsed group's child
        // has no flat position to click. The packed (group, child) pair, for example (1, 0), is
        // converted to the flat index that performItemClick needs.
        list.expandGroup(group);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Checking the target class first makes a wrong navigation fail here, naming both classes,
        // instead of at a later lookup. setup then takes the activity through its whole start
        // lifecycle.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void tapRow(ListView list, int position) {
        // The adapter must hold more than position rows before the click. The adapter's own view
        // for that row is passed, and position also serves as the id argument.
        waitUntil("the rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Logs in and goes through Subjects, Mathematics, Fractions to the topics of its concept (counted from 0). */
    static ContentTitleActivity openTopics(Intent drawer, int concept) {
        // nav_oldcontent opens the older content path; chapter (1, 0) is the first chapter of the
        // second subject.
        ExpandableListView subjects = openSubjects(drawer, R.id.nav_oldcontent);
        tapChapter(subjects, 1, 0);
        ConceptTitleActivity concepts = start(ConceptTitleActivity.class, nextStarted((Activity) subjects.getContext()));
        // The heading is compared with its leading space, exactly as the screen sets it.
        assertEquals(" Fractions", ((TextView) concepts.findViewById(R.id.chaptername_txt)).getText().toString());
        tapRow(concepts.findViewById(R.id.conceptListView), concept);
        return start(ContentTitleActivity.class, nextStarted(concepts));
    }

    @Test
    public void aStudentWatchesTopicsAndTheWatchIsStored() {
        // Topic 0 of concept 0 is a YouTube topic. The test follows it through its stored watch
        // row, the Next button and leaving the screen.
        ContentTitleActivity topics = openTopics(logIn("arun@greenfield.example", "student123"), 0);
        tapRow(topics.findViewById(R.id.contentListView), 0);

        ContentYoutubeActivity youtube = start(ContentYoutubeActivity.class, nextStarted(topics));
        TextView title = youtube.findViewById(R.id.topic_title_txt);
        waitUntil("the topic's details", () -> "What is a fraction?".equals(title.getText().toString()));
        // One second of idle time lets delayed work on the player run before the video id and the
        // stored row are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("frAct10n01", youtube.videoId);
        // While the video is still open, the row the portal keeps for user 101 and topic 1 has
        // status 0.
        JsonObject watch = server.portal.find("video_analytics", "user_id", 101, "topic_id", 1);
        assertEquals(0, watch.get("status").getAsInt());

        Button next = youtube.findViewById(R.id.next_youtube_btn);
        // The Next label names the following topic of the same concept.
        assertEquals("Next : Halves and quarters", next.getText().toString());
        next.performClick();
        ContentVideoCipherActivity vdo = start(ContentVideoCipherActivity.class, shadowOf(youtube).getNextStartedActivity());
        waitUntil("the VdoCipher player", () -> vdo.findViewById(R.id.player_control_view).getVisibility() == View.VISIBLE);
        assertEquals("Halves and quarters", ((TextView) vdo.findViewById(R.id.topic_title_txt)).getText().toString());

        // Leaving the screen turns the status to 1 and fills end_time. The change is polled
        // because it reaches the server asynchronously.
        youtube.onBackPressed();
        waitUntil("the watch status", () -> server.portal.find("video_analytics", "user_id", 101, "topic_id", 1)
                .get("status").getAsInt() == 1);
        assertNotNull(server.portal.find("video_analytics", "user_id", 101, "topic_id", 1).get("end_time"));
    }

    @Test
    public void theLastTopicOfAConceptShowsWithoutNext() {
        ContentTitleActivity topics = openTopics(logIn("arun@greenfield.example", "student123"), 1); // Equivalent fractions
        tapRow(topics.findViewById(R.id.contentListView), 0);
        ContentYoutubeActivity youtube = start(ContentYoutubeActivity.class, nextStarted(topics));
        TextView title = youtube.findViewById(R.id.topic_title_txt);
        waitUntil("the topic's details", () -> "Same value, different names".equals(title.getText().toString()));
        // GONE rather than INVISIBLE: the last topic's screen takes no space for a Next button.
        assertEquals(View.GONE, youtube.findViewById(R.id.next_youtube_btn).getVisibility());
    }

    @Test
    public void theTeachersReportShowsWhoWatchedATopic() {
        ContentTitleActivity topics = openTopics(logIn("arun@greenfield.example", "student123"), 0);
        // The student opens topic 2 first, so the teacher's report later counts exactly one
        // viewer.
        tapRow(topics.findViewById(R.id.contentListView), 2); // the Articulate lesson
        ArticulateContent lesson = start(ArticulateContent.class, nextStarted(topics));
        waitUntil("the lesson", () -> "https://content.example/articulate/fractions_lab/story_html5.html"
                .equals(shadowOf((WebView) lesson.findViewById(R.id.webview_articulate_content)).getLastLoadedUrl()));
        lesson.onBackPressed();
        // Back from the lesson starts the topics list again as a new activity, which nextStarted
        // then shows.
        assertEquals(ContentTitleActivity.class.getName(), nextStarted(lesson).getComponent().getClassName());

        // the student logs out; the class teacher logs in (grade 5, the first in her picker) and long-presses the topic
        logOut();
        ContentTitleActivity teacherTopics = openTopics(logIn("meena@greenfield.example", "teacher123"), 0);
        ListView list = teacherTopics.findViewById(R.id.contentListView);
        // Waiting for all three topics makes sure position 2 exists. The long press is then
        // delivered straight to the listener, with a null view.
        waitUntil("the topics", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        ContentReportStudentlistActivity report = start(ContentReportStudentlistActivity.class, shadowOf(teacherTopics).getNextStartedActivity());
        TableLayout table = report.findViewById(R.id.student_list_table);
        waitUntil("the report", () -> table.getChildCount() == 3); // section A: Arun, Bala, the disabled account
        assertEquals("Fraction lab", ((TextView) report.findViewById(R.id.txt_topic)).getText().toString());
        // The total counts only students who watched: the first row has status 1 and the second
        // has 0.
        assertEquals("1", ((TextView) report.findViewById(R.id.txt_total_students_video)).getText().toString());
        TableRow arun = (TableRow) table.getChildAt(0);
        assertEquals("Arun Kumar", ((TextView) arun.findViewById(R.id.txt_student_name)).getText().toString());
        assertEquals("1", ((TextView) arun.findViewById(R.id.txt_status)).getText().toString());
        assertEquals("0", ((TextView) ((TableRow) table.getChildAt(1)).findViewById(R.id.txt_status)).getText().toString());

        report.onBackPressed();
        // Back from the report starts an explicit intent whose extra names the screen to return
        // to.
        Intent back = shadowOf(report).getNextStartedActivity();
        assertEquals("back_to_contentreportfragment", back.getStringExtra("contentreportfragment"));
    }

    @Test
    public void aKindergartenChapterOpensItsStories() {
        // This kindergarten account's first subject leads to JKGTitleActivity, not to the concepts
        // screen.
        ExpandableListView subjects = openSubjects("divya@greenfield.example", "student123", R.id.nav_oldcontent);
        tapChapter(subjects, 0, 0); // Literacy, Stories and Rhymes
        JKGTitleActivity stories = start(JKGTitleActivity.class, nextStarted((Activity) subjects.getContext()));
        assertEquals("Stories and Rhymes", ((TextView) stories.findViewById(R.id.chaptername_txt)).getText().toString());
        // Row 3 is the fourth story. Its page URL is checked without a wait, so the web view must
        // have loaded it during setup.
        tapRow(stories.findViewById(R.id.contentListView), 3);
        JKGArticulateContent story = start(JKGArticulateContent.class, shadowOf(stories).getNextStartedActivity());
        assertEquals("https://content.example/jkg/fox_and_the_crow/story_html5.html",
                shadowOf((WebView) story.findViewById(R.id.webview_articulate_content)).getLastLoadedUrl());
    }

    @Test
    public void aChapterWithoutConceptsSaysSoAndStaysOnTheSubjects() {
        ExpandableListView subjects = openSubjects("arun@greenfield.example", "student123", R.id.nav_oldcontent);
        // Chapter (1, 1) has no concepts, so the subjects screen refuses it with a toast.
        tapChapter(subjects, 1, 1); // Mathematics, Decimals
        waitUntil("the refusal", () -> "No concepts found".equals(ShadowToast.getTextOfLatestToast()));
        // No activity may have been started, which shows the tap left the subjects screen in
        // place.
        assertNull(shadowOf((Activity) subjects.getContext()).getNextStartedActivity());
    }
}
