package com.sytador.util.qdrive.signer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentValues;

import com.sytador.util.qdrive.quick.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PickupDoneTest {

    @Test
    public void savesBothSignaturesAndTheQuantityOnTheDevice() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "N");
        SigningPickupDoneActivity screen = SignTestSupport.start(SigningPickupDoneActivity.class, "Pickup Done", "P", "QR2001");
        SignTestSupport.type(screen, R.id.real_parcel_qty_text, "2");
        SignTestSupport.draw(screen, R.id.signing_pickup_view);
        SignTestSupport.draw(screen, R.id.signing_collector_view);
        SignTestSupport.click(screen, R.id.sign_save_button);

        ContentValues row = SignTestSupport.row("partner_ref_no", "QR2001");
        assertEquals("P3", row.getAsString("stat"));
        assertEquals("2", row.getAsString("real_qty"));
        String[] paths = row.getAsString("img_path").split(",");
        assertTrue(new File(paths[0].replace("file://", "")).length() > 0);
        assertTrue(new File(paths[1].replace("file://", "")).length() > 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void uploadsAndMarksTheRowUploaded() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "Y");
        SigningPickupDoneActivity screen = SignTestSupport.start(SigningPickupDoneActivity.class, "Pickup Done", "P", "QR2001");
        SignTestSupport.type(screen, R.id.real_parcel_qty_text, "2");
        SignTestSupport.draw(screen, R.id.signing_pickup_view);
        SignTestSupport.draw(screen, R.id.signing_collector_view);
        SignTestSupport.click(screen, R.id.sign_save_button);
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);

        assertEquals("S", SignTestSupport.row("partner_ref_no", "QR2001").getAsString("punchOut_stat"));
        assertEquals("P3", stubserver.StubServer.find("pickups", "partnerRefNo", "QR2001").get("stat"));
        assertTrue(screen.isFinishing());
    }
}
