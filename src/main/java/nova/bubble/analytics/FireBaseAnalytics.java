/*
 * Wraps Firebase Analytics for the game. initSdK starts Firebase and stores the analytics instance
 * in a static field that all the static helpers share, so it must run before any event or user
 * property is sent. firebaseEvent takes an event name and a JSON string of parameters, converts
 * them to a Bundle on the UI thread and logs the event. The other helpers fetch the instance ID
 * token and put it on the clipboard with a toast, set the segment user property, and forward the
 * latest-version check to the update-messages handler.
 */
package nova.bubble.analytics;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.nativeads.NativeCodeBridge;

import nova.bubble.main.BubbleShooterOriginal;
import nova.bubble.outsource.notifications.FireBaseUpdateMessagesHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FireBaseAnalytics
{
    private static FirebaseAnalytics mFirebaseAnalyticss;
    private boolean isEnable = true;

    public void initSdK(BubbleShooterOriginal app)
    {
        FirebaseApp.initializeApp(app);
        mFirebaseAnalyticss = FirebaseAnalytics.getInstance(app);
    }

    public boolean isEnabled()
    {
        return isEnable;
    }

    public FirebaseAnalytics getFirebaseAnalyticsInstance()
    {
        return mFirebaseAnalyticss;
    }

    /**
     * Returns early only when the activity's _FireBaseAnalytics field is set and disabled; a null
     * field does not block the event. Parms may be null, in which case the event is logged with an
     * empty Bundle.
     */
    public static void firebaseEvent(final String EventName, final String Parms)
    {
        if (BubbleShooterOriginal._activity._FireBaseAnalytics != null) {
            if (!BubbleShooterOriginal._activity._FireBaseAnalytics.isEnable) {
                return;
            }
        }
        BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("Benzi", "Benzi firebaseEvent: "+EventName + " " + Parms);
                Bundle firbaseParms = new Bundle();
                if (Parms != null)
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(Parms);
                        // For video_watched the current level is stored as i_level, replacing any
                        // i_level the caller sent.
                        if ("video_watched".contentEquals(EventName))
                        {
                            jsonObject.put("i_level", NativeCodeBridge.getCurrentLevel());
                        }
                        JSONArray names = jsonObject.names();
                        // The loop is bounded by length() rather than by names, so an empty
                        // object, for which names() returns null, simply adds nothing.
                        for (int i = 0; i < jsonObject.length(); i++)
                        {
                            // Only Boolean, Integer, String, Character, Double and Float values
                            // are copied, and all others are dropped. For example,
                            // {"i_coins":5,"won":true,"ratio":0.5} leads to putInt, putBoolean and
                            // putDouble. The value 3000000000 parses as a Long and is skipped, as
                            // are nested objects, arrays and JSON null.
                            Object object = jsonObject.get(names.getString(i));
                            if (object instanceof Boolean)
                            {
                                firbaseParms.putBoolean(names.getString(i), (Boolean) object);
                            } else if (object instanceof Integer)
                            {
                                firbaseParms.putInt(names.getString(i), (Integer) object);
                            } else if (object instanceof String)
                            {
                                firbaseParms.putString(names.getString(i), object.toString());
                            } else if (object instanceof Character)
                            {
                                firbaseParms.putChar(names.getString(i), (Character) object);
                            } else if (object instanceof Double)
                            {
                                firbaseParms.putDouble(names.getString(i), (Double) object);
                            } else if (object instanceof Float)
                                {
                                firbaseParms.putFloat(names.getString(i), (Float) object);
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        // Malformed JSON is only printed: keys already copied stay in the Bundle
                        // and the event is still logged.
                        e.printStackTrace();
                    }
                }
                // Dereferences the static instance, so initSdK must have run before this task
                // executes.
                mFirebaseAnalyticss.logEvent(EventName, firbaseParms);
            }
        }
        );
    }

    /**
     * Asynchronous: the token arrives in the listener, and on failure the exception is logged and
     * nothing is copied.
     */
    public static void getFirebaseToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.i("nadav", "getFirebaseToken failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        copyToClip(token);
                    }
                });
    }

    private static void copyToClip(final String token) {
        BubbleShooterOriginal._activity.runOnUiThread(
                new Runnable()
                {
                    @Override
                    public void run() {
                        // Posted to the UI thread so the Toast can be shown; "clipboard" is the
                        // value of Context.CLIPBOARD_SERVICE.
                        ClipboardManager clipboard = (ClipboardManager) BubbleShooterOriginal._activity.getSystemService("clipboard");
                        ClipData clip = ClipData.newPlainText("Firebase token", token);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(BubbleShooterOriginal._activity, "Firebase token copied to clipboard", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public static void setSegmentationType(String sSegmentationType)
    {
        // Before initSdK the field is null, and the segment is quietly not set.
        if (mFirebaseAnalyticss != null)
        {
            mFirebaseAnalyticss.setUserProperty("i_segment", sSegmentationType);
        }
    }

    public static boolean isLatestVersion()
    {
        boolean isLatestVersion = FireBaseUpdateMessagesHandler.isLatestVerion();
        Logger.logmsg("ILYNFCM", "FirebaseAnalytics is lateat version %b", isLatestVersion);
        return isLatestVersion;
    }
}
