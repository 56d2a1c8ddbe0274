package sdy.com.longjiangtravel.backend;

/** The stand-in's Account actions. */
final class AccountActions {
    private final Backend backend;

    AccountActions(Backend backend) {
        this.backend = backend;
    }
}
