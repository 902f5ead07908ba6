/*
 * Exercises the pickup-done signing screens (regular, quick, multiple-order and scan-all) under
 * Robolectric, driving them through SignTestSupport and reading the results back. Tests that sign
 * in with "N" finish after the local save and check the device row. Tests that sign in with "Y"
 * answer the result dialog and check the stub server record, plus the device row's punchOut_stat
 * of "S". The last tests call the packing and channel upload helpers directly with a faked
 * Wi-Fi-only connection and collect their listener results.
 */
package com.sytador.util.qdrive.signer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import com.sytador.util.qdrive.barcodescanner.FailListActivity;
import com.sytador.util.qdrive.quick.R;
import com.sytador.util.qdrive.quick.TestSupport;
import com.sytador.util.qdrive.signer.helper.ManualPickupPackingUploadHelper;
import com.sytador.util.qdrive.signer.helper.ManualPickupUploadImageWithChannelHelper;
import com.sytador.util.qdrive.signer.helper.OnPickupUploadEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PickupDoneTest {

    @Test
    public void savesBothSignaturesAndTheQuantityOnTheDevice() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "N");
        SigningPickupDoneActivity screen = SignTestSupport.start(SigningPickupDoneActivity.class, "Pickup Done", "P", "QR2001");
        SignTestSupport.type(screen, R.id.real_parcel_qty_text, "2");
        SignTestSupport.signAndSave(screen);

        ContentValues row = SignTestSupport.row("partner_ref_no", "QR2001");
        assertEquals("P3", row.getAsString("stat"));
        assertEquals("2", row.getAsString("real_qty"));
        String[] paths = row.getAsString("img_path").split(",");
        assertTrue(new File(paths[0].replace("file://", "")).length() > 0);
        assertTrue(new File(paths[1].replace("file://", "")).length() > 0);
        // In local-save mode the screen finishes right after saving; no result dialog is shown or
        // needed.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void uploadsAndMarksTheRowUploaded() throws Exception {
        // With "Y" the save goes to the stub server, so the result dialog must be answered before
        // anything is asserted.
        SignTestSupport.signedInWithOrders("D001", "Y");
        SigningPickupDoneActivity screen = SignTestSupport.start(SigningPickupDoneActivity.class, "Pickup Done", "P", "QR2001");
        SignTestSupport.type(screen, R.id.real_parcel_qty_text, "2");
        SignTestSupport.signAndSave(screen);
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);

        assertEquals("S", SignTestSupport.row("partner_ref_no", "QR2001").getAsString("punchOut_stat"));
        assertEquals("P3", stubserver.StubServer.find("pickups", "partnerRefNo", "QR2001").get("stat"));
        assertTrue(screen.isFinishing());
    }

    /**
     * Reads the stub server's pickups record whose partnerRefNo matches, for the upload assertions
     * below.
     */
    private static Map<String, String> serverPickup(String partnerRefNo) {
        return StubServer.find("pickups", "partnerRefNo", partnerRefNo);
    }

    @Test
    public void quickPickupSavesOnTheDevice() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "N");
        SigningQuickPickupDoneActivity screen = SignTestSupport.start(SigningQuickPickupDoneActivity.class, "Pickup Done", "QUICKP", "QR2002",
                "qfs_yn", "N");
        SignTestSupport.signAndSave(screen);

        ContentValues row = SignTestSupport.row("partner_ref_no", "QR2002");
        assertEquals("P3", row.getAsString("stat"));
        // No quantity is typed on the quick screen, yet the row stores "1".
        assertEquals("1", row.getAsString("real_qty"));
    }

    @Test
    public void quickPickupNeedsThePackageTypeAndTheExpectedTimeAndUploadsThem() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "Y");
        SigningQuickPickupDoneActivity screen = SignTestSupport.start(SigningQuickPickupDoneActivity.class, "Pickup Done", "QUICKP", "QR2002",
                "qfs_yn", "N");
        // In upload mode the first save is refused, and the checks run in order: the package type
        // is checked first, then the expected delivery time.
        SignTestSupport.signAndSave(screen);
        assertEquals("You must select the 'Package Type'.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Picks index 1 of the package-type spinner, which the server later records as P02.
        SignTestSupport.choose(screen, R.id.btn_package_type, R.id.spinner_package_type, 1);
        SignTestSupport.click(screen, R.id.sign_save_button);
        assertEquals("You must select the 'Expected Delivery Time'.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        SignTestSupport.choose(screen, R.id.btn_expected_txt_field, R.id.spinner_expected_time, 0);
        // The chosen slot's text is read back so the expected upload value is computed from it
        // rather than hard-coded.
        String slot = ((Spinner) screen.findViewById(R.id.spinner_expected_time)).getSelectedItem().toString();
        SignTestSupport.click(screen, R.id.sign_save_button);
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);

        assertEquals("P3", serverPickup("QR2002").get("stat"));
        assertEquals("P02", serverPickup("QR2002").get("package_type"));
        // The expected_time is the two hour fields run together as a number, e.g. "09:00 ~ 10:00"
        // gives "09" + "10" = "0910", parsed to 910, so the server holds "910" with the leading
        // zero gone.
        assertEquals(String.valueOf(Integer.parseInt(slot.substring(0, 2) + slot.substring(8, 10))), serverPickup("QR2002").get("expected_time"));
        assertEquals("S", SignTestSupport.row("partner_ref_no", "QR2002").getAsString("punchOut_stat"));
    }

    @Test
    public void theExpectedTimeIsTheSlotsHoursAsANumber() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "Y");
        SigningQuickPickupDoneActivity screen = SignTestSupport.start(SigningQuickPickupDoneActivity.class, "Pickup Done", "QUICKP", "QR2002",
                "qfs_yn", "Y");
        // Same rule called directly: the first slot loses its leading zero and becomes "910",
        // while "14:00 ~ 15:00" keeps all four digits as "1415".
        assertEquals("910", screen.convertTimeSlotType("09:00 ~ 10:00"));
        assertEquals("1415", screen.convertTimeSlotType("14:00 ~ 15:00"));
    }

    @Test
    public void aCollectorsPickupUploadsWithoutATimeSlot() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "Y");
        SigningQuickPickupDoneActivity screen = SignTestSupport.start(SigningQuickPickupDoneActivity.class, "Pickup Done", "CNRP", "QR2001");
        // For a CNRP pickup the quantity field is hidden, yet the upload carries real_qty "1" and
        // an empty expected_time.
        assertEquals(View.GONE, screen.findViewById(R.id.real_parcel_qty_text).getVisibility());
        SignTestSupport.signAndSave(screen);
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);

        assertEquals("P3", serverPickup("QR2001").get("stat"));
        assertEquals("1", serverPickup("QR2001").get("real_qty"));
        assertEquals("", serverPickup("QR2001").get("expected_time"));
    }

    @Test
    public void multipleOrdersSaveEachOrderOnTheDevice() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "N");
        // The reference argument is a comma-separated list; each order gets its own device row,
        // and every row's driver_memo holds the whole list string unchanged.
        SigningMultipleOrderPickupDoneActivity screen = SignTestSupport.start(SigningMultipleOrderPickupDoneActivity.class, "Collect",
                "P", "QR2001, QR2002");
        SignTestSupport.type(screen, R.id.real_parcel_qty_text, "5");
        SignTestSupport.signAndSave(screen);

        for (String pickupNo : new String[] { "QR2001", "QR2002" }) {
            ContentValues row = SignTestSupport.row("partner_ref_no", pickupNo);
            assertEquals("P3", row.getAsString("stat"));
            assertEquals("QR2001, QR2002", row.getAsString("driver_memo"));
        }
    }

    @Test
    public void multipleOrdersUploadAndListTheFailedOnes() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "Y");
        SigningMultipleOrderPickupDoneActivity screen = SignTestSupport.start(SigningMultipleOrderPickupDoneActivity.class, "Collect",
                "P", "QR2001, QR2003");
        SignTestSupport.signAndSave(screen);
        // Answering the result dialog with the negative button keeps the screen open; the failed
        // orders are listed instead.
        SignTestSupport.answerResult(AlertDialog.BUTTON_NEGATIVE);

        assertEquals("P3", serverPickup("QR2001").get("stat"));
        assertEquals("P1", serverPickup("QR2003").get("stat"));
        Intent failList = shadowOf(screen).getNextStartedActivity();
        assertEquals(FailListActivity.class.getName(), failList.getComponent().getClassName());
        // The failList extra is "ref:message," per failed order with a trailing comma; one entry
        // yields one list row in FailListActivity.
        assertEquals("QR2003:Not assigned to D001,", failList.getStringExtra("failList"));
        FailListActivity list = Robolectric.buildActivity(FailListActivity.class, failList).setup().get();
        assertEquals(1, list.getListAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.p3_fail_list_button).getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void scanAllUploadsTheRequestedQuantity() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "Y");
        SigningPickupScanAllDoneActivity screen = SignTestSupport.start(SigningPickupScanAllDoneActivity.class, "Scan All Pickup Done",
                "PSA", "QP2001", "pickup_no", "QR2001", "applicant", "Alice Tan", "bundleType", "SC");
        assertEquals("Parcel Qty", ((Button) screen.findViewById(R.id.real_parcel_txt_field)).getText().toString());
        // The quantity field is disabled for bundle type SC, so nothing is typed; the "2" uploaded
        // below does not come from typing.
        assertFalse(screen.findViewById(R.id.real_parcel_qty_text).isEnabled());
        SignTestSupport.signAndSave(screen);
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);

        assertEquals("P3", serverPickup("QR2001").get("stat"));
        assertEquals("SC", serverPickup("QR2001").get("rcv_type"));
        assertEquals("2", serverPickup("QR2001").get("real_qty"));
        assertEquals("S", SignTestSupport.row("partner_ref_no", "QR2001").getAsString("punchOut_stat"));
    }

    /** Wi-Fi connected on a device that has no mobile data radio. */
    private static void wifiWithoutMobileRadio() {
        ConnectivityManager connectivity = (ConnectivityManager) TestSupport.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    @Test
    public void scanAllUploadsOverWiFiOnADeviceWithoutMobileData() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "Y");
        // The network state is set before the screen starts, so it is already in place when the
        // screen runs.
        wifiWithoutMobileRadio();
        SigningPickupScanAllDoneActivity screen = SignTestSupport.start(SigningPickupScanAllDoneActivity.class, "Scan All Pickup Done",
                "PSA", "QP2001", "pickup_no", "QR2001", "bundleType", "SC");
        SignTestSupport.signAndSave(screen);
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);

        assertEquals("P3", serverPickup("QR2001").get("stat"));
    }

    @Test
    public void thePackingAndChannelUploadsHandTheirCodesToTheListenerOnADeviceWithoutMobileData() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "Y");
        Context context = TestSupport.context();
        wifiWithoutMobileRadio();
        PickupBarcodeData pickup = new PickupBarcodeData();
        pickup.setBarcode("QR2001");
        // The helpers take an ArrayList, so the single pickup is copied into a mutable one.
        ArrayList<PickupBarcodeData> pickups = new ArrayList<>(List.of(pickup));
        SigningView pad = new SigningView(context, null);
        List<List<Integer>> results = new ArrayList<>();

        // The trailing "PK1" is the packing number the server stores as packing_no_str;
        // results::add appends each result list the listener receives.
        new ManualPickupPackingUploadHelper.Builder(context, "D001", "OF01", "device-1", pickups, new HashMap<>(), pad, pad,
                "", "SC", "PSA", 0, 0, 0, "2", "P3", "", "", "QR2001", "PK1")
                .setOnPickupPackingUploadEventListener(results::add).build().excute();
        // Each helper raises a result dialog that must be answered before its upload is complete.
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);
        assertEquals("PK1", serverPickup("QR2001").get("packing_no_str"));
        // the pickup is done now, so the channel upload of it is refused
        new ManualPickupUploadImageWithChannelHelper.Builder(context, "QX", "D001", "OF01", "device-1", pickups, new HashMap<>(),
                new ImageView(context), pad, "", "SC", "PSA", 0, 0, 0, "2", "P3", "", "")
                .setOnPickupUploadEventListener(new OnPickupUploadEventListener() {
                    @Override
                    public void onPostResult(ArrayList<Integer> resultList) {
                        results.add(resultList);
                    }

                    // Fail lists are ignored here, so only onPostResult lists reach results.
                    @Override
                    public void onPostFailList(ArrayList<Integer> resultList) {
                    }
                }).build().excute();
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);

        // results holds one list per listener call, in call order: [0] from the packing upload,
        // then [-13] from the refused channel upload.
        assertEquals(List.of(List.of(0), List.of(-13)), results);
    }

    @Test
    public void theQuantityIsNamedAfterTheBundleType() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "Y");
        // Bundle type PL labels the quantity as pallets.
        SigningPickupScanAllDoneActivity pallet = SignTestSupport.start(SigningPickupScanAllDoneActivity.class, "Pickup Done",
                "P", "QP2001", "pickup_no", "QR2001", "bundleType", "PL");
        assertEquals("Pallet Qty", ((Button) pallet.findViewById(R.id.real_parcel_txt_field)).getText().toString());

        SigningPickupScanAllDoneActivity box = SignTestSupport.start(SigningPickupScanAllDoneActivity.class, "Pickup Done",
                "PB", "QP2001", "pickup_no", "QR2001", "bundleType", "BX");
        assertEquals("Cartoon Qty", ((Button) box.findViewById(R.id.real_parcel_txt_field)).getText().toString());
        // Choosing the pallet radio on a BX screen switches the label to "Pallet Qty" and leaves
        // the quantity field enabled, unlike SC where it is disabled.
        SignTestSupport.click(box, R.id.radio_pallet);
        assertEquals("Pallet Qty", ((Button) box.findViewById(R.id.real_parcel_txt_field)).getText().toString());
        assertTrue(box.findViewById(R.id.real_parcel_qty_text).isEnabled());
    }
}
