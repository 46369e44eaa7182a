/*
 * Bridges the game's native code and the Facebook SDK for login, logout, token and app-id queries,
 * invites, link sharing and publish-permission checks. Public static entry points reach the live
 * instance through BubbleShooterOriginal._activity.facebook, and the ones that open SDK screens
 * post their work to the UI thread first. Most of them first call checkIfSdkInitilaized, which
 * starts SDK initialization as a side effect, so the first call after launch can do nothing.
 * Outcomes go back to native code through the static native callbacks at the end of the class:
 * login success or failure, and publish-permission success.
 */
package nova.bubble.outsource;

import android.net.Uri;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.nortarix.crosspromotion.CrossPromotion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nova.bubble.R;
import nova.bubble.main.BubbleShooterOriginal;

public class Facebook {

    private FacebookSdk facebook;
    private GameRequestDialog requestDialog;
    private List<String> publishPermissions = new ArrayList<String>();
    /**
     * Lock held while forwarding each login outcome to native code, so that only one login
     * callback runs its native call at a time.
     */
    private final Object mLock = new Object();

    /**
     * Takes one comma-plus-space separated permission string, such as "email, public_profile,
     * publish_actions". If the SDK is not initialized yet, the call is dropped and the caller must
     * call again later.
     */
    public static void Login(String _permissions)
    {

        if(BubbleShooterOriginal._activity.facebook.checkIfSdkInitilaized())
        {
            final String permissions = _permissions;

            final BubbleShooterOriginal activity = BubbleShooterOriginal._activity;
            // The login screen has to be opened from the UI thread.
            activity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    CrossPromotion.nativeOpened();
                    activity.facebook._Login(permissions);
                }
            });
        }
    }

    /**
     * Splits the permission string and starts a read-permission login, but only when there is no
     * current access token. If a token already exists, nothing happens and no native callback
     * fires.
     */
    private void _Login(String _permissions)
    {
        // The separator must be exactly ", ". For "email,public_profile", with no space, the
        // result is the single entry "email,public_profile".
        List<String> allPermissions = Arrays.asList(_permissions.split(", "));
        List<String> readPermissions = new ArrayList<String>();

        // Any entry containing "publish" goes to publishPermissions. For "email, public_profile,
        // publish_actions" the read list is [email, public_profile] and publish_actions goes to
        // publishPermissions, so only the read list is requested below.
        for(String permissionStr : allPermissions)
        {
            if (permissionStr.contains("publish")) {
                publishPermissions.add(permissionStr);
            }
            else
            {
                readPermissions.add(permissionStr);
            }
        }

        if(AccessToken.getCurrentAccessToken() == null)
        {
            // The callback is registered on each login attempt before the login starts. Cancel and
            // error both report the same failure to native code.
            LoginManager.getInstance().registerCallback(BubbleShooterOriginal.callbackManager,
                    new FacebookCallback<LoginResult>()
                    {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            synchronized (mLock) {
                                callBackFBLoginSuccess();
                            }
                        }

                        @Override
                        public void onCancel() {
                            synchronized (mLock) {
                                callBackFBLoginFail();
                            }
                        }

                        @Override
                        public void onError(FacebookException error) {
                            synchronized (mLock) {
                                callBackFBLoginFail();
                            }
                        }


                    });
            // Only read permissions are requested here. Publish rights go through
            // CheckPublishPermissions.
            LoginManager.getInstance().logInWithReadPermissions(BubbleShooterOriginal._activity, readPermissions);
        }
    }

    /**
     * Returns false only when logOut throws. It also returns true when no one was logged in.
     */
    public static boolean Logout()
    {
        try
        {
            if(AccessToken.getCurrentAccessToken() != null)
                LoginManager.getInstance().logOut();
        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }

    /**
     * Login state is judged solely by whether the SDK holds a current access token.
     */
    public static boolean IsLoggedIn()
    {
        if(AccessToken.getCurrentAccessToken()  != null)
            return true;
        else
            return false;
    }


    /**
     * Needs both a connection and an initialized SDK. CrossPromotion.nativeOpened() is called even
     * when the invite dialog then turns out not to be available.
     */
    public static void InviteFriends()
    {
        if( BubbleShooterOriginal.HasInternetConnection() && BubbleShooterOriginal._activity.facebook.checkIfSdkInitilaized()){
            CrossPromotion.nativeOpened();
            if (AppInviteDialog.canShow()) {
                AppInviteContent content = new AppInviteContent.Builder()
                        .setApplinkUrl("https://fb.me/APP_LINK_ID")
                        .setPreviewImageUrl("http://www.game-studio.example/carnival_1200_630_1.png")
                        .build();
                AppInviteDialog.show(BubbleShooterOriginal._activity, content);
            }
        }
    }

    public static void ShareOnFacebook(String heading, String description, String img, String url_fb, String url_wa, String share_message)
    {
        // Unlike the other dialog methods, this one does not check SDK initialization, only
        // connectivity and whether a link-share dialog can be shown.
        if( BubbleShooterOriginal.HasInternetConnection() && ShareDialog.canShow(ShareLinkContent.class) ) {
            CrossPromotion.nativeOpened();
            ShareDialog shareDialog = new ShareDialog(BubbleShooterOriginal._activity);
            // The content URL is the fixed store page; only the image, title, description and
            // quote come from the arguments. The quote joins them as heading, two spaces, newline,
            // description, so "Wow" and "Score 500" become "Wow  \nScore 500".
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=nova.bubble"))
                    .setImageUrl(Uri.parse(img))
                    .setContentTitle(heading)
                    .setContentDescription(description)
                    .setQuote(heading+"  \n"+description)
                    .build();

            shareDialog.show(content);
        }
    }

    /**
     * Returns the empty string when not logged in, never null.
     */
    public static String GetAccessToken()
    {
        if(IsLoggedIn())
            return AccessToken.getCurrentAccessToken().getToken();
        else
            return "";
    }

    public static String GetAppId()
    {
        return BubbleShooterOriginal._activity.getResources().getString(R.string.fb_app_id);
    }

    /**
     * Reads the "request_ids" query parameter from the stored BubbleShooterOriginal.target and
     * logs it. Returns the empty string when target is null.
     */
    public static String GetOpenedRequestIds()
    {
        if(BubbleShooterOriginal.target != null) {
            Log.i("Activity", BubbleShooterOriginal.target.toString());
            return BubbleShooterOriginal.target.getQueryParameter("request_ids");
        }
        else
        {
            return "";
        }
    }

    /**
     * Posts the check to the UI thread, because it may open the permission login screen.
     */
    public static void CheckPublishPermissions()
    {
        final BubbleShooterOriginal activity = BubbleShooterOriginal._activity;
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                activity.facebook._CheckPublishPermissions();
            }
        });
    }

    /**
     * Runs only when the SDK is initialized, a user is logged in and there is a connection.
     * Otherwise nothing happens and no callback fires.
     */
    private void _CheckPublishPermissions()
    {
        if(BubbleShooterOriginal._activity.facebook.checkIfSdkInitilaized() && AccessToken.getCurrentAccessToken() != null)
        {
            if( BubbleShooterOriginal.HasInternetConnection() )
            {
                // containsAll with a one-element list is the same as checking for the
                // "publish_actions" grant alone.
                if(!AccessToken.getCurrentAccessToken().getPermissions().containsAll(Arrays.asList("publish_actions")))
                {
                    CrossPromotion.nativeOpened();
                    // Only success is reported to native code. Cancel and error are silent, so
                    // native code gets no answer in those cases.
                    LoginManager.getInstance().registerCallback(BubbleShooterOriginal.callbackManager,
                            new FacebookCallback<LoginResult>() {
                                @Override
                                public void onSuccess(LoginResult loginResult) {

                                    publishPermissionSuccess();

                                }

                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onError(FacebookException exception) {
                                }
                            });

                    LoginManager.getInstance().logInWithPublishPermissions(
                            BubbleShooterOriginal._activity,
                            Arrays.asList("publish_actions"));
                }
                else {
                    // The permission is already granted, so success is reported at once without
                    // any dialog.
                    publishPermissionSuccess();
                }
            }
        }
    }

    /**
     * Returns true only if the SDK is already initialized. Otherwise it starts initialization with
     * the application context and returns false, so a caller acting on the result skips that call
     * even though the next call may succeed.
     */
    public boolean checkIfSdkInitilaized()
    {
        if(FacebookSdk.isInitialized()) {
            return true;
        }
        else
        {
            FacebookSdk.sdkInitialize(BubbleShooterOriginal._activity.getApplicationContext());
            return false;
        }
    }

    /**
     * Implemented in native code through JNI. Of these five, only the two login callbacks and
     * publishPermissionSuccess are called in this class.
     */
    public static native void callBackFBLoginSuccess();
    public static native void callBackFBLoginFail();
    public static native void callBackFBRequestSuccess(String requestId, String[] toIds );
    public static native void callBackFBRequestFail();
    public static native void publishPermissionSuccess();

}
