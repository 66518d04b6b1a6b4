/*
 * Checks the medal screens against the stub data server: the pager of the current and past Games,
 * and the current table's rows. It also covers the table's refresh on a pull, what the table keeps
 * when a fetch fails, and how past tables filled straight into the database are ranked. Each test
 * starts from the home screen, shows a fragment in the content frame and waits through Stub.loaded
 * before reading rows. Each row is compared as text joined from its fields, so one string
 * assertion covers rank, nation and counts.
 */
package com.renravel.summer.medals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renravel.summer.R;
import com.renravel.summer.Stub;
import com.renravel.summer.items.MedalHistory;
import com.renravel.summer.main.ActivityMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MedalsTest {

    /**
     * Set again before each test from the home screen.
     */
    private ActivityMain a;

    @Before
    public void start() throws Exception {
        Stub.start();
        a = Stub.home();
    }

    private static RecyclerView table(final Fragment f) throws Exception {
        // Waits until the refresh spinner stops, so the rows read are the loaded ones.
        Stub.loaded(f);
        return (RecyclerView) f.getView().findViewById(R.id.lib_recycled);
    }

    /** Each nation row as "rank nation g s b total". */
    private static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Child 0 is the header and is skipped. Stub.rows lays the list out 20000 px tall, so the
        // rows of these small tables are all children.
        for (View r : Stub.rows(rv).subList(1, rv.getChildCount())) {
            StringBuilder sb = new StringBuilder();
            for (int id : new int[]{R.id.item_medal_row_num, R.id.item_medal_row_nat, R.id.item_medal_row_g,
                    R.id.item_medal_row_s, R.id.item_medal_row_b, R.id.item_medal_row_t}) {
                // Fields are separated by spaces, with none after the total.
                sb.append(((TextView) r.findViewById(id)).getText()).append(id == R.id.item_medal_row_t ? "" : " ");
            }
            out.add(sb.toString());
        }
        return out;
    }

    @Test
    public void tabsHoldThisAndPastGames() throws Exception {
        FragmentMedalsTab tabs = Stub.show(a, new FragmentMedalsTab());
        ViewPager pager = (ViewPager) tabs.getView().findViewById(R.id.tabs_pager);
        // Four pages titled by year. Only page 0, the current Games, is not a FragmentMedalsOld.
        assertEquals(4, pager.getAdapter().getCount());
        String[] titles = {"2016", "2012", "2008", "2004"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i)
                    instanceof FragmentMedalsOld == (i > 0));
        }
    }

    @Test
    public void tableByRankRefreshesAndKeepsRowsWhenFetchFails() throws Exception {
        Fragment f = Stub.show(a, FragmentMedalsRio2016.newInstance());
        RecyclerView rv = table(f);
        assertEquals("[1 usa 46 37 38 121, 2 gbr 27 23 17 67, 3 chn 26 18 26 70]", rows(rv).toString());
        // The first nation row's picture is the ic_noflag drawable.
        assertEquals(R.drawable.ic_noflag, Stub.image(Stub.rows(rv).get(1).findViewById(R.id.item_medal_row_pic)));

        // Deleting rows with unix above 400 leaves one of the three. After the pull, all three
        // rows are back.
        Stub.exec(a, "DELETE FROM Medals WHERE unix > 400");
        f = Stub.show(a, FragmentMedalsRio2016.newInstance());
        assertEquals(1, rows(table(f)).size());
        Stub.pull(f);
        assertEquals(3, rows(table(f)).size());

        Stub.exec(a, "DELETE FROM Medals WHERE unix > 400");
        // The same pull with gzip off on the server.
        Stub.start().setGzip(false);
        try {
            Stub.pull(f);
            assertEquals(3, rows(table(f)).size());
        } finally {
            Stub.start().setGzip(true);
        }

        // With no server the pull fails. The two rows left after this delete stay on screen
        // instead of being cleared.
        Stub.stop();
        try {
            Stub.exec(a, "DELETE FROM Medals WHERE unix > 401");
            Stub.pull(f);
            assertEquals("[1 usa 46 37 38 121, 2 gbr 27 23 17 67]", rows(table(f)).toString());
        } finally {
            Stub.start();
        }
    }

    @Test
    public void pastGamesRankByGoldThenSilverThenBronze() throws Exception {
        // Written straight through DbAdapter: four rows for 2012 and one for 2008.
        Stub.fill(a, "[{\"id\":\"12usa\",\"nat\":\"usa\",\"g\":46,\"s\":29,\"b\":29,\"y\":2012},"
                + "{\"id\":\"12gbr\",\"nat\":\"gbr\",\"g\":29,\"s\":17,\"b\":19,\"y\":2012},"
                + "{\"id\":\"12chn\",\"nat\":\"chn\",\"g\":46,\"s\":29,\"b\":30,\"y\":2012},"
                + "{\"id\":\"12kor\",\"nat\":\"kor\",\"g\":29,\"s\":18,\"b\":1,\"y\":2012},"
                + "{\"id\":\"08chn\",\"nat\":\"chn\",\"g\":48,\"s\":22,\"b\":30,\"y\":2008}]", MedalHistory.class);
        RecyclerView rv = table(Stub.show(a, FragmentMedalsOld.newInstance(2012)));
        // chn and usa tie on gold and silver, so bronze 30 beats 29. kor ranks above gbr on silver
        // 18 to 17, even though gbr has more bronze and a larger total (65 against 48), so the
        // total is not a sort key.
        assertEquals("[1 chn 46 29 30 105, 2 usa 46 29 29 104, 3 kor 29 18 1 48, 4 gbr 29 17 19 65]", rows(rv).toString());
        assertEquals(1, rows(table(Stub.show(a, FragmentMedalsOld.newInstance(2008)))).size());

        // Hosted in a plain FragmentActivity and recreated, the fragment still shows the four 2012
        // rows, so its year survives re-creation.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, FragmentMedalsOld.newInstance(2012), "y").commitNow();
        host.recreate();
        assertEquals(4, rows(table(host.get().getSupportFragmentManager().findFragmentByTag("y"))).size());
    }
}
