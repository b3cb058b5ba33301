package com.alsavo.wecall.model;

/**
 * A theme colour ("#rrggbb") with its display name.
 */
public class ColorModel {

    private String color;
    private String name;

    public ColorModel(String color, String name) {
        this.color = color;
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public String getName() {
        return name;
    }
}
