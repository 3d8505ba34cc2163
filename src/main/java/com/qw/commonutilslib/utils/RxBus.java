/*
 * Process-wide event bus: post pushes any object into one serialized PublishRelay, and
 * observeEvent returns the stream narrowed to one type. Subscribers see only events posted after
 * they subscribe.
 */
package com.qw.commonutilslib.utils;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;

public class RxBus {
    private static volatile RxBus instance;

    // 使用私有静态内部类实现懒汉式单例，利用类加载机制保证线程安全
    private static class RxBusHolder {
        private static final RxBus INSTANCE = new RxBus();
    }

    // 使用Relay作为事件中心
    private final Relay<Object> bus = PublishRelay.<Object>create().toSerialized();

    // 获取RxBus的单例实例的方法，使用静态内部类实现
    public static RxBus getInstance() {
        if (instance == null) { // 双重检查锁定
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = RxBusHolder.INSTANCE;
                }
            }
        }
        return instance;
    }

    // 发送事件
    public void post(Object event) {
        bus.accept(event);
    }

    // 监听事件
    public <T> Observable<T> observeEvent(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
