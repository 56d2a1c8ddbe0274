package sdy.com.longjiangtravel.backend;

/** The stand-in's Video actions. */
final class VideoActions {
    private final Backend backend;

    VideoActions(Backend backend) {
        this.backend = backend;
    }
}
