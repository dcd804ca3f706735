/*
 * Holds a user's profile as bean properties, plus one public field, wxNickNote, which has no
 * accessors and is read and written directly. The binding code is a plain int, so a value outside
 * 1 to 3, such as 0, is kept unchanged and callers must handle it.
 */
package com.lanviria.hotel.model;

/**
 * 用户信息(/user/v1/show); bindingPhoneAndWx: 1 = 只绑手机, 2 = 只绑微信, 3 = 都绑定
 */
public class User extends BaseModel {
    private String name;
    private String phone;
    /**
     * The ID card number is stored as a plain string; nothing here checks its format or length.
     */
    private String idcard;
    private String wxNick;
    private String wxHeadImg;
    private int bindingPhoneAndWx;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getWxNick() {
        return wxNick;
    }

    public void setWxNick(String wxNick) {
        this.wxNick = wxNick;
    }

    public String getWxHeadImg() {
        return wxHeadImg;
    }

    public void setWxHeadImg(String wxHeadImg) {
        this.wxHeadImg = wxHeadImg;
    }

    public int getBindingPhoneAndWx() {
        return bindingPhoneAndWx;
    }

    public void setBindingPhoneAndWx(int bindingPhoneAndWx) {
        this.bindingPhoneAndWx = bindingPhoneAndWx;
    }

    public String wxNickNote;
}
