/*
 * Holds one membership plan and turns it into a label of one or two lines.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 会员套餐（由 gson 从会员套餐列表填充）
 */
public class VipConfigureEntity {
    private int id;
    private String name;//套餐名称
    private int days;//会员天数
    private String price;//价格（元）
    private String introduce;//套餐说明

    /**
     * 会员列表（ArrayAdapter）显示的文字
     */
    @Override
    public String toString() {
        // Example: name "Gold", days 30, price "25" and a null introduce give "Gold  30天  ￥25"; a
        // non-empty introduce adds it on a second line.
        return name + "  " + days + "天  ￥" + price + (introduce == null || introduce.isEmpty() ? "" : "\n" + introduce);
    }
}
