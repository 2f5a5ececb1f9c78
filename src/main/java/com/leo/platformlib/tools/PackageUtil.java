/*
 * Checks whether a package is present on the device; a null context or empty name returns false,
 * and any lookup exception, such as the package not being found, is logged and also gives false.
 */
package com.leo.platformlib.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageUtil {
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean isInstalled = false;
        try {
            if (context == null || TextUtils.isEmpty(packageName)) return false;
            // GET_UNINSTALLED_PACKAGES also matches packages removed while keeping their data, so
            // those count as installed.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);

            if (packageInfo != null) {
                isInstalled = packageName.equals(packageInfo.packageName);
            }
        } catch (Exception e) {
            Debug.d(PackageUtil.class.getSimpleName(), "package not found : " + packageName);
        }
        return isInstalled;
    }
}
