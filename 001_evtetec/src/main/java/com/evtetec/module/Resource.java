package com.evtetec.module;

/**
 * An operation that a grant allows, a row of TP_HORIZON_RESOURCE (see Authentication).
 */
public class Resource {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
