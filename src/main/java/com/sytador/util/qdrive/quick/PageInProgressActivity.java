package com.sytador.util.qdrive.quick;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.sytador.util.qdrive.util.BackgroundSyncServerDownloadHelper;
import com.sytador.util.qdrive.util.SharedPreferencesHelper;

import java.util.ArrayList;

/**
 * List tab, In Progress: the orders downloaded to the device and not yet handled. It downloads the
 * driver's deliveries and pickups when it opens and on its Download button.
 */
public class PageInProgressActivity extends IntegrationListFragment {

    /** Downloaded, neither saved nor uploaded. */
    static final String CONDITION = "punchOut_stat = 'N' and chg_dt is null";

    OnCountListener mCountCallback;

    public interface OnCountListener {
        void onCountRefresh(int count);
    }

    public interface OnListTitleCountLister {
        void onListCountRefresh(int count);
    }

    public PageInProgressActivity() {
        super(CONDITION, R.layout.activity_item, R.layout.activity_child_item);
    }

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        mCountCallback = (OnCountListener) a;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Button btnListRefresh = (Button) getView().findViewById(R.id.btn_list_refresh);
        btnListRefresh.setVisibility(View.VISIBLE);
        btnListRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                download();
            }
        });

        if (savedInstanceState == null) {
            download();
        }
    }

    @Override
    void onCount(int count) {
        mCountCallback.onCountRefresh(count);
    }

    void download() {
        new BackgroundSyncServerDownloadHelper.Builder(getActivity(), SharedPreferencesHelper.getSigninOpID(getActivity()),
                SharedPreferencesHelper.getSigninDeviceID(getActivity()))
                .setOnBackgroundSyncServerDownloadEventListener(new BackgroundSyncServerDownloadHelper.OnBackgroundSyncServerDownloadEventListener() {
                    @Override
                    public void onDownloadResult(ArrayList<Integer> result) {
                        if (isAdded()) {
                            refresh();
                        }
                    }

                    @Override
                    public void onDownloadFailList(ArrayList<Integer> result) {
                        if (isAdded()) {
                            Toast.makeText(getActivity(), "[Download] Failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).build().excuteSaveToDevice();
    }
}
