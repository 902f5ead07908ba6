package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's checks and updates behind the scanning screen. A pickup is named by its partnerRefNo.
 */
final class ScanService {

    /** The fields of QuickDPC3OutResult.ResultObject. */
    static final String[] DPC3_OUT_FIELDS = { "partnerRefNo", "delRecvNm", "parcelAmount", "delZipcode", "delBackAddress",
            "delFrontAddress", "desiredShippingDt", "desiredShippingTime" };

    private ScanService() {
    }

    static void register() {
        StubServer.addMethod("GetPickupValidCheck", p -> pickupCheck(p.get("scan_no"), p.get("reg_id")));
        StubServer.addMethod("GetScanValidationCheck_Quick", p -> pickupCheck(p.get("pickup_no"), null));
        StubServer.addMethod("GetQuickPickupDoneScanValidationCheck", p -> pickupCheck(p.get("pickup_no"), p.get("driver_id")));
        StubServer.addMethod("GetAppFunctionAuthCheck", ScanService::functionAuth);
        StubServer.addMethod("StdDPC3OutScanValidCheck", ScanService::dpc3OutCheck);
        StubServer.addMethod("SetQxQuickDriverAssignByStdDriver", ScanService::assignByStdDriver);
        StubServer.addMethod("GetCheckChangeDriver", ScanService::changeDriverCheck);
        StubServer.addMethod("SetChangePickupDriver", ScanService::changePickupDriver);
    }

    /**
     * Why the pickup can't be picked up (by the driver, when one is given), or null when it can.
     */
    private static String pickupProblem(Map<String, String> pickup, String driverId) {
        if (pickup == null) {
            return "Invalid Pickup No";
        }
        if (QuickService.CLOSED.contains(pickup.get("stat"))) {
            return "Already Closed (" + pickup.get("stat") + ")";
        }
        if (driverId != null && !pickup.get("driverId").equalsIgnoreCase(driverId)) {
            return "Not Assigned";
        }
        return null;
    }

    private static String pickupCheck(String pickupNo, String driverId) {
        String problem = pickupProblem(StubServer.find("pickups", "partnerRefNo", pickupNo), driverId);
        return StubServer.xml("StdResult", problem == null ? 0 : -1, problem == null ? "OK" : "[" + pickupNo + "] " + problem, null, null);
    }

    private static String functionAuth(Map<String, String> p) {
        for (Map<String, String> row : StubServer.table("app_function_auth")) {
            if (row.get("driverId").equalsIgnoreCase(String.valueOf(p.get("driver_id"))) && row.get("funcName").equals(p.get("func_name"))) {
                return StubServer.xml("StdResult", 0, "Y", null, null);
            }
        }
        return StubServer.xml("StdResult", -1, "No authority for " + p.get("func_name"), null, null);
    }

    /**
     * A quick order picked up into the depot (P3) that no driver has taken out yet, with its delivery.
     */
    private static String dpc3OutCheck(Map<String, String> p) {
        Map<String, String> order = StubServer.find("pickups", "partnerRefNo", p.get("scan_no"));
        if (order == null || !"P3".equals(order.get("stat"))) {
            return StubServer.xml("QuickDPC3OutResult", -1, "[" + p.get("scan_no") + "] " + (order == null ? "Invalid No" : "Not in depot"), null, null);
        }
        Map<String, String> item = new LinkedHashMap<>(order);
        item.put("parcelAmount", order.get("qty"));
        return StubServer.xml("QuickDPC3OutResult", 0, "OK", null, List.of(item), DPC3_OUT_FIELDS);
    }

    /**
     * The std driver takes the depot orders out for delivery at the expected time ("0811": 08:00 to 11:00).
     */
    private static String assignByStdDriver(Map<String, String> p) {
        String time = String.valueOf(p.get("expected_delivery_time"));
        if (!time.matches("\\d{4}") || StubServer.find("drivers", "opId", p.get("opID")) == null) {
            return StubServer.xml("QuickStdResult", -1, "Invalid driver or time " + time, null, null);
        }
        int assigned = 0;
        for (String no : String.valueOf(p.get("assignList")).split(",")) {
            Map<String, String> order = StubServer.find("pickups", "partnerRefNo", no.trim());
            if (order != null && "P3".equals(order.get("stat"))) {
                order.put("driverId", p.get("opID"));
                order.put("stat", "D3");
                order.put("expectedDeliveryTime", time);
                assigned++;
            }
        }
        return StubServer.xml("QuickStdResult", assigned > 0 ? 0 : -1, assigned > 0 ? "Assigned : " + assigned : "No order assigned", null, null);
    }

    /**
     * An open pickup of another driver, that this driver may take over.
     */
    private static String changeDriverCheck(Map<String, String> p) {
        Map<String, String> pickup = StubServer.find("pickups", "partnerRefNo", p.get("pickup_no"));
        String problem = changeProblem(pickup, p.get("opId"));
        if (problem != null) {
            return StubServer.xml("DriverAssignResult", -1, "[" + p.get("pickup_no") + "] " + problem, null, null);
        }
        Map<String, String> item = new LinkedHashMap<>(pickup);
        item.put("senderName", pickup.get("reqName"));
        return StubServer.xml("DriverAssignResult", 0, "OK", "QSignDeliveryList", List.of(item), QuickService.DELIVERY_FIELDS);
    }

    /**
     * Why the driver can't take the pickup over, or null when they can.
     */
    private static String changeProblem(Map<String, String> pickup, String opId) {
        String problem = pickupProblem(pickup, null);
        if (problem == null && pickup.get("driverId").equalsIgnoreCase(String.valueOf(opId))) {
            problem = "Already your pickup";
        }
        return problem;
    }

    /**
     * The change-driver page hands the pickup (its contract and tracking numbers) over to the driver.
     */
    private static String changePickupDriver(Map<String, String> p) {
        Map<String, String> pickup = StubServer.find("pickups", "invoiceNo", p.get("tracking_no"));
        if (pickup != null && !pickup.get("contrNo").equalsIgnoreCase(String.valueOf(p.get("contr_no")))) {
            pickup = null;
        }
        String problem = changeProblem(pickup, p.get("opId"));
        if (problem != null) {
            return StubServer.xml("QuickStdResult", -1, "[" + p.get("tracking_no") + "] " + problem, null, null);
        }
        pickup.put("driverId", p.get("opId"));
        return StubServer.xml("QuickStdResult", 0, "[" + p.get("tracking_no") + "] Driver changed to " + p.get("opId"), null, null);
    }
}
