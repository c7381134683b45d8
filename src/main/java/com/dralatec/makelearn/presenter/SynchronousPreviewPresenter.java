package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.SynchronousPreviewView;
import com.dralatec.makelearn.model.net.MineCollectNet;
import com.dralatec.makelearn.model.net.SynchronousPreviewNet;

public class SynchronousPreviewPresenter {
    private SynchronousPreviewView mineView;
    private MineCollectNet mineCollectNet = null;
    private static final String TAG = "SynchronousPreviewPresenter";
    private SynchronousPreviewNet mHomeNet;
/**
 * Stores the view only; loadSynchronousListInfo sends no request.
 */
public SynchronousPreviewPresenter(SynchronousPreviewView mineView) {
        setView(mineView);
        }
public void setView(SynchronousPreviewView homeView) {
        this.mineView = homeView;
        }
public void loadSynchronousListInfo(String subjectId) {

    }

}
