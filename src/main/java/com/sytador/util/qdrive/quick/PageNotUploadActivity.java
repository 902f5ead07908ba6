package com.sytador.util.qdrive.quick;

import android.app.Activity;

/**
 * List tab, Upload Failed: orders handled and saved on the device but not uploaded.
 */
public class PageNotUploadActivity extends IntegrationListFragment {

    /** Saved (changed) on the device, not uploaded. */
    static final String CONDITION = "punchOut_stat <> 'S' and chg_dt is not null";

    OnFailedCountListener mCountCallback;

    public interface OnFailedCountListener {
        void onFailedCountRefresh(int count);
    }

    public PageNotUploadActivity() {
        super(CONDITION, R.layout.activity_item_not_upload, R.layout.activity_child_item_not_upload);
    }

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        mCountCallback = (OnFailedCountListener) a;
    }

    @Override
    void onCount(int count) {
        mCountCallback.onFailedCountRefresh(count);
    }
}
