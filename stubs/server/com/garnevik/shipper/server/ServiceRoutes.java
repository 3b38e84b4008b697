package com.garnevik.shipper.server;

import static com.garnevik.shipper.server.ShipperServer.filter;
import static com.garnevik.shipper.server.ShipperServer.find;
import static com.garnevik.shipper.server.ShipperServer.obj;
import static com.garnevik.shipper.server.ShipperServer.ok;
import static com.garnevik.shipper.server.ShipperServer.page;

import com.garnevik.shipper.server.ShipperServer.Fail;
import com.garnevik.shipper.server.ShipperServer.Req;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Service tab and buy-car paths: business and tax proxies, invoice titles, finance (products, fee, loan, credit,
 * Alipay order), buy car (brands, trucks, dealers, inquiry), health risks and traffic violations.
 */
final class ServiceRoutes {
    /**
     * Both add and edit read each of these keys through req.require, so an edit rewrites all six
     * fields rather than only some of them.
     */
    private static final String[] INVOICE = {"company_name", "tax_num", "address", "phone", "bank_name", "bank_num"};

    /**
     * The two proxy groups get separate tables, so an application made under businessProxy never
     * shows in the taxProxy list.
     */
    static void register(ShipperServer s) {
        proxies(s, "businessProxy", s.table("business_proxies"), "工商代理");
        proxies(s, "taxProxy", s.table("tax_proxies"), "财税代理");
        invoices(s);
        finance(s);
        buyCar(s);
        risksAndViolations(s);
    }

    /** 工商代理/财税代理: the caller's applications, apply (a message to the shipper), cancel. */
    private static void proxies(ShipperServer s, String path, List<Map<String, Object>> records, String service) {
        String base = "/shipperuser/shipper/" + path;
        s.route("GET", base + "/list", true, req -> obj("message", filter(records, "userid", mine(req))));
        // type falls back to the service's own name when the request gives none, and province_id,
        // city_id and zone_id default to 0.
        s.route("POST", base + "/add", true, req -> {
            String userId = mine(req);
            String company = req.require("company_name");
            records.add(obj("id", s.nextId(), "userid", userId, "company_name", company,
                    "contact_name", req.require("contact_name"), "phone", req.require("phone"),
                    "type", req.str("type") == null ? service : req.str("type"), "province_id", req.num("province_id", 0),
                    "city_id", req.num("city_id", 0), "zone_id", req.num("zone_id", 0), "entry_date", millis()));
            // The confirmation goes to the caller's messages table with a formatted date, unlike
            // entry_date on the record, which is epoch milliseconds.
            message(s, userId, service + "申请已收到", "您为" + company + "申请的" + service + "已提交，服务商将尽快与您联系");
            return ok("申请成功");
        });
        s.route("POST", base + "/del", true, req -> {
            // own throws before remove runs, so an unknown or foreign id leaves the table
            // unchanged.
            records.remove(own(req, records));
            return ok("取消成功");
        });
    }

    /** 发票抬头: list, add, edit, delete; records keep ServiceInvoiceEntity's keys. */
    private static void invoices(ShipperServer s) {
        List<Map<String, Object>> invoices = s.table("invoices");
        String base = "/shipperuser/shipper/invoiceInfo";
        s.route("GET", base + "/list", true, req -> obj("message", filter(invoices, "userid", mine(req))));
        s.route("POST", base + "/add", true, req -> {
            Map<String, Object> invoice = obj("id", s.nextId(), "userid", mine(req), "entry_date", millis());
            for (String key : INVOICE) {
                invoice.put(key, req.require(key));
            }
            invoices.add(invoice);
            return ok("添加成功");
        });
        // id, userid and entry_date are kept, and the six fields are overwritten on the stored map
        // itself, so the list route shows the change at once.
        s.route("POST", base + "/mod", true, req -> {
            Map<String, Object> invoice = own(req, invoices);
            for (String key : INVOICE) {
                invoice.put(key, req.require(key));
            }
            return ok("编辑成功");
        });
        s.route("POST", base + "/del", true, req -> {
            invoices.remove(own(req, invoices));
            return ok("删除成功");
        });
    }

