package hec.dssgui.plugins.cdec;

import static org.junit.Assert.assertEquals;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import rma.awt.RMACellEditor;
import rma.awt.RMAIntegerField;

/** The CDEC station table: a row typed in by the user becomes a station to retrieve. */
public class CdecStationTableTest {

    @Test
    public void typedSensorNumberReachesTheStation() {
        CdecControlFrame.CdecTableModel model = new CdecControlFrame.CdecTableModel(null, new String[] { "Get Data",
                "CDEC\nStation ID", "A Part", "B Part", "Sensor\nNumber", "C Part", "Duration\nCode", "F Part" },
                new boolean[] { true, true, true, true, true, true, true, true });
        model.setValueAt(Boolean.TRUE, 0, 0);
        model.setValueAt("SHA", 0, 1);
        model.setValueAt("FEATHER", 0, 2);
        // the sensor number column is edited as the frame sets it up
        RMACellEditor editor = new RMACellEditor(new RMAIntegerField());
        JTextField field = (JTextField) editor.getTableCellEditorComponent(new JTable(model), "", true, 0, 4);
        field.setText("15");
        model.setValueAt(editor.getCellEditorValue(), 0, 4);
        model.setValueAt("D", 0, 6);

        CdecStation station = (CdecStation) model.saveData().getStationList().get(0);
        assertEquals("SHA", station._stationId);
        assertEquals(15, station._sensorNumber);
        assertEquals("D", station._durationCode);
    }
}
