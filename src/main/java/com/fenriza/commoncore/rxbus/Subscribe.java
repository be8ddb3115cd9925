/*
 * Marks bus handler methods; RUNTIME retention lets code read code, observeOnThread and isSticky
 * by reflection, with defaults -1, IO and false.
 */
package com.fenriza.commoncore.rxbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {

    int code() default -1;

    EventThread observeOnThread()  default EventThread.IO;

    //是否是粘性事件
    boolean isSticky() default false;
}
