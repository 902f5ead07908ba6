/*
 * Robolectric tests of CaptureActivity, the scanning screen, one per scan type. A screen is opened
 * directly with open(type) or through a Home button with openFromHome. Numbers enter either by
 * type(), which sets the edit text and presses next, or by showToCamera(), which fakes a camera
 * preview frame. state() waits until the asynchronous check marks a list entry. Each test then
 * follows the screens that come next (signing, fail list, camera, time-slot dialog) and asserts on
 * started intents, dialogs, StubServer records and SQLite rows. The static helpers are shared with
 * BarcodeScannerTest.
 */
package com.sytador.util.qdrive.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.sytador.util.qdrive.barcodescanner.camera.CameraManager;
import com.sytador.util.qdrive.quick.ChangeDriverActivity;
import com.sytador.util.qdrive.quick.MyHomeActivity;
import com.sytador.util.qdrive.quick.R;
import com.sytador.util.qdrive.quick.SpinnerDialogActivity;
import com.sytador.util.qdrive.quick.TestSupport;
import com.sytador.util.qdrive.signer.PickupSigningActivity;
import com.sytador.util.qdrive.signer.SigningActivity;
import com.sytador.util.qdrive.signer.SigningMultipleOrderPickupDoneActivity;
import com.sytador.util.qdrive.signer.SigningPickupScanAllDoneActivity;
import com.sytador.util.qdrive.util.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts from a fresh state with a signed-in user, as in BarcodeScannerTest.
        TestSupport.freshStart();
        TestSupport.signIn("D001", "OF01", "Y");
    }

    /** The scanning screen as Home's button opens it. */
    static CaptureActivity openFromHome(int buttonId) {
        // Clicking Home's button records the intent it would start. The capture screen is built
        // from that intent, so Home's own extras are part of the test.
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        home.findViewById(buttonId).performClick();
        return Robolectric.buildActivity(CaptureActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    static CaptureActivity open(String type) {
        // Passes the same two extras, title and type, without going through Home; for type "X" the
        // title is "Scan X".
        Intent intent = new Intent(TestSupport.context(), CaptureActivity.class).putExtra("title", "Scan " + type).putExtra("type", type);
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
    }

    static void type(CaptureActivity capture, String number) {
        ((EditText) capture.findViewById(R.id.barcode_no_edit_text)).setText(number);
        capture.findViewById(R.id.barcode_next_button).performClick();
    }

    /**
     * The platform's part: the preview surface is made, so the screen opens the camera; then the camera
     * sees a Code 128 label holding the number (or a blank page for null), as a preview frame (its
     * luminance plane).
     */
    static void showToCamera(CaptureActivity capture, String number) throws Exception {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        // The callbacks are copied to an array first, so any callback that changes the holder's
        // list during surfaceCreated does not disturb the loop.
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
        // surfaceCreated made the screen open the camera through CameraManager. The preview size
        // is fixed at 320x240 so the frame bytes below match it.
        Camera camera = CameraManager.get().getCamera();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(320, 240);
        camera.setParameters(parameters);
        // A 4:2:0 YUV frame: a 320*240 = 76800-byte luminance plane plus half that again for
        // colour, 115200 bytes in all. Only the luminance plane is filled; the colour bytes stay
        // zero.
        byte[] frame = new byte[320 * 240 * 3 / 2];
        // For null, an empty BitMatrix has no set bits, so the frame is plain white and holds
        // nothing to decode.
        BitMatrix label = number == null ? new BitMatrix(320, 240) : new MultiFormatWriter().encode(number, BarcodeFormat.CODE_128, 320, 240);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 320; x++) {
                // A bar (set bit) is black, 0; a gap is white, 255. The cast stores 255 as byte
                // -1.
                frame[y * 320 + x] = (byte) (label.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // Idling the main looper runs anything the frame posted to the main thread before the
        // caller checks the list.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A stroke across a signature pad. */
    static void draw(android.view.View pad) {
        long now = android.os.SystemClock.uptimeMillis();
        // One stroke: down at (10,10), a move to (60,40) 10 ms later, and up at (90,50) at 20 ms.
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20, android.view.MotionEvent.ACTION_UP, 90, 50, 0));
    }

    static String state(CaptureActivity capture, int index) throws Exception {
        // The check answer arrives asynchronously and the state stays empty until then. index must
        // name an entry that type or showToCamera has already added.
        TestSupport.waitFor(() -> !capture.barcodeList.get(index).getState().isEmpty());
        return capture.barcodeList.get(index).getState();
    }

    @Test
    public void pickupDoneMarksEachNumberByItsCheck() throws Exception {
        CaptureActivity capture = open(BarcodeScanner.TYPE_PICKUP_DONE);
        type(capture, "QR2001");
        assertEquals("SUCCESS", state(capture, 0));

        type(capture, "NOPE1");
        // An invalid number stays in the list marked FAIL, and a validation dialog names it.
        assertEquals("FAIL", state(capture, 1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("[Validation Failed]", shadowOf(dialog).getTitle().toString());
        assertEquals("[NOPE1] Invalid Pickup No", shadowOf(dialog).getMessage().toString());

        // A number already in the list, typed in a different case, is not added again, so the list
        // stays at two entries.
        type(capture, "qr2001");
        assertEquals(2, capture.barcodeList.size());

        // Camera reads join the same list as typed numbers, here at index 2.
        showToCamera(capture, "QR2002");
        assertEquals("SUCCESS", state(capture, 2));
        capture.findViewById(R.id.barcode_confirm_button).performClick();
        Intent signing = shadowOf(capture).getNextStartedActivity();
        assertEquals(PickupSigningActivity.class.getName(), signing.getComponent().getClassName());
        // Only SUCCESS numbers go to signing, comma-joined in scan order. NOPE1 is left out.
        assertEquals("QR2001,QR2002", signing.getStringExtra("waybillNo"));
        assertEquals("P3", signing.getStringExtra("type"));
    }

    @Test
    public void collectMultipleOrdersSignsTheGoodOnesAndListsTheUploadFailures() throws Exception {
        CaptureActivity capture = openFromHome(R.id.home_quick_collect_multiple_order_btn);
        showToCamera(capture, "QR2001");
        type(capture, "QR2009");
        type(capture, "QR2002");
        assertEquals("SUCCESS", state(capture, 0));
        assertEquals("FAIL", state(capture, 1));
        // QR2009 fails as not assigned, but scanning goes on, and the list keeps the order in
        // which numbers were entered.
        assertEquals("[QR2009] Not Assigned", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("SUCCESS", state(capture, 2));

        capture.findViewById(R.id.barcode_confirm_button).performClick();
        Intent intent = shadowOf(capture).getNextStartedActivity();
        assertEquals("QR2001,QR2002", intent.getStringExtra("waybillNo"));
        assertEquals("CMO", intent.getStringExtra("type"));
        SigningMultipleOrderPickupDoneActivity signing = Robolectric.buildActivity(SigningMultipleOrderPickupDoneActivity.class, intent).setup().get();
        ((EditText) signing.findViewById(R.id.real_parcel_qty_text)).setText("2");
        draw(signing.findViewById(R.id.signing_pickup_view));
        draw(signing.findViewById(R.id.signing_collector_view));
        // Changing QR2002's server stat to PX before saving makes its upload fail, while QR2001's
        // goes through to stat P3.
        StubServer.find("pickups", "partnerRefNo", "QR2002").put("stat", "PX");
        signing.findViewById(R.id.sign_save_button).performClick();
        // Once the result dialog shows its negative button, pressing it leads to the fail list.
        // Idling records that start.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == android.view.View.VISIBLE);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        FailListActivity failList = Robolectric.buildActivity(FailListActivity.class, shadowOf(signing).getNextStartedActivity()).setup().get();
        // The fail list holds only the number whose upload failed.
        assertEquals(1, failList.getListAdapter().getCount());
        android.view.View row = failList.getListAdapter().getView(0, null, failList.getListView());
        assertEquals("QR2002", ((TextView) row.findViewById(R.id.txt_fail_shipping)).getText().toString());
        assertEquals("P3", StubServer.find("pickups", "partnerRefNo", "QR2001").get("stat"));
    }

    @Test
    public void selfCollectorSignsTheListedNumbers() throws Exception {
        CaptureActivity capture = open(BarcodeScanner.TYPE_SELF_COLLECTOR);
        type(capture, "QX1001");
        assertEquals("SUCCESS", state(capture, 0));
        android.view.View row = ((android.widget.ListView) capture.findViewById(R.id.manual_input_list_layout)).getAdapter().getView(0, null, null);
        // The typed number appears as a row in the on-screen list.
        assertEquals("QX1001", ((TextView) row.findViewById(R.id.input_self_col_barcode_no_textview)).getText().toString());

        capture.findViewById(R.id.barcode_confirm_button).performClick();
        Intent signing = shadowOf(capture).getNextStartedActivity();
        assertEquals(SigningActivity.class.getName(), signing.getComponent().getClassName());
        assertEquals("S", signing.getStringExtra("type"));
        // The list entries themselves travel to SigningActivity, serialized under "data".
        java.util.List<?> data = (java.util.List<?>) signing.getSerializableExtra("data");
        assertEquals("QX1001", ((CaptureActivity.BarcodeListData) data.get(0)).getBarcode());
    }

    @Test
    public void pickupScanAllUploadsThePackingListThenOpensItsSigningScreen() throws Exception {
        // A local INTEGRATION_LIST row for QR2002, registered to the signed-in user. The signing
        // screen's applicant and quantity extras come from it.
        ContentValues pickup = new ContentValues();
        pickup.put("type", "P");
        pickup.put("partner_ref_no", "QR2002");
        pickup.put("req_nm", "Ben Lim");
        pickup.put("req_qty", "3");
        pickup.put("reg_id", "D001");
        DatabaseHelper.getInstance(TestSupport.context()).insert("INTEGRATION_LIST", pickup);
        CaptureActivity capture = open(BarcodeScanner.TYPE_PICKUP_SCAN_ALL);
        type(capture, "QR2002");

        // Scanning a listed pickup first uploads the packing list and then opens signing for a
        // result, so the test waits for that start.
        TestSupport.waitFor(() -> shadowOf(capture).peekNextStartedActivityForResult() != null);
        Intent signing = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(SigningPickupScanAllDoneActivity.class.getName(), signing.getComponent().getClassName());
        assertEquals("QR2002", signing.getStringExtra("pickup_no"));
        assertEquals("Ben Lim", signing.getStringExtra("applicant"));
        assertEquals("3", signing.getStringExtra("reqQty"));
        assertEquals("QR2002", StubServer.find("pickups", "partnerRefNo", "QR2002").get("packing_no_str"));
        // Cancelling the signing screen leaves the entry SUCCESS.
        shadowOf(capture).receiveResult(signing, Activity.RESULT_CANCELED, null);
        assertEquals("SUCCESS", state(capture, 0));

        type(capture, "NOPE1");
        // An unknown number is uploaded too. The result dialog is accepted, and the entry turns
        // FAIL.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "[Upload] Result".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("FAIL", state(capture, 1));

        // The service fails (HTTP 500): the failure is shown and the number marked FAIL as well.
        // The next freshStart puts the service's method back.
        StubServer.addMethod("SetPickupPackingList", p -> { throw new IllegalStateException("service down"); });
        type(capture, "QR2001");
        // With the service failing, the dialog counts 0 uploaded and 1 failed, with the reason
        // shown.
        TestSupport.waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
                .equals("Upload Success:0\nUpload Failed:1\nFail Reason: Etc Fail. Saved at device\n"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("FAIL", state(capture, 2));
    }

    @Test
    public void scanCapturePhotographsTheSignatureAndReturnsIt() throws Exception {
        CaptureActivity capture = open(BarcodeScanner.TYPE_SCAN_CAPTURE);
        // Typing a number on this screen directly starts the camera screen, passing the number as
        // "barcode".
        type(capture, "QX1002");
        Intent intent = shadowOf(capture).getNextStartedActivity();
        assertEquals("QX1002", intent.getStringExtra("barcode"));

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
        // The camera's part: the photo it takes, as JPEG.
        java.awt.image.BufferedImage photo = new java.awt.image.BufferedImage(640, 480, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(photo, "jpg", jpeg);
        // The screen's takePicture callback is read through reflection and called as the camera
        // would call it.
        java.lang.reflect.Field taken = CameraActivity.class.getDeclaredField("takePicture");
        taken.setAccessible(true);
        ((Camera.PictureCallback) taken.get(camera)).onPictureTaken(jpeg.toByteArray(), CameraManager.get().getCamera());
        // A folder stands where the image goes: nothing is saved and the screen stays.
        java.io.File image = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Quick/SC_QX1002.png");
        // mkdirs succeeding shows the path was empty before. The folder then blocks the image
        // file, so confirming saves nothing and adds no SCAN_DELIVERY row.
        assertTrue(image.mkdirs());
        camera.findViewById(R.id.barcode_confirm_button).performClick();
        assertFalse(camera.isFinishing());
        Cursor none = DatabaseHelper.getInstance(TestSupport.context()).query("select * from SCAN_DELIVERY", null);
        assertEquals(0, none.getCount());
        none.close();
        // Removing the folder lets the second confirm write the image.
        assertTrue(image.delete());
        camera.findViewById(R.id.barcode_confirm_button).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals("1", shadowOf(camera).getResultIntent().getStringExtra("data"));
        Cursor row = DatabaseHelper.getInstance(TestSupport.context()).query("select stat, img_path from SCAN_DELIVERY where invoice_no = ?", new String[] { "QX1002" });
        assertTrue(row.moveToFirst());
        assertEquals("D4", row.getString(0));
        assertTrue(new java.io.File(row.getString(1).replace("file://", "")).length() > 0);
        row.close();

        // Passing the camera's result to capture makes capture finish OK with the number and type
        // SC.
        shadowOf(capture).receiveResult(intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("QX1002", shadowOf(capture).getResultIntent().getStringExtra("waybillNo"));
        assertEquals("SC", shadowOf(capture).getResultIntent().getStringExtra("type"));
    }

    @Test
    public void dpc3OutAssignsTheOrderAtThePickedTime() throws Exception {
        CaptureActivity capture = openFromHome(R.id.home_dpc3_out_by_std_drivers_btn);
        type(capture, "QR2007");
        assertEquals("SUCCESS", state(capture, 0));

        // After a SUCCESS check, the screen shows SpinnerDialogActivity, a Dialog, listing
        // "Select" and then three time slots.
        Dialog spinnerDialog = ShadowDialog.getLatestDialog();
        assertTrue(spinnerDialog instanceof SpinnerDialogActivity);
        Spinner slots = spinnerDialog.findViewById(R.id.simpleSpinner);
        assertEquals("Select", slots.getItemAtPosition(0));
        assertEquals("10:00 ~ 12:00", slots.getItemAtPosition(1));
        assertEquals("09:00 ~ 11:00", slots.getItemAtPosition(2));
        assertEquals("11:00 ~ 13:00", slots.getItemAtPosition(3));
        // Position 2 is "09:00 ~ 11:00". Idling lets the selection take effect before OK is
        // pressed.
        slots.setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        spinnerDialog.findViewById(R.id.alert_ok).performClick();

        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Assigned : 1".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        Map<String, String> order = StubServer.find("pickups", "partnerRefNo", "QR2007");
        assertEquals("D001", order.get("driverId"));
        // The chosen slot 09:00 ~ 11:00 reaches the server as "0911", and the order is assigned to
        // the signed-in driver.
        assertEquals("0911", order.get("expectedDeliveryTime"));
    }

    @Test
    public void dpc3OutWithoutAPickedSlotSendsNothingAndAnUnreadableAnswerIsTold() throws Exception {
        CaptureActivity capture = open(BarcodeScanner.TYPE_DPC3_OUT_BY_STD_DRIVERS);
        type(capture, "QR2007");
        // This call only waits for the check; its value is not used.
        state(capture, 0);
        Dialog spinnerDialog = ShadowDialog.getLatestDialog();
        // Pressing OK while "Select" is still chosen keeps the dialog open and sends nothing, so
        // the stat stays P3.
        spinnerDialog.findViewById(R.id.alert_ok).performClick();
        assertTrue(spinnerDialog.isShowing());
        assertEquals("P3", StubServer.find("pickups", "partnerRefNo", "QR2007").get("stat"));

        // The assignment now answers with an empty body, and the screen reports a network problem.
        StubServer.addMethod("SetQxQuickDriverAssignByStdDriver", p -> "");
        ((Spinner) spinnerDialog.findViewById(R.id.simpleSpinner)).setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        spinnerDialog.findViewById(R.id.alert_ok).performClick();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Please check your network.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    /** A check's answer that cannot be read (an empty body) fails the number, and the driver is told. */
    @Test
    public void anUnreadableCheckAnswerFailsTheNumber() throws Exception {
        // Each listed check method now answers with an empty body.
        for (String method : new String[] { "GetPickupValidCheck", "GetQuickPickupDoneScanValidationCheck", "StdDPC3OutScanValidCheck",
                "GetScanValidationCheck_Quick", "GetAppFunctionAuthCheck" }) {
            StubServer.addMethod(method, p -> "");
        }
        for (String type : new String[] { BarcodeScanner.TYPE_PICKUP_DONE, BarcodeScanner.TYPE_COLLECT_MULTIPLE_ORDERS, BarcodeScanner.TYPE_DPC3_OUT_BY_STD_DRIVERS }) {
            CaptureActivity capture = open(type);
            type(capture, "QR2001");
            // The type is passed as the assertion message, so a failure shows which scan type
            // broke.
            assertEquals(type, "FAIL", state(capture, 0));
            assertEquals("Please check your network.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }

        // The other collect-multiple-orders check and the function check hand the listener null.
        CaptureActivity capture = open(BarcodeScanner.TYPE_PICKUP_DONE);
        List<Object> answers = new ArrayList<>();
        // The helpers are called directly. answers collects each listener call, and the test waits
        // until both have arrived.
        new ManualCollectMultipleOrdersPickupValidCheckHelper.Builder(capture, "D001", "OF01", "device-1", "QR2001")
                .setOnPickupValidCheckListener(answers::add).build().excute();
        new ManualGetAppFunctionAuthCheckHelper.Builder(capture, "D001", "SCAN", null, null, null)
                .setOnGetAppFunctionAuthCheckListener(answers::add).build().excute();
        TestSupport.waitFor(() -> answers.size() == 2);
        assertEquals(Arrays.asList(null, null), answers);
    }

    @Test
    public void changeDriverOpensTheChangeScreenForTheNumberTheCameraRead() throws Exception {
        CaptureActivity capture = openFromHome(R.id.home_quick_btn);
        // A blank frame decodes to nothing and adds no entry; the QR2009 label is read and
        // checked.
        showToCamera(capture, null);
        assertTrue(capture.barcodeList.isEmpty());
        showToCamera(capture, "QR2009");
        assertEquals("SUCCESS", state(capture, 0));

        // A SUCCESS read opens ChangeDriverActivity with the details of the check answer.
        Intent change = shadowOf(capture).getNextStartedActivity();
        assertEquals(ChangeDriverActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("C2009", change.getStringExtra("contr_no"));
        assertEquals("QP2009", change.getStringExtra("tracking_no"));
        assertEquals("Ivan Chua", change.getStringExtra("requestor"));
        assertEquals("Q1", change.getStringExtra("route"));

        type(capture, "QR2001");
        // On this screen, QR2001 fails its check.
        assertEquals("FAIL", state(capture, 1));
    }
}
