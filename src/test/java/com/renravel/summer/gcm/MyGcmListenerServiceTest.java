/*
 * Checks what the push listener service posts for each kind of push message, under Robolectric.
 * The push helper builds the broadcast that a push delivery sends and lets the app's receiver
 * start the service. It then runs that service once and reads back the notification it posted,
 * cancelling it so each push starts with an empty notification manager. Tests read the text, small
 * icon and opened intent from the posted notification. The reminder test also needs the stub data
 * server and the home screen, because gold and start messages post only while a discipline's
 * reminder is on.
 */
package com.renravel.summer.gcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renravel.summer.R;
import com.renravel.summer.Stub;
import com.renravel.summer.database.DbAdapterAll;
import com.renravel.summer.main.ActivityMain;
import com.renravel.summer.main.Global;
import com.renravel.summer.sport.FragmentScheduleList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyGcmListenerServiceTest {

    /**
     * The Robolectric application that receives the broadcasts and starts the services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Delivers a push message's data, as key, value, ..., as the push service does, and gives the
     * notification it posts.
     */
    private Notification push(String... data) {
        // Addressed by category to this package. The sender extra goes in before the caller's
        // pairs, so a caller pair with key from replaces it.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).putExtra("from", "server");
        // Pairs are read two at a time, so an odd number of arguments throws on data[i + 1].
        for (int i = 0; i < data.length; i += 2) message.putExtra(data[i], data[i + 1]);
        // Clearing first means getNextStartedService below gives the service this push started,
        // not one left over from an earlier push.
        shadowOf(app).clearStartedServices();
        app.sendOrderedBroadcast(message, null);
        // sendOrderedBroadcast only queues the broadcast. Idling the main looper delivers it, and
        // the receiver then starts the service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // Fails if the first service started was anything other than the listener.
        assertEquals(MyGcmListenerService.class.getName(), started.getComponent().getClassName());
        // One create and one start command. The lookup below expects the notification to be posted
        // by the time startCommand returns.
        Robolectric.buildService(MyGcmListenerService.class, started).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Gives null when nothing was posted under id 911, and the assertNull checks in the tests
        // rely on that.
        Notification n = shadowOf(nm).getNotification(911);
        // Cancelling every notification stops a later push from picking up this one.
        nm.cancelAll();
        return n;
    }

    private static Intent opens(Notification n) {
        // A content intent can hold several saved intents. The last one is the activity the
        // notification opens.
        Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    private static String text(Notification n) {
        // Throws a NullPointerException when the notification carries no text extra.
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void messagesOpenTheStoreTheAppOrTheirLink() {
        // An update message is titled with the app name, shows msg as its text and opens
        // Global.URL_APP.
        Notification update = push("action", "update", "msg", "New version");
        assertEquals(app.getString(R.string.app_name), update.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New version", text(update));
        assertEquals(Global.URL_APP, opens(update).getDataString());

        // The upper-case action MSG opens the main activity.
        Notification msg = push("action", "MSG", "msg", "Hello");
        assertEquals(ActivityMain.class.getName(), opens(msg).getComponent().getClassName());

        // msglink opens its url extra with ACTION_VIEW.
        Notification link = push("action", "msglink", "msg", "Read", "url", "https://example.com/a");
        assertEquals(Intent.ACTION_VIEW, opens(link).getAction());
        assertEquals("https://example.com/a", opens(link).getDataString());
    }

    @Test
    public void goldAndStartNotifyOnlyWhileTheEventsBellIsOn() throws Exception {
        // Reminders are set through a schedule list, so this test first needs the server and the
        // home screen.
        Stub.start();
        ActivityMain a = Stub.home();
        FragmentScheduleList day = Stub.show(a, (FragmentScheduleList) FragmentScheduleList.newInstance("2016-08-12", false));
        RecyclerView rv = (RecyclerView) Stub.loaded(day).getView().findViewById(R.id.lib_recycled);
        // Index 0 of Stub.rows is the list header, so index 3 is the third event of 12 August: the
        // freestyle final whose bell this click turns on.
        View bell = Stub.rows(rv).get(3).findViewById(R.id.item_schedule_reminder);
        bell.performClick();
        // The text joins who with the display name of the disc key. The small icon comes from the
        // sport code: SWM here and lower-case swm below both map to the same icon.
        Notification gold = push("action", "gold", "who", "Katie Ledecky", "disc", "swm_200fr_w!final", "sport", "SWM");
        assertEquals("Gold for Katie Ledecky in Women's 200m Freestyle", text(gold));
        assertEquals(R.drawable.ic_swm, gold.getSmallIcon().getResId());
        assertEquals("Women's 200m Freestyle starts soon", text(push("action", "start", "disc", "swm_200fr_w!final", "sport", "swm")));

        // A discipline key with no display name falls back to the text Olympic Event and to the
        // launcher icon.
        DbAdapterAll.reminderUpdate(app, "xx_closing", true);
        Notification plain = push("action", "start", "disc", "xx_closing", "sport", "xx2");
        assertEquals("Olympic Event starts soon", text(plain));
        assertEquals(R.mipmap.ic_launcher, plain.getSmallIcon().getResId());

        // A second click turns the bell off. After that, neither the same gold message nor a start
        // for a discipline that was never reminded posts anything.
        bell.performClick();
        assertNull(push("action", "gold", "who", "Katie Ledecky", "disc", "swm_200fr_w!final", "sport", "swm"));
        assertNull(push("action", "start", "disc", "ath_100m_m!final", "sport", "ath"));
    }

    @Test
    public void incompleteOrUnknownMessagesPostNothing() {
        // The reminder for ath_100m_m is on, so the gold and start cases below fail only because a
        // field is missing.
        DbAdapterAll.reminderUpdate(app, "ath_100m_m", true);
        // In order: no action, update without msg, msglink without url, gold without who, start
        // without sport, and an unknown action. None of them posts.
        assertNull(push("msg", "no action"));
        assertNull(push("action", "update"));
        assertNull(push("action", "msglink", "msg", "no url"));
        assertNull(push("action", "gold", "disc", "ath_100m_m", "sport", "ath"));
        assertNull(push("action", "start", "disc", "ath_100m_m"));
        assertNull(push("action", "dance", "msg", "Hello"));
    }
}
