/*
 * Tests EventBus with executors that log their name and run each task on the calling thread. Every
 * delivery therefore lands in log at once, and the exact order of executor and handler entries can
 * be compared.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

public class EventBusTest {
    /**
     * Both helpers write here: each delivery adds the executor's name first, then the handler's
     * entry.
     */
    private final List<String> log = new ArrayList<>();

    /** Runs each task at once, noting which executor ran it. */
    private Executor executor(String name) {
        return task -> {
            log.add(name);
            task.run();
        };
    }

    private EventHandler<Object> handler(String name) {
        // Logs name:payload, for example text:a for a String event whose payload is a.
        return event -> log.add(name + ":" + event.getPayload());
    }

    @Test
    public void queuedEventsReplayOnceInOrderThenPublishGoesStraightToHandlersOfItsType() {
        EventBus publisher = new EventBus(executor("default"));
        publisher.subscribe(String.class, handler("text"));
        publisher.subscribe(Integer.class, executor("numbers"), handler("number"));

        publisher.publish(new Event<>(String.class, "a"));
        publisher.publish(new Event<>(Integer.class, 1));
        publisher.publish(new Event<>(String.class, "b"));
        // The three events are queued, and no executor has run yet.
        assertEquals(0, log.size());

        publisher.enablePublishingAndFlushPending();
        // Each replayed event goes through its own type's executor: default for the two Strings,
        // numbers for the Integer.
        assertEquals(Arrays.asList("default", "text:a", "numbers", "number:1", "default", "text:b"), log);
        publisher.enablePublishingAndFlushPending();
        // The second flush finds no queue and replays nothing.
        assertEquals(6, log.size());

        publisher.publish(new Event<>(Integer.class, 2));
        assertEquals(Arrays.asList("numbers", "number:2"), log.subList(6, 8));
        publisher.publish(new Event<>(Double.class, 3.0));
        // No handler is registered for Double, so nothing runs.
        assertEquals(8, log.size());
    }

    @Test
    public void subscribingAgainReplacesTheExecutorAndUnsubscribeStopsDelivery() {
        EventBus publisher = new EventBus(executor("default"));
        publisher.enablePublishingAndFlushPending();
        EventHandler<Object> handler = handler("text");
        publisher.subscribe(String.class, handler);
        // Registering the same handler again replaces its executor, so there is one delivery
        // through other, not two.
        publisher.subscribe(String.class, executor("other"), handler);
        publisher.publish(new Event<>(String.class, "a"));
        assertEquals(Arrays.asList("other", "text:a"), log);

        publisher.unsubscribe(String.class, handler);
        publisher.publish(new Event<>(String.class, "b"));
        assertEquals(2, log.size());
    }
}
