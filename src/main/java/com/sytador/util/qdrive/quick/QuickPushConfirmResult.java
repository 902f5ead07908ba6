package com.sytador.util.qdrive.quick;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answer of the push notice, login mode and driver confirm calls (getQuickPushConfirmNoticeInfo,
 * setQuickLoginModeChange, updateGCMSendLogStatus, updateGCMSendLogStatusWithType): 0 is success.
 */
@Root(name = "QuickPushConfirmResult", strict = false)
public class QuickPushConfirmResult {

    @Element(name = "ResultCode", required = false)
    private int resultCode = -1;

    @Element(name = "ResultMsg", required = false)
    private String resultMsg = "";

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