    private static void finance(ShipperServer s) {
        // products is seed data, while photos and orders start as tables that the routes below
        // append to.
        List<Map<String, Object>> products = s.seedList("finance_pro_types");
        List<Map<String, Object>> photos = s.table("credit_photos");
        List<Map<String, Object>> orders = s.table("alipay_orders");

        s.route("GET", "/finance/cal_pro_type", false, req -> obj("message", products));
        // first payment = money × pre_percent / 100; the rest is lent at the product's yearly rate, repaid in equal
        // monthly payments over divide months: monthly = P·i·(1+i)^n / ((1+i)^n − 1), i = rate / 12 (P / n when i = 0);
        // bond (保证金) = one monthly payment
        s.route("POST", "/finance/calFee", false, req -> {
            Map<String, Object> product = find(products, "id", req.num("pro_type_id", 0));
            int months = req.num("divide", 0);
            // An unknown product, or a divide of 0 or less, is refused with 400 before months is
            // ever used as a divisor.
            if (product == null || months <= 0) {
                throw new Fail(400, product == null ? "产品类型不存在" : "期数不正确");
            }
            double money = req.num("money", 0);
            double first = money * req.num("pre_percent", 0) / 100;
            double i = ((Number) product.get("rate")).doubleValue() / 12;
            double growth = Math.pow(1 + i, months);
            // For money 100000, pre_percent 30, rate 0.12 and divide 12: first is 30000, i is 0.01
            // and growth is about 1.126825. monthly is then 70000 × 0.01 × 1.126825 / 0.126825,
            // about 6219.42, which is also returned as the bond.
            double monthly = i == 0 ? (money - first) / months : (money - first) * i * growth / (growth - 1);
            return obj("message", obj("monthly_pay", String.format("%.2f", monthly),
                    "pre_money", String.format("%.2f", first), "bond", String.format("%.2f", monthly)));
        });
        // This GET stores a loan record. total must be above 0 or the route throws 400, while
        // pre_money and divide default to 0, and the message text shows pre_money as a percent.
        s.route("GET", "/finance/addLoanInfo", true, req -> {
            String userId = mine(req);
            int total = req.num("total", 0);
            if (total <= 0) {
                throw new Fail(400, "缺少参数total");
            }
            s.table("loans").add(obj("id", s.nextId(), "userid", userId, "total", total, "pre_money", req.num("pre_money", 0),
                    "divide", req.num("divide", 0), "useway", req.str("useway"), "entry_date", millis()));
            message(s, userId, "贷款申请已受理", "您申请的购车贷款（车价" + total + "元，首付" + req.num("pre_money", 0) + "%，分"
                    + req.num("divide", 0) + "期）已提交，金融服务商将尽快与您联系");
            return ok("申请已提交");
        });

        s.route("GET", "/finance/list", true, req -> obj("message", filter(photos, "userid", mine(req))));
        // the photo arrives as base64 and is listed as the address it is served at
        Map<String, byte[]> photoFiles = new HashMap<>();
        s.route("POST", "/finance/addCredit", true, req -> {
            String id = s.nextId();
            // The MIME decoder skips line breaks and other characters outside the base64 alphabet.
            // The bytes are kept under the same id that the record and its address carry.
            photoFiles.put(id, Base64.getMimeDecoder().decode(req.require("img")));
            // The address is built from the host the request came to, so it points back at the
            // host the app called.
            photos.add(obj("id", id, "userid", mine(req), "img", "http://" + req.host + "/finance/photo/" + id,
                    "entry_date", millis()));
            return ok("添加成功");
        });
        // Returns the raw bytes, and an id that was never uploaded gives 404.
        s.route("GET", "/finance/photo/{id}", false, req -> {
            byte[] photo = photoFiles.get(req.vars.get("id"));
            if (photo == null) {
                throw new Fail(404, "图片不存在");
            }
            return photo;
        });
        // 白条信用分: 60, plus 10 for each proof photo and 5 for each bound truck, at most 100
        s.route("GET", "/finance/findUserCreditScore", true, req -> {
            String userId = mine(req);
            // Two photos and three trucks give 60 + 20 + 15 = 95, while four photos and one truck
            // give 105, which is cut to 100.
            int score = 60 + 10 * filter(photos, "userid", userId).size() + 5 * filter(s.table("cars"), "userid", userId).size();
            return obj("message", Math.min(100, score));
        });

        // billing stand-in: the order string that the Alipay SDK would be given; the order stays unpaid, since no
        // payment notice ever arrives
        s.route("POST", "/finance/createOrder", true, req -> {
            String subject = req.require("subject");
            String amount = req.require("total_amount");
            // The trade number comes from s.nextId, the same source as the record ids.
            String tradeNo = s.nextId();
            orders.add(obj("out_trade_no", tradeNo, "userid", mine(req), "subject", subject, "total_amount", amount,
                    "trade_status", "WAIT_BUYER_PAY", "entry_date", millis()));
            // Only subject is URL-encoded in the returned string, and total_amount goes in as the
            // caller sent it.
            return obj("status", 10000, "message", "method=alipay.trade.app.pay&out_trade_no=" + tradeNo
                    + "&subject=" + URLEncoder.encode(subject, StandardCharsets.UTF_8) + "&total_amount=" + amount);
        });
    }

