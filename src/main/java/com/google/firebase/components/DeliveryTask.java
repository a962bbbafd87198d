/*
 * Wraps one handler entry and one event into a task for an executor; running it calls
 * EventBus.deliver, so the handler gets the event on that executor's thread.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The task that EventBus hands to a handler's executor: it delivers one event to that handler.
 */
final class DeliveryTask implements Runnable {
    /**
     * The key is the handler and the value its executor; delivery reads only the key.
     */
    private final Map.Entry<EventHandler<Object>, Executor> entry;
    private final Event<?> event;

    private DeliveryTask(Map.Entry<EventHandler<Object>, Executor> entry, Event<?> event) {
        this.entry = entry;
        this.event = event;
    }

    static Runnable of(Map.Entry<EventHandler<Object>, Executor> entry, Event<?> event) {
        return new DeliveryTask(entry, event);
    }

    @Override
    public final void run() {
        EventBus.deliver(entry, event);
    }
}
