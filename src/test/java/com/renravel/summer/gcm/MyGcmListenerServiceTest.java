package com.renravel.summer.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.renravel.summer.R;
import com.renravel.summer.database.DbAdapterAll;
import com.renravel.summer.main.ActivityMain;
import com.renravel.summer.main.Global;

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

    private final Context app = RuntimeEnvironment.getApplication();

    /** Delivers a push message's data, as key, value, ..., and gives the notification it posts. */
    private Notification push(String... data) {
        Intent message = new Intent(app, MyGcmListenerService.class).putExtra("from", "server");
        for (int i = 0; i < data.length; i += 2) message.putExtra(data[i], data[i + 1]);
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(911);
        nm.cancelAll();
        return n;
    }

    private static Intent opens(Notification n) {
        Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void messagesOpenTheStoreTheAppOrTheirLink() {
        Notification update = push("action", "update", "msg", "New version");
        assertEquals(app.getString(R.string.app_name), update.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New version", text(update));
        assertEquals(Global.URL_APP, opens(update).getDataString());

        Notification msg = push("action", "MSG", "msg", "Hello");
        assertEquals(ActivityMain.class.getName(), opens(msg).getComponent().getClassName());

        Notification link = push("action", "msglink", "msg", "Read", "url", "https://example.com/a");
        assertEquals(Intent.ACTION_VIEW, opens(link).getAction());
        assertEquals("https://example.com/a", opens(link).getDataString());
    }

    @Test
    public void goldAndStartNotifyOnlyWhileTheReminderIsOn() {
        DbAdapterAll.reminderUpdate(app, "ath_100m_m", true);
        Notification gold = push("action", "gold", "who", "Usain Bolt", "disc", "ath_100m_m", "sport", "ATH");
        assertEquals("Gold for Usain Bolt in Men's 100m", text(gold));
        assertEquals(R.drawable.ic_ath, gold.getSmallIcon().getResId());

        DbAdapterAll.reminderUpdate(app, "ath_100m_m!final", true);
        assertEquals("Men's 100m starts soon", text(push("action", "start", "disc", "ath_100m_m!final", "sport", "ath")));
        DbAdapterAll.reminderUpdate(app, "xx_closing", true);
        Notification plain = push("action", "start", "disc", "xx_closing", "sport", "xx2");
        assertEquals("Olympic Event starts soon", text(plain));
        assertEquals(R.mipmap.ic_launcher, plain.getSmallIcon().getResId());

        DbAdapterAll.reminderUpdate(app, "ath_100m_m", false);
        assertNull(push("action", "gold", "who", "Usain Bolt", "disc", "ath_100m_m", "sport", "ath"));
        assertNull(push("action", "start", "disc", "swm_200fr_w!final", "sport", "swm"));
    }

    @Test
    public void incompleteOrUnknownMessagesPostNothing() {
        DbAdapterAll.reminderUpdate(app, "ath_100m_m", true);
        assertNull(push("msg", "no action"));
        assertNull(push("action", "update"));
        assertNull(push("action", "msglink", "msg", "no url"));
        assertNull(push("action", "gold", "disc", "ath_100m_m", "sport", "ath"));
        assertNull(push("action", "start", "disc", "ath_100m_m"));
        assertNull(push("action", "dance", "msg", "Hello"));
    }
}
