/*
 * Exercises FragmentScheduleList and the calendar tabs that host it, against the stub data server.
 * It covers day lists and their rows, sport and discipline lists, and the medal and sport filter
 * buttons. It also covers reminder bells, pull to refresh with and without a server, and which
 * rows open an event. The default time zone is fixed before each test, so the shown times and day
 * grouping come out as asserted. The helpers show a fragment, wait for its refresh to stop, and
 * read rows from the tall layout that Stub.rows gives. In that layout child 0 is the header and
 * event rows follow.
 */
package com.renravel.summer.sport;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renravel.summer.R;
import com.renravel.summer.Stub;
import com.renravel.summer.database.DbAdapterAll;
import com.renravel.summer.items.Sport;
import com.renravel.summer.items.SportSchedule;
import com.renravel.summer.items.TwoTeams;
import com.renravel.summer.main.ActivityMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentScheduleListTest {

    private ActivityMain a;

    @Before
    public void start() throws Exception {
        // Sets the JVM default zone so the shown times match the -03:00 offsets used in the filled
        // rows. For example, 10:00 in the data is shown as 10:00 AM.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
        Stub.start();
        a = Stub.home();
    }

    /** Shows the list and waits for its rows: the event rows' disciplines, in order. */
    private RecyclerView list(android.support.v4.app.Fragment f) throws Exception {
        Stub.show(a, f);
        // Returns the list once its spinner has stopped.
        return loaded(f);
    }

    private RecyclerView loaded(android.support.v4.app.Fragment f) throws Exception {
        // Waits without showing anything, for fragments already on screen or created by a pager or
        // a re-created host.
        Stub.loaded(f);
        return (RecyclerView) f.getView().findViewById(R.id.lib_recycled);
    }

    private static List<String> events(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (View row : Stub.rows(rv)) {
            TextView t = (TextView) row.findViewById(R.id.item_schedule_txt_disc);
            // Rows without a discipline text, such as the header, are skipped, so only event rows
            // are counted.
            if (t != null) names.add(t.getText().toString());
        }
        return names;
    }

    private static View row(RecyclerView rv, int i) {
        // i counts events, and the +1 skips the header row.
        return Stub.rows(rv).get(i + 1);
    }

    @Test
    public void calendarHasTheGamesDaysAndOpensOnTheStoredDay() throws Exception {
        FragmentCalendarTabs tabs = Stub.show(a, new FragmentCalendarTabs());
        // 19 day tabs. The stored day 12 selects page 12 - 3 = 9, so page 0 is 3 August.
        assertEquals(19, ((TabLayout) tabs.getView().findViewById(R.id.tabs)).getTabCount());
        ViewPager pager = (ViewPager) tabs.getView().findViewById(R.id.tabs_pager);
        assertEquals(12 - 3, pager.getCurrentItem());
        assertEquals("12 Aug", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        // instantiateItem returns the page's fragment so its list can be awaited.
        Object day = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        assertEquals(3, events(loaded((android.support.v4.app.Fragment) day)).size());
    }

    @Test
    public void dayListsItsEventsInTimeOrder() throws Exception {
        RecyclerView rv = list(FragmentScheduleList.newInstance("2016-08-12", false));
        List<View> rows = Stub.rows(rv);
        // The header is hidden on a day with events.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.item_header_ll).getVisibility());
        // Three events plus two other rows. The empty day below has only those two rows, with its
        // header visible.
        assertEquals(3 + 2, rows.size());
        assertEquals("[Men's 100m, Men's Football, Women's 200m Freestyle]", events(rv).toString());

        View sprint = rows.get(1);
        assertEquals("heats", ((TextView) sprint.findViewById(R.id.item_schedule_txt_cmp)).getText().toString());
        assertEquals("10:00 AM", ((TextView) sprint.findViewById(R.id.item_schedule_txt_time)).getText().toString());
        assertEquals(R.drawable.ic_m, Stub.image(sprint.findViewById(R.id.item_schedule_pic_gndr)));
        assertEquals(R.drawable.ic_ath, Stub.image(sprint.findViewById(R.id.item_schedule_pic_sport)));
        // The time icon depends on the event: ic_action_schedule_10 for the 10:00 sprint and
        // ic_action_schedule_5 for the match.
        assertEquals(R.drawable.ic_action_schedule_10, Stub.image(sprint.findViewById(R.id.item_schedule_pic_time)));
        // The sprint's medal picture is INVISIBLE, while the third event, a medal event, shows its
        // picture.
        assertEquals(View.INVISIBLE, sprint.findViewById(R.id.item_schedule_pic_medal).getVisibility());
        assertEquals(View.GONE, sprint.findViewById(R.id.item_schedule_twoteams_ll).getVisibility());

        View match = rows.get(2);
        assertEquals(View.VISIBLE, match.findViewById(R.id.item_schedule_twoteams_ll).getVisibility());
        assertEquals("BRA", ((TextView) match.findViewById(R.id.item_schedule_twoteams_t1)).getText().toString());
        assertEquals("COL", ((TextView) match.findViewById(R.id.item_schedule_twoteams_t2)).getText().toString());
        assertEquals("2:0", ((TextView) match.findViewById(R.id.item_schedule_twoteams_score)).getText().toString());
        assertEquals(R.drawable.ic_noflag, Stub.image(match.findViewById(R.id.item_schedule_twoteams_t1_pic)));
        assertEquals(R.drawable.ic_action_schedule_5, Stub.image(match.findViewById(R.id.item_schedule_pic_time)));

        assertEquals(View.VISIBLE, rows.get(3).findViewById(R.id.item_schedule_pic_medal).getVisibility());

        RecyclerView empty = list(FragmentScheduleList.newInstance("2016-08-03", false));
        assertEquals(View.VISIBLE, Stub.rows(empty).get(0).findViewById(R.id.item_header_ll).getVisibility());
        assertEquals(2, Stub.rows(empty).size());
    }

    @Test
    public void matchRowsShowTeamsOnlyWhereTheMatchHasThemAsTheListScrolls() throws Exception {
        StringBuilder day = new StringBuilder("[");
        // Eight football matches m0 to m7. Appending "1" and then i gives hours 10 to 17 on 16
        // August, so m0 is at 10:00.
        for (int i = 0; i < 8; i++) {
            day.append(i == 0 ? "" : ",").append("{\"id\":\"m").append(i).append("\",\"sport\":\"fbl\",\"name\":\"Match\",")
                    .append("\"dte\":\"2016-08-16 1").append(i).append(":00:00-03:00\",\"disc\":\"fbl_men\",\"type\":\"gg\",\"cmp\":\"group\"}");
        }
        Stub.fill(a, day.append("]").toString(), SportSchedule.class);
        // Only m0 gets teams and a score.
        Stub.fill(a, "[{\"id\":\"m0\",\"t1\":\"bra\",\"t2\":\"col\",\"scm\":\"1:0\"}]", TwoTeams.class);
        RecyclerView rv = list(FragmentScheduleList.newInstance("2016-08-16", false));
        // A 300 px viewport makes the list recycle row views as it scrolls.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(300, EXACTLY));
        rv.layout(0, 0, 1080, 300);
        // 30 scrolls of 60 px. A recycled view once bound to m0, at position 1, must not show
        // teams for any other match. Rows without the team layout are skipped.
        for (int step = 0; step < 30; step++) {
            rv.scrollBy(0, 60);
            for (int i = 0; i < rv.getChildCount(); i++) {
                int position = rv.getChildAdapterPosition(rv.getChildAt(i));
                View teams = rv.getChildAt(i).findViewById(R.id.item_schedule_twoteams_ll);
                if (teams != null) assertEquals(position == 1, teams.getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void sportModeListsTheSportOrDisciplineWithDateCaptions() throws Exception {
        // ATH lists its two events with date captions and without the sport picture.
        RecyclerView rv = list(FragmentScheduleList.newInstance("ATH"));
        assertEquals(2, events(rv).size());
        TextView first = (TextView) row(rv, 0).findViewById(R.id.item_schedule_txt_date);
        TextView second = (TextView) row(rv, 1).findViewById(R.id.item_schedule_txt_date);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals("12 August", first.getText().toString());
        assertEquals("14 August", second.getText().toString());
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.item_schedule_pic_sport).getVisibility());

        // The two-argument form narrows the list to a single discipline of the sport.
        rv = list(FragmentScheduleList.newInstance("fbl", "fbl_women"));
        assertEquals("[Women's Football]", events(rv).toString());
        assertEquals("13 August", ((TextView) row(rv, 0).findViewById(R.id.item_schedule_txt_date)).getText().toString());

        // Recreated in a plain host, the fragment still lists only the women's discipline.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, FragmentScheduleList.newInstance("fbl", "fbl_women"), "s").commitNow();
        host.recreate();
        assertEquals("[Women's Football]", events(loaded(host.get().getSupportFragmentManager().findFragmentByTag("s"))).toString());
    }

    @Test
    public void medalButtonFiltersMedalEvents() throws Exception {
        FragmentScheduleList f = (FragmentScheduleList) FragmentScheduleList.newInstance("2016-08-12", false);
        list(f);
        View medal = f.getView().findViewById(R.id.frag_floating_medal);
        // The first click keeps only medal events and fills the medal icon. The second click
        // brings back all three and empties the icon.
        medal.performClick();
        RecyclerView rv = loaded(f);
        assertEquals("[Women's 200m Freestyle]", events(rv).toString());
        assertEquals(R.drawable.ic_medal_full, Stub.image(medal));
        medal.performClick();
        assertEquals(3, events(loaded(f)).size());
        assertEquals(R.drawable.ic_medal_empty, Stub.image(medal));
    }

    @Test
    public void sportButtonFiltersBySportOrFavourites() throws Exception {
        PausedExecutorService background = new PausedExecutorService();
        // With the background paused, the dialog opened while loading has two entries and no sport
        // icons.
        ShadowPausedAsyncTask.overrideExecutor(background);
        FragmentScheduleList loading = Stub.show(a, (FragmentScheduleList) FragmentScheduleList.newInstance("2016-08-12", false));
        loading.getView().findViewById(R.id.frag_floating_sport).performClick();
        assertEquals(2, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_inner_ll)).getChildCount());
        ShadowDialog.getLatestDialog().dismiss();
        // Runs the queued load and passes null to overrideExecutor before the list below is
        // loaded.
        background.runAll();
        ShadowPausedAsyncTask.overrideExecutor(null);

        FragmentScheduleList f = (FragmentScheduleList) FragmentScheduleList.newInstance("2016-08-12", false);
        list(f);
        View button = f.getView().findViewById(R.id.frag_floating_sport);

        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup icons = (ViewGroup) dialog.findViewById(R.id.dialog_inner_ll);
        // Two fixed entries and then one per sport of the day. Entry 1 is favourites: with no
        // sport starred it only shows no_favorites and leaves the dialog open.
        assertEquals(2 + 3, icons.getChildCount());
        icons.getChildAt(1).findViewById(R.id.item_dialog_sport_pic).performClick();
        assertEquals(a.getString(R.string.no_favorites), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Entry 3 is football here. It filters the list to that sport and puts the sport's icon on
        // the button.
        icons.getChildAt(3).findViewById(R.id.item_dialog_sport_pic).performClick();
        assertEquals("[Men's Football]", events(loaded(f)).toString());
        assertEquals(R.drawable.ic_fbl, Stub.image(button));

        // Starring ath and swm makes the favourites entry keep their two events and show the full
        // star on the button.
        Stub.fill(a, "[{\"sid\":\"ath\",\"star\":1},{\"sid\":\"swm\",\"star\":1},{\"sid\":\"fbl\",\"star\":0}]", Sport.class);
        button.performClick();
        dialog = ShadowDialog.getLatestDialog();
        icons = (ViewGroup) dialog.findViewById(R.id.dialog_inner_ll);
        icons.getChildAt(1).findViewById(R.id.item_dialog_sport_pic).performClick();
        assertEquals("[Men's 100m, Women's 200m Freestyle]", events(loaded(f)).toString());
        assertEquals(R.drawable.ic_star_full, Stub.image(button));

        // Entry 0 clears the filter and restores the default icon.
        button.performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_inner_ll)).getChildAt(0)
                .findViewById(R.id.item_dialog_sport_pic).performClick();
        assertEquals(3, events(loaded(f)).size());
        assertEquals(R.drawable.ic_floating_sport, Stub.image(button));
    }

    @Test
    public void bellTurnsTheReminderOnAndOff() throws Exception {
        RecyclerView rv = list(FragmentScheduleList.newInstance("2016-08-12", false));
        View bell = row(rv, 0).findViewById(R.id.item_schedule_reminder);
        assertEquals(R.drawable.ic_reminder_empty, Stub.image(bell));
        // The click writes yes for disc ath_100m_m!heats and swaps in the set icon.
        bell.performClick();
        assertEquals("yes", DbAdapterAll.reminderGetForDisc(a, "ath_100m_m!heats").getRemind());
        assertEquals(R.drawable.ic_reminder_set, Stub.image(bell));

        // A newly shown list reads the stored reminder back, and a click writes no again.
        rv = list(FragmentScheduleList.newInstance("2016-08-12", false));
        bell = row(rv, 0).findViewById(R.id.item_schedule_reminder);
        assertEquals(R.drawable.ic_reminder_set, Stub.image(bell));
        bell.performClick();
        assertEquals("no", DbAdapterAll.reminderGetForDisc(a, "ath_100m_m!heats").getRemind());
        assertEquals(R.drawable.ic_reminder_empty, Stub.image(bell));
    }

    @Test
    public void pullOnAListWithEventsFetchesTheServersChangesAndEndsWithoutServer() throws Exception {
        // Deleting rows with unix above 100 leaves one event on the day.
        Stub.exec(a, "DELETE FROM SportSchedule WHERE unix > 100");
        FragmentScheduleList f = (FragmentScheduleList) FragmentScheduleList.newInstance("2016-08-12", false);
        assertEquals(1, events(list(f)).size());
        Stub.pull(f);
        // The pull returns before the fetch ends, so the test waits for three events. The stored
        // unix for SportSchedule is back at 105 afterwards.
        Stub.waitFor(() -> events((RecyclerView) f.getView().findViewById(R.id.lib_recycled)).size() == 3);
        assertEquals(105, DbAdapterAll.getUnix(a, "SportSchedule", ""));

        Stub.exec(a, "DELETE FROM SportSchedule WHERE unix > 100");
        // The same pull with gzip off on the server.
        Stub.start().setGzip(false);
        try {
            Stub.pull(f);
            assertEquals(3, events(loaded(f)).size());
        } finally {
            Stub.start().setGzip(true);
        }

        // With no server the pull still ends and the three stored events stay.
        Stub.stop();
        try {
            Stub.pull(f);
            assertEquals(3, events(loaded(f)).size());
        } finally {
            Stub.start();
        }
    }

    @Test
    public void dayRowOpensTheEventUnlessItsSportIsXX() throws Exception {
        RecyclerView rv = list(FragmentScheduleList.newInstance("2016-08-12", false));
        // Row 1 is the men's football match. Its intent carries the sport, discipline and
        // discipline type.
        row(rv, 1).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivitySportOneEvent.class.getName(), i.getComponent().getClassName());
        assertEquals("fbl", i.getStringExtra("sportId"));
        assertEquals("fbl_men", i.getStringExtra("discId"));
        assertEquals("gg", i.getStringExtra("discType"));

        // On 21 August only the Closing Ceremony is listed, and a click on it starts nothing.
        rv = list(FragmentScheduleList.newInstance("2016-08-21", false));
        assertEquals("[Closing Ceremony]", events(rv).toString());
        row(rv, 0).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        // In the sport list for fbl a row click starts nothing either.
        rv = list(FragmentScheduleList.newInstance("fbl"));
        row(rv, 0).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
