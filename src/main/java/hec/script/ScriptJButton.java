package hec.script;

import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.JButton;

import rma.awt.RmaImage;

/**
 * A button that displays and activates a script: labeled with the script's displayed name (or
 * its icon), with the description as its tool tip.
 */
public class ScriptJButton extends JButton {
    ScriptIdentifier _id;
    private String _iconName;

    public ScriptJButton(ScriptIdentifier sid) {
        super(sid.getUserDisplayedName() != null && sid.getUserDisplayedName().length() >= 1
                ? sid.getUserDisplayedName() : sid.getName());
        _id = sid;

        if (sid.getDescription() != null && sid.getDescription().length() > 0) {
            // Description lines become <BR>-separated HTML.
            StringTokenizer tokenizer = new StringTokenizer(sid.getDescription(), "\n");
            StringBuffer buffer = new StringBuffer(sid.getDescription().length() + 20);
            buffer.append("<html>");
            while (tokenizer.hasMoreTokens()) {
                buffer.append(tokenizer.nextToken());
                if (tokenizer.hasMoreTokens()) {
                    buffer.append("<BR>");
                }
            }
            buffer.append("</html>");
            setToolTipText(buffer.toString());
        } else {
            setToolTipText(null);
        }

        String iconName = sid.getIconName();
        if (iconName != null) {
            setIconName(iconName);
        }
    }

    /** Returns the identifier of the script. */
    public ScriptIdentifier getScriptIdentifier() {
        return _id;
    }

    /** The script's name while no icon is shown. */
    public String getText() {
        if (_id != null && getIcon() == null) {
            return _id.getUserDisplayedName() != null && _id.getUserDisplayedName().length() >= 1
                    ? _id.getUserDisplayedName() : _id.getName();
        }
        return super.getText();
    }

    /** Shows the image of that name in place of the text, when it can be loaded. */
    public void setIconName(String iconName) {
        if (iconName == null) {
            setIcon(null);
            _iconName = null;
        } else {
            Icon i = RmaImage.getImageIcon(iconName);
            setIcon(i);
            if (i != null) {
                setText(null);
            }
            _iconName = iconName;
        }
    }

    public String getIconName() {
        return _iconName;
    }

    public String getToolTipText(MouseEvent event) {
        // Holding Ctrl shows the full identity: displayed name, file and tree path.
        if (_id != null && (event.getModifiers() & MouseEvent.CTRL_MASK) != 0) {
            StringBuffer buf = new StringBuffer();
            buf.append("<html>Name=").append(_id.getUserDisplayedName());
            buf.append("<BR>File=").append(_id.getFileName());
            buf.append("<BR>TreePath=").append(_id.getModulePath());
            buf.append("</html>");
            return buf.toString();
        }
        return super.getToolTipText(event);
    }
}
