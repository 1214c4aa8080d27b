package event;

/** A row's delete button: the recording's file name. */
public class DeleteEvent extends AppEvent {
    private final String fileName;

    public DeleteEvent(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
