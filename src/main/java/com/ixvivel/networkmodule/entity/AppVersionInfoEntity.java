package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : App版本信息
 */
public class AppVersionInfoEntity {
    @JsonProperty("version_id")
    private String versionID;
    @JsonProperty("desc")
    private String desc;
    @JsonProperty("url")
    private String url;

    public String getVersionID() {
        return versionID;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }
}
