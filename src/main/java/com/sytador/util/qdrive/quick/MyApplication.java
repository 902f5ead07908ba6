/*
 * Process-wide state that outlives single activities: the tab page index written by
 * MainActivity.tabMove, a tab message and a badge count, reset to 0 or empty in onCreate before
 * super.onCreate.
 */
package com.sytador.util.qdrive.quick;

import android.app.Application;

public class MyApplication extends Application {

    private int tabPageIdx;

    private String tabMsg;

    private int badgeCnt;


    public void onCreate() {

        tabPageIdx = 0;
        tabMsg = "";
        badgeCnt = 0;

        super.onCreate();
    }

    @Override
    public void onTerminate() {

        super.onTerminate();
    }

    public void setTabPageIdx(int i) {

        tabPageIdx = i;
    }

    public int getTabPageIdx() {

        return tabPageIdx;
    }

    public void setTabMsg(String msg) {

        tabMsg = msg;
    }

    public String getTabMsg() {

        return tabMsg;
    }

    public void setBadgeCnt(int cnt) {

        badgeCnt = cnt;
    }

    public int getBadgeCnt() {

        return badgeCnt;
    }


}
