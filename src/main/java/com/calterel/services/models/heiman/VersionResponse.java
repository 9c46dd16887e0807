/*
 * Holds current and newest version strings plus a description, read through getters and with no
 * setters.
 */
package com.calterel.services.models.heiman;

public class VersionResponse {
    String current;
    String newest;
    String description;

    public String getCurrent() {
        return current;
    }

    public String getNewest() {
        return newest;
    }

    public String getDescription() {
        return description;
    }
}
