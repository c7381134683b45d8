/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.dralatec.makelearn.activity.other;

public class A {
}
