package nl.justobjects.pushlet.core;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Pushlet push server's dispatcher (the Pushlet library is served by no registry), in
 * this process: it hands each multicast event to the subscribers of the event's subject. The browsers
 * the real server pushes to are not reached; a page polls for what it would have pushed.
 */
public class Dispatcher {

    /** Receives the events of the subject it subscribed to. */
    public interface Subscriber {
        void onEvent(Event event);
    }

    private static final Dispatcher INSTANCE = new Dispatcher();
    private final Map<String, List<Subscriber>> subscribers = new ConcurrentHashMap<String, List<Subscriber>>();

    public static Dispatcher getInstance() {
        return INSTANCE;
    }

    public void subscribe(String subject, Subscriber subscriber) {
        subscribers.computeIfAbsent(subject, s -> new CopyOnWriteArrayList<Subscriber>()).add(subscriber);
    }

    /** Hands the event to every subscriber of its subject. */
    public void multicast(Event event) {
        for (Subscriber subscriber : subscribers.getOrDefault(event.getSubject(), new CopyOnWriteArrayList<Subscriber>())) {
            subscriber.onEvent(event);
        }
    }
}
