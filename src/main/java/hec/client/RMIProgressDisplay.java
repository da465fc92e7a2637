/*
 * Contract between compute code and a progress display: progress values, styled messages, status
 * text, HTML log rows and a completion call, plus setup of the work Runnable, log file, colors and
 * a cancel callback.
 */
package hec.client;

import hec.csinterface.RMIComputeCanceledCallback;
import hec.io.HecFile;
import hec.lang.HtmlAttributes;

public interface RMIProgressDisplay {
    void setProgress(int value);
    void printMessage(String message);
    void printErrorMessage(String message);
    void printWarningMessage(String message);
    void printLogMessage(String message);
    /**
     * RMIProgressDialog treats 0 as 1 and any value other than 1 as a divisor for incremental
     * setProgress calls.
     */
    void setProgressFactor(int amount);
    void printStatus(String message);
    void workComplete();
    void setRmiCall(Runnable run);
    void startRun(boolean modal);
    void setLogFile(HecFile logFile);
    void setLineAttributes(HtmlAttributes attributes);
    void printTableRow(boolean tableHeader, String formattedString);
    void printSeparator();

    void setBackground(String color);
    void setWarningColor(String color);
    void setErrorColor(String color);
    void setTextColor(String color);
    void setComputeCanceledCallback(RMIComputeCanceledCallback callback);
    void setCanceledComputeFinished(boolean b);

}
