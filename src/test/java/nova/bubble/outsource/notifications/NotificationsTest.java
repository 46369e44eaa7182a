/*
 * Robolectric tests for local notifications, their clearing, and the update pop-up driven by a
 * pushed or launch-intent version. Scheduling is checked through the shadow AlarmManager. Its
 * alarms are fired by hand so that the publisher posts to the shadow NotificationManager. The
 * posted content intent is then used to restart the game. The update checks compare a version
 * string from a push or from the launcher intent's update extra; the pop-up is expected for 90 and
 * not for 89.
 */
package nova.bubble.outsource.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.service.notification.StatusBarNotification;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nova.bubble.R;
import nova.bubble.analytics.FireBaseAnalytics;
import nova.bubble.host.GameHost;
import nova.bubble.host.GameLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private static final String POPUP = "FireBaseUpdateMessagesHandler.showUpdatePopUp()";
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private Application app;
    private NotificationManager manager;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        GameHost.start();
        app = RuntimeEnvironment.getApplication();
        manager = app.getSystemService(NotificationManager.class);
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
    }

    @Test
    public void scheduledNotificationIsPostedAndOpensTheGameOnce() {
        // The trigger time can only be bounded by clock reads before and after scheduling, because
        // scheduling reads the clock in between.
        long before = System.currentTimeMillis();
        Notifications.ScheduleNotification(7, 3, 2, 0, "Welcome back", "Your gift is waiting");
        long after = System.currentTimeMillis();
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Three days and two hours: 3 * DAY + 2 * DAY / 24 = 259,200,000 + 7,200,000 = 266,400,000
        // ms, with the arguments after the id read as days and then hours.
        long delay = 3 * DAY + 2 * DAY / 24;
        assertTrue(alarm.triggerAtTime >= before + delay && alarm.triggerAtTime <= after + delay);

        // Firing the alarm runs the publisher, which posts notification 7 on the publisher's
        // channel.
        alarms.fireAlarm(alarm);
        GameHost.idle();
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("Welcome back", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your gift is waiting", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(NotificationPublisher.CHANNEL_ID, notification.getChannelId());

        // Restarts the game with the intent saved in the notification's PendingIntent, as tapping
        // the notification would.
        GameHost.start(shadowOf(notification.contentIntent).getSavedIntent());
        // The from-notification flag reads true once and is then reset.
        assertTrue(Notifications.getIfFromNotificationOnce());
        assertFalse(Notifications.getIfFromNotificationOnce());
        // Expected to equal 3, the days value given when scheduling.
        assertEquals(3, Notifications.getIsFromWelcomeBackNotification());
    }

    @Test
    public void sameDayCountKeepsBothNotificationsAndEmptyTextsGetDefaults() {
        // Both notifications share the same one-day delay, yet two separate alarms are expected.
        // The empty title and text are replaced by app_name and notification_msg.
        Notifications.ScheduleNotification(101, 1, 0, 0, "", "");
        Notifications.ScheduleNotification(102, 1, 0, 0, "Daily bonus", "Spin now");
        List<ScheduledAlarm> scheduled = new ArrayList<>(alarms.getScheduledAlarms());
        assertEquals(2, scheduled.size());
        for (ScheduledAlarm alarm : scheduled) {
            alarms.fireAlarm(alarm);
        }
        GameHost.idle();
        Notification defaults = shadowOf(manager).getNotification(101);
        assertEquals(app.getString(R.string.app_name), defaults.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.notification_msg), defaults.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Daily bonus", shadowOf(manager).getNotification(102).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void clearingNeedsPlayServicesAndCancelsOnlyTheTypesIds() {
        // Posts ids 199 to 203 so that both edges of the cleared range are visible.
        for (int id = 199; id <= 203; id++) {
            manager.notify(id, new Notification.Builder(app, NotificationPublisher.CHANNEL_ID).setSmallIcon(1).build());
        }
        // Type 2 with count 3 is expected to cancel ids 200 to 202 only.
        Notifications.ClearNotifications(2, 3);
        assertEquals(Arrays.asList(199, 203), activeIds());

        // Without the Play services package, neither clear call removes anything.
        shadowOf(app.getPackageManager()).removePackage("com.google.android.gms");
        Notifications.ClearAllNotifications();
        Notifications.ClearNotifications(1, 100);
        assertEquals(Arrays.asList(199, 203), activeIds());

        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        // With Play services installed again, every posted notification is removed.
        Notifications.ClearAllNotifications();
        assertTrue(activeIds().isEmpty());
    }

    @Test
    public void pushedVersionDecidesTheUpdatePopup() {
        // A pushed version of 90 shows the pop-up and marks the app as not the latest.
        receivePush("90");
        FireBaseUpdateMessagesHandler.checkForDataReceivedFromFcm();
        assertTrue(GameLog.has(POPUP));
        assertFalse(FireBaseAnalytics.isLatestVersion());

        // Cleared so that the check after the second push starts with no pop-up logged.
        GameLog.calls.clear();
        receivePush("89");
        FireBaseUpdateMessagesHandler.checkForDataReceivedFromFcm();
        assertFalse(GameLog.has(POPUP));
        assertTrue(FireBaseAnalytics.isLatestVersion());
    }

    @Test
    public void launcherIntentVersionDecidesTheUpdatePopupWhenNothingIsStored() {
        // With no push stored, the launcher intent's update extra decides.
        GameHost.start(GameHost.launchIntent().putExtra("update", "90"));
        assertTrue(GameLog.has(POPUP));
        assertFalse(FireBaseAnalytics.isLatestVersion());

        GameHost.start(GameHost.launchIntent().putExtra("update", "89"));
        assertFalse(GameLog.has(POPUP));
        assertTrue(FireBaseAnalytics.isLatestVersion());
    }

    private void receivePush(String update) {
        // The push arrives as the messaging event action carrying an update extra. The service is
        // built, created and started so that it handles that intent.
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("update", update);
        Robolectric.buildService(FireBaseMessagingService.class, push).create().startCommand(0, 1);
    }

    /**
     * Ids of the notifications still active, sorted ascending so that the comparisons do not
     * depend on the manager's order.
     */
    private List<Integer> activeIds() {
        List<Integer> ids = new ArrayList<>();
        for (StatusBarNotification active : manager.getActiveNotifications()) {
            ids.add(active.getId());
        }
        ids.sort(null);
        return ids;
    }
}
