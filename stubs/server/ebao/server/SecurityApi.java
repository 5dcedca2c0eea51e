/* Part of the backend stand-in (see StubServer): login, captcha and SMS codes, registration, account settings. */
package ebao.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.security.SecureRandom;
import java.util.Map;

import static ebao.server.StubServer.Fail;
import static ebao.server.StubServer.ok;
import static ebao.server.StubServer.str;

class SecurityApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    static void register(StubServer s) {
        s.on("/security/login.htm", req -> {
            String name = req.get("username").trim();
            JsonObject u = registered(s, "phone_no", name);
            if (u == null) {
                u = registered(s, "user_code", name);
            }
            if (u == null || !str(u, "password").equals(req.get("password"))) {
                throw new Fail(1, "用户名或密码错误");
            }
            req.newSession().userId = str(u, "user_id");
            return PersonalApi.userInfo(s, u);
        });
        s.on("/security/logout.htm", req -> {
            if (req.session != null) {
                s.sessions.values().remove(req.session);
            }
            return ok();
        });
        s.on("/security/gencaptcha.htm", req -> {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                code.append(CAPTCHA_CHARS.charAt(RANDOM.nextInt(CAPTCHA_CHARS.length())));
            }
            req.newSession().captcha = code.toString();
            req.raw("image/png", StaticPages.png(120, 44, new Color(0xE3F2FD), new Color(0x0D47A1), code.toString(), 30));
            return null;
        });
        s.on("/security/checkcaptcha.htm", req -> {
            StubServer.Session v = req.session;
            if (v == null || v.captcha == null || !v.captcha.equalsIgnoreCase(req.get("verify_code").trim())) {
                throw new Fail(1, "图形验证码错误");
            }
            v.captcha = null;
            return ok();
        });
        s.on("/security/smscoderequest.htm", req -> {
            String phone = phone(req);
            String type = req.get("type");
            if ("1".equals(type) && registered(s, "phone_no", phone) != null) {
                throw new Fail(1, "该手机号码已注册");
            }
            if ("2".equals(type) && registered(s, "phone_no", phone) == null) {
                throw new Fail(1, "该手机号码未注册");
            }
            req.session().smsCodes.put(phone + ":" + type, smsCode(s, phone));
            return ok();
        });
        s.on("/security/checksmscode.htm", req -> {
            String phone = phone(req);
            String code = req.get("verify_code");
            if (req.session != null) {
                for (Map.Entry<String, String> e : req.session.smsCodes.entrySet()) {
                    if (e.getKey().startsWith(phone + ":") && e.getValue().equals(code)) {
                        req.session.smsCodes.remove(e.getKey());
                        req.session.checkedPhone = phone;
                        return ok();
                    }
                }
            }
            throw new Fail(1, "短信验证码错误");
        });
        s.on("/security/checkbindinfo.htm", req -> {
            unregistered(boundPerson(s, req));
            return ok();
        });
        s.on("/security/checkbindphone.htm", req -> {
            JsonObject p = unregistered(boundPerson(s, req));
            checkPhone(s, p, phone(req), req.get("bindtype"));
            return ok();
        });
        s.on("/security/register2.htm", req -> {
            String phone = phone(req);
            StubServer.Session v = req.session;
            if (v == null || !req.get("verify_code").equals(v.smsCodes.get(phone + ":1"))) {
                throw new Fail(1, "短信验证码错误");
            }
            JsonObject p = unregistered(boundPerson(s, req));
            checkPhone(s, p, phone, req.get("bindtype"));
            String password = newPassword(req.get("password"));
            v.smsCodes.remove(phone + ":1");
            p.addProperty("phone_no", phone);
            p.addProperty("password", password);
            p.addProperty("login_type", req.get("bindtype"));
            p.addProperty("bind_type", req.get("bindtype"));
            p.addProperty("bind_user_code", req.get("bindparam1"));
            if (str(p, "user_code").isEmpty()) {
                p.addProperty("user_code", phone);
            }
            p.addProperty("push_switch", "true");
            return ok();
        });
        s.on("/security/resetpswdforget.htm", req -> {
            String phone = phone(req);
            if (req.session == null || !phone.equals(req.session.checkedPhone)) {
                throw new Fail(1, "请先验证短信验证码");
            }
            JsonObject u = registered(s, "phone_no", phone);
            if (u == null) {
                throw new Fail(1, "该手机号码未注册");
            }
            u.addProperty("password", newPassword(req.get("password")));
            req.session.checkedPhone = null;
            return ok();
        });
        s.on("/security/resetpswd.htm", req -> {
            JsonObject u = req.user();
            if (!str(u, "password").equals(req.get("old_password"))) {
                throw new Fail(1, "原密码错误");
            }
            u.addProperty("password", newPassword(req.get("new_password")));
            return ok();
        });
        s.on("/security/phonenobind.htm", req -> {
            JsonObject u = req.user();
            String phone = phone(req);
            JsonObject other = registered(s, "phone_no", phone);
            if (other != null && other != u) {
                throw new Fail(700404, "该手机号码已被其他用户绑定");
            }
            u.addProperty("phone_no", phone);
            return ok();
        });
        s.on("/security/canceluser.htm", req -> {
            JsonObject u = req.user();
            u.remove("password");
            s.sessions.values().removeIf(x -> str(u, "user_id").equals(x.userId));
            return ok();
        });
        s.on("/security/busimobileapply.htm", req -> {
            JsonObject p = s.find("users", "id_no", req.get("p_id_no"));
            if (p == null || !str(p, "real_name").equals(req.get("p_name"))) {
                throw new Fail(1, "姓名与身份证号码不一致");
            }
            if (!CommonApi.uploads.containsKey(req.get("image_id"))) {
                throw new Fail(1, "请上传照片");
            }
            JsonObject apply = new JsonObject();
            apply.addProperty("user_id", str(p, "user_id"));
            apply.addProperty("new_mobile", req.get("new_mobile"));
            apply.addProperty("p_name", req.get("p_name"));
            apply.addProperty("p_id_no", req.get("p_id_no"));
            apply.addProperty("image_id", req.get("image_id"));
            apply.addProperty("apply_time", SeedDates.now());
            s.list("phone_applies").add(apply);
            return ok();
        });
        s.on("/security/pushswitch.htm", req -> {
            JsonObject u = req.user();
            String flag = req.get("switch_flag");
            if (!flag.equals("0") && !flag.equals("1")) {
                throw new Fail(1, "参数错误");
            }
            u.addProperty("push_switch", flag.equals("1") ? "true" : "false");
            return ok();
        });
        s.on("/security/querypushswitch.htm", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("push_switch", str(req.user(), "push_switch"));
            return o;
        });
    }

    /** Makes a six-digit code for a phone, logs it and keeps it in lastCodes (there is no SMS gateway). */
    static String smsCode(StubServer s, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.lastCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    /** The user who can log in (has a password) whose field equals value, or null. */
    static JsonObject registered(StubServer s, String field, String value) {
        for (JsonElement e : s.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!value.isEmpty() && value.equals(str(u, field)) && !str(u, "password").isEmpty()) {
                return u;
            }
        }
        return null;
    }

    private static String phone(StubServer.Req req) {
        String phone = req.get("phone_no").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(1, "手机号码格式不正确");
        }
        return phone;
    }

    private static String newPassword(String password) {
        if (password.length() < 6 || password.length() > 16) {
            throw new Fail(1, "密码长度为6-16位");
        }
        return password;
    }

    /** The insured person the bind info names: 1 net account + password, 2 email + password, 3 ID number + name. */
    private static JsonObject boundPerson(StubServer s, StubServer.Req req) {
        String type = req.get("bindtype");
        String p1 = req.get("bindparam1").trim();
        String p2 = req.get("bindparam2").trim();
        if ("3".equals(type)) {
            JsonObject p = s.find("users", "id_no", p1);
            if (p == null) {
                throw new Fail(700401, "未查询到该身份证号码的参保信息");
            }
            if (!str(p, "real_name").equals(p2)) {
                throw new Fail(700405, "姓名与身份证号码不一致");
            }
            return p;
        }
        String account = "1".equals(type) ? "net_account" : "2".equals(type) ? "email" : null;
        JsonObject p = account == null || p1.isEmpty() ? null : s.find("users", account, p1);
        if (p == null || !str(p, "1".equals(type) ? "net_password" : "email_password").equals(p2)) {
            throw new Fail(700401, "账号或密码错误");
        }
        return p;
    }

    private static JsonObject unregistered(JsonObject p) {
        if (!str(p, "password").isEmpty()) {
            throw new Fail(700406, "该用户已注册，请直接登录");
        }
        return p;
    }

    /** The phone must be free and, for an ID-card binding, the one on the insured person's record. */
    private static void checkPhone(StubServer s, JsonObject p, String phone, String bindtype) {
        JsonObject other = registered(s, "phone_no", phone);
        if (other != null && other != p) {
            throw new Fail(700404, "该手机号码已被其他用户注册");
        }
        if (!"3".equals(bindtype)) {
            return;
        }
        if (str(p, "si_phone").isEmpty()) {
            throw new Fail(700403, "参保登记中没有手机号码");
        }
        if (!str(p, "si_phone").equals(phone)) {
            throw new Fail(700402, "手机号码与参保登记的不一致");
        }
    }
}
