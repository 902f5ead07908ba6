package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's push methods (swe_QSignService.asmx): the drivers' push keys and login modes, the log of
 * the pushes sent to them (table gcm_send_log) and the quick pickup order that a push names.
 */
final class PushService {

    private PushService() {
    }

    static void register() {
        StubServer.addMethod("SetGCMUserKeyRegister", PushService::registerUserKey);
        StubServer.addMethod("updateGCMSendLogStatus", p -> updateSendLog(p, null));
        StubServer.addMethod("updateGCMSendLogStatusWithType", p -> updateSendLog(p, p.get("expected_time")));
        StubServer.addMethod("getQuickPushConfirmNoticeInfo", PushService::noticeInfo);
        StubServer.addMethod("setQuickLoginModeChange", PushService::loginModeChange);
        StubServer.addMethod("getQuickPickupOrderInfo", PushService::pickupOrder);
    }

    private static String answer(int code, String msg) {
        return StubServer.xml("QuickPushConfirmResult", code, msg, null, null);
    }

    /**
     * Keeps the push key (user_key) of the driver's device.
     */
    private static String registerUserKey(Map<String, String> p) {
        Map<String, String> driver = StubServer.find("drivers", "opId", p.get("op_id"));
        if (driver == null) {
            return answer(-1, "Unknown driver.");
        }
        driver.put("userKey", p.get("user_key"));
        driver.put("appCd", p.get("app_cd"));
        driver.put("deviceId", p.get("device_id"));
        return answer(0, "OK");
    }

    /**
     * Marks the push that was sent to the driver with this action key and value: its status becomes the
     * given type (driver_confirm), with the expected time when there is one.
     */
    private static String updateSendLog(Map<String, String> p, String expectedTime) {
        for (Map<String, String> push : StubServer.table("gcm_send_log")) {
            if (push.get("opId").equalsIgnoreCase(String.valueOf(p.get("opId"))) && push.get("action_key").equals(p.get("action_key"))
                    && push.get("action_value").equalsIgnoreCase(String.valueOf(p.get("action_value")))) {
                push.put("status", p.get("type"));
                if (expectedTime != null) {
                    push.put("expected_time", expectedTime);
                }
                return answer(0, "OK");
            }
        }
        return answer(-1, "No such push.");
    }

    /**
     * The pushes of this action key (and value, when one is given) that the driver has not confirmed yet.
     */
    private static String noticeInfo(Map<String, String> p) {
        if (StubServer.find("drivers", "opId", p.get("opId")) == null) {
            return answer(-1, "Unknown driver.");
        }
        String value = String.valueOf(p.get("action_value"));
        List<String> pending = new ArrayList<>();
        for (Map<String, String> push : StubServer.table("gcm_send_log")) {
            if (push.get("opId").equalsIgnoreCase(p.get("opId")) && push.get("action_key").equals(p.get("action_key"))
                    && (value.isEmpty() || push.get("action_value").equalsIgnoreCase(value)) && push.get("status").isEmpty()) {
                pending.add(push.get("action_value"));
            }
        }
        return answer(0, pending.isEmpty() ? "" : "Quick pickup orders waiting for your confirmation: " + String.join(", ", pending));
    }

    private static String loginModeChange(Map<String, String> p) {
        Map<String, String> driver = StubServer.find("drivers", "opId", p.get("opId"));
        if (driver == null) {
            return answer(-1, "Unknown driver.");
        }
        driver.put("loginMode", p.get("login_mode"));
        return answer(0, "Login mode changed to " + p.get("login_mode") + ".");
    }

    /**
     * The open pickup of the driver with this partner ref no (quick_pickup_no).
     */
    private static String pickupOrder(Map<String, String> p) {
        for (Map<String, String> order : QuickService.openOrders("pickups", p.get("opId"))) {
            if (order.get("partnerRefNo").equalsIgnoreCase(String.valueOf(p.get("quick_pickup_no")))) {
                return StubServer.xml("QuickAssignResult", 0, "OK", "QuickPickupList", List.of(order), QuickService.PICKUP_FIELDS);
            }
        }
        return StubServer.xml("QuickAssignResult", -1, "No such order.", null, null);
    }
}
