/*
 * Unchecked exception type that extends RuntimeException directly rather than AppException, so a
 * catch of one never catches the other; each constructor forwards its arguments unchanged.
 */
package app.error;

public class NetworkException extends RuntimeException {
    public NetworkException() {
        super();
    }

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }

    public NetworkException(String message,
                            Throwable cause,
                            boolean enableSuppression,
                            boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
