/* Part of the backend stand-in (see StubServer): family account sharing, moving past years' balance to a relative. */
package ebao.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static ebao.server.StubServer.Fail;
import static ebao.server.StubServer.ok;
import static ebao.server.StubServer.str;

class FamilyApi {
    /** The balance that can be moved: the personal account's past years' balance. */
    private static final String BALANCE = "overyear_total";

    static void register(StubServer s) {
        s.on("/family/querytransferamount.htm", req -> {
            JsonObject u = req.user();
            JsonObject o = new JsonObject();
            o.addProperty("name", str(u, "real_name"));
            o.addProperty("idno", str(u, "id_no"));
            o.addProperty("siphone", str(u, "phone_no"));
            o.addProperty("amount", balance(u).toPlainString());
            return o;
        });
        s.on("/family/checktransferperson.htm", req -> {
            recipient(s, req);
            return ok();
        });
        s.on("/family/querytransferhistory.htm", req -> {
            JsonObject u = req.user();
            List<JsonObject> out = PersonalApi.mine(s, "transfers", "from_user_id", u);
            out.sort(StubServer.newestFirst("transdate"));
            Map<String, JsonObject> byPerson = new LinkedHashMap<>();
            for (JsonObject t : out) {
                JsonObject to = s.findUser(str(t, "to_user_id"));
                if (to != null && !byPerson.containsKey(str(to, "id_no"))) {
                    JsonObject h = new JsonObject();
                    h.addProperty("hid", byPerson.size() + 1);
                    h.addProperty("p_mi_code", str(u, "si_no"));
                    h.addProperty("to_idno", str(to, "id_no"));
                    h.addProperty("to_name", str(to, "real_name"));
                    h.addProperty("relation", str(t, "relation"));
                    h.addProperty("amount", new BigDecimal(str(t, "amount")));
                    byPerson.put(str(to, "id_no"), h);
                }
            }
            return StubServer.answer("historyList", PersonalApi.array(new ArrayList<>(byPerson.values())));
        });
        s.on("/family/getverificationcode.htm", req -> {
            String phone = str(req.user(), "phone_no");
            req.session.smsCodes.put(phone + ":transfer", SecurityApi.smsCode(s, phone));
            return ok();
        });
        s.on("/family/dotransferamount.htm", req -> {
            JsonObject u = req.user();
            String key = str(u, "phone_no") + ":transfer";
            if (!req.get("vercode").equals(req.session.smsCodes.get(key))) {
                throw new Fail(1, "验证码错误");
            }
            JsonObject to = recipient(s, req);
            String relation = req.get("relation");
            if (!relation.matches("[123]")) {
                throw new Fail(1, "请选择关系");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(req.get("amount").trim());
            } catch (NumberFormatException e) {
                throw new Fail(1, "请输入正确的金额");
            }
            if (amount.signum() <= 0 || amount.scale() > 2) {
                throw new Fail(1, "请输入正确的金额");
            }
            synchronized (s.data) {
                if (amount.compareTo(balance(u)) > 0) {
                    throw new Fail(1, "超过可转移的最大金额");
                }
                u.addProperty(BALANCE, balance(u).subtract(amount).toPlainString());
                to.addProperty(BALANCE, balance(to).add(amount).toPlainString());
                JsonObject t = new JsonObject();
                t.addProperty("transfer_id", "R" + (2001 + s.list("transfers").size()));
                t.addProperty("from_user_id", str(u, "user_id"));
                t.addProperty("to_user_id", str(to, "user_id"));
                t.addProperty("relation", relation);
                t.addProperty("amount", amount.setScale(2).toPlainString());
                t.addProperty("transdate", SeedDates.now());
                s.list("transfers").add(t);
            }
            req.session.smsCodes.remove(key);
            return ok();
        });
        s.on("/family/querytransferlist.htm", req -> {
            JsonObject u = req.user();
            String from = req.get("fromdate");
            String to = req.get("todate");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.list("transfers")) {
                JsonObject t = e.getAsJsonObject();
                boolean out = str(t, "from_user_id").equals(str(u, "user_id"));
                boolean in = str(t, "to_user_id").equals(str(u, "user_id"));
                String day = str(t, "transdate").substring(0, 10).replace("-", "");
                if ((out || in) && StubServer.between(day, from, to)) {
                    JsonObject other = s.findUser(str(t, out ? "to_user_id" : "from_user_id"));
                    JsonObject r = new JsonObject();
                    r.addProperty("direction", out ? "转出" : "转入");
                    r.addProperty("amount", str(t, "amount"));
                    r.addProperty("relation", out ? str(t, "relation") : received(str(t, "relation")));
                    r.addProperty("name", str(other, "real_name"));
                    r.addProperty("idno", str(other, "id_no"));
                    r.addProperty("transdate", str(t, "transdate"));
                    rows.add(r);
                }
            }
            rows.sort(StubServer.newestFirst("transdate"));
            int rowsPerPage = Math.max(1, req.getInt("rows", 40));
            int first = (Math.max(1, req.getInt("page", 1)) - 1) * rowsPerPage;
            return StubServer.answer("transferList", StubServer.page(PersonalApi.array(rows), first, rowsPerPage));
        });
    }

    private static BigDecimal balance(JsonObject u) {
        return StubServer.amount(str(u, BALANCE));
    }

    /** The relation as the recipient sees the sender (1 child, 2 spouse, 3 parent): a parent's child sees a parent. */
    private static String received(String relation) {
        return relation.equals("1") ? "3" : relation.equals("3") ? "1" : relation;
    }

    /** The insured person named by toIdno and toName, who is not the logged-in user. */
    private static JsonObject recipient(StubServer s, StubServer.Req req) {
        JsonObject u = req.user();
        JsonObject to = StubServer.found(s.find("users", "id_no", req.get("toIdno").trim().toUpperCase()), "未查询到该参保人员");
        if (!str(to, "real_name").equals(req.get("toName").trim())) {
            throw new Fail(1, "姓名与身份证号码不一致");
        }
        if (to == u) {
            throw new Fail(1, "不能转移给本人");
        }
        return to;
    }
}
