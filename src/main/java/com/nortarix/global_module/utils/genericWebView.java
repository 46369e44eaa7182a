/*
 * Shows a full-window popup holding a WebView that loads a given URL. openWebView gets the current
 * Activity from RemoteConfigManger.mAppModulesBridge and builds the popup on the UI thread. It
 * stores the popup and the WebView in public static fields. MyWebViewClient configures the WebView
 * through that field, and isWebViewOpen checks it.
 */
package com.nortarix.global_module.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nortarix.global_module.Logger;
import com.nortarix.global_module.R;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;

public class genericWebView {
    public static PopupWindow myWebViewPopupWindow;
    public static WebView myWebView = null;

    /**
     * @param url webLink link for open in web view
     */
    private static void openWebView(final String url) {
        // The returned instance is discarded; only the static bridge field is read next.
        RemoteConfigManger.getInstance();
        final Activity activity = RemoteConfigManger.mAppModulesBridge.getActivity();
        // Creating and showing the views has to happen on the main thread, so all of this work is
        // posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myWebViewPopupWindow = createWindowPopup(activity);
                LinearLayout popUpLayout = getPopUpLayout(activity);
                myWebViewPopupWindow.setContentView(popUpLayout);
                popUpLayout.setVisibility(View.VISIBLE);

                // myWebView is assigned before the client is created because MyWebViewClient's
                // constructor configures genericWebView.myWebView, not the view it is attached to.
                myWebView = popUpLayout.findViewById(R.id.webView);
                myWebView.getSettings().setJavaScriptEnabled(true);
                myWebView.setWebViewClient(new MyWebViewClient(activity));

                myWebView.loadUrl(url);

                ViewGroup rootView = activity.findViewById(android.R.id.content);
                final View popUpContentView = myWebViewPopupWindow.getContentView();
                popUpContentView.setEnabled(false);
                myWebViewPopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                    myWebViewPopupWindow.update();
                }
                popUpContentView.setVisibility(View.VISIBLE);
                popUpContentView.setEnabled(true);
            }
        });
    }

    /**
     * Create popup for webView support
     *
     * @param act activity
     * @return PopupWindow
     */
    private static PopupWindow createWindowPopup(Activity act) {
        PopupWindow popupWindow = new PopupWindow(act);
        popupWindow.setWidth(act.getWindow().getDecorView().getWidth());
        // The height adds 200 pixels to the decor view, so a 1920-pixel decor gives a 2120-pixel
        // popup. Both sizes are 0 if the decor view has not been laid out yet.
        popupWindow.setHeight(act.getWindow().getDecorView().getHeight() + 200);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        Logger.logmsg("Support", "open webview for support");
        return popupWindow;
    }


    public static boolean isWebViewOpen() {
        // isShown also requires the view to be attached and every ancestor to be visible, so a
        // WebView still held in the field after its popup is gone reports false.
        if (myWebView != null && myWebView.isShown()) {
            Logger.logmsg("Support", "java webview open ");
            return true;
        }
        Logger.logmsg("Support", "java webview close ");
        return false;
    }

    private static LinearLayout getPopUpLayout(final Activity activity) {
        LinearLayout mLinearLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mLinearLayout.setLayoutParams(params);
        // An empty click listener still makes the layout clickable, so taps on its background are
        // consumed here.
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        LayoutInflater inflater = LayoutInflater.from(activity);

        // Inflating with attachToRoot false lets the view take layout params suited to
        // mLinearLayout, and addView then attaches it explicitly.
        View popUpView = inflater.inflate(R.layout.generic_pop_window, mLinearLayout, false);
        mLinearLayout.addView(popUpView);
        return mLinearLayout;
    }
}
