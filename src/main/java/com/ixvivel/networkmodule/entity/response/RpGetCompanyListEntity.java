/*
 * Maps the company list reply: each element of the message array becomes a CompanyInfoEntity with
 * its id and name.
 */
package com.ixvivel.networkmodule.entity.response;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 挂靠公司列表返回实体层
 */
public class RpGetCompanyListEntity {
    @JsonProperty("message")
    private List<CompanyInfoEntity> companyInfoEntities;

    public List<CompanyInfoEntity> getCompanyInfoEntities() {
        return companyInfoEntities;
    }

    /**
     * 公司信息
     */
    public static class CompanyInfoEntity {
        /**
         * JSON company_id and company_name bind here; an element without an id leaves the int at
         * 0, one without a name leaves null.
         */
        @JsonProperty("company_id")
        private int companyID;
        @JsonProperty("company_name")
        private String companyName;

        public int getCompanyID() {
            return companyID;
        }

        public String getCompanyName() {
            return companyName;
        }
    }
}
