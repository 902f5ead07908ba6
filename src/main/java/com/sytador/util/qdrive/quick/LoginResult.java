/*
 * Simple XML maps the LoginResult element. strict=false ignores unknown elements, and
 * required=false lets any element be absent. A missing ResultCode leaves -1, which LoginActivity
 * treats as failure, and missing strings stay null.
 */
package com.sytador.util.qdrive.quick;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answer of the sign-in call: the driver's name, office and function flags when ResultCode is 0.
 */
@Root(name = "LoginResult", strict = false)
public class LoginResult {

    @Element(name = "ResultCode", required = false)
    private int resultCode = -1;

    @Element(name = "ResultMsg", required = false)
    private String resultMsg;

    @Element(name = "ResultObject", required = false)
    private DriverInfo resultObject;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public DriverInfo getResultObject() {
        return resultObject;
    }

    @Default(required = false)
    public static class DriverInfo {
        private String opNm;
        private String officeCd;
        private String auth1;
        private String auth2;
        private String auth3;
        private String auth4;

        public String getOpNm() { return opNm; }
        public String getOfficeCd() { return officeCd; }
        public String getAuth1() { return auth1; }
        public String getAuth2() { return auth2; }
        public String getAuth3() { return auth3; }
        public String getAuth4() { return auth4; }
    }
}
