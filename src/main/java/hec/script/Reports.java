package hec.script;

import hec.client.ClientApp;
import hec.client.Report;
import hec.rss.client.RssSummaryJFrame;
import hec.rss.client.RssSummaryJPanel;

import java.util.Vector;

import javax.swing.JPanel;

import wcds.cavi.model.Forecast;

public class Reports {

    /**
     * Returns a Vector containing the first alternative for each distinct three-character run prefix.
     * Alternatives shorter than three characters or with '-' as third character are skipped.
     * @param forecast The forecast of which the list of alternatives will be used.
     * @return one alternative per run prefix.
     */
    private static Vector getRssRunNamesVector(Forecast forecast) {
        // runNames holds the returned alternatives; runNames2 holds the prefixes already taken.
        Vector runNames = new Vector();
        Vector runNames2 = new Vector();

        if(forecast != null) {
            String[] alts = forecast.getAlternatives();
            for(int i = 0; i < alts.length; i++) {
                // For example "ABC1", "ABC2", "AB-X" and "XY" yield only "ABC1": "ABC2" repeats
                // prefix "ABC", "AB-X" has '-' third and "XY" is too short.
                if(alts[i].length() >= 3 && alts[i].charAt(2) != '-') {
                    String rssalt = alts[i].substring(0,3);
                    if(!runNames2.contains(rssalt)) {
                        runNames.add(alts[i]);
                        runNames2.add(rssalt);
                    }
                }
            }
        }

        return runNames;
    }
    /**
     * Returns a Summary Report for RSS, shown in a frame when the client frame exists, otherwise as a panel.
     * @param forecast The forecast of which the list of alternatives will be used.
     * @return A summary report for the flow option. Returns null if no forecast is given.
     */
    public static Report resSimFlowReport(Forecast forecast) {
        if(forecast == null) return null;

        ClientApp.app();
        Object o;
        if(ClientApp.frame() != null) {
            // The third argument selects the report type: 1 here for flow, 0 in the reservoir
            // report.
            o = new RssSummaryJFrame(getRssRunNamesVector(forecast), forecast.getForecastPath(), 1, forecast);
            ((RssSummaryJFrame) o).setVisible(true);
        }
        else {
            // Without a client frame, the panel is sized to 425 by 305. addNotify makes it
            // displayable, so it can be laid out without being shown.
            o = new RssSummaryJPanel(getRssRunNamesVector(forecast), forecast.getForecastPath(), 1, forecast);
            ((JPanel) o).setSize(425,305);
            ((JPanel) o).addNotify();
            ((JPanel) o).invalidate();
            ((JPanel) o).validate();
            ((JPanel) o).repaint();
        }
        // Both summary classes must be Reports, or this cast throws ClassCastException.
        return (Report) o;
    }

    /**
     * Returns a Summary Report for RSS, shown in a frame when the client frame exists, otherwise as a panel.
     * @param forecast The forecast of which the list of alternatives will be used.
     * @return A summary report for the reservoir option. Returns null if no forecast is given.
     */
    public static Report resSimReservoirReport(Forecast forecast) {
        if(forecast == null) return null;
        
        ClientApp.app();
        Object o;
        if(ClientApp.frame() != null) {
            o = new RssSummaryJFrame(getRssRunNamesVector(forecast), forecast.getForecastPath(), 0, forecast);
            ((RssSummaryJFrame) o).setVisible(true);
        }
        else {
            o = new RssSummaryJPanel(getRssRunNamesVector(forecast), forecast.getForecastPath(), 0, forecast);
            ((JPanel) o).setSize(425,305);
            ((JPanel) o).addNotify();
            ((JPanel) o).invalidate();
            ((JPanel) o).validate();
            ((JPanel) o).repaint();
        }
        return (Report) o;
    }
}
