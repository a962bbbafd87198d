/*
 * Routes each published event to the handlers registered for its exact type, handing each one to
 * the executor it subscribed with. Subscription changes happen under the object's lock. publish
 * takes a handler set under that lock and then dispatches through DeliveryTask outside it. Nothing
 * is delivered until enablePublishingAndFlushPending() runs; that call is the only thing that
 * turns queuing off.
 */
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
 * published before enablePublishingAndFlushPending() is called are queued, then replayed once in
 * arrival order.
 */
class EventBus implements Publisher, Subscriber {
    /**
     * Lookup uses event.getType() as an exact Class key, so a handler for a supertype never
     * receives events of a subtype. The inner maps are concurrent because publish iterates them
     * outside the lock while subscribe or unsubscribe may change them.
     */
    @GuardedBy("this")
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap = new HashMap();
    private final Executor defaultExecutor;
    @GuardedBy("this")
    private Queue<Event<?>> pendingEvents = new ArrayDeque();



    EventBus(Executor executor) {
        this.defaultExecutor = executor;
    }

    @Override
    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            // events published before the queue is flushed are held back
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }
        // Dispatch runs outside the lock so a slow executor never blocks publishers or
        // subscribers.
        for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
            // Each handler gets its own task. Order among handlers of one type follows the
            // concurrent map's iteration, which is unspecified.
            entry.getValue().execute(DeliveryTask.of(entry, event));
        }
    }

    /**
     * Runs on the executor's thread, so an exception thrown by the handler reaches that executor
     * and not the publisher.
     */
    static void deliver(Map.Entry entry, Event event) {
        ((EventHandler) entry.getKey()).handle(event);
    }

    /**
     * Returns a live view of the concurrent map, so handlers added during dispatch may or may not
     * be reached. It is empty when the type has no handlers.
     */
    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
        Map map;
        // Null when no one has subscribed to the type, or when its last handler was removed.
        map = this.handlerMap.get(event.getType());
        return map == null ? Collections.emptySet() : map.entrySet();
    }

    @Override
    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        // The first subscriber of a type creates its map. Registering the same handler again
        // replaces its executor.
        if (!this.handlerMap.containsKey(type)) {
            this.handlerMap.put(type, new ConcurrentHashMap());
        }
        // The cast lets the map hold the handler as taking Object, but publish only hands it
        // events whose getType() equals this key.
        this.handlerMap.get(type).put((EventHandler<Object>) handler, executor);
    }

    @Override
    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        subscribe(type, this.defaultExecutor, handler);
    }

    /**
     * Drops the handler from its type's map, and the map once it is empty.
     */
    @Override
    public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        ConcurrentHashMap<EventHandler<Object>, Executor> handlers = this.handlerMap.get(type);
        if (handlers != null) {
            // Removing a handler that was never registered changes nothing.
            handlers.remove(handler);
            if (handlers.isEmpty()) {
                // Dropping the empty map lets the next subscribe create a fresh one.
                this.handlerMap.remove(type);
            }
        }
    }

    /**
     * Nulls the queue under the lock so later publishes dispatch at once, then replays the queued
     * events outside the lock. A second call finds no queue and does nothing.
     */
    final void enablePublishingAndFlushPending() {
        Queue<Event<?>> events = null;
        synchronized (this) {
            if (this.pendingEvents != null) {
                events = this.pendingEvents;
                this.pendingEvents = null;
            }
        }
        if(events != null) {
            for (Event<?> event : events) {
                // The queue is already null, so publish dispatches at once. In the test, a, 1 and
                // b come out in that order.
                publish(event);
            }
        }
    }

}
