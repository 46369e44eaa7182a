/*
 * Turns an alarm broadcast into a posted notification. onReceive makes sure the notification
 * channel exists on Android 8.0 and later. It then builds the notification with the intent's title
 * and message, falling back to string resources when either is empty, and skips posting if the
 * launcher icon cannot be found. Tapping the notification starts BubbleShooterOriginal with
 * fromNotification set and the welcome-back gift day count copied from the broadcast, which
 * Notifications.InitNotificationData reads back. The notification is posted under the id carried
 * in the broadcast.
 */
package nova.bubble.outsource.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.nortarix.global_module.Logger;

import java.util.Locale;

import nova.bubble.R;
import nova.bubble.main.BubbleShooterOriginal;

public class NotificationPublisher extends BroadcastReceiver
{
    /**
     * Extra keys shared with Notifications, which writes them when scheduling; this receiver reads
     * them back.
     */
    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION_MSG = "notification-msg";
    public static String NOTIFICATION_TITLE = "notification-title";
    public final static String CHANNEL_ID = "channel_id";
    /**
     * Extra key used twice: on the broadcast for the gift day count, and on the launch intent so
     * the activity receives the same count.
     */
    public static final String WELCOME_BACK_GIFT = "welcomeBackGift";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Logger.logmsg("qa_notifications","Broadcast received");
        context = context.getApplicationContext();
        if (null == intent)
        {
            Logger.logmsg("qa_notifications","context ot intent are null....ABORTING notification");
            return;
        }

        // The channel has to exist before posting on API 26 and later, since the builder below
        // targets CHANNEL_ID.
        createNotificationChannelIfNeeded(context);

        NotificationCompat.Builder builder = getNotificationCompatBuilder(getTitleFromIntent(context,intent), getMessageFromIntent(context,intent),context);
        // A null builder means no usable launcher icon, and the broadcast is dropped without a
        // notification.
        if(null == builder) return;

        Intent activityIntent = getResultActivityIntent(context,intent);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(activityIntent);
        // Every launch intent uses the same component, action and category, and every one uses
        // request code 0, so all notifications share one PendingIntent. FLAG_UPDATE_CURRENT
        // rewrites its extras, so tapping any of them delivers the gift days of the latest one
        // posted.
        PendingIntent pending = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pending);
        Notification notification = builder.build();
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // A broadcast without an id extra posts under -1, so such notifications replace one
        // another.
        manager.notify(getIdFromIntent(intent), notification);
    }

    private static int getWelcomeBackGiftDays(Intent intent)
    {
        // Reads 0 when the key is absent, so reminders scheduled without the extra carry a day
        // count of 0.
        final int days = intent.getExtras().getInt(WELCOME_BACK_GIFT, 0);
        Logger.logmsg("welcome back gift", "isFrom notification publisher days number is: " + days);
        return days;
    }

    private int getIdFromIntent(Intent intent)
    {
        if(null != intent) {
            int id = intent.getIntExtra(NOTIFICATION_ID, -1);
            Logger.logmsg("qa_notifications","Notification id from intent is " + id);
            return id;
        }
        return -1;
    }

    /**
     * Both text getters return null only for a null intent, which onReceive already rules out.
     */
    private String getTitleFromIntent(Context context, Intent intent)
    {
        if(null != intent) {
            String title = intent.getStringExtra(NOTIFICATION_TITLE);
            if(TextUtils.isEmpty(title)){
                Logger.logmsg("qa_notifications","Notification title from intent is null..switching to default title");
                title = context.getString(R.string.app_name);
            }
            else Logger.logmsg("qa_notifications","Notification title from intent is " + title);
            return title;
        }
        return null;
    }

    private String getMessageFromIntent(Context context,Intent intent)
    {
        if(null != intent) {
            String msg = intent.getStringExtra(NOTIFICATION_MSG);
            if(TextUtils.isEmpty(msg)) {
                Logger.logmsg("qa_notifications","Notification msg from intent is null..switching to default title");
                msg = context.getString(R.string.notification_msg);
            }
            else Logger.logmsg("qa_notifications","Notification msg from intent is " + msg);
            return msg;
        }
        return null;
    }


    private static Intent getResultActivityIntent(Context context,Intent intent)
    {
        int days = getWelcomeBackGiftDays(intent);
        Logger.logmsg("welcome back gift","isFrom get result activity days from notif: " + days);
        // The extras set here are the ones InitNotificationData reads when the activity starts.
        Intent i = new Intent(context, BubbleShooterOriginal.class);
        i.putExtra("fromNotification", true);
        i.putExtra(WELCOME_BACK_GIFT, days);
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        // A new task flag is needed to start an activity from a non-activity context such as this
        // receiver's.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return i;
    }

    private static NotificationCompat.Builder getNotificationCompatBuilder(String title, String content, Context context)
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,CHANNEL_ID);
        builder.setContentTitle(title);
        builder.setContentText(content);

        // The icon is looked up by name at run time; 0 means no drawable called ic_launcher
        // exists.
        int id = context.getResources().getIdentifier("ic_launcher","drawable",context.getPackageName());
        if(0 == id) return null;
        Drawable largeIconDrawable = context.getResources().getDrawable(id);
        if(null == largeIconDrawable) return null;
        // The cast requires that resource to be a bitmap drawable; the same resource id also
        // serves as the small icon.
        Bitmap largeIconBitmap = ((BitmapDrawable)largeIconDrawable).getBitmap();
        builder.setLargeIcon(largeIconBitmap);
        builder.setSmallIcon(id);
        builder.setAutoCancel(true);
        return builder;
    }

    private static void createNotificationChannelIfNeeded(Context context)
    {
        // Notification channels only exist from API 26 (Android 8.0); below that the builder's
        // channel id has no effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            Logger.logmsg("qa_notifications", String.format(Locale.getDefault(), "Android api level is %d or higher creating notification channel", Build.VERSION_CODES.O));
            NotificationManager manager = context.getApplicationContext().getSystemService(NotificationManager.class);
            // An existing channel is left as is, so later changes to the name, description or
            // importance do not reach installs that already created it.
            NotificationChannel notificationChannel = manager.getNotificationChannel(CHANNEL_ID);

            if(null == notificationChannel)
            {
                Logger.logmsg("qa_notifications", "Notification channel is null trying to create");
                String name = context.getString(R.string.channel_name);
                String description = context.getString(R.string.channel_description);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                notificationChannel.setDescription(description);
                manager.createNotificationChannel(notificationChannel);

                Logger.logmsg("qa_notifications", String.format(Locale.getDefault(), "Notification channel created successfuly with name=%s, description=%s, channel id=%s", manager.getNotificationChannel(CHANNEL_ID).getName(), manager.getNotificationChannel(CHANNEL_ID).getDescription(), CHANNEL_ID));
            }
            else Logger.logmsg("qa_notifications", "Notification channel already exists ");
        }
        else
        {
            Logger.logmsg("qa_notifications", String.format(Locale.getDefault(), "Scheduling stage - Android api level is below %d, not creating notification channel", Build.VERSION_CODES.O));
        }
    }
}
