package com.garnevik.shipper.server;

import static com.garnevik.shipper.server.ShipperServer.filter;
import static com.garnevik.shipper.server.ShipperServer.find;
import static com.garnevik.shipper.server.ShipperServer.obj;
import static com.garnevik.shipper.server.ShipperServer.ok;
import static com.garnevik.shipper.server.ShipperServer.page;

import com.garnevik.shipper.server.ShipperServer.Fail;
import com.garnevik.shipper.server.ShipperServer.Req;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** User-centre paths: SMS code, token refresh, password reset, avatar, profile, bound trucks, companies, frequent routes, push messages. */
final class UserRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** profile fields of the update forms */
    private static final String[] PROFILE = {"username", "email", "gender", "birth_date", "id_num", "area", "driver_type",
            "drive_age", "shipment", "shipper_company_name", "shipper_company_address"};
    private static final String[] PROFILE_NUMS = {"province_id", "city_id", "zone_id", "normal_drive_type"};
    private static final String[] TRUCK = {"car_type_value", "engine_num", "frame_num", "checkin_date", "insurance_date"};
    private static final String[] TRUCK_NUMS = {"car_num_type", "car_type"};
    private static final String[] ROUTE = {"origin_province_id", "origin_city_id", "origin_zone_id", "dest_province_id",
            "dest_city_id", "dest_zone_id"};

    @SuppressWarnings("unchecked")
    static void register(ShipperServer s) {
        List<Map<String, Object>> users = s.table("users");
        List<Map<String, Object>> cars = s.table("cars");
        List<Map<String, Object>> routes = s.table("transferlines");
        List<Map<String, Object>> registry = s.seedList("car_registry");
        Map<String, byte[]> images = new HashMap<>();
        List<Map<String, Object>> provinces = new ArrayList<>();
        for (Map<String, Object> group : s.seedList("provinces")) {
            provinces.addAll((List<Map<String, Object>>) group.get("provinces"));
        }

        // stands in for the SMS gateway: the code goes to the log
        s.route("POST", "/sms/sendcode", false, req -> {
            String mobile = req.require("mobile");
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            s.smsCodes.put(mobile, code);
            System.out.println("ShipperServer SMS to " + mobile + ": " + code);
            return ok("验证码已发出");
        });
        s.route("POST", "/oauth2/token", false, req -> {
            if (!"refresh_token".equals(req.require("grant_type"))) {
                throw new Fail(400, "unsupported_grant_type");
            }
            String userId = s.refreshTokens.get(req.require("refresh_token"));
            if (userId == null) {
                throw new Fail(400, "invalid_grant");
            }
            return ok(obj("access_token", s.issueToken(userId), "refresh_token", req.str("refresh_token")));
        });
        // resetUserPwd sends it without a token and resetPassword with one: one route, the SMS code proves the mobile
        s.route("POST", "/shipperuser/user/updatePassword", false, req -> {
            String mobile = req.require("mobile");
            if (!req.require("code").equals(s.smsCodes.get(mobile))) {
                throw new Fail(400, "验证码错误");
            }
            Map<String, Object> user = find(users, "mobile", mobile);
            if (user == null) {
                throw new Fail(404, "该手机号未注册");
            }
            user.put("pwd", req.require("pwd"));
            s.smsCodes.remove(mobile);
            return ok("密码重置成功");
        });

        s.route("POST", "/users/{id}/avatar", true, req -> {
            own(req);
            // multipart/form-data with one file part: its bytes lie between the blank line and the closing boundary
            String text = new String(req.body, StandardCharsets.ISO_8859_1);
            int line = text.indexOf("\r\n");
            int start = text.indexOf("\r\n\r\n");
            int end = line < 0 || start < 0 ? -1 : text.indexOf("\r\n" + text.substring(0, line), start);
            if (end < 0) {
                throw new Fail(400, "缺少图片");
            }
            String name = s.nextId();
            images.put(name, Arrays.copyOfRange(req.body, start + 4, end));
            String url = "http://" + req.host + "/users/" + req.vars.get("id") + "/avatar/" + name;
            req.user.put("avatar", url);
            return ok(url);
        });
        s.route("GET", "/users/{id}/avatar/{name}", false, req -> {
            byte[] image = images.get(req.vars.get("name"));
            if (image == null) {
                throw new Fail(404, "图片不存在");
            }
            return image;
        });

        ShipperServer.Handler profile = req -> {
            Map<String, Object> user = find(users, "userid", req.vars.get("id"));
            if (user == null) {
                throw new Fail(404, "用户不存在");
            }
            return obj("message", info(s, provinces, user));
        };
        s.route("GET", "/users/{id}/profile/basic", true, profile);
        s.route("GET", "/users/{id}/profile", true, profile);
        s.route("GET", "/shipperuser/user/userid/{id}", true, profile);
        s.route("PUT", "/users/{id}/profile", true, req -> {
            own(req);
            save(req);
            return ok("修改成功");
        });
        s.route("POST", "/shipperuser/user/update", true, req -> {
            save(req);
            return ok("修改成功");
        });
        s.route("POST", "/shipperuser/user/updateAvatar", true, req -> {
            req.user.put("avatar", req.require("avatar"));
            return ok("头像修改成功");
        });

        s.route("GET", "/car/listMyCars", true, req -> obj("message",
                page(filter(cars, "userid", req.user.get("userid")), req.num("page", 1), req.num("rows", 20))));
        s.route("POST", "/car/addMyCar", true, req -> {
            Map<String, Object> company = find(s.seedList("car_companies"), "company_id", req.num("company_id", 0));
            Map<String, Object> known = find(registry, "car_num", req.require("car_num"));
            if (find(filter(cars, "userid", req.user.get("userid")), "car_num", req.str("car_num")) != null) {
                throw new Fail(400, "该车辆已绑定");
            }
            // a registered truck keeps its id, the one findCarByNum reported, so its data can be edited right after binding
            Map<String, Object> car = obj("id", known == null ? Integer.parseInt(s.nextId()) : known.get("id"), "userid", req.user.get("userid"),
                    "car_num", req.str("car_num"), "company_name", company == null ? "" : company.get("company_name"),
                    "car_load", known == null ? "" : known.get("car_load"));
            truck(req, car);
            cars.add(car);
            return ok("绑定成功");
        });
        s.route("POST", "/car/editMyCar", true, req -> {
            truck(req, mine(cars, req));
            return ok("修改成功");
        });
        s.route("POST", "/car/delCar", true, req -> {
            cars.remove(mine(cars, req));
            return ok("删除成功");
        });
        s.route("GET", "/car/listCompany", true, req -> obj("message", s.seedList("car_companies")));
        s.route("GET", "/car/findCarByNum", true, req -> {
            Map<String, Object> known = find(registry, "car_num", req.require("car_num"));
            if (known == null) {
                throw new Fail(404, "未找到该车牌号的车辆");
            }
            Map<String, Object> truck = new LinkedHashMap<>(known);
            // 绑定的状态: 1 when the caller has bound this plate
            truck.put("status", find(filter(cars, "userid", req.user.get("userid")), "car_num", known.get("car_num")) == null ? 0 : 1);
            return obj("message", truck);
        });

        s.route("GET", "/car/listMyTransferline", true, req -> obj("message", filter(routes, "userid", req.user.get("userid"))));
        s.route("POST", "/car/addTransferline", true, req -> {
            Map<String, Object> route = obj("id", Integer.parseInt(s.nextId()), "userid", req.user.get("userid"));
            for (String key : ROUTE) {
                route.put(key, req.num(key, 0));
            }
            if (route.get("origin_province_id").equals(0) || route.get("dest_province_id").equals(0)) {
                throw new Fail(400, "请选择始发地和目的地");
            }
            route.put("msg", place(s, provinces, route, "origin") + "-" + place(s, provinces, route, "dest"));
            routes.add(route);
            return ok("添加成功");
        });
        s.route("POST", "/car/delTransferline", true, req -> {
            routes.remove(mine(routes, req));
            return ok("删除成功");
        });

        s.route("GET", "/user/myMsg", true, req -> {
            List<Map<String, Object>> messages = filter(s.table("messages"), "userid", req.user.get("userid"));
            Collections.reverse(messages);
            return obj("message", page(messages, req.num("page", 1), req.num("rows", 20)));
        });
    }

    /** The path's user must be the caller. */
    private static void own(Req req) {
        if (!req.vars.get("id").equals(req.user.get("userid"))) {
            throw new Fail(403, "无权修改其他用户");
        }
    }

    /** The caller's record of records with the request's id. */
    private static Map<String, Object> mine(List<Map<String, Object>> records, Req req) {
        Map<String, Object> record = find(filter(records, "userid", req.user.get("userid")), "id", req.require("id"));
        if (record == null) {
            throw new Fail(404, "记录不存在");
        }
        return record;
    }

    private static void save(Req req) {
        for (String key : PROFILE) {
            if (req.params.containsKey(key)) {
                req.user.put(key, req.str(key));
            }
        }
        for (String key : PROFILE_NUMS) {
            if (req.params.containsKey(key)) {
                req.user.put(key, req.num(key, 0));
            }
        }
    }

    private static void truck(Req req, Map<String, Object> car) {
        for (String key : TRUCK) {
            if (req.params.containsKey(key)) {
                car.put(key, req.str(key));
            }
        }
        for (String key : TRUCK_NUMS) {
            if (req.params.containsKey(key)) {
                car.put(key, req.num(key, 0));
            }
        }
    }

    /** The user record as UserinfoEntity, with the names of its region ids; never the password. */
    private static Map<String, Object> info(ShipperServer s, List<Map<String, Object>> provinces, Map<String, Object> user) {
        Map<String, Object> info = obj("userid", user.get("userid"), "mobile", user.get("mobile"), "avatar", user.get("avatar"),
                "entry_date", user.get("entry_date"), "drive_age", user.getOrDefault("drive_age", ""),
                "province_name", name(provinces, "province", user.get("province_id")),
                "city_name", name(s.seedList("cities"), "city", user.get("city_id")),
                "zone_name", name(s.seedList("zones"), "zone", user.get("zone_id")));
        for (String key : PROFILE) {
            info.put(key, user.getOrDefault(key, ""));
        }
        for (String key : PROFILE_NUMS) {
            info.put(key, user.getOrDefault(key, 0));
        }
        return info;
    }

    /** Province, city and zone names of a route's origin or dest, e.g. 安徽省合肥市瑶海区. */
    private static String place(ShipperServer s, List<Map<String, Object>> provinces, Map<String, Object> route, String side) {
        String province = name(provinces, "province", route.get(side + "_province_id"));
        String city = name(s.seedList("cities"), "city", route.get(side + "_city_id"));
        return province + (city.equals(province) ? "" : city) + name(s.seedList("zones"), "zone", route.get(side + "_zone_id"));
    }

    private static String name(List<Map<String, Object>> regions, String kind, Object id) {
        Map<String, Object> region = find(regions, kind + "_id", id);
        return region == null ? "" : String.valueOf(region.get(kind + "_name"));
    }

    private UserRoutes() {
    }
}
