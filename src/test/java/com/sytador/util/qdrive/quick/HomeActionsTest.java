/*
 * Exercises MyHomeActivity for signed-in driver D001. The download check and zipcode search
 * buttons answer through dialogs, which are read with resultMessage and polled with
 * TestSupport.waitFor because a progress dialog shows first. The network tests give the shadow
 * WifiManager or ConnectivityManager a state, send the broadcast and idle the main looper, so the
 * receiver has updated txt_network_state before it is read.
 */
package com.sytador.util.qdrive.quick;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class HomeActionsTest {

    private MyHomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
        TestSupport.signIn("D001", "OF01", "Y");
        home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
    }

    /** The message of the latest dialog once it is a result, not the progress dialog. */
    private static String resultMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null while there is no dialog, while the progress dialog is the latest one, or
        // once the latest dialog is dismissed, so a wait for a non-null result ends only on a
        // showing result dialog.
        return dialog == null || dialog instanceof ProgressDialog || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void downloadCheckShowsTheDevicesPendingOrdersBesideTheServersOrders() throws Exception {
        // Only the two D001 orders with no time set count on the device: QX1002 has a time and
        // QX1004 belongs to D002; the server's 4 comes from the stub server's own data.
        TestSupport.addOrder("D001", "D", "QX1001", "N", null);
        TestSupport.addOrder("D001", "P", "QP2001", "N", null);
        TestSupport.addOrder("D001", "D", "QX1002", "N", "2026-12-16 10:00:00");
        TestSupport.addOrder("D002", "D", "QX1004", "N", null);

        home.findViewById(R.id.btn_download).performClick();

        TestSupport.waitFor(() -> resultMessage() != null);
        assertEquals("Device : 2\nServer : 4", resultMessage());
    }

    @Test
    public void zipcodeSearchCountsTheServersOrdersInTheRange() throws Exception {
        search("500000", "599999");
        TestSupport.waitFor(() -> resultMessage() != null);
        assertEquals("Success - Count 3", resultMessage());
        // A result dialog left showing would satisfy the next wait before the second search has
        // answered.
        ShadowDialog.getLatestDialog().dismiss();

        search("900000", "999999");
        TestSupport.waitFor(() -> resultMessage() != null);
        assertEquals("There is no data to download", resultMessage());
    }

    private void search(String from, String to) {
        ((EditText) home.findViewById(R.id.zipcodeFrom)).setText(from);
        ((EditText) home.findViewById(R.id.zipcodeTo)).setText(to);
        home.findViewById(R.id.btn_zipcode_search).performClick();
    }

    private String networkState(String action) {
        home.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) home.findViewById(R.id.txt_network_state)).getText().toString();
    }

    private void wifi(String address, int rssi) throws Exception {
        // Builds a connected Wi-Fi state with the given address and signal strength and makes it
        // the WifiManager's connection info.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(address));
        shadowOf(info).setSSID("depot");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setRssi(rssi);
        shadowOf((WifiManager) home.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @Test
    public void wifiStateChangesReachTheDisplay() throws Exception {
        wifi("192.168.0.7", -70);
        assertEquals("Wi-Fi enabled", networkState(WifiManager.RSSI_CHANGED_ACTION));
        // Same address with the signal lowered from -70 to -75: the text turns to disabled, so
        // signal strength alone decides it here.
        wifi("192.168.0.7", -75);
        assertEquals("Wi-Fi disabled", networkState(WifiManager.RSSI_CHANGED_ACTION));
        // The platform packs the address's last part into the int's top byte.
        wifi("192.168.0.200", -70);
        // 200 in the top byte sets the packed int's sign bit, and the display must still read
        // enabled.
        assertEquals("Wi-Fi enabled", networkState(WifiManager.RSSI_CHANGED_ACTION));
    }

    @Test
    public void connectivityChangesGiveTheNetworkCodes() {
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true);
        // The shadow factory takes no type name, so the name is written into the field by
        // reflection.
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf(connectivity).setActiveNetworkInfo(mobile);
        assertEquals("Network connected", networkState(ConnectivityManager.CONNECTIVITY_ACTION));

        // No active network reads as disconnecting.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("Network disconnecting", networkState(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
