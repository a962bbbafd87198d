package com.google.firebase.components;

import android.support.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Publishes events to handlers registered per event type, each run on its own executor. Events
 * published before a() is called are queued, then replayed once in arrival order.
 */
class zzh implements Publisher, Subscriber {
    @GuardedBy("this")
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> a = new HashMap();
    private final Executor c;
    @GuardedBy("this")
    private Queue<Event<?>> b = new ArrayDeque();



    zzh(Executor executor) {
        this.c = executor;
    }

    @Override
    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            // events published before the queue is flushed are held back
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }
        // Dispatch runs outside the lock so a slow executor never blocks publishers or
        // subscribers.
        for (Map.Entry<EventHandler<Object>, Executor> entry : b(event)) {
            entry.getValue().execute(zzi.a(entry, event));
        }
    }

    static void access$1500(Map.Entry entry, Event event) {
        ((EventHandler) entry.getKey()).handle(event);
    }

    /**
     * Returns a live view of the concurrent map, so handlers added during dispatch may or may not
     * be reached. It is empty when the type has no handlers.
     */
    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> b(Event<?> event) {
        Map map;
        map = this.a.get(event.getType());
        return map == null ? Collections.emptySet() : map.entrySet();
    }

    @Override
    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        // The first subscriber of a type creates its map. Registering the same handler again
        // replaces its executor.
        if (!this.a.containsKey(type)) {
            this.a.put(type, new ConcurrentHashMap());
        }
        this.a.get(type).put((EventHandler<Object>) handler, executor);
    }

    @Override
    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        subscribe(type, this.c, handler);
    }

    /**
     * Drops the handler from its type's map, and the map once it is empty.
     */
    @Override
    public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        ConcurrentHashMap<EventHandler<Object>, Executor> handlers = this.a.get(type);
        if (handlers != null) {
            handlers.remove(handler);
            if (handlers.isEmpty()) {
                this.a.remove(type);
            }
        }
    }

    /**
     * Nulls the queue under the lock so later publishes dispatch at once, then replays the queued
     * events outside the lock. A second call finds no queue and does nothing.
     */
    final void a() {
        Queue<Event<?>> events = null;
        synchronized (this) {
            if (this.b != null) {
                events = this.b;
                this.b = null;
            }
        }
        if(events != null) {
            for (Event<?> event : events) {
                publish(event);
            }
        }
    }

}
