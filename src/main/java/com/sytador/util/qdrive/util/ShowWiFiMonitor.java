/*
 * Turns Android connectivity, Wi-Fi signal-strength and Wi-Fi network-state broadcasts into the
 * integer codes declared below and hands each one to a single registered listener. Nothing is
 * reported until setOnChangeNetworkStatusListener has been called. isWifi reads the context kept
 * by the Context constructor, so that constructor is the one that supports it. Wi-Fi counts as
 * usable only when isWifi finds a finished association with an IP address and a signal above -75
 * dBm, so a weak link is reported like a dropped one.
 */
package com.sytador.util.qdrive.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class ShowWiFiMonitor extends BroadcastReceiver {

    // IEEE 802.11x 무선 주파수 ENABLING(사용가능상태) / ENABLED(사용중인상태...서치상태) / DISABLING(사용불가능상태) / DISABLED(사용중지) 상태 정보 제공
    public static final int WIFI_STATE_DISABLED = 0;
    public static final int WIFI_STATE_DISABLING = 1;
    public static final int WIFI_STATE_ENABLED = 2;
    public static final int WIFI_STATE_ENABLING = 3;
    public static final int WIFI_STATE_UNKNOWN = 4;

    // 네트워크 연결 상태
    public static final int NETWORK_STATE_CONNECTED = 5;
    public static final int NETWORK_STATE_CONNECTING = 6;
    public static final int NETWORK_STATE_DISCONNECTED = 7;
    public static final int NETWORK_STATE_DISCONNECTING = 8;
    public static final int NETWORK_STATE_SUSPENDED = 9;
    public static final int NETWORK_STATE_UNKNOWN = 10;


    private WifiManager m_WifiManager = null;
    private ConnectivityManager m_ConnManager = null;
    private OnChangeNetworkStatusListener m_OnChangeNetworkStatusListener = null;
    private boolean isNetworkEnable = false;
    /**
     * isWifi reads this field, not the context passed to onReceive.
     */
    private Context context;

    public ShowWiFiMonitor() {
    }


    public ShowWiFiMonitor(Context context) {
        this.context = context;
        m_WifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        m_ConnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void setOnChangeNetworkStatusListener(OnChangeNetworkStatusListener listener) {
        m_OnChangeNetworkStatusListener = listener;

    }


    @Override
    public void onReceive(Context context, Intent intent) {

        if (m_OnChangeNetworkStatusListener != null) {

            String strAction = intent.getAction();

            if (strAction.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {    //network connected or disconnected


                // The manager is fetched again from the receiving context, so this branch works
                // even when the field was never set by a constructor.
                m_ConnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = m_ConnManager.getActiveNetworkInfo();

                // With no active network, activeNetInfo is null and getTypeName throws, so the
                // catch reports NETWORK_STATE_DISCONNECTING (8), not the else branch's
                // WIFI_STATE_DISABLED.
                try {
                    // wifi 또는 mobile network 가 연결이 되어 있다.
                    if (activeNetInfo.getTypeName() != null) {

                        // Wifi
                        if (activeNetInfo.getTypeName().equals("WIFI")) {
                            // An active WIFI network that fails isWifi, for example at -80 dBm,
                            // produces no callback at all.
                            if (isWifi()) {
                                m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_ENABLED);

                            }
                        }

                        // Network
                        else if (isMobile(m_ConnManager)) {
                            m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_CONNECTED);
                        }


                    } else {
                        // 아무런 네트워크도 연결되어 있지 않습니다.
                        m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_DISABLED);
                    }
                } catch (Exception ex) {
                    m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_DISCONNECTING);
                }
            } else if (WifiManager.RSSI_CHANGED_ACTION.equals(strAction)) {       //rssi change
                // The -75 dBm limit in isWifi is strict: an RSSI of -70 reports WIFI_STATE_ENABLED
                // (2), while -75 reports WIFI_STATE_DISABLED (0).
                if (isWifi()) {
                    m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_ENABLED);
                } else {
                    m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_DISABLED);
                }

            } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) { //network state change
                // This broadcast carries its NetworkInfo as an extra, so the state comes from the
                // intent rather than from ConnectivityManager.
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                NetworkInfo.State ns = info.getState(); // 6가지 상태
                // The six checks below cover each NetworkInfo.State value once, so every broadcast
                // of this kind yields exactly one callback.
                if (ns == NetworkInfo.State.DISCONNECTED) {        // network disconnect

                    m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_DISCONNECTING);
                }

                // Connecting and suspended links still report CONNECTED when isWifi already sees a
                // strong, addressed association.
                if (ns == NetworkInfo.State.CONNECTING) {          // network connecting
                    if (isWifi()) {
                        m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_CONNECTED);
                    } else {
                        isNetworkEnable = false;
                        m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_DISCONNECTING);
                    }

                }

                if (ns == NetworkInfo.State.DISCONNECTING) {       // network disconnecting
                    isNetworkEnable = false;
                    m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_DISCONNECTING);

                }

                if (ns == NetworkInfo.State.CONNECTED) {           // connected
                    if (isWifi()) {
                        m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_CONNECTED);

                    } else {
                        m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_DISCONNECTING);

                    }
                }

                if(ns==NetworkInfo.State.SUSPENDED){
                    if(isWifi()){
                        m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_CONNECTED);
                    }
                    else{
                        m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_DISCONNECTING);
                    }
                }

                if (ns == NetworkInfo.State.UNKNOWN) {             // unknown
                    isNetworkEnable = false;
                    m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_DISCONNECTING);

                }

            }
        }
    }

    /**
     * Queries WifiManager on each call. Returns true only if the IP is nonzero, the SSID is
     * present, the supplicant state is COMPLETED, the detailed state is CONNECTED or
     * OBTAINING_IPADDR, and the RSSI is above -75.
     */
    public boolean isWifi() {

        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wm.getConnectionInfo();

        boolean rtnValue = false;
        if (wInfo != null) {

            DetailedState ni_ds = WifiInfo.getDetailedStateOf(wInfo.getSupplicantState());

            // connected 상태.
            if (wInfo.getIpAddress() != 0 && wInfo.getSSID() != null
                    && wInfo.getSupplicantState().toString().equals("COMPLETED")
                    && (ni_ds == DetailedState.CONNECTED || ni_ds == DetailedState.OBTAINING_IPADDR)) {



                // Logs the RSSI for each association that passed the checks above, whether or not
                // it is strong enough.
                Log.i("[NetWorkMonitor] status ::", wInfo.getRssi() + "");
                // 신호 레벨 -75dBm 보다 크면 정상상태.
                if (wInfo.getRssi() > -75) {        // 정상 범위
                    rtnValue = true;

                } else {                            // 약함
                    rtnValue = false;
                }
            }
        }
        return rtnValue;
    }

    /**
     * Returns true only when the manager's active network is of TYPE_MOBILE. It returns false when
     * there is no active network.
     */
    public boolean isMobile(ConnectivityManager connec) {


        boolean rtnValue = false;
        NetworkInfo networkInfo = connec.getActiveNetworkInfo();

        if (networkInfo != null) {

            int type = networkInfo.getType();

            if (type == ConnectivityManager.TYPE_MOBILE) {
                rtnValue = true;
            }
        }

        return rtnValue;


    }


    /**
     * The status passed in is one of the WIFI_STATE_ or NETWORK_STATE_ codes. onReceive may report
     * the same code again on later broadcasts.
     */
    public interface OnChangeNetworkStatusListener {
        public void OnChanged(int status);
    }

}
