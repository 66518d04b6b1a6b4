/*
 * Drives ActivityMain end to end under Robolectric against the stub data server. Start cases: a
 * first start filling the local tables, a start with no server, uncompressed replies, and a newer
 * version in init.json. It then covers the drawer's screens, the options menu, the rating prompt,
 * back handling, push registration and the ad banner. The server is one static instance and its
 * data files stay on disk between tests. So every test that stops it, turns off gzip or rewrites
 * init.json restores it in a finally block. Stored values read and written through Mem, such as
 * selected and rated, steer what the activity does on start.
 */
package com.renravel.summer.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.renravel.qlib.sys.Mem;
import com.renravel.summer.R;
import com.renravel.summer.Stub;
import com.renravel.summer.database.DbAdapterAll;
import com.renravel.summer.gcm.RegistrationIntentService;
import com.renravel.summer.medals.FragmentMedalsTab;
import com.renravel.summer.sport.FragmentCalendarTabs;
import com.renravel.summer.sport.FragmentSportList;
import com.renravel.summer.venues.FragmentVenuesTabs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @Before
    public void server() throws Exception {
        // Starts the shared server only if it is not already running, and tests that stop it start
        // it again themselves.
        Stub.start();
    }

    private static Fragment content(ActivityMain a) {
        // The fragment in the content frame, which is the screen the assertions are about.
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Runs the drawer's slide to its end, as the frames of its drawing would. */
    private static void settle(DrawerLayout drawer) {
        // 100 steps of 20 ms give two seconds of simulated time. Each computeScroll advances the
        // drawer's scroller the way a drawn frame would, so the slide reaches its end.
        for (int i = 0; i < 100; i++) {
            shadowOf(drawer.getContext().getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void firstStartFillsTablesAndOpensHome() throws Exception {
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTasks go to a paused executor, so the loading fragment can be seen before any
        // background load runs.
        ShadowPausedAsyncTask.overrideExecutor(background);
        final ActivityMain a = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertTrue(content(a) instanceof FragmentLoading);
        // Runs the queued background work. Switching to the home tabs still takes main-looper
        // turns, which waitFor provides.
        background.runAll();
        Stub.waitFor(() -> content(a) instanceof FragmentStartTabs);
        // Values expected from the stub data: stored day 12, two Barra venues among three
        // clusters, no sports, three medal rows, getUnix 105 for SportSchedule and a 2:0 score for
        // one match.
        assertEquals(12, Mem.getStoredVariable(a, Global.PREFS_DAY, 0));
        assertEquals(2, DbAdapterAll.venueGetForCluster(a, "Barra").size());
        assertEquals(3, DbAdapterAll.venueGetClusters(a).size());
        assertTrue(DbAdapterAll.sportGetAll(a, "").isEmpty());
        assertEquals(3, DbAdapterAll.getMedals(a, "").size());
        assertEquals(105, DbAdapterAll.getUnix(a, "SportSchedule", ""));
        assertEquals("2:0", DbAdapterAll.twoTeamsGetById(a, "fbl_men!qf1").getScm());
        assertTrue(((DrawerLayout) a.findViewById(R.id.drawer_layout)).getChildCount() == 2);
    }

    @Test
    public void withoutServerStartStillOpensHome() throws Exception {
        // With no server the start still reaches home. The day stays at its default of 0, venue
        // rows are present and medals stay empty.
        Stub.stop();
        try {
            ActivityMain a = Stub.home();
            assertEquals(0, Mem.getStoredVariable(a, Global.PREFS_DAY, 0));
            assertEquals(2, DbAdapterAll.venueGetForCluster(a, "Barra").size());
            assertTrue(DbAdapterAll.getMedals(a, "").isEmpty());
        } finally {
            // Restarting in finally keeps the server up for later tests even when an assertion
            // fails.
            Stub.start();
        }
    }

    @Test
    public void startReadsUncompressedReplies() throws Exception {
        // With gzip off on the server, the same day and unix values show that the start reads
        // plain replies too.
        Stub.start().setGzip(false);
        try {
            ActivityMain a = Stub.home();
            assertEquals(12, Mem.getStoredVariable(a, Global.PREFS_DAY, 0));
            assertEquals(105, DbAdapterAll.getUnix(a, "SportSchedule", ""));
        } finally {
            Stub.start().setGzip(true);
        }
    }

    @Test
    public void newerVersionShowsUpdate() throws Exception {
        File init = new File(Stub.DATA, "init.json");
        // The shared file's bytes are kept and written back in finally, so later tests see the
        // original init.json.
        byte[] original = Files.readAllBytes(init.toPath());
        try {
            // A reply with version 2 and day 14.
            Files.write(init.toPath(), "[{\"day\":14,\"url\":\"https://example.com/new\",\"version\":2}]".getBytes());
            final ActivityMain a = Robolectric.buildActivity(ActivityMain.class).setup().get();
            // The start ends on the update screen instead of home, and day 14 from this reply is
            // not stored.
            Stub.waitFor(() -> content(a) instanceof FragmentUpdate);
            assertEquals(0, Mem.getStoredVariable(a, Global.PREFS_DAY, 0));
            // The update button opens the reply's url with ACTION_VIEW.
            content(a).getView().findViewById(R.id.update_button).performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals("https://example.com/new", i.getDataString());
        } finally {
            Files.write(init.toPath(), original);
        }
    }

    @Test
    public void drawerOpensEachScreen() throws Exception {
        ActivityMain a = Stub.home();
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        ListView list = (ListView) a.findViewById(R.id.left_drawer);
        assertEquals(5, list.getCount());
        Class<?>[] screens = {FragmentMedalsTab.class, FragmentSportList.class, FragmentCalendarTabs.class,
                FragmentVenuesTabs.class, FragmentStartTabs.class};
        // Positions 1 to 4 and then 0, so each click changes the screen and home comes last.
        int[] positions = {1, 2, 3, 4, 0};
        for (int k = 0; k < positions.length; k++) {
            // Opened without animation, so the click acts on a drawer that is already open. The
            // close that the click starts is animated, and settle runs it to its end.
            drawer.openDrawer(GravityCompat.START, false);
            list.performItemClick(null, positions[k], positions[k]);
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            assertEquals(screens[k], content(a).getClass());
        }
    }

    @Test
    public void menuRatesAndShares() throws Exception {
        ActivityMain a = Stub.home();
        // Only the item id matters. Rate opens Global.URL_APP, and share wraps an ACTION_SEND
        // whose text contains that address in a chooser.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.main_rate));
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Global.URL_APP, rate.getDataString());
        a.onOptionsItemSelected(new RoboMenuItem(R.id.main_share));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(Global.URL_APP));
    }

    @Test
    public void ratingIsAskedOnSixthSelectionUntilRated() throws Exception {
        // With selected at 6 the start shows a dialog. The negative button closes it and leaves
        // rated at 0.
        Mem.setStoredVariable(RuntimeEnvironment.getApplication(), "selected", 6);
        ActivityMain a = Stub.home();
        AlertDialog later = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(later.isShowing());
        later.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets the dismiss caused by the click take effect before isShowing is read.
        shadowOf(a.getMainLooper()).idle();
        assertFalse(later.isShowing());
        assertEquals(0, Mem.getStoredVariable(a, "rated", 0));

        // At 12 a new dialog shows. The positive button opens Global.URL_APP and sets rated to 1.
        Mem.setStoredVariable(a, "selected", 12);
        a = Stub.home();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate != later && rate.isShowing());
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(a.getMainLooper()).idle();
        assertEquals(Global.URL_APP, shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals(1, Mem.getStoredVariable(a, "rated", 0));

        // At 18, with rated at 1, no new dialog is made, so the latest dialog is still the one
        // from 12.
        Mem.setStoredVariable(a, "selected", 18);
        Stub.home();
        assertTrue(ShadowDialog.getLatestDialog() == rate);
    }

    @Test
    public void backClosesDrawerThenAsksTwice() throws Exception {
        ActivityMain a = Stub.home();
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and shows no toast. The next back only shows the
        // once_again toast, and a third back finishes the activity.
        drawer.openDrawer(GravityCompat.START, false);
        a.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getLatestToast());
        a.onBackPressed();
        assertEquals(a.getString(R.string.once_again), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void firstStartRegistersForPushOnce() throws Exception {
        ActivityMain a = Stub.home();
        // The first start asks for RegistrationIntentService. The test runs its intent by hand,
        // because Robolectric does not run started services.
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        // The uid is stored after the intent is handled, so the test waits for it. The stub server
        // must then list that uid as registered.
        Stub.waitFor(() -> Mem.getStoredVariable(a, Global.PREFS_GCM_UID, null) != null);
        assertTrue(Mem.getStoredVariable(a, Global.PREFS_GCM_REGISTERED, false));
        String uid = Mem.getStoredVariable(a, Global.PREFS_GCM_UID, "");
        assertTrue(Stub.start().getRegistered().contains(uid));

        // With the registered flag stored, a second home start starts no service.
        ActivityMain again = Stub.home();
        assertNull(shadowOf(again).getNextStartedService());
    }

    @Test
    public void bannerHiddenUntilAdLoads() throws Exception {
        ActivityMain a = Stub.home();
        AdView ad = (AdView) a.findViewById(R.id.adMob);
        // The banner starts GONE. Calling the listener's onAdLoaded directly shows it without any
        // ad request.
        assertEquals(View.GONE, ad.getVisibility());
        ad.getAdListener().onAdLoaded();
        assertEquals(View.VISIBLE, ad.getVisibility());
    }
}
