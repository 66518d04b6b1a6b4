/*
 * Robolectric tests for the library helpers and the app's database adapter, run against the app's
 * resources, so names such as ATH and ic_swm must exist there. Each test uses the application from
 * RuntimeEnvironment. The date test sets the default time zone to UTC, and that stays set for the
 * tests run after it.
 */
package com.renravel.qlib;

import android.content.Context;

import com.renravel.qlib.json.JsonTParser;
import com.renravel.qlib.mainer.NavigationListItem;
import com.renravel.qlib.sys.Dater;
import com.renravel.qlib.sys.Quick;
import com.renravel.qlib.twitter.TwitterUtils;
import com.renravel.summer.R;
import com.renravel.summer.database.DbAdapter;
import com.renravel.summer.database.DbDefinerCustom;
import com.renravel.summer.items.Medal;
import com.renravel.summer.main.ActivityMain;
import com.renravel.summer.main.FragmentStartTabs;
import com.renravel.summer.twitter.Twee;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QlibTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void daterReadsBothZoneFormsAndGivesEmptyForTheUnreadable() {
        // UTC fixes the output zone: 10:00 at -03:00 is 13:00 UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        String pattern = "yyyy-MM-dd HH:mm:ssZZZ";
        // formDate rewrites "-03:00" to "-0300" before parsing, so this line and the next read the
        // same instant.
        assertEquals("13:00", Dater.formDate("2016-08-12 10:00:00-03:00", pattern, "HH:mm"));
        assertEquals("13:00", Dater.formDate("2016-08-12 10:00:00-0300", pattern, "HH:mm"));
        // 22:00 at -03:00 is 01:00 UTC the next day, so the date moves to the 13th.
        assertEquals("13 August", Dater.formDate("2016-08-12 22:00:00-03:00", pattern, "dd MMMM"));
        // Text that doesn't fit the pattern gives "" instead of an exception.
        assertEquals("", Dater.formDate("12.08.2016", pattern, "HH:mm"));
        assertEquals("", Dater.formDate(null, pattern, "HH:mm"));
    }

    @Test
    public void timeSinceATweetInSecondsMinutesHoursOrDays() {
        // Uses the same pattern as the code under test, so the strings made here parse back; the
        // pattern keeps whole seconds only.
        SimpleDateFormat twitter = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
        long now = System.currentTimeMillis();
        // Formatting drops the milliseconds, which can make the gap up to a second longer, so 30
        // seconds ago may read 30s or 31s.
        assertTrue(TwitterUtils.getTimeDifference(app, twitter.format(new Date(now - 30 * 1000L))).matches("3\\ds"));
        // The extra 500 ms keeps the gap at 300 s or more, and 300 / 60 gives 5m.
        assertEquals("5m", TwitterUtils.getTimeDifference(app, twitter.format(new Date(now - 5 * 60 * 1000L - 500))));
        assertEquals("3h", TwitterUtils.getTimeDifference(app, twitter.format(new Date(now - 3 * 3600 * 1000L - 500))));
        // 50 hours is 180000 s, and 180000 / 86400 = 2 with the remainder dropped, so the result
        // is 2d.
        assertEquals("2d", TwitterUtils.getTimeDifference(app, twitter.format(new Date(now - 50 * 3600 * 1000L))));
        assertEquals("", TwitterUtils.getTimeDifference(app, "yesterday"));
    }

    @Test
    public void resourcesByNameOrTheirFallback() {
        // An upper-cased sport id names its string; a name with no resource gives back the
        // fallback unchanged.
        assertEquals("Athletics", Quick.strByStr(app, "ATH", "ath"));
        assertEquals("zzz", Quick.strByStr(app, "ZZZ", "zzz"));
        // Only the part before '!' names a resource, so the whole id on the next line finds none
        // and falls back.
        assertEquals("Men's 100m", Quick.strByStr(app, "ath_100m_m!final".split("!")[0], "x"));
        assertEquals("name", Quick.strByStr(app, "ath_100m_m!final", "name"));
        assertEquals(R.drawable.ic_swm, Quick.imgidByStr(app, "ic_swm"));
        // A drawable name with no resource gives id 0.
        assertEquals(0, Quick.imgidByStr(app, "ic_bra"));
    }

    @Test
    public void jsonArraysParseIntoItemsWithTheirDefaults() {
        // The first element has no media_type, so it keeps the -1 from Twee's field initializer.
        List<Twee> t = JsonTParser.parseStringArray("[{\"name\":\"a\"},{\"name\":\"b\",\"media_type\":1}]", Twee.class);
        assertEquals(2, t.size());
        assertEquals(-1, t.get(0).getMedia_type());
        assertEquals(1, t.get(1).getMedia_type());
        // An empty array gives an empty list, not null.
        assertTrue(JsonTParser.parseStringArray("[]", Twee.class).isEmpty());
    }

    @Test
    public void drawerRowsOpenActivitiesOnlyForActivityClasses() {
        // isForActivity loads the class by name and checks it against Activity, so a fragment
        // class gives false.
        assertTrue(new NavigationListItem(ActivityMain.class.getName(), 0, 0).isForActivity());
        assertFalse(new NavigationListItem(FragmentStartTabs.class.getName(), 0, 0).isForActivity());
    }

    @Test
    public void adapterReplacesRowsByKeyAndReadsThemBack() throws Exception {
        DbAdapter dba = new DbAdapter(app, new DbDefinerCustom()).open();
        // The test expects an empty Medals table at the start, for which getUnix gives 0.
        assertEquals(0, dba.getUnix("Medals", ""));
        dba.replaceItems(JsonTParser.parseStringArray("[{\"id\":\"usa\",\"g\":1,\"unix\":5},{\"id\":\"gbr\",\"g\":2,\"unix\":7}]", Medal.class));
        // "usa" comes again: its row is replaced, not added, so g becomes 3 and unix becomes 6.
        dba.replaceItems(JsonTParser.parseStringArray("[{\"id\":\"usa\",\"g\":3,\"unix\":6}]", Medal.class));
        // This batch holds a null, and the count below expects it to leave no chn row.
        dba.replaceItems(Arrays.asList(JsonTParser.parseStringArray("[{\"id\":\"chn\",\"g\":9}]", Medal.class).get(0), null));
        List<Medal> m = dba.getObjects(Medal.class, "", " ORDER BY g DESC");
        assertEquals(2, m.size());
        assertEquals("usa", m.get(0).getId());
        assertEquals(3, m.get(0).getG());
        // These checks expect the largest unix among the matching rows: gbr's 7 over usa's 6, or 6
        // when only usa matches.
        assertEquals(7, dba.getUnix("Medals", ""));
        assertEquals(6, dba.getUnix("Medals", "WHERE id = 'usa'"));
        // With an explicit SELECT of only id and g, the fields that aren't selected keep their
        // defaults, so unix reads 0.
        m = dba.getObjects(Medal.class, "SELECT id, g FROM Medals", "", " ORDER BY g DESC");
        assertEquals("usa", m.get(0).getId());
        assertEquals(0, m.get(0).getUnix());
        dba.close();
    }
}
