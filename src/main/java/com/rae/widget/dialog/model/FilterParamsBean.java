package com.rae.widget.dialog.model;

/**
 * One choice of a filter dialog: an id for the code and a name for the user.
 */
public class FilterParamsBean {

    private String id;
    private String name;

    public FilterParamsBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
