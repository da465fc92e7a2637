package hec.script;

import hec.client.ClientApp;
import hec.lang.ClientAppCheck;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Java equivalent to Visual Basic MessageBox. You can show error, warning,
 * information, plain messages and messages with OkCancel, YesNo, YesNoCancel
 * inputs
 */

public class MessageBox {
    /**
     * Only static methods are used, so no instances are made.
     */
    private MessageBox() {
    }
    
    /**
     * Shows error message
     * 
     * @param msg message to show
     * @param title title for the dialog
     */
    public static void showError(String msg, String title) {
        showMessageBox(msg, title, JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Shows warning message
     * 
     * @param msg message to show
     * @param title title for the dialog
     */
    public static void showWarning(String msg, String title) {
        showMessageBox(msg, title, JOptionPane.WARNING_MESSAGE);
    }
    
    /**
     * Shows information message
     * 
     * @param msg message to show
     * @param title title for the dialog
     */
    public static void showInformation(String msg, String title) {
        showMessageBox(msg, title, JOptionPane.INFORMATION_MESSAGE);
    }
    
    /**
     * Shows plain error message (no icon)
     * 
     * @param msg message to show
     * @param title title for the dialog
     */
    public static void showPlain(String msg, String title) {
        showMessageBox(msg, title, JOptionPane.PLAIN_MESSAGE);
    }
    
    
    public static void showMessageBox(String msg, String title, int messageType) {
        // The client frame is the parent when available. Otherwise null makes JOptionPane use its
        // shared default frame.
        Frame favoriteFrame = getFrame();
        JOptionPane.showMessageDialog(favoriteFrame, msg, title, messageType);
    }
    
    /**
     * Shows two buttons: OK Cancel. If OK chosen the method will return 'ok'
     * string
     * 
     * @param msg message to show
     * @param title title for the dialog
     */
    public static String showOkCancel(String msg, String title) {
        return showConfirm(msg, title, JOptionPane.OK_CANCEL_OPTION);
    }
    
    /**
     * Shows two buttons Yes No. Returns 'yes' if Yes is chosen
     * 
     * @param msg message to show
     * @param title title for the dialog
     */
    public static String showYesNo(String msg, String title) {
        return showConfirm(msg, title, JOptionPane.YES_NO_OPTION);
    }
    
    /**
     * Shows three buttons: Yes No Cancel. Returns 'yes' 'no' or 'cancel' strings
     * depending on the user's choice
     * 
     * @param msg message to show
     * @param title title for the dialog
     */
    public static String showYesNoCancel(String msg, String title) {
        return showConfirm(msg, title, JOptionPane.YES_NO_CANCEL_OPTION);
    }
    
    
    public static String showConfirm(String msg, String title, int optionType) {
        Frame favoriteFrame = getFrame();
        // Blocks until the user answers, because the dialog is modal.
        int n = JOptionPane.showConfirmDialog(favoriteFrame, msg, title, optionType);
        return getStringFromRv(n, optionType);
    }
    
    /**
     * YES_OPTION and OK_OPTION share a value, so the option type decides between "yes" and "ok".
     * Closing the window gives "closed" rather than "cancel", and any unknown code gives an empty
     * string.
     */
    private static String getStringFromRv(int n, int optionType) {
        switch (n) {
            case JOptionPane.YES_OPTION:
                
                if (optionType == JOptionPane.YES_NO_OPTION || optionType == JOptionPane.YES_NO_CANCEL_OPTION)
                    return "yes";
                else
                    return "ok";
            case JOptionPane.NO_OPTION:
                return "no";
            case JOptionPane.CANCEL_OPTION:
                return "cancel";
            case JOptionPane.CLOSED_OPTION:
                return "closed";
        }
        return "";
    }
    
    private static java.awt.Frame getFrame() {
        if (ClientAppCheck.haveClientApp())
            return ClientApp.app().frame();
        return null;
    }
}
