package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.InformationEntity;

import java.util.List;

/**
 * 首页banner轮播图的实体
 */
public interface HomeBannerView {
    //首页轮播图数据请求成功
    void homeBannerSuccess(List<InformationEntity> entityList);

    //首页轮播图数据请求失败
    void homeBannerFail(String msg);
}
