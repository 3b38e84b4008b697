/*
 * Holds a title and an icon resource id, set once in the constructor and only read afterwards.
 */
package com.garnevik.shipper.bean;

/**
 * desc : 频道格子项：标题和图标资源id
 */
public class DrawerTextItem {
    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    private String title;
    private int icon;

    public DrawerTextItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }
}
