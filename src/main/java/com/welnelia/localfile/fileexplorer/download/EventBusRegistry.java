/*
 * Each call to register posts a new EventSubscriber instance to the shared RxBus, so anything on
 * the bus listening for that type is notified.
 */
package com.welnelia.localfile.fileexplorer.download;

import com.fenriza.commoncore.rxbus.RxBus;

public class EventBusRegistry {

    public static class EventSubscriber {

        public static void register() {

            // 向总线发送本事件的新实例
            RxBus.getInstance().post(new EventSubscriber());

        }
    }
}
