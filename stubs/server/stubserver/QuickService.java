package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's sign-in and order list methods (swe_QSignService.asmx).
 */
final class QuickService {

    /** The fields of QuickAssignResult.QuickPickupList. */
    static final String[] PICKUP_FIELDS = { "contrNo", "invoiceNo", "partnerRefNo", "partnerID", "custNo", "reqName", "telNo",
            "hpNo", "zipCode", "address", "delMemo", "driverMemo", "failReason", "route", "stat", "pickupHopeDay", "qty",
            "secretNoType", "secretNo", "delRecvNm", "delAddress", "delFrontAddress", "delBackAddress", "delZipcode", "delHpNo",
            "delTelNo", "desiredShippingDt", "desiredShippingTime", "delRecvMemo", "delExpectedDt", "delDistance", "pickupDistance" };

    /** The fields of DriverAssignResult.QSignDeliveryList. */
    static final String[] DELIVERY_FIELDS = { "contrNo", "invoiceNo", "partnerRefNo", "rcvName", "senderName", "telNo", "hpNo",
            "zipCode", "address", "route", "stat", "qty" };

    /** States after which an order is no longer open: delivered, delivery failed, picked up, pickup cancelled or failed. */
    static final List<String> CLOSED = List.of("D4", "DX", "P3", "PX", "PF");

    private QuickService() {
    }

    static void register() {
        StubServer.addMethod("GetQuickDriverLogin", QuickService::login);
        StubServer.addMethod("GetDeliveryList_Quick", p -> StubServer.xml("DriverAssignResult", 0, "OK", "QSignDeliveryList",
                openOrders("deliveries", p.get("opId")), DELIVERY_FIELDS));
        StubServer.addMethod("GetPickupList_Quick", p -> StubServer.xml("QuickAssignResult", 0, "OK", "QuickPickupList",
                openOrders("pickups", p.get("opId")), PICKUP_FIELDS));
        StubServer.addMethod("getQuickTakePickupListWithConditionV2", QuickService::takeList);
    }

    private static String login(Map<String, String> p) {
        Map<String, String> driver = StubServer.find("drivers", "opId", p.get("opId"));
        if (driver == null || !driver.get("password").equals(p.get("password"))) {
            return StubServer.xml("LoginResult", -1, "Wrong Operator ID or Password.", null, null);
        }
        return StubServer.xml("LoginResult", 0, "OK", null, List.of(driver), "opNm", "officeCd", "auth1", "auth2", "auth3", "auth4");
    }

    /**
     * The orders of the table that are assigned to the driver and still open.
     */
    static List<Map<String, String>> openOrders(String table, String opId) {
        List<Map<String, String>> orders = new ArrayList<>();
        for (Map<String, String> order : StubServer.table(table)) {
            if (order.get("driverId").equalsIgnoreCase(String.valueOf(opId)) && !CLOSED.contains(order.get("stat"))) {
                orders.add(order);
            }
        }
        return orders;
    }

    /**
     * The open pickups of the driver's office that no driver has taken, in the chosen time slot ("All"
     * for every slot), in the chosen order: postal code, tracking number or name, each low to high then
     * high to low (0 to 5).
     */
    private static String takeList(Map<String, String> p) {
        List<Map<String, String>> orders = new ArrayList<>();
        for (Map<String, String> order : openOrders("pickups", "")) {
            String slot = p.get("timeslot_type");
            if (order.get("officeCd").equals(p.get("officeCd")) && ("All".equals(slot) || order.get("desiredShippingTime").equals(slot))) {
                orders.add(order);
            }
        }
        int orderBy = -1;
        try {
            orderBy = Integer.parseInt(p.get("orderby_type"));
        } catch (NumberFormatException e) {
            // no chosen order: the data's own
        }
        if (orderBy >= 0 && orderBy <= 5) {
            String field = new String[] { "zipCode", "invoiceNo", "reqName" }[orderBy / 2];
            Comparator<Map<String, String>> comparator = Comparator.comparing(o -> o.get(field));
            orders.sort(orderBy % 2 == 0 ? comparator : comparator.reversed());
        }
        return StubServer.xml("QuickAssignResult", 0, "OK", "QuickPickupList", orders, PICKUP_FIELDS);
    }
}
