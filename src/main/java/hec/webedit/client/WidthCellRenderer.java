/*
 * Renders table cells as centered text cut to a maximum number of characters. The limit comes from
 * the column width of a DimensionTableModel when the table uses one, and otherwise from the
 * renderer's own width. Focused selected cells are recolored, and cells that cannot be edited are
 * greyed.
 */
package hec.webedit.client;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class WidthCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {
    /**
     * Character limit used when the table model is not a DimensionTableModel; setCharacterWidth
     * changes it.
     */
    int characterWidth = WebEditProperties.DEFAULT_COLUMN_WIDTH;
    public WidthCellRenderer() { }

    public WidthCellRenderer(int cWidth) {
        characterWidth = cWidth;
    }

    public java.awt.Component getTableCellRendererComponent(JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int column) {
        // a null value is rendered as a blank cell instead of the word "null"
        if (value == null) {
            return super.getTableCellRendererComponent(table, "", isSelected,
            hasFocus, row, column);
        }
        TableModel model = table.getModel();
        int tempCharWidth = characterWidth;
        
        // A DimensionTableModel's per-column width takes precedence over characterWidth.
        if (model instanceof DimensionTableModel) {
            tempCharWidth = ((DimensionTableModel) model).getWidth(column);
        }
        String str = (value.toString());
        // Only the leading characters are kept, with no ellipsis: a width of 8 turns "1234.56789"
        // into "1234.567".
        if (str.length() > tempCharWidth)
            str = str.substring(0, tempCharWidth);
        setText(str);
        setHorizontalAlignment(JLabel.CENTER);
        Component c  = super.getTableCellRendererComponent(table, str, isSelected,
        hasFocus, row, column);
        // A focused, selected cell that cannot be edited gets the inactive text-field background
        // and no focus border, so it looks read-only.
        if( isSelected && hasFocus ) {
            if(!table.getModel().isCellEditable(row,column)) {
                c.setBackground((Color)UIManager.get("TextField.inactiveBackground"));
                ((JComponent) c).setBorder(noFocusBorder);
                c.setForeground(Color.black);
            } else {
                c.setBackground(table.getSelectionBackground());
                c.setForeground(table.getSelectionForeground());
            }
        } else if(!isSelected || hasFocus) {
            // Reached for unselected cells; a selected cell without focus keeps the selection
            // colors set by the superclass call.
            c.setForeground(table.getForeground());
            c.setBackground(table.getBackground());
        }
        return c;
    }
    public int getCharacterWidth() { return characterWidth; }
    public void setCharacterWidth(int width) { characterWidth = width; }
}
