package sdy.com.longjiangtravel.backend;

/** The stand-in's News actions. */
final class NewsActions {
    private final Backend backend;

    NewsActions(Backend backend) {
        this.backend = backend;
    }
}
