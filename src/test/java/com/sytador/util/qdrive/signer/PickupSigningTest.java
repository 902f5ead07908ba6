/*
 * Drives the pickup, cancel and fail signing screens of types P, C and F, checking their
 * validation toasts and what they write to the PICKUP table or send to the stub server. Local-save
 * tests sign in with "N" and first insert a bare PICKUP row with pickupOnDevice, then read it back
 * with pickup(). Upload tests sign in with "Y", answer the result dialog and read the server
 * record. The last two tests cover the close confirmation with its cancelled result, and the
 * same-address dialog that holds the screen open after a save.
 */
package com.sytador.util.qdrive.signer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import com.sytador.util.qdrive.quick.R;
import com.sytador.util.qdrive.quick.TestSupport;
import com.sytador.util.qdrive.util.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer;

/**
 * The pickup screens the web pages open through the Signer plug-in (types P, C and F): their local
 * save writes the PICKUP table.
 */
@RunWith(RobolectricTestRunner.class)
public class PickupSigningTest {

    /**
     * Seeds only partner_ref_no and reg_id; each local-save test calls it before starting the
     * screen.
     */
    private static void pickupOnDevice(String partnerRefNo) {
        ContentValues pickup = new ContentValues();
        pickup.put("partner_ref_no", partnerRefNo);
        pickup.put("reg_id", "D001");
        DatabaseHelper.getInstance(TestSupport.context()).insert("PICKUP", pickup);
    }

    /**
     * Reads the first PICKUP row for the reference into ContentValues and fails the test if there
     * is none; the cursor is closed before returning.
     */
    private static ContentValues pickup(String partnerRefNo) {
        Cursor c = DatabaseHelper.getInstance(TestSupport.context()).query("select * from PICKUP where partner_ref_no = ?", new String[] { partnerRefNo });
        assertTrue(c.moveToFirst());
        ContentValues row = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(c, row);
        c.close();
        return row;
    }

    private static Map<String, String> serverPickup(String partnerRefNo) {
        return StubServer.find("pickups", "partnerRefNo", partnerRefNo);
    }

