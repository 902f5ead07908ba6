/*
 * Lazily created singleton that passes tab-change requests to one listener, which MainActivity
 * sets to itself; changeCurrentTab before any listener is set throws NullPointerException.
 */
package com.sytador.util.qdrive.quick;

public class MainModel {

    private static MainModel mInstance = null;

    private MainModel() {

    }

    public static MainModel getInstance() {

        if (mInstance == null)
            mInstance = new MainModel();

        return mInstance;
    }

    private OnTabMoveListener mListener;

    public void SetOnTabMoveListener(OnTabMoveListener listener) {

        mListener = listener;
    }

    public void changeCurrentTab(int idx, int pageIdx) {

        mListener.tabMove(idx, pageIdx);
    }

    public interface OnTabMoveListener {

        void tabMove(int idx, int pageIdx);
    }

}
