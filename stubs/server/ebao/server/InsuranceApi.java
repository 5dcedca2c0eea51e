/* Part of the backend stand-in (see StubServer): insurance status, personal account, visit records and cost statistics. */
package ebao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static ebao.server.StubServer.Fail;
import static ebao.server.StubServer.str;

class InsuranceApi {
    /** Payment parts of a visit by stat_type 1-4: name and visit field. They add up to the visit's amount. */
    private static final String[][] PARTS = {{"当年账户", "thisyear_persaccountpay"}, {"历年账户", "overyear_persaccountpay"},
            {"统筹基金", "fund_pay"}, {"个人现金", "cash_pay"}};
    /** Kinds of treatment by treat_type_id 1-5. */
    private static final String[] KINDS = {"门诊", "住院", "药店购药", "规定病种", "透析治疗-单病种"};
    private static final String[] BASE_KEYS = {"nation", "regist_nature", "zlb_no"};
    private static final String[] STATUS_KEYS = {"si_type", "si_org", "si_status_id", "si_status", "mi_type", "pay_base",
            "personal_pay", "enjoy_type_id", "enjoy_type", "enjoy_status_id", "enjoy_status", "lock_reason", "lock_limit",
            "last_paydate"};
    private static final String[] OTHER_KEYS = {"tel_no", "comm_addr", "sms_opensign"};

