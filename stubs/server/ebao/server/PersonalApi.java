/* Part of the backend stand-in (see StubServer): user info, messages, feedback and visit evaluations. */
package ebao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static ebao.server.StubServer.Fail;
import static ebao.server.StubServer.ok;
import static ebao.server.StubServer.str;

class PersonalApi {
    private static final String[] INFO_KEYS = {"user_id", "login_type", "si_id", "mi_code", "real_name", "si_no",
            "phone_no", "user_code", "bind_type", "bind_user_code", "id_no", "mi_type_id"};
    private static final String[] VISIT_KEYS = {"treat_id", "settlement_date", "treat_type_id", "treat_type",
            "ent_mi_code", "ent_name"};
    private static final String[] SCORES = {"grade", "envi_score", "wait_score", "prof_score", "serv_score"};
    private static final String[] ADVICE_KEYS = {"content", "phone_os_type_id", "phone_oper", "phone_net_type",
            "app_ver", "phone_model", "phone_screen", "phone_sys_ver"};

    static void register(StubServer s) {
        s.on("/personal/userinfo.htm", req -> userInfo(s, req.user()));
        s.on("/personal/queryMessage.htm", req -> {
            List<JsonObject> mine = mine(s, "messages", "tm_user_id", req.user());
            mine.sort(StubServer.newestFirst("send_time"));
            return StubServer.answer("messageList", StubServer.page(array(mine), req));
        });
        s.on("/personal/changeMessageRead.htm", req -> {
            JsonObject m = s.find("messages", "tm_msg_id", req.get("tm_msg_id"));
            if (m == null || !str(m, "tm_user_id").equals(str(req.user(), "user_id"))) {
                throw new Fail(1, "消息不存在");
            }
            if (!"1".equals(str(m, "read_flag"))) {
                m.addProperty("read_flag", "1");
                m.addProperty("read_time", SeedDates.now());
            }
            return ok();
        });
        s.on("/personal/advice.htm", req -> {
            JsonObject u = req.user();
            String content = req.get("content").trim();
            if (content.isEmpty() || content.length() > 500) {
                throw new Fail(1, "意见内容为1-500个字符");
            }
            JsonObject advice = new JsonObject();
            advice.addProperty("user_id", str(u, "user_id"));
            for (String k : ADVICE_KEYS) {
                advice.addProperty(k, req.get(k));
            }
            advice.addProperty("advice_time", SeedDates.now());
            s.list("advices").add(advice);
            return ok();
        });
        s.on("/personal/myeval.htm", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject v : visits(s, req.user(), "1".equals(req.get("type")))) {
                JsonObject e = visitPart(v);
                e.addProperty("eval_id", str(v, "eval_id"));
                e.addProperty("check_state", str(v, "eval_id").isEmpty() ? "0" : "1");
                list.add(e);
            }
            return StubServer.answer("myEvalList", StubServer.page(list, req));
        });
        s.on("/personal/evaldetail.htm", req -> {
            JsonObject u = req.user();
            JsonObject eval = null;
            JsonObject visit;
            if ("1".equals(req.get("type"))) {
                eval = s.find("evals", "eval_id", req.get("eval_id"));
                if (eval == null || !str(eval, "user_id").equals(str(u, "user_id"))) {
                    throw new Fail(1, "评价不存在");
                }
                visit = s.find("visits", "treat_id", str(eval, "treat_id"));
            } else {
                visit = ownVisit(s, u, req.get("treat_id"));
            }
            JsonObject o = visitPart(visit);
            o.addProperty("user_id", str(u, "user_id"));
            o.addProperty("user_name", str(u, "real_name"));
            if (eval == null) {
                o.addProperty("check_state", "0");
                o.addProperty("eval_date", LocalDate.now().toString());
            } else {
                o.addProperty("eval_id", str(eval, "eval_id"));
                o.addProperty("check_state", "1");
                for (String k : SCORES) {
                    o.addProperty(k, str(eval, k));
                }
                o.addProperty("content", str(eval, "content"));
                o.addProperty("eval_date", str(eval, "eval_date"));
            }
            return o;
        });
        s.on("/personal/saveeval.htm", req -> {
            JsonObject u = req.user();
            JsonObject visit = ownVisit(s, u, req.get("treat_id"));
            if (!str(visit, "eval_id").isEmpty()) {
                throw new Fail(1, "该就医记录已评价");
            }
            String content = req.get("content").trim();
            if (content.length() > 500) {
                throw new Fail(1, "最多支持输入500个字符");
            }
            JsonObject eval = new JsonObject();
            String id = "E" + (2001 + s.list("evals").size());
            eval.addProperty("eval_id", id);
            eval.addProperty("treat_id", str(visit, "treat_id"));
            eval.addProperty("user_id", str(u, "user_id"));
            for (String k : SCORES) {
                int score = req.getInt(k, 0);
                if (score < 1 || score > 5) {
                    throw new Fail(1, "请为每一项评分");
                }
                eval.addProperty(k, String.valueOf(score));
            }
            eval.addProperty("content", content);
            eval.addProperty("eval_date", LocalDate.now().toString());
            s.list("evals").add(eval);
            visit.addProperty("eval_id", id);
            return ok();
        });
    }

    /** The UserInfo fields of a user, with the unread message and unrated visit counts. */
    static JsonObject userInfo(StubServer s, JsonObject u) {
        JsonObject o = StubServer.pick(u, INFO_KEYS);
        int unread = 0;
        for (JsonObject m : mine(s, "messages", "tm_user_id", u)) {
            if ("0".equals(str(m, "read_flag"))) {
                unread++;
            }
        }
        o.addProperty("msg_count", String.valueOf(unread));
        o.addProperty("eval_count", String.valueOf(visits(s, u, false).size()));
        return o;
    }

    /** The records of list key whose field holds the user's id. */
    static List<JsonObject> mine(StubServer s, String key, String field, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list(key)) {
            if (str(e.getAsJsonObject(), field).equals(str(u, "user_id"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** The user's visits, rated or not yet rated, newest first. */
    private static List<JsonObject> visits(StubServer s, JsonObject u, boolean rated) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : mine(s, "visits", "user_id", u)) {
            if (str(v, "eval_id").isEmpty() != rated) {
                out.add(v);
            }
        }
        out.sort(StubServer.newestFirst("settlement_date"));
        return out;
    }

    static JsonObject ownVisit(StubServer s, JsonObject u, String treatId) {
        JsonObject v = s.find("visits", "treat_id", treatId);
        if (v == null || !str(v, "user_id").equals(str(u, "user_id"))) {
            throw new Fail(1, "就医记录不存在");
        }
        return v;
    }

    private static JsonObject visitPart(JsonObject v) {
        JsonObject o = StubServer.pick(v, VISIT_KEYS);
        o.addProperty("treat_cost", str(v, "amount"));
        return o;
    }
}
