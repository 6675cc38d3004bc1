package org.galvivio.velammaldigital.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.galvivio.velammaldigital.PortalTest;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class ContentTest extends PortalTest {

    @Before
    public void keepTitlesHere() {
        // the video titles are asked of YouTube's oEmbed: point it at this machine
        System.setProperty("youtube.url", server.url());
    }

    /** Logs in, opens the drawer item as a tap does, and waits for the subjects. */
    static ExpandableListView openSubjects(String email, String password, int navItem) {
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, logIn(email, password)).setup().get();
        NavigationActivity.navigationView.setCheckedItem(navItem);
        NavigationActivity.navigationView.getMenu().performIdentifierAction(navItem, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = nav.findViewById(R.id.expandableListView);
        waitUntil("the subjects", () -> list.getExpandableListAdapter() != null);
        return list;
    }

    /** Taps the chapter of the subject, both counted from 0. */
    static void tapChapter(ExpandableListView list, int group, int child) {
        list.expandGroup(group);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void tapRow(ListView list, int position) {
        waitUntil("the rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void aStudentWatchesTopicsAndTheWatchIsStored() {
        ExpandableListView subjects = openSubjects("arun@greenfield.example", "student123", R.id.nav_oldcontent);
        tapChapter(subjects, 1, 0); // Mathematics, Fractions
        ConceptTitleActivity concepts = start(ConceptTitleActivity.class, nextStarted(subjects.getContext() instanceof Activity
                ? (Activity) subjects.getContext() : null));
        ListView conceptList = concepts.findViewById(R.id.conceptListView);
        tapRow(conceptList, 0);
        ContentTitleActivity topics = start(ContentTitleActivity.class, nextStarted(concepts));
        tapRow(topics.findViewById(R.id.contentListView), 0);

        ContentYoutubeActivity youtube = start(ContentYoutubeActivity.class, nextStarted(topics));
        TextView title = youtube.findViewById(R.id.topic_title_txt);
        waitUntil("the topic's details", () -> "What is a fraction?".equals(title.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("frAct10n01", youtube.videoId);
        JsonObject watch = server.portal.find("video_analytics", "user_id", 101, "topic_id", 1);
        assertEquals(0, watch.get("status").getAsInt());

        Button next = youtube.findViewById(R.id.next_youtube_btn);
        assertEquals("Next : Halves and quarters", next.getText().toString());
        next.performClick();
        ContentVideoCipherActivity vdo = start(ContentVideoCipherActivity.class, shadowOf(youtube).getNextStartedActivity());
        waitUntil("the VdoCipher player", () -> vdo.findViewById(R.id.player_control_view).getVisibility() == View.VISIBLE);
        assertEquals("Halves and quarters", ((TextView) vdo.findViewById(R.id.topic_title_txt)).getText().toString());

        youtube.onBackPressed();
        waitUntil("the watch status", () -> server.portal.find("video_analytics", "user_id", 101, "topic_id", 1)
                .get("status").getAsInt() == 1);
        assertNotNull(server.portal.find("video_analytics", "user_id", 101, "topic_id", 1).get("end_time"));
    }
}
