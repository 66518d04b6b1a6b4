package com.renravel.summer.main;

import android.support.v4.app.Fragment;

import com.renravel.qlib.sys.Mem;
import com.renravel.summer.R;
import com.renravel.summer.Stub;
import com.renravel.summer.database.DbAdapterAll;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @Before
    public void server() throws Exception {
        Stub.start();
    }

    private static Fragment content(ActivityMain a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void firstStartFillsTablesAndOpensHome() throws Exception {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        final ActivityMain a = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertTrue(content(a) instanceof FragmentLoading);
        background.runAll();
        Stub.waitFor(() -> content(a) instanceof FragmentStartTabs);
        assertEquals(12, Mem.getStoredVariable(a, Global.PREFS_DAY, 0));
        assertEquals(6, DbAdapterAll.venueGetForCluster(a, "Barra").size() + DbAdapterAll.venueGetForCluster(a, "Copacabana").size() + DbAdapterAll.venueGetForCluster(a, "Maracana").size());
        assertEquals(3, DbAdapterAll.getMedals(a, "").size());
        assertEquals(403 - 1, DbAdapterAll.getUnix(a, "Medals", ""));
    }
}
