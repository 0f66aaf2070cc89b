/*
 * Keeps login and account state as key-value entries through PreferencesUtils, with each flag or
 * string under its own TAG_ key. setUser writes the user's JSON together with the name and phone,
 * and clears the kickout flag. logoutUser clears the user JSON and the session, drops the login
 * flag and sets relogin. goLogin is the gate for screens: it returns the stored login flag and
 * starts the login screen when that flag is false. First-open and first-setting default to true;
 * the other flags default to false.
 */
package com.sollato.py.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.sollato.py.modle.User;

public class LoginKit {
    /**
     * Preference keys. Renaming one leaves values stored under the old name unreadable.
     */
    private static final String TAG_IS_LOGIN = "isLogin";
    private static final String TAG_RELOGIN = "isRelogin";
    private static final String TAG_HAS_DEL = "hasDel";
    private static final String TAG_FIRST_OPEN = "isFirstOpenApp";
    private static final String TAG_USER_INFO = "userInfo";
    private static final String TAG_KICKOUT = "isKickout";
    private static final String TAG_IS_FIRST_SETTING = "TAG_IS_FIRST_SETTING";
    private static final String TAG_THIRD_LOGIN = "TAG_THIRD_LOGIN";
    private static final String TAG_SESSION = "sessionid";
    private static final String TAG_PHONE = "_phone";
    private static final String TAG_PWD = "_pwd";
    private static final String TAG_ORIG_PWD = "orignal_pwd";
    private static final String TAG_USERNAME = "_username";
    private static final String TAG_NOTIFY = "TAG_NOTIFY";

