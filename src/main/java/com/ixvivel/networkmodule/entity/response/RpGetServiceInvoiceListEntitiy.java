/*
 * Receives a list of ServiceInvoiceEntity under "message", in the same shape as the wrapper for
 * ServiceGongshangEntity. Jackson creates the object through the implicit constructor, and the
 * list stays null if the key is missing.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.ServiceInvoiceEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 服务-发票列表返回实体层
 */
public class RpGetServiceInvoiceListEntitiy {
    @JsonProperty("message")
    private List<ServiceInvoiceEntity> followInfoEntitiesList;

    public List<ServiceInvoiceEntity> getFollowInfoEntitiesList() {
        return followInfoEntitiesList;
    }

    public void setFollowInfoEntitiesList(List<ServiceInvoiceEntity> followInfoEntitiesList) {
        this.followInfoEntitiesList = followInfoEntitiesList;
    }
}
