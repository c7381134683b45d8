/*
 * Carries a textbook's details and its list of periods, each a nested periodLists with an id, a
 * name and a status string; every field is read-only through getters.
 */
package com.dralatec.makelearn.model.bean;

import java.util.List;

/**
 * 听写教材详情
 */
public class ListenCourseDetail {
    private String img;
    private String name;
    /**
     * Stays null when nothing fills it; no empty list is substituted here.
     */
    private List<ListenCourseDetail.periodLists> periodList;
    private int sid;
    private String summary;
    private String version;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public List<ListenCourseDetail.periodLists> getPeriodList() {
        return periodList;
    }

    public int getSid() {
        return sid;
    }

    public String getSummary() {
        return summary;
    }

    public String getVersion() {
        return version;
    }

    public static class periodLists {
        private int id;
        private String name;
        private String status;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }
    }
}
