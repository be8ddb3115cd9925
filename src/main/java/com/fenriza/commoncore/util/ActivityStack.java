/*
 * Keeps one shared stack of AppCompatActivity instances for the whole process. Callers push an
 * activity and later remove it. The stack is used to find an activity by its exact class, to read
 * the most recently pushed one, or to finish one or all of them. The Stack is created on the first
 * push. removeActivity, finishActivityByClass and getActivity use it without a null check, while
 * finishAll and getTopActivity handle a null stack. No access to the stack is synchronized.
 */
package com.fenriza.commoncore.util;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Description: 用于管理Activity的栈
 */
public class ActivityStack {
    private Stack<AppCompatActivity> stack;

    /**
     * The JVM initializes this holder only on the first getInstance call, so the single instance
     * is created lazily without explicit locking.
     */
    private static class InstanceHolder {
        final static ActivityStack INSTANCE = new ActivityStack();
    }

    public static ActivityStack getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ActivityStack() {
    }

    public void push(AppCompatActivity activity) {
        if (stack == null) {
            stack = new Stack<AppCompatActivity>();
        }
        stack.add(activity);
    }

    public void removeActivity(AppCompatActivity appCompatActivity) {
        if (appCompatActivity == null) {
            return;
        }
        if (stack.contains(appCompatActivity)){
            stack.remove(appCompatActivity);
        }
    }

    //移除并结束一个Activity
    private void finishActivity(AppCompatActivity appCompatActivity) {
        if (appCompatActivity == null) {
            return;
        }
        if (stack.contains(appCompatActivity)){
            stack.remove(appCompatActivity);
            appCompatActivity.finish();
        }
    }

    //移除所有Activity
    private void finishAll() {
        if (stack == null) {
            return;
        }
        int length = stack.size();
        // The size is read once before the loop, and entries are finished from the bottom of the
        // stack upward. Clearing afterwards leaves the stack empty but still allocated.
        for (int i = 0; i < length; i++) {
            if (stack.get(i) != null) {
                stack.get(i).finish();
            }
        }
        stack.clear();
    }

    public void finishActivityByClass(Class<? extends AppCompatActivity> clazz) {
        AppCompatActivity appCompatActivity=null;
        // There is no break, so when several instances of clazz are stacked, the last match wins,
        // which is the most recently pushed one. Matching is by exact class, so subclasses do not
        // match. With no match, null is passed and finishActivity does nothing.
        for (AppCompatActivity activity : stack) {
            if (activity.getClass().equals(clazz)) {
                appCompatActivity=activity;
            }
        }
        finishActivity(appCompatActivity);
    }

    /**
     * @Describe 程序退出
     */
    public void exit(Context context) {
        // Exceptions thrown while finishing are printed and not rethrown. The context argument is
        // not read.
        try {
            finishAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public <T extends AppCompatActivity> T getActivity(Class<T> cls) {
        // Scans from the bottom of the stack, so it returns the oldest instance of cls. This is
        // the opposite end from finishActivityByClass. The cast holds because the runtime class
        // equals cls.
        Iterator<AppCompatActivity> iterator = stack.iterator();
        while (iterator.hasNext()) {
            AppCompatActivity activity = iterator.next();
            if (activity.getClass().equals(cls)) {
                return (T) activity;
            }
        }
        return null;
    }

    public AppCompatActivity getTopActivity() {
        if (stack == null || stack.isEmpty()) {
            return null;
        }
        // peek returns the last activity pushed without removing it.
        return stack.peek();
    }
}
