/*
 * Hosts one List page fragment at a time in the bare Host activity, which keeps the last count the
 * page reports. inProgress signs in D001, queues a pushed quick pickup in the stub server's
 * gcm_send_log, downloads it, and waits for a count of four rows. child builds a row's child view
 * directly, so buttons can be pressed without expanding the list. opened reads each press's intent
 * from the host's shadow.
 */
package com.sytador.util.qdrive.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;

import com.sytador.util.qdrive.signer.SigningDeliveryDoneActivity;
import com.sytador.util.qdrive.signer.SigningDeliveryFailedActivity;
import com.sytador.util.qdrive.signer.SigningPickupCancelledActivity;
import com.sytador.util.qdrive.signer.SigningPickupDoneActivity;
import com.sytador.util.qdrive.signer.SigningPickupFailedActivity;
import com.sytador.util.qdrive.signer.SigningPickupScanAllDoneActivity;
import com.sytador.util.qdrive.signer.SigningQuickPickupDoneActivity;
import com.sytador.util.qdrive.signer.SigningReturnedActivity;
import com.sytador.util.qdrive.signer.SignTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer;

/**
 * The List tab's row actions: the In Progress page's buttons and details, the Upload Failed page's
 * upload.
 */
@RunWith(RobolectricTestRunner.class)
public class ListRowActionsTest {

    /** Holds one List page, as ListActivity2 does. */
    public static class Host extends FragmentActivity implements PageInProgressActivity.OnCountListener, PageNotUploadActivity.OnFailedCountListener {
        /**
         * -1 means no page has reported yet, so a wait for 4 or a check for 0 cannot pass on the
         * initial value.
         */
        int count = -1;

        @Override
        public void onCountRefresh(int count) {
            this.count = count;
        }

        @Override
        public void onFailedCountRefresh(int count) {
            // Both listeners write one field, which works because show hosts a single page per
            // host.
            this.count = count;
        }
    }

    private Host host;

    private <T extends IntegrationListFragment> T show(T page) {
        // Each call builds a new Host and replaces the field, so counts and started intents read
        // afterwards belong to this page only.
        host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        // Idling runs the commit, so the fragment is attached and its views exist when the page is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * The In Progress page with the driver's orders, QR2002 among them as a pushed quick pickup order.
     */
    private PageInProgressActivity inProgress() throws Exception {
        TestSupport.freshStart();
        TestSupport.signIn("D001", "OF01", "Y");
        // The row is copied into a HashMap so it can be changed later, which a Map.of map alone
        // would refuse.
        StubServer.table("gcm_send_log").add(new HashMap<>(Map.of("opId", "D001", "action_key", "QN", "action_value", "QR2002", "status", "", "expected_time", "")));
        // Downloads the pushed order onto the device, adding the QP2002 row the tests use.
        new QuickPickupOrderDownloadHelper.Builder(TestSupport.context(), "QR2002", "D001", "device-1").build().excute();
        PageInProgressActivity page = show(new PageInProgressActivity());
        TestSupport.waitFor(() -> host.count == 4);
        return page;
    }

    /**
     * The child view (phones and actions) of the page's row for the order.
     */
    private static View child(IntegrationListFragment page, String invoiceNo) {
        // Scans every group's cursor for the invoice number; the first match wins.
        for (int group = 0; group < page.adapter.getGroupCount(); group++) {
            Cursor row = page.adapter.getGroup(group);
            if (invoiceNo.equals(row.getString(row.getColumnIndex("invoice_no")))) {
                // Child 0 of the matching group is built fresh, with no recycled view, under the
                // page's own list.
                return page.adapter.getChildView(group, 0, true, null, page.expandableList);
            }
        }
        throw new AssertionError("no row " + invoiceNo);
    }

    /**
     * Presses the order's Upload button on the Upload Failed page and the result dialog's OK.
     */
    public static void uploadAgain(String invoiceNo) throws Exception {
        // A throwaway instance supplies the host field that show fills, so a caller in another
        // test class needs no Host of its own.
        ListRowActionsTest list = new ListRowActionsTest();
        child(list.show(new PageNotUploadActivity()), invoiceNo).findViewById(R.id.btn_upload).performClick();
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);
    }

