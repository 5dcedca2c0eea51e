/* Part of the backend stand-in (see StubServer): knowledge articles, news, questions, the drug and service directory, favourites. */
package ebao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static ebao.server.StubServer.Fail;
import static ebao.server.StubServer.found;
import static ebao.server.StubServer.ok;
import static ebao.server.StubServer.str;

class KnowledgeApi {
    /** store_type of a kept knowledge article and of a kept directory (drug or service) item. */
    private static final String KNOWLEDGE = "1";
    private static final String DIRECTORY = "2";
    private static final AtomicInteger STORE_IDS = new AtomicInteger(100);

    static void register(StubServer s) {
        s.on("/knowledge/queryknowledge.htm", req -> {
            String type = req.get("type");
            String name = req.get("name").trim();
            JsonArray out = new JsonArray();
            for (JsonObject k : newestFirst(s, "knowledge", "pub_time")) {
                if ((type.isEmpty() || type.equals(str(k, "doc_label_id"))) && str(k, "title").contains(name)) {
                    out.add(k);
                }
            }
            return StubServer.answer("knowledgelist", StubServer.page(out, req));
        });
        s.on("/knowledge/querynewknowledge.htm", req -> {
            JsonArray out = new JsonArray();
            newestFirst(s, "knowledge", "pub_time").forEach(out::add);
            return StubServer.answer("knowledgelist", StubServer.page(out, req));
        });
        s.on("/knowledge/knowledgedetail.htm", req -> {
            String word = req.get("nounword").trim();
            JsonObject k = found(word.isEmpty() ? s.find("knowledge", "doc_ss_id", req.get("knowledge_id"))
                    : s.find("knowledge", "title", word), "未找到相关知识");
            return withStore(s, req, k, KNOWLEDGE, "doc_ss_id");
        });
        s.on("/knowledge/newsindeximage.htm", req -> {
            List<JsonObject> news = all(s, "news");
            news.sort(Comparator.comparing((JsonObject n) -> Integer.parseInt(str(n, "page_num"))));
            JsonArray out = new JsonArray();
            for (JsonObject n : news) {
                JsonObject o = new JsonObject();
                o.addProperty("page_id", str(n, "news_id"));
                o.addProperty("page_num", str(n, "page_num"));
                o.addProperty("word", str(n, "title"));
                o.addProperty("image_id", str(n, "image_id"));
                o.addProperty("news_id", str(n, "news_id"));
                o.addProperty("url", s.baseUrl + str(n, "html_title"));
                out.add(o);
            }
            return StubServer.answer("newsImagelist", StubServer.page(out, req));
        });
        s.on("/knowledge/newsdetail.htm", req -> found(s.find("news", "news_id", req.get("news_id")), "资讯不存在"));
        s.on("/knowledge/queryquestion.htm", req -> {
            String name = req.get("name").trim();
            JsonArray out = new JsonArray();
            for (JsonObject q : newestFirst(s, "questions", "q_time")) {
                if (str(q, "title").contains(name)) {
                    out.add(q);
                }
            }
            return StubServer.answer("questionlist", StubServer.page(out, req));
        });
        s.on("/knowledge/questiondetail.htm", req -> found(s.find("questions", "doc_q_id", req.get("question_id")), "问题不存在"));
        s.on("/knowledge/queryNRDL.htm", req -> {
            String type = req.get("type");
            String name = req.get("name").trim();
            JsonArray out = new JsonArray();
            for (JsonObject d : all(s, "nrdl")) {
                if (type.equals(str(d, "mi_cat_type_id"))
                        && (str(d, "mi_item_name").contains(name) || str(d, "prod_name").contains(name))) {
                    out.add(d);
                }
            }
            return StubServer.answer("nRDLlist", StubServer.page(out, req));
        });
        s.on("/knowledge/nrdldetail.htm", req -> withStore(s, req,
                found(s.find("nrdl", "doc_id", req.get("nrdl_id")), "目录项目不存在"), DIRECTORY, "doc_id"));
        for (String[] p : new String[][]{{"knowledge", "content"}, {"news", "content"}, {"questions", "q_content", "r_content"}}) {
            for (JsonObject o : all(s, p[0])) {
                StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                        .append(str(o, "title")).append("</title></head><body><h3>").append(str(o, "title")).append("</h3>");
                for (int i = 1; i < p.length; i++) {
                    html.append("<p>").append(str(o, p[i])).append("</p>");
                }
                byte[] page = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
                s.on(str(o, "html_title"), req -> {
                    req.raw("text/html;charset=UTF-8", page);
                    return null;
                });
            }
        }

        s.on("/personal/collect.htm", req -> {
            JsonObject u = req.user();
            String type = req.get("store_type");
            String target = req.get("target_id");
            target(s, type, target);
            synchronized (s.data) {
                if (kept(s, u, type, target) != null) {
                    throw new Fail(70472, "已经收藏");
                }
                JsonObject f = new JsonObject();
                f.addProperty("store_id", "F" + STORE_IDS.incrementAndGet());
                f.addProperty("user_id", str(u, "user_id"));
                f.addProperty("store_type", type);
                f.addProperty("target_id", target);
                f.addProperty("store_time", SeedDates.now());
                s.list("favourites").add(f);
            }
            return ok();
        });
        s.on("/personal/uncollect.htm", req -> {
            JsonObject f = kept(s, req.user(), req.get("store_type"), req.get("target_id"));
            if (f == null) {
                throw new Fail(70471, "已经取消收藏");
            }
            s.list("favourites").remove(f);
            return ok();
        });
        s.on("/personal/querycollect.htm", req -> {
            List<JsonObject> mine = PersonalApi.mine(s, "favourites", "user_id", req.user());
            Collections.reverse(mine);
            mine.sort(StubServer.newestFirst("store_time"));
            JsonArray out = new JsonArray();
            for (JsonObject f : mine) {
                JsonObject t = target(s, str(f, "store_type"), str(f, "target_id"));
                boolean knowledge = KNOWLEDGE.equals(str(f, "store_type"));
                JsonObject o = new JsonObject();
                o.addProperty("doc_store_id", str(f, "store_id"));
                o.addProperty("doc_type_id", str(f, "store_type"));
                o.addProperty("doc_id", str(f, "target_id"));
                o.addProperty("doc_title", str(t, knowledge ? "title" : "mi_item_name"));
                o.addProperty("doc_subtype_id", str(t, knowledge ? "doc_label_id" : "mi_cat_type_id"));
                out.add(o);
            }
            return StubServer.answer("myDocStoreList", StubServer.page(out, req));
        });
        s.on("/personal/deletecollect.htm", req -> {
            JsonObject u = req.user();
            List<String> ids = List.of(req.get("store_ids").split(","));
            List<JsonObject> gone = new ArrayList<>();
            for (JsonObject f : PersonalApi.mine(s, "favourites", "user_id", u)) {
                if (ids.contains(str(f, "store_id"))) {
                    gone.add(f);
                }
            }
            if (gone.isEmpty()) {
                throw new Fail(1, "请选择要删除的收藏");
            }
            gone.forEach(s.list("favourites")::remove);
            return ok();
        });
    }

