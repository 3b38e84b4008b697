/*
 * Maps the logged-in user reply: a status int, a code string and, under message, a nested object
 * with contact details and the count of bound vehicles. Jackson fills everything through the
 * annotated private fields, so the object is read-only to callers.
 */
package com.ixvivel.networkmodule.entity.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 当前登录用户信息返回实体层
 */
public class RpCurLoginUserInfoEntitiy {
    @JsonProperty("status")
    private int status;
    @JsonProperty("code")
    private String code;
    @JsonProperty("message")
    private CurLoginUserInfoEntity curLoginUserInfoEntity;

    public int getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public CurLoginUserInfoEntity getCurLoginUserInfoEntity() {
        return curLoginUserInfoEntity;
    }

    /**
     * 当前登录用户信息
     */
    public static class CurLoginUserInfoEntity {
        @JsonProperty("userid")
        private String userid;
        @JsonProperty("mobile")
        private String mobile;
        /**
         * The real_name key lands in realname, which is read through getRealname.
         */
        @JsonProperty("real_name")
        private String realname;
        @JsonProperty("email")
        private String email;
        @JsonProperty("avatar")
        private String avatar;
        /**
         * Stays 0 when the key is absent, which looks the same as having no bound vehicles.
         */
        @JsonProperty("car_bind_nums")
        private int carBindNums;

        public String getUserid() {
            return userid;
        }

        public String getMobile() {
            return mobile;
        }

        public String getRealname() {
            return realname;
        }

        public String getEmail() {
            return email;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getCarBindNums() {
            return carBindNums;
        }
    }
}
