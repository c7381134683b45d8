/*
 * Plain holder for the wrong-question settings: a recheck count, a create status, and the id and
 * name of the created entry. All four are kept as strings, so a caller has to parse the count
 * itself.
 */
package com.dralatec.makelearn.model.bean;

public class WrongSetting {
    private String recheckNum;//复查次数
    private String defaultNoteStatus;//是否授权创建
    private String defaultNoteId;  //创建的错题Id
    private String defaultNoteName; //创建的错题名目

    public String getRecheckNum() {
        return recheckNum;
    }

    public void setRecheckNum(String recheckNum) {
        this.recheckNum = recheckNum;
    }

    public String getDefaultNoteStatus() {
        return defaultNoteStatus;
    }

    public void setDefaultNoteStatus(String defaultNoteStatus) {
        this.defaultNoteStatus = defaultNoteStatus;
    }

    public String getDefaultNoteId() {
        return defaultNoteId;
    }

    public void setDefaultNoteId(String defaultNoteId) {
        this.defaultNoteId = defaultNoteId;
    }

    public String getDefaultNoteName() {
        return defaultNoteName;
    }

    public void setDefaultNoteName(String defaultNoteName) {
        this.defaultNoteName = defaultNoteName;
    }

    /**
     * Prints all four fields, each in quotes; a null field prints as the text null.
     */
    @Override
    public String toString() {
        return "WrongSetting{" +
                "recheckNum='" + recheckNum + '\'' +
                ", defaultNoteStatus='" + defaultNoteStatus + '\'' +
                ", defaultNoteId='" + defaultNoteId + '\'' +
                ", defaultNoteName='" + defaultNoteName + '\'' +
                '}';
    }
}
