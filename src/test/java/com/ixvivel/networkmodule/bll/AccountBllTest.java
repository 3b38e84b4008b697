/*
 * Calls the account and start-up requests through the Bll classes on the app's shared request
 * queue and reads each reply through an Answer. ok() returns the parsed success reply as the type
 * asked for, and failed() returns the FailedEntity of a call that went wrong. The first test
 * checks that the province, city and area lists link one region by ID, and the second goes from
 * SMS code to registration, login and reading the current user. A status of 10000 marks success in
 * each reply checked here.
 */
package com.ixvivel.networkmodule.bll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.BackendTest;
import com.ixvivel.networkmodule.bll.impl.BuyCarBll;
import com.ixvivel.networkmodule.bll.impl.SmsBll;
import com.ixvivel.networkmodule.bll.impl.UserInfoBll;
import com.ixvivel.networkmodule.entity.AreaInfoEntity;
import com.ixvivel.networkmodule.entity.CityInfoEntity;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.ProvinceInfoEntity;
import com.ixvivel.networkmodule.entity.ProvinceinfoListEntity;
import com.ixvivel.networkmodule.entity.request.RqCurLoginUserInfoEntity;
import com.ixvivel.networkmodule.entity.request.RqLoginEntity;
import com.ixvivel.networkmodule.entity.request.RqRegisteredEntity;
import com.ixvivel.networkmodule.entity.response.RpCheckSMSEntity;
import com.ixvivel.networkmodule.entity.response.RpCurLoginUserInfoEntitiy;
import com.ixvivel.networkmodule.entity.response.RpGetAreaListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetCityListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetProvinceListEntity;
import com.ixvivel.networkmodule.entity.response.RpLoginEntity;
import com.ixvivel.networkmodule.entity.response.RpRegisteredEntity;

import org.junit.Test;

/** Start-up and account calls through the Bll classes, against the backend stand-in. */
public class AccountBllTest extends BackendTest {

    @Test
    public void regionListsArriveAsTheSplashReadsThem() {
        BuyCarBll bll = new BuyCarBll(AppApplication.requestQueue);
        Answer provinces = new Answer();
        Answer cities = new Answer();
        Answer areas = new Answer();
        // All three requests are issued before any answer is read.
        bll.getProvinceList(provinces);
        bll.getCityListAll(cities);
        bll.getAreaListAll(areas);

        boolean anhui = false;
        for (ProvinceinfoListEntity group : provinces.<RpGetProvinceListEntity>ok().getProvinceinfoListEntities()) {
            for (ProvinceInfoEntity province : group.getProvinceInfoEntities()) {
                // The |= lets any entry match, so Anhui may sit in any province group.
                anhui |= province.getProvinceID() == 12 && "安徽省".equals(province.getProvinceName());
            }
        }
        assertTrue(anhui);
        boolean hefei = false;
        for (CityInfoEntity city : cities.<RpGetCityListEntity>ok().getCityInfoEntities()) {
            // The city must point back at province 12, and the area below must point at city 98,
            // so all three entries form one chain.
            hefei |= city.getCityID() == 98 && city.getProvinceID() == 12 && "合肥市".equals(city.getCityName());
        }
        assertTrue(hefei);
        boolean yaohai = false;
        for (AreaInfoEntity area : areas.<RpGetAreaListEntity>ok().getAreaInfoEntities()) {
            yaohai |= area.getAreaID() == 934 && area.getCityID() == 98 && "瑶海区".equals(area.getAreaName());
        }
        assertTrue(yaohai);
    }

    @Test
    public void registerWithTheSmsCodeThenLogInAndReadMe() {
        String mobile = "13800000001";
        SmsBll sms = new SmsBll(AppApplication.requestQueue);
        UserInfoBll users = new UserInfoBll(AppApplication.requestQueue);
        Answer sent = new Answer();
        sms.sendCode(mobile, sent);
        sent.ok();
        // The code is read from what the backend recorded for this number, not from the reply.
        String code = server.smsSentTo(mobile);

        Answer wrongCheck = new Answer();
        // The wrong code is picked so that it always differs from the real one.
        sms.checkCode(mobile, code.equals("000000") ? "111111" : "000000", wrongCheck);
        assertNotEquals(10000, wrongCheck.<RpCheckSMSEntity>ok().getStatus());
        Answer check = new Answer();
        sms.checkCode(mobile, code, check);
        assertEquals(10000, check.<RpCheckSMSEntity>ok().getStatus());

        Answer registered = new Answer();
        users.registered(new RqRegisteredEntity(mobile, "secret1", code), registered);
        assertEquals(10000, registered.<RpRegisteredEntity>ok().getStatus());

        Answer wrongLogin = new Answer();
        users.login(new RqLoginEntity(mobile, "wrong"), wrongLogin);
        RpLoginEntity refused = wrongLogin.ok();
        assertNotEquals(10000, refused.getStatus());
        // A refused login keeps a status other than 10000 and carries its message in getCode.
        assertEquals("手机号或密码错误", refused.getCode());

        Answer login = new Answer();
        users.login(new RqLoginEntity(mobile, "secret1"), login);
        RpLoginEntity loggedIn = login.ok();
        assertEquals(10000, loggedIn.getStatus());
        String token = loggedIn.getRltLoginInfoEntity().getAccessToken();

        Answer me = new Answer();
        users.loginUserInfo(token, new RqCurLoginUserInfoEntity(token), me);
        RpCurLoginUserInfoEntitiy info = me.ok();
        assertEquals(10000, info.getStatus());
        assertEquals(mobile, info.getCurLoginUserInfoEntity().getMobile());

        Answer badToken = new Answer();
        users.loginUserInfo("not-a-token", new RqCurLoginUserInfoEntity("not-a-token"), badToken);
        // An unknown token does not produce a normal reply. It ends in the failure path with the
        // error invalid_token.
        assertEquals("invalid_token", badToken.<FailedEntity>failed().getError());
    }
}
