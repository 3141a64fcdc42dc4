package nl.justobjects.pushlet.core;

/**
 * Stand-in for the Pushlet push server's event source (the Pushlet library is served by no registry):
 * a producer of events, which the server would start and stop.
 */
public interface EventSource {

    void activate();

    void passivate();

    void stop();
}
