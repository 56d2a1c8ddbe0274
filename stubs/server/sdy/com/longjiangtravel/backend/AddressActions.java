package sdy.com.longjiangtravel.backend;

/** The stand-in's Address actions. */
final class AddressActions {
    private final Backend backend;

    AddressActions(Backend backend) {
        this.backend = backend;
    }
}
