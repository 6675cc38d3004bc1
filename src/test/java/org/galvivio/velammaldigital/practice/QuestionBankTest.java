/*
 * Checks the teacher's question bank search under Robolectric against the PortalTest server.
 * questionBank logs in and opens the page. pick selects a spinner item once that spinner has been
 * filled, and search picks subject, chapter, concept and level in that order, then sets the module
 * and question type radio buttons and taps Search. Each spinner below is filled after the one
 * above it changes, and resetting the chapter empties the concept and level spinners down to one
 * item, so the order inside search follows that chain.
 */
package org.galvivio.velammaldigital.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.galvivio.velammaldigital.PortalTest;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.questionbank.QuestionlistActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.questionbank.QuestionBankFragment;

public class QuestionBankTest extends PortalTest {

    /** The question bank page of the class teacher, on grade 5, the first of her grades in the drawer's picker. */
    private View questionBank() {
        // Logs in with the class teacher's credentials and returns the navigation screen with its
        // drawer.
        NavigationActivity nav = drawerOf(logIn("meena@greenfield.example", "teacher123"));
        tap(R.id.nav_questionbank);
        // Idling lets the fragment transaction for the drawer item commit before the content frame
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = nav.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(page instanceof QuestionBankFragment);
        return page.getView();
    }

    /** Picks the item with this text once the spinner lists it. */
    private static void pick(View page, int spinner, String item) {
        Spinner s = page.findViewById(spinner);
        // Index 0 holds a placeholder entry, so requiring > 0 both skips it and waits until the
        // real items have arrived.
        waitUntil(item, () -> s.getAdapter() != null && indexOf(s, item) > 0);
        // As a tap does: the new list is laid out first, and the selection is laid out before the listener hears of it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The second argument false turns off the animation, and the main looper is then idled so
        // that the selection listener runs.
        s.setSelection(indexOf(s, item), false);
        // The listener fills the next spinner, and the next pick waits on that.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A linear scan that compares each adapter item with equals. It returns the first match, or -1
     * when nothing matches.
     */
    private static int indexOf(Spinner s, String item) {
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            if (item.equals(s.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The module argument is the id of the radio button to check, for example R.id.mtpractice.
     */
    private static void search(View page, String chapter, String concept, String level, int module) {
        pick(page, R.id.subject_spinner, "Mathematics");
        pick(page, R.id.chapter_spinner, chapter);
        pick(page, R.id.concept_spinner, concept);
        pick(page, R.id.level_spinner, level);
        ((RadioButton) page.findViewById(module)).setChecked(true);
        ((RadioButton) page.findViewById(R.id.qtmcq)).setChecked(true);
        page.findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void aTeacherBrowsesTheBankByGradeSubjectChapterAndConcept() {
        View page = questionBank();
        assertEquals("GRADE 5", ((TextView) page.findViewById(R.id.gradename_txt)).getText().toString());
        search(page, "Fractions", "Equivalent fractions", "All", R.id.mtpractice);
        // The page's context is the activity that hosts it, so the intent started by Search is
        // read from that activity.
        Intent list = nextStarted((android.app.Activity) page.getContext());
        assertEquals(QuestionlistActivity.class.getName(), list.getComponent().getClassName());
        // The default of 0 makes this fail if the search never stored the concept.
        assertEquals(2, prefs().getInt("ql_conceptid", 0));

        QuestionlistActivity screen = Robolectric.buildActivity(QuestionlistActivity.class, list).setup().visible().get();
        RecyclerView rows = screen.findViewById(R.id.questionlist_rv);
        waitUntil("the questions", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // RecyclerView creates rows only after it is measured and laid out. A 4000 px height
        // leaves room for both rows, so getChildAt(0) is not null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 4000);
        View first = rows.getChildAt(0);
        assertTrue(((TextView) first.findViewById(R.id.question_txt)).getText().toString().contains("Which fraction is equal to 1/2?"));
        assertEquals("2/4", ((TextView) first.findViewById(R.id.option1_txt)).getText().toString());
        // In the bank listing, the correct option is drawn green.
        assertEquals(R.drawable.optiongreen_shape, shadowOf(first.findViewById(R.id.option1_first).getBackground()).getCreatedFromResId());
        // The other options are drawn grey.
        assertEquals(R.drawable.optiongrey_shape, shadowOf(first.findViewById(R.id.option2_first).getBackground()).getCreatedFromResId());
    }

    @Test
    public void theChapterPlaceholderLeavesOnePlaceholderBelowIt() {
        View page = questionBank();
        pick(page, R.id.subject_spinner, "Mathematics");
        pick(page, R.id.chapter_spinner, "Fractions");
        pick(page, R.id.concept_spinner, "Equivalent fractions");
        Spinner chapters = page.findViewById(R.id.chapter_spinner);
        // Choosing index 0 puts the placeholder back as the chapter selection.
        chapters.setSelection(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A count of 1 means only the placeholder is left in the concept spinner.
        assertEquals(1, ((Spinner) page.findViewById(R.id.concept_spinner)).getAdapter().getCount());
        assertEquals(1, ((Spinner) page.findViewById(R.id.level_spinner)).getAdapter().getCount());
    }

    @Test
    public void aSearchThatFindsNothingShowsThePortalsMessage() {
        View page = questionBank();
        // This concept and level combination returns no questions from the portal.
        search(page, "Fractions", "Parts of a whole", "1 - Knowledge", R.id.mtpractice);
        waitUntil("the message", () -> "No questions found".equals(ShadowToast.getTextOfLatestToast()));
        // The Search button is enabled again after the empty reply, so the teacher can search once
        // more.
        assertTrue(page.findViewById(R.id.btn_search).isEnabled());
    }
}
