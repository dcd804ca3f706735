/*
 * Version check bean whose fields are all strings, so force must be compared as the text "1".
 */
package com.lanviria.hotel.protocol.model;

import com.lanviria.hotel.model.BaseModel;

/**
 * 版本检查(/system/v1/checkversion): force "1" = 强制升级, url = 安装包地址
 */
public class CheckVersionBean extends BaseModel {
    public String server_version;
    public String client_version;
    public String force;
    public String force_desc;
    public String url;
}
