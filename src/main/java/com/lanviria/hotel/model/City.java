/*
 * Plain city record whose coordinates are kept as text; GeoLocator copies its cityName into a
 * place.
 */
package com.lanviria.hotel.model;

/**
 * 城市: 名称、拼音、首字母、中心坐标(文本)、是否省会、所在分组
 */
public class City implements InnModel {
    public String cityName;
    public String pinyin;
    public String PY_Sample;
    public String latitude;
    public String longitude;
    public int isProvCapital;
    public String header;

    public String getName() {
        return cityName;
    }
}
