package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 配货大厅专线货源列表项
 */
public class SpecialTrafficListItemEntity {
    @JsonProperty("id")
    private int id;
    @JsonProperty("avatar")
    private String avatar;
    @JsonProperty("origin_addr")
    private String origin_addr;
    @JsonProperty("dest_addr")
    private String dest_addr;
    @JsonProperty("truck_length")
    private String truck_length;
    @JsonProperty("truck_type_name")
    private String truck_type_name;
    @JsonProperty("truck_load")
    private String truck_load;
    @JsonProperty("good_name")
    private String goodName;
    @JsonProperty("good_owner_name")
    private String good_owner_name;
    @JsonProperty("mobile")
    private String mobile;
    @JsonProperty("userid")
    private String goodOwnerID;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getOrigin_addr() {
        return origin_addr;
    }

    public String getDest_addr() {
        return dest_addr;
    }

    public String getTruck_length() {
        return truck_length;
    }

    public String getTruck_type_name() {
        return truck_type_name;
    }

    public String getTruck_load() {
        return truck_load;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getGood_owner_name() {
        return good_owner_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGoodOwnerID() {
        return goodOwnerID;
    }
}
