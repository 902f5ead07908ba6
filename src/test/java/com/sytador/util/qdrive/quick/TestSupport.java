package com.sytador.util.qdrive.quick;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;

import com.sytador.util.qdrive.util.DatabaseHelper;
import com.sytador.util.qdrive.util.SharedPreferencesHelper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared test steps: the stand-in server with fresh seed data, an empty device, a signed-in driver,
 * and waiting for background work.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Server started with its seed data, device database emptied, nobody signed in.
     */
    public static void freshStart() throws Exception {
        StubServer.start();
        StubServer.reset();
        DatabaseHelper db = DatabaseHelper.getInstance(context());
        for (String table : new String[] { "INTEGRATION_LIST", "DELIVERY", "PICKUP", "USER_INFO", "SCAN_DELIVERY", "REST_DAYS" }) {
            db.delete(table, null);
        }
        context().getSharedPreferences(SharedPreferencesHelper.PREFERENCES_NAME, 0).edit().clear().commit();
    }

    /**
     * The state sign-in leaves for a seed driver.
     */
    public static void signIn(String opId, String officeCode, String auth1) {
        SharedPreferencesHelper.setSigninOpID(context(), opId);
        SharedPreferencesHelper.setSigninOfficeCode(context(), officeCode);
        SharedPreferencesHelper.setSigninDeviceID(context(), "device-1");
        SharedPreferencesHelper.setSigninState(context(), true);
        ContentValues user = new ContentValues();
        user.put("opId", opId);
        user.put("office_cd", officeCode);
        user.put("auth_1", auth1);
        DatabaseHelper.getInstance(context()).replace("USER_INFO", user);
    }

    /**
     * An INTEGRATION_LIST row of the driver.
     */
    public static void addOrder(String opId, String type, String invoiceNo, String punchOutStat, String chgDt) {
        ContentValues row = new ContentValues();
        row.put("type", type);
        row.put("invoice_no", invoiceNo);
        row.put("partner_ref_no", "R" + invoiceNo);
        row.put("rcv_nm", "Name " + invoiceNo);
        row.put("reg_id", opId);
        row.put("punchOut_stat", punchOutStat);
        row.put("chg_dt", chgDt);
        DatabaseHelper.getInstance(context()).insert("INTEGRATION_LIST", row);
    }

    /**
     * Runs the main looper until the condition holds; fails after 60 s, room for a slow machine.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in 60 s");
    }
}
