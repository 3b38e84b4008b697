/*
 * Drives the traffic, buy-car, goods-source and user-info Bll classes over the shared request
 * queue, and checks the decoded response entities against fixed reference rows. Each test makes
 * its calls and then reads the typed result from an Answer with ok(), whose type argument names
 * the response class. Only the last test needs a fresh user from newUser(), whose token (index 2)
 * and user id (index 3) authorise its calls. That test also depends on call order: goods are
 * added, listed to learn their id, and only then sent to a driver.
 */
package com.ixvivel.networkmodule.bll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.BackendTest;
import com.ixvivel.networkmodule.bll.impl.BuyCarBll;
import com.ixvivel.networkmodule.bll.impl.GoodsSourceBll;
import com.ixvivel.networkmodule.bll.impl.TrafficBll;
import com.ixvivel.networkmodule.bll.impl.UserInfoBll;
import com.ixvivel.networkmodule.entity.AreaInfoEntity;
import com.ixvivel.networkmodule.entity.CityInfoEntity;
import com.ixvivel.networkmodule.entity.ConcreteTrafficInfoEntity;
import com.ixvivel.networkmodule.entity.GoodsInfoEntity;
import com.ixvivel.networkmodule.entity.TruckLengthInfoEntitiy;
import com.ixvivel.networkmodule.entity.request.RqAddGoodsEntity;
import com.ixvivel.networkmodule.entity.request.RqGetGoodsListEntity;
import com.ixvivel.networkmodule.entity.request.RqSendToDriverEntitiy;
import com.ixvivel.networkmodule.entity.response.RpGetAreaListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetCityListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetCityinfoByCitynameEntity;
import com.ixvivel.networkmodule.entity.response.RpGetSendGoodsListEntitiy;
import com.ixvivel.networkmodule.entity.response.RpGetSpecialOrderList;
import com.ixvivel.networkmodule.entity.response.RpGetConcreteTrafficListEntitiy;
import com.ixvivel.networkmodule.entity.response.RpGetTruckLengthListEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Goods, orders and reference lists through the Bll classes, against the backend stand-in. */
public class GoodsBllTest extends BackendTest {

    @Test
    public void truckLengthsArrive() {
        Answer answer = new Answer();
        new TrafficBll(AppApplication.requestQueue).getTruckLengthList(answer);
        List<String> names = new ArrayList<>();
        // Names are gathered in response order, and the list comparison below is order-sensitive,
        // so it checks both which lengths arrive and the order the server sends them in.
        for (TruckLengthInfoEntitiy length : answer.<RpGetTruckLengthListEntity>ok().getTruckLengthInfoEntities()) {
            names.add(length.getName());
        }
        assertEquals(Arrays.asList("4.2米", "5.2米", "6.8米", "7.6米", "9.6米", "12.5米", "13米", "13.5米", "17.5米"), names);
    }

    @Test
    public void concreteTrafficListFiltersByRegionAndLease() {
        TrafficBll bll = new TrafficBll(AppApplication.requestQueue);
        Answer all = new Answer();
        // With page 1, size 20 and the four later arguments all 0, four rows come back; the call
        // below narrows them to one.
        bll.getConcreteTrafficList(1, 20, 0, 0, 0, 0, all);
        assertEquals(4, all.<RpGetConcreteTrafficListEntitiy>ok().getConcreteTrafficInfoEntities().size());

        Answer hefeiLongLease = new Answer();
        // 12 is the province and 98 the city id of 合肥市, as the city tests below show; the trailing
        // 1 narrows the result further, while the 0 before it stays open.
        bll.getConcreteTrafficList(1, 20, 12, 98, 0, 1, hefeiLongLease);
        List<ConcreteTrafficInfoEntity> found = hefeiLongLease.<RpGetConcreteTrafficListEntitiy>ok().getConcreteTrafficInfoEntities();
        assertEquals(1, found.size());
        assertEquals(70002, found.get(0).getId());
        assertEquals("合肥市瑶海区新站高铁片区工地", found.get(0).getAddr());
        assertEquals("吴晓峰", found.get(0).getGoodOwnerName());
    }

