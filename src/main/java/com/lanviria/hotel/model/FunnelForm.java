/*
 * The filter form: an ordered map from category key to Condition, where each Condition has a type,
 * a title, two icons and its FunnelItem options. FunnelItem equality uses only type and key, so an
 * option chosen earlier still matches the freshly loaded one even if its label or multi-choice
 * flag changed.
 */
package com.lanviria.hotel.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 筛选条件(/hotel/v1/screening): 每个分类一个Condition, 保持服务器给出的顺序
 */
public class FunnelForm extends BaseModel {
    /**
     * A LinkedHashMap, so iterating it yields the categories in insertion order; a plain HashMap
     * here would lose that order.
     */
    private LinkedHashMap<String, Condition> contitions;

    public LinkedHashMap<String, Condition> getContitions() {
        return contitions;
    }

    public void setContitions(LinkedHashMap<String, Condition> contitions) {
        this.contitions = contitions;
    }

    public static class Condition implements InnModel {
        private int type;
        private String title;
        private String normalicon;
        private String clickicon;
        private ArrayList<FunnelItem> condition;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNormalicon() {
            return normalicon;
        }

        public void setNormalicon(String normalicon) {
            this.normalicon = normalicon;
        }

        public String getClickicon() {
            return clickicon;
        }

        public void setClickicon(String clickicon) {
            this.clickicon = clickicon;
        }

        public ArrayList<FunnelItem> getCondition() {
            return condition;
        }

        public void setCondition(ArrayList<FunnelItem> condition) {
            this.condition = condition;
        }
    }

    public static class FunnelItem implements InnModel {
        private int type;
        private String key;
        private String value;
        /**
         * Whether several options of the category may be chosen; it is read through
         * allowMutiChoise.
         */
        private boolean mutiChoise;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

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

        public void setMutiChoise(boolean mutiChoise) {
            this.mutiChoise = mutiChoise;
        }

        public boolean allowMutiChoise() {
            return mutiChoise;
        }

        /** 同一分类的同一选项(筛选页每次重新加载选项, 已选的要认得出) */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof FunnelItem)) {
                return false;
            }
            FunnelItem other = (FunnelItem) o;
            // value and mutiChoise are ignored: two items with type 2 and key a are equal whatever
            // their labels. TextUtils.equals also lets two null keys match.
            return type == other.type && TextUtils.equals(key, other.key);
        }

        @Override
        public int hashCode() {
            // Built from the same two fields as equals, with a null key hashing as 0, so equal
            // items land in the same bucket of a HashSet or HashMap.
            return type * 31 + (key == null ? 0 : key.hashCode());
        }
    }
}
