/*
 * Carries a numeric id, a display name and a mutable selected flag, which the grid adapter reads
 * on each bind to choose the highlight.
 */
package com.garnevik.shipper.bean;

/**
 * desc : 车型/装卸方式项：id、名称和选中状态
 */
public class TruckTypeItem {
    public int getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only changes the flag; a grid showing this item updates on its next rebind.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private int type_id;
    private String type_name;
    private boolean selected;

    /**
     * Leaves selected false, the Java default for a boolean field.
     */
    public TruckTypeItem(int id, String name) {
        type_id = id;
        type_name = name;
    }

    public TruckTypeItem(int id, String name, boolean selected) {
        type_id = id;
        type_name = name;
        this.selected = selected;
    }
}
