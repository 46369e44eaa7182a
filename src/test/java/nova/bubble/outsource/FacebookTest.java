/*
 * Robolectric tests for the Facebook bridge: login, logout, request ids from the launch link,
 * publish permission, sharing and invites. Screens that the bridge starts for a result are taken
 * from the activity shadow and answered with a result code. The looper is then idled so the
 * callbacks reach GameLog. The tests rely on a two-call pattern: the first Login or InviteFriends
 * only starts the SDK, and the next call opens the screen.
 */
package nova.bubble.outsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import java.util.Arrays;
import java.util.HashSet;

import nova.bubble.host.GameHost;
import nova.bubble.host.GameLog;
import nova.bubble.main.BubbleShooterOriginal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private BubbleShooterOriginal activity;
    /**
     * Shadow of the activity, used to take and answer the screens started for a result.
     */
    private ShadowActivity screens;

    @Before
    public void start() {
        activity = GameHost.start();
        screens = shadowOf(activity);
    }

    /** Answers the next screen started for a result. */
    private Intent answer(int resultCode) {
        // Throws a NullPointerException if no screen was started, which fails the test.
        Intent screen = screens.getNextStartedActivityForResult().intent;
        // Only RESULT_OK gets a data Intent. Other codes answer with null, as a cancelled screen
        // does.
        screens.receiveResult(screen, resultCode, resultCode == Activity.RESULT_OK ? new Intent() : null);
        GameHost.idle();
        return screen;
    }

    /** The game's first call starts the SDK; the second opens the login screen, answered here. */
    private Intent login(String permissions, int resultCode) {
        Facebook.Login(permissions);
        Facebook.Login(permissions);
        GameHost.idle();
        return answer(resultCode);
    }

    @Test
    public void loginStartsTheSdkFirstThenSignsInOnOk() {
        // The call count is taken so the test can show that the first Login reports nothing to the
        // game.
        int calls = GameLog.calls.size();
        Facebook.Login("email");
        GameHost.idle();
        assertTrue(FacebookSdk.isInitialized());
        assertNull(screens.getNextStartedActivityForResult());
        assertEquals(calls, GameLog.calls.size());

        // The comma-and-space list is expected to be split into separate, trimmed permissions.
        Facebook.Login("email, user_friends");
        GameHost.idle();
        Intent screen = answer(Activity.RESULT_OK);
        assertEquals(Arrays.asList("email", "user_friends"), screen.getStringArrayListExtra("permissions"));
        assertTrue(GameLog.has("Facebook.callBackFBLoginSuccess()"));
        assertTrue(Facebook.IsLoggedIn());
        assertFalse(Facebook.GetAccessToken().isEmpty());
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), Facebook.GetAccessToken());
    }

    @Test
    public void cancelledLoginFails() {
        login("email", Activity.RESULT_CANCELED);
        assertTrue(GameLog.has("Facebook.callBackFBLoginFail()"));
        assertFalse(GameLog.has("Facebook.callBackFBLoginSuccess()"));
        assertFalse(Facebook.IsLoggedIn());
        assertEquals("", Facebook.GetAccessToken());
    }

    @Test
    public void logoutClearsTheToken() {
        login("email", Activity.RESULT_OK);
        // Logout returns true and afterwards the token getter returns an empty string.
        assertTrue(Facebook.Logout());
        assertFalse(Facebook.IsLoggedIn());
        assertEquals("", Facebook.GetAccessToken());
    }

    @Test
    public void openedRequestIdsComeFromTheLaunchUri() {
        // Without a launch link there are no request ids, and an empty string is returned.
        assertEquals("", Facebook.GetOpenedRequestIds());
        // The request_ids value is percent-encoded, so 111%2C222 decodes to 111,222.
        GameHost.start(GameHost.launchIntent().setData(Uri.parse("https://fb.example/nova?request_ids=111%2C222")));
        assertEquals("111,222", Facebook.GetOpenedRequestIds());
    }

    @Test
    public void publishPermissionIsAskedOnceThenReportedAtOnce() {
        login("email, publish_actions", Activity.RESULT_OK);
        // The first check opens a screen asking for publish_actions alone. Granting it adds the
        // permission to the current token.
        Facebook.CheckPublishPermissions();
        GameHost.idle();
        assertEquals(Arrays.asList("publish_actions"), answer(Activity.RESULT_OK).getStringArrayListExtra("permissions"));
        assertTrue(GameLog.has("Facebook.publishPermissionSuccess()"));
        assertEquals(new HashSet<>(Arrays.asList("email", "publish_actions")),
                AccessToken.getCurrentAccessToken().getPermissions());

        // Cleared so that the success seen next can only come from the second check.
        GameLog.calls.clear();
        // The permission is now held, so success is reported without opening a screen.
        Facebook.CheckPublishPermissions();
        GameHost.idle();
        assertTrue(GameLog.has("Facebook.publishPermissionSuccess()"));
        assertNull(screens.getNextStartedActivityForResult());
    }

    @Test
    public void shareShowsTheLinkOnlyWithAConnection() {
        Facebook.ShareOnFacebook("Level 20!", "Beat it", "https://img.example/a.png", "u", "w", "m");
        Intent screen = screens.getNextStartedActivityForResult().intent;
        // The quote is the title, two spaces, a newline and then the message.
        assertEquals("Level 20!  \nBeat it", screen.getStringExtra("quote"));
        // The content link is the store page for nova.bubble, and the image URL is passed
        // separately.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=nova.bubble"),
                screen.getParcelableExtra("content_url"));
        assertEquals(Uri.parse("https://img.example/a.png"), screen.getParcelableExtra("image_url"));

        // With no active network the share screen is not started.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Facebook.ShareOnFacebook("Level 20!", "Beat it", "https://img.example/a.png", "u", "w", "m");
        assertNull(screens.getNextStartedActivityForResult());
    }

    @Test
    public void inviteFriendsShowsTheInviteOnceTheSdkIsUp() {
        // The first call only starts the SDK, as with Login.
        Facebook.InviteFriends();
        assertNull(screens.getNextStartedActivityForResult());
        Facebook.InviteFriends();
        assertEquals("https://fb.me/APP_LINK_ID",
                screens.getNextStartedActivityForResult().intent.getStringExtra("applink_url"));
    }
}
