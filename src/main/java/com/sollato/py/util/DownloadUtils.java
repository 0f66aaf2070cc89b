/*
 * Downloads an APK through the system DownloadManager and then opens the package installer. If a
 * file with the given name already sits under Peiyi/self, download() hands it to the installer at
 * once. Otherwise it enqueues a request, shows a progress dialog and registers myReceiver. The
 * receiver matches each completion broadcast against the stored downloadId, checks the status, and
 * either launches the installer or reports failure. All state is static, so only one download is
 * tracked at a time. A forced update also shows an install prompt that cannot be cancelled.
 */
package com.sollato.py.util;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.sollato.py.ui.activity.mine.utils.CommonUtils;

import java.io.File;

@SuppressLint("NewApi")
public class DownloadUtils {
    private static DownloadManager downloadManager;
    private static AlertDialog.Builder builder;
    /**
     * -1 means nothing is enqueued yet. Each enqueue replaces the value, so a completion broadcast
     * for an earlier download no longer matches.
     */
    private static long downloadId = -1;
    /**
     * Set by each download() call and read later by the progress dialog and the receiver. It is
     * unboxed in if tests, so callers must pass a non-null flag.
     */
    private static Boolean isForced = false;
    /**
     * download() saves files to DIR_TYPE/DIR_SUB/fileName, for example Peiyi/self/app.apk.
     */
    public static final String DIR_TYPE = "Peiyi";
    public static final String DIR_SUB = "self";

    private static ProgressDialog progressDialog;

    /**
     * Reads downloadManager and progressDialog, which download() sets. It only works after a
     * download has been enqueued through that method.
     */
    public static BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            long extraDownloadId = intent.getExtras().getLong(
                    DownloadManager.EXTRA_DOWNLOAD_ID);
            // Broadcasts carrying any other download id are ignored.
            if (extraDownloadId == downloadId) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId, 0);
                Cursor c = downloadManager.query(query);
                // An empty cursor does nothing here, and the cursor is closed in either case.
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    // Any status other than success at completion is reported as a failed
                    // download.
                    if (c.getInt(columnIndex) == DownloadManager.STATUS_SUCCESSFUL) {
                        progressDialog.dismiss();
                        // In forced mode the install prompt is shown in addition to the installer
                        // launched just below.
                        if (isForced) {
                            showDialog(context, downloadId, null, null);
                        }
                        // A content URI on newer platforms, so the installer gets it with read access.
                        Uri uri = downloadManager
                                .getUriForDownloadedFile(extraDownloadId);
                        if (uri != null) {
                            Intent installIntent = new Intent();
                            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            installIntent.setAction(Intent.ACTION_VIEW);
                            installIntent.setDataAndType(uri,
                                    "application/vnd.android.package-archive");
                            context.startActivity(installIntent);
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                }
                c.close();
            }
        }
    };

    public static void download(Context context, String url, String fileName, Boolean forced) {
        // Stored first, because showProgressDialog and the receiver both read it.
        isForced = forced;
        downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);

        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        File dir = null;
        // The directory that is checked lies under external storage when present, else under the
        // root directory. The enqueued destination is always the external public DIR_TYPE folder.
        if (CommonUtils.hasSdcard())
            dir = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + DIR_TYPE + "/" + DIR_SUB + "/");
        else
            dir = new File(Environment.getRootDirectory() + "/" + DIR_TYPE + "/"
                    + DIR_SUB + "/");

        if (!dir.exists()) {
            dir.mkdirs();
        }

        // When the file is present it is already handed to the installer, and no new download
        // starts. Forced mode also shows the prompt with id -1, so the prompt installs from the
        // file path.
        if (checkDownLoaded(dir, fileName, context)) {
            if (isForced) {
                showDialog(context, -1, dir, fileName);
            }
        } else {
            String subPath = DIR_SUB + "/" + fileName;
            // The path is relative to the public DIR_TYPE directory, so the file lands where
            // checkDownLoaded looks for it on a later call.
            request.setDestinationInExternalPublicDir(DIR_TYPE, subPath);
            request.setVisibleInDownloadsUi(true);
            request.setDescription("配衣正在下载");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // The receiver is registered before enqueue, so it is in place before the download can
            // complete.
            showProgressDialog(context);
            IntentFilter intentFilter = new IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            context.registerReceiver(myReceiver, intentFilter);
            downloadId = downloadManager.enqueue(request);
        }
    }

    private static void showProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // In forced mode neither back nor an outside tap can close the progress dialog.
        if (isForced) {
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage("正在下载,请稍候");
        progressDialog.show();
    }

    /**
     * subPath is the bare file name here. A hit also starts the installer, so this check has a
     * side effect.
     */
    private static boolean checkDownLoaded(File dir, String subPath, Context context) {
        File file = new File(dir.getPath() + "/" + subPath);
        if (file.exists()) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * An id other than -1 installs from the DownloadManager URI. An id of -1 installs from
     * dir/subPath, which then must be non-null.
     */
    private static void showDialog(final Context context, final long downloadId, final File dir, final String subPath) {
        builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        // Any dismissal, including after a tap on the button, shows a new dialog from the static
        // builder. The prompt therefore keeps coming back, built from whichever builder showDialog
        // created last.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                builder.show();
            }
        });

        builder.setTitle("提示")
                .setMessage("下载完成")
                .setPositiveButton("去安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (downloadId != -1) {
                            Uri uri = downloadManager
                                    .getUriForDownloadedFile(downloadId);
                            if (uri != null) {
                                Intent installIntent = new Intent();
                                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                installIntent.setAction(Intent.ACTION_VIEW);
                                installIntent.setDataAndType(uri,
                                        "application/vnd.android.package-archive");
                                context.startActivity(installIntent);
                            }
                        } else {
                            File target = new File(dir.getPath() + "/" + subPath);
                            if (target.exists()) {
                                Intent installIntent = new Intent();
                                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                installIntent.setAction(Intent.ACTION_VIEW);
                                installIntent.setDataAndType(Uri.fromFile(target),
                                        "application/vnd.android.package-archive");
                                context.startActivity(installIntent);
                            }
                        }
                    }
                }).show();
    }
}
