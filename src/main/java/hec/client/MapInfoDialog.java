package hec.client;

import hec.map.MapGlyph;
import hec.map.MapPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Lists the layers (glyphs) of a map panel: the manager layers and then the others, each with
 * its class, whether it is shown and the map scales it is drawn at. Refreshed on every showing.
 */
public class MapInfoDialog extends JDialog {
    private MapPanel _mapPanel;
    private DefaultTableModel _model = new DefaultTableModel(new Object[] { "Layer", "Class",
            "Shown", "Minimum Scale", "Maximum Scale" }, 0) {
        public boolean isCellEditable(int row, int col) {
            return false;
        }
    };

    public MapInfoDialog(Frame parent, MapPanel mapPanel) {
        super(parent, "Map Information", false);
        _mapPanel = mapPanel;
        JScrollPane sp = new JScrollPane(new JTable(_model));
        sp.setPreferredSize(new java.awt.Dimension(550, 250));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton close = new JButton("Close");
        buttons.add(close);
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(sp, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    public void setVisible(boolean visible) {
        if (visible) {
            fillForm();
        }
        super.setVisible(visible);
    }

    private void fillForm() {
        _model.setRowCount(0);
        if (_mapPanel == null) {
            return;
        }
        addGlyphs(_mapPanel.managerGlyphList());
        addGlyphs(_mapPanel.glyphList());
    }

    private void addGlyphs(List glyphs) {
        if (glyphs == null) {
            return;
        }
        for (int i = 0; i < glyphs.size(); i++) {
            Object obj = glyphs.get(i);
            if (!(obj instanceof MapGlyph)) {
                continue;
            }
            MapGlyph glyph = (MapGlyph) obj;
            _model.addRow(new Object[] { glyph.getName(), glyph.getClass().getName(),
                    Boolean.valueOf(glyph.isShown()), Integer.valueOf(glyph.getMinimumScale()),
                    Integer.valueOf(glyph.getMaximumScale()) });
        }
    }
}