    private static void buyCar(ShipperServer s) {
        List<Map<String, Object>> brands = s.seedList("brands");
        List<Map<String, Object>> tags = s.seedList("truck_tags");
        List<Map<String, Object>> trucks = s.seedList("trucks");
        // The sort works on a copy, so brands keeps its seed order for the recommended filter.
        List<Map<String, Object>> byLetter = new ArrayList<>(brands);
        byLetter.sort(Comparator.comparing(brand -> (String) brand.get("letter")));

        s.route("GET", "/buycar/listAllBrands", false, req -> obj("message", byLetter));
        s.route("GET", "/buycar/listRecommendedBrands", false, req -> obj("message", filter(brands, "recommended", true)));
        // Trucks of the brand are searched with no tag or price condition, paged by page and rows
        // (defaults 1 and 20), then shaped by rows.
        s.route("GET", "/buycar/listTruckByBrand", false, req -> obj("message", rows(tags,
                page(search(trucks, req.num("brandid", 0), null, 0, 0), req.num("page", 1), req.num("rows", 20)))));
        // The four values are made into strings by param: the price gets 万元 appended, and the type
        // is the truck's tag names joined by spaces.
        s.route("GET", "/buycar/truckBaseInfo", false, req -> {
            Map<String, Object> truck = truck(trucks, req);
            return obj("message", Arrays.asList(param("车型", truck.get("name")),
                    param("品牌", find(brands, "id", truck.get("brand_id")).get("name")),
                    param("厂商指导价", truck.get("price") + "万元"), param("类型", tagNames(tags, truck))));
        });
        s.route("GET", "/buycar/truckParamInfo", false, req -> obj("message", truck(trucks, req).get("params")));
        s.route("GET", "/buycar/truckImageInfo", false, req -> obj("message", truck(trucks, req).get("images")));
        s.route("GET", "/buycar/truckTagsInfo", false, req -> obj("message", tags));
        // The count uses the same conditions that searchTruckByCond pages, so it matches the total
        // across its pages.
        s.route("GET", "/buycar/searchTruckNumsByCond", false, req -> obj("message", search(trucks, req.num("brand_id", 0),
                req.str("tagid"), price(req, "low_price"), price(req, "high_price")).size()));
        s.route("GET", "/buycar/searchTruckByCond", false, req -> obj("message", rows(tags, page(search(trucks,
                req.num("brand_id", 0), req.str("tagid"), price(req, "low_price"), price(req, "high_price")),
                req.num("page", 1), req.num("rows", 20)))));
        s.route("GET", "/buycar/truckDealerInfo", false, req -> {
            List<Map<String, Object>> dealers = s.seedList("dealers");
            // A brand_id of 0 and an empty or absent city_name each leave that filter off, and
            // when both are set they narrow the list in turn.
            if (req.num("brand_id", 0) != 0) {
                dealers = filter(dealers, "brand_id", req.num("brand_id", 0));
            }
            if (req.str("city_name") != null && !req.str("city_name").isEmpty()) {
                dealers = filter(dealers, "city_name", req.str("city_name"));
            }
            return obj("message", dealers);
        });
        // No login is needed. The stored truck_info_id is the seed truck's own id, buy_nums
        // defaults to 1, and the reply names the truck.
        s.route("POST", "/buycar/addInquiryInfo", false, req -> {
            Map<String, Object> truck = find(trucks, "id", req.require("truck_info_id"));
            if (truck == null) {
                throw new Fail(404, "车型不存在");
            }
            s.table("inquiries").add(obj("id", s.nextId(), "truck_info_id", truck.get("id"), "username", req.require("username"),
                    "phone", req.require("phone"), "t_city_id", req.num("t_city_id", 0), "s_city_id", req.num("s_city_id", 0),
                    "buy_nums", req.num("buy_nums", 1), "buy_time", req.num("buy_time", 0), "entry_date", millis()));
            return ok("已收到您对" + truck.get("name") + "的询价，经销商将尽快与您联系");
        });
    }

