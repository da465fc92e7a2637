package hec.message;

/**
 * Thrown when a connection to the message server cannot be made.
 */
public class MessageServerConnectException extends Exception {

    public MessageServerConnectException(String message) {
        super(message);
    }
}
