/*
 * Pairs an option name read from JSON with a selected flag that the client sets.
 */
package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 车长/车型选项，selected为界面上的选中状态
 */
public class TruckLengthInfoEntitiy {
    @JsonProperty("name")
    private String name;
    /**
     * It has no annotation, but its public get/set pair still makes it a Jackson bean property by
     * default.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
