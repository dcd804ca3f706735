/*
 * A hotel membership card as received: brand, card and holder text, balances kept as text, colours
 * and images, a binding flag with binding details, child brands, equity lists and notices. Besides
 * the bean accessors, it can take the status of another card and drop every notice with a given
 * subject, and both change this object in place. The inherited stat reports the request, while the
 * card's own status field describes the brand.
 */
package com.lanviria.hotel.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 酒店会员卡: 品牌、卡面、积分/现金/优惠券、提醒; status 0 = 品牌暂停绑定
 */
public class HotelCard extends BaseModel {
    private String brandType;
    private String brandName;
    private String cardName;
    private String username;
    private String phone;
    /**
     * Point, cash, coupon and discount are text and are kept with unit beside them; nothing here
     * parses them, so arithmetic on them needs parsing first.
     */
    private String point;
    private String cash;
    private String coupon;
    private String couponUrl;
    private String discount;
    private String unit;
    private String backColor;
    private String backImg;
    private String logo;
    private String detailLogo;
    private String nobind_desc;
    private String hint;
    /**
     * Separate from the stat inherited from BaseModel; fillStatus is the only method here that
     * copies it from another card.
     */
    private int status;
    /**
     * A plain flag kept apart from status; bind_params holds the type and url used for binding.
     */
    private boolean bind;
    private BindParams bind_params;
    private ArrayList<ChildBrand> child_items;
    private ArrayList<Equity> equities;
    private ArrayList<PullModel> notify_items;

    public String getBrandType() {
        return brandType;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public String getBackImg() {
        return backImg;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDetailLogo() {
        return detailLogo;
    }

    public void setDetailLogo(String detailLogo) {
        this.detailLogo = detailLogo;
    }

    public String getNobind_desc() {
        return nobind_desc;
    }

    public void setNobind_desc(String nobind_desc) {
        this.nobind_desc = nobind_desc;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public BindParams getBind_params() {
        return bind_params;
    }

    public void setBind_params(BindParams bind_params) {
        this.bind_params = bind_params;
    }

    public ArrayList<ChildBrand> getChild_items() {
        return child_items;
    }

    public void setChild_items(ArrayList<ChildBrand> child_items) {
        this.child_items = child_items;
    }

    public ArrayList<Equity> getEquities() {
        return equities;
    }

    public void setEquities(ArrayList<Equity> equities) {
        this.equities = equities;
    }

    public ArrayList<PullModel> getNotify_items() {
        return notify_items;
    }

    public void setNotify_items(ArrayList<PullModel> notify_items) {
        this.notify_items = notify_items;
    }

    /** 沿用另一张卡(同一品牌的旧数据)的绑定状态 */
    public void fillStatus(HotelCard card) {
        if (card != null) {
            status = card.status;
        }
    }

    /** 去掉某一主题的提醒 */
    public void removeNotice(String subject) {
        // With no notice list there is nothing to remove, and the list is not created.
        if (notify_items == null) {
            return;
        }
        // Removing through the iterator avoids ConcurrentModificationException. Every matching
        // notice goes, not just the first: with subjects a, b, a, removing a leaves only b.
        // Through TextUtils.equals, a null subject removes the notices that have no subject.
        for (Iterator<PullModel> it = notify_items.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(it.next().getSubject(), subject)) {
                it.remove();
            }
        }
    }

    /**
     * A child brand's name and icon, shown under the parent card.
     */
    public static class ChildBrand implements InnModel {
        private String name;
        private String ico;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIco() {
            return ico;
        }

        public void setIco(String ico) {
            this.ico = ico;
        }
    }

    /**
     * An equity's title with its lines of description text.
     */
    public static class Equity implements InnModel {
        private String title;
        private ArrayList<String> info;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<String> getInfo() {
            return info;
        }

        public void setInfo(ArrayList<String> info) {
            this.info = info;
        }
    }

    /**
     * type "wap" = 打开url绑定
     */
    public static class BindParams implements InnModel {
        /**
         * Only the type wap is described; url is the page that goes with it.
         */
        private String type;
        private String url;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
