package stubserver;

import java.util.Map;

/** The stand-in server's actions of one area of the app (see StubServer). */
class NoteActions {

    static void register(Map<String, StubServer.Action> m) {
    }
}
