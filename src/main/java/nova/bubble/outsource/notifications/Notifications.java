/*
 * Static entry points for local notifications. ScheduleNotification sets a wake-up alarm at the
 * requested offset whose broadcast goes to NotificationPublisher. InitNotificationData copies the
 * launch intent's fromNotification flag and gift day count into static fields. The clear methods
 * cancel posted notifications, but only when Google Play services are available. The static fields
 * are state shared between the launch path and later readers, and the fromNotification flag is
 * consumed by its first read.
 */
package nova.bubble.outsource.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.nortarix.global_module.Logger;

import java.util.Locale;

import nova.bubble.main.BubbleShooterOriginal;

public class Notifications
{
    /**
     * Milliseconds in one minute. Hours and days are built from it in long arithmetic, so large
     * day counts do not overflow int.
     */
    private static final long INTERVAL_MINUTE = 60000;

    private static boolean isFromNotification = false;
    private static int isFromWelcomeBackNotification = 0;

    public static void ScheduleNotification(int ID, int days, int hours, int mins, String title, String msg)
    {
        Context context = BubbleShooterOriginal._activity.getApplicationContext();
        if(null == context) return;

        long currentTime = System.currentTimeMillis();
        // For example days 1, hours 2 and mins 30 give 86,400,000 + 7,200,000 + 1,800,000 =
        // 95,400,000 ms, which is logged as 26 hours because millisToHours truncates.
        long requested = days * (24 * INTERVAL_MINUTE * 60) + hours * (INTERVAL_MINUTE * 60) + mins * INTERVAL_MINUTE;

        currentTime += requested;
        Logger.logmsg("qa_notifications",String.format(Locale.getDefault(),"Scheduling broadcast notification with id %d to %d hours from now", ID,millisToHours(requested)));
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = getNotificationReceiverIntent(ID,context,msg,title);
        // Only id 7 carries the days argument as the welcome-back gift count; other ids arrive
        // with no such extra and read as 0.
        if (ID == 7)
        {
            notificationIntent.putExtra(NotificationPublisher.WELCOME_BACK_GIFT, days);
        }

        // The request code is the ID, so each ID has its own PendingIntent. With
        // FLAG_UPDATE_CURRENT scheduling the same ID again replaces its earlier alarm.
        alarmManager.set(AlarmManager.RTC_WAKEUP, currentTime, PendingIntent.getBroadcast(context, ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private static Intent getNotificationReceiverIntent(int ID, Context context,String msg,String title)
    {
        Intent notificationIntent = new Intent();
        notificationIntent.setClass(context, NotificationPublisher.class);
        notificationIntent.setAction("com.example.helloandroid.alarms");
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, ID);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_MSG, msg);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_TITLE, title);
        return notificationIntent;
    }

    private static int millisToHours(long millis){return (int)(millis / 1000 / 60 /60);}

    public static void InitNotificationData(Intent i)
    {
        // Without extras the static fields keep whatever they held before.
        if (i.getExtras() != null)
        {
            final Bundle bundle = i.getExtras();
            isFromNotification = bundle.getBoolean("fromNotification");
            Logger.logmsg("welcome back gift","isFrom is " + (isFromNotification? "true":"false"));
            isFromWelcomeBackNotification = bundle.getInt(NotificationPublisher.WELCOME_BACK_GIFT, 0);
            Logger.logmsg("welcome back gift","isFrom welcome gift days number is: " + isFromWelcomeBackNotification);
        }
        else Logger.logmsg("welcome back gift","isFrom no extras");
    }

    /**
     * Returns true at most once per launch that set the flag, clearing the flag as it is read.
     */
    public static boolean getIfFromNotificationOnce()
    {
        if(isFromNotification){ isFromNotification = false; return true;}
        return false;
    }

    /**
     * Unlike the flag above, this value is not reset by reading and stays until the next
     * InitNotificationData call.
     */
    public static int getIsFromWelcomeBackNotification() {  return isFromWelcomeBackNotification; }


    public static void ClearAllNotifications()
    {
        if (BubbleShooterOriginal._activity.isGooglePlayServicesAvailable()== false)
            return;
        NotificationManagerCompat manager = NotificationManagerCompat.from(BubbleShooterOriginal._activity.getApplicationContext());
        manager.cancelAll();
    }


    // Notifications of a type use the ids from type*100 upwards
    public static void ClearNotifications(int notificationType, int numOfNotifications)
    {
        Log.i("Rilo", "start ClearNotifications");
        Log.i("Rilo", "NotificationType" + notificationType);
        if ( BubbleShooterOriginal._activity.isGooglePlayServicesAvailable() == false )
            return;

        NotificationManagerCompat manager = NotificationManagerCompat.from(BubbleShooterOriginal._activity.getApplicationContext());
        int firstNotification = notificationType*100;
        int lastNotificationID = firstNotification + numOfNotifications;
        Log.i("Rilo", "firstNotification" + firstNotification);
        Log.i("Rilo", "lastNotificationID" + lastNotificationID);
        // For example type 3 with 5 notifications cancels ids 300 to 304; a count of 0 or less
        // cancels nothing.
        for(int i=firstNotification; i<lastNotificationID; i++)
            manager.cancel(i);
        Log.i("Rilo", "end ClearNotifications");
    }

    public static void AskPermission()
    {
    }
}
