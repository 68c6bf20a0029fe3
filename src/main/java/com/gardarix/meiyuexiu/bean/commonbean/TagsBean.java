package com.gardarix.meiyuexiu.bean.commonbean;

import java.io.Serializable;

/**
 * A selectable entry of a list or tag group: its name, whether it is checked, an id and an
 * optional drawable resource.
 */
public class TagsBean implements Serializable {
    private String name;
    private boolean checked;
    private int id;
    private int resource;

    /**
     * Leaves name null, checked false, id 0 and resource 0.
     */
    public TagsBean() {
    }

    public TagsBean(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    /**
     * Sets name and checked through the two-argument constructor, then id. resource stays 0.
     */
    public TagsBean(String name, boolean checked, int id) {
        this(name, checked);
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }
}
