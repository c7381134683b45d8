/*
 * Empty class with only a no-argument constructor; it carries no data.
 */
package com.dralatec.makelearn.model.bean;

public class InformationBannerDetailJson {
    public InformationBannerDetailJson() {
    }
}
