/*
 * Static helpers around the package manager and the system installer. They install an APK file,
 * launch or uninstall an app by package name, read an APK's package name, and test whether a
 * package is installed. Every method that starts an activity adds NEW_TASK, so a context that is
 * not an activity can be passed in.
 */
package com.sollato.py.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.util.List;

public class ApkUtils {
    public static void installApp(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void openApk(Context context, String packageName) {
        // getLaunchIntentForPackage returns null for a package that is not installed or has no
        // launcher entry. startActivity then throws, and the catch shows the not-installed toast.
        try {
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show("没有安装");
        }
    }

    public static void unInstallApp(Context context, String packageName) {

        // For example, com.example.app becomes the URI package:com.example.app, which the delete
        // action opens an uninstall prompt for.
        Uri packageUri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     *
     * 获取apk包名
     */
    public static String getApkFilePackage(Context ctx, File apkFile)
    {
        String packagename = "";
        // Only the path suffix is checked here. Any failure in the else branch, such as a null
        // PackageInfo for an unparsable file, is swallowed and gives an empty string.
        if (!apkFile.getAbsolutePath().endsWith(".apk") )
        {
            packagename = "";
        }else
        {
            PackageManager pm = ctx.getPackageManager();
            try
            {
                PackageInfo packageInfo = pm.getPackageArchiveInfo(
                        apkFile.getPath(), PackageManager.GET_ACTIVITIES);
                packagename = packageInfo.applicationInfo.packageName;
            } catch (Exception e){}
        }
        return packagename;
    }

    /**
     *
     * 判断app是否已安装
     */
    public static boolean isAppInstalled(Context context, String packageName)
    {
        boolean installed = false;
        // Scans the installed list linearly and stops at the first exact match; a null or empty
        // list gives false.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if( !isEmpty(pinfo) )
        {
            for(PackageInfo pi : pinfo)
            {
                if(pi.packageName.equals(packageName))
                {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }

    /**
     * True for null as well as for a list with no items.
     */
    public static final boolean isEmpty(List list) {
        return list == null || list.size() <= 0;
    }
}
