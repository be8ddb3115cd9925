/*
 * Implements the bus's Logger interface on top of the orhanobut logging library, mapping each
 * level to the library method of matching severity. Nothing is buffered or filtered here, so
 * output depends only on how that library is set up.
 */
package com.fenriza.commoncore.rxbus;

/**
 * Every Logger call is passed straight to orhanobut's Logger with its arguments unchanged; debug and logObject both
 * go through Logger.d.
 */
public class LoggerAdapter implements Logger {

    @Override
    public void logObject(Object object) {
        // A single object goes through Logger.d, so the library decides how to format it.
        com.orhanobut.logger.Logger.d(object);
    }

    @Override
    public void logWarning(String message, Object... args) {
        com.orhanobut.logger.Logger.w(message,args);
    }

    @Override
    public void debug(String message, Object... args) {
        com.orhanobut.logger.Logger.d(message,args);

    }

    @Override
    public void error(String message, Object... args) {
        com.orhanobut.logger.Logger.e(message,args);

    }

    @Override
    public void info(String message, Object... args) {
        com.orhanobut.logger.Logger.i(message,args);

    }

    @Override
    public void logVerbose(String message, Object... args) {
        com.orhanobut.logger.Logger.v(message,args);

    }

    @Override
    public void logThrowable(Throwable t, String message, Object... args) {
        // The throwable goes first so the library logs it together with the formatted message.
        com.orhanobut.logger.Logger.e(t,message,args);

    }

}
