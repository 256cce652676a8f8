/*
 * Holds one language choice as a LitePal record: because the class extends DataSupport, its fields
 * map to table columns and instances can be saved and queried through LitePal.
 */
package com.frank.wifi.jt.xor.entity;

import org.litepal.crud.DataSupport;

public class LanguageEntity extends DataSupport{
    private String language;
    private String cuntry;
    private String pre_city;
    /**
     * Selection flag, whose accessors are named isBeSelect and setBeSelect rather than after the
     * field, so callers must use those names.
     */
    private boolean isBeSelect;
    private String subPrefix_language;

    public boolean isBeSelect() {
        return isBeSelect;
    }

    public void setBeSelect(boolean beSelect) {
        isBeSelect = beSelect;
    }




    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCuntry() {
        return cuntry;
    }

    public void setCuntry(String cuntry) {
        this.cuntry = cuntry;
    }

    public String getPre_city() {
        return pre_city;
    }

    public void setPre_city(String pre_city) {
        this.pre_city = pre_city;
    }

    public String getSubPrefix_language() {
        return subPrefix_language;
    }

    public void setSubPrefix_language(String subPrefix_language) {
        this.subPrefix_language = subPrefix_language;
    }
}
