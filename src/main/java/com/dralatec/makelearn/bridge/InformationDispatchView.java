/*
 * Two request outcomes: a dispatch that returns an article id, and sending VIP material, which
 * returns a url string. Both failures pass an error string.
 */
package com.dralatec.makelearn.bridge;

public interface InformationDispatchView {
    public void InformationDispatchSuccess(int articleId);
    public void InformationDispatchFail(String error);

    public void sendVipMaterialSuccess(String url);
    public void sendVipMaterialFail(String error);
}
