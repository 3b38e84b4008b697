/*
 * Maps the truck filter tag reply: the message array becomes TagEntity objects, each carrying a
 * numeric id and a display name.
 */
package com.ixvivel.networkmodule.entity.response;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 车辆筛选标签返回实体层
 */
public class RpGetFilterTagsEntity {
    @JsonProperty("message")
    private List<TagEntity> tagEntities;

    public List<TagEntity> getTagEntities() {
        return tagEntities;
    }

    /**
     * 筛选标签
     */
    public static class TagEntity {
        /**
         * An element without id leaves 0 here, and one without name leaves the name null.
         */
        @JsonProperty("id")
        private int id;
        @JsonProperty("name")
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
