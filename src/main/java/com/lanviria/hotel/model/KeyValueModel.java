/*
 * A key and value pair of strings, serializable through InnModel. The no-arg constructor leaves
 * both null so the fields can be filled one at a time; the two-arg constructor sets both at once.
 */
package com.lanviria.hotel.model;

/**
 * 键值对
 */
public class KeyValueModel implements InnModel {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public KeyValueModel() {
    }

    public KeyValueModel(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