    private static void risksAndViolations(ShipperServer s) {
        List<Map<String, Object>> risks = s.seedList("health_risks");
        List<Map<String, Object>> violations = s.seedList("violations");
        // removed holds car_id marks that hide a bound car from the violation list without
        // unbinding it.
        List<Map<String, Object>> removed = s.table("violation_removed");

        // Each entry keeps only risk and name, leaving out the diseases that the per-risk route
        // returns.
        s.route("GET", "/users/{id}/risks", true, req -> {
            self(req);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> risk : risks) {
                list.add(obj("risk", risk.get("risk"), "name", risk.get("name")));
            }
            return list;
        });
        s.route("GET", "/users/{id}/risks/{risk}", true, req -> {
            self(req);
            Map<String, Object> risk = find(risks, "risk", req.vars.get("risk"));
            if (risk == null) {
                throw new Fail(404, "没有该风险");
            }
            return risk.get("diseases");
        });

        // No login is needed here, and a car_num with no records gives an empty list.
        s.route("POST", "/car/queryWz", false, req -> obj("message", filter(violations, "car_num", req.require("car_num"))));
        // the caller's bound trucks (less those removed from this list) with their violations counted and summed
        s.route("GET", "/car/findMyWzCarList", true, req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> car : violationCars(s, removed, mine(req))) {
                List<Map<String, Object>> records = filter(violations, "car_num", car.get("car_num"));
                int score = 0;
                int price = 0;
                for (Map<String, Object> record : records) {
                    // Records of 3 points / 200 and 6 points / 100 give total_count 2, total_score
                    // 9 and total_price 300.
                    score += (Integer) record.get("score");
                    price += (Integer) record.get("price");
                }
                list.add(obj("car_num", car.get("car_num"), "car_num_type", car.get("car_num_type"),
                        "engine_num", car.get("engine_num"), "frame_num", car.get("frame_num"),
                        "total_count", records.size(), "total_score", score, "total_price", price));
            }
            // The whole list is built first and then paged, so totals are counted for every car,
            // not only those on the page.
            return obj("message", page(list, req.num("page", 1), req.num("rows", 20)));
        });
        s.route("POST", "/car/delWz", true, req -> {
            Map<String, Object> car = find(violationCars(s, removed, mine(req)), "car_num", req.require("car_num"));
            if (car == null) {
                throw new Fail(404, "没有该车辆的违章查询记录");
            }
            // Only a mark is added: the car stays bound and its violations stay. A second delete
            // of the same car_num gets 404, because violationCars already leaves that car out.
            removed.add(obj("car_id", car.get("id")));
            return ok("删除成功");
        });
    }

    /** The request's userid, which must be the caller's. */
    private static String mine(Req req) {
        // The userid comes from the request parameters and is compared with the logged-in user's,
        // so changing the parameter gets 403 instead of another user's rows.
        String userId = req.require("userid");
        if (!userId.equals(req.user.get("userid"))) {
            throw new Fail(403, "无权查看其他用户的记录");
        }
        return userId;
    }

    /** The path's user must be the caller. */
    private static void self(Req req) {
        if (!req.vars.get("id").equals(req.user.get("userid"))) {
            throw new Fail(403, "无权查看其他用户的记录");
        }
    }

    /** The record with the request's id, which must be the caller's. */
    private static Map<String, Object> own(Req req, List<Map<String, Object>> records) {
        // Existence is checked before ownership, so an unknown id gets 404 and a foreign one 403.
        Map<String, Object> record = find(records, "id", req.require("id"));
        if (record == null) {
            throw new Fail(404, "记录不存在");
        }
        if (!record.get("userid").equals(req.user.get("userid"))) {
            throw new Fail(403, "无权操作其他用户的记录");
        }
        return record;
    }

    private static void message(ShipperServer s, String userId, String title, String content) {
        s.table("messages").add(obj("userid", userId, "title", title, "content", content,
                "entry_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
    }

    /** entry_date as the list adapters read it: epoch milliseconds. */
    private static String millis() {
        return String.valueOf(System.currentTimeMillis());
    }

    private static Map<String, Object> truck(List<Map<String, Object>> trucks, Req req) {
        // truck_info_id goes to find as the raw request string, and an unknown id gives 404 to all
        // three truck detail routes.
        Map<String, Object> truck = find(trucks, "id", req.require("truck_info_id"));
        if (truck == null) {
            throw new Fail(404, "车型不存在");
        }
        return truck;
    }

    /** Trucks of the brand (0: all) that carry every tag id of tagIds (comma separated; empty or 0: any), priced from low to high 万元 (high 0: no limit). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> search(List<Map<String, Object>> trucks, int brandId, String tagIds, double low, double high) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> truck : trucks) {
            double price = ((Number) truck.get("price")).doubleValue();
            boolean tagged = true;
            // For tagIds "3,5", only trucks whose tag_ids hold both 3 and 5 pass. The ids are
            // compared as strings, so numbers in the seed match the request text, and blank or 0
            // entries count as met.
            for (String tag : tagIds == null ? new String[0] : tagIds.split(",")) {
                tagged &= tag.trim().isEmpty() || tag.trim().equals("0")
                        || ((List<Object>) truck.get("tag_ids")).stream().anyMatch(id -> String.valueOf(id).equals(tag.trim()));
            }
            // For low 10 and high 20, a truck priced 15.5 passes and one at 25 fails, and with
            // high 0 only low applies.
            if ((brandId == 0 || brandId == (Integer) truck.get("brand_id")) && tagged && price >= low && (high <= 0 || price <= high)) {
                found.add(truck);
            }
        }
        return found;
    }

    /** Trucks as BrandCarListInfo rows. */
    private static List<Map<String, Object>> rows(List<Map<String, Object>> tags, List<Map<String, Object>> trucks) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> truck : trucks) {
            // low_price carries the truck's one price, as a string.
            rows.add(obj("id", truck.get("id"), "logo", truck.get("logo"), "name", truck.get("name"),
                    "tags", tagNames(tags, truck), "low_price", String.valueOf(truck.get("price"))));
        }
        return rows;
    }

    private static String tagNames(List<Map<String, Object>> tags, Map<String, Object> truck) {
        List<String> names = new ArrayList<>();
        for (Object id : (List<?>) truck.get("tag_ids")) {
            // Each tag id is looked up in tags, and the names are joined by single spaces.
            names.add(String.valueOf(find(tags, "id", id).get("name")));
        }
        return String.join(" ", names);
    }

    private static Map<String, Object> param(String name, Object value) {
        return obj("param_name", name, "param_value", String.valueOf(value));
    }

    private static double price(Req req, String name) {
        String value = req.str(name);
        try {
            // Absent or empty gives 0, which search reads as no lower bound or, for high, no
            // limit. "12.5" gives 12.5, and text that is not a number gives 400.
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数" + name + "不是数字");
        }
    }

    /** The user's bound trucks that were not removed from the violation list. */
    private static List<Map<String, Object>> violationCars(ShipperServer s, List<Map<String, Object>> removed, String userId) {
        List<Map<String, Object>> cars = new ArrayList<>();
        // Starts from the caller's rows in the cars table and drops any whose id has a mark in
        // removed.
        for (Map<String, Object> car : filter(s.table("cars"), "userid", userId)) {
            if (find(removed, "car_id", car.get("id")) == null) {
                cars.add(car);
            }
        }
        return cars;
    }

    private ServiceRoutes() {
    }
}
