/*
 * A lazily created singleton bus for show-room views, separate from the instance
 * EventBus.getDefault() returns.
 */
package com.braneza.gaibianjia.showroom.view;

import com.external.eventbus.EventBus;

public class ShowRoomEventBus extends EventBus {
    private static ShowRoomEventBus defaultInstance;

    public static ShowRoomEventBus getDefault() {
        if (defaultInstance == null) {
            // The lock is taken only while no instance exists. The second null check stops two
            // threads from each creating a bus.
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new ShowRoomEventBus();
                }
            }
        }
        return defaultInstance;
    }
}
