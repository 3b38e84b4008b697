/*
 * Registers the start-up and account routes on a ShipperServer, each a lambda that turns a request
 * into a response built with obj or ok. SMS codes are random six-digit numbers kept per mobile in
 * the server's shared smsCodes map. Register checks that code, refuses a mobile already in the
 * users table, and then drops the code. Login compares the stored password and answers with tokens
 * issued by the server, while routes whose third argument is true read and change req.user.
 */
package com.garnevik.shipper.server;

import static com.garnevik.shipper.server.ShipperServer.find;
import static com.garnevik.shipper.server.ShipperServer.obj;
import static com.garnevik.shipper.server.ShipperServer.ok;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

/** Start-up and account paths: region lists, SMS codes, register, login, me, password, device binding, feedback, app version. */
final class AccountRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(ShipperServer s) {
        Map<String, String> smsCodes = s.smsCodes;
        List<Map<String, Object>> users = s.table("users");

        s.route("GET", "/common/provinceInfo/listAll", false, req -> obj("message", s.seed.get("provinces")));
        s.route("GET", "/common/cityInfo/listAll", false, req -> obj("message", s.seed.get("cities")));
        s.route("GET", "/common/zoneInfo/listAll", false, req -> obj("message", s.seed.get("zones")));

        // stands in for the SMS gateway: the code goes to the log
        s.route("GET", "/common/sms/sendCode", false, req -> {
            String mobile = req.require("mobile");
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            smsCodes.put(mobile, code);
            System.out.println("ShipperServer SMS to " + mobile + ": " + code);
            return ok("验证码已发出");
        });
        s.route("GET", "/common/sms/checkCode", false, req -> {
            boolean same = req.require("code").equals(smsCodes.get(req.require("mobile")));
            return obj("status", same ? 10000 : 10001, "message", obj("result", same ? "验证通过" : "验证码错误"));
        });
        s.route("POST", "/shipperuser/user/register", false, req -> {
            String mobile = req.require("account");
            if (!req.require("code").equals(smsCodes.get(mobile))) {
                return obj("status", 10001, "message", "验证码错误");
            }
            if (find(users, "mobile", mobile) != null) {
                return obj("status", 10002, "message", "该手机号已注册");
            }
            users.add(obj("userid", s.nextId(), "mobile", mobile, "pwd", req.require("pwd"), "username", "",
                    "email", "", "avatar", "", "entry_date", java.time.LocalDate.now().toString()));
            smsCodes.remove(mobile);
            return ok("注册成功");
        });
        s.route("POST", "/shipperuser/user/login", false, req -> {
            Map<String, Object> user = find(users, "mobile", req.require("mobile"));
            if (user == null || !user.get("pwd").equals(req.require("pwd"))) {
                return obj("status", 10003, "code", "手机号或密码错误");
            }
            String userId = (String) user.get("userid");
            return ok(obj("access_token", s.issueToken(userId), "refresh_token", s.issueRefreshToken(userId)));
        });
        s.route("GET", "/shipperuser/user/me", true, req -> ok(obj("userid", req.user.get("userid"),
                "mobile", req.user.get("mobile"), "real_name", req.user.get("username"), "email", req.user.get("email"),
                "avatar", req.user.get("avatar"), "car_bind_nums", ShipperServer.filter(s.table("cars"), "userid", req.user.get("userid")).size())));
        s.route("POST", "/shipperuser/user/editPassword", true, req -> {
            if (!req.user.get("pwd").equals(req.require("old"))) {
                throw new ShipperServer.Fail(400, "旧密码不正确");
            }
            req.user.put("pwd", req.require("new"));
            return ok("密码修改成功");
        });
        s.route("GET", "/common/bindDevice", true, req -> {
            req.user.put("channelid", req.str("channelid"));
            return ok("绑定成功");
        });
        List<Map<String, Object>> feedback = s.table("feedback");
        s.route("POST", "/common/feedback", true, req -> {
            feedback.add(obj("userid", req.user.get("userid"), "content", req.require("content")));
            return ok("提交成功");
        });

        Map<String, Object> version = s.seedObject("app_version");
        s.route("GET", "/common/app/check_version", false, req -> obj("message", obj("version_id", version.get("version_id"),
                "desc", version.get("desc"), "url", "http://" + req.host + "/common/app/" + version.get("file"))));
        s.route("GET", "/common/app/" + version.get("file"), false, req -> new byte[] {'P', 'K', 3, 4});
    }

    private AccountRoutes() {
    }
}
