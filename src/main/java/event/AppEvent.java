package event;

/** Base of the events that the recording list posts on the EventBus. */
public class AppEvent {
}
