package sdy.com.longjiangtravel.backend;

/** The stand-in's Cart actions. */
final class CartActions {
    private final Backend backend;

    CartActions(Backend backend) {
        this.backend = backend;
    }
}
