/*
 * Registers the goods, truck, order and follow routes on a ShipperServer through one instance made
 * by register. The constructor takes the server's shipments, driver_orders, goods_orders and
 * follows tables, which the routes add to and remove from. It also maps seed province, city and
 * zone ids to names so that from can print route ends. List routes sort with newestFirst, keep
 * records that pass fits (an empty, "0" or "不限" filter lets everything through) and cut a page
 * with paged, by default page 1 of 20 rows. driver, mine and known throw Fail 404 when nothing
 * matches, while owner gives an empty map.
 */
package com.garnevik.shipper.server;

import static com.garnevik.shipper.server.ShipperServer.filter;
import static com.garnevik.shipper.server.ShipperServer.find;
import static com.garnevik.shipper.server.ShipperServer.obj;
import static com.garnevik.shipper.server.ShipperServer.ok;
import static com.garnevik.shipper.server.ShipperServer.page;

import com.garnevik.shipper.server.ShipperServer.Fail;
import com.garnevik.shipper.server.ShipperServer.Req;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Goods and trucks: the shipper's shipments, sending them to drivers, the goods hall (special-line and concrete goods),
 * goods owners, the trucker list and detail, follows, orders, truck lengths and region look-ups.
 */
final class GoodsRoutes {
    private static final String[] ROUTE = {"origin_province_id", "origin_city_id", "origin_zone_id",
            "dest_province_id", "dest_city_id", "dest_zone_id"};

    private final ShipperServer s;
    private final List<Map<String, Object>> shipments;
    private final List<Map<String, Object>> driverOrders;
    private final List<Map<String, Object>> goodsOrders;
    private final List<Map<String, Object>> follows;
    /** region names by "p"/"c"/"z" + id */
    private final Map<String, String> places = new HashMap<>();

    static void register(ShipperServer s) {
        new GoodsRoutes(s).routes();
    }

    @SuppressWarnings("unchecked")
    private GoodsRoutes(ShipperServer s) {
        this.s = s;
        shipments = s.table("shipments");
        driverOrders = s.table("driver_orders");
        goodsOrders = s.table("goods_orders");
        follows = s.table("follows");
        for (Map<String, Object> group : s.seedList("provinces")) {
            for (Map<String, Object> p : (List<Map<String, Object>>) group.get("provinces")) {
                places.put("p" + p.get("province_id"), (String) p.get("province_name"));
            }
        }
        for (Map<String, Object> c : s.seedList("cities")) {
            places.put("c" + c.get("city_id"), (String) c.get("city_name"));
        }
        for (Map<String, Object> z : s.seedList("zones")) {
            places.put("z" + z.get("zone_id"), (String) z.get("zone_name"));
        }
    }

