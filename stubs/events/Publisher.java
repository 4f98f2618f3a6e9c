// Stands in for firebase-components' com.google.firebase.events.Publisher.
package events;

public interface Publisher {
    void post(Event event);
}
