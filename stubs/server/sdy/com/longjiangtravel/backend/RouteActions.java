package sdy.com.longjiangtravel.backend;

/** The stand-in's Route actions. */
final class RouteActions {
    private final Backend backend;

    RouteActions(Backend backend) {
        this.backend = backend;
    }
}
