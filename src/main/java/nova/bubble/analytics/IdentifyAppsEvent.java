/*
 * Checks which packages from a fixed list are installed on the device and passes their list
 * positions, as strings, to a native callback.
 */
package nova.bubble.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IdentifyAppsEvent {

    /**
     * Reports the 1-based positions of the listed packages that are installed.
     */
    public static void CheckInstalledApps(Context context) {


        // Position numbers follow this list's order, so reordering or inserting entries changes
        // the numbers reported. A package listed twice, as at positions 15 and 16, reports both
        // positions.
        List<String> packages = Arrays.asList("com.amazon.mShop.android.shopping",
                "com.ebay.mobile",
                "com.grofers.customerapp",
                "com.hm",
                "net.one97.paytm",
                "com.snaps.starbucks",
                "com.trivago",
                "com.ubercab",
                "com.alibaba.aliexpresshd",
                "com.contextlogic.wish",
                "com.walmart.android",
                "com.groupon",
                "com.target.ui",
                "com.king.candycrushsaga",
                "com.playrix.gardenscapes",
                "com.playrix.gardenscapes",
                "com.moonactive.coinmaster",
                "com.moonactive.coinmaster",
                "air.com.playtika.slotomania",
                "com.zynga.livepoker");

        List<String> installedApps = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packagesInfos = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        // The outer loop follows the package manager's order, so positions arrive in that order
        // rather than ascending. If only entries 2 and 7 are installed, the array may be ["7",
        // "2"].
        for (ApplicationInfo appInfo : packagesInfos){
            for (int i = 0; i < packages.size(); i++) {
                if (appInfo.packageName.equals(packages.get(i))) {
                    installedApps.add((i+1) + "");
                }
            }
        }
        if (installedApps.size() > 0) {
            callBackIdentifyAppsEvent(installedApps.toArray());
        }
        else
        {
            // With no matches the callback still fires, with an empty array.
            callBackIdentifyAppsEvent( new Object[]{});
        }

    }

    public native static void callBackIdentifyAppsEvent(Object[]  apps);


}
