/*
 * Reads the app's own versionName from the package manager once, at construction, and holds it for
 * getVersion; a failed lookup leaves an empty string.
 */
package com.sytador.util.qdrive.util;

import android.content.Context;

public class DeviceStatus {
    Context mContext;
    String version;
    
    public DeviceStatus(Context context) {
        mContext = context;
        getDeviceVersion();
    }
    
    public String getVersion() {
        return this.version;
    }
    
    public void setVersion(String version) {
        this.version = version;
    }
    
    public void getDeviceVersion() {
        String version = "";
        try {
            // Looks up this app's own package with no extra flags; any exception is swallowed so
            // that version stays "".
            version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        
        setVersion(version);
    }
    
}
