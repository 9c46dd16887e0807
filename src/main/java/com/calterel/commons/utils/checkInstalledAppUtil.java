/*
 * Checks whether a package is installed by asking PackageManager for its application info; a
 * NameNotFoundException means the package is absent, so the method returns false.
 */
package com.calterel.commons.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class checkInstalledAppUtil {
    //判断当前手机是否安装某个应用程序
    public static boolean isAppInstalled(Context context,String uri){
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getApplicationInfo(uri, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed =false;
        }
        return installed;
    }
}
