/*
 * Robolectric tests of the sport screens. Each test starts from the home activity, with three
 * sports, three disciplines and two 2012 result rows filled in by Stub. It then drives the sport
 * list, the single-sport activity and the single-event activity through clicks and tab switches.
 * Helpers open an activity from an intent, select a pager tab and wait for a fragment's cards, so
 * the tests read rendered views and the favourites store. Tests that start activities check the
 * sent intent and then build the target activity from it themselves.
 */
package com.renravel.summer.sport;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renravel.summer.R;
import com.renravel.summer.Stub;
import com.renravel.summer.database.DbAdapterAll;
import com.renravel.summer.items.Discipline;
import com.renravel.summer.items.London;
import com.renravel.summer.items.Sport;
import com.renravel.summer.main.ActivityMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SportsTest {

    /**
     * Home activity from Stub.home, rebuilt before each test; it is also the context for the
     * DbAdapterAll calls.
     */
    private ActivityMain a;

    @Before
    public void start() throws Exception {
        Stub.start();
        a = Stub.home();
        // Sport "zzz" is the case with no matching icon. Athletics gets two disciplines, and the
        // football discipline belongs to sport "fbl", which is not among these sports.
        Stub.fill(a, "[{\"sid\":\"swm\",\"name\":\"Swimming\",\"medals\":34},{\"sid\":\"ath\",\"name\":\"Athletics\",\"medals\":47},"
                + "{\"sid\":\"zzz\",\"name\":\"Other\",\"medals\":1}]", Sport.class);
        Stub.fill(a, "[{\"id\":\"ath_100m_m\",\"sport_id\":\"ath\",\"name\":\"100m\",\"gndr\":\"m\",\"type\":\"series\"},"
                + "{\"id\":\"ath_200m_w\",\"sport_id\":\"ath\",\"name\":\"Women's 200m\",\"gndr\":\"w\",\"type\":\"series\"},"
                + "{\"id\":\"fbl_men\",\"sport_id\":\"fbl\",\"name\":\"Football\",\"gndr\":\"m\",\"type\":\"gg\"}]", Discipline.class);
        // Only the men's 100m and men's football get a 2012 record; the women's 200m has none, so
        // the tests can check that case. The football row carries no values.
        Stub.fill(a, "[{\"disc_id\":\"ath_100m_m\",\"gname\":\"Usain Bolt\",\"gnat\":\"jam\",\"gval\":\"9.63\",\"sname\":\"Yohan Blake\","
                + "\"snat\":\"jam\",\"sval\":\"9.75\",\"bname\":\"Justin Gatlin\",\"bnat\":\"usa\",\"bval\":\"9.79\"},"
                + "{\"disc_id\":\"fbl_men\",\"gname\":\"Mexico\",\"gnat\":\"mex\",\"sname\":\"Brazil\",\"snat\":\"bra\",\"bname\":\"Korea\",\"bnat\":\"kor\"}]", London.class);
    }

    private RecyclerView sportList() throws Exception {
        // Shows a fresh sport list fragment on the home activity and waits through Stub.loaded
        // before its RecyclerView is read.
        FragmentSportList f = Stub.loaded(Stub.show(a, (FragmentSportList) FragmentSportList.newInstance()));
        return (RecyclerView) f.getView().findViewById(R.id.lib_recycled);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Four rows come back for three sports, so the sports begin at index 1 in sid order: ath, swm,
     * zzz. The unknown sid shows its sid instead of its name, and the no-sport picture.
     */
    @Test
    public void sportListShowsSportsInSidOrderAndStarsFavourites() throws Exception {
        List<View> rows = Stub.rows(sportList());
        assertEquals(4, rows.size());
        assertEquals("Athletics", text(rows.get(1), R.id.item_sport_name));
        assertEquals("47", text(rows.get(1), R.id.item_sport_medals_count));
        assertEquals(R.drawable.ic_ath, Stub.image(rows.get(1).findViewById(R.id.item_sport_pic)));
        assertEquals("Swimming", text(rows.get(2), R.id.item_sport_name));
        assertEquals("zzz", text(rows.get(3), R.id.item_sport_name));
        assertEquals(R.drawable.ic_sport_nosport, Stub.image(rows.get(3).findViewById(R.id.item_sport_pic)));

        // Each click on the star flips both the icon and the stored favourite, so the second click
        // must leave the favourites list empty.
        View star = rows.get(2).findViewById(R.id.item_sport_star);
        assertEquals(R.drawable.ic_toggle_star_outline, Stub.image(star));
        star.performClick();
        assertEquals(R.drawable.ic_toggle_star, Stub.image(star));
        assertEquals("swm", DbAdapterAll.sportGetFavorites(a).get(0).getSid());
        star.performClick();
        assertEquals(R.drawable.ic_toggle_star_outline, Stub.image(star));
        assertTrue(DbAdapterAll.sportGetFavorites(a).isEmpty());
    }

    @Test
    public void tapOpensTheSportAndTheListReloadsOnReturn() throws Exception {
        RecyclerView rv = sportList();
        Stub.rows(rv).get(1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ActivitySport.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("ath", started.intent.getStringExtra("sportId"));
        // The sport list is a fragment, and a fragment's request code reaches the activity with
        // the fragment's index in the upper 16 bits, so only the low 16 bits are compared with
        // 777.
        assertEquals(777, started.requestCode & 0xffff);

        // The star is changed in the database behind the list's back; it shows filled after a
        // cancelled result only if the list reloads from the database on return.
        DbAdapterAll.sportGetById(a, "ath").setStarStatusUpdateDB(a, true);
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(R.drawable.ic_toggle_star, Stub.image(Stub.rows(rv).get(1).findViewById(R.id.item_sport_star)));
    }

    /**
     * Sets the intent's component to c and runs create, start and resume, so the caller's extras
     * reach the activity as in a normal launch.
     */
    private static <T extends Activity> T open(Class<T> c, Intent extras) {
        return Robolectric.buildActivity(c, extras.setClass(org.robolectric.RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    /**
     * Selects page i and idles the main looper so the pager attaches that page, then asks the
     * adapter for the fragment at that position.
     */
    private static Fragment tab(Activity s, int i) {
        ViewPager pager = (ViewPager) s.findViewById(R.id.tabs_pager);
        pager.setCurrentItem(i);
        shadowOf(s.getMainLooper()).idle();
        return (Fragment) pager.getAdapter().instantiateItem(pager, i);
    }

    /**
     * Waits for the fragment's load through Stub.loaded, then returns the layout that its cards
     * are added to.
     */
    private static LinearLayout cards(final Fragment f) throws Exception {
        Stub.loaded(f);
        return (LinearLayout) f.getView().findViewById(R.id.lib_vll);
    }

    @Test
    public void sportScreenHasDisciplinesAndSchedule() throws Exception {
        ActivitySport s = open(ActivitySport.class, new Intent().putExtra("sportId", "ath"));
        assertEquals("Athletics", s.getTitle().toString());
        // Athletics gets two tabs, disciplines then schedule; the disciplines tab holds only the
        // two ath disciplines, since the football one has sport_id fbl.
        assertEquals(2, ((TabLayout) s.findViewById(R.id.tabs)).getTabCount());
        assertTrue(tab(s, 0) instanceof FragmentSportDisciplines);
        assertEquals(2, cards(tab(s, 0)).getChildCount());
        assertTrue(tab(s, 1) instanceof FragmentScheduleList);
    }

    @Test
    public void disciplineCardOpensTo2012ResultsAndDetails() throws Exception {
        ActivitySport s = open(ActivitySport.class, new Intent().putExtra("sportId", "ath"));
        LinearLayout cards = cards(tab(s, 0));
        CardDisciplinCompact sprint = (CardDisciplinCompact) cards.getChildAt(0);
        assertEquals("Men's 100m", text(sprint, R.id.item_discipline_row_txt));
        assertEquals(R.drawable.ic_m, Stub.image(sprint.findViewById(R.id.item_discipline_row_pic)));
        // Collapsed, the card's layout holds just its header row. The name reads "Men's 100m"
        // although the stored name is "100m" with gndr m.
        assertEquals(1, sprint.getLayout().getChildCount());

        sprint.performClick();
        // Expanding adds two children for the 2012 record: the country code is upper-cased, the
        // bronze value is the bval 9.79, and the expand arrow gets an animation.
        assertEquals(3, sprint.getLayout().getChildCount());
        assertEquals("Usain Bolt", text(sprint, R.id.item_discipline_row_more_g_txt));
        assertEquals("JAM", text(sprint, R.id.item_discipline_row_more_g_ntxt));
        assertEquals("9.79", text(sprint, R.id.item_discipline_row_more_b_value));
        assertNotNull(sprint.findViewById(R.id.item_discipline_row_expand).getAnimation());
        sprint.findViewById(R.id.item_discipline_row_more_details).performClick();
        // The details link starts the event screen with the sport id, discipline id and discipline
        // type of the card's discipline.
        Intent event = shadowOf(s).getNextStartedActivity();
        assertEquals(ActivitySportOneEvent.class.getName(), event.getComponent().getClassName());
        assertEquals("ath", event.getStringExtra("sportId"));
        assertEquals("ath_100m_m", event.getStringExtra("discId"));
        assertEquals("series", event.getStringExtra("discType"));

        // A second click collapses the card back to its header alone.
        sprint.performClick();
        assertEquals(1, sprint.getLayout().getChildCount());

        CardDisciplinCompact noRecord = (CardDisciplinCompact) cards.getChildAt(1);
        noRecord.performClick();
        // With no 2012 record only one child is added, and it still holds the details link.
        assertEquals(2, noRecord.getLayout().getChildCount());
        assertNotNull(noRecord.findViewById(R.id.item_discipline_row_more_details));
    }

    @Test
    public void eventScreenHasResultsScheduleAndGroupsForTwoTeams() throws Exception {
        // Football of type gg gets a third tab, for groups; the series sprint below gets only two.
        Activity e = open(ActivitySportOneEvent.class, new Intent().putExtra("sportId", "fbl")
                .putExtra("discId", "fbl_men").putExtra("discType", "gg"));
        assertEquals(3, ((TabLayout) e.findViewById(R.id.tabs)).getTabCount());
        LinearLayout info = cards(tab(e, 0));
        assertEquals("Mexico", text(info, R.id.item_discipline_row_more_g_txt));
        assertTrue(tab(e, 1) instanceof FragmentScheduleList);
        LinearLayout groups = cards(tab(e, 2));
        assertEquals(2, groups.getChildCount());
        // This local a hides the activity field for the rest of the test. Rows follow the group's
        // title, with Brazil first on 5 points.
        CardGroup a = (CardGroup) groups.getChildAt(0);
        assertEquals("Group A", ((TextView) a.getLayout().getChildAt(0)).getText().toString());
        View first = a.getLayout().getChildAt(1);
        assertEquals("Brazil", text(first, R.id.item_group_row_team));
        assertEquals("5", text(first, R.id.item_group_row_pts));
        assertEquals("-3", text(a.getLayout().getChildAt(2), R.id.item_group_row_plum));

        Activity sprint = open(ActivitySportOneEvent.class, new Intent().putExtra("sportId", "ath")
                .putExtra("discId", "ath_200m_w").putExtra("discType", "series"));
        assertEquals(2, ((TabLayout) sprint.findViewById(R.id.tabs)).getTabCount());
        ViewGroup london = cards(tab(sprint, 0));
        // The women's 200m has no 2012 record, so its record card holds a single child.
        assertEquals(1, ((ViewGroup) ((CardLondon) london.getChildAt(0)).getLayout()).getChildCount());
        assertFalse(tab(sprint, 1) == null);
    }
}
