/*
 * Exercises UserInfoBll's user-centre calls on fresh users from newUser(), whose array holds
 * mobile (0), password (1), access token (2) and user id (3). Each test writes through one call
 * and reads back through another. The pairs are: profile update then both profile reads, avatar
 * upload then a fetch of the returned URL, login then refresh then the current-user call, SMS code
 * then reset then login, and binding then listing and deletion. The reset test gets the sent code
 * from server.smsSentTo, and the refresh test also reads a failed answer with failed().
 */
package com.ixvivel.networkmodule.bll;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.BackendTest;
import com.ixvivel.networkmodule.bll.impl.UserInfoBll;
import com.ixvivel.networkmodule.entity.BindTruckInfoEntity;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.SuccessfulEntity;
import com.ixvivel.networkmodule.entity.UserinfoEntity;
import com.ixvivel.networkmodule.entity.request.RqBindTruckInfoEntity;
import com.ixvivel.networkmodule.entity.request.RqCurLoginUserInfoEntity;
import com.ixvivel.networkmodule.entity.request.RqDeleteCarEntitiy;
import com.ixvivel.networkmodule.entity.request.RqLoginEntity;
import com.ixvivel.networkmodule.entity.request.RqModPwdEntity;
import com.ixvivel.networkmodule.entity.request.RqRefreshTokenEntity;
import com.ixvivel.networkmodule.entity.request.RqUserProfileEntity;
import com.ixvivel.networkmodule.entity.request.RqVerificationCodeEntity;
import com.ixvivel.networkmodule.entity.response.RpCurLoginUserInfoEntitiy;
import com.ixvivel.networkmodule.entity.response.RpGetBindTruckListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetCompanyListEntity;
import com.ixvivel.networkmodule.entity.response.RpLoginEntity;
import com.ixvivel.networkmodule.entity.response.RpRefreshTokenEntity;
import com.ixvivel.networkmodule.entity.response.RpUploadImageEntity;
import com.ixvivel.networkmodule.entity.response.RpUserProfileBasicEntity;
import com.ixvivel.networkmodule.entity.response.RpUserProfileEntity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/** User-centre calls of UserInfoBll, against the backend stand-in. */
public class UserBllTest extends BackendTest {
    @Test
    public void profileUpdateComesBackOnTheNextGet() {
        String[] user = newUser();
        UserInfoBll bll = new UserInfoBll(AppApplication.requestQueue);
        Answer update = new Answer();
        // Profile calls take the user id before the token.
        bll.updateUserProfile(user[3], user[2], new RqUserProfileEntity("陈经理", "男", "1985-05-20", "chen@example.com"), update);
        update.ok();

        Answer get = new Answer();
        bll.getUserProfile(user[3], user[2], get);
        UserinfoEntity profile = get.<RpUserProfileEntity>ok().getUserinfoEntity();
        assertEquals("陈经理", profile.getUserName());
        assertEquals("男", profile.getGender());
        assertEquals("1985-05-20", profile.getBirthDate());
        // The mobile was not part of the update, so it must still be the number the user was
        // created with.
        assertEquals(user[0], profile.getMobile());
        Answer basic = new Answer();
        // The basic profile read must reflect the same update as the full one.
        bll.getUserProfileBasic(user[3], user[2], basic);
        assertEquals("陈经理", basic.<RpUserProfileBasicEntity>ok().getUserinfoEntity().getUserName());
    }