    private void routes() {
        List<Map<String, Object>> concrete = s.seedList("concrete_goods");
        List<Map<String, Object>> drivers = s.seedList("drivers");
        List<Map<String, Object>> trucks = s.seedList("driver_trucks");

        // the shipper's own shipments
        s.route("POST", "/shipment/shipper/shipmentInfo", false, req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : newestFirst(filter(shipments, "userid", String.valueOf(req.str("userid"))))) {
                if (fits(g, req, ROUTE) && fits(g, req, "truck_length", "status")) {
                    out.add(goodsInfo(g));
                }
            }
            return obj("message", paged(out, req));
        });
        s.route("POST", "/shipment/shipper/shipment/info/add", true, req -> {
            Map<String, Object> g = obj("id", s.nextId(), "userid", req.user.get("userid"), "name", req.str("name"));
            req.require("origin_city_id");
            req.require("dest_city_id");
            for (String key : ROUTE) {
                g.put(key, req.num(key, 0));
            }
            for (String key : new String[] {"truck_length", "truck_load", "truck_volume", "start_time", "pay_type", "price", "bz"}) {
                g.put(key, req.str(key));
            }
            g.put("truck_type", req.num("truck_type", 0));
            g.put("zx_type", req.num("zx_type", 0));
            g.put("status", 0);
            g.put("entry_date", now());
            shipments.add(g);
            return ok("发布成功");
        });
        s.route("POST", "/shipperuser/shipper/shipment/info/del", true, req -> {
            shipments.remove(mine(req, req.require("id")));
            return ok("删除成功");
        });
        s.route("POST", "/shipperuser/shipper/shipment/info/refresh", true, req -> {
            Map<String, Object> g = mine(req, req.require("id"));
            g.put("entry_date", now());
            shipments.remove(g);
            shipments.add(g);
            return ok("重发成功");
        });
        s.route("POST", "/shipperuser/shipper/shipment/info/send_to_car_user", true, req -> {
            Map<String, Object> g = mine(req, req.require("goodsId"));
            Map<String, Object> driver = driver(req.require("uid"));
            driverOrders.add(obj("id", s.nextId(), "goods_id", g.get("id"), "shipper_userid", g.get("userid"),
                    "driver_userid", driver.get("userid"), "entry_date", now()));
            s.table("messages").add(obj("userid", g.get("userid"), "title", "货源已发给司机",
                    "content", "您的货源" + from(g, "origin") + "→" + from(g, "dest") + "已发给司机" + driver.get("username"),
                    "entry_date", now()));
            return ok("发送成功");
        });
        s.route("GET", "/shipperuser/shipper/specialOrder", true, req -> obj("message", obj("special_info", sentGoods(req))));
        s.route("GET", "/shipper/specialOrder", true, req -> obj("message", sentGoods(req)));

        // the goods hall: other shippers' goods and the app's shipments
        s.route("POST", "/shipper/shipmentInfo", false, req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : newestFirst(goods())) {
                if (fits(g, req, ROUTE) && fits(g, req, "truck_length", "truck_type")) {
                    Map<String, Object> owner = owner(g.get("userid"));
                    out.add(obj("id", Integer.valueOf(String.valueOf(g.get("id"))), "avatar", owner.get("avatar"),
                            "origin_addr", from(g, "origin"), "dest_addr", from(g, "dest"), "truck_length", g.get("truck_length"),
                            "truck_type_name", typeName(g), "truck_load", g.get("truck_load"), "good_name", g.get("name"),
                            "good_owner_name", owner.get("username"), "mobile", owner.get("mobile"), "userid", g.get("userid")));
                }
            }
            return obj("message", paged(out, req));
        });
        s.route("GET", "/shipper/shipmentDetail", true, req -> obj("message", goodsInfo(known(goods(), req.require("id")))));
        s.route("GET", "/shipper/betonInfo", false, req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : newestFirst(concrete)) {
                if (fits(c, req, "province_id", "city_id", "zone_id", "zq")) {
                    Map<String, Object> owner = owner(c.get("userid"));
                    out.add(obj("id", c.get("id"), "userid", c.get("userid"), "logo", owner.get("avatar"),
                            "username", owner.get("username"), "address", c.get("address"), "mixer_num", c.get("mixer_num"),
                            "pump_num", c.get("pump_num"), "mobile", owner.get("mobile"),
                            "start_time", c.get("start_time"), "end_time", c.get("end_time")));
                }
            }
            return obj("message", paged(out, req));
        });
        s.route("GET", "/shipper/betonDetail", true, req -> {
            Map<String, Object> c = known(concrete, req.require("id"));
            Map<String, Object> owner = owner(c.get("userid"));
            return obj("message", obj("id", c.get("id"), "userid", c.get("userid"), "logo", owner.get("avatar"),
                    "username", owner.get("username"), "company_name", owner.get("shipper_company_name"),
                    "company_address", owner.get("shipper_company_address"), "mixer_num", c.get("mixer_num"),
                    "pump_num", c.get("pump_num"), "mobile", owner.get("mobile"), "address", c.get("address"),
                    "start_time", c.get("start_time"), "end_time", c.get("end_time"), "zq", c.get("zq"),
                    "volume", c.get("volume"), "pay_type", c.get("pay_type")));
        });
        // order_type 1 is a concrete order, any other a special-line one
        s.route("POST", "/shipper/shipperOader", true, req -> {
            int type = req.num("order_type", 0);
            known(type == 1 ? concrete : goods(), req.require("info_id"));
            goodsOrders.add(obj("id", s.nextId(), "order_type", type, "info_id", req.str("info_id"),
                    "userid", req.user.get("userid"), "entry_date", now()));
            return ok("下单成功");
        });
        s.route("GET", "/shipper/betonOrder", true, req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : newestFirst(filter(goodsOrders, "userid", caller(req)))) {
                Map<String, Object> c = "1".equals(String.valueOf(o.get("order_type"))) ? find(concrete, "id", o.get("info_id")) : null;
                if (c != null) {
                    out.add(obj("address", c.get("address"), "mixer_num", c.get("mixer_num"), "pump_num", c.get("pump_num"),
                            "start_time", c.get("start_time"), "end_time", c.get("end_time"), "entry_date", o.get("entry_date")));
                }
            }
            return obj("message", paged(out, req));
        });

        // goods owners
        s.route("GET", "/shipper/shipperDetail", true, req -> {
            String id = req.require("userid");
            Map<String, Object> owner = owner(id);
            if (owner.isEmpty()) {
                throw new Fail(404, "未找到该货主");
            }
            int deals = filter(driverOrders, "shipper_userid", id).size();
            for (Map<String, Object> o : goodsOrders) {
                Map<String, Object> info = find("1".equals(String.valueOf(o.get("order_type"))) ? concrete : goods(), "id", o.get("info_id"));
                deals += info != null && id.equals(String.valueOf(info.get("userid"))) ? 1 : 0;
            }
            return obj("message", obj("avatar", owner.get("avatar"), "username", owner.get("username"),
                    "entry_date", owner.get("entry_date"), "company_name", owner.get("shipper_company_name"),
                    "company_address", owner.get("shipper_company_address"),
                    "add_nums", filter(goods(), "userid", id).size() + filter(concrete, "userid", id).size(),
                    "deal_nums", deals, "mobile", owner.get("mobile")));
        });
        s.route("GET", "/shipper/specialHistory", true, req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : newestFirst(filter(goods(), "userid", req.require("userid")))) {
                out.add(obj("origin_addr", from(g, "origin"), "dest_addr", from(g, "dest"), "truck_length", g.get("truck_length"),
                        "truck_load", g.get("truck_load"), "truck_type_name", typeName(g), "good_name", g.get("name"),
                        "entry_date", g.get("entry_date")));
            }
            return obj("message", out);
        });
        s.route("GET", "/shipper/betonHistory", true, req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : newestFirst(filter(concrete, "userid", req.require("userid")))) {
                out.add(obj("id", c.get("id"), "address", c.get("address"), "mixer_num", c.get("mixer_num"),
                        "pump_num", c.get("pump_num"), "start_time", c.get("start_time"), "end_time", c.get("end_time"),
                        "entry_date", c.get("entry_date")));
            }
            return obj("message", out);
        });

        // drivers and their trucks
        s.route("GET", "/shipperuser/shipper/trucker/info/list", false, req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : trucks) {
                Map<String, Object> route = null;
                for (Map<String, Object> r : filter(s.seedList("driver_routes"), "userid", t.get("userid"))) {
                    route = route == null && fits(r, req, ROUTE) ? r : route;
                }
                if (route != null && fits(t, req, "car_type") && fits(t, "car_type_value", req.str("truck_length"))) {
                    Map<String, Object> d = driver(t.get("userid"));
                    out.add(obj("id", t.get("id"), "userid", d.get("userid"), "username", d.get("username"), "avatar", d.get("avatar"),
                            "mobile", d.get("mobile"), "origin_address", from(route, "origin"), "dest_address", from(route, "dest"),
                            "truck_length", t.get("car_type_value"), "car_type", t.get("car_type"), "car_load", t.get("car_load")));
                }
            }
            return obj("message", paged(out, req));
        });
        s.route("GET", "/shipperuser/shipper/trucker/user/info", true, req -> {
            Map<String, Object> d = driver(req.require("userid"));
            List<Map<String, Object>> cars = new ArrayList<>();
            for (Map<String, Object> t : filter(trucks, "userid", d.get("userid"))) {
                cars.add(String.valueOf(t.get("id")).equals(req.str("carid")) ? 0 : cars.size(), carInfo(t));
            }
            if (cars.isEmpty() || !String.valueOf(cars.get(0).get("id")).equals(req.str("carid"))) {
                throw new Fail(404, "未找到该车辆");
            }
            List<Map<String, Object>> lines = new ArrayList<>();
            for (Map<String, Object> r : filter(s.seedList("driver_routes"), "userid", d.get("userid"))) {
                lines.add(obj("start", from(r, "origin"), "end", from(r, "dest")));
            }
            return obj("message", obj("userInfo", d, "carInfo", cars.get(0), "transferLine", lines,
                    "dealNums", String.valueOf(filter(driverOrders, "driver_userid", d.get("userid")).size()),
                    "is_follow", follow(req, d.get("userid")) == null ? "0" : "1", "userPos", position(d), "cinfos", cars));
        });
        s.route("GET", "/shipperuser/shipper/findUserByMobile", true, req -> {
            Map<String, Object> d = find(drivers, "mobile", req.require("mobile"));
            if (d == null) {
                throw new Fail(404, "未找到该司机");
            }
            Map<String, Object> t = find(trucks, "userid", d.get("userid"));
            Map<String, Object> pos = position(d);
            return obj("message", obj("userInfo", d, "carInfo", t == null ? null : carInfo(t),
                    "address", pos == null ? null : pos.get("address"), "entry_date", pos == null ? null : pos.get("entry_date")));
        });

        // follows: the shipper's drivers
        s.route("GET", "/shipperuser/shipper/listFollow", true, req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : newestFirst(filter(follows, "from_userid", req.require("from_userid")))) {
                Map<String, Object> d = driver(f.get("to_userid"));
                Map<String, Object> t = find(trucks, "userid", d.get("userid"));
                out.add(obj("id", t == null ? null : t.get("id"), "userid", d.get("userid"), "username", d.get("username"),
                        "avatar", d.get("avatar"), "carInfo", t == null ? null : carInfo(t), "userPos", position(d)));
            }
            return obj("message", out);
        });
        s.route("POST", "/shipperuser/shipper/addFollow", true, req -> {
            Map<String, Object> d = driver(req.require("to_userid"));
            if (follow(req, d.get("userid")) == null) {
                follows.add(obj("id", s.nextId(), "from_userid", req.user.get("userid"), "to_userid", d.get("userid"), "entry_date", now()));
            }
            return ok("关注成功");
        });
        s.route("POST", "/shipperuser/shipper/delFollow", true, req -> {
            Map<String, Object> f = follow(req, req.require("to_userid"));
            if (f == null) {
                throw new Fail(404, "未关注该司机");
            }
            follows.remove(f);
            return ok("取消关注成功");
        });

        // reference lists
        s.route("GET", "/shipper/truckLength", false, req -> obj("message", s.seed.get("truck_lengths")));
        s.route("GET", "/common/cityInfo/findByCityname", false, req -> {
            Map<String, Object> city = find(s.seedList("cities"), "city_name", req.require("city_name"));
            if (city == null) {
                throw new Fail(404, "未找到该城市");
            }
            return obj("message", city);
        });
        s.route("GET", "/common/cityInfo/listByPid", false, req -> obj("message", filter(s.seedList("cities"), "province_id", req.require("provinceId"))));
        s.route("GET", "/common/zoneInfo/listByCid", false, req -> obj("message", filter(s.seedList("zones"), "city_id", req.require("cityId"))));
    }

    /** every special-line goods record: the seed's and the app's shipments */
    private List<Map<String, Object>> goods() {
        List<Map<String, Object>> all = new ArrayList<>(s.seedList("special_goods"));
        all.addAll(shipments);
        return all;
    }

    /** the caller's (or the userid parameter's) shipments that were sent to a driver, newest first */
    private List<Map<String, Object>> sentGoods(Req req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : newestFirst(filter(shipments, "userid", caller(req)))) {
            if (find(driverOrders, "goods_id", g.get("id")) != null) {
                out.add(goodsInfo(g));
            }
        }
        return paged(out, req);
    }

    private Map<String, Object> goodsInfo(Map<String, Object> g) {
        return obj("id", String.valueOf(g.get("id")), "origin_address", from(g, "origin"), "dest_address", from(g, "dest"),
                "truck_length", g.get("truck_length"), "truck_load", g.get("truck_load"), "entry_date", g.get("entry_date"),
                "mobile", owner(g.get("userid")).get("mobile"), "userid", g.get("userid"));
    }

    private static Map<String, Object> carInfo(Map<String, Object> t) {
        return obj("id", t.get("id"), "car_num", t.get("car_num"), "car_type", t.get("car_type"),
                "car_type_value", t.get("car_type_value"), "checkin_date", t.get("checkin_date"));
    }

    private Map<String, Object> position(Map<String, Object> driver) {
        Map<String, Object> p = find(s.seedList("driver_positions"), "userid", driver.get("userid"));
        return p == null ? null : obj("lat", p.get("lat"), "lng", p.get("lng"), "address", p.get("address"), "entry_date", p.get("entry_date"));
    }

    /** a goods owner: one of the seed's or an app user; empty when unknown */
    private Map<String, Object> owner(Object userid) {
        Map<String, Object> owner = find(s.seedList("goods_owners"), "userid", userid);
        owner = owner != null ? owner : find(s.table("users"), "userid", userid);
        return owner != null ? owner : obj();
    }

    private Map<String, Object> driver(Object userid) {
        Map<String, Object> d = find(s.seedList("drivers"), "userid", userid);
        if (d == null) {
            throw new Fail(404, "未找到该司机");
        }
        return d;
    }

    private Map<String, Object> follow(Req req, Object driverId) {
        for (Map<String, Object> f : filter(follows, "from_userid", req.user.get("userid"))) {
            if (String.valueOf(driverId).equals(String.valueOf(f.get("to_userid")))) {
                return f;
            }
        }
        return null;
    }

    /** the caller's shipment with this id */
    private Map<String, Object> mine(Req req, String id) {
        Map<String, Object> g = find(shipments, "id", id);
        if (g == null || !g.get("userid").equals(req.user.get("userid"))) {
            throw new Fail(404, "未找到该货源");
        }
        return g;
    }

    private static Map<String, Object> known(List<Map<String, Object>> records, String id) {
        Map<String, Object> record = find(records, "id", id);
        if (record == null) {
            throw new Fail(404, "未找到该货源");
        }
        return record;
    }

    private static String caller(Req req) {
        String id = req.str("userid");
        return id != null && !id.isEmpty() ? id : String.valueOf(req.user.get("userid"));
    }

    private String typeName(Map<String, Object> g) {
        List<?> types = (List<?>) s.seed.get("truck_types");
        int type = Integer.parseInt(String.valueOf(g.get("truck_type")));
        return type >= 1 && type <= types.size() ? (String) types.get(type - 1) : "";
    }

    /** city and zone of the origin or dest ids ("合肥市瑶海区"), the province when no city was chosen */
    private String from(Map<String, Object> record, String end) {
        String city = places.get("c" + record.get(end + "_city_id"));
        String zone = places.get("z" + record.get(end + "_zone_id"));
        if (city == null) {
            String province = places.get("p" + record.get(end + "_province_id"));
            return province == null ? "全国" : province;
        }
        return zone == null ? city : city + zone;
    }

    /** whether the record passes the filters named by keys: 0, "不限" or empty filter nothing */
    private static boolean fits(Map<String, Object> record, Req req, String... keys) {
        for (String key : keys) {
            if (!fits(record, key, req.str(key))) {
                return false;
            }
        }
        return true;
    }

    private static boolean fits(Map<String, Object> record, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || "0".equals(wanted) || "不限".equals(wanted)
                || wanted.equals(String.valueOf(record.get(key)));
    }

    /** by entry_date, the last added first among equal dates */
    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> records) {
        List<Map<String, Object>> sorted = new ArrayList<>(records);
        Collections.reverse(sorted);
        sorted.sort((a, b) -> String.valueOf(b.get("entry_date")).compareTo(String.valueOf(a.get("entry_date"))));
        return sorted;
    }

    private static <T> List<T> paged(List<T> records, Req req) {
        return page(records, req.num("page", 1), req.num("rows", 20));
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
