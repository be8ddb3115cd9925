/*
 * Process-wide event bus over one serialized PublishSubject of code-tagged messages. register
 * reflects over the subscriber's class chain. For each annotated one-argument method it adds a
 * filtered subscription, delivered on the scheduler named by the annotation, to a
 * CompositeDisposable kept per subscriber, and unregister disposes that group. Events posted while
 * nobody matching is registered are neither kept nor replayed later.
 */
package com.fenriza.commoncore.rxbus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线：把事件交给订阅者中标注了 {@link Subscribe} 的方法。
 * 带 code 的方法接收 post(code, object)，不带 code 的方法按参数类型接收 post(object)。
 */
public class RxBus {

    private static volatile RxBus instance;
    /**
     * toSerialized lets post be called from several threads while messages still go through the
     * subject one at a time.
     */
    private final Subject<Message> bus = PublishSubject.<Message>create().toSerialized();
    /**
     * Guarded by this object's lock through the synchronized methods. It holds each subscriber
     * strongly until unregister is called.
     */
    private final Map<Object, CompositeDisposable> subscribers = new HashMap<>();

    private static class Message {
        final int code;
        final Object event;

        Message(int code, Object event) {
            this.code = code;
            this.event = event;
        }
    }

    public static RxBus getDefault() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public static RxBus getInstance() {
        return getDefault();
    }

    public void post(Object event) {
        // The plain post sends code -1, so it only reaches methods whose Subscribe code is -1.
        bus.onNext(new Message(-1, event));
    }

    public void post(int code, Object event) {
        bus.onNext(new Message(code, event));
    }

    public void send(int code, Object event) {
        post(code, event);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    public synchronized void register(final Object subscriber) {
        // A second register is ignored, so each method keeps a single subscription and no event is
        // delivered twice.
        if (isRegistered(subscriber)) {
            return;
        }
        CompositeDisposable disposables = new CompositeDisposable();
        for (final Method method : subscribeMethods(subscriber.getClass())) {
            final Subscribe subscribe = method.getAnnotation(Subscribe.class);
            // The single parameter type decides which events match; primitives are boxed so that
            // isInstance can match them.
            final Class<?> type = boxed(method.getParameterTypes()[0]);
            // Lets private annotated methods be invoked.
            method.setAccessible(true);
            disposables.add(bus.filter(new Predicate<Message>() {
                @Override
                public boolean test(Message message) {
                    // A null event passes the type check and reaches every method with the
                    // matching code. For a primitive parameter the invoke then fails, and the
                    // failure is only printed.
                    return message.code == subscribe.code()
                            && (message.event == null || type.isInstance(message.event));
                }
            }).observeOn(subscribe.observeOnThread().getScheduler()).subscribe(new Consumer<Message>() {
                @Override
                public void accept(Message message) {
                    try {
                        method.invoke(subscriber, message.event);
                    } catch (Exception e) {
                        // 订阅方法出错不影响后续事件
                        e.printStackTrace();
                    }
                }
            }));
        }
        subscribers.put(subscriber, disposables);
    }

    public synchronized void unregister(Object subscriber) {
        CompositeDisposable disposables = subscribers.remove(subscriber);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    private static List<Method> subscribeMethods(Class<?> cls) {
        List<Method> methods = new ArrayList<>();
        // Walks superclasses up to, but not including, Object. getDeclaredMethods also finds
        // private methods, while annotated methods with any other parameter count are skipped
        // silently.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                    methods.add(method);
                }
            }
        }
        return methods;
    }

    private static Class<?> boxed(Class<?> type) {
        // isInstance is always false for a primitive class, so a method taking int is matched
        // through Integer: post(3, 5) boxes 5 to Integer, which passes the filter for an int
        // parameter with code 3.
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // Only char remains at this point, since void cannot be a parameter type.
        return Character.class;
    }
}
