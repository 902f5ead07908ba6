package com.sytador.util.qdrive.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
        TestSupport.signIn("D001", "OF01", "Y");
    }

    /** The scanning screen as Home's button opens it. */
    static CaptureActivity openFromHome(int buttonId) {
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        home.findViewById(buttonId).performClick();
        return Robolectric.buildActivity(CaptureActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    static CaptureActivity open(String type) {
        Intent intent = new Intent(TestSupport.context(), CaptureActivity.class).putExtra("title", "Scan " + type).putExtra("type", type);
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
    }

    static void type(CaptureActivity capture, String number) {
        ((EditText) capture.findViewById(R.id.barcode_no_edit_text)).setText(number);
        capture.findViewById(R.id.barcode_next_button).performClick();
    }

    /**
     * The platform's part: the preview surface is made, so the screen opens the camera; then the camera
     * sees a Code 128 label holding the number, as a preview frame (its luminance plane).
     */
    static void showToCamera(CaptureActivity capture, String number) throws Exception {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
        Camera camera = CameraManager.get().getCamera();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(320, 240);
        camera.setParameters(parameters);
        BitMatrix label = new MultiFormatWriter().encode(number, BarcodeFormat.CODE_128, 320, 240);
        byte[] frame = new byte[320 * 240 * 3 / 2];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 320; x++) {
                frame[y * 320 + x] = (byte) (label.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    static String state(CaptureActivity capture, int index) throws Exception {
        TestSupport.waitFor(() -> !capture.barcodeList.get(index).getState().isEmpty());
        return capture.barcodeList.get(index).getState();
    }

    @Test
    public void pickupDoneMarksEachNumberByItsCheck() throws Exception {
        CaptureActivity capture = open(BarcodeScanner.TYPE_PICKUP_DONE);
        type(capture, "QR2001");
        assertEquals("SUCCESS", state(capture, 0));

        type(capture, "NOPE1");
        assertEquals("FAIL", state(capture, 1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("[Validation Failed]", shadowOf(dialog).getTitle().toString());
        assertEquals("[NOPE1] Invalid Pickup No", shadowOf(dialog).getMessage().toString());

        type(capture, "qr2001");
        assertEquals(2, capture.barcodeList.size());
    }

    @Test
    public void dpc3OutAssignsTheOrderAtThePickedTime() throws Exception {
        CaptureActivity capture = openFromHome(R.id.home_dpc3_out_by_std_drivers_btn);
        type(capture, "QR2007");
        assertEquals("SUCCESS", state(capture, 0));

        Dialog spinnerDialog = ShadowDialog.getLatestDialog();
        assertTrue(spinnerDialog instanceof SpinnerDialogActivity);
        Spinner slots = spinnerDialog.findViewById(R.id.simpleSpinner);
        assertEquals("Select", slots.getItemAtPosition(0));
        assertEquals("10:00 ~ 12:00", slots.getItemAtPosition(1));
        assertEquals("09:00 ~ 11:00", slots.getItemAtPosition(2));
        assertEquals("11:00 ~ 13:00", slots.getItemAtPosition(3));
        slots.setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        spinnerDialog.findViewById(R.id.alert_ok).performClick();

        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Assigned : 1".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        Map<String, String> order = StubServer.find("pickups", "partnerRefNo", "QR2007");
        assertEquals("D001", order.get("driverId"));
        assertEquals("0911", order.get("expectedDeliveryTime"));
    }

    @Test
    public void dpc3OutWithoutAPickedSlotSendsNothing() throws Exception {
        CaptureActivity capture = open(BarcodeScanner.TYPE_DPC3_OUT_BY_STD_DRIVERS);
        type(capture, "QR2007");
        state(capture, 0);
        Dialog spinnerDialog = ShadowDialog.getLatestDialog();
        spinnerDialog.findViewById(R.id.alert_ok).performClick();
        assertTrue(spinnerDialog.isShowing());
        assertEquals("P3", StubServer.find("pickups", "partnerRefNo", "QR2007").get("stat"));
    }

    @Test
    public void changeDriverOpensTheChangeScreenForTheNumberTheCameraRead() throws Exception {
        CaptureActivity capture = openFromHome(R.id.home_quick_btn);
        showToCamera(capture, "QR2009");
        assertEquals("SUCCESS", state(capture, 0));

        Intent change = shadowOf(capture).getNextStartedActivity();
        assertEquals(ChangeDriverActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("C2009", change.getStringExtra("contr_no"));
        assertEquals("QP2009", change.getStringExtra("tracking_no"));
        assertEquals("Ivan Chua", change.getStringExtra("requestor"));
        assertEquals("Q1", change.getStringExtra("route"));

        type(capture, "QR2001");
        assertEquals("FAIL", state(capture, 1));
    }
}
