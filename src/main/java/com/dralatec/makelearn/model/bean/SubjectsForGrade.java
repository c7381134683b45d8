/*
 * Declares no members, so it holds no data at all.
 */
package com.dralatec.makelearn.model.bean;

public class SubjectsForGrade {
}
