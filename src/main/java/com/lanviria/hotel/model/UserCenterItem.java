/*
 * One entry of the personal center list: a display name, a logo, a type and an itemtype string,
 * and a link. All five are strings with no checks, and type and itemtype are separate fields that
 * are set independently.
 */
package com.lanviria.hotel.model;

/**
 * 个人中心的一项
 */
public class UserCenterItem implements InnModel {
    private String name;
    private String logo;
    private String type;
    private String itemtype;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getItemtype() {
        return itemtype;
    }

    public void setItemtype(String itemtype) {
        this.itemtype = itemtype;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
