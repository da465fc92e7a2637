package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import rma.awt.tree.RmaTreeModel;

/**
 * Tree node for a form stored in an XML file.
 */
public class XmlFileNode extends AbstractFormNode implements IWebEditFileNode {
    protected File m_file;

	/**
	 *  Constructor with tree model
	 * @param treeModel
	 * @param file
	 */
	public XmlFileNode(RmaTreeModel treeModel, File file) {
		super(treeModel);
        m_file = file;
        if (file != null) {
            setUserObject(file.getName());
        }
	}


    public File getFile() {
        return m_file;
    }

    public void setFile(File file) {
        m_file = file;
        if (file != null) {
            setUserObject(file.getName());
            fireNodeChanged();
        }
    }
    public Object getKey() {
        return m_file;
    }

    /**
     * Gets the text that controls what string the node will use
     * as its display from the file
     * @return null indicates that the default rendering should be used
     */
    public String getTitle() {
        if (m_file == null) {
            return null;
        }
        return m_file.getName();
    }

	/**
	 *  Builds the popup menu for this node into the given menu
	 */
	protected void buildPopupMenu(JPopupMenu menu, final IWebEditNodeActions iNodeActions) {
        JMenuItem item = new JMenuItem(getUserObject().toString());
        item.setEnabled(false);
        menu.add(item);

        menu.add(new JSeparator());

        item = new JMenuItem("Reload");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                iNodeActions.loadTimeSeriesData(XmlFileNode.this);
            }
        });
        menu.add(item);

        item = new JMenuItem("Close File");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeFile(iNodeActions);
            }
        });
        menu.add(item);
    }

    /**
	 *  Closes a file
     * @param iNodeActions
     */
    public void closeFile(IWebEditNodeActions iNodeActions) {
        // first close the form
        iNodeActions.closeForm(XmlFileNode.this);

        // next remove the node from the tree
        _treeModel.removeNodeFromParent(XmlFileNode.this);
    }

    /**
	 *  Builds the form panel by decoding it from the XML file.
     */
    public WebEditComponentPanel buildPanel() throws FileNotFoundException{

        FileInputStream fis = new FileInputStream(m_file);
        XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(fis));
        WebEditComponentPanel panel;
        try {
            panel = (WebEditComponentPanel) decoder.readObject();
        } finally {
            decoder.close();
        }

        return panel;
    }
}
