/*
 * Loads the subject list and the collaborate list from one reply. SubjectListNet.getSubjectList
 * returns a raw JsonElement; the success callback reads its "subjectList" and "collaborateList"
 * members with Gson into typed lists and hands both to the view in one call. The view must be set
 * with setmSubjectListView before getSubjectList, because the callbacks call it without a null
 * check.
 */
package com.dralatec.makelearn.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.bridge.SubjectListView;
import com.dralatec.makelearn.model.bean.CollaborateNewEntity;
import com.dralatec.makelearn.model.bean.SubjectNewEntity;
import com.dralatec.makelearn.model.net.SubjectListNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class SubjectListPresenter {
    private SubjectListNet mSubjectListNet;
    private static final String TAG = "SubjectListPresenter";
    private SubjectListView mSubjectListView;

    public void setmSubjectListView(SubjectListView homeView) {
        this.mSubjectListView = homeView;
    }

    public void getSubjectList() {
        // The net object is created lazily on the first call and reused on later ones.
        if (mSubjectListNet == null) {
            mSubjectListNet = new SubjectListNet();
        }
        mSubjectListNet.getSubjectList(new TaskCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement data) {
                Gson gson = new Gson();
                JsonObject jsonObject = data.getAsJsonObject();
                if (jsonObject != null) {
                    // The TypeToken subclasses carry the generic element type so Gson builds typed
                    // lists rather than lists of maps; a missing key gives null for that list.
                    List<SubjectNewEntity> subjectNewEntities = gson.fromJson(jsonObject.get("subjectList"),
                            new TypeToken<List<SubjectNewEntity>>() {
                            }.getType());
                    List<CollaborateNewEntity> collaborateNewEntities = gson.fromJson(jsonObject.get
                            ("collaborateList"), new TypeToken<List<CollaborateNewEntity>>() {
                    }.getType());
                    mSubjectListView.getSubjectListSuccess(subjectNewEntities, collaborateNewEntities);


                } else {
                    // The fixed message "unknow" is what the view receives when no reply object is
                    // available.
                    mSubjectListView.getSubjectListFail("unknow");
                }
            }

            @Override
            public void onError(Exception e) {
                mSubjectListView.getSubjectListFail(e.getMessage());
            }
        });
    }


}
