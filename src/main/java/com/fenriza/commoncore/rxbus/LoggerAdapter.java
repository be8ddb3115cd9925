package com.fenriza.commoncore.rxbus;

import com.orhanobut.logger.j;

/**
 * Every Logger call is passed straight to j with its arguments unchanged; debug and logObject both
 * go through j.a.
 */
public class LoggerAdapter implements Logger {

    @Override
    public void logObject(Object object) {
        j.a(object);
    }

    @Override
    public void logWarning(String message, Object... args) {
        j.d(message,args);
    }

    @Override
    public void debug(String message, Object... args) {
        j.a(message,args);

    }

    @Override
    public void error(String message, Object... args) {
        j.b(message,args);

    }

    @Override
    public void info(String message, Object... args) {
        j.c(message,args);

    }

    @Override
    public void logVerbose(String message, Object... args) {
        j.e(message,args);

    }

    @Override
    public void logThrowable(Throwable t, String message, Object... args) {
        j.a(t,message,args);

    }

}