    private static List<JsonObject> all(StubServer s, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static List<JsonObject> newestFirst(StubServer s, String key, String timeField) {
        List<JsonObject> out = all(s, key);
        out.sort(StubServer.newestFirst(timeField));
        return out;
    }

    /** The record a favourite points at: a knowledge article or a directory item. */
    private static JsonObject target(StubServer s, String storeType, String targetId) {
        JsonObject t = KNOWLEDGE.equals(storeType) ? s.find("knowledge", "doc_ss_id", targetId)
                : DIRECTORY.equals(storeType) ? s.find("nrdl", "doc_id", targetId) : null;
        return found(t, "收藏内容不存在");
    }

    private static JsonObject kept(StubServer s, JsonObject u, String storeType, String targetId) {
        for (JsonObject f : PersonalApi.mine(s, "favourites", "user_id", u)) {
            if (str(f, "store_type").equals(storeType) && str(f, "target_id").equals(targetId)) {
                return f;
            }
        }
        return null;
    }

    /** A copy with store_type and is_store: whether the logged-in user keeps it ("false" when nobody is logged in). */
    private static JsonObject withStore(StubServer s, StubServer.Req req, JsonObject item, String storeType, String idField) {
        JsonObject o = item.deepCopy();
        o.addProperty("store_type", storeType);
        boolean kept = false;
        if (req.session != null && req.session.userId != null) {
            kept = kept(s, req.user(), storeType, str(item, idField)) != null;
        }
        o.addProperty("is_store", String.valueOf(kept));
        return o;
    }
}
