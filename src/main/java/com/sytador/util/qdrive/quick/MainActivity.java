/*
 * Hosts the app's five-tab main screen, keeps the window lit and shown over the lock screen, and
 * registers the device for push messages. onCreate builds the tabs and adds touch handlers to each
 * tab button. It registers itself with the MainModel singleton so other code can switch tabs
 * through tabMove, and it may jump to a starting tab named by the intent's callstack extra.
 * Soft-keyboard callbacks from the root layout hide and show the tab bar. Once a push registration
 * id exists, a background task posts it with the stored sign-in ids to a web service and keeps the
 * reply text in myResult.
 */
package com.sytador.util.qdrive.quick;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TabHost;

import com.sytador.util.qdrive.util.SharedPreferencesHelper;
import com.google.android.gcm.GCMRegistrar;

import gmkt.inc.android.common.ui.SYTADOR_FrameLayout;
import gmkt.inc.android.common.ui.GMKT_TabWithNoTitleActivity;
import gmkt.inc.android.common.ui.data.GMKT_TabIndicatorSet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class MainActivity extends GMKT_TabWithNoTitleActivity implements TabHost.OnTabChangeListener,
        SYTADOR_FrameLayout.OnSoftKeyboardListener, MainModel.OnTabMoveListener {

    /**
     * Points at the instance whose onCreate ran most recently; being static, it keeps that
     * reference until the next onCreate replaces it.
     */
    public static MainActivity currentMainActivity = null;

    Context mContext;

    /**
     * Titles are added in the same order as the indicator sets, so index t gives the title the
     * touch handler compares for tab button t.
     */
    ArrayList<String> mArrStrTabTitleList = new ArrayList<String>();

    String mCurrentLang = "";

    /**
     * Push registration id, or an empty string when none is stored yet; sendAPIkey sends nothing
     * while it is empty.
     */
    String regId;
    /**
     * Response body from the last successful HttpPostData call, with each line followed by a
     * newline.
     */
    String myResult;

    /**
     * Handle to the upload task that sendAPIkey starts.
     */
    AsyncTask<?, ?, ?> regIDInsertTask;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 항상켜기, 잠금화면 위에 표시
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        TabHost tabHost = getTabHost();

        // initTabHost must run before setTabButtonClickEvent, because the handlers are attached
        // only to tab buttons that already exist.
        initTabHost(tabHost);

        setTabButtonClickEvent(tabHost);

        mContext = getApplicationContext();

        // The listener must be set before the callstack branch below, since changeCurrentTab calls
        // it directly; without it that call throws NullPointerException, which the catch only
        // prints.
        MainModel.getInstance().SetOnTabMoveListener(this);
        SYTADOR_FrameLayout keyboardEventLayout = (SYTADOR_FrameLayout) findViewById(R.id.keybord_event_layout);
        keyboardEventLayout.setOnSoftKeyboardListener(this);

        currentMainActivity = this;

        // Launchers can choose the opening tab: from_gcm_push opens index 2 (List) and
        // from_main_take opens index 1 (Take), both at page 0; a missing or other value keeps the
        // default tab.
        String callstack = getIntent().getStringExtra("callstack");
        if (callstack != null) {
            if (callstack.equals("from_gcm_push")) {
                try {
                    // list
                    MainModel.getInstance().changeCurrentTab(2, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (callstack.equals("from_main_take")) {
                try {
                    // take
                    MainModel.getInstance().changeCurrentTab(1, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs on every creation, so the id is posted again each time the activity is created with
        // sign-in data present.
        registerGcm();
    }

    /**
     * Stores pageIdx in the application object before switching, so it is already set when tab idx
     * becomes current; the cast works only when MyApplication is the app's application class.
     */
    @Override
    public void tabMove(int idx, int pageIdx) {

        MyApplication myApp = (MyApplication) getApplicationContext();
        myApp.setTabPageIdx(pageIdx);

        TabHost tabHost = getTabHost();
        tabHost.setCurrentTab(idx);
    }

    /**
     * Builds five indicator sets, each opening its own activity and sharing one title color list
     * and background; list order fixes tab indices 0 (Home) to 4 (Settings).
     */
    private void initTabHost(TabHost tabHost) {

        Intent intent1 = new Intent().setClass(this, MyHomeActivity.class);
        Intent intent2 = new Intent().setClass(this, TakeListActivity.class);
        Intent intent3 = new Intent().setClass(this, ListActivity2.class);
        Intent intent4 = new Intent().setClass(this, StatisticActivity.class);
        Intent intent5 = new Intent().setClass(this, SettingActivity.class);

        GMKT_TabIndicatorSet tabSetting1 = new GMKT_TabIndicatorSet();
        tabSetting1.setTabText("Home");
        tabSetting1.setTabTitleStateColorStateListID(R.color.tab_title_color_state);
        tabSetting1.setTabSelectedIntent(intent1);
        tabSetting1.setTabIndicatorSideMargin(0);
        tabSetting1.setTabIconImageResID(R.drawable.tab_icon_home_selector);
        tabSetting1.setTabBackgroundImageResID(R.drawable.tab_indicator_qsign);
        mArrStrTabTitleList.add("Home");

        GMKT_TabIndicatorSet tabSetting2 = new GMKT_TabIndicatorSet();
        tabSetting2.setTabTitleStateColorStateListID(R.color.tab_title_color_state);
        tabSetting2.setTabText("Take");
        tabSetting2.setTabSelectedIntent(intent2);
        tabSetting2.setTabIndicatorSideMargin(0);
        tabSetting2.setTabIconImageResID(R.drawable.tab_icon_scan_selector);
        tabSetting2.setTabBackgroundImageResID(R.drawable.tab_indicator_qsign);
        mArrStrTabTitleList.add("Take");

        GMKT_TabIndicatorSet tabSetting3 = new GMKT_TabIndicatorSet();
        tabSetting3.setTabText("List");
        tabSetting3.setTabTitleStateColorStateListID(R.color.tab_title_color_state);
        tabSetting3.setTabSelectedIntent(intent3);
        tabSetting3.setTabIndicatorSideMargin(0);
        tabSetting3.setTabIconImageResID(R.drawable.tab_icon_list_selector);
        tabSetting3.setTabBackgroundImageResID(R.drawable.tab_indicator_qsign);
        mArrStrTabTitleList.add("List");

        GMKT_TabIndicatorSet tabSetting4 = new GMKT_TabIndicatorSet();
        tabSetting4.setTabText("Statistic");
        tabSetting4.setTabTitleStateColorStateListID(R.color.tab_title_color_state);
        tabSetting4.setTabSelectedIntent(intent4);
        tabSetting4.setTabIndicatorSideMargin(0);
        tabSetting4.setTabIconImageResID(R.drawable.tab_icon_statistic_selector);
        tabSetting4.setTabBackgroundImageResID(R.drawable.tab_indicator_qsign);
        mArrStrTabTitleList.add("Statistic");

        GMKT_TabIndicatorSet tabSetting5 = new GMKT_TabIndicatorSet();
        tabSetting5.setTabText("Settings");
        tabSetting5.setTabTitleStateColorStateListID(R.color.tab_title_color_state);
        tabSetting5.setTabSelectedIntent(intent5);
        tabSetting5.setTabIndicatorSideMargin(0);
        tabSetting5.setTabIconImageResID(R.drawable.tab_icon_settings_selector);
        tabSetting5.setTabBackgroundImageResID(R.drawable.tab_indicator_qsign);
        mArrStrTabTitleList.add("Settings");

        ArrayList<GMKT_TabIndicatorSet> tabSettingList = new ArrayList<GMKT_TabIndicatorSet>();
        tabSettingList.add(tabSetting1);
        tabSettingList.add(tabSetting2);
        tabSettingList.add(tabSetting3);
        tabSettingList.add(tabSetting4);
        tabSettingList.add(tabSetting5);

        // Exceptions from indicator creation are caught and not reported, so onCreate continues
        // with whatever tabs were made.
        try {
            createTabIndicators(tabHost, tabSettingList, this);
        } catch (Exception e) {
        }
    }

    /**
     * Tags each tab button with its Integer index and adds a touch listener that acts only when
     * the tab already selected is tapped again.
     */
    private void setTabButtonClickEvent(TabHost tabHost) {

        int numberOfTabs = tabHost.getTabWidget().getChildCount();

        for (int t = 0; t < numberOfTabs; t++) {

            tabHost.getTabWidget().getChildAt(t).setTag(new Integer(t));
            tabHost.getTabWidget().getChildAt(t).setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Only the finger-up event is checked; down and move events fall through to
                    // normal handling.
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        String currentSelectedTag = getTabHost().getCurrentTabTag();
                        // The stored index picks the title that is compared, ignoring case, with
                        // the host's current tab tag.
                        String currentTag = getTabTitle(((Integer) v.getTag()).intValue());
                        Log.d("TabDebug", "currentSelectedTag: " + currentSelectedTag + " currentTag: " + currentTag);
                        Log.d("TabDebug", "getCurrentTab: " + getTabHost().getCurrentTab());

                        // tapping the already selected tab: only the settings tab refreshes
                        if (currentSelectedTag.equalsIgnoreCase(currentTag)) {

                            // A repeat tap on indices 0 to 3 does nothing; any other index, which
                            // here is 4 (Settings), casts the current activity to QSignActivity
                            // and calls refresh.
                            if (getTabHost().getCurrentTab() == 2 || getTabHost().getCurrentTab() == 0
                                    || getTabHost().getCurrentTab() == 1 || getTabHost().getCurrentTab() == 3) {

                            } else {
                                ((QSignActivity) getCurrentActivity()).refresh();
                            }

                            // Returning true consumes the up event so the tab host does not handle
                            // this tap again; every other case returns false and tab switching
                            // proceeds as usual.
                            return true;
                        }
                    }

                    return false;
                }

                private String getTabTitle(Integer tagIndex) {
                    return mArrStrTabTitleList.get(tagIndex);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {

        // Lets the push library release what it holds for this context before the activity is
        // destroyed.
        GCMRegistrar.onDestroy(getApplicationContext());
        super.onDestroy();
    }

    @Override
    public void onTabChanged(String tabId) {
    }

    public static void setMainTab(int Tab) {
    }

    /**
     * super is not called, so the back key neither finishes this activity nor leaves the screen.
     */
    @Override
    public void onBackPressed() {
        // back key is ignored
    }

    /**
     * Called when the soft keyboard appears; GONE removes the tab bar from layout so it takes no
     * space, and onHidden makes it visible again.
     */
    @Override
    public void onShown() {

        getTabWidget().setVisibility(View.GONE);
    }

    @Override
    public void onHidden() {

        getTabWidget().setVisibility(View.VISIBLE);
    }

    /**
     * checkDevice and checkManifest throw when push cannot be used; the error is only logged and
     * the registration id is still read.
     */
    public void registerGcm() {

        try {

            GCMRegistrar.checkDevice(this);
            GCMRegistrar.checkManifest(this);

        } catch (Exception e) {

            Log.e("GCM checkDevice", "This device can't use GCM" + e.getMessage());
        }

        regId = GCMRegistrar.getRegistrationId(this);

        if (regId.equals("")) {

            // register only starts registration and its result arrives later, so the id read right
            // after can still be empty, and then sendAPIkey posts nothing.
            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
            regId = GCMRegistrar.getRegistrationId(this);

        } else {

            Log.e("GCM user_key", regId);
        }

        sendAPIkey();
    }

    /**
     * Posts only when the operator id, device id and registration id are all non-empty; the
     * argument order matches HttpPostData's (user_key, op_id, device_id).
     */
    private void sendAPIkey() {

        String op_id = SharedPreferencesHelper.getSigninOpID(getApplicationContext());
        String device_id = SharedPreferencesHelper.getSigninDeviceID(getApplicationContext());

        if (!op_id.equals("")) {

            if (!device_id.equals("")) {

                if (!regId.equals("")) {
                    regIDInsertTask = new regIDInsertTask().execute(regId, op_id, device_id);
                }
            }
        }
    }

    /**
     * Performs blocking network I/O, so it is called on regIDInsertTask's background thread
     * instead of the UI thread, where Android rejects network calls.
     */
    public void HttpPostData(String user_key, String op_id, String device_id) {

        HttpURLConnection http = null;
        try {

            // URL 설정.
            URL url = new URL("https://service.example/GMKT.INC.GLPS.Service.WebService/swe_QSignService.asmx/SetGCMUserKeyRegister");

            // 커넥션 객체 생성
            http = (HttpURLConnection) url.openConnection();

            // 캐시 사용여부 ( 주소가 같은 이미지를 보내줄 수 도 있다. )
            http.setDefaultUseCaches(false);

            // 입력 스트림 설정 (Default : true)
            http.setDoInput(true);

            // 출렵 스트림 설정. (Default : false)
            http.setDoOutput(true);

            // 요청 방식 설정.
            http.setRequestMethod("POST");

            // 헤더 세팅.
            http.setRequestProperty("content-type", "application/x-www-form-urlencoded");

            // Data 부분을 입력 부분을 준비.
            StringBuffer buffer = new StringBuffer();
            // Each value is URL-encoded as UTF-8 for the form body, and String.valueOf turns a
            // null into the text "null"; for example op_id "a b" is sent as op_id=a+b, while
            // app_cd is the fixed value 02.
            buffer.append("user_key").append("=").append(URLEncoder.encode(String.valueOf(user_key), "UTF-8")).append("&");
            buffer.append("op_id").append("=").append(URLEncoder.encode(String.valueOf(op_id), "UTF-8")).append("&");
            buffer.append("app_cd").append("=").append("02").append("&");
            buffer.append("device_id").append("=").append(URLEncoder.encode(String.valueOf(device_id), "UTF-8"));

            OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
            PrintWriter writer = new PrintWriter(outStream);
            writer.write(buffer.toString());
            writer.flush();
            // Closing the writer after flush ends the request body before the response stream is
            // opened.
            writer.close();

            // Opening the input stream waits for the server reply; readLine drops line endings, so
            // each line gets a newline added back.
            InputStreamReader inputReader = new InputStreamReader(http.getInputStream(), "UTF-8");
            BufferedReader reader = new BufferedReader(inputReader);
            StringBuilder builder = new StringBuilder();
            String str;
            while ((str = reader.readLine()) != null) {
                builder.append(str + "\n");
            }
            reader.close();
            myResult = builder.toString();
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        } finally {
            // disconnect runs on success and after a caught error; on a MalformedURLException or
            // IOException, myResult keeps its earlier value.
            if (http != null) {
                http.disconnect();
            }
        }
    }

    /**
     * Takes the user key, operator id and device id as its three String params, in that order,
     * passes them to HttpPostData and reports nothing back.
     */
    private class regIDInsertTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {

            HttpPostData(params[0], params[1], params[2]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }
}
