/*
 * Maps each delivery choice to an RxJava scheduler: MAIN to the Android main thread, and any other
 * value to the I/O pool.
 */
package com.fenriza.commoncore.rxbus;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 订阅方法执行所在的线程
 */
public enum EventThread {
    MAIN,
    IO;

    public Scheduler getScheduler() {
        return this == MAIN ? AndroidSchedulers.mainThread() : Schedulers.io();
    }
}
