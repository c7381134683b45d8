/*
 * Sends a collection request for one item and tells the view whether it succeeded. The view must
 * be attached with setView first, since both callbacks call it directly.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;

import com.dralatec.makelearn.bridge.CollectionView;
import com.dralatec.makelearn.model.bean.UnlockJson;
import com.dralatec.makelearn.model.net.CollectionNet;
import com.prirotor.app.engine.net.TaskCallback;

public class CollectionPersenter {
    private static final String TAG = "CollectionPersenter";
    private CollectionView collectionView;

    /**
     * Package-visible and replaced on every collection call.
     */
    CollectionNet collectionNet=null;

    public CollectionPersenter() {
    }

    public void setView(CollectionView collectionView) {
        this.collectionView = collectionView;
    }


    /**
     * lid, status and type go to CollectionNet unchanged; a failure reaches the view as
     * collectionFail with no message, so the exception details are dropped.
     */
    public void collection(int lid, int status, String type) {
        Log.i(TAG, "setCollectionView: ==========");
            collectionNet=new CollectionNet();
            collectionNet.getCollectionJson(lid, status, type, new TaskCallback<UnlockJson>() {
                @Override
                public void onSuccess(UnlockJson data) {
                    Log.i(TAG, "onSuccess: -----------");
                    collectionView.collectionSuccess(data);
                }

                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: ==========");
                    collectionView.collectionFail();

                }
            });

        }
}
