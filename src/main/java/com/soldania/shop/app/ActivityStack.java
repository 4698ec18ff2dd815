/*
 * Keeps one process-wide stack of activities, oldest first, so code anywhere can finish the newest
 * one, activities of an exact class, or all of them, and can end or relaunch the app. The stack is
 * filled only through addActivity. The current-activity weak reference is set separately, and no
 * finish method touches it.
 */
package com.soldania.shop.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.soldania.shop.util.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

public class ActivityStack {

	/**
	 * Volatile so that double-checked locking never hands another thread a half-built instance.
	 */
	private static volatile ActivityStack instance;

	private Stack<Activity> activities = new Stack<>();

	/**
	 * Weak, so getCurrentActivity returns null once the activity has been collected.
	 */
	private WeakReference<Activity> currentActivity;

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		if (null == instance) {
			synchronized (ActivityStack.class) {
				if (null == instance) {
					instance = new ActivityStack();
				}
			}
		}
		return instance;
	}

	/**
	 * Duplicates are not filtered: adding the same activity twice stores it twice.
	 */
	public void addActivity(Activity activity) {
		if (null == activities) {
			activities = new Stack<>();
		}
		activities.add(activity);
	}

	/**
	 * Removes only the first matching entry, then finishes the activity even when it was not in
	 * the stack.
	 */
	public void removeActivity(Activity activity) {
		if (null != activity) {
			if (CollectionUtils.isNotEmpty(activities)) {
				activities.remove(activity);
			}
			activity.finish();
		}
	}

	public Activity getCurrentActivity() {
		return currentActivity != null ? currentActivity.get() : null;
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = new WeakReference<>(activity);
	}

	public void finishTopActivity() {
		if (CollectionUtils.isEmpty(activities)) {
			return;
		}
		removeActivity(activities.lastElement());
	}

	// Finishes every activity that is not of the given class.
	public void finishAllExceptClass(Class<?> clazz) {
		if (CollectionUtils.isEmpty(activities)) {
			return;
		}

		// Removing through the iterator avoids ConcurrentModificationException. The class match is
		// exact, so subclasses of clazz are finished too.
		Iterator<Activity> iterator = activities.iterator();
		if (null != iterator) {
			while (iterator.hasNext()) {
				Activity activity = iterator.next();
				if (null != activity && !activity.getClass().equals(clazz)) {
					activity.finish();
					iterator.remove();
				}
			}
		}
	}

	/**
	 * Finishes only the oldest activity of exactly that class; the return stops the walk.
	 */
	public void finishActivityByClass(Class<?> clazz) {
		if (CollectionUtils.isEmpty(activities)) {
			return;
		}

		Iterator<Activity> iterator = activities.iterator();
		if (null != iterator) {
			while (iterator.hasNext()) {
				Activity activity = iterator.next();
				if (activity.getClass().equals(clazz)) {
					if (null != activity) {
						activity.finish();
						iterator.remove();
					}
					return;
				}
			}
		}
	}

	public void finishAllActivities() {
		if (CollectionUtils.isEmpty(activities)) {
			return;
		}
		// Nothing is removed inside the loop, so the indexes stay valid; clear then drops every
		// entry at once.
		int length = activities.size();
		for (int idx = 0; idx < length; idx++) {
			if (null != activities.get(idx)) {
				activities.get(idx).finish();
			}
		}

		activities.clear();
	}

	public void exitApp(Context context) {
		finishAllActivities();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.restartPackage(context.getPackageName());
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	public void restartApp(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

}
