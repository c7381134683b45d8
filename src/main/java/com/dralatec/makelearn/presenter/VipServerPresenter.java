/*
 * Loads a page of VIP offers together with discount settings. getVipConfigureList passes page and
 * size to VipConfigureListNet, then pulls "list", "discountStatus", "discount" and "display" out
 * of the JSON reply with Gson and hands all four to the view in one call, or the exception on
 * failure.
 */
package com.dralatec.makelearn.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.model.bean.VipConfigureEntity;
import com.dralatec.makelearn.model.net.VipConfigureListNet;
import com.dralatec.makelearn.view.VipConfigureView;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class VipServerPresenter {
    /**
     * Package-private and set through setVipConfigureView; it must be set before the reply
     * arrives.
     */
    VipConfigureView vipConfigureView;

    public void setVipConfigureView(VipConfigureView vipConfigureView) {
        this.vipConfigureView = vipConfigureView;
    }

    public void getVipConfigureList(int page, int size) {
        VipConfigureListNet vipConfigureListNet = new VipConfigureListNet();
        vipConfigureListNet.getVipConfigureList(page, size, new TaskCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement data) {
                Gson gson = new Gson();
                JsonObject jsonObject = data.getAsJsonObject();
                // The TypeToken keeps the element type so each item becomes a VipConfigureEntity.
                List<VipConfigureEntity> vipConfigureEntities = gson.fromJson(jsonObject.get
                        ("list"), new TypeToken<List<VipConfigureEntity>>() {
                }.getType());
                // The Boolean and Float results are unboxed into primitives, so the reply must
                // contain "discountStatus" and "discount"; if either is missing Gson returns null
                // and the unboxing throws.
                boolean discountStatus = gson.fromJson(jsonObject.get
                        ("discountStatus"), Boolean.class);
                float discount = gson.fromJson
                        (jsonObject.get("discount"), Float.class);
                String display = gson.fromJson
                        (jsonObject.get("display"), String.class);
                vipConfigureView.getVipConfigureSuccess(vipConfigureEntities, discountStatus,
                        discount, display);
            }
            @Override
            public void onError(Exception e) {
                vipConfigureView.getVipConfigureFail(e);
            }
        });
    }
}
