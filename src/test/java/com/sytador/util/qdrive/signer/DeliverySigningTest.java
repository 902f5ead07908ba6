/*
 * Runs the signing screens end to end against the device database and StubServer. Each test signs
 * driver D001 in with seed orders. With "N" as the second argument the result is read from local
 * rows; with "Y" the confirm dialog is answered and the server record is read. Most screens are
 * opened directly with a title, a type and an invoice. The delivered screen is also reached
 * through the details page's button, so the intent it gets is the one the app builds. The checks
 * cover the saved status, receiver type, failure reason, memo, image file, result intent and
 * whether the screen finishes.
 */
package com.sytador.util.qdrive.signer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.TextView;

import com.sytador.util.qdrive.quick.ListDetailActivity;
import com.sytador.util.qdrive.quick.ListRowActionsTest;
import com.sytador.util.qdrive.quick.R;
import com.sytador.util.qdrive.quick.TestSupport;
import com.sytador.util.qdrive.util.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DeliverySigningTest {

    /**
     * Reads the status field of the server's delivery record for this invoice number.
     */
    private static String serverStat(String invoiceNo) {
        return StubServer.find("deliveries", "invoiceNo", invoiceNo).get("stat");
    }

    @Test
    public void signingSavesTheDeliveryOnTheDevice() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "N");
        // This DELIVERY row supplies the receiver name the screen shows; stat and img_path are
        // filled in later by the save.
        ContentValues delivery = new ContentValues();
        delivery.put("invoice_no", "QX1001");
        delivery.put("rcv_nm", "Tan Wei");
        delivery.put("reg_id", "D001");
        DatabaseHelper.getInstance(TestSupport.context()).insert("DELIVERY", delivery);

        SigningActivity screen = SignTestSupport.start(SigningActivity.class, "Sign", "D", "QX1001");
        assertEquals("Tan Wei", ((TextView) screen.findViewById(R.id.receiver_textview)).getText().toString());
        SignTestSupport.draw(screen, R.id.signing_view);
        SignTestSupport.click(screen, R.id.sign_save_button);

        Cursor c = DatabaseHelper.getInstance(TestSupport.context()).query("select stat, img_path from DELIVERY where invoice_no = 'QX1001'", null);
        assertTrue(c.moveToFirst());
        assertEquals("D4", c.getString(0));
        String imgPath = c.getString(1);
        c.close();
        // Stripping the scheme gives a plain file path; a length above zero shows the drawn
        // signature was written out.
        assertTrue(new File(imgPath.replace("file://", "")).length() > 0);
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result.getBooleanExtra("saveSign", false));
        assertEquals(imgPath, result.getStringExtra("signImgPath"));
        // No INTEGRATION_LIST row for the invoice remains after the save.
        assertEquals(0, SignTestSupport.count("select count(*) from INTEGRATION_LIST where invoice_no = 'QX1001'"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signingUploadsTheDelivery() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "Y");
        SigningActivity screen = SignTestSupport.start(SigningActivity.class, "Sign", "D", "QX1001");
        SignTestSupport.click(screen, R.id.sign_save_button);
        // Saving before drawing only toasts, and the message text begins with a space.
        assertEquals(" Signature input is required.", ShadowToast.getTextOfLatestToast());

        SignTestSupport.draw(screen, R.id.signing_view);
        SignTestSupport.click(screen, R.id.sign_save_button);
        // Answering positive confirms the upload. After it, the server holds D4, the local row is
        // marked S, and the result sends the caller home.
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);

        assertEquals("D4", serverStat("QX1001"));
        assertEquals("S", SignTestSupport.row("invoice_no", "QX1001").getAsString("punchOut_stat"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("home", shadowOf(screen).getResultIntent().getStringExtra("go_action"));
    }

    @Test
    public void selfCollectionShowsTheServiceNamesAndUploads() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "Y");
        SigningActivity screen = SignTestSupport.start(SigningActivity.class, "Self Collection", "S", "QX1002");
        // The names arrive after the screen starts, so the test idles until the receiver appears.
        TestSupport.waitFor(() -> "Lim Mei".equals(((TextView) screen.findViewById(R.id.receiver_textview)).getText().toString()));
        assertEquals("Shop Two", ((TextView) screen.findViewById(R.id.sender_textview)).getText().toString());

        SignTestSupport.draw(screen, R.id.signing_view);
        SignTestSupport.click(screen, R.id.sign_save_button);
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);

        assertEquals("D4", serverStat("QX1002"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSelfCollectionTheServiceRefusesKeepsTheScreenOpen() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "Y");
        SigningActivity screen = SignTestSupport.start(SigningActivity.class, "Self Collection", "S", "QX1003");
        SignTestSupport.draw(screen, R.id.signing_view);
        SignTestSupport.click(screen, R.id.sign_save_button);
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);

        // For QX1003 the same steps end with the screen still open and a canceled result, unlike
        // QX1002 above.
        assertFalse(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    /**
     * The delivered button of the order's details opens the signing screen for it.
     */
    private SigningDeliveryDoneActivity deliveredFromDetails(String invoiceNo) {
        // Opening by tracking_no also checks that the details show the seed receiver before the
        // button is pressed.
        ListDetailActivity details = Robolectric.buildActivity(ListDetailActivity.class,
                new Intent(TestSupport.context(), ListDetailActivity.class).putExtra("tracking_no", invoiceNo)).setup().get();
        assertEquals("Tan Wei", ((TextView) details.findViewById(R.id.txt_receiver)).getText().toString());
        details.findViewById(R.id.btn_delivery_done).performClick();
        // The button starts the signing screen for a result, and that same intent, extras
        // included, builds the screen the test drives.
        Intent signing = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(SigningDeliveryDoneActivity.class.getName(), signing.getComponent().getClassName());
        return Robolectric.buildActivity(SigningDeliveryDoneActivity.class, signing).setup().get();
    }

    @Test
    public void deliveredFromTheDetailsSavesOnTheDevice() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "N");
        SigningDeliveryDoneActivity screen = deliveredFromDetails("QX1001");
        // The substitute radio makes the saved rcv_type AG; without it the upload test below
        // records RC.
        SignTestSupport.click(screen, R.id.receiver_check_substitute_radio);
        SignTestSupport.draw(screen, R.id.signing_view);
        SignTestSupport.click(screen, R.id.sign_save_button);

        ContentValues row = SignTestSupport.row("invoice_no", "QX1001");
        assertEquals("D4", row.getAsString("stat"));
        assertEquals("AG", row.getAsString("rcv_type"));
        // N marks a row saved only on the device; S follows a successful upload.
        assertEquals("N", row.getAsString("punchOut_stat"));
        assertTrue(new File(row.getAsString("img_path").replace("file://", "")).length() > 0);
    }

    @Test
    public void deliveredFromTheDetailsUploads() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "Y");
        SigningDeliveryDoneActivity screen = deliveredFromDetails("QX1001");
        SignTestSupport.draw(screen, R.id.signing_view);
        SignTestSupport.click(screen, R.id.sign_save_button);
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);

        assertEquals("D4", serverStat("QX1001"));
        assertEquals("RC", StubServer.find("deliveries", "invoiceNo", "QX1001").get("rcv_type"));
        assertEquals("S", SignTestSupport.row("invoice_no", "QX1001").getAsString("punchOut_stat"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void returnedSavesOnTheDeviceAndUploadsAgainAsReturned() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "N");
        SigningReturnedActivity screen = SignTestSupport.start(SigningReturnedActivity.class, "Returned", "D", "QX1002");
        assertEquals("Lim Mei", ((TextView) screen.findViewById(R.id.receiver_textview)).getText().toString());
        assertEquals("Shop Two", ((TextView) screen.findViewById(R.id.sender_textview)).getText().toString());
        SignTestSupport.draw(screen, R.id.signing_view);
        // The memo is optional on the device-only path but is stored in driver_memo.
        SignTestSupport.type(screen, R.id.driver_memo_edit_text, "back to shop");
        SignTestSupport.click(screen, R.id.sign_save_button);

        ContentValues row = SignTestSupport.row("invoice_no", "QX1002");
        assertEquals("RT", row.getAsString("stat"));
        assertEquals("back to shop", row.getAsString("driver_memo"));

        // The returned row saved offline is sent later through the list's upload-again action, and
        // that sets the row to S.
        ListRowActionsTest.uploadAgain("QX1002");
        assertEquals("RT", serverStat("QX1002"));
        assertEquals("S", SignTestSupport.row("invoice_no", "QX1002").getAsString("punchOut_stat"));
    }

    @Test
    public void returnedNeedsAMemoAndUploads() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "Y");
        SigningReturnedActivity screen = SignTestSupport.start(SigningReturnedActivity.class, "Returned", "D", "QX1002");
        SignTestSupport.draw(screen, R.id.signing_view);
        SignTestSupport.click(screen, R.id.sign_save_button);
        // On the upload path a returned save with no memo only toasts and keeps the screen open,
        // even with a signature drawn.
        assertEquals("You must leave your memo so then inform the shipper or the recipient.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        SignTestSupport.type(screen, R.id.driver_memo_edit_text, "refused");
        SignTestSupport.click(screen, R.id.sign_save_button);
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);

        assertEquals("RT", serverStat("QX1002"));
        // The uploaded record also carries the QUICK channel.
        assertEquals("QUICK", StubServer.find("deliveries", "invoiceNo", "QX1002").get("channel"));
        assertEquals("S", SignTestSupport.row("invoice_no", "QX1002").getAsString("punchOut_stat"));
    }

    @Test
    public void failedDeliveryNeedsAReasonAndSavesItsCode() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "N");
        SigningDeliveryFailedActivity screen = SignTestSupport.start(SigningDeliveryFailedActivity.class, "Delivery Failed", "D", "QX1001");
        SignTestSupport.click(screen, R.id.sign_save_button);
        // Saving with no reason picked only toasts.
        assertEquals("You must select the 'Delivery Failed Reason'.", ShadowToast.getTextOfLatestToast());

        // Opens the reason picker and takes spinner position 2, which the save stores as code CR
        // along with the typed memo.
        SignTestSupport.choose(screen, R.id.btn_fail_reason, R.id.spinner_fail, 2);
        SignTestSupport.type(screen, R.id.fail_memo_edit_text, "not my parcel");
        SignTestSupport.click(screen, R.id.sign_save_button);

        ContentValues row = SignTestSupport.row("invoice_no", "QX1001");
        assertEquals("DX", row.getAsString("stat"));
        assertEquals("CR", row.getAsString("fail_reason"));
        assertEquals("not my parcel", row.getAsString("driver_memo"));
    }

    @Test
    public void failedDeliveryUploads() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "Y");
        SigningDeliveryFailedActivity screen = SignTestSupport.start(SigningDeliveryFailedActivity.class, "Delivery Failed", "D", "QX1001");
        // Position 0 is stored as NH. No signature is drawn here, yet the upload goes through.
        SignTestSupport.choose(screen, R.id.btn_fail_reason, R.id.spinner_fail, 0);
        SignTestSupport.click(screen, R.id.sign_save_button);
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);

        assertEquals("DX", serverStat("QX1001"));
        assertEquals("NH", StubServer.find("deliveries", "invoiceNo", "QX1001").get("fail_reason"));
        assertEquals("S", SignTestSupport.row("invoice_no", "QX1001").getAsString("punchOut_stat"));
    }

    @Test
    public void theUploadCarriesTheDriversPosition() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "Y");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(1.3521);
        here.setLongitude(103.8198);
        LocationManager locationManager = (LocationManager) TestSupport.context().getSystemService(Context.LOCATION_SERVICE);
        // The fix is set before the screen starts, and the upload sends its latitude and longitude
        // as these same numbers in text.
        shadowOf(locationManager).simulateLocation(here);

        SigningDeliveryDoneActivity screen = SignTestSupport.start(SigningDeliveryDoneActivity.class, "Sign", "D", "QX1001");
        SignTestSupport.draw(screen, R.id.signing_view);
        SignTestSupport.click(screen, R.id.sign_save_button);
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);

        assertEquals("1.3521", StubServer.find("deliveries", "invoiceNo", "QX1001").get("lat"));
        assertEquals("103.8198", StubServer.find("deliveries", "invoiceNo", "QX1001").get("lon"));
    }

    @Test
    public void lowStorageStopsTheUploadAndClosesTheScreen() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "Y");
        // Robolectric's StatFs shadow now reports small figures for the data directory, so the
        // save's storage check fails.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 100, 100);
        SigningActivity screen = SignTestSupport.start(SigningActivity.class, "Sign", "D", "QX1001");
        SignTestSupport.draw(screen, R.id.signing_view);
        SignTestSupport.click(screen, R.id.sign_save_button);

        assertEquals("Please check your disk storage size", SignTestSupport.dialogMessage());
        SignTestSupport.answer(AlertDialog.BUTTON_POSITIVE);
        // Accepting the storage warning closes the screen with nothing sent: the server keeps D3
        // and the local row stays N.
        assertTrue(screen.isFinishing());
        assertEquals("D3", serverStat("QX1001"));
        assertEquals("N", SignTestSupport.row("invoice_no", "QX1001").getAsString("punchOut_stat"));
    }
}
