package com.student.studio.lib.model;

/**
 * One promoted app as the app lists describe it.
 */
public final class AppInfo2 {

    public String name;
    public String packageName;
    public String iconUrl;
    /**
     * Kind of app, such as "app" or "game"; the grid shows the requested type first.
     */
    public String type;

    public AppInfo2(String name, String packageName, String iconUrl, String type) {
        this.name = name;
        this.packageName = packageName;
        this.iconUrl = iconUrl;
        this.type = type;
    }
}
