package sdy.com.longjiangtravel.backend;

/** The stand-in's Hotel actions. */
final class HotelActions {
    private final Backend backend;

    HotelActions(Backend backend) {
        this.backend = backend;
    }
}
