package sdy.com.longjiangtravel.backend;

/** The stand-in's Search actions. */
final class SearchActions {
    private final Backend backend;

    SearchActions(Backend backend) {
        this.backend = backend;
    }
}
