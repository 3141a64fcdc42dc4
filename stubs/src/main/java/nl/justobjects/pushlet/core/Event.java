package nl.justobjects.pushlet.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Pushlet push server's event (the Pushlet library is served by no registry): a subject
 * and its fields.
 */
public class Event {

    private final String subject;
    private final Map<String, String> fields = new HashMap<String, String>();

    private Event(String subject) {
        this.subject = subject;
    }

    /** A data event on that subject (e.g. "/alertMessage"). */
    public static Event createDataEvent(String subject) {
        return new Event(subject);
    }

    public String getSubject() {
        return subject;
    }

    public void setField(String name, String value) {
        fields.put(name, value);
    }

    public String getField(String name) {
        return fields.get(name);
    }
}
