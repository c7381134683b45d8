/*
 * Runs the Wrong* word, group and setting operations behind one object, pairing each of its eleven
 * operations with its own view interface. A caller registers the view for an operation through the
 * matching setter, then calls the public method. That method delegates to a private ...S method,
 * which builds a fresh Net object, starts the request and routes the callback to that view: the
 * parsed result on success, the exception message on failure. Operations share no state beyond
 * their own view and Net fields, so one can be used without setting up the others.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.WrongAddGroupView;
import com.dralatec.makelearn.bridge.WrongAddWordView;
import com.dralatec.makelearn.bridge.WrongAllWordView;
import com.dralatec.makelearn.bridge.WrongDeleteGroupView;
import com.dralatec.makelearn.bridge.WrongDeleteWordView;
import com.dralatec.makelearn.bridge.WrongGroupListView;
import com.dralatec.makelearn.bridge.WrongGroupWordView;
import com.dralatec.makelearn.bridge.WrongMoveWordView;
import com.dralatec.makelearn.bridge.WrongRenameGroupView;
import com.dralatec.makelearn.bridge.WrongSettingInfoView;
import com.dralatec.makelearn.bridge.WrongSettingView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.WrongSetting;
import com.dralatec.makelearn.model.bean.WrongSubjectGroups;
import com.dralatec.makelearn.model.bean.WrongWordDetail;
import com.dralatec.makelearn.model.net.WrongAddGroupNet;
import com.dralatec.makelearn.model.net.WrongAddWordNet;
import com.dralatec.makelearn.model.net.WrongAllWordNet;
import com.dralatec.makelearn.model.net.WrongDeleteGroupNet;
import com.dralatec.makelearn.model.net.WrongDeleteWordNet;
import com.dralatec.makelearn.model.net.WrongGroupListNet;
import com.dralatec.makelearn.model.net.WrongGroupWordsNet;
import com.dralatec.makelearn.model.net.WrongMoveWordNet;
import com.dralatec.makelearn.model.net.WrongRenameGroupNet;
import com.dralatec.makelearn.model.net.WrongSettingInfoNet;
import com.dralatec.makelearn.model.net.WrongSettingNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class WrongPresenter {
    /**
     * Fields come in view/Net pairs, one pair per operation. Each Net field only holds the object
     * from the latest call of its operation and is read nowhere else in this class.
     */
    private WrongAddGroupView mAddGroupView;
    private WrongAddGroupNet mAddGroupNet;
    private WrongAddWordView mAddWordView;
    private WrongAddWordNet mAddWordNet;
    private WrongAllWordView mAllWordView;
    private WrongAllWordNet mAllWordNet;
    private WrongGroupListView mGroupListView;
    private WrongGroupListNet mGroupListNet;
    private WrongGroupWordView mGroupWordView;
    private WrongGroupWordsNet mGroupWordsNet;
    private WrongDeleteWordNet mDeleteWordNet;
    private WrongDeleteWordView mDeleteWordView;
    private WrongMoveWordNet mMoveWordNet;
    private WrongMoveWordView mMoveWordView;
    private WrongRenameGroupNet mRenameGroupNet;
    private WrongRenameGroupView mRenameGroupView;
    private WrongDeleteGroupView mDeleteGroupView;
    private WrongDeleteGroupNet mDeleteGroupNet;
    private WrongSettingInfoNet mSettingInfoNet;
    private WrongSettingInfoView mSettingInfoView;
    private WrongSettingNet mSettingNet;
    private WrongSettingView mSettingView;


    /**
     * The public entry points forward their arguments unchanged to the private ...S methods. None
     * of them checks that the matching view has been set.
     */
    public void addGroup(String sid, String name) {
        addGroupS(sid, name);
    }

    public void addWord(int mLessonId, String nid, String img, String voiceJson, String content, String type) {
        addWordS(mLessonId, nid, img, voiceJson, content, type);
    }

    public void getAllWord(String id) {
        getAllWordS(id);
    }

    public void getGroupList(String id) {
        getGroupListS(id);
    }

    public void getGroupWord(String id) {
        getGroupWordS(id);
    }

    /**
     * The ids array is handed to WrongDeleteWordNet as given. Any handling of null or empty arrays
     * is left to that class.
     */
    public void deleteWord(Integer[] ids) {
        deleteWordS(ids);
    }

    public void moveWord(Integer[] ids, String nid) {
        moveWordS(ids, nid);
    }

    public void renameGroup(String name, String id) {
        renameGroupS(name, id);
    }

    public void deleteGroup(String id, String type) {
        deleteGroupS(id, type);
    }

    public void getSettingInfo(String id) {
        getSettingInfoS(id);
    }

    /**
     * All four settings travel as strings. No parsing or range checks happen here, so recheckNum,
     * for example, reaches the Net exactly as passed.
     */
    public void setSettting(String id, String recheckNum, String defaultNoteStatus, String defaultNoteId) {
        setSettingS(id, recheckNum, defaultNoteStatus, defaultNoteId);
    }

    /**
     * Setters only replace the stored view. Callbacks read the view field when the response
     * arrives, not when the request starts. A view swapped in between therefore receives the
     * earlier request's result, and a null field at that moment makes the callback throw
     * NullPointerException.
     */
    public void setAddGroupView(WrongAddGroupView addGroupView) {
        mAddGroupView = addGroupView;
    }

    public void setAddWordView(WrongAddWordView addWordView) {
        mAddWordView = addWordView;
    }

    public void setAllWordView(WrongAllWordView allWordView) {
        mAllWordView = allWordView;
    }

    public void setGroupListView(WrongGroupListView groupListView) {
        mGroupListView = groupListView;
    }

    public void setGroupWordView(WrongGroupWordView groupWordView) {
        mGroupWordView = groupWordView;
    }

    public void setDeleteWordView(WrongDeleteWordView deleteWordView) {
        mDeleteWordView = deleteWordView;
    }

    public void setMoveWordView(WrongMoveWordView moveWordView) {
        mMoveWordView = moveWordView;
    }

    public void setRenameGroupView(WrongRenameGroupView renameGroupView) {
        mRenameGroupView = renameGroupView;
    }

    public void setDeleteGroupView(WrongDeleteGroupView deleteGroupView) {
        mDeleteGroupView = deleteGroupView;
    }

    public void setSettingInfoView(WrongSettingInfoView settingInfoView) {
        mSettingInfoView = settingInfoView;
    }

    public void setSettingView(WrongSettingView settingView) {
        mSettingView = settingView;
    }

    private void addGroupS(String sid, String name) {
        // A new WrongAddGroupNet is built on every call and replaces the previous one in
        // mAddGroupNet. A request still in flight keeps its own callback and reports to whatever
        // mAddGroupView holds when it completes.
        mAddGroupNet = new WrongAddGroupNet();
        mAddGroupNet.addGroup(sid, name, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                mAddGroupView.addGroupSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                // getMessage() can return null for exceptions without a message, so views should
                // accept a null failure text.
                mAddGroupView.addGroupFail(e.getMessage());
            }
        });
    }

    private void addWordS(int mLessonId, String nid, String img, String voiceJson, String content, String type) {
        mAddWordNet = new WrongAddWordNet();
        // The Net takes the arguments in a different order than this method receives them. Type
        // moves from last to second, right after mLessonId, while nid, img, voiceJson and content
        // keep their relative order.
        mAddWordNet.addWord(mLessonId, type, nid, img, voiceJson, content,
                new TaskCallback<BaseJson>() {
                    @Override
                    public void onSuccess(BaseJson data) {
                        mAddWordView.addWordSuccess(data);
                    }

                    @Override
                    public void onError(Exception e) {
                        mAddWordView.addWordFail(e.getMessage());
                    }
                });
    }

    private void getAllWordS(String id) {
        mAllWordNet = new WrongAllWordNet();
        // The List<WrongWordDetail> from AllWord is passed through to the view without copying or
        // filtering. An empty list is reported as a success, not as a failure.
        mAllWordNet.AllWord(id, new TaskCallback<List<WrongWordDetail>>() {
            @Override
            public void onSuccess(List<WrongWordDetail> data) {
                mAllWordView.allWordSuccess(data);

            }

            @Override
            public void onError(Exception e) {
                mAllWordView.allWordFail(e.getMessage());

            }
        });
    }

    private void getGroupListS(String id) {
        mGroupListNet = new WrongGroupListNet();
        // WrongGroupListNet.AllGroup yields WrongSubjectGroups entries for the given id, and they
        // go straight to mGroupListView.
        mGroupListNet.AllGroup(id, new TaskCallback<List<WrongSubjectGroups>>() {
            @Override
            public void onSuccess(List<WrongSubjectGroups> data) {
                mGroupListView.groupListSuccess(data);

            }

            @Override
            public void onError(Exception e) {
                mGroupListView.groupListFail(e.getMessage());

            }
        });
    }

    private void getGroupWordS(String id) {
        mGroupWordsNet = new WrongGroupWordsNet();
        // This calls AllGroup as well, but on WrongGroupWordsNet. Its result is a list of
        // WrongWordDetail, the same type getAllWordS delivers, yet it reaches the separate
        // mGroupWordView.
        mGroupWordsNet.AllGroup(id, new TaskCallback<List<WrongWordDetail>>() {
            @Override
            public void onSuccess(List<WrongWordDetail> data) {
                mGroupWordView.groupWordSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mGroupWordView.groupWordFail(e.getMessage());
            }
        });
    }

    private void deleteWordS(Integer[] ids) {
        mDeleteWordNet = new WrongDeleteWordNet();
        // Deletion reports a BaseJson on success. This class does not inspect it, so interpreting
        // its contents is up to mDeleteWordView.
        mDeleteWordNet.deleteWord(ids, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                mDeleteWordView.deleteWordSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mDeleteWordView.deleteWordFail(e.getMessage());
            }
        });
    }

    private void moveWordS(Integer[] ids, String nid) {
        mMoveWordNet = new WrongMoveWordNet();
        // The same ids array form as deleteWordS is used, plus nid, and both are passed on
        // unchanged with the same callback shape.
        mMoveWordNet.moveWord(ids, nid, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                mMoveWordView.moveWordSuccess(data);

            }

            @Override
            public void onError(Exception e) {
                mMoveWordView.moveWordFail(e.getMessage());

            }
        });
    }

    private void renameGroupS(String name, String id) {
        mRenameGroupNet = new WrongRenameGroupNet();
        // Name comes before id here, matching the order renameGroup receives them. Callers must
        // not swap them, since both are plain strings and nothing here would catch it.
        mRenameGroupNet.renameGroup(name, id, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                mRenameGroupView.renameGroupSuccess(data);

            }

            @Override
            public void onError(Exception e) {
                mRenameGroupView.renameGroupFail(e.getMessage());

            }
        });
    }

    private void deleteGroupS(String id, String type) {
        mDeleteGroupNet = new WrongDeleteGroupNet();
        // Id and type are forwarded in the order received. Only WrongDeleteGroupNet decides what
        // each type value means.
        mDeleteGroupNet.deleteGroup(id, type, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                mDeleteGroupView.deleteGroupSuccess(data);

            }

            @Override
            public void onError(Exception e) {
                mDeleteGroupView.deleteGroupFail(e.getMessage());

            }
        });
    }

    private void getSettingInfoS(String id) {
        mSettingInfoNet = new WrongSettingInfoNet();
        // This is the only operation whose success carries a WrongSetting rather than a BaseJson
        // or a list. It is read here and written by setSettingS.
        mSettingInfoNet.settingInfo(id, new TaskCallback<WrongSetting>() {
            @Override
            public void onSuccess(WrongSetting data) {
                mSettingInfoView.settingInfoSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mSettingInfoView.settingInfoFail(e.getMessage());

            }
        });
    }

    private void setSettingS(String id, String recheckNum, String defaultNoteStatus, String defaultNoteId) {
        mSettingNet = new WrongSettingNet();
        // Id and the three setting values are passed in the order received, with the callback
        // last.
        mSettingNet.setting(id, recheckNum, defaultNoteStatus, defaultNoteId, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                mSettingView.settingSuccess(data);

            }

            @Override
            public void onError(Exception e) {
                // As in every other operation, a failure gives the view only the exception
                // message, not the exception itself.
                mSettingView.settingFail(e.getMessage());

            }
        });
    }
}
