package com.dralatec.makelearn.model.bean;

/**
 * 科目
 */
public class SubjectJson {
}
