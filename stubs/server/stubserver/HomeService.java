package stubserver;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's methods behind the Home screen (order lists by zipcode range), the images that the
 * gmkt image downloader fetches, and the driver position uploads.
 */
final class HomeService {

    private HomeService() {
    }

    static void register() {
        StubServer.addMethod("GetDeliveryListByZipcode", p -> StubServer.xml("DriverAssignResult", 0, "OK", "QSignDeliveryList",
                inRange("deliveries", p), QuickService.DELIVERY_FIELDS));
        StubServer.addMethod("GetPickupListByZipcode", p -> StubServer.xml("PickupAssignResult", 0, "OK", "QSignPickupList",
                inRange("pickups", p), "contrNo", "invoiceNo", "zipCode"));
        StubServer.addMethod("SetDriverLocation", HomeService::storePosition);
        StubServer.addMethod("parcel.png", p -> Files.readAllBytes(Paths.get("stubs/server/parcel.png")));
    }

    /**
     * The open orders of the table whose zipcode lies from zipcodeFrom to zipcodeTo.
     */
    private static List<Map<String, String>> inRange(String table, Map<String, String> p) {
        List<Map<String, String>> orders = new ArrayList<>();
        for (Map<String, String> order : StubServer.table(table)) {
            String zipCode = order.get("zipCode");
            if (!QuickService.CLOSED.contains(order.get("stat")) && zipCode.compareTo(String.valueOf(p.get("zipcodeFrom"))) >= 0
                    && zipCode.compareTo(String.valueOf(p.get("zipcodeTo"))) <= 0) {
                orders.add(order);
            }
        }
        return orders;
    }

    /**
     * Keeps a position of a known driver in the table "positions".
     */
    private static String storePosition(Map<String, String> p) {
        if (StubServer.find("drivers", "opId", p.get("opId")) == null) {
            return StubServer.xml("UploadResult", -1, "Unknown driver", null, null);
        }
        Map<String, String> position = new LinkedHashMap<>();
        for (String field : new String[] { "opId", "device_id", "lat", "lon", "accuracy", "reference", "provider" }) {
            position.put(field, p.get(field));
        }
        StubServer.table("positions").add(position);
        return StubServer.xml("UploadResult", 0, "OK", null, null);
    }
}
