package event;

/** A row's play button: the recording's full path, or null to stop, and the row's position. */
public class PlayListEvent extends AppEvent {
    private final String path;
    private final int position;

    public PlayListEvent(String path, int position) {
        this.path = path;
        this.position = position;
    }

    public String getPath() {
        return path;
    }

    public int getPosition() {
        return position;
    }
}
