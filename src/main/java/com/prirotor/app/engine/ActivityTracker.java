/*
 * Keeps one static list of activities shared by the whole process. Callers add each activity when
 * it is created and remove it when it is destroyed, so finishAll can finish every activity still
 * listed, and its parent, then empty the list. The list is a plain LinkedList and is not
 * synchronized.
 */
package com.prirotor.app.engine;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 跟踪Activity管理类
 * 
 */
public class ActivityTracker {

	public ActivityTracker() {
	}

	private static final List<Activity> sActivities = new LinkedList<Activity>();

	/**
	 * 跟踪Activity的onCreate
	 * 
	 * @param activity
	 */
	public static final void onCreate(Activity activity) {
		if (activity == null) {
			throw new IllegalArgumentException("Activity instance is null");
		}
		// Duplicates are not rejected: adding the same activity twice leaves two entries, and
		// onDestory removes only the first.
		sActivities.add(activity);
	}

	/**
	 * 跟踪Activity的onDestroy
	 * 
	 * @param
	 *            activity
	 */
	public static final void onDestory(Activity activity) {
		if (activity == null) {
			throw new IllegalArgumentException("Activity instance is null");
		}
		sActivities.remove(activity);
	}

	public static final void finishAll() {
		for (Activity activity : sActivities) {
			if (activity.getParent() != null) {
				activity.getParent().finish();
			}
			activity.finish();
		}
		// Clearing once after the loop, not removing inside it, avoids changing the list while
		// iterating over it.
		sActivities.clear();
	}
}
