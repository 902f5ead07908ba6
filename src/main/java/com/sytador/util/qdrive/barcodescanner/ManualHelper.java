/*
 * Holds the two service endpoints that the manual check helpers send their requests to.
 */
package com.sytador.util.qdrive.barcodescanner;

public class ManualHelper {

    public static final String QUICK_SERVER_URL = "https://service.example/GMKT.INC.GLPS.Service.WebService/swe_QxQuickService.asmx";
    public static final String SERVER_URL = "https://service.example/GMKT.INC.GLPS.Service.WebService/swe_QSignService.asmx";
}
