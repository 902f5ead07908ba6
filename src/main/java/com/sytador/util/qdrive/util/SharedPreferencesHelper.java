/*
 * Static helpers that read and write string and boolean values in one private SharedPreferences
 * file. Sign-in operator, device, office code and state use fixed keys. The invoice-number and
 * popup-return helpers store under any key the caller passes, in the same file.
 */
package com.sytador.util.qdrive.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, in the preferences file that the AppPreferences plug-in reads, so the
 * web pages see what the native screens store. A value never set reads as "".
 */
public class SharedPreferencesHelper {

    public static final String PREFERENCES_NAME = "net.sytador.util.quick_preferences";

    /**
     * Fixed keys for the sign-in values; the free-form setters write to the same file, so passing
     * one of these names as a key overwrites that sign-in value.
     */
    private static final String SIGNIN_OP_ID = "signin_opID";
    private static final String SIGNIN_DEVICE_ID = "signin_deviceID";
    private static final String SIGNIN_OFFICE_CODE = "signin_officeCode";
    private static final String SIGNIN_STATE = "signin_state";

    private static SharedPreferences getPreferences(Context context) {
        // Every helper in this class goes through this one file, opened in MODE_PRIVATE.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    private static void setString(Context context, String key, String value) {
        // commit writes synchronously before returning, so a page opened right after sees the
        // value; its success result is ignored.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static String getSigninOpID(Context context) {
        return getString(context, SIGNIN_OP_ID);
    }

    public static void setSigninOpID(Context context, String opID) {
        setString(context, SIGNIN_OP_ID, opID);
    }

    public static String getSigninDeviceID(Context context) {
        return getString(context, SIGNIN_DEVICE_ID);
    }

    public static void setSigninDeviceID(Context context, String deviceID) {
        setString(context, SIGNIN_DEVICE_ID, deviceID);
    }

    public static String getSigninOfficeCode(Context context) {
        return getString(context, SIGNIN_OFFICE_CODE);
    }

    public static void setSigninOfficeCode(Context context, String officeCode) {
        setString(context, SIGNIN_OFFICE_CODE, officeCode);
    }

    public static boolean getSigninState(Context context) {
        // An unset state reads as false.
        return getPreferences(context).getBoolean(SIGNIN_STATE, false);
    }

    public static void setSigninState(Context context, boolean signedIn) {
        getPreferences(context).edit().putBoolean(SIGNIN_STATE, signedIn).commit();
    }

    /**
     * Stores a value under the given key for the page that opens next.
     */
    public static void setTargetInvoiceNo(Context context, String key, String value) {
        // The key is chosen by the caller and shares the store with the sign-in values.
        setString(context, key, value);
    }

    public static void setPopupActivityReturnValue(Context context, String key, String value) {
        setString(context, key, value);
    }

    public static String getPopupActivityReturnValue(Context context, String key) {
        // Reads back whatever key the popup stored; a key never written gives "".
        return getString(context, key);
    }
}