    static void register(StubServer s) {
        s.on("/insurance/siuseraccount.htm", req -> {
            JsonObject u = req.user();
            List<JsonObject> visits = visits(s, u, String.valueOf(LocalDate.now().getYear()));
            JsonObject o = new JsonObject();
            o.addProperty("account_year", String.valueOf(LocalDate.now().getYear()));
            o.addProperty("thisyear_total", StubServer.amount(str(u, "thisyear_total")).toPlainString());
            o.addProperty("thisyear_accum", sum(visits, "thisyear_persaccountpay"));
            o.addProperty("overyear_total", StubServer.amount(str(u, "overyear_total")).toPlainString());
            o.addProperty("overyear_accum", sum(visits, "overyear_persaccountpay"));
            return o;
        });
        s.on("/insurance/siuserdetail.htm", req -> {
            JsonObject u = req.user();
            JsonObject si = u.has("si") ? u.getAsJsonObject("si") : new JsonObject();
            String id = str(u, "id_no");
            JsonObject base = StubServer.pick(si, BASE_KEYS);
            base.addProperty("name", str(u, "real_name"));
            base.addProperty("si_no", str(u, "si_no"));
            base.addProperty("id_no", id);
            if (id.length() == 18) {
                base.addProperty("birthday", id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
                base.addProperty("gender", (id.charAt(16) - '0') % 2 == 1 ? "男" : "女");
            }
            JsonObject status = StubServer.pick(si, STATUS_KEYS);
            status.addProperty("mi_type_id", str(u, "mi_type_id"));
            JsonArray records = new JsonArray();
            for (JsonObject r : PersonalApi.mine(s, "si_records", "user_id", u)) {
                records.add(StubServer.without(r, "user_id"));
            }
            JsonObject other = StubServer.pick(si, OTHER_KEYS);
            other.addProperty("phone_no", str(u, str(u, "phone_no").isEmpty() ? "si_phone" : "phone_no"));
            other.addProperty("email", str(u, "email"));
            JsonObject o = new JsonObject();
            o.add("siUserBase", base);
            o.add("siUserStatus", status);
            o.add("siUserRecordList", records);
            o.add("siUserOther", other);
            return o;
        });
        s.on("/treatment/treatment.htm", req -> {
            String from = req.get("begin_date");
            String to = req.get("end_date");
            String type = req.get("treat_type");
            String filter = req.get("treat_filter");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : visits(s, req.user(), "")) {
                String day = str(v, "settlement_date");
                if (StubServer.between(day, from, to)
                        && (type.isEmpty() || "0".equals(type) || type.equals(str(v, "treat_type_id")))
                        && (filter.isEmpty() || "0".equals(filter) || filter.equals(str(v, "settlement_type_id")))) {
                    rows.add(StubServer.without(v, "user_id", "eval_id"));
                }
            }
            rows.sort("2".equals(req.get("treat_sort")) ? largestFirst("amount") : StubServer.newestFirst("settlement_date"));
            return list("vistRecordList", rows, req);
        });
        s.on("/treatment/treatdetail.htm", req -> StubServer.without(
                PersonalApi.ownVisit(s, req.user(), req.get("treat_id")), "user_id", "eval_id"));
        s.on("/statistics/coststat.htm", req -> {
            String year = req.get("stat_year").isEmpty() ? String.valueOf(LocalDate.now().getYear()) : req.get("stat_year");
            List<JsonObject> visits = visits(s, req.user(), year);
            JsonArray byPart = new JsonArray();
            for (int i = 0; i < PARTS.length; i++) {
                statAmount(byPart, i + 1, PARTS[i][0], sum(visits, PARTS[i][1]));
            }
            JsonArray byKind = new JsonArray();
            for (int i = 0; i < KINDS.length; i++) {
                List<JsonObject> kind = new ArrayList<>();
                for (JsonObject v : visits) {
                    if (str(v, "treat_type_id").equals(String.valueOf(i + 1))) {
                        kind.add(v);
                    }
                }
                statAmount(byKind, i + 1, KINDS[i], sum(kind, "amount"));
            }
            JsonArray stats = new JsonArray();
            stats.add(costStat("1", byPart, sum(visits, "amount")));
            stats.add(costStat("2", byKind, sum(visits, "amount")));
            return StubServer.answer("costStatList", stats);
        });
        s.on("/statistics/paytyperank.htm", req -> {
            int part = req.getInt("pay_type", 0);
            if (part < 1 || part > PARTS.length) {
                throw new Fail(1, "支付方式不正确");
            }
            String field = PARTS[part - 1][1];
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : visits(s, req.user(), String.valueOf(LocalDate.now().getYear()))) {
                if (new BigDecimal(str(v, field)).signum() > 0) {
                    JsonObject r = rank(v);
                    r.addProperty("ent_name", str(v, "ent_name"));
                    r.addProperty("pay_amount", str(v, field));
                    rows.add(r);
                }
            }
            rows.sort(largestFirst("pay_amount"));
            return list("payTypeRankList", rows, req);
        });
        s.on("/statistics/treattyperank.htm", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : visits(s, req.user(), String.valueOf(LocalDate.now().getYear()))) {
                if (str(v, "treat_type_id").equals(req.get("treat_type"))) {
                    rows.add(rank(v));
                }
            }
            rows.sort(largestFirst("treat_cost"));
            return list("treatTypeRankList", rows, req);
        });
    }

    /** The user's visits settled in the year given (all years when empty). */
    private static List<JsonObject> visits(StubServer s, JsonObject u, String year) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : PersonalApi.mine(s, "visits", "user_id", u)) {
            if (str(v, "settlement_date").startsWith(year)) {
                out.add(v);
            }
        }
        return out;
    }

    private static String sum(List<JsonObject> visits, String field) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject v : visits) {
            if (!str(v, field).isEmpty()) {
                total = total.add(new BigDecimal(str(v, field)));
            }
        }
        return total.setScale(2).toPlainString();
    }

    private static Comparator<JsonObject> largestFirst(String field) {
        return Comparator.comparing((JsonObject o) -> new BigDecimal(str(o, field))).reversed();
    }

    private static JsonObject list(String key, List<JsonObject> rows, StubServer.Req req) {
        return StubServer.answer(key, StubServer.page(PersonalApi.array(rows), req));
    }

    /** Adds a StatAmount unless it is zero (the chart shows no tile for it). */
    private static void statAmount(JsonArray into, int type, String name, String amount) {
        if (new BigDecimal(amount).signum() > 0) {
            JsonObject a = new JsonObject();
            a.addProperty("stat_type", String.valueOf(type));
            a.addProperty("stat_name", name);
            a.addProperty("stat_amount", amount);
            into.add(a);
        }
    }

    private static JsonObject costStat(String type, JsonArray amounts, String total) {
        JsonObject o = new JsonObject();
        o.addProperty("stat_type", type);
        o.addProperty("total_amount", total);
        o.add("statAmountList", amounts);
        return o;
    }

    private static JsonObject rank(JsonObject v) {
        JsonObject r = new JsonObject();
        r.addProperty("settlement_date", str(v, "settlement_date"));
        r.addProperty("treat_type", str(v, "treat_type"));
        r.addProperty("treat_cost", str(v, "amount"));
        return r;
    }
}
