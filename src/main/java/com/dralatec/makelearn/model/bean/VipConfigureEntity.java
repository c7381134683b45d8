package com.dralatec.makelearn.model.bean;

/**
 * 会员套餐
 */
public class VipConfigureEntity {
}
