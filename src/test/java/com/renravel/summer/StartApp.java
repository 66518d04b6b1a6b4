package com.renravel.summer;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renravel.summer.main.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;

/**
 * Starts the app as its host does: the stub data server on this machine, then ActivityMain under
 * Robolectric, left to finish its start; prints the texts its first screen shows. It is run by
 * the README's start command, not with the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Stub.start();
        final ActivityMain a = Stub.home();
        final View root = a.getWindow().getDecorView();
        Stub.waitFor(() -> {
            layout(root);
            return !refreshing(root);
        });
        System.out.println("The first screen of " + a.getString(R.string.app_name) + ":");
        print(root, 0);
        Stub.stop();
    }

    private static void layout(View root) {
        root.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static boolean refreshing(View v) {
        if (v instanceof SwipeRefreshLayout && v.isShown() && ((SwipeRefreshLayout) v).isRefreshing()) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (refreshing(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    private static void print(View v, int depth) {
        // Of a pager, only the page on screen.
        if (!v.isShown() || v.getParent() instanceof ViewPager && v.getLeft() != ((ViewPager) v.getParent()).getScrollX()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(new String(new char[depth]).replace('\0', ' ') + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), depth + 1);
        }
    }
}
