/*
 * Static helpers for phone and ID checks and for hiding the keyboard, plus the version check. The
 * version check sends an asynchronous GET, compares the returned versionCode with
 * BuildConfig.VERSION_CODE, and for a newer build opens a dialog that hands the URL to
 * DownloadUtils. The singleton instance is used only for social-platform authorization. All
 * feedback is shown through ToastUtil.
 */
package com.sollato.py.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sollato.py.BuildConfig;
import com.sollato.py.constants.Constants;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Input checks, the keyboard, the version check and the third-party sign-in.
 */
public class ThirdLoginUtils {
    /**
     * Created eagerly. authorVerify is the only instance method.
     */
    private static final ThirdLoginUtils INSTANCE = new ThirdLoginUtils();

    public static ThirdLoginUtils getInstance() {
        return INSTANCE;
    }

    public static boolean isPhoneNumberValid(String phone) {
        // Requires exactly 11 digits, the first 1 and the second 3 to 9. For example,
        // "13912345678" passes and "12912345678" fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** A 15-digit id, or an 18-digit one whose last character is the check digit of the first 17. */
    public static boolean personIdValidation(String id) {
        if (id == null) {
            return false;
        }
        // The old 15-digit form is accepted without a checksum.
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The weight of position i is 2^(17-i) mod 11. The first digit weighs 131072 mod 11 =
            // 7, and the seventeenth digit weighs 2.
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        // The remainder picks the expected last character from the table. A remainder of 0 expects
        // '1', and a remainder of 2 expects 'X'.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    public static void hideKeyBorde(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus, because the window token comes from the focused
        // view.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Asks the server for the newest version ({status, data:{versionCode, versionName, url, forced}})
     * and offers a newer one for download. showLatest: say so when this is the newest; showError:
     * say so when the check fails.
     */
    public static void checkVersion(final Activity activity, final boolean showLatest, final boolean showError) {
        OkHttpUtils.get().url(Constants.General.CHECK_VERSION_URL)
                .addParams("device", Constants.PEIYI_DRVICE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (showError) {
                            ToastUtil.show("检查更新失败");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject data = JSON.parseObject(response).getJSONObject("data");
                        // The status field is not read. Missing data, or a versionCode no higher
                        // than the installed one (server 12, installed 12), counts as up to date.
                        if (data == null || data.getIntValue("versionCode") <= BuildConfig.VERSION_CODE) {
                            if (showLatest) {
                                ToastUtil.show("已是最新版本");
                            }
                        } else if (!activity.isFinishing()) {
                            offerDownload(activity, data);
                        }
                    }
                });
    }

    private static void offerDownload(final Activity activity, JSONObject data) {
        // A forced update cannot be dismissed by Back or by an outside tap and has no later
        // button, so the only choice left is to update. The flag is also passed on to the
        // download.
        final boolean forced = data.getBooleanValue("forced");
        final String url = data.getString("url");
        // For example, versionCode 12 gives update_12.apk.
        final String fileName = "update_" + data.getIntValue("versionCode") + ".apk";
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("新版本 V" + data.getString("versionName") + "，是否更新？")
                .setCancelable(!forced)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadUtils.download(activity, url, fileName, forced);
                    }
                });
        if (!forced) {
            // A null listener means the button only dismisses the dialog.
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    /** Signs in through a social platform; with no social app here it ends in "not signed in". */
    public void authorVerify(Activity activity, SHARE_MEDIA platform) {
        // Only onError reacts, with a toast. The authorization outcome is otherwise left to the
        // listener.
        UMShareAPI.get(activity).doOauthVerify(activity, platform, new UMAuthListener() {
            @Override
            public void onError(SHARE_MEDIA p, Throwable t) {
                ToastUtil.show("授权失败");
            }
        });
    }
}
