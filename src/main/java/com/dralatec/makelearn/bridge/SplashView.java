/*
 * Splash callbacks for an edu cloud login, which yields a session id and user id, and for a new
 * version check that yields an entity.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.NewVersionEntity;

public interface SplashView {
    void eduCloudLoginSuccess(String sessionId, int userId);
    void eduCloudLoginFail(String err);

    void getNewVersionSuccess(NewVersionEntity entity);
    void getNewVersionFail(String err);
}
