package com.pridetro.appstech.model;

/**
 * One row of a bottom-sheet picker.
 */
public class Items {

    /**
     * Public and set directly. getTitle returns null until it is set.
     */
    public String title;

    public String getTitle() {
        return title;
    }
}
