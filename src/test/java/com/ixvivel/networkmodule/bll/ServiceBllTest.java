/*
 * Covers buy-car browsing, health-risk lookups and the service calls for violations, credit
 * photos, loans and Alipay orders, each through its Bll class over the shared request queue.
 * Several tests feed one answer into the next request: a brand id found by name drives the truck
 * list and count, a risk code picks the detail read, and a bound plate drives the violation query.
 * Tests that need authorisation make a user with newUser() and pass its token (index 2) and user
 * id (index 3). The loan test reads the server's loans table directly to see what was stored. The
 * locale test changes the JVM default and restores it in finally, because that default is shared
 * with every test that runs later.
 */
package com.ixvivel.networkmodule.bll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.BackendTest;
import com.garnevik.shipper.server.ShipperServer;
import com.ixvivel.networkmodule.bll.impl.BuyCarBll;
import com.ixvivel.networkmodule.bll.impl.HealthRiskBll;
import com.ixvivel.networkmodule.bll.impl.ServiceBll;
import com.ixvivel.networkmodule.bll.impl.UserInfoBll;
import com.ixvivel.networkmodule.entity.BrandCarListInfo;
import com.ixvivel.networkmodule.entity.CreditPhotoEntity;
import com.ixvivel.networkmodule.entity.DealerInfoEntity;
import com.ixvivel.networkmodule.entity.TruckinfoParamEntitiy;
import com.ixvivel.networkmodule.entity.TruckinfoParamTopEntitiy;
import com.ixvivel.networkmodule.entity.ViolationRecordListEntity;
import com.ixvivel.networkmodule.entity.ViolationTruckListItemEntity;
import com.ixvivel.networkmodule.entity.request.RqAddCreditEntitiy;
import com.ixvivel.networkmodule.entity.request.RqBindTruckInfoEntity;
import com.ixvivel.networkmodule.entity.request.RqCreateOrderAliPayEntity;
import com.ixvivel.networkmodule.entity.request.RqGetViolationRecordEntity;
import com.ixvivel.networkmodule.entity.request.RqSubmitMinPriceEntity;
import com.ixvivel.networkmodule.entity.response.RpGetAlipayOrderEntity;
import com.ixvivel.networkmodule.entity.response.RpGetBrandListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetBrandcarListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetCreditPhotoList;
import com.ixvivel.networkmodule.entity.response.RpGetCreditScoreEntity;
import com.ixvivel.networkmodule.entity.response.RpGetFilterTagsEntity;
import com.ixvivel.networkmodule.entity.response.RpGetFilterTruckNumsEntity;
import com.ixvivel.networkmodule.entity.response.RpGetRecommandBrandList;
import com.ixvivel.networkmodule.entity.response.RpGetDealerListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetRisksInfoBasicEntity;
import com.ixvivel.networkmodule.entity.response.RpGetRisksInfoListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetRisksListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetRisksListItemEntity;
import com.ixvivel.networkmodule.entity.response.RpGetTruckOverviewEntity;
import com.ixvivel.networkmodule.entity.response.RpGetTruckinfoConfigEntity;
import com.ixvivel.networkmodule.entity.response.RpGetTruckinfoImgEntity;
import com.ixvivel.networkmodule.entity.response.RpGetViolationRecordList;
import com.ixvivel.networkmodule.entity.response.RpGetViolationTruckList;
import com.ixvivel.networkmodule.entity.response.RpSubmitMinPriceEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

/** Buy-car, health-risk and service (violations, credit, Alipay) calls through the Bll classes, against the backend stand-in. */
public class ServiceBllTest extends BackendTest {

