/*
 * Turns each incoming push message into one system notification whose text, icon and tap target
 * depend on the message's "action" extra. onMessageReceived logs the sender and passes the data
 * bundle to sendNotification. That method checks the extras its action needs, builds the text,
 * then posts the notification. A message with a missing or unknown action, or missing extras, is
 * dropped and only logged. For "gold" and "start", the Reminder stored for the discipline is
 * looked up first, and nothing is shown unless one exists and its remind value is not "no".
 */
package com.renravel.summer.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.renravel.qlib.sys.Quick;
import com.renravel.summer.R;
import com.renravel.summer.database.DbAdapterAll;
import com.renravel.summer.items.Reminder;
import com.renravel.summer.main.ActivityMain;
import com.renravel.summer.main.Global;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "GCM_Logger_Listener";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Log.d(TAG, "From: " + from);
        sendNotification(data);
    }

    /**
     * resultIntent starts out opening ActivityMain and ic starts out as the launcher icon; a
     * branch may replace either, and every early return leaves nothing posted.
     */
    private void sendNotification(Bundle extra) {
        Log.i(TAG, "Send Notification Called");
        String msg=null;
        Intent resultIntent = new Intent(getApplicationContext(), ActivityMain.class);
        int ic = R.mipmap.ic_launcher;
        String action = extra.getString("action");
        // Checked first because every branch calls equalsIgnoreCase on action. Matching ignores
        // case, so "UPDATE" and "update" take the same branch.
        if(action == null){
            Log.i(TAG, "No action");
            return;
        }

        if(action.equalsIgnoreCase("update")){
            msg = extra.getString("msg");
            if(msg == null){
                Log.i(TAG, "No message for action:" + action);
                return;
            }
            // A tap on an update message opens Global.URL_APP in whatever app handles ACTION_VIEW
            // for that URI, instead of ActivityMain.
            resultIntent = new Intent(Intent.ACTION_VIEW);
            resultIntent.setData(Uri.parse(Global.URL_APP));
        }else if(action.equalsIgnoreCase("msg")){
            msg = extra.getString("msg");
            if(msg == null){
                Log.i(TAG, "No message for action:" + action);
                return;
            }
        }else if(action.equalsIgnoreCase("msglink")){
            msg = extra.getString("msg");
            String url = extra.getString("url");
            // Both extras are required here; the url becomes the tap target, while "msg" keeps the
            // ActivityMain target.
            if(msg == null || url == null){
                Log.i(TAG, "No message for action:" + action);
                return;
            }
            resultIntent = new Intent(Intent.ACTION_VIEW);
            resultIntent.setData(Uri.parse(url));
        }else if(action.equalsIgnoreCase("gold")){
            String who = extra.getString("who"); //name or country fo person
            String disc = extra.getString("disc");// discipline_id
            String sport = extra.getString("sport");// sport_id
            if(who == null || disc == null || sport == null){
                Log.i(TAG, "Not all parameter for avvtion action:" + action);
                return;
            }
            // Notifications for a discipline are opt-in: with no stored Reminder, or with one set
            // to "no", the message is dropped.
            Reminder r = DbAdapterAll.reminderGetForDisc(this,disc);
            if(r == null || "no".equals(r.getRemind())){
                Log.i(TAG, "Notofication not enable fo:" + disc);
                return;
            }
            // Builds a resource name from the sport, so "Swim" becomes "ic_swim". A result of 0
            // keeps the launcher icon.
            int icg = Quick.imgidByStr(this, "ic_" + sport.toLowerCase());
            if(icg !=0){
                ic = icg;
            }
            // Only the part of disc before the first "!" goes to Quick.strByStr, with an empty
            // default: "100m!M" passes "100m", and a disc with no "!" passes whole. who and that
            // result are the format arguments of R.string.gold_for.
            msg = String.format(getResources().getString(R.string.gold_for), who, Quick.strByStr(getBaseContext(),disc.split("!")[0],""));
        }else if(action.equalsIgnoreCase("start")){
            String disc = extra.getString("disc"); //discipline
            String sport = extra.getString("sport"); //sport
            if(disc == null || sport == null){
                Log.i(TAG, "No data for action:" + action);
                return;
            }
            Reminder r = DbAdapterAll.reminderGetForDisc(this,disc);
            if(r == null || "no".equals(r.getRemind())){
                Log.i(TAG, "Notofication not enable fo:" + disc);
                return;
            }
            int icg = Quick.imgidByStr(this, "ic_" + sport.toLowerCase());
            if(icg !=0){
                ic = icg;
            }
            String discName = "Olympic Event";
            // Unlike the gold branch, strByStr runs only when disc contains "!", and its fallback
            // is the same "Olympic Event" text.
            if(disc.contains("!")){
                discName =Quick.strByStr(getBaseContext(),disc.split("!")[0],"Olympic Event");
            }
            msg = String.format(getResources().getString(R.string.starts), discName);
        }else{
            // Any other action value posts nothing.
            return;
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(ic)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setAutoCancel(true) // remove from notification area wen clicked
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentText(msg);
        // Uses the device's default notification sound.
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(alarmSound);


        // This ensures that navigating backward from the Activity leads out of
        // your app to the Home screen.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(ActivityMain.class);

        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 is shared by every message. FLAG_UPDATE_CURRENT puts this message's
        // intent into any existing matching PendingIntent, and FLAG_ONE_SHOT lets it fire only
        // once.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 911 means each new message replaces any earlier notification from this
        // service that is still shown.
        mNotificationManager.notify(911, mBuilder.build());

    }
}
