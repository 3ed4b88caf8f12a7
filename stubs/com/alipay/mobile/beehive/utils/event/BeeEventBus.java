// Stand-in for com.alipay.mobile.beehive.utils.event.BeeEventBus (beehive event bus): a(events, consumer)
// subscribes a consumer to action URIs; a(event) hands an event to the consumers of its action, in order.
package com.alipay.mobile.beehive.utils.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BeeEventBus {
    public interface IEventConsumer {
        /** True when the event is used up and later consumers are not asked. */
        boolean consumeEvent(PlayerEvent event);
    }

    private final Map<String, List<IEventConsumer>> consumers = new ConcurrentHashMap<>();

    public void a(List<String> events, IEventConsumer consumer) {
        for (String event : events) {
            List<IEventConsumer> list = consumers.get(event);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                consumers.put(event, list);
            }
            if (!list.contains(consumer)) {
                list.add(consumer);
            }
        }
    }

    public void b(IEventConsumer consumer) {
        for (List<IEventConsumer> list : consumers.values()) {
            list.remove(consumer);
        }
    }

    public void a(PlayerEvent event) {
        if (event == null || event.a == null) {
            return;
        }
        List<IEventConsumer> list = consumers.get(event.a);
        if (list != null) {
            for (IEventConsumer consumer : new ArrayList<>(list)) {
                if (consumer.consumeEvent(event)) {
                    break;
                }
            }
        }
    }
}