    @Test
    public void browseTheTrucksOfABrand() {
        BuyCarBll bll = new BuyCarBll(AppApplication.requestQueue);
        Answer brands = new Answer();
        bll.getBrandsList(brands);
        BrandCarListInfo dongfeng = null;
        for (BrandCarListInfo brand : brands.<RpGetBrandListEntity>ok().getBrandInfos()) {
            // The scan keeps the last brand named 东风, or null if there is none; in that case
            // dongfeng.getId() below throws a NullPointerException instead of failing an
            // assertion.
            dongfeng = "东风".equals(brand.getName()) ? brand : dongfeng;
        }

        Answer trucks = new Answer();
        // Page 1 with up to 20 trucks of that brand; the test expects exactly two, each named with
        // the brand as prefix.
        bll.getBrandcarsList(1, 20, dongfeng.getId(), trucks);
        List<String> names = new ArrayList<>();
        for (BrandCarListInfo truck : trucks.<RpGetBrandcarListEntity>ok().getBrandCarInfos()) {
            names.add(truck.getName());
        }
        assertEquals(2, names.size());
        for (String name : names) {
            // The truck name is the assertion message, so a failure shows which truck broke the
            // prefix rule.
            assertTrue(name, name.startsWith("东风"));
        }

        // the recommended brands, and how many of 东风's trucks carry the tag 牵引车
        Answer recommended = new Answer();
        bll.getRecommandBrands(recommended);
        List<String> picks = new ArrayList<>();
        for (BrandCarListInfo brand : recommended.<RpGetRecommandBrandList>ok().getBrandInfos()) {
            picks.add(brand.getName());
        }
        // The comparison is order-sensitive, so it checks the order of the recommended brands as
        // well as which brands appear.
        assertEquals(Arrays.asList("解放", "东风", "江淮"), picks);
        Answer tags = new Answer();
        bll.getTruckTagsInfo(tags);
        int tractor = 0;
        for (RpGetFilterTagsEntity.TagEntity tag : tags.<RpGetFilterTagsEntity>ok().getTagEntities()) {
            // Same last-match scan: tractor stays 0 if no tag is named 牵引车.
            tractor = "牵引车".equals(tag.getName()) ? tag.getId() : tractor;
        }
        Answer count = new Answer();
        // The tag id goes in as a string; the two zeros sit where the locale test passes its price
        // range, so this count is limited by brand and tag alone.
        bll.getFilterTruckNums(dongfeng.getId(), String.valueOf(tractor), 0, 0, count);
        assertEquals(1, count.<RpGetFilterTruckNumsEntity>ok().getTruckNums());
    }

