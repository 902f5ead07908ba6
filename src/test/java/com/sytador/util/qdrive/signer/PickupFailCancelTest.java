/*
 * Drives the List tab's pickup-cancelled and pickup-failed screens and checks the stat, reason
 * code, memo and retry date they write. Tests signed in with "N" read the device row after a local
 * save, while "Y" tests answer the result dialog and read the stub server. The failed screen's
 * date picker is checked against Sundays, rest days from REST_DAYS and the allowed range, using
 * dates computed by firstDay so each rule is hit regardless of the day the test runs.
 */
package com.sytador.util.qdrive.signer;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.widget.Button;

import com.sytador.util.qdrive.quick.R;
import com.sytador.util.qdrive.quick.TestSupport;
import com.sytador.util.qdrive.util.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import stubserver.StubServer;

/**
 * The List tab's pickup cancelled and pickup failed screens, which change the order's device row.
 */
@RunWith(RobolectricTestRunner.class)
public class PickupFailCancelTest {

    /**
     * Formats as yyyy-MM-dd in the US locale, the same form the screens store as retry_dt and
     * upload as retry_day.
     */
    private static String day(Calendar date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
    }

    /**
     * The first day from tomorrow on that is (or is not) a Sunday.
     */
    private static Calendar firstDay(boolean sunday) {
        // Searching starts at tomorrow because today is outside the allowed range.
        Calendar date = SignTestSupport.daysFromToday(1);
        // Moves forward one day until the Sunday test matches the flag: firstDay(false) is
        // tomorrow unless tomorrow is a Sunday, in which case it is the day after; firstDay(true)
        // lands at most six days later, so both stay within the seven-day window. For example, if
        // tomorrow is a Saturday, firstDay(false) is that Saturday and firstDay(true) is the next
        // day.
        while ((date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) != sunday) {
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
        return date;
    }

    @Test
    public void cancelledSavesTheChosenReasonsCode() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "N");
        SigningPickupCancelledActivity screen = SignTestSupport.start(SigningPickupCancelledActivity.class, "Pickup Cancelled", "P", "QR2001");
        SignTestSupport.choose(screen, R.id.btn_select_reason, R.id.spinner_cancel, 0);
        // Index 0 of the cancel spinner shows "Wrong address" and is saved under the code WA.
        assertEquals("Wrong address", ((Button) screen.findViewById(R.id.btn_select_reason)).getText().toString());
        SignTestSupport.type(screen, R.id.cancel_memo_edit_text, "moved away");
        // Only the collector signature is drawn, and the local save still goes through.
        SignTestSupport.draw(screen, R.id.signing_collector_view);
        SignTestSupport.click(screen, R.id.sign_save_button);