    @Test
    public void citiesAndAreasByParentId() {
        BuyCarBll bll = new BuyCarBll(AppApplication.requestQueue);
        Answer cities = new Answer();
        Answer areas = new Answer();
        // getCityList takes a province id and getAreaList a city id: 12 yields cities 98 and 99,
        // and 98 (合肥市) yields areas 934 and 935.
        bll.getCityList(12, cities);
        bll.getAreaList(98, areas);
        List<String> cityNames = new ArrayList<>();
        for (CityInfoEntity city : cities.<RpGetCityListEntity>ok().getCityInfoEntities()) {
            // ID and name are joined with no separator, so 98 and 合肥市 become 98合肥市, and one string
            // compare checks both fields.
            cityNames.add(city.getCityID() + city.getCityName());
        }
        assertEquals(Arrays.asList("98合肥市", "99芜湖市"), cityNames);
        List<String> areaNames = new ArrayList<>();
        for (AreaInfoEntity area : areas.<RpGetAreaListEntity>ok().getAreaInfoEntities()) {
            areaNames.add(area.getAreaID() + area.getAreaName());
        }
        assertEquals(Arrays.asList("934瑶海区", "935庐阳区"), areaNames);
    }

    @Test
    public void cityByName() {
        Answer answer = new Answer();
        // The lookup by name returns the same ids the parent-id lists use: 芜湖市 is city 99 under
        // province 12.
        new TrafficBll(AppApplication.requestQueue).getCityinfoByCityname("芜湖市", answer);
        CityInfoEntity city = answer.<RpGetCityinfoByCitynameEntity>ok().getCityInfoEntity();
        assertEquals(99, city.getCityID());
        assertEquals(12, city.getProvinceID());
    }

    @Test
    public void specialOrderListShowsAShipmentSentToADriver() {
        String[] user = newUser();
        String token = user[2];
        String userId = user[3];
        GoodsSourceBll goods = new GoodsSourceBll(AppApplication.requestQueue);
        Answer added = new Answer();
        // 98, 12 and 934 are the city, province and area ids of 合肥市瑶海区, which the order list later
        // reports as the origin address.
        goods.addGoodsSource(token, new RqAddGoodsEntity(userId, "钢材", 98, 12, 934, 80, 10, 800, "9.6米", 1, "18", "40",
                "2024-07-01 00:00", 0, "", "", ""), added);
        added.ok();
        Answer mine = new Answer();
        // A fresh user has added only this one item, so row 0 of page 1 is it; its id is a string
        // and goes unchanged into sendToDriver.
        goods.getGoodsSourceList(new RqGetGoodsListEntity(userId, 1, 20, 0, 0, 0, 0, 0, 0, "不限", 0, 0), mine);
        String goodsId = mine.<RpGetSendGoodsListEntitiy>ok().getConcreteTrafficInfoEntities().get(0).getId();

        UserInfoBll users = new UserInfoBll(AppApplication.requestQueue);
        Answer before = new Answer();
        users.getMySpecialOrderList(token, userId, 1, 20, before);
        // The list is checked empty before sending, so the single order found afterwards can only
        // come from sendToDriver.
        assertTrue(before.<RpGetSpecialOrderList>ok().getGoodsInfoEntities().isEmpty());

        Answer sent = new Answer();
        // The goods id learned from the list is what links this send to the order read back below.
        goods.sendToDriver(token, new RqSendToDriverEntitiy(goodsId, "60001"), sent);
        sent.ok();
        Answer after = new Answer();
        users.getMySpecialOrderList(token, userId, 1, 20, after);
        List<GoodsInfoEntity> orders = after.<RpGetSpecialOrderList>ok().getGoodsInfoEntities();
        assertEquals(1, orders.size());
        assertEquals(goodsId, orders.get(0).getId());
        // The origin matches city 98 and area 934 from addGoodsSource, so the order list resolves
        // those ids into names.
        assertEquals("合肥市瑶海区", orders.get(0).getOrigin_address());
        assertEquals("南京市玄武区", orders.get(0).getDest_address());
    }
}
