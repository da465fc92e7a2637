// Plain stand-in for a class of another program of the same suite (not part of this code),
// with the members that this code calls: the summary report of the reservoir simulation runs of a
// forecast. The report data belong to that program, so this lists the runs it was asked for.
package hec.rss.client;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

import hec.client.Report;
import wcds.cavi.model.Forecast;

public class RssSummaryJFrame extends JFrame implements Report
{
    /**
     * @param reportType 0 for the reservoir report, 1 for the flow report
     */
    public RssSummaryJFrame(Vector runNames, String forecastPath, int reportType, Forecast forecast)
    {
        setTitle((reportType == 0 ? "Reservoir" : "Flow") + " Summary - " + forecastPath);
        getContentPane().add(new JScrollPane(new JList(runNames)), BorderLayout.CENTER);
        setSize(425, 305);
    }
}
