package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.UnlockJson;

/**
 * 收藏和取消收藏共同的实体
 */

public interface CollectionView {
    //操作成功
    void collectionSuccess(UnlockJson json);

    //操作失败
    void collectionFail();

}
