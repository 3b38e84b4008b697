/*
 * Holds a title and a selected flag fixed at construction; with no setter, a selection change
 * needs a new instance.
 */
package com.garnevik.shipper.bean;

/**
 * desc : 筛选格子项：标题和选中状态
 */
public class FilterGridviewItem {
    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    private String title;
    private boolean selected;

    public FilterGridviewItem(String title, boolean selected) {
        this.title = title;
        this.selected = selected;
    }
}
