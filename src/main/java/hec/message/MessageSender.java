package hec.message;

/**
 * Something that sends error and information messages to the message server.
 */
public interface MessageSender {

    public void addErrorMessage(Object type, Object o);

    public void addInformationMessage(Object o);
}
