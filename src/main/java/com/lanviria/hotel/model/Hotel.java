/*
 * A hotel as the list, map and favourites show it: a flat bean of text and numbers plus three
 * detail parts whose types come from HotelDetailResult. Equality and hashing use hid alone, so two
 * copies of one hotel with different prices, distances or favourite flags still match in lists, in
 * indexOf and contains, and in hash sets. Nothing here computes any field; every value is exactly
 * what a caller or parser set.
 */
package com.lanviria.hotel.model;

import android.text.TextUtils;

import com.lanviria.hotel.protocol.model.HotelDetailResult;

/**
 * 酒店: 列表/地图/收藏里的一行, 详情页补全其余信息; 同一hid即同一酒店
 */
public class Hotel implements InnModel {
    /**
     * hid is the hotel's whole identity for equals and hashCode; every other field may differ
     * between two hotels that count as equal.
     */
    private String hid;
    private String name;
    private String shortName;
    private String address;
    private String region;
    private double lat;
    private double lnt;
    private String brand;
    private String groupId;
    private String logo;
    /**
     * score and the minimum price description are text, so sorting or comparing them by number
     * needs parsing first.
     */
    private String score;
    private String minPriceDesc;
    /**
     * Stored as given; nothing in this class computes it from the coordinates.
     */
    private double distance;
    private int isFavorite;
    private int status;
    private String act;
    private String phone;
    private String sv;
    private String commentDetail;
    private String detailChangeTime;
    private String hotelGroupName;
    /**
     * Detail parts that stay null until a setter is called; code reading them has to handle a
     * hotel that never had its details filled in.
     */
    private HotelDetailResult.RoomGroup roomGroup;
    private HotelDetailResult.HotelShare hotelShare;
    private HotelDetailResult.HotelImg hotelImg;

    public String getHid() {
        return hid;
    }

    /**
     * Changing hid while the hotel sits in a HashSet or serves as a HashMap key changes its hash,
     * so it can no longer be found there.
     */
    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLnt() {
        return lnt;
    }

    public void setLnt(double lnt) {
        this.lnt = lnt;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMinPriceDesc() {
        return minPriceDesc;
    }

    public void setMinPriceDesc(String minPriceDesc) {
        this.minPriceDesc = minPriceDesc;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSv() {
        return sv;
    }

    public void setSv(String sv) {
        this.sv = sv;
    }

    public String getCommentDetail() {
        return commentDetail;
    }

    public void setCommentDetail(String commentDetail) {
        this.commentDetail = commentDetail;
    }

    public String getDetailChangeTime() {
        return detailChangeTime;
    }

    public void setDetailChangeTime(String detailChangeTime) {
        this.detailChangeTime = detailChangeTime;
    }

    public String getHotelGroupName() {
        return hotelGroupName;
    }

    public void setHotelGroupName(String hotelGroupName) {
        this.hotelGroupName = hotelGroupName;
    }

    public HotelDetailResult.RoomGroup getRoomGroup() {
        return roomGroup;
    }

    public void setRoomGroup(HotelDetailResult.RoomGroup roomGroup) {
        this.roomGroup = roomGroup;
    }

    public HotelDetailResult.HotelShare getHotelShare() {
        return hotelShare;
    }

    public void setHotelShare(HotelDetailResult.HotelShare hotelShare) {
        this.hotelShare = hotelShare;
    }

    public HotelDetailResult.HotelImg getHotelImg() {
        return hotelImg;
    }

    public void setHotelImg(HotelDetailResult.HotelImg hotelImg) {
        this.hotelImg = hotelImg;
    }

    @Override
    public boolean equals(Object o) {
        // Two hotels whose hid values are both null count as equal, because TextUtils.equals
        // matches two nulls.
        return o instanceof Hotel && TextUtils.equals(hid, ((Hotel) o).hid);
    }

    @Override
    public int hashCode() {
        // Gives 0 for a null hid, which agrees with equals treating two null ids as the same
        // hotel.
        return hid == null ? 0 : hid.hashCode();
    }
}
