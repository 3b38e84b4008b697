package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 推送消息
 */
public class PushMsgInfoEntity {
    @JsonProperty("title")
    private String title;
    @JsonProperty("content")
    private String content;
    @JsonProperty("entry_date")
    private String entry_date;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getEntry_date() {
        return entry_date;
    }
}
