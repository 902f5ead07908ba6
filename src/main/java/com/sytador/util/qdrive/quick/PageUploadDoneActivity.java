/*
 * A list tab of uploaded rows (punchOut_stat 'S'). It gives the shared list base its filter and
 * layouts, and passes the base's row count to a host activity that implements OnDoneCountListener.
 */
package com.sytador.util.qdrive.quick;

import android.app.Activity;

/**
 * List tab, Upload Done: orders uploaded to the server.
 */
public class PageUploadDoneActivity extends IntegrationListFragment {

    /** Uploaded. */
    static final String CONDITION = "punchOut_stat = 'S'";

    OnDoneCountListener mCountCallback;

    public interface OnDoneCountListener {
        void onDoneCountRefresh(int count);
    }

    public PageUploadDoneActivity() {
        super(CONDITION, R.layout.activity_item_upload_done, R.layout.activity_child_item_upload_done);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException at attach if the host does not implement OnDoneCountListener.
        mCountCallback = (OnDoneCountListener) activity;
    }

    @Override
    void onCount(int count) {
        mCountCallback.onDoneCountRefresh(count);
    }
}
