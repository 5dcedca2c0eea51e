/*
 * Holds the display name of one item in a selection popup.
 */
package com.valrevan.ebao.view;

/**
 * 弹出选择框中的一项
 */
public class SelectEntity {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