        ContentValues row = SignTestSupport.row("partner_ref_no", "QR2001");
        assertEquals("PX", row.getAsString("stat"));
        assertEquals("WA", row.getAsString("fail_reason"));
        assertEquals("moved away", row.getAsString("driver_memo"));
    }

    @Test
    public void cancelledNeedsBothSignaturesAndUploads() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "Y");
        SigningPickupCancelledActivity screen = SignTestSupport.start(SigningPickupCancelledActivity.class, "Pickup Cancelled", "P", "QR2001");
        SignTestSupport.choose(screen, R.id.btn_select_reason, R.id.spinner_cancel, 1);
        SignTestSupport.draw(screen, R.id.signing_pickup_view);
        SignTestSupport.click(screen, R.id.sign_save_button);
        // In upload mode the pickup signature alone is refused, so the collector pad must be drawn
        // too.
        assertEquals(" Collector Signature input is required.", ShadowToast.getTextOfLatestToast());

        SignTestSupport.draw(screen, R.id.signing_collector_view);
        SignTestSupport.click(screen, R.id.sign_save_button);
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);

        assertEquals("PX", StubServer.find("pickups", "partnerRefNo", "QR2001").get("stat"));
        assertEquals("RC", StubServer.find("pickups", "partnerRefNo", "QR2001").get("fail_reason"));
        assertEquals("S", SignTestSupport.row("partner_ref_no", "QR2001").getAsString("punchOut_stat"));
    }

    @Test
    public void failedRefusesSundaysAndRestDays() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "N");
        // The rest day is a non-Sunday, so its toast is not masked by the Sunday check.
        Calendar restDay = firstDay(false);
        ContentValues rest = new ContentValues();
        rest.put("rest_dt", day(restDay));
        rest.put("title", "Public Holiday");
        // The rest day is inserted before the screen starts.
        DatabaseHelper.getInstance(TestSupport.context()).insert("REST_DAYS", rest);
        SigningPickupFailedActivity screen = SignTestSupport.start(SigningPickupFailedActivity.class, "Pickup Failed", "P", "QR2001");
        Button date = (Button) screen.findViewById(R.id.btn_next_pickup_date);

        SignTestSupport.pickDate(screen, R.id.btn_next_pickup_date, firstDay(true));
        assertEquals("The choosen date is on sunday! Please choose another date", ShadowToast.getTextOfLatestToast());
        // A refused date leaves the button on its default label, so nothing is stored.
        assertEquals(screen.getString(R.string.next_pickup_date), date.getText().toString());

        SignTestSupport.pickDate(screen, R.id.btn_next_pickup_date, restDay);
        assertEquals("Public Holiday - Please choose another date ", ShadowToast.getTextOfLatestToast());
        assertEquals(screen.getString(R.string.next_pickup_date), date.getText().toString());

        // Today is outside the allowed window, which starts tomorrow.
        SignTestSupport.pickDate(screen, R.id.btn_next_pickup_date, SignTestSupport.daysFromToday(0));
        assertEquals("Please choose the date from tomorrow within one week(7 days).", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedWithOtherReasonNeedsAMemoAndSavesOnTheDevice() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "N");
        SigningPickupFailedActivity screen = SignTestSupport.start(SigningPickupFailedActivity.class, "Pickup Failed", "P", "QR2001");
        // Index 6 is the reason saved as ET, the one that demands a memo before saving.
        SignTestSupport.choose(screen, R.id.btn_fail_reason, R.id.spinner_fail, 6);
        Calendar retry = firstDay(false);
        SignTestSupport.pickDate(screen, R.id.btn_next_pickup_date, retry);
        SignTestSupport.click(screen, R.id.sign_save_button);
        assertEquals("You must enter the memo", ShadowToast.getTextOfLatestToast());

        SignTestSupport.type(screen, R.id.fail_memo_edit_text, "shop closed");
        SignTestSupport.click(screen, R.id.sign_save_button);

        ContentValues row = SignTestSupport.row("partner_ref_no", "QR2001");
        assertEquals("PF", row.getAsString("stat"));
        assertEquals("ET", row.getAsString("fail_reason"));
        assertEquals(day(retry), row.getAsString("retry_dt"));
        assertEquals("shop closed", row.getAsString("driver_memo"));
    }

    @Test
    public void failedUploads() throws Exception {
        SignTestSupport.signedInWithOrders("D001", "Y");
        SigningPickupFailedActivity screen = SignTestSupport.start(SigningPickupFailedActivity.class, "Pickup Failed", "P", "QR2001");
        SignTestSupport.choose(screen, R.id.btn_fail_reason, R.id.spinner_fail, 3);
        Calendar retry = firstDay(false);
        SignTestSupport.pickDate(screen, R.id.btn_next_pickup_date, retry);
        SignTestSupport.click(screen, R.id.sign_save_button);
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);

        assertEquals("PF", StubServer.find("pickups", "partnerRefNo", "QR2001").get("stat"));
        assertEquals("NO", StubServer.find("pickups", "partnerRefNo", "QR2001").get("fail_reason"));
        // The server names the retry field retry_day, while the device row uses retry_dt; both
        // hold the same yyyy-MM-dd text.
        assertEquals(day(retry), StubServer.find("pickups", "partnerRefNo", "QR2001").get("retry_day"));
    }
}