    @Test
    public void uploadedAvatarIsServedAtItsUrl() throws Exception {
        String[] user = newUser();
        UserInfoBll bll = new UserInfoBll(AppApplication.requestQueue);
        // The first eight bytes are the PNG file signature, and four more bytes follow, so the
        // round trip can be compared byte for byte.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 1, 2, 3};
        // uploadImage takes a file path, so the bytes are written to a temp file first.
        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), image);
        Answer upload = new Answer();
        bll.uploadImage(user[3], user[2], file.getPath(), upload);
        // The served URL comes back in the message field.
        String url = upload.<RpUploadImageEntity>ok().getMessage();

        // Fetching the URL with a plain stream shows the upload is served back unchanged, not
        // merely accepted.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(image, in.readAllBytes());
        }
    }

    @Test
    public void refreshTokenGivesAnAccessTokenThatWorks() {
        String[] user = newUser();
        UserInfoBll bll = new UserInfoBll(AppApplication.requestQueue);
        Answer login = new Answer();
        bll.login(new RqLoginEntity(user[0], user[1]), login);
        String refresh = login.<RpLoginEntity>ok().getRltLoginInfoEntity().getRefreshToken();

        Answer refreshed = new Answer();
        // refresh_token is the OAuth 2.0 grant type, paired with the refresh token from the login.
        bll.refreshToken(new RqRefreshTokenEntity("refresh_token", refresh), refreshed);
        String token = refreshed.<RpRefreshTokenEntity>ok().getRltLoginInfoEntity().getAccessToken();
        // The refreshed access token must differ from the one newUser() returned.
        assertNotEquals(user[2], token);
        Answer me = new Answer();
        // The new token is passed twice, as authorisation and inside the request body; getting the
        // same mobile back proves it works.
        bll.loginUserInfo(token, new RqCurLoginUserInfoEntity(token), me);
        assertEquals(user[0], me.<RpCurLoginUserInfoEntitiy>ok().getCurLoginUserInfoEntity().getMobile());

        Answer unknown = new Answer();
        bll.refreshToken(new RqRefreshTokenEntity("refresh_token", "not-a-token"), unknown);
        // An unknown refresh token yields a failed answer with invalid_grant, the OAuth 2.0 error
        // for a bad grant.
        assertEquals("invalid_grant", unknown.<FailedEntity>failed().getError());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        String[] user = newUser();
        UserInfoBll bll = new UserInfoBll(AppApplication.requestQueue);
        Answer sent = new Answer();
        // Requesting the code first is what gives the server a code to report through smsSentTo.
        bll.verificationCode(new RqVerificationCodeEntity(user[0]), sent);
        sent.ok();
        Answer reset = new Answer();
        // The reset takes the mobile, the recorded code and the new password, in that order.
        bll.resetUserPwd(new RqModPwdEntity(user[0], server.smsSentTo(user[0]), "newpass99"), reset);
        assertEquals(10000, reset.<SuccessfulEntity>ok().getStatus());

        Answer login = new Answer();
        bll.login(new RqLoginEntity(user[0], "newpass99"), login);
        // Logging in with the new password confirms that the reset took effect.
        assertEquals(10000, login.<RpLoginEntity>ok().getStatus());
    }

    @Test
    public void companyListArrives() {
        String[] user = newUser();
        UserInfoBll bll = new UserInfoBll(AppApplication.requestQueue);
        Answer companies = new Answer();
        // Three companies arrive in server order, and the first is the name the bound truck in the
        // next test reports.
        bll.getCompanyList(user[2], companies);
        List<RpGetCompanyListEntity.CompanyInfoEntity> list = companies.<RpGetCompanyListEntity>ok().getCompanyInfoEntities();
        assertEquals(3, list.size());
        assertEquals("合肥顺达物流有限公司", list.get(0).getCompanyName());
    }

    @Test
    public void boundTruckIsListedUntilDeleted() {
        String[] user = newUser();
        UserInfoBll bll = new UserInfoBll(AppApplication.requestQueue);
        Answer bind = new Answer();
        // bindTruck takes the token first, with the user id inside the request.
        bll.bindTruck(user[2], new RqBindTruckInfoEntity(user[3], "皖A12345", 1, 1, 1, "E2017001", "LFV2017001", "9.6米",
                "2025-03-01", "2017-03-01"), bind);
        bind.ok();

        Answer list = new Answer();
        // This list call takes the token last, after page 1 and size 20.
        bll.getMyBindTruckList(user[3], 1, 20, user[2], list);
        List<BindTruckInfoEntity> trucks = list.<RpGetBindTruckListEntity>ok().getBindTruckInfoEntities();
        assertEquals(1, trucks.size());
        assertEquals("皖A12345", trucks.get(0).getCarNum());
        // The request gave only numeric ids, so this name shows the server resolved the company.
        assertEquals("合肥顺达物流有限公司", trucks.get(0).getCompanyName());

        Answer delete = new Answer();
        // The truck is deleted by the id the list returned, not by its plate.
        bll.deleteBindTruck(user[2], new RqDeleteCarEntitiy(trucks.get(0).getId()), delete);
        delete.ok();
        Answer after = new Answer();
        bll.getMyBindTruckList(user[3], 1, 20, user[2], after);
        assertTrue(after.<RpGetBindTruckListEntity>ok().getBindTruckInfoEntities().isEmpty());
    }
}
