/* Part of the backend stand-in (see StubServer): hospitals, pharmacies and handling offices. */
package ebao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static ebao.server.StubServer.str;

class AssistantApi {
    /** The district value of the hospital list's "省市一卡通" entry: hospitals that take the province card. */
    private static final String PROVINCE_CARD = "1";

    static void register(StubServer s) {
        s.on("/assistant/queryhosp.htm", req -> places(s, req, "hospitals", "hosp_name", "hosplist"));
        s.on("/assistant/querypharm.htm", req -> places(s, req, "pharmacies", "pharm_name", "pharmacylist"));
        s.on("/assistant/queryhandle.htm", req -> places(s, req, "handles", "handle_name", "handleList"));
        s.on("/assistant/handlesob.htm", req -> {
            JsonObject handle = StubServer.found(s.find("handles", "handle_id", req.get("handle_id")), "经办机构不存在");
            JsonArray sobs = new JsonArray();
            for (JsonElement id : handle.getAsJsonArray("sob_ids")) {
                sobs.add(StubServer.without(s.find("handle_sobs", "sob_id", id.getAsString()), "sob_id"));
            }
            return StubServer.answer("handleSobList", sobs);
        });
    }

    /** The page of list key whose name holds the name field sent, in the district and level sent (empty = all). */
    private static JsonObject places(StubServer s, StubServer.Req req, String key, String nameField, String answerKey) {
        String name = req.get(nameField).trim();
        String district = req.get("district");
        String level = req.get("level");
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list(key)) {
            JsonObject p = e.getAsJsonObject();
            boolean inDistrict = district.isEmpty() || district.equals(str(p, "district"))
                    || PROVINCE_CARD.equals(district) && PROVINCE_CARD.equals(str(p, "province_card"));
            if (str(p, nameField).contains(name) && inDistrict && (level.isEmpty() || level.equals(str(p, "level")))) {
                out.add(StubServer.without(p, "sob_ids"));
            }
        }
        return StubServer.answer(answerKey, StubServer.page(out, req));
    }
}
