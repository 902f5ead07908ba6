package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The stand-in's signing methods (JSON in, {"d": {...}} out): the delivery and pickup uploads, which
 * change the order's state, the pickup's packing list, and the names lookup of a parcel.
 */
final class SignerService {

    private SignerService() {
    }

    static void register() {
        for (String method : new String[] { "SetDeliveryUploadData", "SetDeliveryUploadDataWithChannel", "SetSelfCollectorUploadData" }) {
            StubServer.addMethod(method, p -> answer(deliveryUpload(p)));
        }
        for (String method : new String[] { "SetPickupUploadData", "SetQuickPickupUploadData", "SetCollectMultipleOrdersPickupUploadData",
                "SetPickupPackingListNUpload" }) {
            StubServer.addMethod(method, p -> answer(pickupUpload(p)));
        }
        StubServer.addMethod("SetPickupUploadDataWithChannel", p -> new JSONObject().put("d", new JSONObject().put("ResultObject", pickupUpload(p))).toString());
        StubServer.addMethod("SetPickupPackingList", SignerService::packingList);
        StubServer.addMethod("GetShippingInfo", SignerService::shippingInfo);
    }

    private static String answer(JSONObject result) throws Exception {
        return new JSONObject().put("d", result).toString();
    }

    private static JSONObject result(int code, String msg) throws Exception {
        return new JSONObject().put("ResultCode", code).put("ResultMsg", msg);
    }

    /**
     * The order of the table whose number (one of the columns) is no, or null.
     */
    private static Map<String, String> order(String table, String no, String... columns) {
        for (String column : columns) {
            Map<String, String> order = StubServer.find(table, column, no);
            if (order != null) {
                return order;
            }
        }
        return null;
    }

    /**
     * Why the driver may not change the order, or null when it may.
     */
    private static JSONObject refusal(Map<String, String> order, String opId) throws Exception {
        if (order == null) {
            return result(-11, "Invalid Shipping No");
        }
        if (!order.get("driverId").equalsIgnoreCase(String.valueOf(opId))) {
            return result(-12, "Not assigned to " + opId);
        }
        if (order.get("stat").equals("PX")) {
            return result(-14, "Already Pickup Cancel");
        }
        if (QuickService.CLOSED.contains(order.get("stat")) && !order.get("stat").equals("PF")) {
            return result(-13, "Already Done");
        }
        return null;
    }

    /**
     * A delivery's new state (D4 delivered, DX failed, RT returned) with its receive type, reason,
     * memo and signature.
     */
    private static JSONObject deliveryUpload(Map<String, String> p) throws Exception {
        Map<String, String> order = order("deliveries", p.get("no_songjang"), "invoiceNo");
        JSONObject refusal = refusal(order, p.get("opId"));
        if (refusal != null) {
            return refusal;
        }
        order.put("stat", p.get("stat"));
        copy(p, order, "rcv_type", "fail_reason", "remark", "fileData", "channel", "lat", "lon");
        return result(0, "OK");
    }

    /**
     * A pickup's new state (P3 done, PX cancelled, PF failed; none given: done) with its quantity,
     * reason, retry date, memo, signatures and, for quick pickups, expected time and package type.
     */
    private static JSONObject pickupUpload(Map<String, String> p) throws Exception {
        Map<String, String> order = order("pickups", p.get("no_songjang"), "partnerRefNo", "invoiceNo");
        JSONObject refusal = refusal(order, p.get("opId"));
        if (refusal != null) {
            return refusal;
        }
        String stat = p.get("stat");
        order.put("stat", stat == null || stat.isEmpty() ? "P3" : stat);
        copy(p, order, "rcv_type", "real_qty", "fail_reason", "retry_day", "remark", "fileData", "fileData2", "expected_time",
                "package_type", "channel", "pickup_no", "packing_no_str", "lat", "lon");
        return result(0, "OK");
    }

    private static void copy(Map<String, String> from, Map<String, String> to, String... keys) {
        for (String key : keys) {
            if (from.containsKey(key)) {
                to.put(key, from.get(key));
            }
        }
    }

    /**
     * Records the parcels packed for the driver's open pickup.
     */
    private static String packingList(Map<String, String> p) throws Exception {
        Map<String, String> order = order("pickups", p.get("pickup_no"), "partnerRefNo");
        JSONObject refusal = refusal(order, p.get("opId"));
        if (refusal != null) {
            return answer(refusal);
        }
        order.put("packing_no_str", p.get("packing_no_str"));
        return answer(result(0, "OK"));
    }

    /**
     * The receiver's and the sender's names of a delivery.
     */
    private static String shippingInfo(Map<String, String> p) throws Exception {
        Map<String, String> order = order("deliveries", p.get("no_songjang"), "invoiceNo");
        if (order == null) {
            return answer(result(-11, "Invalid Shipping No"));
        }
        return answer(result(0, "OK").put("ResultObject", new JSONArray().put(order.get("rcvName")).put(order.get("senderName"))));
    }
}
