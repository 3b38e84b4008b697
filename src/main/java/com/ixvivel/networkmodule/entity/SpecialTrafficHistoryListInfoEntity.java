package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 货主的专线历史货单
 */
public class SpecialTrafficHistoryListInfoEntity {
    @JsonProperty("origin_addr")
    private String originAddr;
    @JsonProperty("dest_addr")
    private String destAddr;
    @JsonProperty("truck_length")
    private String truckLength;
    @JsonProperty("truck_load")
    private String truckLoad;
    @JsonProperty("truck_type_name")
    private String truckTypeName;
    @JsonProperty("good_name")
    private String goodName;
    @JsonProperty("entry_date")
    private String entryDate;

    public String getOriginAddr() {
        return originAddr;
    }

    public String getDestAddr() {
        return destAddr;
    }

    public String getTruckLength() {
        return truckLength;
    }

    public String getTruckLoad() {
        return truckLoad;
    }

    public String getTruckTypeName() {
        return truckTypeName;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getEntryDate() {
        return entryDate;
    }
}
