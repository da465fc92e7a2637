package hec.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.gui.CloseDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The file dialog with no workspace browses the local disk: its New Folder button makes the
 * folder there, lists it, and asks again for a name that is already listed.
 */
public class RmiFileDialogGuiTest
{
    private static Component find(Container c, Class type, String text)
    {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component comp = c.getComponent(i);
            if (type.isInstance(comp) && (text == null || text.equals(((AbstractButton)comp).getText())))
                return comp;
            if (comp instanceof Container) {
                Component found = find((Container)comp, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    // types each name into the folder name dialog in turn and presses OK; a null name Cancels
    private static Thread answer(final String[] names, final int[] asked)
    {
        Thread t = new Thread() {
            public void run() {
                for (int i = 0; i < names.length; i++) {
                    final JDialog dialog = CloseDialog.showing("Create Folder");
                    if (dialog == null)
                        return;
                    asked[0]++;
                    final int n = i;
                    SwingUtilities.invokeLater(() -> {
                        if (names[n] != null) {
                            ((JTextField)find(dialog.getContentPane(), JTextField.class, null)).setText(names[n]);
                            ((AbstractButton)find(dialog.getContentPane(), AbstractButton.class, "OK")).doClick();
                        }
                        else
                            ((AbstractButton)find(dialog.getContentPane(), AbstractButton.class, "Cancel")).doClick();
                    });
                    while (dialog.isShowing())
                        Thread.yield();
                }
            }
        };
        t.start();
        return t;
    }

    @Test
    public void aNewFolderIsMadeListedAndNotMadeTwice() throws Exception
    {
        final File dir = Files.createTempDirectory("chooser").toFile();
        final Vector mask = new Vector();
        mask.addElement("*.*");
        final RmiFileDialog[] chooser = new RmiFileDialog[1];
        SwingUtilities.invokeAndWait(() -> chooser[0] = new RmiFileDialog((Frame)null, true, dir.getPath(), mask));

        int[] asked = new int[1];
        Thread t = answer(new String[] {"alpha"}, asked);
        SwingUtilities.invokeAndWait(() -> chooser[0].jB_newDir.doClick());
        t.join();
        assertTrue(new File(dir, "alpha").isDirectory());
        assertEquals("alpha", chooser[0]._dirs.lastElement().toString());

        // the listed name again, in other case, is asked for again
        asked[0] = 0;
        t = answer(new String[] {"ALPHA", null}, asked);
        SwingUtilities.invokeAndWait(() -> chooser[0].jB_newDir.doClick());
        t.join();
        assertEquals(2, asked[0]);
        chooser[0].dispose();
    }
}