    private Intent opened(View child, int button) {
        child.findViewById(button).performClick();
        // Taking the next started intent also removes it, so each press is checked against its own
        // intent only.
        return shadowOf(host).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, String type, String waybillNo, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("type"));
        assertEquals(waybillNo, intent.getStringExtra("waybillNo"));
    }

    @Test
    public void eachButtonOpensTheSigningScreenForTheOrdersTypeAndState() throws Exception {
        PageInProgressActivity page = inProgress();
        View delivery = child(page, "QX1001");
        assertEquals(View.VISIBLE, delivery.findViewById(R.id.line_delivery_btn).getVisibility());
        assertEquals(View.GONE, delivery.findViewById(R.id.line_Pickup_btn).getVisibility());
        assertOpens(SigningDeliveryDoneActivity.class, "D", "QX1001", opened(delivery, R.id.btn_delivered));
        assertOpens(SigningDeliveryFailedActivity.class, "D", "QX1001", opened(delivery, R.id.btn_failed));
        assertOpens(SigningReturnedActivity.class, "D", "QX1001", opened(delivery, R.id.btn_returned));

        View pickup = child(page, "QP2001");
        assertEquals(View.GONE, pickup.findViewById(R.id.line_delivery_btn).getVisibility());
        assertEquals(View.GONE, pickup.findViewById(R.id.line_Pickup_upgrade_btn).getVisibility());
        // The pickup row's invoice is QP2001, yet its screens get the pickup number QR2001 as
        // waybillNo.
        assertOpens(SigningPickupDoneActivity.class, "P", "QR2001", opened(pickup, R.id.btn_pickup_done));
        assertOpens(SigningPickupCancelledActivity.class, "P", "QR2001", opened(pickup, R.id.btn_pickup_cancelled));
        assertOpens(SigningPickupFailedActivity.class, "P", "QR2001", opened(pickup, R.id.btn_pickup_failed));

        View quickPickup = child(page, "QP2002");
        assertEquals(View.VISIBLE, quickPickup.findViewById(R.id.line_Pickup_upgrade_btn).getVisibility());
        Intent quickDone = opened(quickPickup, R.id.btn_pickup_done);
        // The pushed quick pickup opens the quick pickup screen with type QUICKP and qfs_yn N
        // instead of the plain pickup done screen.
        assertOpens(SigningQuickPickupDoneActivity.class, "QUICKP", "QR2002", quickDone);
        assertEquals("N", quickDone.getStringExtra("qfs_yn"));
    }

    @Test
    public void aDeliveryOpensItsDetails() throws Exception {
        PageInProgressActivity page = inProgress();
        ExpandableListView list = page.expandableList;
        int group = 0;
        // The group index is needed again for the flat list position, so it is found here the same
        // way child finds it.
        while (!"QX1002".equals(page.adapter.getGroup(group).getString(page.adapter.getGroup(group).getColumnIndex("invoice_no")))) {
            group++;
        }
        list.expandGroup(group);
        shadowOf(Looper.getMainLooper()).idle();
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
        list.performItemClick(child(page, "QX1002"), position, 0);

        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(ListDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("QX1002", details.getStringExtra("tracking_no"));
    }

    @Test
    public void scanAllSendsThePackingListAndOpensItsSigning() throws Exception {
        PageInProgressActivity page = inProgress();
        child(page, "QP2001").findViewById(R.id.btn_scan_all).performClick();
        // peek leaves the request in place, so the wait does not use up the intent read below.
        TestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);

        // The scan-all press sent the row's invoice as the packing list of pickup QR2001.
        assertEquals("QP2001", StubServer.find("pickups", "partnerRefNo", "QR2001").get("packing_no_str"));
        Intent signing = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(SigningPickupScanAllDoneActivity.class.getName(), signing.getComponent().getClassName());
        assertEquals("QR2001", signing.getStringExtra("pickup_no"));
        assertEquals("2", signing.getStringExtra("reqQty"));
        // The signing screen gets the pickup number, a requested quantity of 2 and bundle type SC.
        assertEquals("SC", signing.getStringExtra("bundleType"));
    }

    @Test
    public void theDriverConfirmsAQuickPickupWithTheExpectedTime() throws Exception {
        PageInProgressActivity page = inProgress();
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        // The time is taken before and after the press because a minute boundary may pass in
        // between; for example, 10:14 before and 10:15 after are both accepted.
        String before = hhmm.format(new Date(System.currentTimeMillis() + 30 * 60000L));
        child(page, "QP2002").findViewById(R.id.btn_pickup_driver_confirm_30).performClick();
        TestSupport.waitFor(() -> "Y".equals(SignTestSupport.row("invoice_no", "QP2002").getAsString("push_driver_confirm_yn")));
        String after = hhmm.format(new Date(System.currentTimeMillis() + 30 * 60000L));
        String confirmed = SignTestSupport.row("invoice_no", "QP2002").getAsString("col1");
        assertTrue(confirmed, confirmed.equals(before) || confirmed.equals(after));
    }

    @Test
    public void uploadSendsASavedOrderAgain() throws Exception {
        // Saves a signed Pickup Done for QR2001 with real quantity 2, which the Upload Failed page
        // then lists as its one row.
        SignTestSupport.signedInWithOrders("D001", "N");
        SigningPickupDoneActivity screen = SignTestSupport.start(SigningPickupDoneActivity.class, "Pickup Done", "P", "QR2001");
        SignTestSupport.type(screen, R.id.real_parcel_qty_text, "2");
        SignTestSupport.signAndSave(screen);

        PageNotUploadActivity page = show(new PageNotUploadActivity());
        assertEquals(1, host.count);
        child(page, "QP2001").findViewById(R.id.btn_upload).performClick();
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);

        Map<String, String> pickup = StubServer.find("pickups", "partnerRefNo", "QR2001");
        // The server row shows the upload: status P3, real quantity 2, and both image fields as
        // base64 PNG data URLs.
        assertEquals("P3", pickup.get("stat"));
        assertEquals("2", pickup.get("real_qty"));
        assertTrue(pickup.get("fileData").startsWith("data:image/png;base64,"));
        assertTrue(pickup.get("fileData2").startsWith("data:image/png;base64,"));
        // Locally the order is marked S, and the page's count drops to 0.
        assertEquals("S", SignTestSupport.row("invoice_no", "QP2001").getAsString("punchOut_stat"));
        assertEquals(0, host.count);
    }
}
