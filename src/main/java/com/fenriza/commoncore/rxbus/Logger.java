/*
 * Logging contract for the event bus, with one method per level, each taking a message plus
 * optional arguments; logThrowable also carries the exception.
 */
package com.fenriza.commoncore.rxbus;

/**
 * 事件总线日志输出
 */
public interface Logger {

    void logObject(Object object);

    void logWarning(String message, Object... args);

    void debug(String message, Object... args);

    void error(String message, Object... args);

    void info(String message, Object... args);

    void logVerbose(String message, Object... args);

    void logThrowable(Throwable t, String message, Object... args);
}