    @Test
    public void truckSearchByPriceOnAPhoneWithCommaDecimals() {
        Locale locale = Locale.getDefault();
        // Under the German locale, default-locale number formatting writes 20.5 as 20,5. The
        // expected count of 3 holds only if the price still reaches the server as 20.5.
        Locale.setDefault(Locale.GERMANY);
        try {
            BuyCarBll bll = new BuyCarBll(AppApplication.requestQueue);
            Answer count = new Answer();
            // 0 and an empty tag string leave brand and tag open, so only the price range 20.5 to
            // 37 filters.
            bll.getFilterTruckNums(0, "", 20.5, 37, count);
            assertEquals(3, count.<RpGetFilterTruckNumsEntity>ok().getTruckNums());
            Answer list = new Answer();
            // The list call takes the same filters plus page 1 and size 20, and its row count must
            // agree with the count call.
            bll.getSearchTruckList(0, "", 20.5, 37, 1, 20, list);
            assertEquals(3, list.<RpGetBrandcarListEntity>ok().getBrandCarInfos().size());
        } finally {
            // Restoring the saved default in finally keeps the German locale from reaching later
            // tests, even if an assertion fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void readATrucksBaseInfoParamsAndImages() {
        BuyCarBll bll = new BuyCarBll(AppApplication.requestQueue);
        Answer base = new Answer();
        Answer params = new Answer();
        Answer images = new Answer();
        // All three calls ask about truck 1004, and each answer is read afterwards on its own.
        bll.getTruckinfoOverview(1004, base);
        bll.getTruckinfoParams(1004, params);
        bll.getTruckinfoPhotos(1004, images);

        // The first overview row is the model row, named 车型.
        TruckinfoParamTopEntitiy model = base.<RpGetTruckOverviewEntity>ok().getTruckinfoParamTopEntities().get(0);
        assertEquals("车型", model.getParamName());
        assertEquals("东风天龙KL 牵引车", model.getParamValue());
        boolean engine = false;
        for (TruckinfoParamEntitiy param : params.<RpGetTruckinfoConfigEntity>ok().getTruckinfoParamEntities()) {
            // Because of |=, engine stays true once any row matches both name and value, whatever
            // rows follow.
            engine |= "发动机".equals(param.getParam_name()) && "东风DDi13".equals(param.getParam_value());
        }
        assertTrue(engine);
        assertEquals(2, images.<RpGetTruckinfoImgEntity>ok().getImgUrls().size());
    }

    @Test
    public void findTheBrandsDealersInACityAndAskForAPrice() {
        BuyCarBll bll = new BuyCarBll(AppApplication.requestQueue);
        Answer dealers = new Answer();
        // The dealer list takes a city name here, not the numeric city id that the other calls
        // use.
        bll.getDealerList(1, "合肥市", dealers);
        List<DealerInfoEntity> found = dealers.<RpGetDealerListEntity>ok().getDealerInfoEntities();
        assertEquals(1, found.size());
        assertEquals("合肥解放汽车销售服务有限公司", found.get(0).getCompany_name());

        Answer inquiry = new Answer();
        bll.submitAskMinPriceInfo(new RqSubmitMinPriceEntity("张先生", "13900001111", 98, 98, 2, 1001, 1), inquiry);
        RpSubmitMinPriceEntity answer = inquiry.ok();
        // 10000 is the same success status that the password-reset and login checks expect. The
        // message must name 解放J6P 牵引车, although the request gives only numeric ids.
        assertEquals(10000, answer.getStatus());
        assertTrue(answer.getMessage(), answer.getMessage().contains("解放J6P 牵引车"));
    }

    @Test
    public void listHealthRisksThenReadOne() {
        String[] user = newUser();
        HealthRiskBll bll = new HealthRiskBll(AppApplication.requestQueue);
        Answer risks = new Answer();
        // The risk calls take the user id before the token; the service calls in this class take
        // the token first.
        bll.getRisksList(user[3], user[2], risks);
        String hypertension = null;
        for (RpGetRisksListItemEntity risk : risks.<RpGetRisksListEntity>ok().getRisksInfoEntity()) {
            // hypertension keeps the risk code of the entry named 长期血压过高, not its name, and stays
            // null if no entry matches.
            hypertension = "长期血压过高".equals(risk.getName()) ? risk.getRisk() : hypertension;
        }

        Answer info = new Answer();
        // That code selects which disease list comes back.
        bll.getRisksInfo(user[3], user[2], hypertension, info);
        List<String> diseases = new ArrayList<>();
        String heart = null;
        for (RpGetRisksInfoBasicEntity disease : info.<RpGetRisksInfoListEntity>ok().getRisksInfoBasicEntity()) {
            diseases.add(disease.getName());
            heart = "冠心病".equals(disease.getName()) ? disease.getDesc() : heart;
        }
        // The full disease list is the failure message, so a miss shows what did arrive.
        assertTrue(diseases.toString(), diseases.contains("冠心病"));
        assertEquals("血压长期过高加重心脏负担，冠状动脉易硬化狭窄", heart);
    }

    @Test
    public void queryACarsViolationsAndSeeThemTotalledInMyList() {
        String[] user = newUser();
        Answer bound = new Answer();
        // Binding the plate first makes 皖A12345 one of this user's trucks, which the per-user
        // violation car list below relies on.
        new UserInfoBll(AppApplication.requestQueue).bindTruck(user[2], new RqBindTruckInfoEntity(user[3], "皖A12345",
                1, 1, 1, "E2017001", "LFV2017001", "9.6米", "2025-03-01", "2017-03-01"), bound);
        bound.ok();
        ServiceBll bll = new ServiceBll(AppApplication.requestQueue);

        Answer records = new Answer();
        // The record query takes only the plate, with no token or user id.
        bll.getViolationRecordList(new RqGetViolationRecordEntity("皖A12345"), records);
        List<ViolationRecordListEntity> found = records.<RpGetViolationRecordList>ok().getViolationRecordListEntities();
        assertFalse(found.isEmpty());
        int score = 0;
        int price = 0;
        // Score and fine are summed here so they can be compared with the totals the car list
        // reports for the plate.
        for (ViolationRecordListEntity record : found) {
            score += record.getScore();
            price += record.getPrice();
        }

        Answer cars = new Answer();
        bll.getViolationTruckList(user[2], user[3], 1, 20, cars);
        List<ViolationTruckListItemEntity> list = cars.<RpGetViolationTruckList>ok().getViolationTruckListItemEntities();
        assertEquals(1, list.size());
        assertEquals("皖A12345", list.get(0).getCarNum());
        // Count, score and fine totals must match the sums over the records, which ties the two
        // endpoints together.
        assertEquals(found.size(), list.get(0).getTotalCount());
        assertEquals(score, list.get(0).getTotalScore());
        assertEquals(price, list.get(0).getTotalPrice());
    }

    @Test
    public void addACreditPhotoThenSeeItListedAndTheScoreRise() {
        String[] user = newUser();
        ServiceBll bll = new ServiceBll(AppApplication.requestQueue);
        Answer before = new Answer();
        bll.getCreditScore(user[2], user[3], before);
        // The baseline is read first, because the test checks only that the score rises and not a
        // fixed value.
        int scoreBefore = before.<RpGetCreditScoreEntity>ok().getScore();

        // Only the base64 transport is exercised here; the three bytes are not a real image, and
        // their content is never checked.
        String img = Base64.getEncoder().encodeToString(new byte[] {1, 2, 3});
        Answer added = new Answer();
        bll.addCreditPhoto(user[2], new RqAddCreditEntitiy(user[3], img), added);
        added.ok();
        Answer photos = new Answer();
        bll.getCreditPhotoList(user[2], user[3], photos);
        List<CreditPhotoEntity> list = photos.<RpGetCreditPhotoList>ok().getCreditPhotoEntities();
        assertEquals(1, list.size());
        // The stored photo is listed as an http URL and not as the base64 text that was sent.
        assertTrue(list.get(0).getImg(), list.get(0).getImg().startsWith("http://"));

        Answer after = new Answer();
        bll.getCreditScore(user[2], user[3], after);
        // Only a strict increase is checked, not its size.
        assertTrue(after.<RpGetCreditScoreEntity>ok().getScore() > scoreBefore);
    }

    @Test
    public void applyForALoanWithAUsageText() {
        String[] user = newUser();
        Answer applied = new Answer();
        // The usage text holds spaces and an ampersand, which would split a form-encoded body if
        // left unescaped; the stored value must match it exactly.
        new ServiceBll(AppApplication.requestQueue).applyLoan(user[2], user[3], 200000, 30, 12, "购车 & 运营", applied);
        applied.ok();
        // The row is read straight from the server's loans table by user id, so the check sees
        // what was saved and not a response echo.
        Map<String, Object> loan = ShipperServer.find(server.table("loans"), "userid", user[3]);
        assertEquals("购车 & 运营", loan.get("useway"));
    }

    @Test
    public void createAnAlipayOrderString() {
        String[] user = newUser();
        Answer order = new Answer();
        new ServiceBll(AppApplication.requestQueue).createAlipayOrder(user[2],
                new RqCreateOrderAliPayEntity(user[3], "白条还款", "3500.00"), order);
        RpGetAlipayOrderEntity answer = order.ok();
        assertEquals(10000, answer.getStatus());
        String text = answer.getMessage();
        // The message carries the order as key=value pairs; only the presence of out_trade_no and
        // of the amount is checked.
        assertTrue(text, text.contains("out_trade_no="));
        assertTrue(text, text.contains("total_amount=3500.00"));
    }
}
