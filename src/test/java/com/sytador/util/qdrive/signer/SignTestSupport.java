/*
 * Static helpers that drive the Robolectric signing tests from setup to check. signedInWithOrders
 * resets the app, signs a driver in and blocks until the background download of their orders
 * reports back. start launches a screen with the extras every signing screen reads. draw, type,
 * choose, click and pickDate act on its views. answer and answerResult press dialog buttons, and
 * count and row read the local database. Most UI helpers idle the main looper after acting, so
 * posted work and dialogs settle before the caller asserts.
 */
package com.sytador.util.qdrive.signer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import com.sytador.util.qdrive.quick.R;
import com.sytador.util.qdrive.quick.TestSupport;
import com.sytador.util.qdrive.util.BackgroundSyncServerDownloadHelper;
import com.sytador.util.qdrive.util.DatabaseHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Steps the signing tests share: the driver's orders downloaded, a screen started, a signature
 * drawn, a dialog answered, a row read back.
 */
public final class SignTestSupport {

    /**
     * No instances; every member is static.
     */
    private SignTestSupport() {
    }

    /**
     * A fresh start with the seed driver signed in (auth_1 given) and their open orders on the device,
     * downloaded as the In Progress page does.
     */
    public static void signedInWithOrders(String opId, String auth1) throws Exception {
        TestSupport.freshStart();
        TestSupport.signIn(opId, "OF01", auth1);
        // The list only signals completion: the success callback adds 0 and the failure callback
        // adds -1, so either one ends the wait below.
        final ArrayList<Integer> done = new ArrayList<Integer>();
        new BackgroundSyncServerDownloadHelper.Builder(TestSupport.context(), opId, "device-1")
                .setOnBackgroundSyncServerDownloadEventListener(new BackgroundSyncServerDownloadHelper.OnBackgroundSyncServerDownloadEventListener() {
                    @Override
                    public void onDownloadResult(ArrayList<Integer> result) {
                        done.add(0);
                    }

                    @Override
                    public void onDownloadFailList(ArrayList<Integer> result) {
                        done.add(-1);
                    }
                }).build().excuteSaveToDevice();
        // Blocks until one callback has run. A failed download also ends the wait and is not
        // reported, so a test that needs the orders learns of a failure only from its later
        // asserts.
        TestSupport.waitFor(() -> !done.isEmpty());
    }

    public static <T extends Activity> T start(Class<T> screen, String title, String type, String waybillNo, String... extras) {
        // These extras are the same on every call: receiverName "Receiver", senderName "Sender",
        // reqQty "2" and an empty duplAddr.
        Intent intent = new Intent(TestSupport.context(), screen).putExtra("title", title).putExtra("type", type)
                .putExtra("waybillNo", waybillNo).putExtra("receiverName", "Receiver").putExtra("senderName", "Sender")
                .putExtra("reqQty", "2").putExtra("duplAddr", "");
        // extras is read as key, value pairs: ("memo", "x", "qty", "3") adds memo=x and qty=3. An
        // odd count throws ArrayIndexOutOfBoundsException on the last key. A pair whose key
        // matches a fixed extra replaces it, since putExtra overwrites.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be looked up as soon as this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * A stroke across the pad.
     */
    public static void draw(Activity screen, int padId) {
        // The cast throws ClassCastException when padId is not a SigningView.
        SigningView pad = (SigningView) screen.findViewById(padId);
        // One down, move, up stroke from (10,10) through (60,40) to (90,50) over 20 ms of event
        // time. The times are based on uptimeMillis, the clock touch events use.
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 90, 50, 0));
    }

    /**
     * The customer and the collector sign, and the driver saves.
     */
    public static void signAndSave(Activity screen) {
        // Both pads get a stroke before the save button is pressed.
        draw(screen, R.id.signing_pickup_view);
        draw(screen, R.id.signing_collector_view);
        click(screen, R.id.sign_save_button);
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Picks a spinner's item as the driver does, through its button.
     */
    public static void choose(Activity screen, int buttonId, int spinnerId, int position) {
        // The button is clicked first, as the driver opens the list. The selection is then set on
        // the spinner directly, and idling lets any selection callback posted to the main looper
        // run.
        screen.findViewById(buttonId).performClick();
        Spinner spinner = (Spinner) screen.findViewById(spinnerId);
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling runs whatever the click posted, such as a dialog being shown, before the caller
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the upload's result dialog and presses its button.
     */
    public static void answerResult(int button) throws InterruptedException {
        // Polls until a showing dialog titled "[Upload] Result" exists. The dialog is looked up
        // again for the click because the lambda keeps no reference to it.
        TestSupport.waitFor(() -> resultDialog() != null);
        resultDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The upload's result dialog on screen, or null; another dialog may have opened after it. */
    private static AlertDialog resultDialog() {
        // Scans every dialog shown so far, not only the latest, because another dialog may be on
        // top. A match must be a showing AlertDialog whose title is exactly "[Upload] Result".
        // String.valueOf turns a null title into "null" instead of throwing.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && "[Upload] Result".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /**
     * Presses a button of the dialog on top.
     */
    public static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Unlike answerResult, this takes the last dialog shown without waiting or checking its
        // title. The idle then runs what the button posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String dialogMessage() {
        // The message of the last dialog shown. A dialog with no message makes toString throw.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    /**
     * Picks the date in the date dialog the button opens.
     */
    public static void pickDate(Activity screen, int buttonId, Calendar date) {
        // click idles, so the date dialog is already shown when it is fetched as the latest
        // dialog.
        click(screen, buttonId);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH and updateDate both count months from 0, so the value passes unchanged
        // (March is 2).
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calendar.add rolls across month and year ends: today plus 1 on 31 December gives 1 January
     * of the next year, at the current time of day.
     */
    public static Calendar daysFromToday(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        return date;
    }

    public static int count(String sql) {
        // Reads column 0 of the first row, so sql should return a single value, such as a
        // count(*). A query that returns no rows makes getInt fail.
        Cursor c = DatabaseHelper.getInstance(TestSupport.context()).query(sql, null);
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        return count;
    }

    /**
     * The driver's device row of the order, by its column.
     */
    public static ContentValues row(String column, String value) {
        // Only the value is bound as a parameter. The column name is placed into the statement as
        // given, so it must be an actual column of INTEGRATION_LIST.
        Cursor c = DatabaseHelper.getInstance(TestSupport.context()).query("select * from INTEGRATION_LIST where " + column + " = ?",
                new String[] { value });
        // Fails the test with "no row <value>" when nothing matches. When several rows match, only
        // the first is returned.
        assertTrue("no row " + value, c.moveToFirst());
        ContentValues row = new ContentValues();
        // Copies the current row into the ContentValues, so the cursor can be closed before
        // returning.
        DatabaseUtils.cursorRowToContentValues(c, row);
        c.close();
        return row;
    }
}
