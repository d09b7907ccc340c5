// Stand-in for the method-channel handler type of the UI toolkit that hosts the app.
package handlers;

import model.Record;
import replies.Reply;

public interface CallHandler {
    void handle(Record call, Reply result);
}
