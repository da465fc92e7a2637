package hec.client;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.PlotDialogCreator;

import java.awt.Frame;
import java.util.Vector;

/**
 * Makes the client's plot dialogs: a HecG2dDialog, which adds the client's template and
 * remote file functions to the plot.
 */
public class HecPlotDialogCreator implements PlotDialogCreator {

    public HecPlotDialogCreator() {
    }

    public G2dDialog createPlotDialog(Frame parent, String title, boolean modal, Vector data) {
        return new HecG2dDialog(parent, title, modal, data);
    }
}
