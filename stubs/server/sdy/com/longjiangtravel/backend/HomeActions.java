package sdy.com.longjiangtravel.backend;

/** The stand-in's Home actions. */
final class HomeActions {
    private final Backend backend;

    HomeActions(Backend backend) {
        this.backend = backend;
    }
}
