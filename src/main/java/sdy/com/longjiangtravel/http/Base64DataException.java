package sdy.com.longjiangtravel.http;

import java.io.IOException;

/**
 * Exception class for when Base64Decoding fails.
 */
public class Base64DataException extends IOException {
    /**
     * Being an IOException, it reaches any IOException handler.
     */
    public Base64DataException(final String detailMessage) {
        super(detailMessage);
    }
}