    /**
     * Opens the login screen by class-name string, so a rename of that class is not caught at
     * compile time. NEW_TASK allows a non-activity context, and CLEAR_TOP drops screens above an
     * existing login instance.
     */
    public static boolean goLogin(Context context) {
        boolean isLogin = PreferencesUtils.getBoolean(context, TAG_IS_LOGIN, false);
        if (!isLogin) {
            Intent intent = new Intent();
            intent.setClassName(context, "com.sollato.py.ui.activity.login.LoginActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
        return isLogin;
    }

    public static boolean isLogin(Context context) {
        return PreferencesUtils.getBoolean(context, TAG_IS_LOGIN, false);
    }

    public static void setLogin(Context context, boolean isLogin) {
        PreferencesUtils.putBoolean(context, TAG_IS_LOGIN, isLogin);
    }

    public static boolean isReLogin(Context context) {
        return PreferencesUtils.getBoolean(context, TAG_RELOGIN, false);
    }

    public static void setReLogin(Context context, boolean isRelogin) {
        PreferencesUtils.putBoolean(context, TAG_RELOGIN, isRelogin);
    }

    public static boolean isKickout(Context context) {
        return PreferencesUtils.getBoolean(context, TAG_KICKOUT, false);
    }

    public static void setKickout(Context context, boolean isKickout) {
        PreferencesUtils.putBoolean(context, TAG_KICKOUT, isKickout);
    }

    /**
     * Returns null when no JSON is stored, including after logoutUser writes null.
     */
    public static User getUser(Context context) {
        String userStr = PreferencesUtils.getString(context, TAG_USER_INFO);
        if (TextUtils.isEmpty(userStr)) {
            return null;
        }
        return JSON.parseObject(userStr, User.class);
    }

    /**
     * user must be non-null. The name and phone are copied to their own keys so that getUserName
     * and getPhone work without parsing the JSON.
     */
    public static void setUser(Context context, User user) {
        String userStr = JSON.toJSONString(user);
        setKickout(context, false);
        setUserName(context, user.getNickName());
        setPhone(context, user.getTel());
        PreferencesUtils.putString(context, TAG_USER_INFO, userStr);
    }

    public static void setPhone(Context context, String phone) {
        PreferencesUtils.putString(context, TAG_PHONE, phone);
    }

    /**
     * Returns an empty string until setPhone or setUser stores a value.
     */
    public static String getPhone(Context ctx) {
        return PreferencesUtils.getString(ctx, TAG_PHONE, "");
    }

    public static void setUserName(Context ctx, String username) {
        PreferencesUtils.putString(ctx, TAG_USERNAME, username);
    }

    public static String getUserName(Context ctx) {
        return PreferencesUtils.getString(ctx, TAG_USERNAME, "");
    }

    /**
     * Stored exactly as passed in; unlike setOrignalPwd, this does no hashing.
     */
    public static void setPwd(Context ctx, String pwd) {
        PreferencesUtils.putString(ctx, TAG_PWD, pwd);
    }

    public static String getPwd(Context ctx) {
        return PreferencesUtils.getString(ctx, TAG_PWD, "");
    }

    /** Keeps the MD5 hex that the login sends for this password, never the password itself. */
    public static void setOrignalPwd(Context ctx, String pwd) {
        PreferencesUtils.putString(ctx, TAG_ORIG_PWD, MD5Kit.getMD5(pwd));
    }

    /** The MD5 hex kept by setOrignalPwd: LoginActivity prefills it and sends it whole. */
    public static String getOrignalPwd(Context ctx) {
        return PreferencesUtils.getString(ctx, TAG_ORIG_PWD, "");
    }

    /**
     * Resets the user, then the session, then the login flag, and finally sets relogin to true.
     * The phone, name and password keys are left as they are.
     */
    public static void logoutUser(Context context) {
        PreferencesUtils.putString(context, TAG_USER_INFO, null);
        clearSessionId(context);
        setLogin(context, false);
        setReLogin(context, true);
    }

    public static void setHasDel(Context context, boolean hasDel) {
        PreferencesUtils.putBoolean(context, TAG_HAS_DEL, hasDel);
    }

    public static boolean hasDel(Context context) {
        return PreferencesUtils.getBoolean(context, TAG_HAS_DEL, false);
    }

    public static void setSessionId(Context context, String sessionId) {
        PreferencesUtils.putString(context, TAG_SESSION, sessionId);
    }

    public static void clearSessionId(Context context) {
        // Clears the session by storing an empty string rather than by removing the key.
        setSessionId(context, "");
    }

    public static String getSessionId(Context context) {
        // Uses the PreferencesUtils default when the key is absent, unlike the getters that pass
        // an explicit empty default.
        return PreferencesUtils.getString(context, TAG_SESSION);
    }

    public static boolean isFirstOpen(Context context) {
        // Defaults to true, so a fresh install reads as a first open until setFirstOpen(false) is
        // called.
        return PreferencesUtils.getBoolean(context, TAG_FIRST_OPEN, true);
    }

    public static void setFirstOpen(Context context, boolean isFirst) {
        PreferencesUtils.putBoolean(context, TAG_FIRST_OPEN, isFirst);
    }

    public static void setFirstSetting(Context context, boolean isFirst) {
        PreferencesUtils.putBoolean(context, TAG_IS_FIRST_SETTING, isFirst);
    }

    public static boolean isFirstSetting(Context ctx) {
        // Also defaults to true until a value is stored.
        return PreferencesUtils.getBoolean(ctx, TAG_IS_FIRST_SETTING, true);
    }

    public static void setThirdLogin(Context context, boolean is3Login) {
        PreferencesUtils.putBoolean(context, TAG_THIRD_LOGIN, is3Login);
    }

    public static boolean isThirdLogin(Context ctx) {
        // Defaults to false until setThirdLogin stores a value.
        return PreferencesUtils.getBoolean(ctx, TAG_THIRD_LOGIN, false);
    }

    public static void setNotify(Context context, boolean isNotify) {
        PreferencesUtils.putBoolean(context, TAG_NOTIFY, isNotify);
    }

    /**
     * Defaults to false until setNotify stores a value.
     */
    public static boolean isNotyfy(Context ctx) {
        return PreferencesUtils.getBoolean(ctx, TAG_NOTIFY, false);
    }
}
