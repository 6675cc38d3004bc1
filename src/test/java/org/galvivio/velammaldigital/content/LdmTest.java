package org.galvivio.velammaldigital.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.galvivio.velammaldigital.LDM.LDMVdocipherPlayerActivity;
import org.galvivio.velammaldigital.LDM.LDMVideoYoutubeActivity;
import org.galvivio.velammaldigital.PortalTest;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.ldmcontent.ComponentDetailsActivity;
import org.galvivio.velammaldigital.ldmcontent.ComponentsActivity;
import org.galvivio.velammaldigital.ldmcontent.DetailsViewActivity;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class LdmTest extends PortalTest {

    /** The views under root with the id, in layout order. */
    static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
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
        shadowOf(Looper.getMainLooper()).idle();
        for (View v : all(activity.getWindow().getDecorView(), R.id.component)) {
            if (((TextView) v).getText().toString().equals(heading)) {
                return (View) v.getParent().getParent();
            }
        }
        throw new AssertionError("no page " + heading);
    }

    /** Opens the LDM chapter Fractions and taps the component of the row. */
    private ComponentDetailsActivity openComponent(int row) {
        View subjects = ContentTest.openSubjects("arun@greenfield.example", "student123", R.id.nav_content);
        ContentTest.tapChapter((android.widget.ExpandableListView) subjects, 1, 0);
        ComponentsActivity components = ContentTest.start(ComponentsActivity.class, nextStarted((Activity) subjects.getContext()));
        RecyclerView list = components.findViewById(R.id.component_recyclerview);
        waitUntil("the components", () -> list.getAdapter() != null && list.getChildCount() == 4);
        all(list.getChildAt(row), R.id.txt_componentname).get(0).performClick();
        return ContentTest.start(ComponentDetailsActivity.class, shadowOf(components).getNextStartedActivity());
    }

    @Test
    public void aChaptersComponentsOpenTheirViewers() {
        ComponentDetailsActivity details = openComponent(0);
        assertEquals("Fractions", prefs().getString("component_chapter_name", ""));
        WebView ebook = (WebView) all(page(details, "1. eBook"), R.id.ldm_webview).get(0);
        assertEquals("https://content.example/ldm/fractions/ebook.html", shadowOf(ebook).getLastLoadedUrl());

        // a component of several links lists them; a link opens in the details pager
        all(page(details, "2. Worksheets"), R.id.list_concepttext).get(1).performClick();
        DetailsViewActivity worksheet = ContentTest.start(DetailsViewActivity.class, shadowOf(details).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        WebView pdf = null;
        for (View title : all(worksheet.getWindow().getDecorView(), R.id.details_txt)) {
            if (((TextView) title).getText().toString().equals("Worksheet 2: quarters")) {
                pdf = (WebView) all((View) title.getParent(), R.id.ldmdetails_webview).get(0);
            }
        }
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=https://content.example/ldm/fractions/worksheet2.pdf",
                shadowOf(pdf).getLastLoadedUrl());

        // the videos of a component's concepts: YouTube, then VdoCipher through the portal's otp
        ((ViewPager) details.findViewById(R.id.viewpager)).setCurrentItem(2); // a swipe
        View videos = page(details, "3. Videos");
        all(videos, R.id.dpl_tbl_hdr).get(0).performClick();
        LDMVideoYoutubeActivity youtube = ContentTest.start(LDMVideoYoutubeActivity.class, shadowOf(details).getNextStartedActivity());
        assertEquals("Cutting in two", ((TextView) youtube.findViewById(R.id.topic_title_txt)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("YouTube video hALv3s0001", ((TextView) ((ViewGroup) youtube.findViewById(R.id.youtube_player_view)).getChildAt(0)).getText().toString());

        all(videos, R.id.dpl_tbl_hdr).get(1).performClick();
        LDMVdocipherPlayerActivity vdo = ContentTest.start(LDMVdocipherPlayerActivity.class, shadowOf(details).getNextStartedActivity());
        TextView state = vdo.findViewById(R.id.vdo_state);
        waitUntil("the video to play", () -> "playWhenReady true, state READY".equals(state.getText().toString()));
        vdo.findViewById(R.id.vdo_play_pause).performClick();
        assertEquals("playWhenReady false, state READY", state.getText().toString());
    }

    @Test
    public void aComponentWithNothingSaysSo() {
        ComponentDetailsActivity details = openComponent(3);
        assertEquals("No Quiz Found", ((TextView) all(page(details, "4. Lesson End Test"), R.id.ldm_text).get(0)).getText().toString());
    }
}
