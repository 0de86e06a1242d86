/*
 * Handles incoming Firebase Cloud Messaging messages that carry a notification block: it raises a
 * stored notification count, saves the title, body and time through DbHelper, sends a sticky
 * broadcast, and posts a system notification that opens Activity_Notification. onMessageReceived
 * drives the flow and sets the sharedDataHandler field that incrementrecord then uses, so that
 * field must be assigned before the count is raised. sendnotification catches every exception and
 * only logs it, so by the time anything there fails the count has already been raised.
 */
package fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.app.smoothbalance.R;
import com.app.smoothbalance.activities.Activity_Notification;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import dbhelper.DbHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import object.Object_Notification;

import alsalor.SharedDataHandler;

public class MyFireBaseInstanceIDService extends FirebaseMessagingService {
    DbHelper dbHelper = new DbHelper(this);
    SharedDataHandler sharedDataHandler;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A data-only message has no notification block: nothing to count, save or show.
        if (remoteMessage.getNotification() == null) return;

        // Created for each message; incrementrecord reads this field, so it has to be set before
        // the count branch below runs.
        sharedDataHandler = new SharedDataHandler(this);

        // An empty stored value means no count exists yet, so it starts at "1"; otherwise the
        // stored text is parsed and raised by one, e.g. "4" becomes "5".
        if (sharedDataHandler.GetData(SharedDataHandler.NOTIFICATION_COUNT).isEmpty()) {
            sharedDataHandler.SaveData(SharedDataHandler.NOTIFICATION_COUNT, "1");

        } else {
            String curentrecord = sharedDataHandler.GetData(SharedDataHandler.NOTIFICATION_COUNT);
            incrementrecord(curentrecord);

        }

        sendnotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());

    }

    private void incrementrecord(String curentrecord) {
        // Non-numeric stored text makes parseInt throw NumberFormatException, which nothing here
        // catches, so that message is neither saved nor shown; a stored Integer.MAX_VALUE would
        // wrap to Integer.MIN_VALUE.
        int recordinc = Integer.parseInt(curentrecord) + 1;
        sharedDataHandler.SaveData(SharedDataHandler.NOTIFICATION_COUNT, String.valueOf(recordinc));

    }

    private void sendnotification(String title, String body) {
        try {

            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:45"));
            Date currentTime = cal.getTime();
            // The row is written before the notification is built, so it stays stored even if a
            // later step throws; the time is kept as the Date's toString text.
            dbHelper.addnotification(new Object_Notification(null, title, body, currentTime.toString()));
            // A sticky broadcast carrying "0" stays available, so a receiver registered after this
            // point still gets the last value.
            updateMyActivity(MyFireBaseInstanceIDService.this, String.valueOf(0));

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(this, Activity_Notification.class);
            intent.putExtra("SmoothExpense Notification", "SmoothExpense Notification");

            // CLEAR_TOP brings back an existing Activity_Notification by removing activities above
            // it; NEW_TASK lets the start come from outside an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Channels exist only from API 26; the id must equal the one given to the builder
            // below, and repeat calls with the same id leave the existing channel in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("com.app.smoothbalance", "com.app.smoothbalance", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);

            }

            // to maintain navigation stack
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntent(intent);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
            // extras for each new message.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Bitmap myLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            NotificationCompat.Builder b = new NotificationCompat.Builder(this, "com.app.smoothbalance")
                    .setLargeIcon(myLogo)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(false)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
            b.setContentIntent(pendingIntent);


            // The fixed id 1 makes each new message replace the notification already shown instead
            // of adding another.
            notificationManager.notify(1, b.build());

        } catch (Exception e) {
            // Failures are only logged; the count raised in onMessageReceived is not lowered
            // again.
            Log.d("FCM", "error from presenter: " + e.getMessage());
        }
    }

    private static void updateMyActivity(Context context, String message) {

        Intent intent = new Intent("SmoothExpense Notification");
        intent.putExtra("message", message);
        //send broadcast
        context.sendStickyBroadcast(intent);
    }


}