    @Test
    public void pickupNeedsAQuantityAndSavesOnTheDevice() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "N");
        pickupOnDevice("QR2001");
        PickupSigningActivity screen = SignTestSupport.start(PickupSigningActivity.class, "Pickup", "P", "QR2001");
        SignTestSupport.draw(screen, R.id.signing_pickup_view);
        SignTestSupport.draw(screen, R.id.signing_collector_view);
        // A quantity of "0" gets the same "required" toast as an empty one, so only a positive
        // count is saved.
        SignTestSupport.type(screen, R.id.real_parcel_qty_text, "0");
        SignTestSupport.click(screen, R.id.sign_save_button);
        assertEquals(" Real Parcels Qty input is required.", ShadowToast.getTextOfLatestToast());

        SignTestSupport.type(screen, R.id.real_parcel_qty_text, "3");
        SignTestSupport.click(screen, R.id.sign_save_button);

        ContentValues row = pickup("QR2001");
        assertEquals("P3", row.getAsString("stat"));
        assertEquals("3", row.getAsString("real_qty"));
        // The collector signature image is saved under QuickCollector, named after the reference.
        assertTrue(row.getAsString("img_path").contains("/QuickCollector/QR2001.png"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSignatureThatCannotBeWrittenIsNotNamedOnTheDevice() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "N");
        pickupOnDevice("QR2001");
        // A plain file takes the name QuickPickup in external storage, so no folder of that name
        // can be made there and the pickup image cannot be written.
        new File(Environment.getExternalStorageDirectory(), "QuickPickup").createNewFile();
        PickupSigningActivity screen = SignTestSupport.start(PickupSigningActivity.class, "Pickup", "P", "QR2001");
        SignTestSupport.type(screen, R.id.real_parcel_qty_text, "1");
        SignTestSupport.signAndSave(screen);

        for (String path : pickup("QR2001").getAsString("img_path").split(",")) {
            // An empty path is allowed, but any named path must point to a non-empty file; the
            // path is the assertion message on failure.
            assertTrue(path, path.isEmpty() || new File(path.replace("file://", "")).length() > 0);
        }
    }

    @Test
    public void pickupUploads() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "Y");
        PickupSigningActivity screen = SignTestSupport.start(PickupSigningActivity.class, "Pickup", "P", "QR2001");
        SignTestSupport.draw(screen, R.id.signing_pickup_view);
        SignTestSupport.draw(screen, R.id.signing_collector_view);
        SignTestSupport.type(screen, R.id.real_parcel_qty_text, "3");
        SignTestSupport.click(screen, R.id.sign_save_button);
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);

        assertEquals("P3", serverPickup("QR2001").get("stat"));
        assertEquals("3", serverPickup("QR2001").get("real_qty"));
        // The second image is uploaded as a base64 PNG data URI.
        assertTrue(serverPickup("QR2001").get("fileData2").startsWith("data:image/png;base64,"));
        assertEquals("S", SignTestSupport.row("partner_ref_no", "QR2001").getAsString("punchOut_stat"));
    }

    @Test
    public void cancelNeedsAReasonAndSavesItsCode() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "N");
        pickupOnDevice("QR2001");
        CancelSigningActivity screen = SignTestSupport.start(CancelSigningActivity.class, "Cancel", "C", "QR2001");
        SignTestSupport.draw(screen, R.id.signing_collector_view);
        SignTestSupport.click(screen, R.id.sign_save_button);
        assertEquals("You must select the 'Pickup Cancelled Reason'.", ShadowToast.getTextOfLatestToast());

        SignTestSupport.choose(screen, R.id.btn_select_reason, R.id.spinner_cancel, 1);
        // Index 1 of the cancel spinner shows "Driver too late" and is saved as LT.
        assertEquals("Driver too late", ((Button) screen.findViewById(R.id.btn_select_reason)).getText().toString());
        SignTestSupport.click(screen, R.id.sign_save_button);

        ContentValues row = pickup("QR2001");
        assertEquals("PX", row.getAsString("stat"));
        assertEquals("LT", row.getAsString("fail_reason"));
        // A cancelled pickup stores a quantity of "0".
        assertEquals("0", row.getAsString("real_qty"));
    }

    @Test
    public void cancelUploads() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "Y");
        CancelSigningActivity screen = SignTestSupport.start(CancelSigningActivity.class, "Cancel", "C", "QR2001");
        SignTestSupport.choose(screen, R.id.btn_select_reason, R.id.spinner_cancel, 3);
        SignTestSupport.signAndSave(screen);
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);

        assertEquals("PX", serverPickup("QR2001").get("stat"));
        assertEquals("RC", serverPickup("QR2001").get("fail_reason"));
    }

    @Test
    public void failTakesARetryDateWithinAWeekAndSavesOnTheDevice() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "N");
        pickupOnDevice("QR2001");
        FailSigningActivity screen = SignTestSupport.start(FailSigningActivity.class, "Fail", "F", "QR2001");
        SignTestSupport.choose(screen, R.id.btn_fail_reason, R.id.spinner_fail, 0);
        SignTestSupport.click(screen, R.id.sign_save_button);
        assertEquals("You must select the 'Pickup Re-try Date'.", ShadowToast.getTextOfLatestToast());

        // Eight days ahead is outside the window of tomorrow through seven days, so the pick is
        // refused and the button keeps its default label.
        SignTestSupport.pickDate(screen, R.id.btn_next_pickup_date, SignTestSupport.daysFromToday(8));
        assertEquals("Please choose the date from tomorrow within one week(7 days).", ShadowToast.getTextOfLatestToast());
        assertEquals(screen.getString(R.string.next_pickup_date), ((Button) screen.findViewById(R.id.btn_next_pickup_date)).getText().toString());

        SignTestSupport.pickDate(screen, R.id.btn_next_pickup_date, SignTestSupport.daysFromToday(2));
        SignTestSupport.click(screen, R.id.sign_save_button);

        ContentValues row = pickup("QR2001");
        assertEquals("PF", row.getAsString("stat"));
        assertEquals("NO", row.getAsString("fail_reason"));
        // The retry date is stored as yyyy-MM-dd text.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(SignTestSupport.daysFromToday(2).getTime()), row.getAsString("retry_dt"));
    }

    @Test
    public void failUploads() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "Y");
        FailSigningActivity screen = SignTestSupport.start(FailSigningActivity.class, "Fail", "F", "QR2001");
        SignTestSupport.choose(screen, R.id.btn_fail_reason, R.id.spinner_fail, 1);
        // Tomorrow is the earliest date the picker accepts.
        SignTestSupport.pickDate(screen, R.id.btn_next_pickup_date, SignTestSupport.daysFromToday(1));
        SignTestSupport.click(screen, R.id.sign_save_button);
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);

        assertEquals("PF", serverPickup("QR2001").get("stat"));
        assertEquals("WA", serverPickup("QR2001").get("fail_reason"));
        // Nothing was drawn in this test, and fileData is uploaded as an empty string.
        assertEquals("", serverPickup("QR2001").get("fileData"));
    }

    @Test
    public void closingAsksFirstAndReturnsCanceled() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "Y");
        PickupSigningActivity screen = SignTestSupport.start(PickupSigningActivity.class, "Pickup Signature", "P", "QR2001");
        assertEquals("Pickup Signature", ((TextView) screen.findViewById(R.id.title_text_view)).getText().toString());
        SignTestSupport.click(screen, R.id.close_button);
        // Closing asks for confirmation first; only the positive answer ends the screen.
        assertEquals(screen.getString(R.string.delivered_sign_cancel), SignTestSupport.dialogMessage());
        SignTestSupport.answer(AlertDialog.BUTTON_POSITIVE);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // Since getBooleanExtra defaults to true here, false proves the saveSign extra was set to
        // false.
        assertFalse(shadowOf(screen).getResultIntent().getBooleanExtra("saveSign", true));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPickupAtAnAddressWithAnotherRequestIsPointedOutBeforeClosing() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "N");
        pickupOnDevice("QR2001");
        // The duplAddr extra names another request at the same address; after the save, a dialog
        // lists it and the screen stays open until it is answered.
        PickupSigningActivity screen = SignTestSupport.start(PickupSigningActivity.class, "Pickup", "P", "QR2001", "duplAddr", "QR2002");
        SignTestSupport.type(screen, R.id.real_parcel_qty_text, "1");
        SignTestSupport.signAndSave(screen);

        assertEquals("There is a not processed pick-up request to the same address.\n(QR2002)", SignTestSupport.dialogMessage());
        assertFalse(screen.isFinishing());
        SignTestSupport.answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }
}
