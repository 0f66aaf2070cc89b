/*
 * Robolectric tests for the about screen against the shared test server from ShopTestCase: they
 * check the version label, the panel that the score button toggles, the update check, the offer
 * dialog and the download that follows. Each test swaps the server's catalog "version" entry under
 * a lock on server and puts the original back in a finally block, so later tests see the catalog
 * unchanged. The second test runs with LegacyStorageRequest as the DownloadManager.Request shadow.
 * It uses finish to act as the system: finish marks the tracked download with a status and sends
 * the completion broadcast.
 */
package com.sollato.py.ui.activity.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.util.DownloadUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AboutActivityTest extends ShopTestCase {
    @Test
    public void showsTheVersionAndChecksForANewerOneOnDemand() {
        // setupActivity drives the activity through create, start and resume, so the views are
        // laid out before any click.
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("Android V1.0.5", ((TextView) activity.findViewById(R.id.about_version)).getText().toString());
        // The score button toggles the about panel: the first click shows it and the second hides
        // it again.
        activity.findViewById(R.id.scoreBtn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.about_content).getVisibility());
        activity.findViewById(R.id.scoreBtn).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.about_content).getVisibility());

        // The check runs against the server on another thread, so the test polls for the
        // up-to-date toast instead of asserting at once.
        activity.findViewById(R.id.checkBtn).performClick();
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject current;
        synchronized (server) {
            // The original object is kept so the finally block can restore it, and the clone means
            // it is never changed in place; the lock guards against the server thread reading the
            // catalog mid-swap.
            current = server.catalog.getJSONObject("version");
            // versionCode 3 with versionName 1.0.6 makes the check find a newer version, which the
            // offer dialog then names as V1.0.6.
            server.catalog.put("version", ((JSONObject) current.clone()).fluentPut("versionCode", 3).fluentPut("versionName", "1.0.6"));
        }
        // The restore sits in finally so that a failed assertion still leaves the original version
        // entry for the next test.
        try {
            activity.findViewById(R.id.checkBtn).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog offer = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) offer.findViewById(android.R.id.message)).getText().toString().contains("V1.0.6"));
            // The back button finishes the activity; isFinishing is true as soon as finish has
            // been called.
            activity.findViewById(R.id.backBtn).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            synchronized (server) {
                server.catalog.put("version", current);
            }
        }
    }

    /**
     * The app targets SDK 28, so it keeps the legacy storage, where any folder of the external
     * storage may take a download; Robolectric's own shadow takes only the standard folders.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The real Request being shadowed; the override returns it so chained builder calls keep
         * acting on the same request.
         */
        @RealObject
        DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // The destination is built from the public folder for dirType with subPath under it,
            // whatever dirType is.
            setDestinationFromBase(Environment.getExternalStoragePublicDirectory(dirType), subPath);
            return request;
        }
    }

    /** Ends the tracked download with the status given and sends the completion broadcast. */
    private static long finish(AboutActivity activity, int status) {
        // DownloadUtils keeps the id of the download it enqueued in a static field, read here by
        // reflection because no accessor is used.
        long id = ReflectionHelpers.getStaticField(DownloadUtils.class, "downloadId");
        DownloadManager manager = activity.getSystemService(DownloadManager.class);
        // The status is set on the shadow manager's stored request for that id, so a later query
        // by the completion receiver sees it.
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(status);
        // The broadcast carries the same id as the system's would, so the receiver can match it to
        // the tracked download.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        return id;
    }

    /**
     * The shadow applies to this test only, so the download request can take its destination.
     */
    @Test
    @Config(shadows = LegacyStorageRequest.class)
    public void aFailedDownloadClosesItsProgressAndAFinishedOneIsInstalled() {
        JSONObject current;
        synchronized (server) {
            current = server.catalog.getJSONObject("version");
            // The entry gets versionCode 3 and forced set to true; the activity is created only
            // after the swap.
            server.catalog.put("version", ((JSONObject) current.clone()).fluentPut("versionCode", 3).fluentPut("forced", true));
        }
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        try {
            activity.findViewById(R.id.checkBtn).performClick();
            // The check waits for an AlertDialog, so that a later ProgressDialog cannot satisfy it
            // too early.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        } finally {
            synchronized (server) {
                server.catalog.put("version", current);
            }
        }
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // A failed status must produce the failure toast and dismiss the progress dialog.
        finish(activity, DownloadManager.STATUS_FAILED);
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());

        // A second download is started directly, so the success path has its own tracked id.
        DownloadUtils.download(activity, server.baseUrl() + "/apk/app.apk", "update_4.apk", false);
        long id = finish(activity, DownloadManager.STATUS_SUCCESSFUL);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The install intent is started through the application, so it is read from the
        // application's shadow.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.parse("content://downloads/all_downloads/" + id), install.getData());
        // The read grant is needed because the viewer gets a content URI it could not otherwise
        // open.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
