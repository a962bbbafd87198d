package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The task that zzh hands to a handler's executor: it delivers one event to that handler.
 */
final class zzi implements Runnable {
    private final Map.Entry<EventHandler<Object>, Executor> entry;
    private final Event<?> event;

    private zzi(Map.Entry<EventHandler<Object>, Executor> entry, Event<?> event) {
        this.entry = entry;
        this.event = event;
    }

    static Runnable a(Map.Entry<EventHandler<Object>, Executor> entry, Event<?> event) {
        return new zzi(entry, event);
    }

    @Override
    public final void run() {
        zzh.access$1500(entry, event);
    }
}
