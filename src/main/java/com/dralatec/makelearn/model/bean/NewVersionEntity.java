/*
 * Describes an available version with info text, a url, a version code and an update date, all
 * strings. versionCode and versionUpDate also have setters, so a caller can adjust them on a held
 * instance after parsing.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 新版本信息
 */
public class NewVersionEntity {
    private String info;
    private String url;
    private String versionCode;
    private String versionUpDate;

    public NewVersionEntity() {
    }

    public String getInfo() {
        return info;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionUpDate() {
        return versionUpDate;
    }

    public void setVersionUpDate(String versionUpDate) {
        this.versionUpDate = versionUpDate;
    }
}
