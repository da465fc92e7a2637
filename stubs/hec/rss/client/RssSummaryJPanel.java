// Plain stand-in for a class of another program of the same suite (not part of this code),
// with the members that this code calls: the summary report of the reservoir simulation runs of a
// forecast. The report data belong to that program, so this lists the runs it was asked for.
package hec.rss.client;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import hec.client.Report;
import wcds.cavi.model.Forecast;

public class RssSummaryJPanel extends JPanel implements Report
{
    /**
     * @param reportType 0 for the reservoir report, 1 for the flow report
     */
    public RssSummaryJPanel(Vector runNames, String forecastPath, int reportType, Forecast forecast)
    {
        super(new BorderLayout());
        setName((reportType == 0 ? "Reservoir" : "Flow") + " Summary - " + forecastPath);
        add(new JScrollPane(new JList(runNames)), BorderLayout.CENTER);
    }
}
