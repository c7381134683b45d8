/*
 * Loads profile data and a profile background image, and submits email changes, reporting to two
 * views. The first is the MineOneselfView given to the constructor. The second is a
 * MyEmailConfirmView that must be set through setMyEmailConfirmView before modifyEmailAddress is
 * called. On profile success, the VIP line, sign and free-member values are copied into the
 * UserHelper singleton before the view is told. The background request receives the raw JSON
 * string, parses it with Gson and broadcasts the parsed BaseJson on the event bus.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.bridge.MineOneselfView;
import com.dralatec.makelearn.bridge.MyEmailConfirmView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.MineInfoBackground;
import com.dralatec.makelearn.model.bean.PersonelInfo;
import com.dralatec.makelearn.model.net.ChangePersonelInfoNet;
import com.dralatec.makelearn.model.net.InformationListNet;
import com.dralatec.makelearn.model.net.ObtainOneselfMaterailNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;
import java.util.Map;

public class GetPersonelInfoPresenter {
    private MineOneselfView views;
    private static final String TAG = GetPersonelInfoPresenter.class.getSimpleName();
    /**
     * Replaced on every getObtainOneselfResult call and holds only the latest request's network
     * object.
     */
    private ObtainOneselfMaterailNet obtainOneselfMaterailNet;
    private MyEmailConfirmView myEmailConfirmView;

    /**
     * The view is stored as given and used without null checks in the profile and background
     * callbacks, so it must be non-null when responses arrive.
     */
    public GetPersonelInfoPresenter(MineOneselfView view) {
        this.views = view;
    }

    public void setMyEmailConfirmView(MyEmailConfirmView myEmailConfirmView) {
        this.myEmailConfirmView = myEmailConfirmView;
    }

    public void getObtainOneselfResult() {
        Log.i(TAG, "getObtainOneselfResult:调用获取数据方法");
        obtainOneselfMaterailNet = new ObtainOneselfMaterailNet();
        obtainOneselfMaterailNet.loadMineOneself(new TaskCallback<PersonelInfo>() {
            @Override
            public void onSuccess(PersonelInfo data) {

                Log.i(TAG, "onSuccess: " + data.toString());

                // UserHelper is updated before the view callback, so code triggered by
                // MineOnselfSuccess can already read the new VIP line, sign and free-member
                // values.
                UserHelper.getInstance().setVipLine(data.getVipLine());
                // Concatenating an empty string converts whatever getSign returns into its String
                // form before storing it.
                UserHelper.getInstance().setSign(data.getSign() + "");
                UserHelper.getInstance().setFreeMember(data.getFreeMember());
                views.MineOnselfSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: zxzxzxzx");
                views.MineOnselfFall(e.getMessage());
            }
        });

    }

    public void getMineInfoBackground() {
        InformationListNet informationListNet = new InformationListNet();
        // The arguments 3, 1, 1 are passed in the same type, status, page order that
        // InformationPresenter uses, so this asks for page 1 of type 3 with status 1.
        informationListNet.getInformationList(3, 1, 1, new TaskCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                BaseJson baseJson = gson.fromJson(data, BaseJson.class);
                // The broadcast happens before any null check, so subscribers receive the parsed
                // object even when it is null or carries no data.
                EventBusUtil.sendEventBroadCast(baseJson);
                if (baseJson != null && baseJson.getData() != null) {
                    // getAsJsonObject throws if data is not a JSON object, while a missing
                    // articleList key yields null, which the next check handles.
                    JsonElement jsons = baseJson.getData().getAsJsonObject().get("articleList");
                    Log.i(TAG, "---getMineInfoBackground===" + jsons);
                    if (jsons != null) {
                        List<MineInfoBackground> entityList = gson.fromJson(jsons.toString(),
                                new TypeToken<List<MineInfoBackground>>() {
                                }.getType());
                        // Only the img of the first article reaches the view. An empty or missing
                        // list leaves the view untouched, and onError is empty, so a failed
                        // request produces no view call.
                        if (entityList != null && entityList.size() >0){
                            views.showMineInfoBackground(entityList.get(0).getImg());
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
    /**
     * The map is passed unchanged to ChangePersonelInfoNet, and the presenter does not check which
     * keys it holds.
     */
    public void modifyEmailAddress(Map<String,String> personelInfoMap){
        ChangePersonelInfoNet mChangePersonelInfoNet = new ChangePersonelInfoNet();
        mChangePersonelInfoNet.changePersonelInfo(personelInfoMap, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                // The whole BaseJson goes to the view, which must interpret its content itself.
                myEmailConfirmView.modifyEmailSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                myEmailConfirmView.modifyEmailFail(e);
            }
        });
    }
}
