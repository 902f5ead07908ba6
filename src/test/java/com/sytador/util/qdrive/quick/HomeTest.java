/*
 * Checks that MyHomeActivity, built after the local database is filled, shows the driver's stored
 * name, the office given at sign-in, and counts of only that driver's orders.
 */
package com.sytador.util.qdrive.quick;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.widget.TextView;

import com.sytador.util.qdrive.util.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
    }

    @Test
    public void showsTheDriverAndTheDevicesOrderCounts() {
        TestSupport.signIn("D001", "OF01", "Y");
        ContentValues name = new ContentValues();
        name.put("op_nm", "Kim Minsu");
        // The name is written into USER_INFO after sign-in, so the screen can only get it from the
        // database.
        DatabaseHelper.getInstance(TestSupport.context()).update("USER_INFO", name, "opId = ?", new String[] { "D001" });
        // A1 and A2 (status N, no time) make in progress 2, A3 (N with a time) makes failed 1, A4
        // (S) makes uploaded 1, and B1 belongs to D002 and is left out.
        TestSupport.addOrder("D001", "D", "A1", "N", null);
        TestSupport.addOrder("D001", "P", "A2", "N", null);
        TestSupport.addOrder("D001", "D", "A3", "N", "2026-12-16 10:00:00");
        TestSupport.addOrder("D001", "D", "A4", "S", "2026-12-16 10:00:00");
        TestSupport.addOrder("D002", "D", "B1", "N", null);

        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();

        assertEquals("Kim Minsu", text(home, R.id.txt_name));
        assertEquals("OF01", text(home, R.id.txt_office));
        assertEquals("2", text(home, R.id.txt_inprogress_count));
        assertEquals("1", text(home, R.id.txt_failed_count));
        assertEquals("1", text(home, R.id.txt_uploaded_count));
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
