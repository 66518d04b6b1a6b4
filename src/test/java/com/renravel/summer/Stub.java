package com.renravel.summer;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.renravel.summer.main.ActivityMain;
import com.renravel.summer.main.FragmentStartTabs;
import com.renravel.summer.main.Global;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.DataServer;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' stub data server, at the address of the setting summer.server, and a wait for the
 * app's background work.
 */
public final class Stub {

    public static final File DATA = new File(System.getProperty("stub.data", "stubs/data"));
    private static DataServer server;

    public static DataServer start() throws IOException {
        if (server == null) {
            server = new DataServer(URI.create(Global.API_SERVER).getPort(), DATA);
            server.start();
        }
        return server;
    }

    public static void stop() {
        if (server != null) server.stop();
        server = null;
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the app and waits for its home screen.
     */
    public static ActivityMain home() throws Exception {
        final ActivityMain a = org.robolectric.Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentStartTabs);
        return a;
    }

    /**
     * Shows a fragment in the app's content frame, as the drawer does.
     */
    public static <F extends Fragment> F show(ActivityMain a, F fragment) {
        a.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * Lays the list out on a tall screen and gives its rows.
     */
    public static List<View> rows(RecyclerView rv) {
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(20000, EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    /**
     * The drawable resource an image shows.
     */
    public static int image(View iv) {
        return shadowOf(((ImageView) iv).getDrawable()).getCreatedFromResId();
    }

    /**
     * Stores rows as the encrypted assets' load would, through the app's DbAdapter.
     */
    public static void fill(android.content.Context context, String json, Class<?> clazz) throws Exception {
        com.renravel.summer.database.DbAdapter dba = new com.renravel.summer.database.DbAdapter(context, new com.renravel.summer.database.DbDefinerCustom());
        dba.open();
        dba.replaceItems(com.renravel.qlib.json.JsonTParser.parseStringArray(json, clazz));
        dba.close();
    }

    /**
     * Runs one statement on the app's database, such as a DELETE that makes rows stale.
     */
    public static void exec(android.content.Context context, String sql) throws Exception {
        com.renravel.summer.database.DbAdapter dba = new com.renravel.summer.database.DbAdapter(context, new com.renravel.summer.database.DbDefinerCustom());
        dba.open();
        dba.getDb().execSQL(sql);
        dba.close();
    }

    /**
     * Waits until the fragment's list has loaded: its SwipeRefreshLayout no longer refreshing.
     */
    public static <F extends Fragment> F loaded(final F f) throws Exception {
        waitFor(() -> !((android.support.v4.widget.SwipeRefreshLayout) f.getView().findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        return f;
    }

    /**
     * Pulls the fragment's list at its top, as a swipe does, where SwipeRefreshLayout lets it: the
     * spinner shows and its listener runs.
     */
    public static void pull(Fragment f) throws Exception {
        android.support.v4.widget.SwipeRefreshLayout swipe = (android.support.v4.widget.SwipeRefreshLayout) f.getView().findViewById(R.id.swipe_refresh_layout);
        swipe.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        swipe.layout(0, 0, 1080, 1920);
        if (swipe.canChildScrollUp()) throw new AssertionError("the pull is refused: the list reports it is not at its top");
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
