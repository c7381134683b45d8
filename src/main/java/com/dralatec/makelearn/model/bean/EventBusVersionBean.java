/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.dralatec.makelearn.model.bean;

public class EventBusVersionBean {
}
