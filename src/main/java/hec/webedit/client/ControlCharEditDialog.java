/*
 * Edits a map from control strings to "substitute:width" values in a three-column table.
 * setControlCharMap splits each value across the table's columns. getControlCharMap commits any
 * pending edit and joins the columns back with ':'. OK or Cancel hides the dialog and records
 * which was pressed, so callers show it modally and then read isCanceled.
 */
package hec.webedit.client;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RmaGridBagConstraints;
import rma.awt.RmaJTable;

/**
 * The ControlCharEditDialog class provides a dialog for editing control characters.
 * 
 */
public class ControlCharEditDialog extends JDialog
{
   /**
    * Starts false, so a dialog closed without pressing either button reads as not canceled.
    */
   boolean m_canceled = false;
   RmaJTable m_table = null;

   public ControlCharEditDialog(Frame frame, String title, boolean modal)
   {
      super(frame, title, modal);
      buildControls();
   }

   public ControlCharEditDialog()
   {
      this(null, "", false);
   }

   /**
    * Create control components and add to the frame.
    */
   void buildControls()
   {
      Container cp = getContentPane();
      cp.setLayout(new GridBagLayout());

      // Column 0 holds the map key and is read-only; column 2 holds the width as a positive
      // number.
      m_table = new RmaJTable(this, new String[]{"Control String","Substitute String","String Width"});
      m_table.setPreferredScrollableViewportSize(new Dimension(350,170));
      m_table.setHorizontalAlignment(JLabel.CENTER, JLabel.CENTER);
      m_table.setPrecision(0);    // integer string width
      m_table.setDoubleCellEditor(2,true);  // positive only
      m_table.setColumnEnabled(false,0);  // cannot edit
      JScrollPane sp = new JScrollPane(m_table);

      RmaGridBagConstraints gbc = new RmaGridBagConstraints();
      gbc.set(0,0,1,1,1.D,1.D,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,
                  new Insets(5, 5, 0, 5),0,0);
      cp.add(sp, gbc);

      gbc.set(0,1,1,1,1.D,0.D,GridBagConstraints.SOUTHWEST,GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 5),0,0);
      ButtonCmdPanel cmdPanel = new ButtonCmdPanel(12);
      cp.add(cmdPanel, gbc);

      cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
      {
         // Every button hides the dialog; IDs other than 4 and 8 leave m_canceled unchanged.
         public void buttonCmdActionPerformed(ActionEvent e)
         {
            switch(e.getID())
            {
               case 4: // cancel
                  m_canceled = true;
                  break;
               case 8: // ok
                  m_canceled = false;
                  break;
            }
            setVisible(false);
         }
      });
      pack();
   }
   /**
    * Was the operation canceled.
    */
   public boolean isCanceled()
   {
      return m_canceled;
   }

   /**
    * Load the map into the table.
    */
   public void setControlCharMap(Map cntrlChar)
   {
      // clear table
      m_table.deleteCells();
      // The table is cleared before the null check, so a null map leaves an empty table.
      m_table.setNumRows(0);
      
      if (cntrlChar == null)
         return;

      // Rows appear in the map's own iteration order.
      Set keys = cntrlChar.keySet();
      Iterator iter = keys.iterator();
      while (iter.hasNext())
      {
         Object key = iter.next();
         Object value = cntrlChar.get(key);
         if (value == null)
            value = "";
         Vector v = new Vector(2);
         v.add(key);
         if (value != null)
         {
            // Splits "substitute:width" on ':', e.g. "X:3" gives columns "X" and "3". Empty tokens
            // are kept, so ":3" gives an empty substitute and width 3, and "" gives an empty
            // substitute.
            String[] tokens = value.toString().split(":", -1);
            // One cell is added per token, so "X" gives only a substitute, and "a:b:c" fills three
            // cells after the key.
            for (int t=0; t<tokens.length; ++t)
            {
               v.add(tokens[t]);
            }
         }
         else
         {
            v.add("");
            v.add("");
         }
         m_table.appendRow(v);
      }
   }
   
   /**
    * Return the control character map
    */
   public Map getControlCharMap()
   {
      // commit any table edits
      m_table.commitEdit(true);
      
      Map cntrlChars = new HashMap();
      // Rows with a null key are skipped; for example, cells "X" and "3" give "X:3", and an empty
      // width gives "X:".
      for (int i=0; i<m_table.getNumRows(); ++i)
      {
         Object key = m_table.getValueAt(i, 0);
         if (key != null)
         {
            Object obj = m_table.getValueAt(i, 1);
            String strValue = obj==null?"":obj.toString();
            strValue += ":";
            obj = m_table.getValueAt(i, 2);
            strValue += obj==null?"":obj.toString();
            cntrlChars.put(key, strValue);
         }
      }
      return cntrlChars;
   }
   
   /**
    * Opens an empty, modal instance for manual viewing.
    */
   static public void main(String args[])
   {
      ControlCharEditDialog dlg = new ControlCharEditDialog((Frame)null, "", true);
      dlg.setLocation(300,300);
      dlg.pack();
      dlg.setVisible(true);
   }
}
