/*
 * Request body holding one listing id, sent as a JSON string under "id", set only through the
 * constructor.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc   :删除自己发布的货源
 */

public class RqDeleteSourceEntitiy {

    @JsonProperty("id")
    private String id;//货源ID

    public RqDeleteSourceEntitiy(String id) {
        this.id = id;
    }
}
